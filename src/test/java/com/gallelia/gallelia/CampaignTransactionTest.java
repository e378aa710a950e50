package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.gallelia.campaign.campaigntransaction.CampaignTransaction;
import com.gallelia.stubs.api.FakeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** J21 campaign transactions, J22 their filter. Rows come from the seed's campaignTransactions. */
public class CampaignTransactionTest extends AppTest {
	// The seed's transactions as each screen shows them, newest first: date, id, debit, credit, running balance.
	static final String T904 = row(-2, "904", "320.25", "", "3229.25"), T903 = row(-10, "903", "", "1000.0", "3549.5"),
			T907 = row(-12, "907", "780.0", "", "4220.0"), T902 = row(-25, "902", "450.5", "", "2549.5"),
			T905 = row(-30, "905", "", "1500.0", "1500.0"), T906 = row(-36, "906", "", "5000.0", "5000.0"),
			T901 = row(-38, "901", "", "3000.0", "3000.0");

	@Test
	public void drawerRowListsTheTransactionsTheUserMaySee() {
		assertEquals(Arrays.asList(T904, T903, T902, T901), transactionsOf(ADVERTISER, 3));
		assertEquals(Arrays.asList(T904, T903, T907, T902, T905, T906, T901), transactionsOf(AGENCY, 4));
		assertEquals(Arrays.asList(T907, T905, T906), transactionsOf(MANAGER, 3));
		List<String> all = Arrays.asList(named(T904, "Adam (102)"), named(T903, "Adam (102)"), named(T907, "Carl (108)"),
				named(T902, "Adam (102)"), named(T905, "Bella (107)"), named(T906, "Carl (108)"), named(T901, "Adam (102)"));
		for (String[] admin : new String[][] {ADMIN, ADOPS}) {
			Fragment f = drawerRow(signIn(admin), 3);
			assertEquals(AdminCampTransaction.class, f.getClass());
			assertEquals(all, rows((ExpandableListView) f.getView().findViewById(R.id.explisttoshowcapreplistcamptrans)));
		}
	}

	@Test
	public void filterNarrowsByTypeDatesAdvertiserOrClient() {
		// Agency: debit notes of one advertiser over a period, on ResFilterCampTransaction; the filter reopens filled in.
		FilterCampaignTransaction filter = openFilter(AGENCY, 4);
		click(filter, R.id.imgbtnmperiodfiltcamptrans);
		click(filter, R.id.radio_transtypedebitnotefiltcamptrans);
		pickDates(filter, -30, 0);
		click(filter, R.id.imgadvertiserlistcampall);
		select((Spinner) filter.findViewById(R.id.spinnershowcamptrans), "Adam Advertiser");
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		ResFilterCampTransaction result = next(filter, ResFilterCampTransaction.class);
		assertEquals(Arrays.asList(T904, T902), rows((ExpandableListView) result.findViewById(R.id.explisttoshowcapreplistcamptransres)));
		click(result, R.id.imgbtnfiltercampaignrepcamptransres);
		filter = next(result, FilterCampaignTransaction.class);
		assertTrue(((RadioButton) filter.findViewById(R.id.radio_transtypedebitnotefiltcamptrans)).isChecked());
		assertEquals("Adam Advertiser", ((Spinner) filter.findViewById(R.id.spinnershowcamptrans)).getSelectedItem());
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		result = next(filter, ResFilterCampTransaction.class);
		assertEquals(Arrays.asList(T904, T902), rows((ExpandableListView) result.findViewById(R.id.explisttoshowcapreplistcamptransres)));

		// Advertiser and account manager: a type or a period, on AdminResFiltCampTrans.
		filter = openFilter(ADVERTISER, 3);
		click(filter, R.id.radio_transtypecreditnotefiltcamptrans);
		assertEquals(Arrays.asList(named(T903, "Adam (102)"), named(T901, "Adam (102)")), applyForAdminRows(filter));
		filter = openFilter(MANAGER, 3);
		pickDates(filter, -35, -12);
		assertEquals(Arrays.asList(named(T907, "Carl (108)"), named(T905, "Bella (107)")), applyForAdminRows(filter));

		// Admin and ad-ops: a client found by name.
		for (String[] admin : new String[][] {ADMIN, ADOPS}) {
			filter = openFilter(admin, 3);
			pickClient(filter, "carl", "Carl Cars - (108)");
			assertEquals(Arrays.asList(named(T907, "Carl (108)"), named(T906, "Carl (108)")), applyForAdminRows(filter));
		}
	}

	@Test
	public void applyWithoutFilterWarnsAndClearDropsTheChosenType() {
		FilterCampaignTransaction filter = openFilter(MANAGER, 3);
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		assertEquals("Please Select filter", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());

		click(filter, R.id.radio_transtypecreditnotefiltcamptrans);
		click(filter, R.id.btnclearfilterfiltcamptrans);
		pickDates(filter, -40, -12);
		assertEquals(Arrays.asList(named(T907, "Carl (108)"), named(T905, "Bella (107)"), named(T906, "Carl (108)")),
				applyForAdminRows(filter));

		filter = openFilter(AGENCY, 4);
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		assertEquals("Please Select filter", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());
	}

