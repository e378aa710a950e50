/*
 * Drives the publisher's and manager's sites report, the admins' report with its filter, and the
 * publisher's payouts with their filter. Each list's rows are compared as " | "-joined strings
 * with rows rebuilt from seed(). adminRows and payoutRows each come in two forms: one takes a View
 * and reads the screen's expandable list by ids, and the other computes the expected strings. A
 * filter is opened from the filter button of a report reached through the drawer, filled with
 * pickDate and list picks, and applied. The result activity is then followed with next().
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;

import com.gallelia.gallelia.campaignreport.FilterCampaignReport;
import com.gallelia.stubs.api.FakeApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** J30-J32: the sites and apps reports, the admin report and the payouts, with their filters. */
public class SiteReportTest extends SiteScreens {
	@Test
	public void publisherAndManagerSeeTheSitesReportAndNarrowItToDates() throws Exception {
		LocalDate today = LocalDate.now();
		for (String[] user : new String[][] {PUBLISHER, MANAGER}) {
			Dashboard d = signIn(user);
			// The report row is 2 in the publisher's drawer and 5 in the manager's. The == works
			// because user is the same array reference taken from the loop.
			Fragment report = drawer(d, user == PUBLISHER ? 2 : 5);
			// The unfiltered report covers seed days -39 to 0.
			assertEquals(statsRows(null, -39, 0), rows(report.getView(), R.id.explisttoshowstatssiteappallrep,
					R.id.txtstatsdate, R.id.txtstatsimpressions, R.id.txtstatsecpm, R.id.txtstatsestrev));
			click(report.getView(), R.id.imgbtnfiltersitenapprepssiteappallrep);
			FilterCampaignReport filter = next(d, FilterCampaignReport.class);
			pickDate(filter, R.id.edtfromdatecamprep, today.minusDays(12));
			pickDate(filter, R.id.edttodatecamprep, today.minusDays(5));
			click(filter, R.id.imgfilterapply);
			// Applying the date filter opens SiteAndApps_Stats with only seed days -12 to -5.
			assertEquals(statsRows(null, -12, -5), stats(next(filter, SiteAndApps_Stats.class)));
		}
	}

	@Test
	public void adminsSeeThisMonthsSitesAndAppsReport() throws Exception {
		// Offset of this month's 1st from today. For example, on the 15th it is 1 - 15 = -14.
		int first = 1 - LocalDate.now().getDayOfMonth();
		for (String[] user : new String[][] {ADMIN, ADOPS}) {
			Fragment report = drawer(signIn(user), 5);
			assertEquals(adminRows(null, null, null, first, 0), adminRows(report.getView()));
		}
	}

	@Test
	public void adminsFilterTheReportByDatesClientSiteAndPartner() throws Exception {
		LocalDate today = LocalDate.now();
		// First pass: dates plus a client picked by searching its name, so only that client's rows
		// remain.
		Admin_Filter_SitenAppsReport filter = adminFilter(ADMIN);
		pickDate(filter, R.id.edtfromdatecamprep, today.minusDays(20));
		pickDate(filter, R.id.edttodatecamprep, today.minusDays(10));
		click(filter, R.id.imgadclientanamelist);
		pick(filter, R.id.searchViewclient, R.id.listViewclient, "Paula", "Paula Publisher - (101)");
		click(filter, R.id.imgfilterapply);
		AdminResFiltSiteAndAppRep result = next(filter, AdminResFiltSiteAndAppRep.class);
		// The expected rows are filtered by client "101" only, with site and partner null meaning
		// any.
		assertEquals(adminRows(null, "101", null, -20, -10), adminRows(root(result)));

		filter = adminFilter(ADOPS);
		pickDate(filter, R.id.edtfromdatecamprep, today.minusDays(6));
		pickDate(filter, R.id.edttodatecamprep, today);
		click(filter, R.id.imgadsitesfilter);
		pick(filter, R.id.searchViewsites, R.id.listViewsites, "Recipe App", "Recipe App - (702)");
		click(filter, R.id.imgaddspfilter);
		Spinner partners = (Spinner) filter.findViewById(R.id.spinnershowdspvales);
		// The spinner position is found by label in the expected entry order. "East Demand" is at
		// index 1, and it appears as partner "3" in the expected rows.
		partners.setSelection(Arrays.asList("Please Select ...", "East Demand", "West Demand").indexOf("East Demand"));
		settle();
		click(filter, R.id.imgfilterapply);
		result = next(filter, AdminResFiltSiteAndAppRep.class);
		assertEquals(adminRows("702", null, "3", -6, 0), adminRows(root(result)));

		// reopened from the result, the filter brings back the dates and the partner, not the site
		click(result, R.id.imgbtnfiltersitenapprepssiteappallrep);
		filter = next(result, Admin_Filter_SitenAppsReport.class);
		click(filter, R.id.imgfilterapply);
		assertEquals(adminRows(null, null, "3", -6, 0), adminRows(root(next(filter, AdminResFiltSiteAndAppRep.class))));
	}

