/*
 * Robolectric tests that drive the campaign screens as each kind of user: they sign in, open a
 * drawer row, read ExpandableListView rows and follow the activities that taps start. The helpers
 * near the top turn group rows and expanded children into strings, so each test compares whole
 * lists against the seed's expected rows in order. Many tests end by calling FakeApi.start() once
 * their screen has loaded, so that only the next request is refused; they then check that the list
 * empties and that exactly one FAILED toast appears.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.gallelia.gallelia.campaignreport.CampaignReport;
import com.gallelia.gallelia.campaignreport.FilterCampaignFirst;
import com.gallelia.gallelia.campaignreport.FilterResultCampaignmain;
import com.gallelia.gallelia.creative.CreativeData;
import com.gallelia.stubs.api.FakeApi;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J15-J20: campaign lists, filters, run/pause, approval status and creatives. */
public class CampaignTest extends AppTest {
	/** Signs in with "keep me signed in" ticked: the Dashboard that run/pause reopens reads the sign-in from it. */
	private Dashboard startKept(String[] user) {
		// The first two entries of the user array are passed as the credentials; the first entry
		// is also used as the assertion message in the run/pause test.
		Login login = typeCredentials(user[0], user[1]);
		((CheckBox) login.findViewById(R.id.chkboxkeepsignin)).setChecked(true);
		// The checkbox has to be ticked before this click, because the click is what submits the
		// sign-in.
		click(login, R.id.btnlogincheck);
		// The returned Dashboard is the activity the login started.
		return next(login, Dashboard.class);
	}

	/** The campaign list a drawer row opens (TB_Fragment or TB_CampaignManagement_FR). */
	private ExpandableListView campaigns(Dashboard d, int row) {
		// The drawer position differs by role: these tests use row 2 for the agency and row 1 for
		// every other user.
		return (ExpandableListView) openDrawerRow(d, row).getView().findViewById(R.id.expandablelistcampaign);
	}

	/** Each campaign row as "id | name | creatives (or client) | status". */
	static List<String> rows(ExpandableListView list) {
		// The third column holds the creative count on advertiser, agency and manager lists, and
		// the client name on the admin and ad-ops lists.
		return rows(list, R.id.campadunitid, R.id.campsitename, R.id.creativecount, R.id.txtstatuscamp);
	}

	/** The expanded part of a campaign row: budgets, run/pause toggle and buttons. */
	static View child(ExpandableListView list, int group) {
		// Each campaign has its details as child 0 of its group. Because no view is passed for
		// reuse, the adapter builds a view from its current data, not from what happens to be on
		// screen.
		return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
	}

	/**
	 * Total, remaining and the third amount, then the toggle state. For Winter Boots that gives
	 * "($1000.00) ($815.34) ($184.66) paused", where 184.66 is 1000.00 minus 815.34.
	 */
	static String budgets(View child) {
		return text(child, R.id.edtcamptotalbudget) + " " + text(child, R.id.edtcamprembudget) + " "
				+ text(child, R.id.edtcamptotalbudgetna) + (((ToggleButton) child.findViewById(R.id.togglecamponoff)).isChecked()
						? " running" : " paused");
	}

