/*
 * Drives the account screens under Robolectric through their real widgets, with FakeApi answering
 * server calls. Each flow reaches its screen the way a user would, by signing in or opening Login
 * and clicking through, and next returns the activity that was launched. Small helpers read and
 * write text fields, progress bars and spinners directly and read the latest toast. The tests
 * check what each user group sees, that saved changes show on a fresh visit, the order in which
 * each form reports its errors, and what happens once FakeApi is stopped.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.gallelia.stubs.api.FakeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8-J12: account info, account settings, change password, forgot password, register. */
public class AccountTest extends AppTest {
	/** Signs in and taps the account button of the home dashboard (FB_Fragment, or AdopsDashboard for 1 and 9). */
	private AccountInfo accountInfo(String[] user) {
		Dashboard d = signIn(user);
		// The dashboard's current screen is the fragment in mainContents; its root view holds the
		// account button for every user group used here.
		View home = d.getFragmentManager().findFragmentById(R.id.mainContents).getView();
		click(home, R.id.imgbtnaccount);
		return next(d, AccountInfo.class);
	}

	/**
	 * Reached from the account info screen's profile link, as a user would reach it.
	 */
	private AccountSetting accountSetting(String[] user) {
		AccountInfo info = accountInfo(user);
		click(info, R.id.txtaccountprofile);
		return next(info, AccountSetting.class);
	}

	private ChangePassword changePassword(String[] user) {
		AccountInfo info = accountInfo(user);
		click(info, R.id.txtchangepassword);
		return next(info, ChangePassword.class);
	}

