// Stand-in for the ad platform's API server: the sites and apps report and payout calls (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SiteReportCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (seg[0]) {
			case "performanceoverview":
				return performance(api, r, seg);
			case "siteappreport":
				return siteAppReport(api, r, seg);
			case "clientPayoutTrack":
				return payouts(api, r);
			default:
				return null;
		}
	}

	/** One day's sums of the chosen daily stats. */
	static class Day {
		final String date;
		long requests, impressions, clicks;
		double revenue, advertiserRevenue;

		Day(int day) {
			date = FakeApi.date(day);
		}
	}

	/**
	 * The seed days of a period code: 1 today, 2 yesterday, 3 the last 7 days, 4 this month, 5 last month,
	 * 6 from..to (yyyy-M-d; a missing end is open), anything else every seed day. Returns {first, last}.
	 */
	static int[] period(String code, String from, String to) {
		LocalDate today = LocalDate.now();
		switch (code) {
			case "1": return new int[] {0, 0};
			case "2": return new int[] {-1, -1};
			case "3": return new int[] {-6, 0};
			case "4": return new int[] {-(today.getDayOfMonth() - 1), 0};
			case "5": {
				LocalDate first = today.minusMonths(1).withDayOfMonth(1);
				return new int[] {day(first), day(first.plusMonths(1).minusDays(1))};
			}
			case "6": return new int[] {parse(from, Integer.MIN_VALUE), parse(to, 0)};
			default: return new int[] {Integer.MIN_VALUE, 0};
		}
	}

	static int day(LocalDate d) {
		return (int) ChronoUnit.DAYS.between(LocalDate.now(), d);
	}

	static int parse(String date, int otherwise) {
		try {
			return day(LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d")));
		} catch (Exception e) {
			return otherwise;
		}
	}

	/**
	 * The user's daily site stats summed per day over [first, last], newest first, for a site, an ad unit, a
	 * client and a partner ("0" or null meaning any). Days without stats are left out.
	 */
	static List<Day> days(FakeApi api, JSONObject u, int[] range, String site, String adUnit, String client, String partner)
			throws Exception {
		JSONArray stats = api.list("siteStats");
		int first = 0;
		for (int i = 0; i < stats.length(); i++) first = Math.min(first, stats.getJSONObject(i).getInt("firstDay"));
		List<Day> out = new ArrayList<>();
		for (int d = Math.min(range[1], 0); d >= Math.max(range[0], first); d--) {
			Day day = null;
			for (int i = 0; i < stats.length(); i++) {
				JSONObject s = stats.getJSONObject(i);
				int at = d - s.getInt("firstDay");
				if (at < 0 || at >= s.getJSONArray("impressions").length()) continue;
				if (!any(site) && !site.equals(s.getString("siteId"))) continue;
				if (!any(adUnit) && !adUnit.equals(s.getString("adUnitId"))) continue;
				if (!any(partner) && !partner.equals(s.getString("networkId"))) continue;
				int clientId = SiteCalls.site(api, s.getString("siteId")).getInt("clientId");
				if (!SiteCalls.sees(api, u, clientId) || !any(client) && !client.equals(String.valueOf(clientId))) continue;
				if (day == null) day = new Day(d);
				day.requests += s.getJSONArray("requests").getLong(at);
				day.impressions += s.getJSONArray("impressions").getLong(at);
				day.clicks += s.getJSONArray("clicks").getLong(at);
				day.revenue += s.getJSONArray("revenue").getDouble(at);
				day.advertiserRevenue += s.getJSONArray("advertiserRevenue").getDouble(at);
			}
			if (day != null) out.add(day);
		}
		return out;
	}

	static boolean any(String id) {
		return id == null || id.isEmpty() || id.equals("0");
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static double ecpm(Day d) {
		return d.impressions == 0 ? 0 : d.revenue / d.impressions * 1000;
	}

	static double share(double part, double whole) {
		return whole == 0 ? 0 : part / whole * 100;
	}

	/**
	 * performanceoverview as CSV, newest day first:
	 * <ul>
	 * <li>/3: the sites graph's default, the last 7 days: rptDate,impressions,ecpm,estimatedRevenue.</li>
	 * <li>/{site}/0/0/0/{period}/0/{from}/{to}/0: a site's report ("0" all the user's sites); with site "0"
	 * and period 6 it is the sites graph for dates: rptDate,impressions,ecpm,,,,estimatedRevenue,clicks.</li>
	 * <li>/0/0/{ad unit}/0/{period}/0/{from}/{to}/0/0: an ad unit's report ("0" all the user's).</li>
	 * </ul>
	 * Reports: rptDate,requests,impressions,clicks,ecpm,fillRate,estimatedRevenue,rpm.
	 */
	FakeApi.Res performance(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		StringBuilder csv = new StringBuilder();
		if (seg.length == 2) {
			csv.append("rptDate,impressions,ecpm,estimatedRevenue\n");
			for (Day d : days(api, r.user, period("3", null, null), null, null, null, null))
				csv.append(d.date).append(',').append(d.impressions).append(',').append(money(ecpm(d))).append(',')
						.append(money(d.revenue)).append('\n');
			return FakeApi.ok(csv);
		}
		boolean adUnit = seg.length == 11;
		String id = adUnit ? seg[3] : seg[1];
		List<Day> days = days(api, r.user, period(seg[5], seg[7], seg[8]), adUnit ? null : id, adUnit ? id : null, null, null);
		if (!adUnit && id.equals("0") && seg[5].equals("6")) {
			csv.append("rptDate,impressions,ecpm,,,,estimatedRevenue,clicks\n");
			for (Day d : days)
				csv.append(d.date).append(',').append(d.impressions).append(',').append(money(ecpm(d))).append(",,,,")
						.append(money(d.revenue)).append(',').append(d.clicks).append('\n');
			return FakeApi.ok(csv);
		}
		csv.append("rptDate,requests,impressions,clicks,ecpm,fillRate,estimatedRevenue,rpm\n");
		for (Day d : days)
			csv.append(d.date).append(',').append(d.requests).append(',').append(d.impressions).append(',').append(d.clicks)
					.append(',').append(money(ecpm(d))).append(',').append(money(share(d.impressions, d.requests))).append(',')
					.append(money(d.revenue)).append(',').append(money(d.requests == 0 ? 0 : d.revenue / d.requests * 1000))
					.append('\n');
		return FakeApi.ok(csv);
	}

	/**
	 * siteappreport/{client}/{site}/0/0/{partner}/{period}/0/{from}/{to}/0...: the admin report as CSV, newest
	 * day first: rptDate,requests,clientRevenue,fillRate,impressions,ecpm,revenue,profit, where revenue is what
	 * advertisers paid, clientRevenue the publishers' share and profit the difference.
	 */
	FakeApi.Res siteAppReport(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		StringBuilder csv = new StringBuilder("rptDate,requests,clientRevenue,fillRate,impressions,ecpm,revenue,profit\n");
		for (Day d : days(api, r.user, period(seg[6], seg[8], seg[9]), seg[2], null, seg[1], seg[5])) {
			String revenue = money(d.revenue), paid = money(d.advertiserRevenue);
			csv.append(d.date).append(',').append(d.requests).append(',').append(revenue).append(',')
					.append(money(share(d.impressions, d.requests))).append(',').append(d.impressions).append(',')
					.append(money(ecpm(d))).append(',').append(paid).append(',')
					.append(money(Double.parseDouble(paid) - Double.parseDouble(revenue))).append('\n');
		}
		return FakeApi.ok(csv);
	}

	/**
	 * clientPayoutTrack: the user's payouts for the months asked (paymentForMonthString and paymentForYear, a
	 * number each or ", "-separated lists in step), of one type (transactionTypeId 3 credit note, 2 debit note;
	 * 0, empty or absent any), newest first.
	 */
	FakeApi.Res payouts(FakeApi api, FakeApi.Req r) throws Exception {
		JSONObject body = r.json();
		String[] months = body.optString("paymentForMonthString").split(",\\s*"),
				years = body.optString("paymentForYear").split(",\\s*");
		String type = body.optString("transactionTypeId");
		JSONArray payouts = api.list("payouts");
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < payouts.length(); i++) {
			JSONObject p = payouts.getJSONObject(i);
			YearMonth month = YearMonth.now().minusMonths(p.getInt("monthsAgo"));
			boolean asked = false;
			for (int k = 0; k < months.length && k < years.length; k++)
				asked |= months[k].equals(String.valueOf(month.getMonthValue())) && years[k].equals(String.valueOf(month.getYear()));
			if (!asked || !SiteCalls.sees(api, r.user, p.getInt("clientId"))) continue;
			if (!any(type) && !type.equals(p.getString("type"))) continue;
			boolean credit = p.getString("type").equals("3");
			long at = month.atDay(Math.min(p.getInt("day"), month.lengthOfMonth())).atTime(12, 0)
					.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			found.add(new JSONObject().put("identifier", "4").put("modifiedDate", at)
					.put("paymentForMonth", String.valueOf(month.getMonthValue()))
					.put("paymentForYear", String.valueOf(month.getYear()))
					.put("transactionType", credit ? "Credit Note" : "Debit Note")
					.put("finalAmount", credit ? p.getDouble("amount") : -p.getDouble("amount")));
		}
		found.sort((a, b) -> Long.compare(b.optLong("modifiedDate"), a.optLong("modifiedDate")));
		return FakeApi.ok(new JSONObject().put("records", new JSONArray(found)));
	}
}
