/*
 * Drives the site screens through the Dashboard drawer for each user group: plain and filtered
 * site lists, text search over them, the filter screen's checks and remembered state, and a site's
 * ad units and daily stats over a chosen date range. Each case signs in, moves through the shared
 * SiteScreens helpers, and compares the rows a list shows against fixed lists or against sums
 * built from the seed data. A row is flattened to its cell texts joined by " | ", so one string
 * equality checks order and content at once. For stats, dailyStats selects seed entries, sums adds
 * them per day and statsRows formats the expected rows.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.gallelia.gallelia.campaignreport.FilterCampaignReport;
import com.gallelia.stubs.api.FakeApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** J26-J29: site lists and their filters, a site's ad units and its stats. */
public class SiteTest extends SiteScreens {
	/**
	 * The publisher's own sites as name | status, in list order; the manager's list expects these
	 * four first, then the rejected site.
	 */
	static final List<String> PAULAS = Arrays.asList("Paula's Recipes | Approved", "Recipe App | Under Review",
			"Kitchen Tips Mobile | Suspended", "Garden Blog | Hold");
	/**
	 * Every site as name | client | status, as the admin and ad-ops lists show them; subList(4, 5)
	 * is the single Car Reviews row and subList(1, 2) Recipe App.
	 */
	static final List<String> ALL_SITES = Arrays.asList("Paula's Recipes | Paula Publisher | Approved",
			"Recipe App | Paula Publisher | Under Review", "Kitchen Tips Mobile | Paula Publisher | Suspended",
			"Garden Blog | Paula Publisher | Hold", "Car Reviews | Carl Cars | Rejected",
			"Shoe Deals App | Adam Advertiser | Approved");

	/**
	 * Drawer row 1 is the publisher's site list and row 4 the manager's; "recipe" keeps Paula's
	 * Recipes and Recipe App, so the search matches names whatever their case.
	 */
	@Test
	public void publisherAndManagerListAndSearchTheirSites() {
		Fragment gp = drawer(signIn(PUBLISHER), 1);
		assertEquals(PAULAS, sites(gp.getView(), R.id.expandableList));
		search(gp.getView(), R.id.edtsearch, "recipe", R.id.imgbtnsearchsites);
		assertEquals(PAULAS.subList(0, 2), sites(gp.getView(), R.id.expandableList));

		// The manager sees the publisher's four sites followed by the rejected Car Reviews, in
		// that order.
		gp = drawer(signIn(MANAGER), 4);
		List<String> managed = new ArrayList<>(PAULAS);
		managed.add("Car Reviews | Rejected");
		assertEquals(managed, sites(gp.getView(), R.id.expandableList));
	}

	/**
	 * Choosing media type Website keeps two of the publisher's four sites; the result screen's own
	 * search then narrows within that result only.
	 */
	@Test
	public void publisherAndManagerFilterSitesThenSearchTheResult() {
		Dashboard d = signIn(PUBLISHER);
		click(drawer(d, 1).getView(), R.id.btnfiltersitesandapps);
		FilterSearch filter = next(d, FilterSearch.class);
		// The client picker button stays hidden for a publisher; only the admin cases below use
		// it.
		assertEquals(View.GONE, filter.findViewById(R.id.imgclientanamelist).getVisibility());
		click(filter, R.id.imgbtnsitenapp);
		click(filter, R.id.radio_Website);
		click(filter, R.id.imgfilterapply);
		FilterResultSiteandApp result = next(filter, FilterResultSiteandApp.class);
		assertEquals(Arrays.asList("Paula's Recipes | Approved", "Garden Blog | Hold"), sites(root(result), R.id.expandableFilterList));
		search(root(result), R.id.edtfiltersearch, "garden", R.id.imgbtnsearchfiltersites);
		assertEquals(Arrays.asList("Garden Blog | Hold"), sites(root(result), R.id.expandableFilterList));

		d = signIn(MANAGER);
		click(drawer(d, 4).getView(), R.id.btnfiltersitesandapps);
		filter = next(d, FilterSearch.class);
		click(filter, R.id.radio_Rejectedsitenapp);
		click(filter, R.id.imgfilterapply);
		result = next(filter, FilterResultSiteandApp.class);
		assertEquals(Arrays.asList("Car Reviews | Rejected"), sites(root(result), R.id.expandableFilterList));
	}

