/*
 * Shows a per-row performance report for one site or app in an expandable list, loaded when the
 * screen is created. onCreate reads the site id, token, report kind and date range from the
 * launching Intent. When no start date is given, both dates default to today in yyyy-MM-dd. It
 * then runs GetSitesList, which builds a GET URL whose layout depends on showreport, reads the
 * comma-separated reply line by line and turns each line after the first into a
 * Stats_Continent_ad_units group in continentList. onPostExecute hands that list to the adapter,
 * and the header buttons carry the token and user fields on to other screens.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.gallelia.gallelia.campaignreport.FilterCampaignReport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SimpleDateFormat")
public class SiteAndApps_Stats extends Activity {

	/**
	 * Site or app id from the entry_id extra; it fills a different path slot of the request URL
	 * for each report kind.
	 */
	String Siteid;
	/**
	 * Sent as the tokenId request header and passed on as tokenid to every screen opened here
	 * except the help page.
	 */
	String tokenvalue;
	ImageButton imgbtnaccount,imgbtnhome,imgbtnhelpnsupport,imgbtnnotification;
	private ExpandableListView myList;
	private Stats_MyListAdapter_Showadunits listAdapter;
	Context context;
	Button imgbtnfiltersitenappreps;
	ImageButton imgbtnbackbtn;
	/**
	 * Report kind from the Intent: "1" and "2" select the two URL layouts in doInBackground, and
	 * any other value builds no URL.
	 */
	String showreport;
	/**
	 * Receives the first eight fields of every reply line, header line included.
	 */
	ArrayList<String> data=new ArrayList<String>();
	/**
	 * Fills the slot right after todate in the report "2" URL; nothing in this class changes it
	 * from "0".
	 */
	String selopt="0";
	/**
	 * Sent unchanged as the same path segment in both URL layouts.
	 */
	String dateselopt="6";
	/**
	 * Both dates go into the URL and are passed on to the filter screen; onCreate overwrites them
	 * with the Intent values.
	 */
	String fromdate="0";
	String todate="0";
	String lastsearchtext;
	/**
	 * Filled by GetSitesList with one entry per reply line after the first and shown through the
	 * adapter.
	 */
	private ArrayList<Stats_Continent_ad_units> continentList = new ArrayList<Stats_Continent_ad_units>();
	String fullname,email;
	String somevalue="0";
	String selectoptt="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_site_and_apps__stats);
		
		myList = (ExpandableListView) findViewById(R.id.explisttoshowstats);
		myList.setGroupIndicator(null);	
		context = getApplicationContext();
		myList.setOnGroupExpandListener(new OnGroupExpandListener() {
			// Starts at -1, so the first expansion calls collapseGroup(-1), which matches no
			// group.
			int previousItem = -1;
			
			public void onGroupExpand(int groupPosition) {
				// keep only one group expanded at a time
				if(groupPosition != previousItem ) {
					myList.collapseGroup(previousItem );
				}
				// Expanding the group already recorded skips the collapse and just keeps it as
				// previousItem.
				previousItem = groupPosition;
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		// The fetch and the reading of the other extras happen only when entry_id is present;
		// otherwise the fields keep their defaults and no list is loaded.
		if (bundle.getString("entry_id") != null) {
			Siteid =bundle.getString("entry_id");
			tokenvalue=bundle.getString("tokenid");
			showreport=bundle.getString("showreport");
			fromdate=bundle.getString("fromdate");
			todate=bundle.getString("todate");
			fullname = bundle.getString("fullname");
			email = bundle.getString("email");
			try {
				if(fromdate==null){
					fromdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					todate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					System.out.println(fromdate+"  "+todate);
				}
				// The empty string passed here only goes into searchText; the request
				// itself sends tokenvalue.
				new GetSitesList("").execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		imgbtnfiltersitenappreps = (Button)findViewById(R.id.imgbtnfiltersitenappreps);
		imgbtnfiltersitenappreps.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent campaignfilter = new Intent(SiteAndApps_Stats.this,FilterCampaignReport.class);
				campaignfilter.putExtra("tokenid", tokenvalue);
				campaignfilter.putExtra("entry_id", Siteid);
				campaignfilter.putExtra("sendvalue", "2");
	            campaignfilter.putExtra("showreport", showreport);
	            campaignfilter.putExtra("fromdate", fromdate);
	            campaignfilter.putExtra("todate", todate);
	            campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            // addFlags ORs into the NEW_TASK already set, so the filter screen starts with
	            // NEW_TASK and CLEAR_TOP, which closes activities above an existing instance in
	            // the task.
	            campaignfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(campaignfilter);
			}
		});
		
		imgbtnaccount=(ImageButton)findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Account screen gets token, name and email, while the home screen below gets no
				// email.
				Intent accountinfo = new Intent(SiteAndApps_Stats.this,AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);
				
			}
		});
		
		imgbtnhome=(ImageButton)findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(SiteAndApps_Stats.this, Dashboard.class);
				intent.putExtra("tokenid", tokenvalue);
				intent.putExtra("fullname", fullname);
				startActivity(intent);
			}
		});
		imgbtnhelpnsupport=(ImageButton)findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				String url = "https://support.vendor.example/index.php?/Tickets/Submit";
				// Opens the support page in whichever app handles ACTION_VIEW for that address.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		imgbtnnotification=(ImageButton)findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intentnottifications = new Intent(SiteAndApps_Stats.this,Notifications.class);
				intentnottifications.putExtra("tokenid", tokenvalue);
				startActivity(intentnottifications);
			}
		});
		
		imgbtnbackbtn=(ImageButton)findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Closes this screen only; no state is saved or returned.
				finish();
			}
		});
		
		} 
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.site_and_apps__stats, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Fetches and parses the report off the UI thread. The params given to execute are not read,
	 * and the returned string is "1" on failure and "0" otherwise.
	 */
	private class GetSitesList extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String failed="0";
        public GetSitesList(String searchText) {
        	lastsearchtext = searchText;
        }
        @Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A spinner with a custom layout on a transparent background that cannot be cancelled, so
		// input waits until onPostExecute dismisses it.
		progressDialog = ProgressDialog.show(SiteAndApps_Stats.this, null, null, true);
		progressDialog.setContentView(R.layout.progressbaractivity);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();
        }

	@Override
	protected String doInBackground(String... params) {
			String url = "";
			// Example: Siteid 42 with both dates d gives the path 42/0/0/0/6/0/d/d/0. Report "2"
			// moves the id to the third slot and adds selopt, giving 0/0/42/0/6/0/d/d/0/0.
			if(showreport.equals("1")){
				 url = "https://api.vendor.example/ip/performanceoverview/"+Siteid+"/0/0/0/"+dateselopt+"/0/"+fromdate+"/"+todate+"/0";
				}	
			if(showreport.equals("2")){
				 url = "https://api.vendor.example/ip/performanceoverview/0/0/"+Siteid+"/0/"+dateselopt+"/0/"+fromdate+"/"+todate+"/"+selopt+"/0";
				}	
			System.out.println(url);
			ArrayList<Stats_Country_SubImages> countryList = new ArrayList<Stats_Country_SubImages>();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("User-Agent", System.getProperty("http.agent"));
			// The token travels only in this header, not in the path.
			httpGet.setHeader("tokenId", tokenvalue);
			httpGet.setHeader("Content-Type", "application/json");
			HttpResponse httpResponse;
			try {
				httpResponse = httpClient.execute(httpGet);
				int status = httpResponse.getStatusLine().getStatusCode();
				// A non-200 status adds no rows and leaves failed at "0", so no "No Data Found"
				// toast appears either.
				if (status == 200) {
					// successful.. proceed
				HttpEntity entity = httpResponse.getEntity();
				InputStream	is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> lines=new ArrayList<String>();
				// The whole body is read into memory before any parsing starts.
				while ((line = bR.readLine()) != null) {
					lines.add(line);
					responseStrBuilder.append(line);
				}
				is.close();
				System.out.println(lines);
				int i=0;
				 try{
				// Every line, header included, needs at least eight comma-separated fields. A
				// shorter line throws, ends the loop and sets failed, and the rows already added
				// stay.
				while(i<=lines.size()-1){
				 String row=lines.get(i).toString(); //used for getting splitted string by using , 

			     String[] fields = row.split(",");
			    	data.add(fields[0]);
			    	data.add(fields[1]);
			    	data.add(fields[2]);
			    	data.add(fields[3]);
			    	data.add(fields[4]);
			    	data.add(fields[5]);
			    	data.add(fields[6]);
			    	data.add(fields[7]);
			    	if(i==0){
						// the first line is not added to the list
					}else{
						// Field 0 is stored as the row's date label. Field 2 must parse as an int,
						// so "0012" becomes "12" and a value like "12.5" throws and stops parsing.
						String name = ((fields[0]));
						String impression = String.valueOf(Integer.parseInt(fields[2]));
						// This is overwritten below with the formatted field 4, so ecpm ends
						// up holding field 4, not field 0.
						String ecpm=fields[0].toString();
						String esimatedrev=fields[6].toString();
						
						try{
						// Rounds field 4 to two decimals: 1.2345 shows as 1.23 and 3 as 3.00. Text
						// that is not a number is kept as it stands.
						Float floatecpm = Float.parseFloat(fields[4].toString());
						DecimalFormat df = new DecimalFormat("0.00");
						ecpm = df.format(floatecpm);
						}catch (Exception e) {
							ecpm = ((fields[4]));
							e.printStackTrace();
						}
						
						try{
							// Same two-decimal rounding for field 6; non-numeric text is kept
							// unchanged.
							Float floateestimateval = Float.parseFloat(fields[6].toString());
							DecimalFormat df = new DecimalFormat("0.00");
							esimatedrev = df.format(floateestimateval);
						}catch (Exception e) {
							esimatedrev = ((fields[6]));
							e.printStackTrace();
						}
						
						// The argument order maps field 4 to ecpm and field 6 to esimatedrev. All
						// rows share the same empty countryList.
						Stats_Continent_ad_units continent = new Stats_Continent_ad_units(name,
								impression,ecpm,esimatedrev,countryList);
						continentList.add(continent);
						}
					i++;
				}
				System.out.println(data);
				 
			 }catch(Exception e)
						    {
							 // "1" in failed marks a failed run. onPostExecute turns it into the "No
							 // Data Found" toast.
							 failed="1";
									e.printStackTrace();
								}
				}
			}  catch (Exception e) {
				// Any exception from sending the request or reading the reply also marks the run
				// as failed.
				failed="1";
				e.printStackTrace();
			}
			return failed;

		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the list is touched, so the spinner closes even if adapter setup
			// fails.
			progressDialog.dismiss();
			this.isCancelled();
			try{
				// The adapter is set even when continentList is empty. Failures are reported
				// through failed below.
				if(continentList==null && continentList.size()<0){
					Toast.makeText(context, "Something went wrong.. Please try again..!!",Toast.LENGTH_LONG).show();
				}else{
					// Each run replaces the adapter with a new one over the same continentList.
					listAdapter = new Stats_MyListAdapter_Showadunits(context, continentList);
					myList.setAdapter(listAdapter);
				}
				// This toast can appear alongside rows parsed before a failure.
				if(failed.equals("1")){
					Toast.makeText(getApplicationContext(), "No Data Found..", Toast.LENGTH_LONG).show();
				}
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

}
