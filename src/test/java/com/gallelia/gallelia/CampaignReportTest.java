/*
 * Checks the campaign report screens against daily sums of the seed, each row built by row() with
 * a date relative to today so expectations follow the clock. Non-admin users reach the report
 * fragment from the drawer (row 2, or row 3 for the agency), then the filter button opens
 * FilterCampaignReport, which starts CampaignReport. Admins and ad-ops use drawer row 2,
 * AdminFilterCampaign and AdminCampaignReport instead. Periods are picked through
 * CampaignTransactionTest.pickDate, and list picks through AppTest.pick. Every click settles the
 * looper and background tasks, so assertions see finished loads.
 */
package com.gallelia.gallelia;

import static com.gallelia.gallelia.CampaignTransactionTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.gallelia.campaignreport.CampaignAllReport;
import com.gallelia.gallelia.campaignreport.CampaignReport;
import com.gallelia.gallelia.campaignreport.FilterCampaignReport;
import com.gallelia.stubs.api.FakeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * J23 campaign report, J24 its filter and a campaign's report button, J25 the admin filter. Rows are the daily sums
 * of the seed's campaignStats: date, impressions, clicks, eCPM, CTR, spend (admins: date, impressions, total bids,
 * win rate, SSP revenue, spend), newest day first, over the seed's 40 days unless a period is chosen.
 */
public class CampaignReportTest extends AppTest {
	@Test
	public void drawerRowShowsDailyTotalsOfTheUsersCampaigns() {
		// advertiser 102: campaigns 501, 502, 505; agency 103: all five; account manager 104: 503, 504 (clients 107, 108)
		assertReport(reportOf(ADVERTISER, 2, CampaignAllReport.class), 40, row(0, "8539", "87", "1.83", "1.02", "15.63"));
		// eCPM and CTR come from the sums with trailing zeros dropped. For example, 28.15 / 16559
		// * 1000 ≈ 1.700 gives "1.7", and 140 / 16559 * 100 ≈ 0.845 gives "0.85".
		assertReport(reportOf(AGENCY, 3, CampaignAllReport.class), 40, row(0, "16559", "140", "1.7", "0.85", "28.15"));
		assertReport(reportOf(MANAGER, 2, CampaignAllReport.class), 40, row(0, "8020", "53", "1.56", "0.66", "12.52"));
		// Admin and ad-ops get the same fragment and totals. The third column is total bids and
		// the fourth is win rate: 16559 / 22778 ≈ 72.70%, shown as "72.7".
		for (String[] admin : new String[][] {ADMIN, ADOPS})
			assertReport(reportOf(admin, 2, AdminCampReportFragment.class), 40, row(0, "16559", "22778", "72.7", "19.75", "28.15"));
	}

	@Test
	public void filterShowsTheChosenPeriodOrAdvertiserAndReopensFilledIn() {
		FilterCampaignReport filter = openFilter(ADVERTISER, 2);
		// From three days back to yesterday gives three rows, newest first, with today excluded.
		pickPeriod(filter, -3, -1);
		click(filter, R.id.imgfilterapply);
		CampaignReport report = next(filter, CampaignReport.class);
		List<String> days = Arrays.asList(row(-1, "4149", "38", "1.45", "0.92", "6.02"), row(-2, "4031", "34", "1.87", "0.84", "7.55"),
				row(-3, "5624", "37", "1.38", "0.66", "7.78"));
		assertEquals(days, rows(report));
		click(report, R.id.imgbtnfiltercampaignrep);
		filter = next(report, FilterCampaignReport.class);
		// The reopened filter shows its from date as the pickers wrote it, so the test compares it
		// with unpadded(-3), not with the padded ISO form.
		assertEquals(unpadded(-3), text(filter.getWindow().getDecorView(), R.id.edtfromdatecamprep));
		click(filter, R.id.imgfilterapply);
		assertEquals(days, rows(next(filter, CampaignReport.class)));

		// One end of the period is enough.
		filter = openFilter(MANAGER, 2);
		click(filter, R.id.imgbtnmediatype);
		// With only the from date set to yesterday, the report runs up to today, giving two rows.
		CampaignTransactionTest.pickDate(filter, R.id.edtfromdatecamprep, -1, this::settle);
		click(filter, R.id.imgfilterapply);
		assertEquals(Arrays.asList(row(0, "8020", "53", "1.56", "0.66", "12.52"), row(-1, "7091", "36", "1.33", "0.51", "9.43")),
				rows(next(filter, CampaignReport.class)));

		// The agency can narrow the report to one of its advertisers.
		filter = openFilter(AGENCY, 3);
		click(filter, R.id.imgadvertiserlistcampall);
		// Carl's 40-day report opens on the same row as campaign 504's today row in the next test.
		select((Spinner) filter.findViewById(R.id.spinnershowcampall), "Carl Cars");
		click(filter, R.id.imgfilterapply);
		assertReport(next(filter, CampaignReport.class), 40, row(0, "4373", "21", "1.99", "0.48", "8.69"));
	}

