// Stand-in for the ad platform's API server: the home dashboard, admin dashboard and graph calls (see FakeApi).
// Figures are sums of the seed's daily stats of the signed-in user's clients (see clients()):
// - campaign spend (advertiserEstimatedEarning, dashboardAgencySpend): campaignStats.spend of their campaigns;
// - site earnings (estimatedearning): siteStats.revenue of their sites' ad units;
// - credit balance (campaign/available/amount): their campaignTransactions, credit notes (type 5) minus debit
//   notes (type 6);
// for today, yesterday, this month (1st to today) and last month (whole month, as far as the seed goes).
// Period codes in paths: 1 today, 2 yesterday, 3 last 7 days, 4 this month, 5 last month, 6 fromDate..toDate.
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class DashboardCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (r.path) {
			case "estimatedearning":
				return siteEarnings(api, r.user);
			case "advertiserEstimatedEarning":
			case "dashboardAgencySpend":
				return campaignSpend(api, r.user);
			case "campaign/available/amount":
				return balance(api, r.user);
			case "publisher/wantpublisheroradvertiser":
				return roleRequest(api, r);
		}
		switch (seg[0]) {
			case "totalAcMangPerformance":
				return seg.length == 3 ? performance(api, r, seg[1], seg[2]) : null;
			case "advertiserStatsDetail":
			case "dashboardAgencyAnalysis":
				return seg.length == 2 ? campaignGraph(api, r, seg[1]) : null;
			default:
				return null;
		}
	}

	// ---- scope and sums ----

	/** The user's clients: itself, an agency's advertisers, an account manager's clients, everyone for groups 1, 9. */
	static Set<Integer> clients(FakeApi api, JSONObject user) throws Exception {
		return api.clients(user);
	}

	/** Ids (field key) of the records of a section that belong to the clients. */
	static Set<String> owned(FakeApi api, String section, String key, Set<Integer> clients) throws Exception {
		Set<String> ids = new HashSet<>();
		JSONArray list = api.list(section);
		for (int i = 0; i < list.length(); i++)
			if (clients.contains(list.getJSONObject(i).getInt("clientId"))) ids.add(list.getJSONObject(i).getString(key));
		return ids;
	}

	/** Sum of a daily field over the stats records whose key is in ids, for the days from..to. */
	static double sum(FakeApi api, String section, String key, Set<String> ids, String field, LocalDate from, LocalDate to)
			throws Exception {
		LocalDate today = LocalDate.now();
		double total = 0;
		JSONArray list = api.list(section);
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			if (!ids.contains(s.getString(key))) continue;
			JSONArray days = s.getJSONArray(field);
			for (int k = 0; k < days.length(); k++) {
				LocalDate d = today.plusDays(s.getInt("firstDay") + k);
				if (!d.isBefore(from) && !d.isAfter(to)) total += days.getDouble(k);
			}
		}
		return total;
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** from and to of a period code (see the head of this file). */
	static LocalDate[] period(String code, FakeApi.Req r) {
		LocalDate today = LocalDate.now();
		switch (code) {
			case "1": return new LocalDate[] {today, today};
			case "2": return new LocalDate[] {today.minusDays(1), today.minusDays(1)};
			case "3": return new LocalDate[] {today.minusDays(6), today};
			case "4": return new LocalDate[] {today.withDayOfMonth(1), today};
			case "5": return new LocalDate[] {today.minusMonths(1).withDayOfMonth(1), today.withDayOfMonth(1).minusDays(1)};
			case "6":
				DateTimeFormatter f = DateTimeFormatter.ofPattern("y-M-d");
				return new LocalDate[] {LocalDate.parse(r.q("fromDate"), f), LocalDate.parse(r.q("toDate"), f)};
			default: return null;
		}
	}

	/** The four dashboard figures of a daily field: today, yesterday, this month, last month. */
	static String fourPeriods(FakeApi api, String section, String key, Set<String> ids, String field) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String code : new String[] {"1", "2", "4", "5"}) {
			LocalDate[] p = period(code, null);
			if (sb.length() > 0) sb.append(',');
			sb.append(money(sum(api, section, key, ids, field, p[0], p[1])));
		}
		return sb.toString();
	}

	// ---- the calls ----

	/** estimatedearning: header, then "earning" and the four site-earning sums (FB_Fragment reads fields 1..4). */
	FakeApi.Res siteEarnings(FakeApi api, JSONObject user) throws Exception {
		Set<String> sites = owned(api, "sites", "productId", clients(api, user));
		return FakeApi.ok("type,today,yesterday,thisMonth,lastMonth\nearning,"
				+ fourPeriods(api, "siteStats", "siteId", sites, "revenue") + "\n");
	}

	/** advertiserEstimatedEarning / dashboardAgencySpend: header, then the four campaign-spend sums. */
	FakeApi.Res campaignSpend(FakeApi api, JSONObject user) throws Exception {
		Set<String> campaigns = owned(api, "campaigns", "campaignId", clients(api, user));
		return FakeApi.ok("today,yesterday,thisMonth,lastMonth\n"
				+ fourPeriods(api, "campaignStats", "campaignId", campaigns, "spend") + "\n");
	}

	/** campaign/available/amount: credit notes minus debit notes of the clients' campaign transactions, one line. */
	FakeApi.Res balance(FakeApi api, JSONObject user) throws Exception {
		Set<Integer> clients = clients(api, user);
		double amount = 0;
		JSONArray list = api.list("campaignTransactions");
		for (int i = 0; i < list.length(); i++) {
			JSONObject t = list.getJSONObject(i);
			if (!clients.contains(t.getInt("clientId"))) continue;
			if (t.getString("type").equals("5")) amount += t.getDouble("amount");
			if (t.getString("type").equals("6")) amount -= t.getDouble("amount");
		}
		return FakeApi.ok(new JSONObject().put("amount", money(amount)).toString());
	}

	/**
	 * totalAcMangPerformance/{client group}/{period}: the admin dashboard's figures over the stats of the user's
	 * clients of that group, for the period:
	 *   requests = sum of siteStats.requests; fillImpression = sum of siteStats.impressions;
	 *   totalImpression = fillImpression + sum of campaignStats.impressions (sites' and campaigns' impressions);
	 *   clicks = sum of campaignStats.clicks;
	 *   revenue = sum of siteStats.advertiserRevenue + sum of campaignStats.spend (what advertisers paid);
	 *   profit = revenue - sum of siteStats.revenue (publishers' share) - sum of campaignStats.sspRevenue (partners');
	 *   eCPM = revenue / totalImpression * 1000; RPM = sum of siteStats.advertiserRevenue / requests * 1000.
	 * Two lines of nine fields: the names, then the values; the last field (the period) is one the app skips.
	 */
	FakeApi.Res performance(FakeApi api, FakeApi.Req r, String group, String code) throws Exception {
		LocalDate[] p;
		try {
			p = period(code, r);
		} catch (Exception e) {
			return FakeApi.message(400, "Bad dates");
		}
		if (p == null) return FakeApi.message(400, "Unknown period " + code);
		Set<Integer> clients = new HashSet<>();
		for (int id : clients(api, r.user))
			if (api.userById(id).getString("groupid").equals(group)) clients.add(id);
		Set<String> sites = owned(api, "sites", "productId", clients);
		Set<String> campaigns = owned(api, "campaigns", "campaignId", clients);
		double requests = sum(api, "siteStats", "siteId", sites, "requests", p[0], p[1]);
		double fill = sum(api, "siteStats", "siteId", sites, "impressions", p[0], p[1]);
		double siteRevenue = sum(api, "siteStats", "siteId", sites, "advertiserRevenue", p[0], p[1]);
		double payout = sum(api, "siteStats", "siteId", sites, "revenue", p[0], p[1]);
		double total = fill + sum(api, "campaignStats", "campaignId", campaigns, "impressions", p[0], p[1]);
		double clicks = sum(api, "campaignStats", "campaignId", campaigns, "clicks", p[0], p[1]);
		double revenue = siteRevenue + sum(api, "campaignStats", "campaignId", campaigns, "spend", p[0], p[1]);
		double profit = revenue - payout - sum(api, "campaignStats", "campaignId", campaigns, "sspRevenue", p[0], p[1]);
		double ecpm = total == 0 ? 0 : revenue / total * 1000;
		double rpm = requests == 0 ? 0 : siteRevenue / requests * 1000;
		return FakeApi.ok("revenue,ecpm,rpm,profit,totalImpression,clicks,fillImpression,request,period\n"
				+ money(revenue) + "," + money(ecpm) + "," + money(rpm) + "," + money(profit) + "," + (long) total + ","
				+ (long) clicks + "," + (long) fill + "," + (long) requests + "," + p[0] + "/" + p[1] + "\n");
	}

	/**
	 * advertiserStatsDetail/{period} and dashboardAgencyAnalysis/{period}: one line per day of the period, oldest
	 * first, with the spend, impressions and clicks of the user's clients' campaigns and their total budget.
	 */
	FakeApi.Res campaignGraph(FakeApi api, FakeApi.Req r, String code) throws Exception {
		LocalDate[] p;
		try {
			p = period(code, r);
		} catch (Exception e) {
			return FakeApi.message(400, "Bad dates");
		}
		if (p == null) return FakeApi.message(400, "Unknown period " + code);
		Set<Integer> clients = clients(api, r.user);
		Set<String> campaigns = owned(api, "campaigns", "campaignId", clients);
		double budget = 0;
		JSONArray list = api.list("campaigns");
		for (int i = 0; i < list.length(); i++)
			if (campaigns.contains(list.getJSONObject(i).getString("campaignId")))
				budget += list.getJSONObject(i).getDouble("campaignTotalBudget");
		StringBuilder sb = new StringBuilder("reportdate,total_spend,total_imprsn,clicks,campaignBudget\n");
		for (LocalDate d = p[0]; !d.isAfter(p[1]) && ChronoUnit.DAYS.between(p[0], d) < 366; d = d.plusDays(1)) {
			sb.append(d).append(',').append(money(sum(api, "campaignStats", "campaignId", campaigns, "spend", d, d)))
					.append(',').append((long) sum(api, "campaignStats", "campaignId", campaigns, "impressions", d, d))
					.append(',').append((long) sum(api, "campaignStats", "campaignId", campaigns, "clicks", d, d))
					.append(',').append(money(budget)).append('\n');
		}
		return FakeApi.ok(sb.toString());
	}

	/** publisher/wantpublisheroradvertiser?role=a|p: records the request to become an advertiser (a) or publisher (p). */
	FakeApi.Res roleRequest(FakeApi api, FakeApi.Req r) throws Exception {
		String role = r.q("role").equals("a") ? "advertiser" : r.q("role").equals("p") ? "publisher" : null;
		if (role == null) return FakeApi.message(400, "Unknown role");
		JSONObject u = r.user;
		String article = role.equals("advertiser") ? "an " : "a ";
		if (u.getString("subgroupId").equals(role.equals("advertiser") ? "2" : "1"))
			return FakeApi.message(200, "You are already " + article + role);
		if (u.optString("roleRequest").equals(role))
			return FakeApi.message(200, "Your request to become " + article + role + " is already pending");
		u.put("roleRequest", role);
		JSONObject manager = api.userById(u.getInt("accountManager"));
		return FakeApi.message(200, "Your request to become " + article + role + " has been sent to "
				+ (manager == null ? "our support team" : FakeApi.fullName(manager)));
	}
}
