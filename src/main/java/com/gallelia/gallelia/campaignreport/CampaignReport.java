/*
 * Fetches a campaign report over HTTP for a date range and campaign taken from the launching
 * intent, and shows one row per reported line in an expandable list. onCreate reads the extras,
 * falling back to shared preferences for the group id and client id. It then starts
 * GetCampaignReportList and wires the navigation buttons. The task shows a progress dialog and
 * calls loadCampaignReport on its worker thread to fill campaigncontinent. It then binds a
 * CampaignReportListAdapter on the UI thread. The group id picks both the endpoint and the column
 * order used to parse each comma-separated response line.
 */
package com.gallelia.gallelia.campaignreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.Dashboard;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * Keeps the request values from the intent in fields, so the button handlers and the background
 * load all read the same values.
 */
@SuppressLint("SimpleDateFormat")
public class CampaignReport extends Activity {

	/**
	 * Looked up after the load task is started, and first used by onPostExecute.
	 */
	private ExpandableListView myList;
	private CampaignReportListAdapter listAdapter;
	 /**
	  * Written by the GetCampaignReportList constructor with the string it is given.
	  */
	 String uniquetokenidclass;
	JSONArray resultconvertarray;
	ImageButton imgbtnaccount,imgbtnhome,imgbtnhelpnsupport,imgbtnnotification,imgbtnbackbtn;
	String spinnerselected;
	/**
	 * Request and navigation values from the intent extras; frmdatecamprep and todatecamprep are
	 * concatenated into the fromDate and toDate query parameters as given.
	 */
	String tokenvalue,Siteid,fullname,email,frmdatecamprep,groupid;
	String todatecamprep;

	/**
	 * Same file and key names as in CampaignReportListAdapter, so both read the group id saved
	 * under "groupid" in "mypre".
	 */
	public static String PREFS_NAME="mypre";
	public static String PREF_GROUPID="groupid";
	String clientid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     
		setContentView(R.layout.activity_campaign_report);
		Bundle bundle = getIntent().getExtras();
		// The fields are filled and the load is started only when an entry_id extra is present;
		// without it the list stays empty and the buttons pass null extras on.
		if(bundle.getString("entry_id")!=null){

			Siteid = bundle.getString("entry_id");
			tokenvalue = bundle.getString("tokenid");
			frmdatecamprep=bundle.getString("fromdate");
			todatecamprep=bundle.getString("todate");
			fullname = bundle.getString("fullname");
			email = bundle.getString("email");
			groupid = bundle.getString("groupid");
			clientid = bundle.getString("clientid");
			spinnerselected  = bundle.getString("spinnerselected");

			// With no groupid extra, the saved group id is used, defaulting to "", and the client
			// id is read the same way with a null default.
			if(groupid==null){
				SharedPreferences pref = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
				groupid = pref.getString(PREF_GROUPID , "");

				clientid = pref.getString("clientid" , null);
				System.out.println("groupid shared"+ groupid);
			}
			try {
				 // Started before myList is looked up below; this works because onPostExecute is
				 // posted to the main thread and cannot run until onCreate returns. The ""
				 // argument only lands in uniquetokenidclass.
				 new GetCampaignReportList("").execute("");

			} catch (Exception e) {
				e.printStackTrace();
			}

	} 
		// Custom List 
		  myList = (ExpandableListView) findViewById(R.id.explisttoshowcapreplist);
		  // Passing null hides the default expand arrow on group rows.
		  myList.setGroupIndicator(null);
		  myList.setOnGroupExpandListener(new OnGroupExpandListener() {
		    // The last expanded group, so expanding a different one collapses it and at most one
		    // group stays open; it starts at -1, meaning none yet.
		    int previousItem = -1;

		    @Override
		    public void onGroupExpand(int groupPosition) {
		      if(groupPosition != previousItem)
		    	myList.collapseGroup(previousItem);
		      previousItem = groupPosition;
		    }
		  });	
	
