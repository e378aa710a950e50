// Stand-in for the ad platform's API server: the sites and apps calls (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;

class SiteCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		if (r.path.equals("siteandapp/list")) return siteNames(api, r);
		switch (seg[0]) {
			case "websiteorder":
				return sites(api, r, seg);
			case "searchpublicationlist":
				return adUnits(api, r, seg);
			default:
				return null;
		}
	}

	static boolean sees(FakeApi api, JSONObject u, int clientId) throws Exception {
		return api.sees(u, clientId);
	}

	static JSONObject site(FakeApi api, String id) throws Exception {
		JSONArray sites = api.list("sites");
		for (int i = 0; i < sites.length(); i++)
			if (sites.getJSONObject(i).getString("entry_id").equals(id)) return sites.getJSONObject(i);
		return null;
	}

	/** A page of a list: the offset counts from 0; the screens that load everything ask from 1, also read as the start. */
	static JSONArray page(JSONArray all, String offset, String limit) throws Exception {
		int start = Integer.parseInt(offset), count = Integer.parseInt(limit);
		if (start <= 1) start = 0;
		JSONArray out = new JSONArray();
		for (int i = start; i < all.length() && i < start + count; i++) out.put(all.get(i));
		return out;
	}

	/** websiteorder/{client}/{status}/{offset}/{limit}/10/{media type}/0/0/0/0?searchName=: the user's sites, "0" meaning any. */
	FakeApi.Res sites(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		String client = seg[1], status = seg[2], media = seg[6], search = r.q("searchName").toLowerCase();
		JSONArray sites = api.list("sites"), all = new JSONArray();
		for (int i = 0; i < sites.length(); i++) {
			JSONObject s = sites.getJSONObject(i);
			int clientId = s.getInt("clientId");
			if (!sees(api, r.user, clientId)) continue;
			if (!client.equals("0") && !client.equals(String.valueOf(clientId))) continue;
			if (!status.equals("0") && !status.equals(s.getString("status"))) continue;
			if (!media.equals("0") && !media.equals(s.getString("mediaType"))) continue;
			if (!s.getString("siteName").toLowerCase().contains(search)) continue;
			all.put(new JSONObject().put("productId", s.getString("productId")).put("siteName", s.getString("siteName"))
					.put("status", s.getString("status")).put("entry_id", s.getString("entry_id"))
					.put("userName", FakeApi.fullName(api.userById(clientId))));
		}
		return FakeApi.ok(new JSONObject().put("records", page(all, seg[3], seg[4])));
	}

	/**
	 * searchpublicationlist/{search}/0/{site}/{offset}/{limit}/0/0/0/0/0/0: the ad units of one of the user's sites
	 * whose name holds the search. An empty search arrives with its "//" folded into one "/" by the app's client.
	 */
	FakeApi.Res adUnits(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		int n = seg.length; // 12, or 11 without the empty search
		String search = n == 12 ? URLDecoder.decode(seg[1], "UTF-8").toLowerCase() : "", siteId = seg[n - 9];
		JSONObject site = site(api, siteId);
		JSONArray units = api.list("adunits"), all = new JSONArray();
		if (site != null && sees(api, r.user, site.getInt("clientId"))) {
			for (int i = 0; i < units.length(); i++) {
				JSONObject a = units.getJSONObject(i);
				if (!a.getString("siteId").equals(siteId) || !a.getString("name").toLowerCase().contains(search)) continue;
				all.put(new JSONObject().put("pubEntryId", a.getString("entry_id")).put("siteName", a.getString("name"))
						.put("status", a.getString("status")).put("adSizeName", a.getString("size")));
			}
		}
		return FakeApi.ok(new JSONObject().put("records", page(all, seg[n - 8], seg[n - 7])));
	}

	/** siteandapp/list?searchTest=: the user's sites whose name holds the text. */
	FakeApi.Res siteNames(FakeApi api, FakeApi.Req r) throws Exception {
		String search = r.q("searchTest").toLowerCase();
		JSONArray sites = api.list("sites"), out = new JSONArray();
		for (int i = 0; i < sites.length(); i++) {
			JSONObject s = sites.getJSONObject(i);
			if (sees(api, r.user, s.getInt("clientId")) && s.getString("siteName").toLowerCase().contains(search))
				out.put(new JSONObject().put("id", s.getString("entry_id")).put("name", s.getString("siteName")));
		}
		return FakeApi.ok(out);
	}
}