	@Test
	public void reportButtonShowsThatCampaignsRowForToday() {
		// Each case holds the user, the campaign's entry_id and the single row expected for today.
		Object[][] cases = {{ADVERTISER, "501", row(0, "2487", "33", "2.42", "1.33", "6.03")},
				{AGENCY, "504", row(0, "4373", "21", "1.99", "0.48", "8.69")}, {MANAGER, "503", row(0, "3647", "32", "1.05", "0.88", "3.83")}};
		for (Object[] c : cases) {
			Dashboard d = signIn((String[]) c[0]);
			// The Intent as CampaignListAdapter's report button builds it (its list, TB_Fragment, is another part's).
			String today = LocalDate.now().toString();
			Intent i = new Intent(d, CampaignReport.class);
			i.putExtra("tokenid", d.tokenidreq);
			i.putExtra("entry_id", (String) c[1]);
			i.putExtra("fromdate", today);
			i.putExtra("todate", today);
			i.putExtra("email", Dashboard.accmgremailstr);
			i.putExtra("fullname", d.fullname);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Nothing started this Intent, so the screen is opened directly. With from and to both
			// today, the report has exactly one row.
			assertEquals(Collections.singletonList(c[2]), rows(open(CampaignReport.class, i)));
		}
	}

	@Test
	public void applyWithoutFilterWarns() {
		FilterCampaignReport filter = openFilter(MANAGER, 2);
		click(filter, R.id.imgfilterapply);
		assertEquals("Please select filter", ShadowToast.getTextOfLatestToast());
		// A warning only: no report screen was started.
		assertNull(shadowOf(filter).getNextStartedActivity());
		pickPeriod(filter, -3, -1);
		click(filter, R.id.btnclearfiltercamprep);
		// Clear has put the filter back to nothing chosen. The toast is reset so the warning
		// checked next is a new one.
		ShadowToast.reset();
		click(filter, R.id.imgfilterapply);
		assertEquals("Please select filter", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());

		// Clear does not throw for the agency, whose advertiser tab was never opened.
		filter = openFilter(AGENCY, 3);
		pickPeriod(filter, -3, -1);
		click(filter, R.id.btnclearfiltercamprep);
		click(filter, R.id.imgfilterapply);
		assertEquals("Please select filter", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());

		AdminFilterCampaign admin = openAdminFilter(ADMIN);
		click(admin, R.id.imgfilterapply);
		assertEquals("Please select filter", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(admin).getNextStartedActivity());
		pickPeriod(admin, -3, -1);
		click(admin, R.id.btnclearfiltercamprep);
		ShadowToast.reset();
		click(admin, R.id.imgfilterapply);
		assertEquals("Please select filter", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(admin).getNextStartedActivity());
	}

