// Stand-in for the ad platform's API server: the campaign list, status, creative and advertiser calls (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class CampaignCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (r.path) {
			case "campaign/search":
				return search(api, r);
			case "campaign/updatestatus":
				return updateStatus(api, r);
			case "campaign/updateapprovestatus":
				return updateApproval(api, r);
			case "campaign/creative/list":
				return creatives(api, r);
			default:
				return seg[0].equals("searchclientwithorder") ? advertisers(api, r, seg) : null;
		}
	}

	static boolean inScope(FakeApi api, JSONObject user, int clientId) throws Exception {
		return api.sees(user, clientId);
	}

	static JSONObject find(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString(key).equals(value)) return list.getJSONObject(i);
		return null;
	}

	/** Approval codes the screens send, and their names. */
	static String approvalName(String code) {
		switch (code) {
			case "1": return "Approved";
			case "2": return "Rejected";
			case "3": return "Under Review";
			case "12": return "Pending";
			case "15": return "InActive";
			case "17": return "Hold";
			default: return null;
		}
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty() || s.equals("null") || s.equals("0");
	}

	static double spend(FakeApi api, String campaignId) throws Exception {
		JSONArray stats = api.list("campaignStats");
		double sum = 0;
		for (int i = 0; i < stats.length(); i++) {
			JSONObject s = stats.getJSONObject(i);
			if (!s.getString("campaignId").equals(campaignId)) continue;
			JSONArray days = s.getJSONArray("spend");
			for (int d = 0; d < days.length(); d++) sum += days.getDouble(d);
		}
		return Math.round(sum * 100) / 100.0;
	}

	/** Campaigns of the user's scope, filtered by text, client, approval status, media type and creation period; newest first, paged. */
	FakeApi.Res search(FakeApi api, FakeApi.Req r) throws Exception {
		JSONObject q = r.json();
		String text = q.optString("searchQuery").trim().toLowerCase(), client = q.optString("userId", null),
				status = q.optString("status", null), product = q.optString("productId", null),
				from = q.optString("fromDateString"), to = q.optString("toDateString");
		List<JSONObject> found = new ArrayList<>();
		JSONArray campaigns = api.list("campaigns");
		for (int i = 0; i < campaigns.length(); i++) {
			JSONObject c = campaigns.getJSONObject(i);
			int clientId = c.getInt("clientId");
			if (!inScope(api, r.user, clientId)) continue;
			if (!text.isEmpty() && !c.getString("campaignName").toLowerCase().contains(text)
					&& !c.getString("campaignId").equals(text)) continue;
			if (!empty(client) && !client.equals(String.valueOf(clientId))) continue;
			if (!empty(status) && !status.equals(c.getString("approval"))) continue;
			if (!empty(product) && !product.equals(c.getString("productId"))) continue;
			if (!from.isEmpty() && !to.isEmpty()) {
				LocalDate created = LocalDate.parse(FakeApi.date(c.getInt("createdDay")));
				if (created.isBefore(FakeApi.day(from)) || created.isAfter(FakeApi.day(to))) continue;
			}
			found.add(c);
		}
		found.sort((a, b) -> Integer.compare(b.optInt("createdDay"), a.optInt("createdDay")));
		int start = q.optInt("startIndex", 0), max = q.optInt("maxIndex", found.size());
		JSONArray records = new JSONArray();
		for (int i = start; i < found.size() && i < start + max; i++) {
			JSONObject c = found.get(i);
			String id = c.getString("campaignId"), approval = c.getString("approval");
			int creatives = 0;
			JSONArray all = api.list("creatives");
			for (int k = 0; k < all.length(); k++)
				if (all.getJSONObject(k).getString("campaignId").equals(id)) creatives++;
			double budget = c.getDouble("campaignTotalBudget"), spent = spend(api, id);
			records.put(new JSONObject().put("campaignId", id).put("campaignName", c.getString("campaignName"))
					.put("campaignAstatusName", approval.equals("12") ? "pending" : approval.equals("15") ? "InActive" : approval)
					.put("userName", FakeApi.fullName(api.userById(c.getInt("clientId"))))
					.put("creativeCount", String.valueOf(creatives)).put("campaignTotalBudget", budget)
					.put("remainingBudget", Math.round((budget - spent) * 100) / 100.0).put("totalSpend", spent)
					.put("campaignStatus", c.getString("campaignStatus")));
		}
		return FakeApi.ok(new JSONObject().put("records", records).put("totalCount", found.size()));
	}

	/** Runs (8) or pauses (15) a campaign of the user's scope. */
	FakeApi.Res updateStatus(FakeApi api, FakeApi.Req r) throws Exception {
		String status = r.q("statusId");
		if (!status.equals("8") && !status.equals("15")) return FakeApi.message(406, "Invalid status");
		JSONObject c = find(api.list("campaigns"), "campaignId", r.q("Ids"));
		if (c == null || !inScope(api, r.user, c.getInt("clientId"))) return FakeApi.message(404, "No such campaign");
		c.put("campaignStatus", status);
		return FakeApi.message(200, "Campaign " + (status.equals("8") ? "is running" : "is paused"));
	}

	/** Admin and ad-ops set the approval status of a campaign or a creative (Ids is either's id). */
	FakeApi.Res updateApproval(FakeApi api, FakeApi.Req r) throws Exception {
		String group = r.user.getString("groupid");
		if (!group.equals("1") && !group.equals("9")) return FakeApi.message(403, "Not allowed");
		String name = approvalName(r.q("statusId"));
		if (name == null) return FakeApi.message(406, "Please select a status");
		JSONObject c = find(api.list("campaigns"), "campaignId", r.q("Ids"));
		if (c != null) {
			c.put("approval", r.q("statusId"));
			return FakeApi.message(200, "Campaign " + r.q("Ids") + " is now " + name);
		}
		JSONObject cr = find(api.list("creatives"), "id", r.q("Ids"));
		if (cr == null) return FakeApi.message(404, "No such campaign or creative");
		cr.put("status", r.q("statusId"));
		return FakeApi.message(200, "Creative " + r.q("Ids") + " is now " + name);
	}

	/** The creatives of a campaign of the user's scope: a top-level array. */
	FakeApi.Res creatives(FakeApi api, FakeApi.Req r) throws Exception {
		JSONObject c = find(api.list("campaigns"), "campaignId", r.q("Id"));
		if (c == null || !inScope(api, r.user, c.getInt("clientId"))) return FakeApi.message(404, "No such campaign");
		JSONArray all = api.list("creatives"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject cr = all.getJSONObject(i);
			if (cr.getString("campaignId").equals(r.q("Id")))
				out.put(new JSONObject().put("id", cr.getString("id")).put("creativeName", cr.getString("creativeName"))
						.put("creativeTypeName", cr.getString("creativeTypeName")).put("status", cr.getString("status"))
						.put("creativeSizeName", cr.getString("creativeSizeName")));
		}
		return FakeApi.ok(out);
	}

	/** searchclientwithorder/{_}/{start}/{count}/{_}: the clients of the user's scope, by name and status (8, 15). */
	FakeApi.Res advertisers(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		String name = r.q("searchName").trim().toLowerCase(), status = r.q("statusId");
		int start = seg.length > 2 ? Integer.parseInt(seg[2]) : 0, count = seg.length > 3 ? Integer.parseInt(seg[3]) : 50;
		JSONArray users = api.list("users"), campaigns = api.list("campaigns"), records = new JSONArray();
		int matched = 0;
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (!u.getString("groupid").equals("3") || u.getInt("entry_id") == r.user.getInt("entry_id")
					|| !inScope(api, r.user, u.getInt("entry_id"))) continue;
			if (!FakeApi.fullName(u).toLowerCase().contains(name)) continue;
			if (!empty(status) && !status.equals(u.getString("status_id"))) continue;
			if (matched++ < start || records.length() >= count) continue;
			int campCount = 0;
			for (int k = 0; k < campaigns.length(); k++)
				if (campaigns.getJSONObject(k).getInt("clientId") == u.getInt("entry_id")) campCount++;
			JSONObject country = find(api.list("countries"), "id", String.valueOf(u.getInt("country_id")));
			records.put(new JSONObject().put("first_name", u.getString("first_name")).put("last_name", u.getString("last_name"))
					.put("userCountry", country == null ? "" : country.getString("name")).put("status_id", u.getString("status_id"))
					.put("campCount", String.valueOf(campCount)));
		}
		return FakeApi.ok(new JSONObject().put("records", records).put("totalCount", matched));
	}
}