	@Test
	public void siteFilterNeedsAChoiceClearsAllAndKeepsItsStatusWhenReopened() {
		Dashboard d = signIn(PUBLISHER);
		click(drawer(d, 1).getView(), R.id.btnfiltersitesandapps);
		FilterSearch filter = next(d, FilterSearch.class);
		// Applying with neither a status nor a media type chosen shows a toast and starts no
		// activity.
		click(filter, R.id.imgfilterapply);
		assertEquals("Please Select Status or Media Type", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());

		// a cleared status is not sent with the media type chosen after it
		click(filter, R.id.radio_Approvedsitenapp);
		// Clear drops the Approved choice, so the Website result below still holds Garden Blog,
		// which is on Hold.
		click(filter, R.id.btnclearfilter);
		click(filter, R.id.imgbtnsitenapp);
		click(filter, R.id.radio_Website);
		click(filter, R.id.imgfilterapply);
		FilterResultSiteandApp result = next(filter, FilterResultSiteandApp.class);
		assertEquals(Arrays.asList("Paula's Recipes | Approved", "Garden Blog | Hold"), sites(root(result), R.id.expandableFilterList));

		// reopened from a result, the filter keeps the status it shows checked
		click(filter, R.id.btnclearfilter);
		click(filter, R.id.imgbtnmediatype);
		click(filter, R.id.radio_Approvedsitenapp);
		click(filter, R.id.imgfilterapply);
		result = next(filter, FilterResultSiteandApp.class);
		assertEquals(PAULAS.subList(0, 1), sites(root(result), R.id.expandableFilterList));
		// Reopened from the result, the filter shows Approved still checked; adding Website then
		// changes nothing, because the only approved site is also a website.
		click(result, R.id.btnfiltersitesandappsshow);
		filter = next(result, FilterSearch.class);
		assertTrue(((RadioButton) filter.findViewById(R.id.radio_Approvedsitenapp)).isChecked());
		click(filter, R.id.imgbtnsitenapp);
		click(filter, R.id.radio_Website);
		click(filter, R.id.imgfilterapply);
		result = next(filter, FilterResultSiteandApp.class);
		assertEquals(PAULAS.subList(0, 1), sites(root(result), R.id.expandableFilterList));
	}

	@Test
	public void adminsListEverySiteWithItsClientAndSearchByName() {
		// ADMIN and ADOPS see the same six sites with their client names, and the same search
		// result.
		for (String[] user : new String[][] {ADMIN, ADOPS}) {
			Fragment list = drawer(signIn(user), 4);
			assertEquals(ALL_SITES, adminSites(list.getView(), R.id.expandableList));
			search(list.getView(), R.id.edtsearch, "car reviews", R.id.imgbtnsearchsites);
			assertEquals(ALL_SITES.subList(4, 5), adminSites(list.getView(), R.id.expandableList));
		}
	}

	@Test
	public void adminsFilterSitesByClientAndStatus() {
		Dashboard d = signIn(ADOPS);
		click(drawer(d, 4).getView(), R.id.btnfiltersitesandapps);
		FilterSearch filter = next(d, FilterSearch.class);
		// The client row is labelled with the client name and a number in parentheses; Carl Cars
		// owns only Car Reviews.
		pickClient(filter, "Carl", "Carl Cars - (108)");
		click(filter, R.id.imgfilterapply);
		ResAdminFiltSiteAndAppsMgmt result = next(filter, ResAdminFiltSiteAndAppsMgmt.class);
		assertEquals(ALL_SITES.subList(4, 5), adminSites(root(result), R.id.expandableFilterList));

		d = signIn(ADMIN);
		click(drawer(d, 4).getView(), R.id.btnfiltersitesandapps);
		filter = next(d, FilterSearch.class);
		// Status and client combine: Paula Publisher's only site under review is Recipe App.
		click(filter, R.id.radio_UnderReviewsitenapp);
		pickClient(filter, "Paula", "Paula Publisher - (101)");
		click(filter, R.id.imgfilterapply);
		result = next(filter, ResAdminFiltSiteAndAppsMgmt.class);
		assertEquals(ALL_SITES.subList(1, 2), adminSites(root(result), R.id.expandableFilterList));
	}