	@Test
	public void clearDropsThePickedClient() {
		FilterCampaignTransaction filter = openFilter(ADMIN, 3);
		pickClient(filter, "adam", "Adam Advertiser - (102)");
		click(filter, R.id.btnclearfilterfiltcamptrans);
		click(filter, R.id.imgbtnmperiodfiltcamptrans);
		click(filter, R.id.radio_transtypecreditnotefiltcamptrans);
		assertEquals(Arrays.asList(named(T903, "Adam (102)"), named(T905, "Bella (107)"), named(T906, "Carl (108)"),
				named(T901, "Adam (102)")), applyForAdminRows(filter));
	}

	@Test
	public void clearDoesNotThrowBeforeTheAdvertiserTabIsOpened() {
		FilterCampaignTransaction filter = openFilter(AGENCY, 4);
		pickDates(filter, -30, 0);
		click(filter, R.id.btnclearfilterfiltcamptrans);
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		assertEquals("Please Select filter", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearTellsTheClientListItEmptied() {
		FilterCampaignTransaction filter = openFilter(ADMIN, 3);
		click(filter, R.id.imgclientanamecamptrans);
		assertClearEmpties(filter, R.id.searchViewcamptrans, R.id.listViewcamptrans, "carl", R.id.btnclearfilterfiltcamptrans);
	}

	@Test
	public void agencyFilterWorksWhenItsAdvertiserListFailed() throws Exception {
		Dashboard d = signIn(AGENCY);
		Fragment f = drawerRow(d, 4);
		FakeApi.start(); // a server restart: the filter's advertiser list is refused
		click(f.getView(), R.id.imgbtnfiltercampaignrepcamptrans);
		FilterCampaignTransaction filter = next(d, FilterCampaignTransaction.class);
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		assertEquals("Please Select filter", ShadowToast.getTextOfLatestToast());
		click(filter, R.id.radio_transtypecreditnotefiltcamptrans);
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		assertEquals(ResFilterCampTransaction.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void managersClientPickIsSent() {
		FilterCampaignTransaction filter = openFilter(MANAGER, 3);
		pickClient(filter, "carl", "Carl Cars - (108)");
		assertEquals(Arrays.asList(named(T907, "Carl (108)"), named(T906, "Carl (108)")), applyForAdminRows(filter));
	}

	// ---- helpers ----

	/** openDrawerRow, then a second settle: the fragment's load task is queued only when the first one idles the looper. */
	private Fragment drawerRow(Dashboard d, int position) {
		Fragment f = openDrawerRow(d, position);
		settle();
		return f;
	}

	private List<String> transactionsOf(String[] user, int drawerRow) {
		Fragment f = drawerRow(signIn(user), drawerRow);
		assertEquals(CampaignTransaction.class, f.getClass());
		return rows((ExpandableListView) f.getView().findViewById(R.id.explisttoshowcapreplistcamptrans));
	}

	/** Opens the user's transaction screen from the drawer and taps its filter button. */
	private FilterCampaignTransaction openFilter(String[] user, int drawerRow) {
		Dashboard d = signIn(user);
		Fragment f = drawerRow(d, drawerRow);
		click(f.getView(), R.id.imgbtnfiltercampaignrepcamptrans);
		return next(d, FilterCampaignTransaction.class);
	}

	private List<String> applyForAdminRows(FilterCampaignTransaction filter) {
		click(filter, R.id.imgfilterapplyfiltcamptrans);
		AdminResFiltCampTrans result = next(filter, AdminResFiltCampTrans.class);
		return rows((ExpandableListView) result.findViewById(R.id.explisttoshowcapreplistcamptransres));
	}

	/** Opens the client tab, types a name and taps the first row it lists. */
	private void pickClient(FilterCampaignTransaction filter, String name, String row) {
		click(filter, R.id.imgclientanamecamptrans);
		pick(filter, R.id.searchViewcamptrans, R.id.listViewcamptrans, name, row);
	}

	/** Opens the period tab and picks the period through its two date pickers (days relative to today). */
	private void pickDates(Activity a, int fromDay, int toDay) {
		click(a, R.id.imgbtnmediatypefiltcamptrans);
		pickDate(a, R.id.edtfromdatecamprepfiltcamptrans, fromDay, this::settle);
		pickDate(a, R.id.edttodatecamprepfiltcamptrans, toDay, this::settle);
	}

	/** Taps a date field and sets the date in the picker it opens. */
	static void pickDate(Activity a, int field, int day, Runnable settle) {
		a.findViewById(field).performClick();
		settle.run();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate date = LocalDate.now().plusDays(day);
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle.run();
	}

	/**
	 * Chooses a spinner entry as a tap would. The spinner is first laid out (a frame is drawn), as it is on a phone
	 * before a user can tap it; Robolectric then reports the choice to the listener at once.
	 */
	static void select(Spinner spinner, String item) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
				return;
			}
		throw new AssertionError(item + " is not in the spinner");
	}

	static List<String> rows(ExpandableListView list) {
		return rows(list, R.id.txtcamptransdate, R.id.txtcamptransid, R.id.txtcamptransdebit, R.id.txtcamptranscredit,
				R.id.txtcamptransbalance);
	}

	private static String row(int day, String id, String debit, String credit, String balance) {
		return String.join(" | ", LocalDate.now().plusDays(day).toString(), id, debit, credit, balance);
	}

	/** The row as the admin screens show it: the client's first name and id in place of the transaction id. */
	private static String named(String row, String client) {
		String[] cells = row.split(" \\| ", -1);
		cells[1] = client;
		return String.join(" | ", cells);
	}
}