	@Test
	public void publisherSeesThisMonthsPayoutsThenFiltersThemByMonthsAndType() throws Exception {
		Dashboard d = signIn(PUBLISHER);
		Fragment payouts = drawer(d, 3);
		// This month only, every type.
		assertEquals(payoutRows(0, 0, null), payoutRows(payouts.getView()));

		// three months, every type: each row shows only its own amount
		click(payouts.getView(), R.id.imgbtnfiltersiteandappsrepcamptrans);
		FilterSiteAndAppsTransaction filter = next(d, FilterSiteAndAppsTransaction.class);
		YearMonth now = YearMonth.now();
		// This button is tapped before the date fields are picked, and its sibling
		// imgbtnmperiodfiltsiteandappstrans before the type radio.
		click(filter, R.id.imgbtnmediatypefiltsiteandappstrans);
		pickDate(filter, R.id.edtfromdatecamprepfiltsiteandappstrans, now.minusMonths(2).atDay(1));
		pickDate(filter, R.id.edttodatecamprepfiltsiteandappstrans, now.atEndOfMonth());
		click(filter, R.id.imgfilterapplyfiltsiteandappstrans);
		ResFilterSiteAndAppsTransaction result = next(filter, ResFilterSiteAndAppsTransaction.class);
		// The range runs from the 1st two months back to the end of this month, so months 2 to 0
		// ago, every type.
		assertEquals(payoutRows(2, 0, null), payoutRows(root(result)));

		// debit notes only
		click(filter, R.id.imgbtnmperiodfiltsiteandappstrans);
		click(filter, R.id.radio_transtypedebitnotefiltsiteandappstrans);
		click(filter, R.id.imgfilterapplyfiltsiteandappstrans);
		result = next(filter, ResFilterSiteAndAppsTransaction.class);
		// The debit note radio corresponds to type "2" in the expected rows.
		assertEquals(payoutRows(2, 0, "2"), payoutRows(root(result)));

		// reopened, the filter keeps the type it shows checked when the months change
		click(result, R.id.imgbtnfiltersiteandappsrepcamptrans);
		filter = next(result, FilterSiteAndAppsTransaction.class);
		// The reopened filter keeps the debit note radio checked.
		assertTrue(((RadioButton) filter.findViewById(R.id.radio_transtypedebitnotefiltsiteandappstrans)).isChecked());
		click(filter, R.id.imgbtnmediatypefiltsiteandappstrans);
		pickDate(filter, R.id.edtfromdatecamprepfiltsiteandappstrans, now.minusMonths(1).atDay(1));
		click(filter, R.id.imgfilterapplyfiltsiteandappstrans);
		// The from date moves to last month's 1st and the to date stays at the end of this month,
		// so months 1 to 0 of type "2".
		assertEquals(payoutRows(1, 0, "2"), payoutRows(root(next(filter, ResFilterSiteAndAppsTransaction.class))));
	}

