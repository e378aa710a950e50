// Stand-in for the ad platform's API server (an outside service, not rebuilt): a small HTTPS server on
// 127.0.0.1:443 inside the test JVM that answers the app's /ip/ calls from the seed data in stubs/api/seed.json,
// for whatever host name the app uses. It keeps the changes a run makes in memory.
package com.gallelia.stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FakeApi implements HttpHandler {
	private static HttpsServer server;
	private static FakeApi api;

	JSONObject seed;
	final Map<String, JSONObject> tokens = new HashMap<>();
	int issued;

	/** Starts the server once per JVM, and (re)loads the seed data, so each caller begins from the seed. */
	public static synchronized FakeApi start() throws Exception {
		if (server == null) {
			String dir = System.getProperty("fakeapi.dir", "target/fakeapi");
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			api = new FakeApi();
			server.createContext("/ip/", api);
			server.start();
		}
		api.reset();
		return api;
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	synchronized void reset() throws Exception {
		String file = System.getProperty("fakeapi.seed", "stubs/api/seed.json");
		seed = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
		tokens.clear();
	}

	/** A request as the handlers see it. */
	static class Req {
		String method, path;
		Map<String, String> query = new HashMap<>();
		String body;
		JSONObject user;

		String q(String name) {
			String v = query.get(name);
			return v == null ? "" : v;
		}

		JSONObject json() throws Exception {
			return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
		}
	}

	/** An answer: status and body text. */
	static class Res {
		final int status;
		final String body;

		Res(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	static Res ok(Object body) {
		return new Res(200, body.toString());
	}

	static Res message(int status, String text) throws Exception {
		return new Res(status, new JSONObject().put("message", text).toString());
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath().substring("/ip/".length());
			String rawQuery = ex.getRequestURI().getRawQuery();
			if (rawQuery != null) params(rawQuery, r.query);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			try (InputStream in = ex.getRequestBody()) {
				for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			}
			r.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
			Res res;
			synchronized (this) {
				r.user = tokens.get(ex.getRequestHeaders().getFirst("tokenId"));
				res = route(r);
			}
			byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", res.body.startsWith("{") || res.body.startsWith("[")
					? "application/json" : "text/plain");
			ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Adds the name=value pairs of a query or a form body to the request's parameters. */
	static void params(String raw, Map<String, String> into) throws Exception {
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
					URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** The calls of each part of the app; each answers null for a path that is not its own. */
	interface Calls {
		Res handle(FakeApi api, Req r, String[] seg) throws Exception;
	}

	static final Calls[] CALLS = {new CommonCalls(), new AccountCalls(), new DashboardCalls(), new CampaignCalls(),
			new ReportCalls(), new SiteCalls(), new SiteReportCalls()};

	Res route(Req r) throws Exception {
		if (r.path.equals("auth")) return auth(r);
		if (r.user == null && !r.path.equals("signupfrommobile") && !r.path.equals("forgetpasswordrequest"))
			return message(401, "Invalid token");
		String[] seg = r.path.split("/");
		for (Calls c : CALLS) {
			Res res = c.handle(this, r, seg);
			if (res != null) return res;
		}
		return message(404, "Unknown call " + r.path);
	}

	// ---- seed data ----

	JSONArray list(String name) throws Exception {
		return seed.getJSONArray(name);
	}

	/** A date the app sends, yyyy-M-d or yyyy-MM-dd, or null when empty. */
	static java.time.LocalDate day(String v) {
		if (v == null || v.trim().isEmpty() || v.equals("null")) return null;
		String[] p = v.trim().split("-");
		return java.time.LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	/** The date of a seed day: 0 is today, -1 yesterday. */
	static String date(int day) {
		return java.time.LocalDate.now().plusDays(day).toString();
	}

	// ---- sign-in and account ----

	JSONObject userByEmail(String email) throws Exception {
		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("username").equalsIgnoreCase(email)) return users.getJSONObject(i);
		return null;
	}

	JSONObject userById(int id) throws Exception {
		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getInt("entry_id") == id) return users.getJSONObject(i);
		return null;
	}

	/** Whether the user may see a client's data: admin and ad-ops everyone's, the agency its advertisers', the
	 * account manager its clients', anyone its own. */
	boolean sees(JSONObject user, int clientId) throws Exception {
		String g = user.getString("groupid");
		if (g.equals("1") || g.equals("9")) return true;
		int me = user.getInt("entry_id");
		if (clientId == me) return true;
		JSONObject c = userById(clientId);
		return c != null && (g.equals("4") && c.getInt("accountManager") == me || g.equals("14") && c.getInt("agencyId") == me);
	}

	/** The ids of the users whose data the user may see. */
	java.util.Set<Integer> clients(JSONObject user) throws Exception {
		java.util.Set<Integer> ids = new java.util.HashSet<>();
		JSONArray users = list("users");
		for (int i = 0; i < users.length(); i++)
			if (sees(user, users.getJSONObject(i).getInt("entry_id"))) ids.add(users.getJSONObject(i).getInt("entry_id"));
		return ids;
	}

	static String fullName(JSONObject u) throws Exception {
		return u.getString("first_name") + " " + u.getString("last_name");
	}

	/** Sign-in: the credentials come as request parameters, in a form body (or the query). */
	Res auth(Req r) throws Exception {
		params(r.body, r.query);
		JSONObject u = userByEmail(r.q("userName"));
		if (u == null || !u.getString("password").equals(r.q("password")))
			return new Res(406, new JSONObject().put("responseText", "Invalid username or password").toString());
		String token = "tok-" + u.getInt("entry_id") + "-" + (++issued);
		tokens.put(token, u);
		return ok(new JSONObject().put("tokenId", token).put("fullname", fullName(u)).put("groupid", u.getString("groupid"))
				.put("clientid", String.valueOf(u.getInt("entry_id"))).put("subgroupId", u.getString("subgroupId")));
	}
}
