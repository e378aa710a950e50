/*
 * Shows a campaign report as an expandable list and links to the filter, home, account, help and
 * notification screens. onCreateView reads the token, name, email, group id and client id from the
 * fragment arguments, and falls back to the "mypre" shared preferences when the client id is
 * missing. It then starts GetCampaignReportList. That task downloads a CSV report on a worker
 * thread, turns each row after the header into a CampaignReportContinentPOJO in campaigncontinent,
 * and binds that list to myList on the UI thread. The static groupid decides the report endpoint,
 * the CSV column layout and which filter screen opens.
 */
package com.gallelia.gallelia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.gallelia.gallelia.campaignreport.CampaignReportContinentPOJO;
import com.gallelia.gallelia.campaignreport.CampaignReportCountryPOJO;
import com.gallelia.gallelia.campaignreport.CampaignReportListAdapter;
import com.gallelia.gallelia.campaignreport.FilterCampaignReport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdminCampReportFragment extends Fragment
{
	private CampaignReportListAdapter listAdapter;
	private ExpandableListView myList;
	RelativeLayout ll;
	/**
	 * Rows are appended by loadCampaignReport and read by the adapter; nothing in this class
	 * clears the list, so every load adds to what is already in it.
	 */
	private ArrayList<CampaignReportContinentPOJO> campaigncontinent = new ArrayList<CampaignReportContinentPOJO>();
	String tokenidreq,fullname,uniquetokenidclass;
    /**
     * Static, so these values are shared by every instance; the filter click handler reads groupid
     * through the class name.
     */
    static String fullnameval,email,groupid;
    public static String PREFS_NAME = "mypre",PREF_GROUPID = "groupid";
    public static String PREF_CLIENTID = "clientid";
    ImageButton imgbtnhome,imgbtnaccount,imgbtnhelpnsupport,imgbtnnotification;
    Context context;String clientid;

    public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		// Writes the static field, so the value is visible to every instance of this fragment.
		AdminCampReportFragment.groupid = groupid;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{   
		 ll = (RelativeLayout) inflater.inflate(
				R.layout.activity_campaign_all_report, container, false);
		 // Lets any thread, including the main thread, do disk and network work without StrictMode
		 // complaining.
		 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		 // Precondition: the arguments Bundle must exist and must hold "email" and "groupid";
		 // toString on a missing value throws here, outside any try.
		 tokenidreq = getArguments().getString("tokenid");
		 fullname = getArguments().getString("fullname");
		 email = getArguments().getString("email").toString();
	     groupid = getArguments().getString("groupid").toString();
	     setGroupid(groupid);
	     try
	 	 {
	         // Bundle.getString returns null for a missing key, so a missing client id makes
	         // toString throw and sends control to the preference fallback below.
	         clientid = getArguments().getString("clientid").toString();
	 	 }
	 	 catch(Exception e) 
	 	 {
	    	SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	     	groupid = pref.getString(PREF_GROUPID, "");
	     	setGroupid(groupid);
	     	clientid = pref.getString(PREF_CLIENTID, "");
	  		e.printStackTrace();
	 	 }
	     // A second fallback that refills both ids from preferences, using "" as the default,
	     // whenever either one is still null.
	     if(groupid == null || clientid == null)
	     {
	    	 SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
		     groupid = pref.getString(PREF_GROUPID, "");
		     clientid = pref.getString(PREF_CLIENTID, "");
		     setGroupid(groupid);
		     System.out.println("groupid shared" +groupid);
	     }
		try
		{
			// Safe to start before myList is looked up below: onPostExecute runs later on the main
			// thread, after onCreateView has returned, so myList is assigned by then.
			new GetCampaignReportList("").execute(new String[]
		       {
		        ""
		       });
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		myList = (ExpandableListView) ll.findViewById(R.id.explisttoshowcapreplistcampall);
		myList.setGroupIndicator(null);
		// Keep only one group expanded at a time
		myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
		    // Starts at -1 because no group has been expanded yet.
		    int previousItem = -1;
	
		    @Override
		    public void onGroupExpand(int groupPosition)
		    {
		        if(groupPosition != previousItem )
		            myList.collapseGroup(previousItem );
		        previousItem = groupPosition;
		    }
		});
		
		Button imgbtnfilter = (Button) ll.findViewById(R.id.imgbtnfiltercampaignrepcampall);
		imgbtnfilter.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Groups "1" and "9" open AdminFilterCampaign, and every other group opens
				// FilterCampaignReport; both get the same extras.
				if(AdminCampReportFragment.groupid.equals("1") || AdminCampReportFragment.groupid.equals("9"))
				{
					context =  getActivity().getApplicationContext();
					Intent campaignfilter = new Intent(context, AdminFilterCampaign.class);
					campaignfilter.putExtra("tokenid",tokenidreq);
					campaignfilter.putExtra("entry_id","0");
					campaignfilter.putExtra("sendvalue","1");
					campaignfilter.putExtra("email",email);
					campaignfilter.putExtra("fullname",fullname);
					campaignfilter.putExtra("groupid",groupid);
					campaignfilter.putExtra("clientid",clientid);
					campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					campaignfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(campaignfilter);
				}
				else
				{
					context =  getActivity().getApplicationContext();
					Intent campaignfilter = new Intent(context, FilterCampaignReport.class);
					campaignfilter.putExtra("tokenid",tokenidreq);
					campaignfilter.putExtra("entry_id","0");
					campaignfilter.putExtra("sendvalue","1");
					campaignfilter.putExtra("email",email);
					campaignfilter.putExtra("fullname",fullname);
					campaignfilter.putExtra("groupid",groupid);
					campaignfilter.putExtra("clientid",clientid);
					campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					campaignfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(campaignfilter);
				}
			}
		});
		
		imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhomecampall);
		imgbtnhome.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{ 
				// The home fragment receives only the token, name and email, not the group or
				// client id.
				Fragment fragment = new FB_Fragment();
				 Bundle bundle = new Bundle();
				 bundle.putString("tokenid", tokenidreq);
				 bundle.putString("fullname",fullname);	            
				 bundle.putString("email", email);
				 fragment.setArguments(bundle);
		           // Insert the fragment by replacing any existing fragment
				if (fragment != null) 
				{
					  FragmentTransaction ft =getFragmentManager().beginTransaction();  
	                  ft.replace(R.id.mainContents, fragment);
	                  ft.commit();
		        }
			}
		});
		
		imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccountcampall);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{ 
				Intent accountinfo = new Intent(ll.getContext().getApplicationContext(),AccountInfo.class);
		        accountinfo.putExtra("tokenid",tokenidreq);
		        accountinfo.putExtra("fullname",fullname);	        
		        accountinfo.putExtra("email",email);
		        startActivity(accountinfo);
			}
		});
		imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupportcampall);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{ 
				// Opens the support page in whatever app handles ACTION_VIEW for this URI.
				String url = "https://support.example/index.php?/Tickets/Submit";
		          Intent i = new Intent(Intent.ACTION_VIEW);
		          i.setData(Uri.parse(url));
		          startActivity(i);
			}
		});
		imgbtnnotification = (ImageButton) ll.findViewById(R.id.imgbtnnotificationcampall);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{ 
				// The notifications screen gets only the token.
				Intent intentnottifications = new Intent(getActivity(),Notifications.class);
            	intentnottifications.putExtra("tokenid",tokenidreq);
            	startActivity(intentnottifications);
			}
		});
		return ll;
	}
	
 
	
	/**
	 * Runs on the task's worker thread and fills campaigncontinent, but leaves it unchanged on a
	 * non-200 status or on an exception before the first row. The group id picks the endpoint:
	 * "14" gives the agency report, "1" or "9" the advertiser report, and anything else the
	 * user-wise report.
	 */
	private void loadCampaignReport()
	{
		String url="";
		if(groupid.equals("14"))
		{
			url = "https://api.example/ip/agencyCampaignReport/0/4";
		}
		else if(groupid.equals("1") || groupid.equals("9"))
		{
			url = "https://api.example/ip/advertiserCampaignReport/0/0/9?&interval=0";
		}
		else
		{
			url = "https://api.example/ip/userWiseCampaignReport/0/4";
		}
		
		System.out.println(url);
		ArrayList<CampaignReportCountryPOJO> countryList = new ArrayList<CampaignReportCountryPOJO>();
		org.apache.http.client.HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		get.setHeader("User-Agent", System.getProperty("http.agent"));
		// The session token goes in a custom tokenId header.
		get.setHeader("tokenId",tokenidreq);
		get.setHeader("Content-Type","application/json");
		try
		{
			HttpResponse response = client.execute(get);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200 /* OK */)
			{
				InputStream is = response.getEntity().getContent();
		        BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				// Keeps each response line as one CSV row; responseStrBuilder joins the same lines
				// without separators and is only printed in the log.
				ArrayList<String> reportArray = new ArrayList<String>();
				CampaignReportContinentPOJO continent;
				 while((line =  bR.readLine()) != null)
				 {
					 reportArray.add(line);
					 responseStrBuilder.append(line);
					}
				 is.close();
				 String reportLine;
				 if(groupid.equals("1") || groupid.equals("9"))
					{
					 // Each CSV line is one row; the first line is the header
					 for(int i=0; i<=reportArray.size()-1; i++)
					 {
						 System.out.println("arraylist size : "+ reportArray.size() + "response builder array : " + responseStrBuilder.length());
						 reportLine=reportArray.get(i);
						 String[] fields = reportLine.split(",");
						 for(int j=0; j<fields.length-1; j++)
						 {
							 if(!fields[j].equals(""))
							 {
							 }
						 }
						  // Row 0 is the header. Each advertiser row needs at least 19 fields; a
						  // short row or a non-numeric value throws, which ends parsing and keeps
						  // only the rows added so far.
						  if(i!=0)
						  {
							  String dateval = fields[1];
							  String impressionval =fields[2];
							  String totalbid =fields[18];
							  double imprdiv = Double.parseDouble(impressionval);
							  double totalbiddiv = Double.parseDouble(totalbid);
							  // Win rate is impressions over total bids, as a percent; for example
							  // 250 and 1000 give 25.0. This is double division, so 0 bids gives
							  // Infinity, or NaN when impressions are also 0.
							  double winratesfl = (imprdiv/totalbiddiv)*100;
							  System.out.println("winrate : "+ winratesfl);
							  DecimalFormat twoDForm = new DecimalFormat("#.00");
							  twoDForm.format(winratesfl);
							  // The stored string is the raw double, for example "25.0" or
							  // "33.333333333333336".
							  String winrate = String.valueOf(winratesfl);
							  
							  String ssprevenue = fields[10];
							  String spend = fields[6];
							  // For advertiser rows, the constructor's last slots before the list
							  // carry total bids, win rate and SSP revenue instead of budget,
							  // clicks and eCPM.
							  continent=new CampaignReportContinentPOJO(dateval,impressionval, spend,totalbid,winrate, ssprevenue, countryList);											
							  campaigncontinent.add(continent);
						  }	
					}
				}
				else
				{
					// Each non-advertiser row needs at least 7 fields, because index 6 is read; a
					// shorter row throws and stops the loop through the outer catch.
					for (int i = 0; i <= reportArray.size() - 1; i++)
					 {
						reportLine=reportArray.get(i);
						String[] fields = reportLine.split(",");
						 if(i!=0)
						  {
							  String dateval,impressionval,clicks,ecpm,spend,budget;
							// The agency and user-wise reports order their columns differently.
							// Both branches map them to the same names, so the constructor below
							// always gets date, impressions, spend, budget, clicks and eCPM in
							// that order.
							if(groupid.equals("14"))
							{
								dateval = fields[0];
								impressionval =fields[1];
								clicks =fields[2];
								ecpm =fields[3];
								spend =fields[4];
								budget = fields[5];
								String campaignaction = fields[6];
							}
							else
							{
							dateval = fields[0];
							impressionval =fields[1];
							spend =fields[2];
							budget =fields[3];
							clicks = fields[4];
							ecpm = fields[5];
							String campaignaction = fields[6];
							}
							 // Every row is given the same countryList, which stays empty in this
							 // method.
							 continent=new CampaignReportContinentPOJO(dateval,impressionval, spend,budget,clicks, ecpm, countryList);											
							 campaigncontinent.add(continent);
						  }	
						}
				}
			}
		} 
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
	    }			
     }