	/**
	 * Sets the text directly, without key events, so only listeners on text changes see it.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String field(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static int progress(Activity a, int id) {
		return ((ProgressBar) a.findViewById(id)).getProgress();
	}

	private static String selected(Activity a, int id) {
		// String.valueOf turns an empty selection into "null" instead of throwing.
		return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
	}

	private static List<String> items(Activity a, int id) {
		Spinner s = (Spinner) a.findViewById(id);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++) out.add(String.valueOf(s.getItemAtPosition(i)));
		return out;
	}

	private void select(Activity a, int id, String item) {
		Spinner s = (Spinner) a.findViewById(id);
		// Selects by label, so the test needn't know positions; an unknown label gives indexOf -1.
		// settle follows so the change takes effect before the next step.
		s.setSelection(items(a, id).indexOf(item));
		settle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void accountInfoShowsEachGroupsNameAndProfileMeter() {
		// user, name, account %, payment %, total % (the mean)
		Object[][] expected = {{PUBLISHER, "Paula Publisher", 70, 40, 55f}, {ADVERTISER, "Adam Advertiser", 90, 100, 95f},
				{AGENCY, "Agnes Agency", 60, 0, 30f}, {MANAGER, "Manuel Manager", 100, 100, 100f},
				{ADMIN, "Ada Admin", 80, 50, 65f}, {ADOPS, "Otto Ops", 50, 20, 35f}};
		// The total is the mean of the two meters, e.g. (70 + 40) / 2 = 55 for the publisher and
		// (60 + 0) / 2 = 30 for the agency; each group signs in afresh.
		for (Object[] e : expected) {
			AccountInfo info = accountInfo((String[]) e[0]);
			assertEquals(e[1], text(info.getWindow().getDecorView(), R.id.txtaccountname));
			assertEquals(e[2], progress(info, R.id.progressbar1));
			assertEquals(e[3], progress(info, R.id.progressbar2));
			// Compared as a float with a 0.001 tolerance, using the value CircleDisplay.getValue
			// reports at once even while its arc animates.
			assertEquals((Float) e[4], ((CircleDisplay) info.findViewById(R.id.circleDisplay)).getValue(), 0.001f);
		}
	}

	@Test
	public void accountInfoLinksToSettingsPasswordAndLogOut() {
		Login login = typeCredentials(PUBLISHER[0], PUBLISHER[1]);
		((CheckBox) login.findViewById(R.id.chkboxkeepsignin)).setChecked(true);
		// Keep signed in is ticked so the session lands in the "mypre" preferences, which the
		// log-out check below expects to find and then see emptied.
		click(login, R.id.btnlogincheck);
		Dashboard d = next(login, Dashboard.class);
		click(d.getFragmentManager().findFragmentById(R.id.mainContents).getView(), R.id.imgbtnaccount);
		AccountInfo info = next(d, AccountInfo.class);

		click(info, R.id.txtaccountprofile);
		assertEquals("Paula", field(next(info, AccountSetting.class), R.id.edtaccfirstname));
		click(info, R.id.txtchangepassword);
		// ChangePassword receives the signed-in email.
		assertEquals("publisher@example.com", next(info, ChangePassword.class).email);

		assertFalse(info.getSharedPreferences("mypre", 0).getAll().isEmpty());
		click(info, R.id.btnlogoutcall);
		// Logging out clears every stored preference and opens a Login with an empty username
		// field.
		assertTrue(info.getSharedPreferences("mypre", 0).getAll().isEmpty());
		Login again = next(info, Login.class);
		assertEquals("", field(again, R.id.edtusername));
	}

	@Test
	public void accountSettingsShowTheProfileAndSaveChanges() {
		AccountSetting s = accountSetting(PUBLISHER);
		assertEquals("Paula", field(s, R.id.edtaccfirstname));
		assertEquals("Publisher", field(s, R.id.edtacclastname));
		assertEquals("www.paulas-recipes.com", field(s, R.id.edtcorporatewebsite));
		assertEquals("+1", selected(s, R.id.spinphonenumber));
		assertEquals("5550101", field(s, R.id.edtphonenumber));
		assertEquals("Skype", selected(s, R.id.spinmessanger));
		assertEquals("paula.p", field(s, R.id.edtMessangertext));
		assertEquals(Arrays.asList("India", "United Kingdom", "United States"), items(s, R.id.spincountrydata));
		assertEquals("United States", selected(s, R.id.spincountrydata));
		assertEquals(Arrays.asList("Ohio", "Texas"), items(s, R.id.spinstatedata));
		assertEquals("Texas", selected(s, R.id.spinstatedata));
		assertEquals("Austin", field(s, R.id.edtCity));
		assertEquals("73301", field(s, R.id.edtzipenter));
		assertEquals("Manuel Manager", field(s, R.id.edtaccmgr));
		assertEquals("Otto Ops", field(s, R.id.edtbusinessmgr));
		assertEquals("publisher@example.com", field(s, R.id.edtusernamevals));

		// the states on screen stay until the main thread hands over India's
		((Spinner) s.findViewById(R.id.spincountrydata)).setSelection(items(s, R.id.spincountrydata).indexOf("India"));
		// Even after idling the main looper and running the queued background work, the state
		// spinner still shows the old selection; only settle brings in Goa and Maharashtra.
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		assertEquals("Texas", selected(s, R.id.spinstatedata));
		settle();
		assertEquals(Arrays.asList("Goa", "Maharashtra"), items(s, R.id.spinstatedata));
		select(s, R.id.spinstatedata, "Maharashtra");
		select(s, R.id.spinphonenumber, "+91");
		type(s, R.id.edtCity, "Pune");
		type(s, R.id.edtacclastname, "Page");
		click(s, R.id.imgbtnupate);
		assertEquals("The account details have been successfully updated", toast());

		// The saved values are checked on a freshly opened settings screen, so they must have gone
		// through FakeApi rather than stayed on this form.
		AccountSetting again = accountSetting(PUBLISHER);
		assertEquals("Page", field(again, R.id.edtacclastname));
		assertEquals("+91", selected(again, R.id.spinphonenumber));
		assertEquals("India", selected(again, R.id.spincountrydata));
		assertEquals("Maharashtra", selected(again, R.id.spinstatedata));
		assertEquals("Pune", field(again, R.id.edtCity));
	}

	@Test
	public void accountSettingsNeedANameAndShowUnassignedManagers() {
		AccountSetting s = accountSetting(ADVERTISER);
		assertEquals("Yet to be assigned", field(s, R.id.edtaccmgr));
		assertEquals("Yet to be assigned", field(s, R.id.edtbusinessmgr));
		// An empty first name is refused with a toast, and reopening the screen shows the stored
		// name unchanged.
		type(s, R.id.edtaccfirstname, "");
		click(s, R.id.imgbtnupate);
		assertEquals("please fill all details ..!!", toast());
		assertEquals("Adam", field(accountSetting(ADVERTISER), R.id.edtaccfirstname));
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneIsRefused() {
		ChangePassword c = changePassword(MANAGER);
		type(c, R.id.edtoldpassword, "manager123");
		type(c, R.id.edtnewpassword, "newsecret1");
		type(c, R.id.edtconfirmnewpassword, "newsecret1");
		click(c, R.id.imgbtnsavepwd);
		assertEquals("Your password has been changed", toast());

		// The old password is now rejected on the login form, while the new one signs in.
		Login login = typeCredentials(MANAGER[0], "manager123");
		click(login, R.id.btnlogincheck);
		assertEquals("Invalid username or password", text(login.getWindow().getDecorView(), R.id.txtshowreply));
		assertEquals("Manuel", text(signIn(MANAGER[0], "newsecret1").getWindow().getDecorView(), R.id.txtclientname));

		// The same screen is reused after the password change; the failed save shows a generic
		// toast.
		FakeApi.stop(); // a later save that gets no answer
		click(c, R.id.imgbtnsavepwd);
		assertEquals("Something went wrong", toast());
	}

	@Test
	public void changePasswordReportsEmptyFieldsMismatchAndAWrongCurrentPassword() {
		ChangePassword c = changePassword(ADMIN);
		// Each click fixes one more problem, so the messages show the order of checks: current,
		// new, repeat, match, and only then the server's check of the current password.
		click(c, R.id.imgbtnsavepwd);
		assertEquals("Please enter the current password", toast());
		type(c, R.id.edtoldpassword, "admin123");
		click(c, R.id.imgbtnsavepwd);
		assertEquals("Please enter the new password", toast());
		type(c, R.id.edtnewpassword, "other1");
		click(c, R.id.imgbtnsavepwd);
		assertEquals("Please enter the new password again", toast());
		type(c, R.id.edtconfirmnewpassword, "other2");
		click(c, R.id.imgbtnsavepwd);
		assertEquals("Confirm password does not match", toast());
		type(c, R.id.edtoldpassword, "wrong");
		type(c, R.id.edtconfirmnewpassword, "other1");
		click(c, R.id.imgbtnsavepwd);
		assertEquals("The current password is not correct", toast());
		// Signing in with the original password shows that none of the failed attempts changed it.
		assertEquals("Ada", text(signIn(ADMIN).getWindow().getDecorView(), R.id.txtclientname));
	}

	private Forget_Password forgetPassword() {
		Login login = open(Login.class, new Intent());
		click(login, R.id.btnforgetpwd);
		return next(login, Forget_Password.class);
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() {
		Forget_Password f = forgetPassword();
		type(f, R.id.edtemailaddress, "publisher@example.com");
		click(f, R.id.imgbtnresetpwd);
		// The reply is shown in the form's text view, not as a toast.
		assertEquals("A link to reset your password has been sent to publisher@example.com",
				text(f.getWindow().getDecorView(), R.id.txtshowreplytxt));
	}

	@Test
	public void forgotPasswordChecksTheAddressAndReportsAnUnknownOne() {
		Forget_Password f = forgetPassword();
		View root = f.getWindow().getDecorView();
		// Messages appear in order: empty field, malformed address, then an address with no
		// account.
		click(f, R.id.imgbtnresetpwd);
		assertEquals("Please Enter Email Address..", text(root, R.id.txtshowreplytxt));
		type(f, R.id.edtemailaddress, "nobody.example.com");
		click(f, R.id.imgbtnresetpwd);
		assertEquals("Invalid email address", text(root, R.id.txtshowreplytxt));
		type(f, R.id.edtemailaddress, "nobody@example.com");
		click(f, R.id.imgbtnresetpwd);
		assertEquals("No account is registered with nobody@example.com", text(root, R.id.txtshowreplytxt));
	}

	private Register_Sign_up register() {
		Login login = open(Login.class, new Intent());
		click(login, R.id.btnregisternow);
		return next(login, Register_Sign_up.class);
	}

	@Test
	public void registerOpensTheConfirmationAndTheEmailIsThenTaken() {
		// first keeps the original form so the last step can submit from it again after FakeApi is
		// stopped.
		Register_Sign_up r = register(), first = r;
		type(r, R.id.edtfullname, "Nina New");
		type(r, R.id.edtemailaddress, "nina@example.com");
		click(r, R.id.imgbtnsignup);
		RegisterSuccess done = next(r, RegisterSuccess.class);
		assertEquals("Your account has been created. Please check nina@example.com for your password.",
				text(done.getWindow().getDecorView(), R.id.txtregistersuccess));
		click(done, R.id.btnbacktologin);
		next(done, Login.class);

		r = register();
		type(r, R.id.edtfullname, "Nina Again");
		type(r, R.id.edtemailaddress, "nina@example.com");
		click(r, R.id.imgbtnsignup);
		assertEquals("The email address nina@example.com is already registered",
				text(r.getWindow().getDecorView(), R.id.txtshowreplytxtreg));
		// A taken address keeps the user on the form; no activity is launched.
		assertNull(shadowOf(r).getNextStartedActivity());

		FakeApi.stop(); // back on the first form, a retry that gets no answer opens nothing
		type(first, R.id.edtemailaddress, "nino@example.com");
		click(first, R.id.imgbtnsignup);
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void registerChecksNameEmailAndTheTermsBox() {
		Register_Sign_up r = register();
		View root = r.getWindow().getDecorView();
		// The checks run in order: name, email presence, email format. Clicking the terms box then
		// shows its prompt and disables sign-up, so nothing is launched.
		click(r, R.id.imgbtnsignup);
		assertEquals("Please Enter Name..", text(root, R.id.txtshowreplytxtreg));
		type(r, R.id.edtfullname, "Nina New");
		click(r, R.id.imgbtnsignup);
		assertEquals("Please Enter Email Address..", text(root, R.id.txtshowreplytxtreg));
		type(r, R.id.edtemailaddress, "nina.example.com");
		click(r, R.id.imgbtnsignup);
		assertEquals("Invalid email address", text(root, R.id.txtshowreplytxtreg));
		click(r, R.id.chkboxagreepolicy);
		assertEquals("Please check this box, if you want to proceed", text(root, R.id.txtshowreplytxtreg));
		assertFalse(r.findViewById(R.id.imgbtnsignup).isEnabled());
		assertNull(shadowOf(r).getNextStartedActivity());
	}
}