	@Test
	public void adminFilterByPeriodClientCampaignAndSupplyPartner() {
		// Admin: a period and a client found by name (Carl, campaign 504).
		AdminFilterCampaign filter = openAdminFilter(ADMIN);
		pickPeriod(filter, -2, 0);
		click(filter, R.id.imgclientanamelist);
		// Client rows read "name - (id)", and pick taps the first one after the search.
		pick(filter, R.id.searchViewclient, R.id.listViewclient, "carl", "Carl Cars - (108)");
		click(filter, R.id.imgfilterapply);
		AdminCampaignReport report = next(filter, AdminCampaignReport.class);
		// Win rate is impressions over bids, for example 4373 / 4952 ≈ 88.31%.
		assertEquals(Arrays.asList(row(0, "4373", "4952", "88.31", "5.62", "8.69"), row(-1, "2976", "4060", "73.3", "4.28", "5.6"),
				row(-2, "2842", "5620", "50.57", "2.31", "3.49")), rows(report));
		// Filtering again keeps the period; the client search starts empty.
		click(report, R.id.imgbtnfiltercampaignrep);
		filter = next(report, AdminFilterCampaign.class);
		// Only the period survives, so the same three days now sum every campaign.
		click(filter, R.id.imgfilterapply);
		assertEquals(Arrays.asList(row(0, "16559", "22778", "72.7", "19.75", "28.15"), row(-1, "11240", "18616", "60.38", "11.72", "15.45"),
				row(-2, "8817", "20530", "42.95", "9.75", "14.72")), rows(next(filter, AdminCampaignReport.class)));

		// Ad-ops: a campaign found by name and a supply partner (Summer Sandals, 502, runs on South Exchange).
		filter = openAdminFilter(ADOPS);
		click(filter, R.id.imgcampainlist);
		pick(filter, R.id.searchViewcampaign, R.id.listViewcampaign, "sandal", "Summer Sandals - (502)");
		click(filter, R.id.imgsupplypartnerlist);
		// select picks the spinner entry by its text.
		select((Spinner) filter.findViewById(R.id.spinnershowsupplypartner), "South Exchange");
		click(filter, R.id.imgfilterapply);
		report = next(filter, AdminCampaignReport.class);
		// No period was chosen, so all 40 seeded days are listed.
		assertReport(report, 40, row(0, "4612", "6996", "65.92", "5.28", "7.29"));
		// Filtering again keeps the supply partner (502 and 504); the campaign search starts empty.
		click(report, R.id.imgbtnfiltercampaignrep);
		filter = next(report, AdminFilterCampaign.class);
		assertEquals("South Exchange", ((Spinner) filter.findViewById(R.id.spinnershowsupplypartner)).getSelectedItem());
		click(filter, R.id.imgfilterapply);
		// Today's row sums campaigns 502 and 504 on that partner: 4612 + 4373 = 8985 impressions,
		// 6996 + 4952 = 11948 bids, 7.29 + 8.69 = 15.98 spend.
		assertReport(next(filter, AdminCampaignReport.class), 40, row(0, "8985", "11948", "75.2", "10.9", "15.98"));
	}

	@Test
	public void adminFilterClearDropsThePickedClientAndCampaign() {
		AdminFilterCampaign filter = openAdminFilter(ADMIN);
		click(filter, R.id.imgclientanamelist);
		pick(filter, R.id.searchViewclient, R.id.listViewclient, "adam", "Adam Advertiser - (102)");
		click(filter, R.id.imgcampainlist);
		pick(filter, R.id.searchViewcampaign, R.id.listViewcampaign, "sandal", "Summer Sandals - (502)");
		// The period is picked after Clear, so the report covers every campaign for yesterday and
		// today, the same as the unfiltered admin rows.
		click(filter, R.id.btnclearfiltercamprep);
		pickPeriod(filter, -1, 0);
		click(filter, R.id.imgfilterapply);
		assertEquals(Arrays.asList(row(0, "16559", "22778", "72.7", "19.75", "28.15"), row(-1, "11240", "18616", "60.38", "11.72", "15.45")),
				rows(next(filter, AdminCampaignReport.class)));
	}

