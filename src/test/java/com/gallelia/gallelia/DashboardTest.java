/*
 * Drives sign-in, the drawer, the role switch and the home and admin dashboards under Robolectric,
 * and checks what they show against figures recomputed from the seed JSON. Each test signs in with
 * an AppTest helper, reads the fragment in R.id.mainContents through shown(Dashboard), and reads
 * its views by id. Seed wraps seed(): owned() turns client ids into campaign or site ids, and
 * sum() adds one daily stats field of those records over an inclusive date range. fourPeriods()
 * gives the today, yesterday, month-to-date and last-month ranges that those sums use. The "mypre"
 * preferences hold the kept sign-in, so a test clears them before the next user signs in, or
 * checks that Logout emptied them.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gallelia.campaign.campaigntransaction.CampaignTransaction;
import com.gallelia.campaignreport.CampaignAllReport;
import com.gallelia.siteandapp.sitereport.SiteAndAppsAllReport;
import com.gallelia.siteandapps.siteandappstransaction.SiteAndAppTransactions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** J2-J6 and J14: keep me signed in, the drawer and its menus, role switch, home and admin dashboards, Home buttons. */
public class DashboardTest extends AppTest {
	/**
	 * The order matters: index u is matched against FIRST_NAMES[u], and indexes 4 and 5 (ADMIN,
	 * ADOPS) are the users that expect the admin dashboard and share menus[4].
	 */
	static final String[][] USERS = {PUBLISHER, ADVERTISER, AGENCY, MANAGER, ADMIN, ADOPS};
	/**
	 * Runs in parallel with USERS: each entry is the first name that R.id.txtclientname must show
	 * for the user at the same index.
	 */
	static final String[] FIRST_NAMES = {"Paula", "Adam", "Agnes", "Manuel", "Ada", "Otto"};

	@Test
	public void keepMeSignedInReopensTheDashboardSignedInAgain() {
		for (int u = 0; u < USERS.length; u++) {
			signInKeeping(USERS[u]);
			// Login opened with an empty Intent has only the saved preferences to go on, so it
			// must start the dashboard without any input from the test.
			Login reopened = open(Login.class, new Intent());
			Intent started = shadowOf(reopened).peekNextStartedActivity();
			// The token forwarded from the kept sign-in is the empty string, so the dashboard has
			// to work without a real token.
			assertEquals("", started.getStringExtra("tokenid"));
			Dashboard d = next(reopened, Dashboard.class);
			assertEquals(FIRST_NAMES[u], text(d.getWindow().getDecorView(), R.id.txtclientname));
			// u >= 4 picks out ADMIN and ADOPS. Their home screen is AdopsDashboard, and every
			// other group gets FB_Fragment.
			assertEquals(u >= 4 ? AdopsDashboard.class : FB_Fragment.class, shown(d).getClass());
			// Clears the kept sign-in so the next iteration's signInKeeping starts without the
			// previous user's saved credentials.
			prefs().edit().clear().commit();
		}
	}

	@Test
	public void aDashboardOpenedWithoutATokenSignsInAgain() {
		signInKeeping(AGENCY);
		// as a Home button sends it from a screen that holds no token
		Dashboard d = open(Dashboard.class, new Intent().putExtra("fullname", "Agnes Agency"));
		assertEquals("Agnes", text(d.getWindow().getDecorView(), R.id.txtclientname));
		assertEquals(FB_Fragment.class, shown(d).getClass());
	}