		Button imgbtnfilter = (Button) findViewById(R.id.imgbtnfiltercampaignrep);
		imgbtnfilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands on every request value, plus sendvalue "1", so the filter screen receives
				// the current range, group, client and advertiser.
				Intent campaignfilter = new Intent(CampaignReport.this,FilterCampaignReport.class);
				campaignfilter.putExtra("tokenid", tokenvalue);
				campaignfilter.putExtra("entry_id",Siteid);
				campaignfilter.putExtra("sendvalue","1");
				campaignfilter.putExtra("email", email);
				campaignfilter.putExtra("fullname", fullname);
				campaignfilter.putExtra("fromdate", frmdatecamprep);
				campaignfilter.putExtra("todate", todatecamprep);
				campaignfilter.putExtra("groupid", groupid);
				campaignfilter.putExtra("clientid", clientid);

				campaignfilter.putExtra("spinnerselected", spinnerselected);

				campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// If FilterCampaignReport is already in the task, CLEAR_TOP closes the activities
				// above it rather than stacking another copy.
				campaignfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(campaignfilter);

			}
		});	
		
		imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccount);
        imgbtnaccount.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The account screen gets only the token, name and email.
            	Intent accountinfo = new Intent(CampaignReport.this,AccountInfo.class);
            	accountinfo.putExtra("tokenid", tokenvalue);
            	accountinfo.putExtra("fullname", fullname);
            	accountinfo.putExtra("email", email);
            	startActivity(accountinfo);
            }
        });
        
        imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhome);
        imgbtnhome.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Started with no flags, so the dashboard is stacked on top of this screen.
            	Intent intent = new Intent(CampaignReport.this,Dashboard.class);
            	intent.putExtra("tokenid", tokenvalue);
            	intent.putExtra("fullname", fullname);
            	startActivity(intent);
            }
        });
        
        imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupport);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://support.example/index.php?/Tickets/Submit";
				// ACTION_VIEW hands the support page to whatever app handles the link.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
        
        imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentnottifications = new Intent(CampaignReport.this,Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);
            }
        });
        
        imgbtnbackbtn = (ImageButton)findViewById(R.id.imgbtnbackbtn);
        imgbtnbackbtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            	// Returns to the previous activity in the back stack.
            	finish();
            }
        });	
		
		
	}
	
	
	

    
	/**
	 * Rows built by loadCampaignReport on the worker thread and read by onPostExecute, which
	 * AsyncTask runs after it; nothing clears this list, so another load would append to it.
	 */
	private ArrayList<CampaignReportContinentPOJO> campaigncontinent = new ArrayList<CampaignReportContinentPOJO>();
	/**
	 * Seven raw fields per response line, the first line included; it is only printed.
	 */
	ArrayList<String> data = new ArrayList<String>();
	/**
	 * Runs on the AsyncTask worker thread, so it must not touch views. It only fills
	 * campaigncontinent and data. campaignid is sent as campaignId. Group "14" uses the agency
	 * endpoint with advertiserId, and every other group uses the user-wise endpoint.
	 */
	private void loadCampaignReport(String campaignid) {
		if(groupid==null){
			SharedPreferences pref = getSharedPreferences(PREFS_NAME,	Activity.MODE_PRIVATE);
			groupid = pref.getString(PREF_GROUPID, null);

			clientid = pref.getString("clientid", null);
			System.out.println("groupid shared" + groupid);
		}
		String url;
		 if(groupid.equals("14")){
			  url="https://api.example/ip/agencyCampaignReport/0/6?fromDate="+frmdatecamprep+"&toDate="+todatecamprep+"&campaignId="+campaignid+"&advertiserId="+spinnerselected;
			 
		 }else{
			  url="https://api.example/ip/userWiseCampaignReport/0/6?fromDate="+frmdatecamprep+"&toDate="+todatecamprep+"&campaignId="+campaignid+"";
		 }
		
		System.out.println(url);
		System.out.println(url);
		// A single empty list shared by every row, so each group gets zero children in the
		// adapter.
		ArrayList<CampaignReportCountryPOJO> countryList = new ArrayList<CampaignReportCountryPOJO>();
	    DefaultHttpClient client = new DefaultHttpClient();
	    HttpGet get = new HttpGet(url);
	    // The token goes in a tokenId header, and the User-Agent is copied from the http.agent
	    // system property.
	    get.setHeader("User-Agent", System.getProperty("http.agent"));
	    get.setHeader("tokenId", tokenvalue);
	    get.setHeader("Content-Type", "application/json");
	    try {
            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();

            // Any other status leaves both lists as they were, so the adapter is bound to whatever
            // rows are already there (none on first load).
            if(responseCode == 200){
                InputStream is = response.getEntity().getContent();
                
                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                 StringBuilder responseStrBuilder = new StringBuilder();  
                // Lines are kept whole here and split only after the stream is closed.
                ArrayList<String> reportArray=new ArrayList<String>();
                while ((line =  bR.readLine()) != null) {  
                	 
                	reportArray.add(line);
                    responseStrBuilder.append(line);  
                   
                }  
                is.close();
                for(int i=0;i<=reportArray.size()-1;i++){  
               	 // A plain comma split with no quoting, and split drops trailing empty fields; a
               	 // line left with fewer than seven fields throws here, and the catch below ends
               	 // parsing with the rows added so far.
               	 String[] fields = reportArray.get(i).split(",");
               	 data.add(fields[0]);data.add(fields[1]);data.add(fields[2]);data.add(fields[3]);data.add(fields[4]);data.add(fields[5]);data.add(fields[6]);
              
               	 // the first line is not turned into a report row
               	 if(i!=0){
               		String dateval,impressionval,clicksval,ctrval, spendvals,cpmvals;
               		 
               		// Group "14" lines read date, impressions, clicks, CTR, spend, CPM; other
               		// groups read date, impressions, spend, CPM, clicks, CTR. Example: a non-14
               		// line "d,1000,2.5,2.5,5,0.5,x" gives spend 2.5 and clicks 5.
               		if(groupid.equals("14")){
               			dateval = fields[0];
               			impressionval =  fields[1];
               			clicksval = fields[2];
               			 ctrval = fields[3];
               			 spendvals = fields[4];
               			 cpmvals = fields[5];
               			String field = fields[6];
              			
               		}else{
               			dateval = fields[0];
               			impressionval =  fields[1];
               			spendvals = fields[2];
               			 cpmvals = fields[3];
               			clicksval = fields[4];
               			 ctrval = fields[5];
               			String field = fields[6];
               		}
               		
               		
           		// The arguments go in the order date, impressions, spend, CPM, clicks, CTR, so the
           		// POJO stores spend as clicksval, clicks as ctrval and CTR as spendvals; the
           		// adapter reads them back in that same arrangement.
           		CampaignReportContinentPOJO continent = new CampaignReportContinentPOJO(dateval, impressionval, spendvals, cpmvals, clicksval, ctrval, countryList);
                    campaigncontinent.add(continent);
           	 }
           	 
                }
                System.out.println(data);
			
            }
                
	        } catch (Exception e) {
	        	// Network and parse errors are only logged; doInBackground still returns and
	        	// onPostExecute binds the rows collected so far.
	        	e.printStackTrace();
        }
	    
        
	    
	}
	
	
	/**
	 * Shows a blocking progress dialog, loads rows in the background, then binds a new adapter on
	 * the UI thread. loadCampaignReport reads the activity's groupid field, and the task's own
	 * loadStatus field is only returned as the result.
	 */
	private class GetCampaignReportList extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String loadStatus = "0";
		
		public GetCampaignReportList(String uniquetokenid) {
			
						
		   uniquetokenidclass = uniquetokenid;
		   
			
		}
	   
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Uses the activity as context, then gets a custom layout on a transparent window; it
			// is not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(CampaignReport.this, null, null, true);
	        progressDialog.setContentView(R.layout.progressbaractivity);
	        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	        
	         
		}
		
		@Override
		protected String doInBackground(String... params) {
					// The campaign id sent is Siteid (the entry_id extra); the execute parameters
					// are ignored.
					loadCampaignReport(Siteid);
			return loadStatus;
				
			
		}
		protected void onPostExecute(String result) {
			// Dismissed before binding, so the dialog closes even if the binding below throws.
			progressDialog.dismiss();
			if(isCancelled()){
				
			}
			try{
					if(campaigncontinent!=null || campaigncontinent.size()>=0){
						
						// A new adapter for each load; it copies campaigncontinent, so rows added
						// to that list later do not show until another adapter is set.
						listAdapter = new CampaignReportListAdapter(getApplicationContext(), campaigncontinent);
						myList.setAdapter(listAdapter);
						
					}
					else{
						Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
					
				}
				
			}catch(Exception e){
				    e.printStackTrace();
					
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.campaign_report, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
