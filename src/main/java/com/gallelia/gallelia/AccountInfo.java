/*
 * Shows the signed-in user's account screen. It reads the token, name and email from the launching
 * Intent, then starts a background task that fetches profile-completion figures, sending the token
 * as a request header. When the task finishes, on the UI thread, it fills two progress bars and a
 * circular display from the fetched percentages. Click handlers pass the token and name on to
 * other screens, and logoutcall wipes the saved preferences and returns to the login screen. The
 * instance fields are the state shared between onCreate, the task and the handlers.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AccountInfo extends Activity {
	/**
	 * Name of the preferences file that logoutcall wipes, and also the single key it removes from
	 * that file.
	 */
	public static String PREFS_NAME = "mypre";
	LinearLayout linlayoutprofile;
	/**
	 * Value last shown in the circle. It keeps its previous value (0 at first) when the fetched
	 * total is empty.
	 */
	float showcircle;
	private CircleDisplay mCircleDisplay;
	String uniquetokenidclass = "";
	String accountsetting = "";
	String paymentsetting = "";
	String totalamount = "";
	String tokenidreq = "";
	/**
	 * Whole-number percentages written by the background task and read when it completes. They
	 * stay 0 if the request or parsing fails.
	 */
	int intaccountpercent = 0;
	int intpaymentper = 0;

	TextView txtaccountprofile, txtchangepassword, txtaccountname;
	ImageButton imgbtnbackbtn, imgbtnaccount,
			imgbtnhelpnsupport, imgbtnnotification;

	ImageButton imgbtnhome;
	String fullname = "";
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_account_info);
		txtaccountname = (TextView) findViewById(R.id.txtaccountname);
		Bundle bundle = getIntent().getExtras();
		// If the activity starts without extras, bundle is null and the NullPointerException is
		// caught, so the token stays empty. If tokenid is present but fullname is missing,
		// toString throws after the token is set, so email stays null.
		try {
			if (bundle.getString("tokenid") != null) {
				tokenidreq = bundle.getString("tokenid").toString();
				fullname = bundle.getString("fullname").toString();
				email = bundle.getString("email").toString();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Started after the extras are read because the request header uses tokenidreq. Its result
		// is applied in onPostExecute, which runs after onCreate returns, so the views looked up
		// below exist by then.
		new Accountdata("").execute("");

		txtaccountprofile = (TextView) findViewById(R.id.txtaccountprofile);

		txtaccountprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentaccountsetting = new Intent(getApplicationContext(),
						AccountSetting.class);
				intentaccountsetting.putExtra("tokenid", tokenidreq);
				intentaccountsetting.putExtra("fullname", fullname);
				intentaccountsetting.putExtra("email", email);
				startActivity(intentaccountsetting);
			}
		});
		txtchangepassword = (TextView) findViewById(R.id.txtchangepassword);
		txtchangepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent chngpsd = new Intent(getApplicationContext(),
						ChangePassword.class);
				chngpsd.putExtra("tokenid", tokenidreq);
				chngpsd.putExtra("fullname", fullname);
				chngpsd.putExtra("email", email);
				startActivity(chngpsd);
			}
		});

		imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountInfo.this.finish();
			}
		});

		linlayoutprofile = (LinearLayout) findViewById(R.id.linlayoutprofile);
		linlayoutprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						"You are on Account page", Toast.LENGTH_LONG).show();
			}
		});

		imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the token and name go to the dashboard; email is not passed.
				Intent intent = new Intent(AccountInfo.this, Dashboard.class);
				intent.putExtra("tokenid", tokenidreq);
				intent.putExtra("fullname", fullname);
				startActivity(intent);

			}
		});

		imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the page in whichever app handles ACTION_VIEW for this URI.
				String url = "https://support.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});

		imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentnottifications = new Intent(AccountInfo.this,
						Notifications.class);
				// Notifications receive only the token.
				intentnottifications.putExtra("tokenid", tokenidreq);
				startActivity(intentnottifications);

			}
		});

	}

	/**
	 * The View parameter matches the signature Android requires for a layout android:onClick
	 * handler. clear() empties every key in the file, and commit writes it synchronously before
	 * Login starts. CLEAR_TOP removes activities stacked above an existing Login instance in the
	 * task.
	 */
	public void logoutcall(View v) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(PREFS_NAME);
		editor.clear();
		editor.commit();
		Intent intnt = new Intent(getApplicationContext(), Login.class);
		intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intnt);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.account_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action; other items get the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs the profile request off the UI thread. It returns "406" when the server answers 406,
	 * and "0" otherwise, including on errors.
	 */
	private class Accountdata extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		String responsestatus = "0";

		public Accountdata(String token) {
			// Writes the outer uniquetokenidclass field; the request itself reads tokenidreq.
			uniquetokenidclass = token;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// A non-cancelable dialog with a custom layout and transparent background covers the
			// screen until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(AccountInfo.this, null, null,
					true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String url = "https://api.example/ip/profilemeter";
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			get.setHeader("User-Agent", System.getProperty("http.agent"));
			// The token travels in a tokenId header, not in the URL.
			get.setHeader("tokenId", tokenidreq);
			get.setHeader("Content-Type", "application/json");
			try {
				HttpResponse response = client.execute(get);
				int responseCode = response.getStatusLine().getStatusCode();

				// Only a 200 response is read. The body lines are joined without separators, which
				// JSON parsing tolerates.
				if (responseCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader bR = new BufferedReader(
							new InputStreamReader(is));
					String line = "";

					StringBuilder responseStrBuilder = new StringBuilder();
					while ((line = bR.readLine()) != null) {
						responseStrBuilder.append(line);
					}
					is.close();

					JSONObject result = new JSONObject(
							responseStrBuilder.toString());
					System.out.println(result);
					accountsetting = result.getString("accountSetting");
					paymentsetting = result.getString("paymentSetting");
					totalamount = result.getString("totalPercentage");

					// Percentages may arrive as decimal strings, and the cast truncates, so "72.9"
					// becomes 72. A missing key or unparsable number throws into the catch below,
					// leaving any fields not yet assigned unchanged.
					float accval = Float.parseFloat(accountsetting.toString());
					float paymentval = Float.parseFloat(paymentsetting
							.toString());

					intaccountpercent = (int) accval;
					intpaymentper = (int) paymentval;

				}

				if (responseCode == 406) {
					responsestatus = "406";
				}
			} catch (Exception e) {
				// Any network, JSON or number failure is printed, and the task still returns the
				// current status.
				System.out.println(e);
			}
			return responsestatus;

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (isCancelled()) {
			}
	
			try {
				Drawable drawable = getResources().getDrawable(
						R.drawable.background);
				ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressbar1);
				// setProgress runs before setMax. With ProgressBar's default maximum of 100,
				// values from 0 to 100 are kept as given.
				mProgress.setProgress(intaccountpercent); // Main Progress
				mProgress.setMax(100); // Maximum Progress
				mProgress.setProgressDrawable(drawable);

				Drawable drawablepayout = getResources().getDrawable(
						R.drawable.background);
				ProgressBar mProgresspayout = (ProgressBar) findViewById(R.id.progressbar2);
				mProgresspayout.setProgress(intpaymentper); // Main Progress
				mProgresspayout.setMax(100); // Maximum Progress
				mProgresspayout.setProgressDrawable(drawablepayout);

				txtaccountname.setText(fullname);
				mCircleDisplay = (CircleDisplay) findViewById(R.id.circleDisplay);
				mCircleDisplay.setAnimDuration(4000);
				mCircleDisplay.setValueWidthPercent(30f);
				mCircleDisplay.setDimAlpha(80);
				mCircleDisplay.setUnit("%");
				// An empty total keeps showcircle from before (0 initially). A non-numeric total
				// throws NumberFormatException, which skips showValue.
				if (totalamount.length() != 0) {
					showcircle = Float.parseFloat(totalamount.toString());
				}
				// Shows showcircle against a maximum of 100f; for a total of "85" the circle gets
				// 85 of 100.
				mCircleDisplay.showValue(showcircle, 100f, true);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}
	}
}
