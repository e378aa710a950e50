/*
 * Shows a searchable, expandable list of advertisers fetched from a remote search service and
 * narrowed by a status filter passed in the launching intent. onCreate copies the session extras,
 * wires the buttons and starts a GetAdvertiserList task with the current search text, and the
 * search button starts another one. Each task shows a blocking progress dialog and runs
 * loadAdvertiserList on a background thread. That method empties and refills the shared
 * advertiserarraylist and sets loadfailed, and onPostExecute then binds a new adapter over that
 * list on the UI thread. The remaining buttons open the filter, account, dashboard, notification
 * and support screens, passing along the token and user details each one needs.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResultAdvertiserList extends Activity {
	
	ImageButton imgbtnadvertisersearchsites,homeadvertiser,imgbtnaccountadvertiser,imgbtnhelpnsupportadvertiser;
	Button imgbtnadvertiserfilter;
	ImageButton imgbtnnotificationadvertiser,imgbtnbackbtnresadv;
	ExpandableListView expandablelistadvertisers;
	AdvertiserListAdapter advertiserlistadapter;
	/**
	 * Session values copied from the launch extras and forwarded to the other screens; they all
	 * stay null when the extras carry no tokenid.
	 */
	String tokenidreq,fullname,email,clientid;
	public static String PREF_CLIENTID = "clientid";
	public static String PREFS_NAME = "mypre";
	/**
	 * Sent as the statusId query parameter of every search and forwarded unchanged to the filter
	 * screen.
	 */
	String statusvaluefiltered;
	EditText edtadvertisersearch;
	/**
	 * Holds the text of the most recent search, written each time a GetAdvertiserList is
	 * constructed.
	 */
	String lastsearchtext;
	/**
	 * Shared between threads: loadAdvertiserList clears and fills it in the background, and
	 * onPostExecute hands this same list object to each new adapter on the UI thread.
	 */
	private ArrayList<AdvertiserContinentPOJO> advertiserarraylist = new ArrayList<AdvertiserContinentPOJO>();
	String advertisername,advertisercountry;
	/**
	 * Records array of the latest reply, replaced by an empty array before each request.
	 */
	JSONArray advertiserrecords;
	// Set by loadAdvertiserList when the load fails: an answer other than 200, or an error.
	boolean loadfailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_result_advertiser_list);
		
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(threadPolicy);
		
		// Session extras are read only when a token is present.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("tokenid") != null) {
	try{
	tokenidreq = bundle.getString("tokenid");
	fullname = bundle.getString("fullname");
	// A missing email throws here, which leaves clientid and statusvaluefiltered unset; the catch lets
	// onCreate carry on.
	email=bundle.getString("email").toString();
	clientid= bundle.getString("clientid");
	statusvaluefiltered = bundle.getString("statusvaluefiltered");
	System.out.println("Spinner Value : " + statusvaluefiltered);
	}catch(Exception e){
		e.printStackTrace();
	}
		}
		edtadvertisersearch = (EditText) findViewById(R.id.edtadvertisersearchres);
		imgbtnadvertisersearchsites = (ImageButton) findViewById(R.id.imgbtnadvertisersearchsitesres);
		imgbtnadvertiserfilter = (Button) findViewById(R.id.imgbtnadvertiserfilterres);
		imgbtnbackbtnresadv = (ImageButton) findViewById(R.id.imgbtnbackbtnresadv);
		expandablelistadvertisers = (ExpandableListView) findViewById(R.id.expandablelistadvertisersres); 
		expandablelistadvertisers.setGroupIndicator(null);
		
		// Keeps at most one group open. For example, after expanding group 2 and then group 5,
		// previousItem is 2 when group 5 expands, so group 2 collapses and previousItem becomes 5.
		// Expanding the group already recorded skips the collapse.
		expandablelistadvertisers.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		
			int previousItem = -1;

		    @Override
		    public void onGroupExpand(int groupPosition) {
		        if(groupPosition != previousItem )
		            expandablelistadvertisers.collapseGroup(previousItem );
		        previousItem = groupPosition;
		    }
		});
		
		// Runs the first search as soon as the screen opens, using whatever text the field holds
		// at that moment.
		try {
			// The same trimmed text goes to the constructor, which records it in lastsearchtext,
			// and to execute, where doInBackground reads it as params[0].
			new GetAdvertiserList(edtadvertisersearch.getText()
					.toString().trim())
					.execute(edtadvertisersearch.getText()
							.toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		imgbtnadvertiserfilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three addFlags calls OR their values together, so the intent ends with
				// NEW_TASK and CLEAR_TOP set and repeating a flag has no further effect.
				Intent intentadvertiserfilter = new Intent(ResultAdvertiserList.this,FilterAdvertiser.class);
				intentadvertiserfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentadvertiserfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentadvertiserfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intentadvertiserfilter.putExtra("tokenid",tokenidreq );
				intentadvertiserfilter.putExtra("fullname", fullname);
				intentadvertiserfilter.putExtra("email",email);
				intentadvertiserfilter.putExtra("statusvaluefiltered",statusvaluefiltered);
				intentadvertiserfilter.putExtra("clientid", clientid);
				startActivity(intentadvertiserfilter);
				
			}
		});
		
		// Each tap builds a new task, because an AsyncTask instance can be executed only once.
		imgbtnadvertisersearchsites.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					new GetAdvertiserList(edtadvertisersearch.getText()
							.toString().trim())
							.execute(edtadvertisersearch.getText()
									.toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
		
		
		imgbtnaccountadvertiser = (ImageButton) findViewById(R.id.imgbtnaccountadvertiserres);
		imgbtnaccountadvertiser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent accountinfo = new Intent(ResultAdvertiserList.this, AccountInfo.class);
				// The account screen receives the token, name and email but not clientid.
				accountinfo.putExtra("tokenid",tokenidreq );
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email",email);
				startActivity(accountinfo);
			}
		});
		
		homeadvertiser = (ImageButton) findViewById(R.id.imgbtnhomeadvertiseresult);
		homeadvertiser.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("CommitTransaction")
			@Override
			public void onClick(View v) {
				// The dashboard receives only the token and full name.
				Intent intent = new Intent(ResultAdvertiserList.this,Dashboard.class);
				intent.putExtra("tokenid",tokenidreq );
				intent.putExtra("fullname", fullname);
				startActivity(intent);
			}
		});
		
		imgbtnhelpnsupportadvertiser = (ImageButton) findViewById(R.id.imgbtnhelpnsupportadvertiserres);
		imgbtnhelpnsupportadvertiser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				
			}
		});
		
		imgbtnnotificationadvertiser = (ImageButton) findViewById(R.id.imgbtnnotificationadvertiserres);
		imgbtnnotificationadvertiser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentnottifications = new Intent(ResultAdvertiserList.this,Notifications.class);
				intentnottifications.putExtra("tokenid",tokenidreq );
				startActivity(intentnottifications);
			}
		});
		
		
		imgbtnbackbtnresadv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one beneath it in the back stack.
				finish();
			}
		});
	}


	/**
	 * Called from doInBackground, so it runs off the UI thread. It posts the search, parses the
	 * records array of the reply and adds one AdvertiserContinentPOJO per record to
	 * advertiserarraylist.
	 */
	public void loadAdvertiserList(String searchText) {
		// Only the search text is percent-encoded. statusvaluefiltered is appended as is, so a null
		// filter is sent as the text "null".
		String url = "https://api.adplatform.example/ip/searchclientwithorder/0/0/50000/12?accMgrId=0&teamId=&statusId="+statusvaluefiltered+"&searchName="+Uri.encode(searchText);
		// start a Http Connection
		try {
			// Every row receives this same list, which stays empty, as its child list.
			ArrayList<AdvertiserCountryPOJO> advertisercountryList = new ArrayList<AdvertiserCountryPOJO>();
			advertisercountryList.clear();
			// Clearing first means a failed request shows an empty list rather than the previous
			// results.
			advertiserarraylist.clear();
			// A failed answer leaves no records, so it shows no rows.
			advertiserrecords = new JSONArray();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			// The session token travels in a tokenId header rather than in the URL.
			httpPost.setHeader("tokenId", tokenidreq);

			// Retrieve Http Response
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);

			int responseCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println(responseCode);
			// Set before parsing starts; a parse error further down sets it to true again in the
			// catch.
			loadfailed = responseCode != 200;
			if (responseCode == 200) {
				// Retrieve Json String.
				HttpEntity entityval = httpResponse.getEntity();
				InputStream is = null;
				is = entityval.getContent();
				String line = "";
				BufferedReader bR = new BufferedReader(new InputStreamReader(
						is));
				line = "";
				StringBuilder responseStrBuilder = new StringBuilder();

				ArrayList<String> reportArray = new ArrayList<String>();

				// Lines are appended without separators, which JSON parsing does not need.
				while ((line = bR.readLine()) != null) {
					reportArray.add(line);
					responseStrBuilder.append(line);
				}
				is.close();
				System.out.println(line + ":" + reportArray + ":"
						+ responseStrBuilder);
				JSONObject resultbasicinfo = new JSONObject(
						responseStrBuilder.toString());
				
				// get throws when the reply has no records key, which lands in the catch with
				// loadfailed set and no rows added.
				advertiserrecords = new JSONArray(
						resultbasicinfo.get("records").toString());

				System.out.println(advertiserrecords);

			}
			// On a non-200 reply this loop reads the empty array set above.
			for (int i = 0; i < advertiserrecords.length(); i++) {
				JSONObject jsonObject = advertiserrecords
						.getJSONObject(i);
				String fname = jsonObject.optString("first_name");
				String lname = jsonObject.optString("last_name");
				// optString returns an empty string for a missing key, so a record with only a
				// first name gets that name followed by a single space.
				advertisername=fname+" "+lname;
				advertisercountry = jsonObject.optString("userCountry");
				String status = jsonObject.optString("status_id");
				String campignCount = jsonObject.optString("campCount");
				// Status id 8 is shown as Active and 15 as InActive; any other id is shown as the
				// raw text, so "12" appears as 12.
				String statusvalue = status;
				if(status.equals("8")){
					statusvalue="Active";
				}
				if(status.equals("15")){
					statusvalue="InActive";
				}
				AdvertiserContinentPOJO advertiserrow = new AdvertiserContinentPOJO(advertisername,advertisercountry,statusvalue,campignCount,advertisercountryList);
				advertiserarraylist.add(advertiserrow);
			}
		} catch (Exception e) {
			// Rows added before the failing record stay in the list, so a reply that breaks
			// partway still shows its earlier rows.
			loadfailed = true;
			e.printStackTrace();
		}

	
	}
	
	
		
		/**
		 * A non-static inner class, so it reads and writes the activity's fields directly.
		 */
		class GetAdvertiserList extends AsyncTask<String, Void, String> {
			ProgressDialog progressDialog;
			/**
			 * This result is never changed; the outcome reaches onPostExecute through loadfailed
			 * and advertiserarraylist instead.
			 */
			String loadStatus = "0";

			public GetAdvertiserList(String searchText) {
				lastsearchtext = searchText;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The dialog cannot be cancelled, so it covers the screen until onPostExecute
				// dismisses it.
				progressDialog = ProgressDialog.show(
						ResultAdvertiserList.this, null, null, true);
				progressDialog
						.setContentView(R.layout.progressbaractivity);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				loadAdvertiserList(params[0]);
				return loadStatus;
			}

			@Override
			protected void onPostExecute(String result) {
				progressDialog.dismiss();
				if (isCancelled()) {
				}
				try{
				 if (advertiserarraylist==null && advertiserarraylist.size()<0) {
					Toast.makeText(ResultAdvertiserList.this.getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
				} else {
					// A new adapter replaces the previous one on every load, which also resets
					// which groups are expanded.
					advertiserlistadapter = new AdvertiserListAdapter(getApplicationContext(), advertiserarraylist); 
					expandablelistadvertisers.setAdapter(advertiserlistadapter); 
					// A failed load says so.
					if (loadfailed) {
						Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
					}
				}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.result_advertiser_list, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();

			//noinspection SimplifiableIfStatement
			if (id == R.id.action_settings) {
				return true;
			}

			return super.onOptionsItemSelected(item);
		}
}
