package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J13: the notifications behind the bell. */
public class NotificationsTest extends AppTest {
	/** Taps the bell of the home dashboard (FB_Fragment, or AdopsDashboard for groups 1 and 9). */
	private Notifications bell(Dashboard d) {
		click(d.getFragmentManager().findFragmentById(R.id.mainContents).getView(), R.id.imgbtnnotification);
		return next(d, Notifications.class);
	}

	private static String count(Notifications n) {
		return text(n.getWindow().getDecorView(), R.id.txtnotificationscount);
	}

	/** The yyyy-MM-dd date of a seed day (0 today, -1 yesterday). */
	private static String day(int day) {
		return java.time.LocalDate.now().plusDays(day).toString();
	}

	/** A row as the list's adapter draws it: subject, body, date, and "unread" on the unread rows' tint. */
	private static String row(Notifications n, int position) {
		ListView list = (ListView) n.findViewById(R.id.listtoshowNotifications);
		View v = list.getAdapter().getView(position, null, list);
		boolean unread = ((ColorDrawable) v.getBackground()).getColor() == Color.parseColor("#E3EEF9");
		return text(v, R.id.txtnotificationsubject) + " | " + text(v, R.id.txtnotificationmessage) + " | " + text(v, R.id.txtnotificationdate)
				+ (unread ? " | unread" : "");
	}

	@Test
	public void theBellListsTheUsersNotificationsAndTappingOneMarksItRead() {
		Dashboard d = signIn(PUBLISHER);
		Notifications n = bell(d);
		assertEquals("(2)", count(n));
		assertEquals(3, ((ListView) n.findViewById(R.id.listtoshowNotifications)).getAdapter().getCount());
		assertEquals("New ad unit | Top banner is live. | " + day(-1) + " | unread", row(n, 0));
		assertEquals("Site approved | Paula's Recipes is approved. | " + day(-3) + " | unread", row(n, 1));
		assertEquals("Payout sent | Your payout was sent. | " + day(-10), row(n, 2));

		shadowOf((ListView) n.findViewById(R.id.listtoshowNotifications)).performItemClick(1);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		// the reload's rows are in, and the list on screen keeps its own until the main thread hands them over
		assertEquals("Site approved | Paula's Recipes is approved. | " + day(-3) + " | unread", row(n, 1));
		settle();
		assertEquals("Status Changed", ShadowToast.getTextOfLatestToast());
		assertEquals("(1)", count(n));
		assertEquals("Site approved | Paula's Recipes is approved. | " + day(-3), row(n, 1));

		assertEquals("(1)", count(bell(d)));

		// every other group: its own one unread notification
		String[][] users = {ADVERTISER, AGENCY, MANAGER, ADMIN, ADOPS};
		String[] first = {"Campaign approved", "Welcome", "Welcome", "Welcome", "Welcome"};
		for (int i = 0; i < users.length; i++) {
			Notifications other = bell(signIn(users[i]));
			assertEquals("(1)", count(other));
			assertEquals(1, ((ListView) other.findViewById(R.id.listtoshowNotifications)).getAdapter().getCount());
			assertEquals(first[i], row(other, 0).split(" \\| ")[0]);
		}
	}
}
