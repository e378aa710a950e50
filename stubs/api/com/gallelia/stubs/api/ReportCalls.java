// Stand-in for the ad platform's API server: the campaign transaction and campaign report calls (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class ReportCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (seg[0]) {
			case "campaign":
				return r.path.equals("campaign/transactions") ? transactions(api, r) : null;
			case "campaing":
				return r.path.equals("campaing/dropdownlist") ? campaignList(api, r) : null;
			case "userWiseCampaignReport":
			case "agencyCampaignReport":
			case "advertiserCampaignReport":
				return report(api, r, seg);
			default:
				return null;
		}
	}

	/** The client ids the signed-in user may see, or null for all (admin, ad-ops). */
	static Set<Integer> clientsOf(FakeApi api, JSONObject u) throws Exception {
		String group = u.getString("groupid");
		if (group.equals("1") || group.equals("9")) return null;
		return api.clients(u);
	}

	/** A request's id filter: empty, "0" and "null" mean none. */
	static String idFilter(String v) {
		return v == null || v.isEmpty() || v.equals("0") || v.equals("null") ? "" : v;
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** Credit notes (type 5) and debit notes (type 6), newest first, each with its client's running balance. */
	FakeApi.Res transactions(FakeApi api, FakeApi.Req r) throws Exception {
		JSONObject body = r.json();
		Set<Integer> scope = clientsOf(api, r.user);
		String type = body.optString("typeId"), client = idFilter(body.optString("userId"));
		LocalDate from = FakeApi.day(body.optString("fromDateString")), to = FakeApi.day(body.optString("toDateString"));
		JSONArray all = api.list("campaignTransactions");
		List<JSONObject> sorted = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) sorted.add(all.getJSONObject(i));
		sorted.sort((a, b) -> a.optInt("day") != b.optInt("day") ? a.optInt("day") - b.optInt("day")
				: a.optString("entryId").compareTo(b.optString("entryId")));
		Map<Integer, Double> balances = new HashMap<>();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : sorted) {
			int clientId = t.getInt("clientId");
			boolean credit = t.getString("type").equals("5");
			double amount = t.getDouble("amount");
			double balance = round(balances.getOrDefault(clientId, 0.0) + (credit ? amount : -amount));
			balances.put(clientId, balance);
			LocalDate date = LocalDate.parse(FakeApi.date(t.getInt("day")));
			if (scope != null && !scope.contains(clientId)) continue;
			if (!client.isEmpty() && !client.equals(String.valueOf(clientId))) continue;
			if (!type.isEmpty() && !type.equals(t.getString("type"))) continue;
			if (from != null && date.isBefore(from) || to != null && date.isAfter(to)) continue;
			JSONObject u = api.userById(clientId);
			rows.add(0, new JSONObject().put("entryId", t.getString("entryId")).put("userId", String.valueOf(clientId))
					.put("firstName", u.getString("first_name")).put("trnsTimeDate", date + " 10:00:00")
					.put("debit", credit ? 0 : amount).put("credit", credit ? amount : 0).put("balance", balance));
		}
		int start = Integer.parseInt(body.optString("startIndex", "0")), max = Integer.parseInt(body.optString("maxIndex", "50"));
		JSONArray records = new JSONArray();
		for (int i = start; i < rows.size() && i < start + max; i++) records.put(rows.get(i));
		return FakeApi.ok(new JSONObject().put("records", records).put("totalCount", rows.size()));
	}

	/** The user's campaigns whose name holds searchText, for the admin report filter. */
	FakeApi.Res campaignList(FakeApi api, FakeApi.Req r) throws Exception {
		Set<Integer> scope = clientsOf(api, r.user);
		String search = r.q("searchText").toLowerCase();
		JSONArray campaigns = api.list("campaigns"), out = new JSONArray();
		for (int i = 0; i < campaigns.length(); i++) {
			JSONObject c = campaigns.getJSONObject(i);
			if ((scope == null || scope.contains(c.getInt("clientId"))) && c.getString("campaignName").toLowerCase().contains(search))
				out.put(new JSONObject().put("id", c.getString("campaignId")).put("name", c.getString("campaignName")));
		}
		return FakeApi.ok(out);
	}

	/**
	 * Daily campaign report as CSV, newest day first: the sums of the daily stats of the user's campaigns, narrowed
	 * by campaignId, advertiserId or userId (the client), network_master_id (the supply partner) and, for period 6,
	 * fromDate..toDate (either end may be empty). Other periods cover every day of the data.
	 */
	FakeApi.Res report(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		boolean admin = seg[0].equals("advertiserCampaignReport"), agency = seg[0].equals("agencyCampaignReport");
		boolean dated = seg.length > 2 && seg[2].equals("6");
		LocalDate from = dated ? FakeApi.day(r.q("fromDate")) : null, to = dated ? FakeApi.day(r.q("toDate")) : null;
		String campaignId = idFilter(r.q("campaignId")), network = idFilter(r.q("network_master_id"));
		String client = idFilter(r.q(admin ? "userId" : "advertiserId"));
		Set<Integer> scope = clientsOf(api, r.user);
		Set<String> chosen = new HashSet<>();
		JSONArray campaigns = api.list("campaigns");
		double budget = 0;
		for (int i = 0; i < campaigns.length(); i++) {
			JSONObject c = campaigns.getJSONObject(i);
			int clientId = c.getInt("clientId");
			if (scope != null && !scope.contains(clientId) || !client.isEmpty() && !client.equals(String.valueOf(clientId))
					|| !campaignId.isEmpty() && !campaignId.equals(c.getString("campaignId"))) continue;
			chosen.add(c.getString("campaignId"));
			budget += c.getDouble("campaignTotalBudget");
		}
		// day -> impressions, clicks, spend, bids, SSP revenue
		Map<LocalDate, double[]> days = new HashMap<>();
		JSONArray stats = api.list("campaignStats");
		for (int i = 0; i < stats.length(); i++) {
			JSONObject s = stats.getJSONObject(i);
			if (!chosen.contains(s.getString("campaignId")) || !network.isEmpty() && !network.equals(s.getString("networkId")))
				continue;
			String[] keys = {"impressions", "clicks", "spend", "bids", "sspRevenue"};
			for (int d = 0; d < s.getJSONArray("impressions").length(); d++) {
				LocalDate date = LocalDate.parse(FakeApi.date(s.getInt("firstDay") + d));
				if (from != null && date.isBefore(from) || to != null && date.isAfter(to)) continue;
				double[] sum = days.computeIfAbsent(date, k -> new double[keys.length]);
				for (int k = 0; k < keys.length; k++) sum[k] += s.getJSONArray(keys[k]).getDouble(d);
			}
		}
		List<LocalDate> dates = new ArrayList<>(days.keySet());
		dates.sort((a, b) -> b.compareTo(a));
		StringBuilder csv = new StringBuilder(admin
				? "No,Date,Impressions,Clicks,CTR,eCPM,Spend,Profit,-,-,SSP Revenue,-,-,-,-,-,-,-,Total Bids"
				: agency ? "Date,Impressions,Clicks,eCPM,Spend,Budget,CTR" : "Date,Impressions,Spend,Budget,Clicks,eCPM,CTR");
		int no = 0;
		for (LocalDate date : dates) {
			double[] v = days.get(date);
			String impressions = String.valueOf((long) v[0]), clicks = String.valueOf((long) v[1]);
			String spend = String.format(Locale.ROOT, "%.2f", v[2]), b = String.format(Locale.ROOT, "%.2f", budget);
			String ecpm = String.format(Locale.ROOT, "%.2f", v[0] == 0 ? 0 : v[2] * 1000 / v[0]);
			String ctr = String.format(Locale.ROOT, "%.2f", v[0] == 0 ? 0 : v[1] * 100 / v[0]);
			String[] row;
			if (admin) {
				row = new String[19];
				Arrays.fill(row, "0");
				row[0] = String.valueOf(++no);
				row[1] = date.toString();
				row[2] = impressions;
				row[3] = clicks;
				row[4] = ctr;
				row[5] = ecpm;
				row[6] = spend;
				row[7] = String.format(Locale.ROOT, "%.2f", v[2] - v[4]);
				row[10] = String.format(Locale.ROOT, "%.2f", v[4]);
				row[18] = String.valueOf((long) v[3]);
			} else if (agency) {
				row = new String[] {date.toString(), impressions, clicks, ecpm, spend, b, ctr};
			} else {
				row = new String[] {date.toString(), impressions, spend, b, clicks, ecpm, ctr};
			}
			csv.append('\n').append(String.join(",", row));
		}
		return new FakeApi.Res(200, csv.toString());
	}
}
