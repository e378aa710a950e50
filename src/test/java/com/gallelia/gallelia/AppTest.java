package com.gallelia.gallelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.gallelia.stubs.api.FakeApi;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Base of the job tests: the API stand-in from its seed, AsyncTasks on a background executor the test drives. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	protected PausedExecutorService background;

	@Before
	public void startApi() throws Exception {
		FakeApi.start();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopBackground() {
		background.shutdownNow();
	}

	/** Runs the background tasks and the main looper until neither has work left. */
	protected void settle() {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (background.runAll() == 0) return;
		}
	}

	/** The stand-in's seed data, for what the screens should show. */
	protected static JSONObject seed() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api/seed.json")), StandardCharsets.UTF_8));
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The next screen the activity started, opened as the system would. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !i.getComponent().getClassName().equals(cls.getName()))
			throw new AssertionError("expected " + cls.getSimpleName() + ", started " + i);
		return open(cls, i);
	}

	protected Login typeCredentials(String email, String password) {
		Login login = open(Login.class, new Intent());
		((EditText) login.findViewById(R.id.edtusername)).setText(email);
		((EditText) login.findViewById(R.id.edtpassword)).setText(password);
		return login;
	}

	/** Seeded users, one per group: email and password. */
	protected static final String[] PUBLISHER = {"publisher@example.com", "pub12345"},
			ADVERTISER = {"advertiser@example.com", "adv12345"}, AGENCY = {"agency@example.com", "agency123"},
			MANAGER = {"manager@example.com", "manager123"}, ADMIN = {"admin@example.com", "admin123"},
			ADOPS = {"adops@example.com", "adops123"};

	/** The toast of a failed load or save. */
	protected static final String FAILED = "Something went wrong.. Please try again..!!";

	/** The rows a list counts are its adapter's; a list whose adapter changed unannounced fails on its next layout. */
	protected static void assertInStep(ListView list) {
		org.junit.Assert.assertEquals(list.getCount(), list.getAdapter().getCount());
	}

	protected Dashboard signIn(String[] user) {
		return signIn(user[0], user[1]);
	}

	/** Taps a drawer row as a user would and returns the screen it puts in the Dashboard. */
	protected Fragment openDrawerRow(Dashboard d, int position) {
		ListView list = (ListView) d.findViewById(R.id.drawerlist);
		shadowOf(list).performItemClick(position);
		settle();
		return d.getFragmentManager().findFragmentById(R.id.mainContents);
	}

	/** The group rows an expandable list shows, each as the texts of the given views joined by " | ". */
	protected static List<String> rows(ExpandableListView list, int... texts) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> out = new ArrayList<>();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			View row = adapter.getGroupView(g, false, null, list);
			StringBuilder s = new StringBuilder();
			for (int id : texts) s.append(s.length() == 0 ? "" : " | ").append(text(row, id));
			out.add(s.toString());
		}
		return out;
	}

	protected static List<String> rows(View root, int list, int... texts) {
		return rows((ExpandableListView) root.findViewById(list), texts);
	}

	/** Types in a filter's search box, then taps Clear: the list it showed empties, and knows it did. */
	protected void assertClearEmpties(Activity a, int searchView, int listView, String query, int clear) {
		((SearchView) a.findViewById(searchView)).setQuery(query, false);
		settle();
		ListView list = (ListView) a.findViewById(listView);
		org.junit.Assert.assertEquals(1, list.getCount());
		click(a, clear);
		assertInStep(list);
		org.junit.Assert.assertEquals(0, list.getCount());
	}

	/** Types in a search box and taps the first row its list shows, which must be the expected one. */
	protected void pick(Activity a, int searchView, int listView, String query, String expectedRow) {
		((SearchView) a.findViewById(searchView)).setQuery(query, false);
		settle();
		ListView list = (ListView) a.findViewById(listView);
		org.junit.Assert.assertEquals(expectedRow, list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		settle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected void click(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		settle();
	}

	/** Signs in through Login and opens the Dashboard it starts. */
	protected Dashboard signIn(String email, String password) {
		Login login = typeCredentials(email, password);
		click(login, R.id.btnlogincheck);
		return next(login, Dashboard.class);
	}
}
