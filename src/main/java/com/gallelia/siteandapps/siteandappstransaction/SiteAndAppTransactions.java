/*
 * Loads transaction records for the current month and year and shows them in an expandable list,
 * with buttons leading to filter, home, account, support and notification screens. onCreateView
 * reads the tokenid, fullname and email arguments, wires the list and buttons, and starts
 * getCampaignTransactionReport at once. That task posts the month and year with the token header
 * and keeps only records whose identifier is 4. It turns each one into a
 * SiteAndAppsTransactionMainPOJO in campaigntransarraylist and then binds a fresh
 * SiteAndAppsTransactionAdaptor. The filter, account and home screens receive all three argument
 * strings, while notifications receive only tokenid.
 */
package com.gallelia.siteandapps.siteandappstransaction;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.FB_Fragment;
import com.gallelia.gallelia.FilterSiteAndAppsTransaction;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteAndAppTransactions extends Fragment {

	RelativeLayout rootView;
	ArrayList<String> data = new ArrayList<String>();
	String tokenidreq, fullname;
	private ExpandableListView myList;
	SiteAndAppsTransactionAdaptor listAdapter;
	/**
	 * Last parsed records array; it survives between loads, so a response without status 200
	 * leaves the previous array in place for the loop that reads it.
	 */
	JSONArray resultcamptransrecords;
	String uniquetokenidclass;
	ImageButton imgbtnhome, imgbtnaccount, imgbtnhelpnsupport, imgbtnnotification;
	String currentminthval, currentyearvalue;
	/**
	 * Static, so it is shared by every instance and overwritten by each onCreateView.
	 */
	static String email;
	/**
	 * Rows for the list; each load clears and refills it on the worker thread, and onPostExecute
	 * hands it to a new adapter.
	 */
	private ArrayList<SiteAndAppsTransactionMainPOJO> campaigntransarraylist =

	new ArrayList<SiteAndAppsTransactionMainPOJO>();

	/**
	 * Sent to the filter screen as statusvaluefiltered; nothing in this class assigns it another
	 * value.
	 */
	String transtypefiltered = "";

	private Button imgbtnfiltercampaignrepcamptrans;

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {

		rootView = (RelativeLayout) inflater.inflate(

				R.layout.activity_site_and_app_transactions, container, false);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()

		.permitAll().build();

		// With permitAll, StrictMode no longer flags disk or network access on the main thread for
		// this thread.
		StrictMode.setThreadPolicy(policy);

		// getArguments() must be non-null here, or this line throws.
		tokenidreq = getArguments().getString("tokenid");

		fullname = getArguments().getString("fullname");

		// A missing "email" argument makes toString throw a NullPointerException, so callers must
		// always supply it.
		email = getArguments().getString("email").toString();

		// The application context built here is used only to build the notifications Intent.
		context = getActivity().getApplicationContext();

		myList = (ExpandableListView) rootView
				.findViewById(R.id.explisttoshowcapreplistsiteandappstrans);

		myList.setGroupIndicator(null);

		// keep only one group expanded at a time
		myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					// Position of the last expanded group, -1 until one is expanded.
					int previousItem = -1;

					@Override
					public void onGroupExpand(int groupPosition) {
						// Example: expanding group 2 and then group 5 collapses 2; expanding 5
						// again skips the collapse.
						if (groupPosition != previousItem)
							myList.collapseGroup(previousItem);
						previousItem = groupPosition;
					}
				});

		try {

			// Neither string passed here affects the request; one load runs per view creation.
			new getCampaignTransactionReport("").execute("");

		} catch (Exception e) {

			e.printStackTrace();

		}

		/********************************************************************************************************************
		 * /// Transaction Filter
		 * */

		imgbtnfiltercampaignrepcamptrans = (Button) rootView
				.findViewById(R.id.imgbtnfiltersiteandappsrepcamptrans);

		imgbtnfiltercampaignrepcamptrans
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentcampfilter = new Intent(rootView.getContext()

						.getApplicationContext(),

						FilterSiteAndAppsTransaction.class);

						// addFlags ORs into the existing flags, so the three calls leave NEW_TASK
						// together with CLEAR_TOP.
						intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intentcampfilter

						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intentcampfilter

						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						intentcampfilter.putExtra("tokenid", tokenidreq);

						intentcampfilter.putExtra("fullname", fullname);

						intentcampfilter.putExtra("email", email);

						intentcampfilter.putExtra("statusvaluefiltered",

						transtypefiltered);

						startActivity(intentcampfilter);

					}

				});

		imgbtnhome = (ImageButton) rootView

		.findViewById(R.id.imgbtnhomesiteandappstransmain);

		imgbtnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Replaces whatever sits in R.id.mainContents without adding to the back stack, so
				// Back does not return to this screen.
				Fragment fragment = new FB_Fragment();

				Bundle bundle = new Bundle();

				bundle.putString("tokenid", tokenidreq);
				bundle.putString("fullname", fullname);

				bundle.putString("email", email);

				fragment.setArguments(bundle);

				if (fragment != null) {
					android.app.FragmentManager fragmentManager = getFragmentManager();

					FragmentTransaction ft = fragmentManager

					.beginTransaction();

					ft.replace(R.id.mainContents, fragment);

					ft.commit();
				}

			}

		});

		imgbtnaccount = (ImageButton) rootView

		.findViewById(R.id.imgbtnaccountsiteandappstrans);

		imgbtnaccount

		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent accountinfo = new Intent(rootView

				.getContext().getApplicationContext(),

				AccountInfo.class);

				accountinfo.putExtra("tokenid", tokenidreq);

				accountinfo.putExtra("fullname", fullname);

				accountinfo.putExtra("email", email);

				startActivity(accountinfo);
			}

		});

		imgbtnhelpnsupport = (ImageButton) rootView
				.findViewById(R.id.imgbtnhelpnsupportsiteandappstrans);

		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";

				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setData(Uri.parse(url));

				startActivity(i);
			}

		});

		imgbtnnotification = (ImageButton) rootView
				.findViewById(R.id.imgbtnnotificationsiteandappstrans);

		imgbtnnotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentnottifications = new Intent(context,

				Notifications.class);

				// Notifications get only the token, unlike the filter and account screens.
				intentnottifications.putExtra("tokenid", tokenidreq);

				startActivity(intentnottifications);

			}

		});

		return rootView;
	}

	/**
	 * Shows a blocking progress dialog, loads the records off the UI thread, then binds a new
	 * adapter on the UI thread. messageshow stays "0" on success and becomes "1" when loading
	 * throws.
	 */
	private class getCampaignTransactionReport extends

	AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;

		String messageshow = "0";

		public getCampaignTransactionReport(String uniquetokenid) {

			super();

			uniquetokenidclass = uniquetokenid;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// progress dialog

			progressDialog = ProgressDialog.show(rootView

			.getContext(), null, null, true);

			progressDialog.setContentView(R.layout.progressbaractivity);

			// The transparent background leaves only the custom progress layout visible.
			progressDialog.getWindow().setBackgroundDrawable(

			new ColorDrawable(Color.TRANSPARENT));

			// Non-cancelable, so the dialog blocks input until onPostExecute dismisses it.
			progressDialog.setCancelable(false);

			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// The outer list is rewritten here off the UI thread; the bound adapter holds its own
			// copies, so the screen keeps the previous rows until onPostExecute binds a new
			// adapter.
			messageshow = loadSiteAndAppsTransaction();

			return messageshow;

		}

		@Override
		protected void onPostExecute(String result) {

			// dismiss the dialog

			progressDialog.dismiss();

			if (this.isCancelled()) {

			}

			try {

				if (campaigntransarraylist == null
						&& campaigntransarraylist.size() < 0) {

					Toast.makeText(rootView

					.getContext()

					.getApplicationContext(),

					"Something went wrong.. Please try again..!!",

					Toast.LENGTH_LONG)

					.show();

				}

				else {

					// A new adapter is built each time, so any filter applied to the previous one
					// is dropped.
					listAdapter =

					new SiteAndAppsTransactionAdaptor(rootView

					.getContext(), campaigntransarraylist

					);

					myList.setAdapter(listAdapter);
				}

			} catch (Exception e) {

				e.printStackTrace();

			}

			// Shown after binding, so when loading fails partway, any records collected before the
			// failure still appear along with this message.
			if (messageshow

			.equals("1")) {
				Toast.makeText(rootView.getContext().getApplicationContext(),
						"No Data Found", Toast.LENGTH_LONG).show();
			}
		}

		private String loadSiteAndAppsTransaction() {
			double newfinalval;
			// get current date time with Calendar()
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; the fourth month yields 4.
			int month = c.get(Calendar.MONTH) + 1;
			// Pattern "0.000" keeps three decimals; DecimalFormat rounds half-even by default.
			DecimalFormat df = new DecimalFormat("0.000");

			String credit = "", debit = "";
			// A single empty list is passed to every record, so each group has zero children.
			ArrayList<SiteAndAppsTransactionSubPOJO> campaigncountryList =

			new ArrayList<SiteAndAppsTransactionSubPOJO>();

			campaigncountryList.clear();

			// Cleared before the request, so a failed load leaves only the records added before
			// the failure.
			campaigntransarraylist.clear();
			String url = "https://api.adplatform.example/ip/clientPayoutTrack";
			System.out.println(url);

			JSONObject jsonObj = new JSONObject();
			try {
				// The body asks for transaction type 0 and the month number and year computed
				// above.
				jsonObj.put("transactionTypeId", 0);
				jsonObj.put("paymentForMonthString", month);
				jsonObj.put("paymentForYear", year);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				HttpPost httpPost = new HttpPost(url);
				StringEntity entitypost = new StringEntity(

				jsonObj.toString(), "UTF-8");
				httpPost.setHeader("Content-Type", "application/json");
				// The session token travels in the tokenId header, not in the body.
				httpPost.setHeader("tokenId", tokenidreq);
				entitypost.setContentType("application/json");
				httpPost.setEntity(entitypost);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(httpPost);
				int responseCode =

				response.getStatusLine().getStatusCode();
				System.out.println(responseCode);
				// If the status is not 200, the loop below runs on resultcamptransrecords from an
				// earlier load; when that is still null the loop throws and messageshow becomes
				// "1".
				if (responseCode == 200) {
					InputStream is =

					response.getEntity().getContent();
					BufferedReader bR =

					new BufferedReader(

					new InputStreamReader(is));
					String line = "";

					StringBuilder responseStrBuilder =

					new StringBuilder();


					ArrayList<String> reportArray =

					new ArrayList<String>();

					// Lines are joined with no separator, which JSON parsing tolerates because
					// line breaks in JSON are only whitespace.
					while ((line = bR.readLine()) != null) {
						reportArray.add(line);

						responseStrBuilder.append(line);
					}
					is.close();
					System.out
							.println(new StringBuilder(String.valueOf(line))
									.append(":").append(reportArray)
									.append(":")
									.append(responseStrBuilder)
									.toString());
					// The body must be a JSON object with a "records" array; otherwise a
					// JSONException sets messageshow to "1".
					JSONObject resultbasicinfo =

					new JSONObject(

					responseStrBuilder

					.toString());
					resultcamptransrecords =

					new JSONArray(resultbasicinfo

					.get("records")

					.toString());
					System.out

					.println(resultcamptransrecords);
				}

				for (int i = 0; i < resultcamptransrecords

				.length(); i++) {
					JSONObject jsonObject =

					resultcamptransrecords

					.getJSONObject(i);
					// optString gives "" for a missing identifier and parseInt then throws, which
					// ends the whole loop with messageshow "1" and keeps the records added so far.
					int transid =

					Integer.parseInt(

					jsonObject.optString(

					"identifier")

					.toString());
					// Only records with identifier 4 become rows; all others are skipped silently.
					if (transid == 4) {
						// each record gets only its own amount
						credit = "";
						debit = "";

						// modifiedDate is read as epoch milliseconds and formatted by getDate.
						long timestamp =

						Long.parseLong(

						jsonObject.optString(

						"modifiedDate")

						.toString());

						String converteddatefromtimestamp =

						getDate(timestamp);
						System.out
								.println(converteddatefromtimestamp);
						String monthno =

						jsonObject.optString(

						"paymentForMonth");

						int monthnumber;
						try {
							// Example: "3,4" fails this parse, and the fallback splits it and
							// takes 3.
							monthnumber =

							Integer

							.parseInt(monthno

							.toString());

						} catch (Exception e) {
							// month may come as a comma separated list; use the first
							monthnumber =

							Integer.parseInt(monthno

							.split(",")[0]);

							e.printStackTrace();
						}

						// monthnumber must be 1 to 12. Any other value throws out of the loop, like
						// a bad identifier.
						String monthname =

						getMonth(monthnumber);

						String paymentForYear =

						jsonObject.optString(

						"paymentForYear");

						String transactionType =

						jsonObject.optString("transactionType");

						// Description is the month name, a space, then paymentForYear exactly as
						// received.
						String discription =

						new StringBuilder(

						String.valueOf(

						monthname))

						.append(" ")

						.append(paymentForYear)

						.toString();

						// If finalAmount fails to parse, credit and debit both stay empty and the
						// row is still added.
						try {
							newfinalval =

							Double

							.parseDouble(

							jsonObject

							.optString(

							"finalAmount")

							.toString());

							// Examples: 12.34567 formats to "12.346" and becomes credit "12.346";
							// -5.5 formats to "-5.500" and becomes debit "-5.5"; 0 leaves both
							// empty.
							if (newfinalval > 0) {

								String formate =

								df

								.format(newfinalval);

								// Parsing back with the same format keeps the locale's decimal
								// separator consistent between format and parse.
								Double roundedamount = df

								.parse(formate).doubleValue();

								credit = String.valueOf(

								roundedamount.doubleValue());
							} else {

								if (newfinalval < 0) {

									String formate =

									df

									.format(newfinalval);

									Double roundedamount =

									df

									.parse(formate).doubleValue();

									debit = String.valueOf(

									roundedamount.doubleValue());
								}
							}
						} catch (Exception e) {

							e.printStackTrace();

						}

						SiteAndAppsTransactionMainPOJO campaigncontinent = new SiteAndAppsTransactionMainPOJO(
								converteddatefromtimestamp,
								transactionType, discription, debit,
								credit, campaigncountryList);

						campaigntransarraylist.add(campaigncontinent);
					}
				}

			} catch (Exception e) {

				messageshow = "1";

				e.printStackTrace();

			}
			return messageshow;
		}

		/**
		 * Converts epoch milliseconds to day-month-year text in the device's default time zone.
		 */
		private String getDate(long time) {
			Calendar cal = Calendar.getInstance(Locale.ENGLISH);

			cal.setTimeInMillis(time);

			return DateFormat.format("dd-MM-yyyy", cal).toString();

		}

		/**
		 * Month names come from the default locale; month 1 returns the first name in the array.
		 */
		public String getMonth(int month) {

			return new DateFormatSymbols()

			.getMonths()[month - 1];

		}

	}

}