	@Test
	public void reportFiltersAskForAChoiceBeforeApplying() throws Exception {
		Dashboard d = signIn(PUBLISHER);
		click(drawer(d, 2).getView(), R.id.imgbtnfiltersitenapprepssiteappallrep);
		FilterCampaignReport dates = next(d, FilterCampaignReport.class);
		// With only the from date picked, the filter refuses to apply and starts nothing.
		pickDate(dates, R.id.edtfromdatecamprep, LocalDate.now().minusDays(3));
		click(dates, R.id.imgfilterapply);
		assertEquals("Please select dates", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dates).getNextStartedActivity());

		click(drawer(d, 3).getView(), R.id.imgbtnfiltersiteandappsrepcamptrans);
		FilterSiteAndAppsTransaction payouts = next(d, FilterSiteAndAppsTransaction.class);
		pickDate(payouts, R.id.edtfromdatecamprepfiltsiteandappstrans, LocalDate.now().minusDays(3));
		click(payouts, R.id.imgfilterapplyfiltsiteandappstrans);
		// Dates alone are not enough for the payouts filter, which needs a type or a period.
		assertEquals("Please Select Transaction Type or Period", ShadowToast.getTextOfLatestToast());
		// a cleared type is not sent with the dates chosen after it
		click(payouts, R.id.imgbtnmperiodfiltsiteandappstrans);
		click(payouts, R.id.radio_transtypedebitnotefiltsiteandappstrans);
		click(payouts, R.id.btnclearfilterfiltsiteandappstrans);
		pickDate(payouts, R.id.edtfromdatecamprepfiltsiteandappstrans, YearMonth.now().minusMonths(1).atDay(1));
		pickDate(payouts, R.id.edttodatecamprepfiltsiteandappstrans, YearMonth.now().minusMonths(1).atEndOfMonth());
		click(payouts, R.id.imgfilterapplyfiltsiteandappstrans);
		// Last month alone with any type, so the debit note choice cleared before was not sent.
		assertEquals(payoutRows(1, 1, null), payoutRows(root(next(payouts, ResFilterSiteAndAppsTransaction.class))));

