/*
 * Shows a campaign report as an expandable list and links to the app's other screens. onCreateView
 * reads the token, user and group values from the fragment arguments, falls back to stored
 * preferences for group and client, and starts GetCampaignReportList, whose worker thread runs
 * loadCampaignReport. That method picks a report endpoint from the group, fetches comma-separated
 * text over HTTP and fills campaigncontinent with one row object per data line. onPostExecute then
 * binds that list to the expandable list through CampaignReportListAdapter. The button handlers
 * pass the same token and user values on to the screens they open.
 */
package com.gallelia.campaignreport;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;
import com.gallelia.gallelia.campaignreport.CampaignReportContinentPOJO;
import com.gallelia.gallelia.campaignreport.CampaignReportCountryPOJO;
import com.gallelia.gallelia.campaignreport.CampaignReportListAdapter;
import com.gallelia.gallelia.campaignreport.FilterCampaignReport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CampaignAllReport extends Fragment {

	ImageButton imgbtnhome,imgbtnaccount, imgbtnhelpnsupport,imgbtnnotification;
	private ExpandableListView myList;
	String tokenidreq,uniquetokenidclass,fullname;
	RelativeLayout ll;
	Context context;
	/**
	 * Static, so every instance of this fragment shares these values and the last onCreateView to
	 * run sets them; setGroupid writes this shared groupid.
	 */
	static String email, groupid, fullnameval;

	private CampaignReportListAdapter listAdapter;
	/**
	 * Report rows filled by loadCampaignReport and handed to the list adapter; nothing here clears
	 * it before a load, so new rows are appended after any already held.
	 */
	private ArrayList<CampaignReportContinentPOJO> campaigncontinent = new ArrayList<CampaignReportContinentPOJO>();
	ArrayList<String>data = new ArrayList<String>();
	String clientid;
	/**
	 * Name of the preferences file and the keys used to restore groupid and clientid when the
	 * arguments lack them.
	 */
	public static String PREFS_NAME = "mypre";
	public static String PREF_GROUPID = "groupid";
	public static String PREF_CLIENTID = "clientid";

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		CampaignAllReport.groupid = groupid;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
    	ll = (RelativeLayout) inflater.inflate(R.layout.activity_campaign_all_report, container, false);
    	
    	// Allows the report request to run without thread-policy violations
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

    	// tokenid and fullname may be absent, but email and groupid must be present, since calling
    	// toString on a missing one throws here outside any try.
    	tokenidreq=getArguments().getString("tokenid");
    	fullname = getArguments().getString("fullname");
		email = getArguments().getString("email").toString();
		groupid =  getArguments().getString("groupid").toString();
	    setGroupid(groupid);
	    
	    // A missing clientid makes toString throw; the catch then reloads both groupid and
	    // clientid from the mypre preferences, each defaulting to an empty string, so the argument
	    // groupid is replaced as well.
	    try {
			clientid =  getArguments().getString("clientid").toString();
		} catch (Exception e) {
			SharedPreferences pref = getActivity().getSharedPreferences(
	                PREFS_NAME, Context.MODE_PRIVATE);
		    groupid =  pref.getString(PREF_GROUPID, "");
		    setGroupid(groupid);
		    clientid =  pref.getString(PREF_CLIENTID, "");
			e.printStackTrace();
		}
        
        if(groupid==null || clientid==null){
	        SharedPreferences pref = getActivity().getSharedPreferences(
	                PREFS_NAME, Context.MODE_PRIVATE);
		    groupid =  pref.getString(PREF_GROUPID, "");
		    clientid =  pref.getString(PREF_CLIENTID, "");
		    setGroupid(groupid);
		    System.out.println("groupid shared"+groupid);
		}
		
		try{
			// The task starts before myList is found below; this works because onPostExecute runs
			// on the main thread only after onCreateView has returned.
			new GetCampaignReportList("").execute("");

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        
        myList = (ExpandableListView) ll.findViewById(R.id.explisttoshowcapreplistcampall);
		myList.setGroupIndicator(null);
	    // Keeps at most one group open: previousItem starts at -1, so expanding group 2 and then
	    // group 5 collapses 2, while expanding the already recorded group collapses nothing.
	    myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	        int previousItem = -1;
	        @Override
	        public void onGroupExpand(int groupPosition) {
	            if(groupPosition != previousItem )
	                myList.collapseGroup(previousItem );
	            previousItem = groupPosition;
	        }
	    });
		
		Button imgbtnfilter=(Button)ll.findViewById(R.id.imgbtnfiltercampaignrepcampall);
		imgbtnfilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context =  getActivity().getApplicationContext();
				// The intent carries the same token, user, group and client values plus the fixed
				// entry_id "0" and sendvalue "1".
				Intent campaignfilter = new Intent(context, FilterCampaignReport.class);
				campaignfilter.putExtra("tokenid", tokenidreq);
				campaignfilter.putExtra("entry_id", "0");
				campaignfilter.putExtra("sendvalue", "1");
				campaignfilter.putExtra("email", email);
				campaignfilter.putExtra("fullname", fullname);
				campaignfilter.putExtra("groupid", groupid);
				campaignfilter.putExtra("clientid", clientid);
				campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				campaignfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(campaignfilter);
			}
		});
		
		imgbtnhome=(ImageButton)ll.findViewById(R.id.imgbtnhomecampall);
		imgbtnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Replaces this fragment in mainContents with FB_Fragment, handing on only the
				// token, full name and email.
				Fragment fragment = new FB_Fragment();
				Bundle bundle = new Bundle();
				bundle.putString("tokenid", tokenidreq);
				bundle.putString("fullname", fullname);
				bundle.putString("email", email);
				fragment.setArguments(bundle);
				if (fragment != null) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.mainContents, fragment);
					ft.commit();
				}
			}
		});
		
		imgbtnaccount=(ImageButton)ll.findViewById(R.id.imgbtnaccountcampall);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent accountinfo = new Intent(ll.getContext().getApplicationContext(), AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenidreq);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);
			}
		});
		
		imgbtnhelpnsupport=(ImageButton)ll.findViewById(R.id.imgbtnhelpnsupportcampall);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the support page in whatever app handles ACTION_VIEW for this URL.
				String url = "https://support.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		imgbtnnotification=(ImageButton)ll.findViewById(R.id.imgbtnnotificationcampall);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the token is passed to the notifications screen.
				Intent intentnottifications = new Intent(getActivity(), Notifications.class);
				intentnottifications.putExtra("tokenid", tokenidreq);
				startActivity(intentnottifications);
			}
		});
        
        return ll;
    }
    
    private void loadCampaignReport() {
		// The report endpoint depends on the user's group
		String url="";
		// Group "14" gets the agency report, "1" the advertiser report and any other value the
		// user-wise report; groupid must not be null here, since equals is called on it outside
		// the try.
		if(groupid.equals("14")){
			url = "https://api.example/ip/agencyCampaignReport/0/4";
		}else if(groupid.equals("1")){
			url = "https://api.example/ip/advertiserCampaignReport/0/0/9?&interval=0";
		}else{
			url = "https://api.example/ip/userWiseCampaignReport/0/4";
		}
		System.out.println(url);
		ArrayList<CampaignReportCountryPOJO> countryList = new ArrayList<CampaignReportCountryPOJO>();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		getRequest.setHeader("User-Agent", System.getProperty("http.agent"));
		// The session token travels in the tokenId header, not in the URL.
		getRequest.setHeader("tokenId", tokenidreq);
		getRequest.setHeader("Content-Type", "application/json");
        
        try {

            HttpResponse httpResponse = httpClient.execute(getRequest);
            int responseCode= httpResponse.getStatusLine().getStatusCode();
            // A status other than 200, or any exception below, adds no rows, so campaigncontinent
            // keeps only what it already held.
            if(responseCode == 200){
                InputStream is = httpResponse.getEntity().getContent();

                BufferedReader bR = new BufferedReader( new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();

                List<String> values = new ArrayList<String>();
                // Each line is kept separately in values for splitting; the joined text in
                // responseStrBuilder is used only for its length in the log below.
                while((line =  bR.readLine()) != null)
                {
                    values.add(line);
                    responseStrBuilder.append(line);
                }
				is.close(); 

				if(groupid.equals("1")){
					for(int i = 0;i<=values.size()-1;i++){
						System.out.println("arraylist size : "+values.size()+ "response builder array : "+responseStrBuilder.length());
						String[]fields = values.get(i).split(",");
						// This skips the last field of each line and drops empty fields. For
						// example, "a,,b,c" adds only "a" and "b".
						for(int count = 0;count<fields.length-1;count++){
							if(fields[count].equals("")){

							}else{
								data.add(fields[count]);
							}
						}
						// Every line but the header is a row, read as AdminCampReportFragment reads
						// this report: date, impressions, spend, total bids, win rate, SSP revenue.
						if(i!=0){
							// The fifth value is fields[2] divided by fields[18] times 100, so 50
							// and 200 give "25.0"; a zero in fields[18] yields Infinity or NaN
							// rather than an exception. A row with fewer than 19 fields or a
							// non-numeric value throws into the outer catch, which stops parsing
							// and keeps only the earlier rows.
							campaigncontinent.add(new CampaignReportContinentPOJO(fields[1], fields[2], fields[6], fields[18], String.valueOf(Double.parseDouble(fields[2])/Double.parseDouble(fields[18])*100), fields[10], countryList));
						}
						System.out.println("data : "+data);
					}
				}else{
					// Every line, header included, must have at least seven comma-separated
					// fields, and all seven go into data.
					for(int i = 0;i<=values.size()-1;i++){
						String[]fields = values.get(i).split(",");
						data.add(fields[0]);//date
						data.add(fields[1]);//impression
						data.add(fields[2]);
						data.add(fields[3]);
						data.add(fields[4]);
						data.add(fields[5]);
						data.add(fields[6]);
						// The first line is not turned into a report row
						if(i==0){
						}else{
							String dateval,impressionval,spend,clicks,budget,ctr,ecpm;
							// The two layouts order the columns differently, so each is mapped
							// onto the constructor's order of date, impressions, spend, budget,
							// clicks, ecpm; for group 14 the third column is clicks, otherwise it
							// is spend.
							if(groupid.equals("14")){
								dateval=fields[0];
								impressionval=fields[1];
								clicks=fields[2];
								ecpm=fields[3];
								spend=fields[4];
								budget=fields[5];
								ctr=fields[6];
							}else{
								dateval=fields[0];
								impressionval=fields[1];
								spend=fields[2];
								budget=fields[3];
								clicks=fields[4];
								ecpm=fields[5];
								ctr=fields[6];
							}

							// All rows share the same empty countryList.
							CampaignReportContinentPOJO campaignReportContinent = new CampaignReportContinentPOJO(dateval, impressionval, spend, budget, clicks, ecpm, countryList);
							campaigncontinent.add(campaignReportContinent);
						}

					}
				}
                System.out.println(data);
                
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        
        

	}
    
    /**
     * Runs loadCampaignReport off the main thread behind a modal progress dialog, then binds the
     * result on the main thread.
     */
    private class GetCampaignReportList extends AsyncTask<String, Void, String>{
		
		ProgressDialog progressDialog;
		/**
		 * It stays "0", so doInBackground always returns "0", and loadCampaignReport reads the
		 * outer groupid field.
		 */
		String loadStatus="0";
		
		public GetCampaignReportList(String uniquetokenid){
			// Stores the argument in the outer field uniquetokenidclass; the only call here passes
			// an empty string.
			uniquetokenidclass = uniquetokenid;
		}
		
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the context of the inflated root, so ll must already be set;
            // setCancelable(false) keeps the user from dismissing it before onPostExecute does.
            progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
		
		@Override
		protected String doInBackground(String... params) {
			
			// Fills campaigncontinent from the worker thread; onPostExecute reads it only after
			// this returns.
			loadCampaignReport();

			return loadStatus;
		}
		
		@Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if(isCancelled()){
                
            }
            try {
            	if(campaigncontinent==null && campaigncontinent.size()<0){
    				Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
    			}else{
    				// The adapter is built over whatever campaigncontinent holds, so an empty or
    				// partly parsed list is still shown.
    				listAdapter = new CampaignReportListAdapter(ll.getContext(), campaigncontinent);
                    myList.setAdapter(listAdapter);
    			}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}


}
