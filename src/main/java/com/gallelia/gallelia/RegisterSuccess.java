/*
 * Builds its message from the "emailid" extra, falling back to an empty address when the extra is
 * missing, and offers one button that returns to the Login screen.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirms a sign-up and points the user to the email given in the "emailid" extra.
 */
public class RegisterSuccess extends Activity {

	TextView txtregistersuccess;
	Button btnbacktologin;
	String emailid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature request must come before setContentView, or the platform throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register_success);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("emailid") != null) {
			emailid = bundle.getString("emailid");
		}

		txtregistersuccess = (TextView) findViewById(R.id.txtregistersuccess);
		txtregistersuccess.setText("Your account has been created. Please check " + emailid + " for your password.");

		btnbacktologin = (Button) findViewById(R.id.btnbacktologin);
		btnbacktologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterSuccess.this, Login.class);
				// If a Login is already in the back stack, the screens above it are cleared and
				// that instance gets the intent instead of a new one; finish then removes this
				// screen too.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