		Admin_Filter_SitenAppsReport admin = adminFilter(ADOPS);
		click(admin, R.id.imgfilterapply);
		// An admin filter with nothing chosen is refused.
		assertEquals("Please select proper filters", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(admin).getNextStartedActivity());
	}

	@Test
	public void adminReportFilterClearDropsThePickedClientAndSite() throws Exception {
		Admin_Filter_SitenAppsReport filter = adminFilter(ADOPS);
		click(filter, R.id.imgadclientanamelist);
		pick(filter, R.id.searchViewclient, R.id.listViewclient, "Carl", "Carl Cars - (108)");
		click(filter, R.id.imgadsitesfilter);
		pick(filter, R.id.searchViewsites, R.id.listViewsites, "Recipe App", "Recipe App - (702)");
		click(filter, R.id.btnclearfiltercamprep);
		pickDate(filter, R.id.edtfromdatecamprep, LocalDate.now().minusDays(2));
		pickDate(filter, R.id.edttodatecamprep, LocalDate.now());
		click(filter, R.id.imgfilterapply);
		// After clear, neither the client nor the site narrows the result, only the dates -2 to 0.
		assertEquals(adminRows(null, null, null, -2, 0), adminRows(root(next(filter, AdminResFiltSiteAndAppRep.class))));
	}

	@Test
	public void adminReportFilterClearDoesNotThrowBeforeThePartnerTabIsOpened() throws Exception {
		Admin_Filter_SitenAppsReport filter = adminFilter(ADMIN);
		pickDate(filter, R.id.edtfromdatecamprep, LocalDate.now().minusDays(2));
		click(filter, R.id.btnclearfiltercamprep);
		click(filter, R.id.imgfilterapply);
		// Clearing before the partner tab was ever opened must leave the form empty and refused on
		// apply, without throwing.
		assertEquals("Please select proper filters", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adminReportFilterAppliesWhenThePartnerListDidNotLoad() throws Exception {
		Dashboard d = signIn(ADOPS);
		Fragment report = drawer(d, 5);
		FakeApi.start(); // a server restart forgets the sign-in, so the filter's partner list answers 401
		click(report.getView(), R.id.imgbtnfiltersitenapprepssiteappallrep);
		Admin_Filter_SitenAppsReport filter = next(d, Admin_Filter_SitenAppsReport.class);
		// With nothing chosen, the form is refused even though the partner list failed.
		click(filter, R.id.imgfilterapply);
		assertEquals("Please select proper filters", ShadowToast.getTextOfLatestToast());
		pickDate(filter, R.id.edtfromdatecamprep, LocalDate.now().minusDays(2));
		click(filter, R.id.imgfilterapply);
		// Once a date is set, the filter applies and sends "supplypartner" as "0" because no
		// partner list is loaded.
		assertEquals("0", shadowOf(filter).getNextStartedActivity().getStringExtra("supplypartner"));
	}

	@Test
	public void adminReportFilterClearTellsTheClientList() throws Exception {
		Admin_Filter_SitenAppsReport filter = adminFilter(ADOPS);
		click(filter, R.id.imgadclientanamelist);
		assertClearEmpties(filter, R.id.searchViewclient, R.id.listViewclient, "Paula", R.id.btnclearfiltercamprep);
	}

	@Test
	public void adminFindsSitesByName() throws Exception {
		Admin_Filter_SitenAppsReport filter = adminFilter(ADMIN);
		click(filter, R.id.imgadsitesfilter);
		((SearchView) filter.findViewById(R.id.searchViewsites)).setQuery("Recipe", false);
		settle();
		ListView sites = (ListView) filter.findViewById(R.id.listViewsites);
		assertEquals(Arrays.asList("Paula's Recipes - (701)", "Recipe App - (702)"),
				Arrays.asList(sites.getItemAtPosition(0), sites.getItemAtPosition(1)));
	}

	@Test
	public void payoutPeriodCoversEveryMonthItTouches() throws Exception {
		YearMonth now = YearMonth.now();
		// Any day in a month brings in the whole month. The 15th two months back to the 10th of
		// this month gives months 2 to 0 ago, and a single day last month gives all of last month.
		assertEquals(payoutRows(2, 0, null), payoutsFor(now.minusMonths(2).atDay(15), now.atDay(10)));
		assertEquals(payoutRows(1, 1, null), payoutsFor(now.minusMonths(1).atDay(5), now.minusMonths(1).atDay(5)));
	}

	/** The publisher's payouts filtered to a period. */
	List<String> payoutsFor(LocalDate from, LocalDate to) {
		// Signs in afresh each call, so earlier filter choices do not carry over.
		Dashboard d = signIn(PUBLISHER);
		click(drawer(d, 3).getView(), R.id.imgbtnfiltersiteandappsrepcamptrans);
		FilterSiteAndAppsTransaction filter = next(d, FilterSiteAndAppsTransaction.class);
		click(filter, R.id.imgbtnmediatypefiltsiteandappstrans);
		pickDate(filter, R.id.edtfromdatecamprepfiltsiteandappstrans, from);
		pickDate(filter, R.id.edttodatecamprepfiltsiteandappstrans, to);
		click(filter, R.id.imgfilterapplyfiltsiteandappstrans);
		return payoutRows(root(next(filter, ResFilterSiteAndAppsTransaction.class)));
	}

	/** The admin report's filter, opened from the drawer's report row. */
	Admin_Filter_SitenAppsReport adminFilter(String[] user) {
		Dashboard d = signIn(user);
		// Row 5 is the Sites & Apps Report row in the admin menus.
		click(drawer(d, 5).getView(), R.id.imgbtnfiltersitenapprepssiteappallrep);
		return next(d, Admin_Filter_SitenAppsReport.class);
	}

	static List<String> adminRows(View root) {
		return rows(root, R.id.explisttoshowstatssiteappallrep, R.id.txtadmstatsdate, R.id.txtadmstatsrequests,
				R.id.txtadmstatsauditimp, R.id.txtadmstatsclientrev, R.id.txtadmstatsadvertrev);
	}

	/** The admin rows (date | requests | impressions | client revenue | advertiser revenue) for seed days to..from. */
	static List<String> adminRows(String site, String client, String partner, int from, int to) throws Exception {
		// Seed daily records narrowed by site, client and partner, with null meaning any. sums()
		// then gives one value per day for each column.
		List<JSONObject> stats = dailyStats(site, client, partner);
		List<double[]> requests = sums(stats, "requests", from, to), impressions = sums(stats, "impressions", from, to),
				revenue = sums(stats, "revenue", from, to), paid = sums(stats, "advertiserRevenue", from, to);
		List<String> out = new ArrayList<>();
		// Row i is the day to - i, so rows run newest first. No matching record means no rows,
		// whatever sums() returns. Counts print as whole numbers and amounts through money().
		for (int i = 0; !stats.isEmpty() && i < requests.size(); i++)
			out.add(LocalDate.now().plusDays(to - i) + " | " + (long) requests.get(i)[0] + " | " + (long) impressions.get(i)[0]
					+ " | " + money(revenue.get(i)[0]) + " | " + money(paid.get(i)[0]));
		return out;
	}

	static List<String> payoutRows(View root) {
		return rows(root, R.id.explisttoshowcapreplistsiteandappstrans, R.id.txtsiteandappstransdate,
				R.id.txtsiteandappstransid, R.id.txtsiteandappstransdebit, R.id.txtsiteandappstranscredit,
				R.id.txtsiteandappstransbalance);
	}

	/**
	 * The payout rows (date | type | month | debit | credit), newest first, of the seed's payouts of the
	 * publisher for the months from..to months ago, of a type (null: any).
	 */
	static List<String> payoutRows(int from, int to, String type) throws Exception {
		// Months are walked from to (the most recent) up to from (the oldest), so newer months
		// come first.
		JSONArray payouts = seed().getJSONArray("payouts");
		List<String> out = new ArrayList<>();
		for (int ago = to; ago <= from; ago++) {
			YearMonth month = YearMonth.now().minusMonths(ago);
			List<JSONObject> in = new ArrayList<>();
			for (int i = 0; i < payouts.length(); i++) {
				JSONObject p = payouts.getJSONObject(i);
				// A payout belongs to the month ago months back, and is kept when no type is asked
				// for or the types are equal.
				if (p.getInt("monthsAgo") == ago && (type == null || type.equals(p.getString("type")))) in.add(p);
			}
			// Newest day first within a month. A missing "day" counts as 0.
			in.sort((a, b) -> b.optInt("day") - a.optInt("day"));
			for (JSONObject p : in) {
				// Type "3" is a credit note, shown positive in the credit column. Any other type
				// is a debit note, negated in the debit column. For example, amount 50.0 shows
				// "-50.0" as a debit.
				boolean credit = p.getString("type").equals("3");
				String amount = String.valueOf(credit ? p.getDouble("amount") : -p.getDouble("amount"));
				// The date is dd-MM-yyyy. The day is clamped to the month's length, so a seed day
				// 31 in a 30-day month shows as 30. The month is named in English.
				out.add(String.format("%02d-%02d-%d", Math.min(p.getInt("day"), month.lengthOfMonth()), month.getMonthValue(),
						month.getYear()) + " | " + (credit ? "Credit Note" : "Debit Note") + " | "
						+ month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear() + " | "
						+ (credit ? "" : amount) + " | " + (credit ? amount : ""));
			}
		}
		return out;
	}
}
