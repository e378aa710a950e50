/*
 * Signs in as each of the six groups and, for every drawer row except Logout and the Become rows,
 * opens that row's screen and taps the four top-bar buttons, found by content description. After
 * each tap the started intent is read first from the Dashboard and then from the application
 * context, so a button may start its screen from either one. Account must open AccountInfo with
 * the signed-in email, Notifications the Notifications screen, and Help a view intent to the
 * support site's submit page. Home must start Dashboard again or leave a dashboard fragment shown.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J14: the top bar of every screen the drawer opens, for each group. */
public class TopBarTest extends AppTest {
	@Test
	public void everyDrawerScreensBarOpensAccountHelpNotificationsAndHome() {
		for (String[] user : new String[][] {PUBLISHER, ADVERTISER, AGENCY, MANAGER, ADMIN, ADOPS}) {
			Dashboard d = signIn(user);
			ListAdapter menu = ((ListView) d.findViewById(R.id.drawerlist)).getAdapter();
			for (int pos = 0; pos < menu.getCount(); pos++) {
				String row = menu.getItem(pos).toString();
				// Logout and Become rows are skipped; every other row opens a fragment whose view
				// holds the bar.
				if (row.equals("Logout") || row.startsWith("Become")) continue;
				View bar = openDrawerRow(d, pos).getView();
				String screen = user[0] + " / " + row;

				tap(button(bar, "Account"));
				Intent account = started(d);
				assertEquals(screen, AccountInfo.class.getName(), account.getComponent().getClassName());
				assertEquals(screen, user[0], account.getStringExtra("email"));
				tap(button(bar, "Notifications"));
				assertEquals(screen, Notifications.class.getName(), started(d).getComponent().getClassName());
				tap(button(bar, "Help and support"));
				Intent help = started(d);
				assertEquals(screen, Intent.ACTION_VIEW, help.getAction());
				assertTrue(screen, help.getDataString().matches("https://support\\.[a-z.]+/index\\.php\\?/Tickets/Submit"));

				// Reset so the toast read below belongs to this Home tap only.
				ShadowToast.reset();
				tap(button(bar, "Home"));
				Fragment shown = d.getFragmentManager().findFragmentById(R.id.mainContents);
				Intent home = started(d);
				// Home either starts Dashboard again or, when it starts nothing, must leave
				// FB_Fragment or AdopsDashboard shown; on row 0, the home screen itself, it must
				// also toast.
				assertTrue(screen, home != null ? home.getComponent().getClassName().equals(Dashboard.class.getName())
						: shown instanceof FB_Fragment || shown instanceof AdopsDashboard);
				if (pos == 0) assertEquals(screen, "You are on Home page", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/** The bar's button with that description. */
	private static View button(View bar, String description) {
		ArrayList<View> found = new ArrayList<>();
		bar.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// When nothing matches, this fails with the description as message instead of an index
		// error on the next line.
		assertNotNull(description, found.isEmpty() ? null : found.get(0));
		return found.get(0);
	}

	private void tap(View button) {
		button.performClick();
		settle();
	}

	/** The activity a screen started, from the Dashboard or from the application context. */
	private static Intent started(Dashboard d) {
		// getNextStartedActivity takes the intent off the queue, so each start is read once and
		// cannot be mistaken for the next button's.
		Intent i = shadowOf(d).getNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
