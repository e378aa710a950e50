// Stand-in for the ad platform's API server: the account and dashboard calls (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONObject;

class AccountCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (seg[0]) {
			case "basicinformation":
				return basicInformation(api, r.user);
			default:
				return null;
		}
	}

	FakeApi.Res basicInformation(FakeApi api, JSONObject u) throws Exception {
		JSONObject manager = api.userById(u.getInt("accountManager"));
		JSONObject business = api.userById(u.getInt("businessManager"));
		JSONObject o = new JSONObject();
		for (String k : new String[] {"entry_id", "first_name", "last_name", "website_name", "phoneCode", "contact_number",
				"messanger_id", "messanger_user_id", "address", "country_id", "state_id", "city", "pincode",
				"businessDevelopement", "username"})
			o.put(k, u.get(k));
		o.put("accountManagerName", manager == null ? "" : FakeApi.fullName(manager));
		o.put("businessManagerName", business == null ? "" : FakeApi.fullName(business));
		return FakeApi.ok(o);
	}
}