	@Test
	public void clearEmptiesTheFiltersClientList() {
		Dashboard d = signIn(ADMIN);
		click(drawer(d, 4).getView(), R.id.btnfiltersitesandapps);
		FilterSearch filter = next(d, FilterSearch.class);
		click(filter, R.id.imgclientanamelist);
		assertClearEmpties(filter, R.id.searchViewClient, R.id.listViewClient, "Carl", R.id.btnclearfilter);
	}

	/**
	 * Three lists are opened while the sign-in is valid, then the API is restarted so each later
	 * search fails; every list must then show no rows instead of keeping those of its earlier
	 * answer.
	 */
	@Test
	public void aSearchTheServerRefusesShowsNoRowsOfAnEarlierAnswer() throws Exception {
		List<String> none = new ArrayList<>();
		Dashboard d = signIn(PUBLISHER);
		// siteButton leaves the publisher's site fragment in mainContents, which gp picks up for
		// the search below.
		siteButton(d, PUBLISHER, 0, R.id.imgbtnadunit);
		List_site_unit units = next(d, List_site_unit.class);
		Fragment gp = d.getFragmentManager().findFragmentById(R.id.mainContents);
		click(gp.getView(), R.id.btnfiltersitesandapps);
		FilterSearch filter = next(d, FilterSearch.class);
		click(filter, R.id.radio_Approvedsitenapp);
		click(filter, R.id.imgfilterapply);
		FilterResultSiteandApp result = next(filter, FilterResultSiteandApp.class);
		FakeApi.start(); // forgets the sign-in, so each next call is answered 401
		search(gp.getView(), R.id.edtsearch, "recipe", R.id.imgbtnsearchsites);
		search(root(units), R.id.edtsearch, "side", R.id.imgbtnsearchsites);
		assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion reads the toast from the filter result's search and not the
		// one before it.
		ShadowToast.reset();
		search(root(result), R.id.edtfiltersearch, "paula", R.id.imgbtnsearchfiltersites);
		assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
		assertEquals(none, sites(gp.getView(), R.id.expandableList));
		assertEquals(none, adUnits(units));
		assertEquals(none, sites(root(result), R.id.expandableFilterList));

		// a search replaces the rows; the admin lists' scroll pages come after their first load, so search first
		d = signIn(ADMIN);
		Fragment list = drawer(d, 4);
		click(list.getView(), R.id.btnfiltersitesandapps);
		filter = next(d, FilterSearch.class);
		click(filter, R.id.radio_Rejectedsitenapp);
		click(filter, R.id.imgfilterapply);
		ResAdminFiltSiteAndAppsMgmt adminResult = next(filter, ResAdminFiltSiteAndAppsMgmt.class);
		search(list.getView(), R.id.edtsearch, "car", R.id.imgbtnsearchsites);
		search(root(adminResult), R.id.edtfiltersearch, "car", R.id.imgbtnsearchfiltersites);
		assertEquals(ALL_SITES.subList(4, 5), adminSites(root(adminResult), R.id.expandableFilterList));
		// Same restart; each failing search must also clear the single Car Reviews row the admin
		// result showed just before.
		FakeApi.start();
		search(list.getView(), R.id.edtsearch, "recipe", R.id.imgbtnsearchsites);
		ShadowToast.reset();
		search(root(adminResult), R.id.edtfiltersearch, "car", R.id.imgbtnsearchfiltersites);
		assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
		assertEquals(none, adminSites(list.getView(), R.id.expandableList));
		assertEquals(none, adminSites(root(adminResult), R.id.expandableFilterList));
	}

	@Test
	public void aSitesAdUnitsButtonOpensItsAdUnits() {
		// The first site's ad units as name | status | id | size; "side" matches only Sidebar box.
		List<String> recipes = Arrays.asList("Top banner | Approved | 801 | 728x90", "Sidebar box | Approved | 802 | 300x250");
		// All four groups reach the same first site, through drawer row 1 for the publisher and
		// row 4 for the others.
		for (String[] user : new String[][] {PUBLISHER, MANAGER, ADMIN, ADOPS}) {
			Dashboard d = signIn(user);
			siteButton(d, user, 0, R.id.imgbtnadunit);
			List_site_unit units = next(d, List_site_unit.class);
			assertEquals(recipes, adUnits(units));
			search(root(units), R.id.edtsearch, "side", R.id.imgbtnsearchsites);
			assertEquals(recipes.subList(1, 2), adUnits(units));
		}
	}

