// Stand-in for the ad platform's API server: the account and dashboard calls (see FakeApi).
package com.gallelia.stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

class AccountCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (seg[0]) {
			case "basicinformation":
				return basicInformation(api, r.user);
			case "profilemeter":
				return profileMeter(r.user);
			case "country":
				return seg.length == 2 && seg[1].equals("list") ? copy(api.list("countries"), "id", "name") : null;
			case "statelist":
				return states(api, seg.length > 1 ? seg[1] : "");
			case "messengerlist":
				return copy(api.list("messengers"), "entry_id", "messengerName");
			case "phonecode":
				return copy(api.list("phonecodes"), "entry_id", "phoneCode");
			case "modifyclient":
				return modifyClient(r);
			case "editpassword":
				return editPassword(r);
			case "forgetpasswordrequest":
				return forgetPassword(api, r);
			case "signupfrommobile":
				return signUp(api, r);
			case "getNotification":
				return notifications(api, r);
			case "readStatusChange":
				return readStatusChange(api, r, seg.length > 1 ? seg[1] : "");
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

	/** The user's account and payment completion, and their mean as the total. */
	FakeApi.Res profileMeter(JSONObject u) throws Exception {
		int account = u.getInt("accountSetting"), payment = u.getInt("paymentSetting");
		return FakeApi.ok(new JSONObject().put("accountSetting", account).put("paymentSetting", payment)
				.put("totalPercentage", (account + payment) / 2.0));
	}

	/** A look-up list with the given fields of each record, in seed order. */
	static FakeApi.Res copy(JSONArray records, String... fields) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			JSONObject o = new JSONObject();
			for (String f : fields) o.put(f, records.getJSONObject(i).getString(f));
			out.put(o);
		}
		return FakeApi.ok(out);
	}

	FakeApi.Res states(FakeApi api, String countryId) throws Exception {
		JSONArray states = api.list("states"), mine = new JSONArray();
		for (int i = 0; i < states.length(); i++)
			if (states.getJSONObject(i).getString("country_id").equals(countryId)) mine.put(states.getJSONObject(i));
		return copy(mine, "entry_id", "stateName");
	}

	/** Saves the signed-in user's profile form; the account manager and the sign-in name stay as they are. */
	FakeApi.Res modifyClient(FakeApi.Req r) throws Exception {
		JSONObject in = r.json().getJSONObject("user"), u = r.user;
		if (in.getInt("entry_id") != u.getInt("entry_id")) return FakeApi.message(403, "You can only change your own account");
		for (String k : new String[] {"first_name", "last_name", "website_name", "contact_number", "messanger_user_id",
				"address", "city"})
			u.put(k, in.getString(k));
		for (String k : new String[] {"country_id", "state_id", "phoneCode", "messanger_id"})
			u.put(k, in.getInt(k));
		u.put("pincode", in.getString("pinCode"));
		return FakeApi.message(200, "The account details have been updated");
	}

	/** Changes the signed-in user's password when the current one is given right. */
	FakeApi.Res editPassword(FakeApi.Req r) throws Exception {
		JSONObject in = r.json();
		if (!in.optString("password").equals(r.user.getString("password")))
			return FakeApi.message(406, "The current password is not correct");
		r.user.put("password", in.getString("newpassword"));
		return FakeApi.message(200, "Your password has been changed");
	}

	FakeApi.Res forgetPassword(FakeApi api, FakeApi.Req r) throws Exception {
		String email = r.q("emailId").trim();
		if (api.userByEmail(email) == null) return FakeApi.message(406, "No account is registered with " + email);
		return FakeApi.message(200, "A link to reset your password has been sent to " + email);
	}

	/**
	 * Adds a publisher for a new email address. Its password is made up here and only mailed, so nobody can sign in
	 * with it until it is reset; an address already in use is refused.
	 */
	FakeApi.Res signUp(FakeApi api, FakeApi.Req r) throws Exception {
		JSONObject in = r.json();
		String email = in.getString("username").trim(), name = in.getString("fullName").trim();
		if (api.userByEmail(email) != null) return FakeApi.message(409, "The email address " + email + " is already registered");
		JSONArray users = api.list("users");
		int id = 0;
		for (int i = 0; i < users.length(); i++) id = Math.max(id, users.getJSONObject(i).getInt("entry_id"));
		int space = name.indexOf(' ');
		users.put(new JSONObject().put("entry_id", id + 1).put("username", email).put("password", UUID.randomUUID().toString())
				.put("first_name", space < 0 ? name : name.substring(0, space)).put("last_name", space < 0 ? "" : name.substring(space + 1))
				.put("groupid", "3").put("subgroupId", "1").put("accountManager", 0).put("website_name", "").put("phoneCode", 1)
				.put("contact_number", "").put("messanger_id", 1).put("messanger_user_id", "").put("address", "").put("country_id", 1)
				.put("state_id", 0).put("city", "").put("pincode", "").put("businessManager", 0).put("businessDevelopement", 0)
				.put("status_id", "8").put("agencyId", 0).put("accountSetting", 0).put("paymentSetting", 0));
		return FakeApi.message(200, "Your account has been created; your password has been sent to " + email);
	}

	/** The signed-in user's notifications, newest first (only the unread ones unless showAll=true), and the unread count. */
	FakeApi.Res notifications(FakeApi api, FakeApi.Req r) throws Exception {
		JSONArray all = api.list("notifications"), records = new JSONArray();
		java.util.List<JSONObject> mine = new java.util.ArrayList<>();
		int unread = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (n.getInt("userId") != r.user.getInt("entry_id")) continue;
			if (n.getInt("readStatus") == 0) unread++;
			if (r.q("showAll").equals("true") || n.getInt("readStatus") == 0) mine.add(n);
		}
		mine.sort((a, b) -> Integer.compare(b.optInt("day"), a.optInt("day")));
		for (JSONObject n : mine)
			records.put(new JSONObject().put("notificationId", n.getString("notificationId")).put("subject", n.getString("subject"))
					.put("messageBody", n.getString("messageBody")).put("notificationDate", FakeApi.date(n.getInt("day")))
					.put("readStatus", String.valueOf(n.getInt("readStatus"))));
		return FakeApi.ok(new JSONObject().put("unreadNotificationcount", String.valueOf(unread)).put("records", records));
	}

	/** Marks one of the user's notifications read. */
	FakeApi.Res readStatusChange(FakeApi api, FakeApi.Req r, String id) throws Exception {
		JSONArray all = api.list("notifications");
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (n.getString("notificationId").equals(id) && n.getInt("userId") == r.user.getInt("entry_id")) {
				n.put("readStatus", 1);
				return FakeApi.message(200, "Status changed");
			}
		}
		return FakeApi.message(404, "No such notification");
	}
}
