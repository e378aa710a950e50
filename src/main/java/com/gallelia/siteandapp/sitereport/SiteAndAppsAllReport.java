/*
 * Shows a site and app performance report as an expandable list of date rows, with header buttons
 * that open other screens. When the view is created it reads the token, name and email from the
 * fragment arguments, wires up the list and buttons, and starts GetSitesList once. That task shows
 * a blocking progress dialog and fetches comma-separated lines from the performance overview
 * endpoint, sending the token as a header. It turns each line after the first into a group in
 * continentList. Back on the UI thread it binds continentList to the list and shows a toast if
 * parsing failed.
 */
package com.gallelia.siteandapp.sitereport;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.Dashboard;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;
import com.gallelia.gallelia.Stats_Continent_ad_units;
import com.gallelia.gallelia.Stats_Country_SubImages;
import com.gallelia.gallelia.Stats_MyListAdapter_Showadunits;
import com.gallelia.gallelia.campaignreport.FilterCampaignReport;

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

public class SiteAndAppsAllReport extends Fragment{

	RelativeLayout rootView;
	ImageButton imgbtnaccount,imgbtnhome,imgbtnnotification,imgbtnhelpnsupport;
	Button imgbtnfiltersitenappreps;
	String tokenvalue,fullname,email;
	private ExpandableListView myList;
	/**
	 * fromdate and todate start as "0" and go into the request URL unchanged; uniquetokenidclass
	 * is set by the GetSitesList constructor.
	 */
	String uniquetokenidclass,fromdate="0",todate="0";
	/**
	 * Receives the first five fields of every response line, including the first line, and is only
	 * printed.
	 */
	ArrayList<String> data = new ArrayList<String>();
	private Stats_MyListAdapter_Showadunits listAdapter; //For Listview
	/**
	 * Filled in the background with one group per response line after the first, then handed to
	 * the adapter in onPostExecute.
	 */
	private ArrayList<Stats_Continent_ad_units> continentList = new ArrayList<Stats_Continent_ad_units>();
	Context context;
	/**
	 * showreport picks the URL branch in doInBackground and is passed on to the filter screen;
	 * dateselopt goes into the URL and is overwritten with "6" when showreport is "2".
	 */
	String showreport = "1",dateselopt = "0";
	static String fullnameval;
	
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle bundle){
		rootView = (RelativeLayout)inflater.inflate(
				R.layout.activity_site_and_apps_all_report,container,false);
		
		// A permit-all policy stops StrictMode from flagging disk or network work done on this
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 

		myList = (ExpandableListView)rootView.findViewById(R.id.explisttoshowstatssiteappallrep);  
		
		myList.setGroupIndicator(null);

		context = getActivity().getApplicationContext();
		
		myList.setOnGroupExpandListener(new OnGroupExpandListener() {
			// Keeps at most one group open: expanding a new group collapses the one expanded
			// before it.
			int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousItem)
                    myList.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });

		tokenvalue = getArguments().getString("tokenid");
		fullname = getArguments().getString("fullname");
		email = getArguments().getString("email").toString();

		
		try{

			if(fromdate == null)
			{
				fromdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				todate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				System.out.println(fromdate+"  "+todate);
			}

			// The empty string only lands in uniquetokenidclass; the request itself uses
			// tokenvalue.
			new GetSitesList("").execute("");

		}catch (Exception error) {

			error.printStackTrace();
		}

		
		imgbtnfiltersitenappreps = (Button)rootView.findViewById(R.id.imgbtnfiltersitenapprepssiteappallrep);  
		imgbtnfiltersitenappreps.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The filter screen gets the token, the current showreport, and the group and
				// client IDs from this fragment's arguments, plus sendvalue "2".
				Intent campaignfilter = new Intent(context,FilterCampaignReport.class);
				campaignfilter.putExtra("tokenid", tokenvalue);
				campaignfilter.putExtra("sendvalue", "2");
				campaignfilter.putExtra("showreport", showreport); //Show reports value
				campaignfilter.putExtra("groupid", getArguments().getString("groupid"));
				campaignfilter.putExtra("clientid", getArguments().getString("clientid"));
				campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Combined with the setFlags call above, the intent ends with both NEW_TASK and
				// CLEAR_TOP set.
				campaignfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(campaignfilter);
			}
		});


		imgbtnaccount = (ImageButton)rootView.findViewById(R.id.imgbtnaccountsiteappallrep);  
		imgbtnaccount.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent accountinfo = new Intent(rootView.getContext().getApplicationContext(), AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname",fullname);
				accountinfo.putExtra("email",email);
				startActivity(accountinfo);
			}
		});
		
		imgbtnhome = (ImageButton)rootView.findViewById(R.id.imgbtnhomesiteappallrep);  
		imgbtnhome.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext().getApplicationContext(), Dashboard.class);
				intent.putExtra("tokenid", tokenvalue);
				intent.putExtra("fullname",fullname);
				startActivity(intent);
			}
		});
		
		imgbtnhelpnsupport = (ImageButton)rootView.findViewById(R.id.imgbtnhelpnsupportsiteappallrep);  
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String url ="https://support.example/index.php?/Tickets/Submit";
				 Intent i = new Intent(Intent.ACTION_VIEW);
				 // Opens the support page in whatever app handles ACTION_VIEW for that URL.
				 i.setData(Uri.parse(url));
				 startActivity(i);
			}
		});
		
		imgbtnnotification = (ImageButton)rootView.findViewById(R.id.imgbtnnotificationsiteappallrep);  
		imgbtnnotification.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intentnottifications = new Intent(context,Notifications.class);
				intentnottifications.putExtra("tokenid", tokenvalue);
				startActivity(intentnottifications);
			}
		});
		
		return rootView;
	}
	
	
	
	@SuppressWarnings("unused")
	private class GetSitesList extends AsyncTask<String, Void, String>{

		ProgressDialog progressDialog;
		String messageshow = "0";
		public GetSitesList(String uniqueTokenId){
			uniquetokenidclass = uniqueTokenId;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Non-cancelable with a custom layout on a transparent window, so the screen is
			// blocked until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(rootView.getContext(), null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity); 
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String...params) {
			HttpResponse response;
			HttpGet request;

			String url = "";

			// With showreport "1" the current dateselopt is used; for example dateselopt "0" and
			// both dates "0" give nine path segments that are all "0". Any showreport other than
			// "1" or "2" leaves url empty.
			if(showreport.equals("1")){
				
				url = "https://api.example/ip/performanceoverview/0/0/0/0/"+dateselopt+"/0/"+fromdate+"/"+todate+"/0";

			}
			
			if(showreport.equals("2")){

				dateselopt = "6";
				url = "https://api.example/ip/performanceoverview/0/0/0/0/"+dateselopt+"/0/"+fromdate+"/"+todate+"/0";
				
				
			}


			System.out.println(""+url);

			ArrayList<Stats_Country_SubImages> countryList = new ArrayList<Stats_Country_SubImages>();

			DefaultHttpClient client = new DefaultHttpClient();
			request = new HttpGet(url);
			request.setHeader("User-Agent",
					System.getProperty("http.agent"));

			// The API token travels as a tokenId header, not in the URL.
			request.setHeader("tokenId", tokenvalue);
			request.setHeader("Content-Type", "application/json");
						
			try{
				response = client.execute(request);
				int statuscode = response.getStatusLine().getStatusCode();
				// Only status 200 is parsed. Any other status leaves the lists untouched and
				// messageshow at "0", so no message is shown.
				if(statuscode == 200){
					InputStream is = (response.getEntity().getContent());
					BufferedReader in = new BufferedReader
							(new InputStreamReader(is));

					String lineofdata, responce = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					ArrayList<String> reportArray;
					responce.toString();
					reportArray = new ArrayList<String>();
					// Each line of the body is treated as one report row.
					while ((lineofdata = in.readLine()) != null){

						reportArray.add(lineofdata);
						responseStrBuilder.append(lineofdata);

					}
					is.close(); 
					System.out.println(reportArray);
					
					for (int d = 0; d <= reportArray.size()-1; d++) {
						
						String ecpm,impressions,estimatedrev;
						
						// A row needs at least seven fields. A shorter row, or a non-integer
						// impression, throws out to the outer catch. That stops parsing, sets
						// messageshow to "1" and keeps the groups already added.
						String[]	fields = reportArray.get(d).split(",");
	 
						// Fields 0 to 4 are copied for every row, row 0 included, before the d!=0
						// check.
						data.add(fields[0]); //date
						data.add(fields[1]);
						data.add(fields[2]); //impression 
						data.add(fields[3]);
						data.add(fields[4]); //ecpm
				
						// Row 0 is never turned into a group, so the first line of the response
						// does not appear in the list.
						if(d!=0){
							
						// Parsing and printing again normalises the value, e.g. "007" becomes "7";
						// a non-integer throws to the outer catch.
						impressions = ""+String.valueOf(Integer.parseInt(fields[2])); //impressions
						
						String rpdate = fields[0].toString(); //RP date

						try{
							
						Float floatecpm = Float.parseFloat(fields[4].toString());
						// Formats to two decimals, e.g. "3.456" becomes "3.46"; if parsing fails,
						// the raw text is kept.
						DecimalFormat df = new DecimalFormat("0.00");
						ecpm = df.format(floatecpm); //ecpm
								
						}catch (Exception er){
							ecpm =fields[4].toString();
							
							er.printStackTrace();
							
						}

						try{
							
						// Estimated revenue comes from field 6, and field 5 is skipped. It gets
						// the same two-decimal formatting, with the same raw-text fallback.
						Float floateestimateval = Float.parseFloat(fields[6].toString());
						DecimalFormat df = new DecimalFormat("0.00");
						estimatedrev = df.format(floateestimateval); //estimated
						
						}catch (Exception er){
							
							estimatedrev =fields[6].toString();
							er.printStackTrace();
							
						}
						// Every group receives the same empty countryList instance.
						Stats_Continent_ad_units continent = new Stats_Continent_ad_units(rpdate, impressions, ecpm, estimatedrev, countryList);
						continentList.add(continent);
					 
						}
					}	
					
					System.out.println(data);
					
	
				}
			}

			
			catch (Exception e1){
				messageshow = "1";
				e1.printStackTrace();
			}
			// Returns "0" after success or a non-200 status and "1" after an exception;
			// onPostExecute reads the field, which holds the same value.
			return messageshow;

		}


		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before any binding, so it closes even if the later steps
			// throw.
			progressDialog.dismiss();

			isCancelled();
			try{
				if(continentList==null && continentList.size()<0){
					Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();   
				}else{
					// The adapter is rebuilt over continentList even when it is empty, so groups
					// added before a parse failure still show.
					listAdapter = new Stats_MyListAdapter_Showadunits(context, continentList);
					myList.setAdapter(listAdapter);
				}

				// The toast appears only after an exception; an empty 200 response just shows an
				// empty list.
				if(messageshow.equals("1")){
					Toast.makeText(context, "No Data Found..", Toast.LENGTH_LONG).show();   
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