	/**
	 * Expected rows come from the seed through statsRows: days 0 to 0 is today alone, and -9 to -3
	 * a seven-day range, newest first.
	 */
	@Test
	public void aSitesStatsButtonShowsTodayThenTheChosenDates() throws Exception {
		LocalDate today = LocalDate.now();
		for (String[] user : new String[][] {PUBLISHER, MANAGER, ADMIN, ADOPS}) {
			// FilterCampaignReport takes the group from the stored sign-in
			Dashboard d = signInKept(user);
			siteButton(d, user, 1, R.id.imgbtnstat);
			SiteAndApps_Stats stats = next(d, SiteAndApps_Stats.class);
			// The second site in the list is expected to show the stats of seed site 702.
			assertEquals(statsRows("702", 0, 0), stats(stats));
			click(stats, R.id.imgbtnfiltersitenappreps);
			FilterCampaignReport filter = next(stats, FilterCampaignReport.class);
			// The from date starts at today, in the yyyy-mm-dd form that LocalDate.toString gives.
			assertEquals(today.toString(), ((EditText) filter.findViewById(R.id.edtfromdatecamprep)).getText().toString());
			pickDate(filter, R.id.edtfromdatecamprep, today.minusDays(9));
			pickDate(filter, R.id.edttodatecamprep, today.minusDays(3));
			click(filter, R.id.imgfilterapply);
			stats = next(filter, SiteAndApps_Stats.class);
			assertEquals(statsRows("702", -9, -3), stats(stats));
		}
	}

	/**
	 * Garden Blog, index 3 of the publisher's list, has neither ad units nor stats, so both
	 * screens show empty lists.
	 */
	@Test
	public void aSiteWithoutAdUnitsOrStatsShowsNoRows() {
		Dashboard d = signIn(PUBLISHER);
		siteButton(d, PUBLISHER, 3, R.id.imgbtnadunit);
		assertEquals(new ArrayList<String>(), adUnits(next(d, List_site_unit.class)));
		siteButton(d, PUBLISHER, 3, R.id.imgbtnstat);
		assertEquals(new ArrayList<String>(), stats(next(d, SiteAndApps_Stats.class)));
	}
}

/** What the site and report tests share: how a user reaches the screens, and the rows the screens show. */
abstract class SiteScreens extends AppTest {

	/** Opens a drawer row's screen and lets its first load finish (openDrawerRow's settle stops before it starts). */
	Fragment drawer(Dashboard d, int position) {
		Fragment f = openDrawerRow(d, position);
		settle();
		return f;
	}

	/** Signs in with "keep me signed in" ticked, so the sign-in is stored. */
	Dashboard signInKept(String[] user) {
		Login login = typeCredentials(user[0], user[1]);
		((CheckBox) login.findViewById(R.id.chkboxkeepsignin)).setChecked(true);
		click(login, R.id.btnlogincheck);
		return next(login, Dashboard.class);
	}

	/** Taps a button of a site's child row in the user's site list (GP_Fragment, or the admin list for 1 and 9). */
	void siteButton(Dashboard d, String[] user, int site, int button) {
		// Admin is decided by reference to the ADMIN or ADOPS arrays themselves, so an equal copy
		// of those credentials would count as not admin.
		boolean admin = user == ADMIN || user == ADOPS;
		// The publisher's site list is drawer row 1; every other group's is row 4.
		Fragment list = drawer(d, user == PUBLISHER ? 1 : 4);
		ExpandableListView sites = (ExpandableListView) list.getView().findViewById(R.id.expandableList);
		// The child view is built straight from the adapter with no convertView, so its button
		// works without expanding the group; child 0 of the chosen site is always used.
		sites.getExpandableListAdapter().getChildView(site, 0, true, null, sites).findViewById(button).performClick();
		settle();
		// The adapter type must match the group: AdminMyListAdapter for admins and any other type
		// for the rest.
		assertTrue(admin == (sites.getExpandableListAdapter() instanceof AdminMyListAdapter));
	}

	void pickClient(FilterSearch filter, String text, String row) {
		click(filter, R.id.imgclientanamelist);
		pick(filter, R.id.searchViewClient, R.id.listViewClient, text, row);
	}