	/**
	 * Reads only the group views, one line per creative. The approval controls in the children are
	 * left out, and an adapter with no groups gives an empty list.
	 */
	static List<String> creativeRows(ExpandableListView list) {
		List<String> out = new ArrayList<>();
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			View v = a.getGroupView(g, false, null, list);
			out.add(text(v, R.id.grpcreativename) + " | " + text(v, R.id.grpcreativetype) + " | " + text(v, R.id.grpcreativesize)
					+ " | " + text(v, R.id.grpcreativestatus));
		}
		return out;
	}

	/**
	 * Sets the text directly without a click or settle; the search button tapped afterwards is
	 * what reads it.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Picks a date (seed day: 0 today) in the picker the date field opens. */
	private void pickDate(Activity a, int field, int day) {
		// Tapping the field opens the picker, so it must be the most recent dialog when the next
		// line runs.
		click(a, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate d = LocalDate.now().plusDays(day);
		// DatePicker months run from 0 to 11 while LocalDate months run from 1 to 12, so a date of
		// 5 March is passed as (year, 2, 5).
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		// The positive button hands the date to the screen; settle then runs any work that queued.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Each status option of the dialog is tall enough to tap and shows its label on one line. */
	private static void assertEveryOptionShowsWhole(ShowStatusAM dialog) {
		// The option heights and line counts are only measured realistically under the NATIVE
		// graphics mode that the approval-status test sets.
		RadioGroup options = (RadioGroup) dialog.findViewById(R.id.radgrpstatscampreadstatus);
		for (int i = 0; i < options.getChildCount(); i++) {
			RadioButton option = (RadioButton) options.getChildAt(i);
			// A height of at least one line height means the label's text is not clipped
			// vertically.
			assertTrue(option.getText() + " tappable", option.getHeight() >= option.getLineHeight());
			// A line count of 1 means the label did not wrap.
			assertEquals(option.getText() + " on one line", 1, option.getLineCount());
		}
	}

	private static List<String> list(String... rows) {
		// Arrays.asList equals any List with the same elements in the same order, so it compares
		// directly with rows(). Called with no arguments, it gives the empty list that a failed
		// search must show.
		return Arrays.asList(rows);
	}

	/** Asserts that one more toast, the failure's, was shown since the count given. */
	private static void assertFailureShown(int toastsBefore) {
		// Checking the count as well as the text keeps an older FAILED toast from passing the
		// test.
		assertEquals(toastsBefore + 1, ShadowToast.shownToastCount());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Advertiser list: three campaigns, with the first group expanded on load.
	 */
	@Test
	public void campaignListShowsEachGroupsCampaignsWithBudgetsAndSearches() throws Exception {
		Dashboard d = signIn(ADVERTISER);
		ExpandableListView list = campaigns(d, 1);
		assertEquals(list("505 | Winter Boots | 0 | Hold", "502 | Summer Sandals | 1 | Under Review",
				"501 | Spring Shoes | 2 | Approved"), rows(list));
		assertTrue(list.isGroupExpanded(0));
		assertEquals("($1000.00) ($815.34) ($184.66) paused", budgets(child(list, 0)));
		// The bar shows the remaining budget of the total.
		ProgressBar left = (ProgressBar) child(list, 0).findViewById(R.id.progressbarcampaign);
		// The bar's maximum and progress are the whole-dollar parts of the total (1000.00) and the
		// remaining budget (815.34).
		assertEquals(1000, left.getMax());
		assertEquals(815, left.getProgress());
		View spring = child(list, 2);
		assertEquals("($5000.00) ($4838.99) ($161.01) running", budgets(spring));
		// Spring Shoes is group 2; its report button opens CampaignReport for entry 501, with
		// today as both the from date and the to date.
		click(spring, R.id.imgbtnreport);
		CampaignReport report = next(d, CampaignReport.class);
		assertEquals("501", report.getIntent().getStringExtra("entry_id"));
		assertEquals(LocalDate.now().toString(), report.getIntent().getStringExtra("fromdate"));
		assertEquals(LocalDate.now().toString(), report.getIntent().getStringExtra("todate"));

		// The fragment in mainContents is the campaign list opened above, and the search field and
		// button sit in its view.
		Fragment f = d.getFragmentManager().findFragmentById(R.id.mainContents);
		((EditText) f.getView().findViewById(R.id.edtcampaignsearch)).setText("shoes");
		click(f.getView(), R.id.imgbtncampaignsearchsites);
		// The search refills the same ExpandableListView fetched at the start of the test, so list
		// can be read again without looking it up.
		assertEquals(list("501 | Spring Shoes | 2 | Approved"), rows(list));
		// A search the server refuses (the stand-in restarted and forgot the sign-in) shows no rows and says so.
		FakeApi.start();
		// The toast count is taken before the refused search so that assertFailureShown can expect
		// exactly one more.
		int toasts = ShadowToast.shownToastCount();
		click(f.getView(), R.id.imgbtncampaignsearchsites);
		assertEquals(list(), rows(list));
		assertFailureShown(toasts);

		// The agency's list (drawer row 2) adds 503 and 504 from other clients, while the manager
		// sees only those two.
		assertEquals(list("505 | Winter Boots | 0 | Hold", "502 | Summer Sandals | 1 | Under Review",
				"503 | Lipstick Launch | 1 | Rejected", "504 | Car Finance | 1 | Approved", "501 | Spring Shoes | 2 | Approved"),
				rows(campaigns(signIn(AGENCY), 2)));
		assertEquals(list("503 | Lipstick Launch | 1 | Rejected", "504 | Car Finance | 1 | Approved"),
				rows(campaigns(signIn(MANAGER), 1)));
	}

	/**
	 * Shows the empty-filter warning, then filters by media type, by status, by advertiser with a
	 * period, and by status for the manager.
	 */
	@Test
	public void campaignFilterNarrowsByMediaTypeStatusAdvertiserAndPeriod() throws Exception {
		Dashboard d = signIn(ADVERTISER);
		Fragment f = openDrawerRow(d, 1);
		click(f.getView(), R.id.imgbtncampaignfilter);
		FilterCampaignFirst filter = next(d, FilterCampaignFirst.class);
		// Applying with nothing chosen only warns and starts no result screen.
		click(filter, R.id.imgfilterapplycampfirs);
		assertEquals("Please select any filter", ShadowToast.getTextOfLatestToast());
		// The media channel tab has to be opened before its Display option is tapped.
		click(filter, R.id.imgbtnmediachannel);
		click(filter, R.id.radio_Displaycamp);
		click(filter, R.id.imgfilterapplycampfirs);
		FilterResultCampaignmain result = next(filter, FilterResultCampaignmain.class);
		ExpandableListView list = (ExpandableListView) result.findViewById(R.id.expandablelistcampaignact);
		assertEquals(list("505 | Winter Boots | 0 | Hold", "501 | Spring Shoes | 2 | Approved"), rows(list));
		type(result, R.id.edtcampaignsearchact, "boots");
		click(result, R.id.imgbtncampaignsearchsitesact);
		assertEquals(list("505 | Winter Boots | 0 | Hold"), rows(list));

		// Filtering again starts from the filter in use; clearing it drops the media type.
		click(result, R.id.imgbtncampaignfilteract);
		filter = next(result, FilterCampaignFirst.class);
		assertTrue(((RadioButton) filter.findViewById(R.id.radio_Displaycamp)).isChecked());
		click(filter, R.id.btnclearfiltercampfirst);
		click(filter, R.id.imgbtnstatuscampfirst);
		click(filter, R.id.radio_UnderReview);
		click(filter, R.id.imgfilterapplycampfirs);
		result = next(filter, FilterResultCampaignmain.class);
		assertEquals(list("502 | Summer Sandals | 1 | Under Review"),
				rows((ExpandableListView) result.findViewById(R.id.expandablelistcampaignact)));

		// The agency picks one of its advertisers and a period of creation dates.
		d = signIn(AGENCY);
		click(openDrawerRow(d, 2).getView(), R.id.imgbtncampaignfilter);
		filter = next(d, FilterCampaignFirst.class);
		click(filter, R.id.imgadvertiserlist);
		Spinner advertisers = (Spinner) filter.findViewById(R.id.spinnershow);
		// The spinner holds three entries, and Adam Advertiser is at position 1.
		assertEquals(3, advertisers.getCount());
		assertEquals("Adam Advertiser", advertisers.getItemAtPosition(1));
		advertisers.setSelection(1);
		// Settling lets the selection reach the screen before the period tab is opened.
		settle();
		click(filter, R.id.imgbtnperiodcampfirst);
		// A period from 35 days ago to today keeps 505 and 502 but not 501.
		pickDate(filter, R.id.edtfromdatecamprepfiltcampmgmt, -35);
		pickDate(filter, R.id.edttodatecamprepfiltcampmgmt, 0);
		click(filter, R.id.imgfilterapplycampfirs);
		result = next(filter, FilterResultCampaignmain.class);
		assertEquals(list("505 | Winter Boots | 0 | Hold", "502 | Summer Sandals | 1 | Under Review"),
				rows((ExpandableListView) result.findViewById(R.id.expandablelistcampaignact)));

		d = signIn(MANAGER);
		click(openDrawerRow(d, 1).getView(), R.id.imgbtncampaignfilter);
		filter = next(d, FilterCampaignFirst.class);
		// The manager taps Rejected without first opening the status tab.
		click(filter, R.id.radio_Rejected);
		click(filter, R.id.imgfilterapplycampfirs);
		result = next(filter, FilterResultCampaignmain.class);
		list = (ExpandableListView) result.findViewById(R.id.expandablelistcampaignact);
		assertEquals(list("503 | Lipstick Launch | 1 | Rejected"), rows(list));
		// A failed search shows no rows and says so.
		FakeApi.start();
		int toasts = ShadowToast.shownToastCount();
		click(result, R.id.imgbtncampaignsearchsitesact);
		assertEquals(list(), rows(list));
		assertFailureShown(toasts);
	}

	@Test
	public void adminCampaignManagementListsSearchesAndFiltersByClientAndStatus() throws Exception {
		Dashboard d = signIn(ADMIN);
		Fragment f = openDrawerRow(d, 1);
		ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.expandablelistcampaign);
		assertEquals(list("505 | Winter Boots | Adam Advertiser | Hold", "502 | Summer Sandals | Adam Advertiser | Under Review",
				"503 | Lipstick Launch | Bella Beauty | Rejected", "504 | Car Finance | Carl Cars | Approved",
				"501 | Spring Shoes | Adam Advertiser | Approved"), rows(list));
		// Closing the first campaign and opening the third makes the list load a further page, which
		// keeps the list as the user left it.
		shadowOf(list).performItemClick(0);
		// Each click is settled before the next one, so the page load it starts has finished when
		// the second group is tapped.
		settle();
		shadowOf(list).performItemClick(2);
		settle();
		assertTrue(list.isGroupExpanded(2));
		assertFalse(list.isGroupExpanded(0));
		((EditText) f.getView().findViewById(R.id.edtcampaignsearch)).setText("car");
		click(f.getView(), R.id.imgbtncampaignsearchsites);
		assertEquals(list("504 | Car Finance | Carl Cars | Approved"), rows(list));

		click(f.getView(), R.id.imgbtncampaignfilter);
		FilterCampaignFirst filter = next(d, FilterCampaignFirst.class);
		pickAdam(filter);
		click(filter, R.id.imgfilterapplycampfirs);
		// Picking Adam through the client search leaves only Adam's three campaigns.
		ResCampaignMgmtAM result = next(filter, ResCampaignMgmtAM.class);
		assertEquals(list("505 | Winter Boots | Adam Advertiser | Hold", "502 | Summer Sandals | Adam Advertiser | Under Review",
				"501 | Spring Shoes | Adam Advertiser | Approved"),
				rows((ExpandableListView) result.findViewById(R.id.expandablelistcampaignact)));

		d = signIn(ADOPS);
		click(openDrawerRow(d, 1).getView(), R.id.imgbtncampaignfilter);
		filter = next(d, FilterCampaignFirst.class);
		// Ad-ops taps the Hold option directly, and the filter reopened from the result keeps it
		// checked.
		click(filter, R.id.radio_Hold);
		click(filter, R.id.imgfilterapplycampfirs);
		result = next(filter, ResCampaignMgmtAM.class);
		assertEquals(list("505 | Winter Boots | Adam Advertiser | Hold"),
				rows((ExpandableListView) result.findViewById(R.id.expandablelistcampaignact)));
		click(result, R.id.imgbtncampaignfilteract);
		filter = next(result, FilterCampaignFirst.class);
		assertTrue(((RadioButton) filter.findViewById(R.id.radio_Hold)).isChecked());

		// A failed search shows no rows and says so, on the filter's result and on the list.
		f = d.getFragmentManager().findFragmentById(R.id.mainContents);
		((EditText) f.getView().findViewById(R.id.edtcampaignsearch)).setText("car");
		click(f.getView(), R.id.imgbtncampaignsearchsites);
		FakeApi.start();
		int toasts = ShadowToast.shownToastCount();
		// The result screen's search fails first and shows one toast; the list's search then fails
		// and shows the second, which is why the count is toasts + 1.
		click(result, R.id.imgbtncampaignsearchsitesact);
		assertEquals(list(), rows((ExpandableListView) result.findViewById(R.id.expandablelistcampaignact)));
		assertFailureShown(toasts);
		click(f.getView(), R.id.imgbtncampaignsearchsites);
		assertEquals(list(), rows((ExpandableListView) f.getView().findViewById(R.id.expandablelistcampaign)));
		assertFailureShown(toasts + 1);
	}

	@Test
	public void clearDropsTheClientPickedInTheCampaignFilter() {
		Dashboard d = signIn(ADMIN);
		click(openDrawerRow(d, 1).getView(), R.id.imgbtncampaignfilter);
		FilterCampaignFirst filter = next(d, FilterCampaignFirst.class);
		pickAdam(filter);
		click(filter, R.id.btnclearfiltercampfirst);
		click(filter, R.id.imgbtnstatuscampfirst);
		click(filter, R.id.radio_Approved);
		click(filter, R.id.imgfilterapplycampfirs);
		assertEquals(list("504 | Car Finance | Carl Cars | Approved", "501 | Spring Shoes | Adam Advertiser | Approved"),
				rows((ExpandableListView) next(filter, ResCampaignMgmtAM.class).findViewById(R.id.expandablelistcampaignact)));
	}

	@Test
	public void clearDoesNotThrowBeforeTheAdvertiserTabIsOpened() {
		Dashboard d = signIn(AGENCY);
		click(openDrawerRow(d, 2).getView(), R.id.imgbtncampaignfilter);
		FilterCampaignFirst filter = next(d, FilterCampaignFirst.class);
		click(filter, R.id.imgbtnperiodcampfirst);
		pickDate(filter, R.id.edtfromdatecamprepfiltcampmgmt, -35);
		click(filter, R.id.btnclearfiltercampfirst);
		click(filter, R.id.imgfilterapplycampfirs);
		assertEquals("Please select any filter", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEmptiesTheClientListItShows() {
		Dashboard d = signIn(ADMIN);
		click(openDrawerRow(d, 1).getView(), R.id.imgbtncampaignfilter);
		FilterCampaignFirst filter = next(d, FilterCampaignFirst.class);
		click(filter, R.id.imgclientanamelist);
		assertClearEmpties(filter, R.id.searchView1, R.id.listView1, "ada", R.id.btnclearfiltercampfirst);
	}

	@Test
	public void theAgencyAppliesAFilterWhenItsAdvertiserListDidNotLoad() throws Exception {
		Dashboard d = signIn(AGENCY);
		Fragment f = openDrawerRow(d, 2);
		FakeApi.start();
		click(f.getView(), R.id.imgbtncampaignfilter);
		FilterCampaignFirst filter = next(d, FilterCampaignFirst.class);
		click(filter, R.id.imgfilterapplycampfirs);
		assertEquals("Please select any filter", ShadowToast.getTextOfLatestToast());
		click(filter, R.id.imgbtnstatuscampfirst);
		click(filter, R.id.radio_Approved);
		click(filter, R.id.imgfilterapplycampfirs);
		// The started intent is read without opening the result screen, which shows that the
		// filter went ahead with an empty spinnerselected value.
		Intent apply = shadowOf(filter).getNextStartedActivity();
		assertEquals(FilterResultCampaignmain.class.getName(), apply.getComponent().getClassName());
		assertEquals("", apply.getStringExtra("spinnerselected"));
	}

	/** Opens the client tab of the campaign filter, searches "ada" and taps Adam. */
	private void pickAdam(FilterCampaignFirst filter) {
		click(filter, R.id.imgclientanamelist);
		pick(filter, R.id.searchView1, R.id.listView1, "ada", "Adam Advertiser - (102)");
	}

	@Test
	public void pausingOrRunningACampaignShowsItsNewStateOnTheReloadedList() throws Exception {
		String[][] users = {ADVERTISER, AGENCY, MANAGER, ADMIN, ADOPS};
		// The drawer rows line up by index with users.
		int[] rows = {1, 2, 1, 1, 1};
		for (int u = 0; u < users.length; u++) {
			Dashboard d = startKept(users[u]);
			ExpandableListView list = campaigns(d, rows[u]);
			// The first row is kept so the reloaded list can be checked to start with the same
			// campaign.
			String first = rows(list).get(0);
			ToggleButton toggle = (ToggleButton) child(list, 0).findViewById(R.id.togglecamponoff);
			boolean running = toggle.isChecked();

			toggle.performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(running ? "Do you want to pause your campaign ?" : "Do you want to run your campaign ?",
					shadowOf(confirm).getMessage().toString());
			// The negative button must leave the toggle unchanged.
			confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
			assertEquals(running, toggle.isChecked());

			toggle.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			// The restart intent is read from the Dashboard and then opened, so the new list can
			// be checked.
			Intent restart = shadowOf(d).getNextStartedActivity();
			assertEquals(String.valueOf(rows[u]), restart.getStringExtra("SCREEN"));
			// The reopened Dashboard shows the campaign list again.
			Fragment shown = open(Dashboard.class, restart).getFragmentManager().findFragmentById(R.id.mainContents);
			assertTrue(users[u][0], shown instanceof TB_Fragment || shown instanceof TB_CampaignManagement_FR);
			list = (ExpandableListView) shown.getView().findViewById(R.id.expandablelistcampaign);
			assertEquals(first, rows(list).get(0));
			assertEquals(users[u][0], !running, ((ToggleButton) child(list, 0).findViewById(R.id.togglecamponoff)).isChecked());
		}

		// A change the server does not take says so.
		ToggleButton toggle = (ToggleButton) child(campaigns(signIn(ADVERTISER), 1), 0).findViewById(R.id.togglecamponoff);
		FakeApi.start();
		int toasts = ShadowToast.shownToastCount();
		toggle.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFailureShown(toasts);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone, for the dialog's options
	public void adminAndAdopsChangeACampaignsApprovalStatus() throws Exception {
		String[][] users = {ADMIN, ADOPS};
		for (String[] user : users) {
			Dashboard d = signIn(user);
			ExpandableListView list = campaigns(d, 1);
			// For "505 | Winter Boots | Adam Advertiser | Hold", splitting on spaces gives the id
			// "505". The greedy pattern removes everything up to the last "| ", which leaves
			// "Hold".
			String id = rows(list).get(0).split(" ")[0];
			String status = rows(list).get(0).replaceAll(".*\\| ", "");
			click(child(list, 0), R.id.imgbtnchangestatus);
			ShowStatusAM dialog = next(d, ShowStatusAM.class);
			assertEveryOptionShowsWhole(dialog);
			// The current status is checked, and saving it as it is sends it again.
			RadioButton current = (RadioButton) dialog.findViewById(
					status.equals("Hold") ? R.id.radio_HoldAM : R.id.radio_RejectedAM);
			assertTrue(current.isChecked());
			click(dialog, R.id.btnchangecampsave);
			assertEquals("Campaign " + id + " is now " + status, ShadowToast.getTextOfLatestToast());
			// The status activity closes itself after the save.
			assertTrue(dialog.isFinishing());

			click(child(list, 0), R.id.imgbtnchangestatus);
			dialog = next(d, ShowStatusAM.class);
			click(dialog, status.equals("Hold") ? R.id.radio_RejectedAM : R.id.radio_ApprovedAM);
			click(dialog, R.id.btnchangecampsave);
			String now = status.equals("Hold") ? "Rejected" : "Approved";
			assertEquals("Campaign " + id + " is now " + now, ShadowToast.getTextOfLatestToast());
			// Reopening the list from the drawer shows the reloaded status, while the same
			// campaign stays first.
			assertEquals(id, rows(campaigns(d, 1)).get(0).split(" ")[0]);
			assertTrue(rows(campaigns(d, 1)).get(0).endsWith("| " + now));
		}

		// A save the server does not take says so.
		Dashboard d = signIn(ADMIN);
		click(child(campaigns(d, 1), 0), R.id.imgbtnchangestatus);
		ShowStatusAM dialog = next(d, ShowStatusAM.class);
		// The restart comes after the dialog has opened, so only the save is refused.
		FakeApi.start();
		click(dialog, R.id.btnchangecampsave);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creativesOfACampaignAndTheirApproval() {
		Dashboard d = signIn(ADVERTISER);
		ExpandableListView list = campaigns(d, 1);
		// Spring Shoes is group 2 in the advertiser's list. Its creatives screen lists two
		// creatives, and the first has no child rows.
		click(child(list, 2), R.id.imgbtncreative);
		CreativeData creatives = next(d, CreativeData.class);
		ExpandableListView rows = (ExpandableListView) creatives.findViewById(R.id.expandablelistcreative);
		assertEquals(list("Shoes banner | Display | 300x250 | Approved", "Shoes leaderboard | Display | 728x90 | Under Review"),
				creativeRows(rows));
		assertEquals(0, rows.getExpandableListAdapter().getChildrenCount(0));

		String[][] users = {AGENCY, MANAGER};
		int[] drawer = {2, 1};
		for (int u = 0; u < users.length; u++) {
			d = signIn(users[u]);
			list = campaigns(d, drawer[u]);
			// The row is found by content because 504 sits at different positions for the agency
			// and for the manager.
			click(child(list, rows(list).indexOf("504 | Car Finance | 1 | Approved")), R.id.imgbtncreative);
			creatives = next(d, CreativeData.class);
			assertEquals(list("Car loan banner | Display | 300x250 | Approved"),
					creativeRows((ExpandableListView) creatives.findViewById(R.id.expandablelistcreative)));
		}

		String[][] admins = {ADMIN, ADOPS};
		// Each decision lines up by index with admins: the admin sets Pending and ad-ops sets
		// InActive.
		String[] decision = {"Pending", "InActive"};
		for (int u = 0; u < admins.length; u++) {
			d = signIn(admins[u]);
			list = campaigns(d, 1);
			// Spring Shoes is group 4 in the admin list.
			View spring = child(list, 4);
			click(spring, R.id.imgbtncreative);
			creatives = next(d, CreativeData.class);
			rows = (ExpandableListView) creatives.findViewById(R.id.expandablelistcreative);
			// Child 0 of group 1 (Shoes leaderboard, creative 602) holds the approval button.
			View approval = rows.getExpandableListAdapter().getChildView(1, 0, true, null, rows);
			click(approval, R.id.imgbtncreativeapproval);
			ShowStatusAM dialog = next(creatives, ShowStatusAM.class);
			click(dialog, u == 0 ? R.id.radio_PendingAM : R.id.radio_InActiveAM);
			click(dialog, R.id.btnchangecampsave);
			assertEquals("Creative 602 is now " + decision[u], ShadowToast.getTextOfLatestToast());
			// The spring view built earlier still opens the creatives screen, which reloads and
			// shows the new status in row 1.
			click(spring, R.id.imgbtncreative);
			creatives = next(d, CreativeData.class);
			assertEquals("Shoes leaderboard | Display | 728x90 | " + decision[u],
					creativeRows((ExpandableListView) creatives.findViewById(R.id.expandablelistcreative)).get(1));
		}
	}
}