	@Test
	public void reopeningWithoutKeepOrWithAStalePasswordShowsLogin() {
		signIn(ADVERTISER);
		// A plain signIn does not tick keep-me-signed-in, so reopening Login must start no
		// activity at all.
		assertNull(shadowOf(open(Login.class, new Intent())).getNextStartedActivity());

		signInKeeping(ADVERTISER);
		// The saved password no longer matches the server's. Login still forwards to Dashboard,
		// which then toasts, sends the user back to Login and wipes the saved username.
		prefs().edit().putString("password", "changed-elsewhere").commit();
		Dashboard d = next(open(Login.class, new Intent()), Dashboard.class);
		assertEquals("Your password is changed please relogin..!!", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertNull(prefs().getString("username", null));
	}

	@Test
	public void eachGroupSeesItsMenuAndEachRowOpensItsScreen() {
		// Each menu alternates a row label with the fragment class that the row should show. null
		// marks rows that do something other than swap the fragment (Logout, the role switch), and
		// these rows are skipped by the open loop. There are five menus for six users because
		// ADMIN and ADOPS share the last one.
		Object[][] menus = {
				{"Dashboard", FB_Fragment.class, "Sites & Apps Management", GP_Fragment.class,
						"Sites & Apps Report", SiteAndAppsAllReport.class, "Sites & Apps Transaction", SiteAndAppTransactions.class,
						"Logout", null, "Become an Advertiser", null},
				{"Dashboard", FB_Fragment.class, "Campaign Management", TB_Fragment.class,
						"Campaign Report", CampaignAllReport.class, "Campaign Transaction", CampaignTransaction.class,
						"Logout", null, "Become a Publisher", null},
				{"Dashboard", FB_Fragment.class, "Advertisers", AdvertiserList.class, "Campaign Management", TB_Fragment.class,
						"Campaign Report", CampaignAllReport.class, "Campaign Transaction", CampaignTransaction.class,
						"Logout", null},
				{"Dashboard", FB_Fragment.class, "Campaign Management", TB_Fragment.class,
						"Campaign Report", CampaignAllReport.class, "Campaign Transaction", CampaignTransaction.class,
						"Sites & Apps Management", GP_Fragment.class, "Sites & Apps Report", SiteAndAppsAllReport.class,
						"Logout", null},
				{"Dashboard", AdopsDashboard.class, "Campaign Management", TB_CampaignManagement_FR.class,
						"Campaign Report", AdminCampReportFragment.class, "Campaign Transaction", AdminCampTransaction.class,
						"Sites & Apps Management", Admin_SiteAndAppsMgmt.class, "Sites & Apps Report", AdminSiteAndAppsReport.class,
						"Logout", null}};
		for (int u = 0; u < USERS.length; u++) {
			// Math.min maps u = 5 (ADOPS) onto menus[4], the same menu as ADMIN.
			Object[] menu = menus[Math.min(u, 4)];
			Dashboard d = signInKeeping(USERS[u]);
			ListView list = (ListView) d.findViewById(R.id.drawerlist);
			List<String> rows = new ArrayList<>();
			// Each label is read from a row view built by the adapter itself, so the check covers
			// what is drawn, not only the backing list.
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				rows.add(text(list.getAdapter().getView(i, null, list), R.id.txtlistname));
			List<String> expected = new ArrayList<>();
			// Labels sit at the even indexes of menu, hence the step of 2.
			for (int i = 0; i < menu.length; i += 2) expected.add((String) menu[i]);
			assertEquals(expected, rows);
			// Row i's class is at menu[2 * i + 1]. For example, row 1 of the publisher menu maps
			// to menu[3], GP_Fragment. The row label is the assertion message, so a failure names
			// the row.
			for (int i = 0; i < rows.size(); i++)
				if (menu[2 * i + 1] != null)
					assertEquals(rows.get(i), menu[2 * i + 1], openDrawerRow(d, i).getClass());

			// Logout must start Login with FLAG_ACTIVITY_CLEAR_TOP and leave the preferences
			// empty. Reopening Login with that same intent then starts nothing, which shows the
			// kept sign-in is gone.
			openDrawerRow(d, rows.indexOf("Logout"));
			Intent login = shadowOf(d).getNextStartedActivity();
			assertEquals(Login.class.getName(), login.getComponent().getClassName());
			assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertTrue(prefs().getAll().isEmpty());
			assertNull(shadowOf(open(Login.class, login)).getNextStartedActivity());
		}
	}

	@Test
	public void lastRowAsksToSwitchRoleAndShowsTheServersMessage() {
		Dashboard d = signIn(PUBLISHER);
		// Row 5 is the last row of the publisher and advertiser menus. The second tap gets the
		// "already pending" text, so the first request must be remembered between taps.
		openDrawerRow(d, 5);
		assertEquals("Your request to become an advertiser has been sent to Manuel Manager",
				ShadowToast.getTextOfLatestToast());
		openDrawerRow(d, 5);
		assertEquals("Your request to become an advertiser is already pending", ShadowToast.getTextOfLatestToast());

		openDrawerRow(signIn(ADVERTISER), 5);
		assertEquals("Your request to become a publisher has been sent to our support team",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeDashboardShowsEachGroupsFiguresFromItsClients() throws Exception {
		Seed seed = new Seed();
		// user, clients whose campaigns and sites count, manager shown, credit balance, campaign and site sections
		Object[][] cases = {
				{PUBLISHER, ids(101), "Manuel Manager", "0.00", false, true},
				{ADVERTISER, ids(102), "Yet to be assigned", "3229.25", true, false},
				{AGENCY, ids(102, 103, 107, 108), "Manuel Manager", "8949.25", true, false},
				{MANAGER, ids(101, 103, 104, 107, 108), "Yet to be assigned", "5720.00", true, true}};
		// Expected figures are rebuilt per case: owned() maps the client ids to campaign and site
		// ids, then sum() adds campaign "spend" and site "revenue" over each period, formatted by
		// shown(double).
		for (Object[] c : cases) {
			Dashboard d = signIn((String[]) c[0]);
			View v = shown(d).getView();
			Set<Integer> clients = (Set<Integer>) c[1];
			assertEquals(c[2], text(d.getWindow().getDecorView(), R.id.txtclientnamesmall));
			// The email in the header is the sign-in address, element 0 of the user array.
			assertEquals(((String[]) c[0])[0], text(d.getWindow().getDecorView(), R.id.txtclientemailaddress));
			// c[4] and c[5] say whether the campaign and site sections are visible. For example,
			// PUBLISHER shows only the site section and MANAGER shows both.
			assertEquals(c[4], v.findViewById(R.id.linmainlayoutwindow).getVisibility() == View.VISIBLE);
			assertEquals(c[5], v.findViewById(R.id.linsecondlayoutwindow).getVisibility() == View.VISIBLE);
			Set<String> campaigns = seed.owned("campaigns", "campaignId", clients);
			Set<String> sites = seed.owned("sites", "productId", clients);
			int[] campaignFields = {R.id.txttodayval, R.id.txtyesterdayval, R.id.txtthismonthval, R.id.txtlastmonthval};
			int[] siteFields = {R.id.txtsectodatval, R.id.txtsecyesterdayval, R.id.txtsecforthismonthval,
					R.id.txtsecforlastmonthval};
			// Period index p lines up with both field arrays: 0 today, 1 yesterday, 2 this month
			// to today, 3 last month.
			LocalDate[][] periods = fourPeriods();
			for (int p = 0; p < 4; p++) {
				assertEquals(shown(seed.sum("campaignStats", "campaignId", campaigns, "spend", periods[p])),
						text(v, campaignFields[p]));
				assertEquals(shown(seed.sum("siteStats", "siteId", sites, "revenue", periods[p])), text(v, siteFields[p]));
			}
			assertEquals("Credit Balance $ " + c[3], text(v, R.id.txtshowrevenue));
		}
	}

	@Test
	public void adminDashboardShowsThePlatformsFiguresForThisMonth() throws Exception {
		Seed seed = new Seed();
		// All eight client ids, so the platform totals cover every site and campaign in the seed.
		Set<Integer> all = ids(101, 102, 103, 104, 105, 106, 107, 108);
		Set<String> sites = seed.owned("sites", "productId", all), campaigns = seed.owned("campaigns", "campaignId", all);
		// Admin figures cover this month to today, index 2 of fourPeriods().
		LocalDate[] month = fourPeriods()[2];
		double requests = seed.sum("siteStats", "siteId", sites, "requests", month);
		double fill = seed.sum("siteStats", "siteId", sites, "impressions", month);
		double siteRevenue = seed.sum("siteStats", "siteId", sites, "advertiserRevenue", month);
		// Total impressions are site "impressions" (also the fill count) plus campaign
		// "impressions".
		double total = fill + seed.sum("campaignStats", "campaignId", campaigns, "impressions", month);
		// Revenue is site "advertiserRevenue" plus campaign "spend". Profit then takes away site
		// "revenue" and campaign "sspRevenue".
		double revenue = siteRevenue + seed.sum("campaignStats", "campaignId", campaigns, "spend", month);
		double profit = revenue - seed.sum("siteStats", "siteId", sites, "revenue", month)
				- seed.sum("campaignStats", "campaignId", campaigns, "sspRevenue", month);
		// Default-locale DecimalFormat with grouping and at most two fraction digits, so trailing
		// zeros are dropped. For example, round(12.5) gives "$12.5".
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		for (String[] user : new String[][] {ADMIN, ADOPS}) {
			Dashboard d = signIn(user);
			View v = shown(d).getView();
			assertEquals("$" + df.format(round(revenue)), text(v, R.id.txtrevadops));
			// eCPM is revenue per thousand total impressions, and RPM is site advertiser revenue
			// per thousand requests. Each value is rounded to two decimals before formatting.
			assertEquals("$" + df.format(round(revenue / total * 1000)), text(v, R.id.txtecpmvalueadops));
			assertEquals("$" + df.format(round(siteRevenue / requests * 1000)), text(v, R.id.txtrpmvaladops));
			assertEquals("$" + df.format(round(profit)), text(v, R.id.txtprofitgval));
			// The expected fill rate is formatted, stripped of grouping commas, parsed and
			// formatted again. For example, 62.3456 becomes "62.35", then 62.35, then "62.35%".
			assertEquals(df.format(Double.parseDouble(df.format(fill / requests * 100).replace(",", ""))) + "%",
					text(v, R.id.txtfillrateval));
			assertEquals(df.format(total), text(v, R.id.txttotalimprval));
			assertEquals(df.format(requests), text(v, R.id.txtrequestreceivedval));
			// Only today's site revenue is checked in the admin site section.
			assertEquals(shown(seed.sum("siteStats", "siteId", sites, "revenue", fourPeriods()[0])),
					text(v, R.id.txtsectodatval));
			assertEquals("Credit Balance $ 8949.25", text(v, R.id.txtshowrevenue));
			assertEquals("Yet to be assigned", text(d.getWindow().getDecorView(), R.id.txtclientnamesmall));
		}
	}

	@Test
	public void homeButtonsOfOtherScreensBringTheDashboardBack() {
		String[][] users = {ADVERTISER, ADMIN};
		// u 0 is ADVERTISER and u 1 is ADMIN. Their drawers hold 6 and 7 rows, matching menus[1]
		// and menus[4].
		for (int u = 0; u < 2; u++) {
			Dashboard d = signIn(users[u]);
			click(shown(d).getView(), R.id.imgbtnaccount);
			Intent account = shadowOf(d).getNextStartedActivity();

			// another screen's Home button passes only the token and name: the Dashboard takes the rest from the sign-in
			AccountInfo info = open(AccountInfo.class, account);
			// AccountInfo's Home button starts a new Dashboard. That dashboard must rebuild the
			// right home fragment and drawer for the signed-in group.
			click(info, R.id.imgbtnhome);
			Dashboard home = next(info, Dashboard.class);
			assertEquals(u == 0 ? FB_Fragment.class : AdopsDashboard.class, shown(home).getClass());
			assertEquals(u == 0 ? 6 : 7, ((ListView) home.findViewById(R.id.drawerlist)).getAdapter().getCount());
			// The back button finishes AccountInfo.
			click(info, R.id.imgbtnbackbtn);
			assertTrue(info.isFinishing());
		}

		// a list's Home button puts the home dashboard back with only the token, name and email
		Dashboard d = signIn(ADVERTISER);
		// Row 1 of the advertiser menu is Campaign Management. Its Home button must put
		// FB_Fragment back in the same activity, with the site section hidden and the advertiser's
		// credit balance.
		click(openDrawerRow(d, 1).getView(), R.id.imgbtnhome);
		Fragment home = shown(d);
		assertEquals(FB_Fragment.class, home.getClass());
		assertEquals(View.GONE, home.getView().findViewById(R.id.linsecondlayoutwindow).getVisibility());
		assertEquals("Credit Balance $ 3229.25", text(home.getView(), R.id.txtshowrevenue));
	}

	// ---- helpers ----

	private Dashboard signInKeeping(String[] user) {
		// Ticking keep-me-signed-in before the login tap makes the sign-in persist in the
		// preferences. The method returns the Dashboard that Login started.
		Login login = typeCredentials(user[0], user[1]);
		((CheckBox) login.findViewById(R.id.chkboxkeepsignin)).setChecked(true);
		click(login, R.id.btnlogincheck);
		return next(login, Dashboard.class);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE. "mypre" is the file the tests read and clear.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mypre", 0);
	}

	private static Fragment shown(Dashboard d) {
		// The dashboard's current screen is whichever fragment occupies R.id.mainContents.
		return d.getFragmentManager().findFragmentById(R.id.mainContents);
	}

	private static Set<Integer> ids(Integer... ids) {
		// A set, so owned() can test membership of each record's clientId.
		return new HashSet<>(Arrays.asList(ids));
	}

	/** Today, yesterday, this month to today, last month. */
	static LocalDate[][] fourPeriods() {
		// now() is read once so all four ranges share the same today. The ranges are inclusive at
		// both ends. For example, on the 15th, this month runs from the 1st to the 15th, and last
		// month runs from its 1st to the day before this month's 1st.
		LocalDate t = LocalDate.now();
		return new LocalDate[][] {{t, t}, {t.minusDays(1), t.minusDays(1)}, {t.withDayOfMonth(1), t},
				{t.minusMonths(1).withDayOfMonth(1), t.withDayOfMonth(1).minusDays(1)}};
	}

	/** A dashboard amount as the screens show it: "$ " and at most two decimals of the server's two-decimal text. */
	private static String shown(double amount) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		// Locale.US makes "%.2f" use a dot, so parseFloat accepts it. DecimalFormat then drops
		// trailing zeros and groups digits. For example, 1234.5 gives "1234.50", then 1234.5f,
		// then "$ 1,234.5" in a US default locale.
		return "$ " + df.format(Float.parseFloat(String.format(Locale.US, "%.2f", amount)));
	}

	private static double round(double v) {
		// Same two-decimal rounding as shown(double), but kept as a double for the caller to
		// format.
		return Double.parseDouble(String.format(Locale.US, "%.2f", v));
	}

	/** The stand-in's seed data, for the sums the screens should show. */
	static class Seed {
		/**
		 * The parsed seed. owned() and sum() only read it.
		 */
		final JSONObject json;

		Seed() throws Exception {
			json = seed();
		}

		/**
		 * Collects the key value, as a string, of every entry in section whose clientId is in
		 * clients. An empty clients set gives an empty result.
		 */
		Set<String> owned(String section, String key, Set<Integer> clients) throws Exception {
			Set<String> ids = new HashSet<>();
			JSONArray list = json.getJSONArray(section);
			for (int i = 0; i < list.length(); i++)
				if (clients.contains(list.getJSONObject(i).getInt("clientId"))) ids.add(list.getJSONObject(i).getString(key));
			return ids;
		}

		/** Sum of a daily stats field of the records keyed by ids, over the days from..to. */
		double sum(String section, String key, Set<String> ids, String field, LocalDate... fromTo) throws Exception {
			double total = 0;
			JSONArray list = json.getJSONArray(section);
			for (int i = 0; i < list.length(); i++) {
				JSONObject s = list.getJSONObject(i);
				// Records not owned by the chosen ids are skipped, so an empty id set sums to 0.
				if (!ids.contains(s.getString(key))) continue;
				JSONArray days = s.getJSONArray(field);
				for (int k = 0; k < days.length(); k++) {
					// Element k of a record's daily array is the day today + firstDay + k. For
					// example, with firstDay -39, k = 39 is today.
					LocalDate d = LocalDate.now().plusDays(s.getInt("firstDay") + k);
					// Both ends are included, and only fromTo[0] and fromTo[1] are read, so
					// callers pass at least two dates (the same date twice for a single day).
					if (!d.isBefore(fromTo[0]) && !d.isAfter(fromTo[1])) total += days.getDouble(k);
				}
			}
			return total;
		}
	}
}