	void search(View root, int edit, String text, int button) {
		((EditText) root.findViewById(edit)).setText(text);
		click(root, button);
	}

	/** Picks a date in the picker that a date field opens. */
	void pickDate(Activity a, int field, LocalDate date) {
		click(a, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0 while LocalDate's run 1 to 12; March 5 becomes
		// updateDate(year, 2, 5).
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		// Pressing the positive button writes the date into the field; settle lets that finish
		// before the next step.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * The decor view spans the whole window, so id lookups reach every view the activity shows.
	 */
	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Each row of the list becomes the texts of these cells joined by " | ", as the expected lists
	 * show.
	 */
	static List<String> sites(View root, int list) {
		return rows(root, list, R.id.heading, R.id.txtstatus);
	}

	static List<String> adminSites(View root, int list) {
		return rows(root, list, R.id.heading, R.id.txtadminclintname, R.id.txtstatus);
	}

	static List<String> adUnits(List_site_unit units) {
		return rows(root(units), R.id.expandablelistadsunit, R.id.txtadunitname, R.id.txtadunitstatus, R.id.txtadunitid,
				R.id.txtadunitsize);
	}

	static List<String> stats(SiteAndApps_Stats stats) {
		return rows(root(stats), R.id.explisttoshowstats, R.id.txtstatsdate, R.id.txtstatsimpressions, R.id.txtstatsecpm,
				R.id.txtstatsestrev);
	}

	/**
	 * A US locale keeps the dot as separator whatever the default locale; 3.5 gives "3.50".
	 */
	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** The seed's daily site stats of a site, a client and a partner (null: any). */
	static List<JSONObject> dailyStats(String site, String client, String partner) throws Exception {
		JSONObject seed = seed();
		JSONArray stats = seed.getJSONArray("siteStats"), sites = seed.getJSONArray("sites");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < stats.length(); i++) {
			JSONObject s = stats.getJSONObject(i);
			// A stat whose siteId matches no site keeps an empty owner, so it passes only when
			// client is null.
			String owner = "";
			// If a siteId appears twice in sites, the last match sets the owner.
			for (int k = 0; k < sites.length(); k++)
				if (sites.getJSONObject(k).getString("entry_id").equals(s.getString("siteId")))
					owner = sites.getJSONObject(k).getString("clientId");
			if ((site == null || site.equals(s.getString("siteId"))) && (client == null || client.equals(owner))
					&& (partner == null || partner.equals(s.getString("networkId"))))
				out.add(s);
		}
		return out;
	}

	/** A daily sum of the stats, for seed days to..from, newest first. */
	static List<double[]> sums(List<JSONObject> stats, String field, int from, int to) throws Exception {
		List<double[]> out = new ArrayList<>();
		// Days run from to down to from, newest first; from -9 and to -3 gives seven sums, for
		// days -3 down to -9.
		for (int day = to; day >= from; day--) {
			double sum = 0;
			// Each entry's array starts at its own firstDay, so day d is index d - firstDay; a day
			// outside an entry's array makes getDouble throw.
			for (JSONObject s : stats) sum += s.getJSONArray(field).getDouble(day - s.getInt("firstDay"));
			out.add(new double[] {sum});
		}
		return out;
	}

	/** The stats rows (date | impressions | eCPM | estimated revenue) of a site (null: all) for seed days to..from. */
	static List<String> statsRows(String site, int from, int to) throws Exception {
		List<JSONObject> stats = dailyStats(site, null, null);
		List<double[]> impressions = sums(stats, "impressions", from, to), revenue = sums(stats, "revenue", from, to);
		List<String> out = new ArrayList<>();
		// With no matching stats the result stays empty, even though sums still produced a zero
		// for each day.
		for (int i = 0; !stats.isEmpty() && i < impressions.size(); i++) {
			long imp = (long) impressions.get(i)[0];
			double rev = revenue.get(i)[0];
			// Impressions are cut to a whole number; eCPM is revenue per thousand impressions,
			// zero with none, so 2.5 over 5000 gives 0.50; row i is dated today plus to - i,
			// matching the newest-first sums.
			out.add(LocalDate.now().plusDays(to - i) + " | " + imp + " | " + money(imp == 0 ? 0 : rev / imp * 1000) + " | " + money(rev));
		}
		return out;
	}
}