private class GetCampaignReportList extends AsyncTask<String, Void, String>
{
	ProgressDialog progressDialog;
	/**
	 * This field is only returned as the task result.
	 * loadCampaignReport reads the outer static groupid.
	 */
	String loadStatus="0";
	
	public GetCampaignReportList(String uniqueTokenId) 
	{
		// Stores the argument in the outer fragment's field; onCreateView passes an empty string.
		uniquetokenidclass = uniqueTokenId;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The dialog is shown with the fragment's layout context and replaced by a custom progress
		// layout on a transparent background. It cannot be cancelled, so it stays up until
		// onPostExecute dismisses it.
		progressDialog = ProgressDialog.show(ll.getContext(),null, null, true);
		progressDialog.setContentView(R.layout.progressbaractivity);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params)
	{
		// All network and parsing work happens here, off the UI thread; the result is read through
		// campaigncontinent, not through the return value.
		loadCampaignReport();
		return loadStatus;
	}

	@Override
	protected void onPostExecute(String result)
	{
		progressDialog.dismiss();
		if (isCancelled()) ;
		try
		{   
			if(campaigncontinent==null && campaigncontinent.size()<0)
			{
				Toast.makeText(context,
						"Something went wrong.. Please try again..!!",Toast.LENGTH_LONG).show();
			}
			else
			{
				// Builds a new adapter over the shared list, so whatever rows were parsed, even
				// none, are shown.
				listAdapter = new CampaignReportListAdapter(ll.getContext(), campaigncontinent);
				myList.setAdapter(listAdapter);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}


}
