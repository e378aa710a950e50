/*
 * Signs the user in and opens Dashboard. onCreate checks for an active network and, when there is
 * none, offers a Retry that restarts the activity. onStart opens Dashboard at once if a username
 * or password was saved earlier. The login button checks the email and password, then LoginAsync
 * posts them on a worker thread and reads the token, name and group ids from a 200 answer, or an
 * error text from a 406. For allowed groups, onPostExecute saves the ids to shared preferences,
 * clears static fields of other screens and starts Dashboard.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import com.gallelia.campaignreport.CampaignAllReport;

public class Login extends Activity {

	/**
	 * Name and keys of the preference file that rememberMe writes and getUser_2 reads.
	 */
	public static String PREFS_NAME = "mypre";
	public static String PREF_USERNAME = "username";
	public static String PREF_PASSWORD = "password";
	public static String PREF_TOKENID = "tokenid";
	public static String PREF_CLIENTID = "clientid";


	EditText edtemail,edtinput,edtpassword;
	CheckBox keeplog;
	TextView txtshowreply;
	/**
	 * 1 or 0, the result of the latest emailvarifier call.
	 */
	int emailcheck = 0;
	/**
	 * True for three seconds after the first back press; a second press within that time ends the
	 * app.
	 */
	private Boolean exit = false;
	/**
	 * Set to the request URL by the LoginAsync constructor and replaced by tokenId on a 200
	 * answer; the value it holds at onPostExecute is what Dashboard and the preferences receive.
	 */
	String uniquetokenidclass = "";
	String fullname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		setContentView(R.layout.activity_login);

		// Turns off StrictMode's thread checks for this thread, so disk or network work on the UI
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// When offline, only the dialog is set up and the view fields stay unset.
		if (!isNetworkAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Internet Connection Required").setCancelable(false)
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// restart this activity to check the connection again
							Intent intent = getIntent();
							finish();
							startActivity(intent);


						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}else {
			edtemail = (EditText) findViewById(R.id.edtusername);
			txtshowreply = (TextView) findViewById(R.id.txtshowreply);
			edtpassword = (EditText) findViewById(R.id.edtpassword);
			keeplog = (CheckBox) findViewById(R.id.chkboxkeepsignin);
		}

	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Counts any active network, without asking whether it is connected.
		return activeNetworkInfo != null;
	}


	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, including a return from Dashboard, so a saved login reopens
		// Dashboard each time this screen comes back.
		getUser_2();
	}

	//For Reteriving user
	public void getUser_2() {

		SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String username = pref.getString(PREF_USERNAME, null);
		String password = pref.getString(PREF_PASSWORD, null);
		String tokenidrem = pref.getString(PREF_TOKENID, null);

		// A stored username or password, either one, is enough to skip the form.
		if (username == null && password == null) {

			// user need to log in, no data stored
		} else {

			// there is stored data
			showLogIn(username);



		}

	}


	/**
	 * Writes all six values in one commit. Passing null for user and password removes those keys,
	 * which turns off the automatic sign-in in getUser_2.
	 */
	public void rememberMe(String user, String password, String groupid, String Subid, String tokenidrem, String clientid) {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(PREF_USERNAME, user)
				.putString(PREF_PASSWORD, password)
				.putString("groupid", groupid)
				.putString("subgroupId", Subid)
				.putString(PREF_TOKENID, tokenidrem)
				.putString(PREF_CLIENTID, clientid)
				.commit();

	}

	public void showLogIn(String username) {

		// The token and name fields are still the empty initial strings unless a login finished in
		// this instance.
		Intent intent=new Intent(Login.this,Dashboard.class);
		intent.putExtra("tokenid",uniquetokenidclass);
		intent.putExtra("fullname",fullname);
		startActivity(intent);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	public void btnregisternow(View v){
		txtshowreply.setText("");
		Intent intentreg = new Intent(Login.this,Register_Sign_up.class);
		startActivity(intentreg);

	}

	public void btnforgetpwd(View v){
		txtshowreply.setText("");
		Intent intentforgetpwd = new Intent(Login.this,Forget_Password.class);
		startActivity(intentforgetpwd);
	}



	public void btnlogincheck(View v)
	{
		// Messages come in order: empty email, then an invalid email (shown by emailvarifier),
		// then an empty password; the request is sent only after all three pass.
		if(edtemail.getText().length() == 0)
		{
			txtshowreply.setText("Please Enter Email Address..");
		}
		else
		{
			int validator = emailvarifier(edtemail.getText().toString());
			if(validator == 1) {
				String usname = edtemail.getText().toString().trim();
				String pwd = edtpassword.getText().toString().trim();

				// Checks the untrimmed field, so a password of three spaces passes this test but
				// is sent as an empty string.
				if (edtpassword.length() != 0) {
					txtshowreply.setText("");
					String url ="https://api.publisher.example/ip/auth";
					// the credentials go in the form body, not in the URL that servers and proxies log
					new LoginAsync(url)
							.execute(url, "userName="+Uri.encode(usname)+"&password="+Uri.encode(pwd));
				}

				else {

					txtshowreply.setText("Please Enter Password");
				}
			}

		}


	}

	//for email validation
	public int emailvarifier(String emailtext)
	{

		if(emailtext.trim().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"))
		{

			emailcheck = 1;
		}
		else
		{
			Toast.makeText(getApplicationContext(),"Invalid email address",Toast.LENGTH_SHORT).show();
			txtshowreply.setText("Invalid email address");
			emailcheck = 0;
		}

		return emailcheck;
	}

	@Override
	public void onBackPressed() {

		if (exit) {
			// Second press within the window: the task goes to the background and the process is
			// ended.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
		} else {
			Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
			exit = true;
			// After three seconds the "logged" key is removed and exit resets, so a later press
			// only shows the toast again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					//DEFINING SHARED PREFERENCES
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

					//CLEARING DATA
					SharedPreferences.Editor editor = settings.edit();
					editor.remove("logged");
					editor.commit();

					exit = false;


				}
			}, 3 * 1000);
		}
	}


	/**
	 * Its fields carry the answer from doInBackground to onPostExecute. groupid also signals the
	 * outcome: a group id on success, "" when no 200 answer came, and "1000" after any exception.
	 */
	private class LoginAsync extends AsyncTask<String, Void, String> {
		int responseCode;
		String groupid = "";
		ProgressDialog progressDialog;
		String subgroupid = "";
		String clientid = "";
		String texttoprint = "";

		public LoginAsync(String url) {
			uniquetokenidclass = url;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressDialog = ProgressDialog.show(Login.this, null, null,
					true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			DefaultHttpClient httpClient1 = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("User-Agent", System.getProperty("http.agent"));

			try{
				// Sends the already-encoded userName and password pairs as a UTF-8 form body.
				StringEntity entity = new StringEntity(params[1], "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				postRequest.setEntity(entity);
				HttpResponse response = httpClient1.execute(postRequest);
				responseCode= response.getStatusLine().getStatusCode();
				// If any of the five keys is missing, getString throws and the catch overwrites
				// groupid with "1000", even when earlier keys were read.
				if(responseCode == 200) {
					HttpEntity httpEntity = response.getEntity();
					InputStream is = httpEntity.getContent();
					BufferedReader bR = new BufferedReader( new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					while((line =  bR.readLine()) != null){
						responseStrBuilder.append(line);
					}
					is.close();

					JSONObject result = new JSONObject(responseStrBuilder.toString());

					uniquetokenidclass = result.getString("tokenId");
					fullname = result.getString("fullname");
					groupid = result.getString("groupid");
					clientid = result.getString("clientid");
					subgroupid = result.getString("subgroupId");


				}
				// This is not an else-if, so a 200 answer also reaches the final else, which only
				// prints the code.
				if(responseCode == 406) {
					HttpEntity httpEntity = response.getEntity();
					InputStream is = httpEntity.getContent();
					BufferedReader bR = new BufferedReader( new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					while((line =  bR.readLine()) != null){
						responseStrBuilder.append(line);
					}
					is.close();

					JSONObject result = new JSONObject(responseStrBuilder.toString());
					System.out.println(result);
					texttoprint = result.getString("responseText");


				}
				else {
					System.out.println(responseCode);
				}

			}catch (Exception e) {
				groupid = "1000";
				System.out.println(e);
			}


			// onPostExecute reads the groupid field directly rather than this returned value.
			return groupid;
		}

		@Override
		protected void onPostExecute(final String result) {
			progressDialog.dismiss();
			if(isCancelled()){
			}

			// these groups are allowed into the dashboard
			if ((groupid.equals("3")) || (groupid.equals("14")) || (groupid.equals("4"))|| (groupid.equals("1"))|| (groupid.equals("9")))
			{
				// A ticked box saves the credentials too, so on the next onStart getUser_2 skips
				// the form.
				if (keeplog.isChecked())
				{

					String username= edtemail.getText().toString();
					String password= edtpassword.getText().toString();

					rememberMe(username,password,groupid,subgroupid,uniquetokenidclass,clientid);

				}
				else
				{
					// the screens read the ids from here when opened without them (Home buttons)
					rememberMe(null,null,groupid,subgroupid,uniquetokenidclass,clientid);
				}
				// a new sign-in starts as a fresh app would: no screen keeps an earlier user in its statics
				TB_Fragment.tokenvalue = TB_Fragment.fullnameval = TB_Fragment.emailvalue = TB_Fragment.groupid = null;
				TB_CampaignManagement_FR.tokenvalue = TB_CampaignManagement_FR.groupid = null;
				TB_CampaignManagement_FR.fullnameval = TB_CampaignManagement_FR.emailvalue = null;
				AdminCampReportFragment.groupid = null;
				new CampaignAllReport().setGroupid(null);
				Dashboard.accmgremailstr = null;
				txtshowreply.setText("");
				Intent intent=new Intent(Login.this,Dashboard.class);
				intent.putExtra("tokenid",uniquetokenidclass);
				intent.putExtra("fullname",fullname);
				intent.putExtra("clientid",clientid);
				intent.putExtra("groupid",groupid);
				intent.putExtra("subgroupId",subgroupid);
				startActivity(intent);

			}

			// Both branches show texttoprint, which stays empty unless a 406 answer set it, so a
			// success or an unexpected code clears the message line.
			if(responseCode == 406){
				txtshowreply.setText(texttoprint);
			}
			else{
				txtshowreply.setText(texttoprint);
				System.out.println("fail");
			}
			// Checked last, so "Please Check Internet" replaces any other text after any
			// exception, including a failed JSON parse.
			if(groupid.equals("1000")){
				txtshowreply.setText("Please Check Internet");
			}

		}


	}
}
