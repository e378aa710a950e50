/*
 * Lists the ad units of one site in an expandable list, using the site id, token, name and email
 * it receives as intent extras. Opening the screen with an entry_id, or tapping the search button,
 * starts a Getadunitlist task. The task shows a progress dialog that can't be cancelled and calls
 * loadSomeData on a worker thread, which posts the query and refills continentList_adunits. On the
 * UI thread it then builds a new MyListAdapter_Showadunits and expands the first group. The bottom
 * buttons pass the token and user details on to other screens.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class List_site_unit extends Activity {

	/**
	 * Holds the trimmed search text of the newest Getadunitlist, set in its constructor.
	 */
	String lastsearchtext;
	String Siteid;
	/**
	 * The records array of the latest answer; loadSomeData resets it to null before each request,
	 * so rows never come from an earlier search.
	 */
	JSONArray resultconvertarray;
	String tokenvalue;
	String email;
	String fullname;
	/**
	 * Overwritten for each record in loadSomeData, so after a search it holds the site name of the
	 * last record read.
	 */
	String siteName;
	EditText edtsearch;
	ImageButton imgbtnsearchsites;
	private ExpandableListView myList;
	/**
	 * Shared across threads: cleared and refilled on the worker thread in loadSomeData, then
	 * handed to a new adapter on the UI thread in onPostExecute.
	 */
	private ArrayList<Continent_ad_units> continentList_adunits = new ArrayList<Continent_ad_units>();
	private MyListAdapter_Showadunits listAdapter;
	ImageButton imgbtnaccount;
	ImageButton imgbtnhome;
	ImageButton imgbtnhelpnsupport;
	ImageButton imgbtnnotification;
	ImageButton imgbtnbackbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		setContentView(R.layout.activity_list_site_unit);

		edtsearch = (EditText) findViewById(R.id.edtsearch);
		myList = (ExpandableListView) findViewById(R.id.expandablelistadsunit);
		// keep only one group expanded at a time
		myList.setOnGroupExpandListener(new OnGroupExpandListener() {
			// Starts at -1, so the first expansion calls collapseGroup(-1). After that, expanding
			// group 2 and then group 5 collapses 2.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if(groupPosition != previousItem ){
					myList.collapseGroup(previousItem );}
				previousItem = groupPosition;
			}
		});

		imgbtnsearchsites = (ImageButton) findViewById(R.id.imgbtnsearchsites);
		imgbtnsearchsites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The trimmed box text goes both to the constructor, which stores it in
				// lastsearchtext, and to doInBackground as params[0].
				new Getadunitlist(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());


			}
		});

		Bundle bundle = getIntent().getExtras();
		// The ids are read and a first search is run only when an entry_id extra arrives; the
		// search box is still empty at this point.
		if(bundle.getString("entry_id") != null ){
		Siteid=bundle.getString("entry_id");
		tokenvalue=bundle.getString("tokenid");
		fullname=bundle.getString("fullname");
		email=bundle.getString("email");


			try {
				new Getadunitlist(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}


		imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Account info gets the token, name and email, while Dashboard below gets only the
				// token and name, and Notifications only the token.
				Intent accountinfo = new Intent(List_site_unit.this, AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);

			}
		});

		imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(List_site_unit.this,Dashboard.class);
				intent.putExtra("tokenid",tokenvalue);
				intent.putExtra("fullname",fullname);
				startActivity(intent);



			}
		});

		imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "https://support.publisher.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);



			}
		});

		imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent  intentnottifications = new Intent(List_site_unit.this, Notifications.class);
				intentnottifications.putExtra("tokenid", tokenvalue);
				startActivity(intentnottifications);
			}
		});

		imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one that started it.
				finish();
			}
		});


	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_site_unit, menu);
		return true;
	}



	/**
	 * Runs on the Getadunitlist worker thread. It builds a path-style URL from the URL-encoded
	 * query and the site id, posts it with the session token in a tokenId header, and turns each
	 * element of the answer's records array into one Continent_ad_units row.
	 */
	private void loadSomeData(String Searchquery) {

		String url = "https://api.publisher.example/ip/searchpublicationlist/"+Uri.encode(Searchquery)+"/0/"+Siteid+"/0/50000/0/0/0/0/0/0";
		ArrayList<Country_SubImages> countryList = new ArrayList<Country_SubImages>();
		// Cleared before the request, so a failed search leaves an empty list rather than the
		// previous rows.
		continentList_adunits.clear();
		// Emptied for each search: an answer other than 200 lists no rows and ends in the catch's toast.
		resultconvertarray = null;
		DefaultHttpClient httpClient1 = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(url);
		postRequest.setHeader("User-Agent", System.getProperty("http.agent"));
		postRequest.setHeader("tokenId", tokenvalue);
		postRequest.setHeader("Content-Type", "application/json");
		try{
			HttpResponse response = httpClient1.execute(postRequest);
			int responseCode= response.getStatusLine().getStatusCode();
			if(responseCode == 200) {
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader bR = new BufferedReader( new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray = new ArrayList<String>();
				// Lines are joined without separators; JSON treats newlines as whitespace, so
				// parsing is unaffected.
				while((line =  bR.readLine()) != null){
					reportArray.add(line);
					responseStrBuilder.append(line);
				}

				is.close();
				System.out.println(line + ":" + reportArray+ ":" + responseStrBuilder);
				JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
				resultconvertarray = new JSONArray(resultbasicinfo.get("records").toString());
				System.out.println(resultconvertarray);

			}
			for(int i=0; i<resultconvertarray.length();i++){
				JSONObject jsonObject = resultconvertarray.getJSONObject(i);
				// Round-tripping through Integer drops leading zeros: "007" becomes "7". A
				// non-numeric value throws and ends the loop in the catch, keeping only the rows
				// added before it.
				final String adunitid = String.valueOf(Integer.parseInt(jsonObject.optString("pubEntryId").toString()));
				siteName = (jsonObject.optString("siteName").toString());
				String status = (jsonObject.optString("status").toString());
				String adSizeName = (jsonObject.optString("adSizeName").toString());
				// Any code not listed below keeps this default. For example, status "5", or an
				// empty string when the key is absent, shows as "Approved".
				String statusvalue = "Approved";
				if(status.equals("1"))
				{
					statusvalue = "Approved";
				}
				if(status.equals("2"))
				{
					statusvalue = "Reject";
				}

				if(status.equals("3"))
				{
					statusvalue = "Under Review";
				}

				if(status.equals("4"))
				{
					statusvalue = "Suspended";
				}

				if(status.equals("17"))
				{
					statusvalue = "Hold";
				}


				Continent_ad_units continent = new Continent_ad_units(siteName,statusvalue,adunitid,adSizeName,countryList);
				continentList_adunits.add(continent);
			}


			// One entry holding the two button ids is appended after the loop to countryList, the
			// same list object that every row above received.
			Country_SubImages country = new Country_SubImages(R.id.imgbtnadunit,R.id.imgbtnstat);
			countryList.add(country);

		}catch (Exception e) {
			// runs on a background thread, so the toast is posted to the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),"No Data Found..",Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private class Getadunitlist extends AsyncTask<String, Void, String> {
		/**
		 * Never reassigned, so every task returns "0"; onPostExecute does not read the result.
		 */
		String loadStatus = "0";
		ProgressDialog progressDialog;
		public Getadunitlist(String searchText) {
			lastsearchtext = searchText;
		}

		@Override
		protected void onPreExecute(){

			super.onPreExecute();
			// The dialog's own layout is replaced by progressbaractivity on a transparent window,
			// and it is made non-cancelable so it stays up until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(List_site_unit.this, null, null,
					true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {



			String search = params[0];
			System.out.println("url:param[0]" + search);
			loadSomeData(search);


			return loadStatus;
		}

		@Override
		protected void onPostExecute(final String result) {

			progressDialog.dismiss();
			if(isCancelled()){
			}
			try {

				// A new adapter is built over the same continentList_adunits on every search. Any
				// exception here, including one from expandGroup, is only printed.
				listAdapter = new MyListAdapter_Showadunits(getApplicationContext(),continentList_adunits,tokenvalue,fullname,email);
				myList.setAdapter(listAdapter);
				myList.expandGroup(0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
