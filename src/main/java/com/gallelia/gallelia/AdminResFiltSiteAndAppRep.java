/*
 * Loads a site-and-app report into an expandable list and wires the screen's navigation buttons.
 * onCreate reads the filter values from the launching intent, replaces empty ids with "0", and
 * restores the group id from preferences when it is absent. If the from-date is missing it sets
 * both dates to today, then starts GetSitesList. That task fetches CSV text in the background,
 * turns each data row into a list entry, and binds the adapter on the UI thread. The buttons open
 * the filter, account, dashboard, notification and support screens, or close this one.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdminResFiltSiteAndAppRep extends Activity {
	/**
	 * Gets six fields for every CSV line, header included, in the column order 0, 1, 4, 2, 7, 6;
	 * it is only printed.
	 */
	ArrayList<String> data = new ArrayList<String>();
	Context context;
	/**
	 * Preference file and key, used together to restore the group id when the intent carries none.
	 */
	public static String PREFS_NAME = "mypre";
	public static String PREF_GROUPID = "groupid";
	String Siteid;
	private ExpandableListView myList;
	private Admin_MyListAdapter_Showadunits listAdapter;
	String showreport;
	String tokenvalue;
	String uniquetokenidclass;
	String selopt = "0";
	String dateselopt = "6";
	String fromdate = "0";
	String todate = "0";
	/**
	 * Filled by doInBackground with one entry per data row and read by onPostExecute, which runs
	 * only after the background work ends.
	 */
	private ArrayList<Admin_Stats_Continent_ad_units> continentList = new ArrayList<Admin_Stats_Continent_ad_units>();
	String somevalue = "0";
	Button imgbtnfiltersitenappreps;
	String selectoptt = "0";
	String groupid = "";
	String fullname;
	String email;
	ImageButton imgbtnaccount, imgbtnhome, imgbtnhelpnsupport,
			imgbtnnotification, imgbtnbackbtn;
	/**
	 * These ids start as "0" so they can serve as URL path segments even before the intent sets
	 * them.
	 */
	String clientid = "0";
	String siteandappid = "0";
	String dempartid = "0";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_admin_res_filt_site_and_app_rep);
		myList = (ExpandableListView) findViewById(R.id.explisttoshowstatssiteappallrep);
		myList.setGroupIndicator(null);
		context = getApplicationContext();
		// Keep only one group expanded at a time
		myList.setOnGroupExpandListener(new OnGroupExpandListener() {
			// Position of the last expanded group; -1 until a group has been expanded.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem)
					myList.collapseGroup(previousItem);
				previousItem = groupPosition;
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		// The whole load runs only when an entry_id extra is present; without it the buttons still
		// work, but the list stays empty.
		if (bundle.getString("entry_id") != null) {
			Siteid = bundle.getString("entry_id");
			tokenvalue = bundle.getString("tokenid");
			showreport = bundle.getString("showreport");
			fromdate = bundle.getString("fromdate");
			todate = bundle.getString("todate");
			fullname = bundle.getString("fullname");
			email = bundle.getString("email");

			clientid = bundle.getString("clientid");
			siteandappid = bundle.getString("sitenamepass");
			dempartid = bundle.getString("supplypartner");
			groupid = bundle.getString("groupid");

			// Empty ids become "0" so the URL never has an empty path segment; for example,
			// clientid "" yields ".../siteappreport/0/...".
			if (siteandappid.length() == 0) {
				siteandappid = "0";
			}
			if (clientid.length() == 0) {
				clientid = "0";
			}
			if (dempartid.length() == 0) {
				dempartid = "0";
			}

			// A missing groupid extra falls back to the value saved under "groupid" in "mypre".
			if (groupid == null) {
				// Restore preferences
				SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				groupid = pref.getString(PREF_GROUPID, null);

				System.out.println("groupid shared" + groupid);

			}

			try {
				// Only fromdate is checked; when it is null, both dates become today's date in
				// year-month-day form.
				if (fromdate == null) {
					fromdate = new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date());
					todate = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date());
					System.out.println(fromdate+"  "+todate);
				}

				// The constructor stores the empty string in uniquetokenidclass, and
				// doInBackground ignores the execute argument.
				new GetSitesList("").execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		imgbtnfiltersitenappreps = (Button) findViewById(R.id.imgbtnfiltersitenapprepssiteappallrep);
		imgbtnfiltersitenappreps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current filter state back to the filter screen with sendvalue "2";
				// CLEAR_TOP removes the activities above an existing instance of that screen in
				// the task.
				Intent campaignfilter = new Intent(
						AdminResFiltSiteAndAppRep.this,
						Admin_Filter_SitenAppsReport.class);
				campaignfilter.putExtra("tokenid", tokenvalue);
				campaignfilter.putExtra("entry_id", Siteid);
				campaignfilter.putExtra("sendvalue", "2");
				campaignfilter.putExtra("showreport", showreport);
				campaignfilter.putExtra("groupid", groupid);
				campaignfilter.putExtra("clientid", clientid);
				campaignfilter.putExtra("fromdate", fromdate);
				campaignfilter.putExtra("todate", todate);
				campaignfilter.putExtra("supplypartner", dempartid);
				campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				campaignfilter
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(campaignfilter);

			}
		});
		imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccountsiteappallrep);
		imgbtnaccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent accountinfo = new Intent(
						AdminResFiltSiteAndAppRep.this, AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);

			}
		});
		imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhomesiteappallrep);
		imgbtnhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdminResFiltSiteAndAppRep.this,
						Dashboard.class);
				intent.putExtra("tokenid", tokenvalue);
				intent.putExtra("fullname", fullname);
				startActivity(intent);

			}
		});
		imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupportsiteappallrep);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the support page to whichever app handles web links.
				String url = "https://support.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});
		imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotificationsiteappallrep);
		imgbtnnotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentnottifications = new Intent(
						AdminResFiltSiteAndAppRep.this, Notifications.class);
				intentnottifications.putExtra("tokenid", tokenvalue);
				startActivity(intentnottifications);

			}
		});
		
		imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one below it in the back stack.
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.admin_res_filt_site_and_app_rep, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Fetches the report on a worker thread, fills continentList, and then shows it; onPreExecute,
	 * doInBackground and onPostExecute run in that order.
	 */
	private class GetSitesList extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		/**
		 * Stays "0" unless the request or the parsing throws; onPostExecute reads this field
		 * rather than its argument.
		 */
		String messageshow="0";

		public GetSitesList(String uniqueTokenId) {
			uniquetokenidclass = uniqueTokenId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled and blocks input until onPostExecute dismisses it;
			// its custom layout and transparent background replace the default look.
			progressDialog = ProgressDialog.show(
					AdminResFiltSiteAndAppRep.this, null, null, true);

			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String url = "";

			// groupid must be non-null here. Only groups "1" and "9" build a URL; for any other
			// group the url stays empty.
			if (groupid.equals("9") || groupid.equals("1")) {
				// Path order: client, site/app, two zeros, supply partner, "6/0", from date, to
				// date, then sixteen zeros; clientid 12, siteandappid 0 and dempartid 3 give
				// ".../12/0/0/0/3/6/0/<from>/<to>/0/...".
				url = "https://api.example/ip/siteappreport/"
						+ clientid + "/" + siteandappid + "/"
						+ "0/0/" + dempartid + "/"
						+ "6/0" + "/" + fromdate + "/" + todate
						+ "/" + "0" + "/" + "0" + "/" + "0" + "/" + "0" + "/" + "0"
						+ "/" + "0" + "/" + "0" + "/" + "0" + "/" + "0" + "/"
						+ "0" + "/" + "0" + "/" + "0" + "/"
						+ "0" + "/" + "0" + "/" + "0" + "/" + "0";
			}
			System.out.println("Url calls : " + url);

			ArrayList<Admin_Stats_Country_SubImages> countryList = new ArrayList<Admin_Stats_Country_SubImages>();

			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			// Sends the device's agent string and the session token as headers.
			get.setHeader("User-Agent", System.getProperty("http.agent"));
			get.setHeader("tokenId", tokenvalue);
			get.setHeader("Content-Type", "application/json");
			HttpResponse response;
			try {
				response = client.execute(get);
				int responseCode = response.getStatusLine().getStatusCode();
				// Any other status leaves continentList untouched and messageshow at "0", so an
				// empty list appears with no toast.
				if (responseCode == 200) {
					InputStream is = response.getEntity()
							.getContent();

					// read the CSV response line by line
					BufferedReader bR = new BufferedReader(
							new InputStreamReader(is));

					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					ArrayList<String> reportArray = new ArrayList<String>();
					// Each line is kept both as a list element and appended to the builder.
					while ((line = bR.readLine()) != null) {

						reportArray.add(line);

						responseStrBuilder.append(line);

					}
					is.close();
					System.out.println(reportArray);

					// Each line is split on commas and needs at least eight fields; a shorter line
					// throws into the outer catch, which stops parsing, keeps rows already added
					// and sets messageshow to "1".
					for (int i = 0; i <= (reportArray.size() - 1); i++) {
						String[] fields = reportArray.get(i).split(",");
						data.add(fields[0]);
						data.add(fields[1]);
						data.add(fields[4]);
						data.add(fields[2]);
						data.add(fields[7]);

						data.add(fields[6]);
						// the first line is the header row
						if (i != 0) {
							String rpdate = fields[0].toString();
							String requestreceived = fields[1].toString();
							String auditimpression = fields[4].toString();
							String clientrev = "";
							String adminestrev = fields[6].toString();
							String advertrev = "";
							
							try {
								double clientestrev;
								// Field 2 is formatted to two decimals, so "12.5" becomes "12.50".
								clientestrev = Double.parseDouble(fields[2]);
								DecimalFormat df = new DecimalFormat("0.00");
								clientrev = df.format(clientestrev);
								double clientprof = Double.parseDouble(fields[7]);
								df.format(clientprof);
								// Groups 4 and 9 see field 2 plus field 7 (12.5 + 3.25 gives
								// "15.75"); other groups see field 6 as raw text. If field 2 fails
								// to parse, both values stay "". If only field 7 fails, advertrev
								// stays "". The row is added either way.
								if (groupid.equals("4")
										|| groupid.equals("9")) {
									double advrev = clientestrev + clientprof;
									advertrev = df.format(advrev);
								} else {
									advertrev = adminestrev;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Every row receives the same empty countryList instance.
							Admin_Stats_Continent_ad_units continent = new Admin_Stats_Continent_ad_units(
									rpdate, requestreceived, auditimpression,
									clientrev, advertrev, countryList);
							continentList.add(continent);

						}

					}
					System.out.println(data);

				}
			} catch (Exception e) {
				messageshow = "1";
				e.printStackTrace();
			}

			return messageshow;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it is gone even if binding throws.
			progressDialog.dismiss();
			isCancelled();
			try {
				if (continentList != null && continentList.size() >= 0) {
					// The adapter is built over all rows gathered so far, including those parsed
					// before a failure.
					listAdapter = new Admin_MyListAdapter_Showadunits(context, continentList);
					myList.setAdapter(listAdapter);

				} else {
					Toast.makeText(context,
							"Something went wrong.. Please try again..!!",
							Toast.LENGTH_LONG).show();
				}
				// Shows the no-data toast only when the background work threw, after the list has
				// already been bound.
				if(messageshow.equals("1")){
					Toast.makeText(getApplicationContext(), "No Data Found..", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