	@Test
	public void filtersWorkWhenTheirListFailedToLoad() throws Exception {
		// The agency's advertiser list and the admin's supply partner list are refused after a server restart.
		Dashboard d = signIn(AGENCY);
		Fragment f = openDrawerRow(d, 3);
		// The fragment's load must finish before the restart so that only the filter's list
		// requests are refused.
		settle();
		FakeApi.start();
		click(f.getView(), R.id.imgbtnfiltercampaignrepcampall);
		FilterCampaignReport filter = next(d, FilterCampaignReport.class);
		click(filter, R.id.imgfilterapply);
		assertEquals("Please select filter", ShadowToast.getTextOfLatestToast());
		pickPeriod(filter, -1, 0);
		click(filter, R.id.imgfilterapply);
		// Only the started Intent's target is checked. The report screen itself is not opened.
		assertEquals(CampaignReport.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());

		d = signIn(ADMIN);
		f = openDrawerRow(d, 2);
		settle();
		FakeApi.start();
		click(f.getView(), R.id.imgbtnfiltercampaignrepcampall);
		AdminFilterCampaign admin = next(d, AdminFilterCampaign.class);
		pickPeriod(admin, -1, 0);
		click(admin, R.id.imgfilterapply);
		assertEquals(AdminCampaignReport.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adminFilterClientSearchKeepsTheCampaignRowsAndClearTellsTheLists() {
		AdminFilterCampaign filter = openAdminFilter(ADMIN);
		SearchView clients = (SearchView) filter.findViewById(R.id.searchViewclient);
		ListView campaigns = (ListView) filter.findViewById(R.id.listViewcampaign);
		clients.setQuery("carl", false);
		((SearchView) filter.findViewById(R.id.searchViewcampaign)).setQuery("sandal", false);
		settle();
		// Typing a client filters the campaign list by the campaign box, not by the client's name.
		clients.setQuery("carl c", false);
		assertEquals(Collections.singletonList("Summer Sandals - (502)"), items(campaigns));
		clients.setQuery("", false); // this too searches the campaign box again; Clear's own emptying is below
		settle();
		click(filter, R.id.btnclearfiltercamprep);
		// The list's count must match its adapter's, which means Clear announced the change to its
		// adapter.
		assertInStep(campaigns);
	}

	// ---- helpers ----

	private ExpandableListView reportOf(String[] user, int drawerRow, Class<? extends Fragment> screen) {
		Fragment f = openDrawerRow(signIn(user), drawerRow);
		// The extra settle runs that queued task, so the list holds the loaded rows.
		settle(); // the fragment's load task is queued only when openDrawerRow's settle idles the looper
		// Each role must get its own fragment class from that drawer row.
		assertEquals(screen, f.getClass());
		// The fragment's list ID ends in campall, unlike the report activity's list.
		return (ExpandableListView) f.getView().findViewById(R.id.explisttoshowcapreplistcampall);
	}

	private FilterCampaignReport openFilter(String[] user, int drawerRow) {
		Dashboard d = signIn(user);
		Fragment f = openDrawerRow(d, drawerRow);
		// The filter button lives in the fragment's view, but the activity is started through the
		// Dashboard, which next inspects.
		click(f.getView(), R.id.imgbtnfiltercampaignrepcampall);
		return next(d, FilterCampaignReport.class);
	}

	private AdminFilterCampaign openAdminFilter(String[] user) {
		Dashboard d = signIn(user);
		// Admin and ad-ops reports are always drawer row 2.
		Fragment f = openDrawerRow(d, 2);
		click(f.getView(), R.id.imgbtnfiltercampaignrepcampall);
		return next(d, AdminFilterCampaign.class);
	}

	/** Opens the period tab and picks the period through its two date pickers (days relative to today). */
	private void pickPeriod(Activity filter, int fromDay, int toDay) {
		click(filter, R.id.imgbtnmediatype);
		CampaignTransactionTest.pickDate(filter, R.id.edtfromdatecamprep, fromDay, this::settle);
		CampaignTransactionTest.pickDate(filter, R.id.edttodatecamprep, toDay, this::settle);
	}

	private static void assertReport(Activity report, int days, String firstRow) {
		assertReport((ExpandableListView) report.findViewById(R.id.explisttoshowcapreplist), days, firstRow);
	}

	private static void assertReport(ExpandableListView list, int days, String firstRow) {
		List<String> rows = rows(list);
		// A report with no period chosen covers the seed's 40 days.
		assertEquals(days, rows.size());
		assertEquals(firstRow, rows.get(0));
	}

	private static List<String> rows(Activity report) {
		return rows((ExpandableListView) report.findViewById(R.id.explisttoshowcapreplist));
	}

	private static List<String> rows(ExpandableListView list) {
		return rows(list, R.id.txtcamprepdate, R.id.txtcamprepimpression, R.id.txtcamprepclicks, R.id.txtcamprepcpm,
				R.id.txtcamprepctr, R.id.txtcamprepspend);
	}

	private static List<Object> items(ListView list) {
		List<Object> out = new ArrayList<>();
		// Adapter items are read directly, not the group views that rows() builds.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getItem(i));
		return out;
	}

	private static String row(int day, String impressions, String clicks, String cpm, String ctr, String spend) {
		// LocalDate.toString writes zero-padded ISO dates, which matches the report's date column.
		return String.join(" | ", LocalDate.now().plusDays(day).toString(), impressions, clicks, cpm, ctr, spend);
	}

	/** A date as the pickers write it: yyyy-M-d. */
	private static String unpadded(int day) {
		LocalDate d = LocalDate.now().plusDays(day);
		// No zero padding, so March 5 becomes "-3-5" after the year, where the ISO form would give
		// "-03-05".
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}
}
