/*
 * Checks the Login screen. The right password opens Dashboard with the first name and "Publisher
 * ID 101". A wrong password, or an empty or malformed field, instead shows its message in
 * R.id.txtshowreply and starts no activity.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

/** J1: signing in. */
public class LoginTest extends AppTest {
	@Test
	public void goodPasswordOpensDashboardWithTheUsersName() {
		Dashboard d = signIn("publisher@example.com", "pub12345");
		assertEquals("Paula", ((TextView) d.findViewById(R.id.txtclientname)).getText().toString());
		assertEquals("Publisher ID 101", ((TextView) d.findViewById(R.id.txtpublisher)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersText() {
		Login login = typeCredentials("publisher@example.com", "wrong");
		click(login, R.id.btnlogincheck);
		assertEquals("Invalid username or password", reply(login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyAndMalformedEmailsGiveTheirMessages() {
		// The email is checked first: empty, then malformed, then an empty password. Each case
		// types into a fresh form.
		Login login = typeCredentials("", "pub12345");
		click(login, R.id.btnlogincheck);
		assertEquals("Please Enter Email Address..", reply(login));
		login = typeCredentials("publisher.example.com", "pub12345");
		click(login, R.id.btnlogincheck);
		assertEquals("Invalid email address", reply(login));
		login = typeCredentials("publisher@example.com", "");
		click(login, R.id.btnlogincheck);
		assertEquals("Please Enter Password", reply(login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Reads the message that Login writes for a refused sign-in.
	 */
	private static String reply(Login login) {
		return ((TextView) login.findViewById(R.id.txtshowreply)).getText().toString();
	}
}
