// Stand-in for the ad platform's API server: the look-up lists that several filter screens share (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

class CommonCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (r.path) {
			case "active/client/list":
				return clients(api, r);
			case "network/availremotenetworks":
				return networks(api, r);
			default:
				return null;
		}
	}

	/** Clients: an agency's advertisers (MgrId), or those whose name holds searchTest; active ones unless activeUser=false. */
	FakeApi.Res clients(FakeApi api, FakeApi.Req r) throws Exception {
		JSONArray users = api.list("users"), out = new JSONArray();
		String search = r.q("searchTest").toLowerCase();
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (!u.getString("groupid").equals("3")) continue;
			if (!r.q("MgrId").isEmpty() && !r.q("MgrId").equals(String.valueOf(u.getInt("agencyId")))) continue;
			if (!FakeApi.fullName(u).toLowerCase().contains(search)) continue;
			if (r.q("isAdv").equals("true") && !u.getString("subgroupId").equals("2")) continue;
			if (!r.q("activeUser").equals("false") && !u.getString("status_id").equals("8")) continue;
			out.put(new JSONObject().put("id", String.valueOf(u.getInt("entry_id"))).put("name", FakeApi.fullName(u)));
		}
		return FakeApi.ok(out);
	}

	/** Supply (isSsp) or demand (isDsp) partners. */
	FakeApi.Res networks(FakeApi api, FakeApi.Req r) throws Exception {
		String kind = r.q("isSsp").equals("true") ? "ssp" : r.q("isDsp").equals("true") ? "dsp" : "";
		JSONArray networks = api.list("networks"), out = new JSONArray();
		for (int i = 0; i < networks.length(); i++) {
			JSONObject n = networks.getJSONObject(i);
			if (kind.isEmpty() || n.getString("kind").equals(kind))
				out.put(new JSONObject().put("id", n.getString("id")).put("network_name", n.getString("network_name")));
		}
		return FakeApi.ok(out);
	}
}
