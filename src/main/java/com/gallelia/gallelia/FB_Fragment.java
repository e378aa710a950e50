/*
 * Shows an earnings dashboard inside a fragment. onCreateView inflates the layout, takes the
 * session token and group ids from the fragment arguments or from stored preferences, wires the
 * navigation buttons, chooses which panels are visible, and starts a GetDataDashboard task. The
 * task's background step can first re-login through the hosting Dashboard activity, then calls
 * four fetch methods. Each fetch sends an HTTP GET carrying the token in a tokenId header and
 * writes parsed values into this fragment's string fields. onPostExecute reads those same fields
 * to fill the text views, so the fields are shared state between the fetchers and the display
 * step.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FB_Fragment extends Fragment {
	/**
	 * Application context captured in onCreateView; used for the home toast and the notifications
	 * intent.
	 */
	Context context;
	/**
	 * The campaign and site value views are found in this fragment's layout, while the client
	 * name, publisher, manager name and email views are looked up in the hosting activity's
	 * layout.
	 */
	TextView 
	txtcampaigntodayval,txtcampaignyesterdayval,txtcampaignthismonthval,txtcampaignlastmonthval,
	txtshowcampaignamount, txtsitetodayval,txtsiteyesterdayval,txtsitethismonthval,txtsitelastmonthval,
	clientname,publisherid,accountmanagername,accmgremail;
	
	ImageButton imgbtnhome,imgbtnhelpnsupport,imgbtncampaigngraph,imgbtnshowgraphssites,imgbtnaccount,imgbtnnotification;
	private Animation campaign_slide_down;
	private Animation campaign_slide_up,site_slide_down,site_slide_up;
	private LinearLayout linfirstlayoutcampaign,linseclayoutsitenapps;
	LinearLayout lincampaignoverview,linlayoutrevenue,linsecforcampaignoverview;
	
	String tokenidreq,fullname;
	/**
	 * Flat list of site/app values, five entries per line of the earnings response; cleared before
	 * each parse so fixed indexes address the latest response.
	 */
	ArrayList<String> data = new ArrayList<String>();
	/**
	 * Flat list of campaign values, four entries per line of the campaign response, indexed the
	 * same way.
	 */
	ArrayList<String> camppaigndata = new ArrayList<String>();
	/**
	 * Empty-string defaults let onPostExecute test length() before any fetch has succeeded;
	 * loginnow stays "any" (meaning re-login first) unless a usable token arrives, when it becomes
	 * "nolog".
	 */
	String publisheridstr="",sitetoday="",campaigntoday="",sitelastmonth,sitethismonth,siteyesterday,campaignlastmonth,campaignthismonth,campaignyesterday,clientnamestr,accountmanagernamestr,accmgremailstr,loginnow="any",strshowtotalamount="";
	RelativeLayout  ll;
	String user;

	/**
	 * Key naming the private preferences file that holds the group ids used as a fallback when
	 * arguments lack them.
	 */
	public static String PREFS_NAME = "mypre";
	/**
	 * Though initialised as key names, this and PREF_PASSWORD are static and are reassigned in
	 * onCreateView to the stored values, which are then placed in the login query.
	 */
	public static String PREF_USERNAME = "username";
	public static String PREF_PASSWORD = "password";
	
	private ActionBarDrawerToggle drawerlistner;
	/**
	 * Keys read from the PREFS_NAME preferences when the group ids are not passed in the
	 * arguments.
	 */
	public static String PREF_GROUPID = "groupid";
	public static String PREF_SUBGROUPID = "subgroupId";
	/**
	 * retrievegroupid picks the campaign endpoint ("14" selects the agency one) and, together with
	 * subgroupId, which panels are shown.
	 */
	String retrievegroupid,subgroupId,groupid;
	public static String PREF_CLIENTID = "clientid";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		}
		// The thread policy for the current thread is relaxed to permit every operation, which
		// includes network access from this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	
		
		// attachToRoot is false because the framework attaches the returned view itself.
		ll = (RelativeLayout) inflater.inflate(
				R.layout.fb_fragment, container, false);
		context = getActivity().getApplicationContext();
		
		// Stored credentials come from the default preferences; a missing key yields an empty
		// string.
		SharedPreferences My_pref_read = PreferenceManager
				.getDefaultSharedPreferences(getActivity()
						.getApplicationContext());
		PREF_USERNAME = My_pref_read.getString("PREF_USERNAME", "");
		PREF_PASSWORD = My_pref_read.getString("PREF_PASSWORD", "");

		System.out.println("prf : "+PREFS_NAME+"pref uname : "+PREF_USERNAME);
		// getArguments() may be null, which throws here and lands in the catch; present arguments
		// missing a key give null values instead.
		try{
			tokenidreq = getArguments().getString("tokenid");
			fullname = getArguments().getString("fullname");
			retrievegroupid = getArguments().getString("groupid");
			subgroupId = getArguments().getString("subgroupId");
			
		// When neither id arrived as an argument, both are restored from the private preferences
		// file.
		if(retrievegroupid==null && subgroupId == null){
			SharedPreferences pref = this.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			subgroupId = pref.getString(PREF_SUBGROUPID, null);
			retrievegroupid = pref.getString(PREF_GROUPID, null);

		}
		
		// Also covers the case where only groupid was passed: both ids, including that passed
		// groupid, are replaced by the stored values.
		if(subgroupId == null){
			SharedPreferences pref = this.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	        subgroupId 		= pref.getString(PREF_SUBGROUPID, null);
	        retrievegroupid 		= pref.getString(PREF_GROUPID, null);

		}
			
		}catch(Exception e){
			// Reached when the arguments could not be read; tokenidreq then stays null, so the
			// token check further down throws too and its catch starts another task.
			String logininfo = "https://api.vendor.example/ip/auth?userName="+PREF_USERNAME+"&password="+PREF_PASSWORD+"";

			new GetDataDashboard(logininfo).execute(logininfo);
			e.printStackTrace();
			
		}
		
		imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// accmgremailstr is filled by the background fetch, so it may still be null if
				// this is tapped before the task finishes.
				Intent accountinfo = new Intent(ll.getContext().getApplicationContext(), AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenidreq);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", accmgremailstr);
				startActivity(accountinfo);
			}
		});
		
		imgbtncampaigngraph = (ImageButton) ll.findViewById(R.id.imgbtnshowgraphs);
		imgbtncampaigngraph.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentgraphs = new Intent(ll.getContext().getApplicationContext(), Graphs.class);
				intentgraphs.putExtra("tokenid", tokenidreq);
				// "1" asks Graphs for the campaign graph; the sites button below sends "2" with
				// the same token and group id.
				intentgraphs.putExtra("whichgraphtoshow", "1");
				intentgraphs.putExtra("retrievegroupid", retrievegroupid);
				startActivity(intentgraphs);
			}
		});
		
		imgbtnshowgraphssites = (ImageButton) ll.findViewById(R.id.imgbtnshowgraphssites);
		imgbtnshowgraphssites.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentgraphs = new Intent(ll.getContext().getApplicationContext(), Graphs.class);
				intentgraphs.putExtra("tokenid", tokenidreq);
				intentgraphs.putExtra("whichgraphtoshow", "2");
				intentgraphs.putExtra("retrievegroupid", retrievegroupid);
				startActivity(intentgraphs);
			}
		});

        linfirstlayoutcampaign = (LinearLayout) ll.findViewById(R.id.linmainlayoutwindow);
        linseclayoutsitenapps = (LinearLayout) ll.findViewById(R.id.linsecondlayoutwindow);

		// These four views belong to the activity, so they resolve only if the activity's layout
		// contains those ids.
		clientname = (TextView) this.getActivity().findViewById(R.id.txtclientname);
		publisherid = (TextView) getActivity().findViewById(R.id.txtpublisher);
		accountmanagername = (TextView) this.getActivity().findViewById(R.id.txtclientnamesmall);
		accmgremail = (TextView) this.getActivity().findViewById(R.id.txtclientemailaddress);
		
		txtcampaigntodayval = (TextView) ll.findViewById(R.id.txttodayval);
		txtcampaignyesterdayval = (TextView) ll.findViewById(R.id.txtyesterdayval);
		txtcampaignthismonthval = (TextView) ll.findViewById(R.id.txtthismonthval);
		txtcampaignlastmonthval = (TextView) ll.findViewById(R.id.txtlastmonthval);
		txtshowcampaignamount = (TextView) ll.findViewById (R.id.txtshowrevenue);
		
		txtsitetodayval 		= (TextView) ll.findViewById(R.id.txtsectodatval);
		txtsiteyesterdayval 		= (TextView) ll.findViewById(R.id.txtsecyesterdayval);
		txtsitethismonthval		= (TextView) ll.findViewById(R.id.txtsecforthismonthval);
		txtsitelastmonthval		= (TextView) ll.findViewById(R.id.txtsecforlastmonthval);
		
		campaign_slide_down = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.campaign_slide_down);
    	campaign_slide_up = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.campaign_slide_up);
    	site_slide_down = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.site_slide_down);
    	site_slide_up = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.site_slide_up);
 	
		try{
			// The token is compared with the literal text "null", which forces a re-login; any
			// other value marks the token usable, so the task skips re-login, while a real null
			// throws and is handled by the catch with loginnow left as "any".
			if(tokenidreq.equals("null")){
				String logininfo = "https://api.vendor.example/ip/auth?userName="+PREF_USERNAME+"&password="+PREF_PASSWORD+"";

				new GetDataDashboard(logininfo).execute(logininfo);
			}else{
				loginnow = "nolog";
				String logininfo = "https://api.vendor.example/ip/auth?userName="+PREF_USERNAME+"&password="+PREF_PASSWORD+"";

				new GetDataDashboard(logininfo).execute(logininfo);
				
				}
			}catch(Exception e){
			String logininfo = "https://api.vendor.example/ip/auth?userName="+PREF_USERNAME+"&password="+PREF_PASSWORD+"";

			new GetDataDashboard(logininfo).execute(logininfo);
			System.out.println(e);
		}
		
		lincampaignoverview = (LinearLayout) ll.findViewById(R.id.lincampaignoverview);
		linlayoutrevenue = (LinearLayout) ll.findViewById(R.id.linlayoutrevenue);
		linsecforcampaignoverview = (LinearLayout) ll.findViewById(R.id.linsecforcampaignoverview);
		
		// Panel choice: subgroup "1" shows only the site panels, subgroup "2" only the campaign
		// panels, otherwise group "14" shows only the campaign panels and any other group shows
		// both. subgroupId must be non-null here, and retrievegroupid too when subgroupId is
		// neither "1" nor "2".
		if (subgroupId.equals("1")){
			linfirstlayoutcampaign.setVisibility(LinearLayout.GONE);
			lincampaignoverview.setVisibility(LinearLayout.GONE);
			linlayoutrevenue.setVisibility(LinearLayout.GONE);

			linseclayoutsitenapps.setVisibility(LinearLayout.VISIBLE);
			linsecforcampaignoverview.setVisibility(LinearLayout.VISIBLE);
		}else if(subgroupId.equals("2")){
			linfirstlayoutcampaign.setVisibility(LinearLayout.VISIBLE);
			lincampaignoverview.setVisibility(LinearLayout.VISIBLE);
			linlayoutrevenue.setVisibility(LinearLayout.VISIBLE);

			linseclayoutsitenapps.setVisibility(LinearLayout.GONE);
			linsecforcampaignoverview.setVisibility(LinearLayout.GONE);
		}else if(retrievegroupid.equals("14")){
			
			linfirstlayoutcampaign.setVisibility(LinearLayout.VISIBLE);
			lincampaignoverview.setVisibility(LinearLayout.VISIBLE);
			linlayoutrevenue.setVisibility(LinearLayout.VISIBLE);

			linseclayoutsitenapps.setVisibility(LinearLayout.GONE);
			linsecforcampaignoverview.setVisibility(LinearLayout.GONE);
			
		}else{
			linfirstlayoutcampaign.setVisibility(LinearLayout.VISIBLE);
			lincampaignoverview.setVisibility(LinearLayout.VISIBLE);
			linlayoutrevenue.setVisibility(LinearLayout.VISIBLE);

			linseclayoutsitenapps.setVisibility(LinearLayout.VISIBLE);
			linsecforcampaignoverview.setVisibility(LinearLayout.VISIBLE);
		}
    	
    	imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhome);
    	imgbtnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Home is the current screen, so this button only shows a toast.
				Toast.makeText(context, "You are on Home page", Toast.LENGTH_LONG).show();
			}
		});
    	
    	imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://support.vendor.example/index.php?/Tickets/Submit";
        		// ACTION_VIEW with the support page URI hands it to whatever app handles web
        		// links, typically a browser.
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setData(Uri.parse(url));
        		startActivity(i);
			}
		});
		
		imgbtnnotification = (ImageButton) ll.findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Notifications only needs the token to load its own data.
				Intent intentnottifications = new Intent(context, Notifications.class);
				intentnottifications.putExtra("tokenid", tokenidreq);
				startActivity(intentnottifications);
			}
		});
		return ll;
	}
	
	/**
	 * Runs the four fetches off the UI thread and then displays the results; the returned status
	 * is fixed at "0", so the display step relies on the fragment fields rather than on the
	 * result.
	 */
	private class GetDataDashboard extends AsyncTask<String, Void, String> {
		String tokenidval = "";
		String loadStatus ="0";
		public GetDataDashboard(String url) {
			
			tokenidval = url;
			tokenidval = "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog with a custom layout and transparent background blocks the
			// screen until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
			
	        	// "nolog" means the token from the arguments is used as is; otherwise relogin() on
	        	// the hosting activity supplies a fresh token before any fetch, because each fetch
	        	// reads tokenidreq when it builds its header. The cast requires the host to be a
	        	// Dashboard, and an exception here stops the remaining calls.
	        	if(loginnow.equals("nolog")){
					getCampaignData();
					getSitesAndAppsData();
					getUserManagerDetails();
					getcampaigntotalamount();

				}else{
					tokenidreq =  ((Dashboard) getActivity()).relogin();
					getCampaignData();
					getSitesAndAppsData();
					getUserManagerDetails();
					getcampaigntotalamount();
				}
	        	
			} catch (Exception e) {
				System.out.println(e);
			}
			return loadStatus;
		}

		private ProgressDialog progressDialog;

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (isCancelled()) {
			}
			
			// Amounts are shown with at most two fraction digits and no padding, for example
			// 3.14159 becomes "3.14" and 2.5 stays "2.5"; grouping follows the default locale.
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			
			// An empty publisher id is the failure signal from getUserManagerDetails, whose catch
			// clears it; in that case the basic-info fetch is run again on the calling thread.
			if(publisheridstr.length() != 0){
				
				publisherid.setText("Publisher ID "+publisheridstr);
				clientname.setText(clientnamestr);
				accmgremail.setText(accmgremailstr);
							
				// A null or empty manager name shows a placeholder instead.
				if(accountmanagernamestr !=null && accountmanagernamestr.length() != 0 && !accountmanagernamestr.equals("")){

					accountmanagername.setText(accountmanagernamestr);
				}else{
					accountmanagername.setText("Yet to be assigned");

				}
			}else{
				getUserManagerDetails();
			}
			
			// sitetoday is set in the same step as the other three site values, so a non-empty
			// sitetoday means all four came from one successful parse.
			if(sitetoday.length() != 0){
				
				Float sitetodayfl = Float.parseFloat(sitetoday);
				txtsitetodayval.setText("$ "+df.format(sitetodayfl));
				
				Float siteyesterdayfl = Float.parseFloat(siteyesterday);
				txtsiteyesterdayval.setText("$ "+df.format(siteyesterdayfl));
				
				Float sitethismonthfl = Float.parseFloat(sitethismonth);
				txtsitethismonthval.setText("$ "+df.format(sitethismonthfl));
				
				Float sitelastmonthfl = Float.parseFloat(sitelastmonth);
				txtsitelastmonthval.setText("$ "+df.format(sitelastmonthfl));
				
			}else{
				getSitesAndAppsData();
			}
			
			// Unlike the site panel, a missing campaign result is shown as zeros rather than
			// refetched.
			if(campaigntoday.length() != 0){
				Float campaigntodayfl = Float.parseFloat(campaigntoday);
				txtcampaigntodayval.setText("$ "+ df.format(campaigntodayfl));
				
				Float campaignyesterdayfl = Float.parseFloat(campaignyesterday);
				txtcampaignyesterdayval.setText("$ "+df.format(campaignyesterdayfl));
				
				Float campaignthismonthfl = Float.parseFloat(campaignthismonth);
				txtcampaignthismonthval.setText("$ "+df.format(campaignthismonthfl));
				
				Float campaignlastmonthfl = Float.parseFloat(campaignlastmonth);
				txtcampaignlastmonthval.setText("$ " + df.format(campaignlastmonthfl));
				
			}else{
				txtcampaigntodayval.setText("$ 0.00");
				txtcampaignyesterdayval.setText("$ 0.00");
				txtcampaignthismonthval.setText("$ 0.00");
				txtcampaignlastmonthval.setText("$ 0.00"); 
			}
				
			 try {    	
				 // The credit balance is shown exactly as received, without the two-digit
				 // formatting used above.
				 if(strshowtotalamount.length() !=0 ){
					 txtshowcampaignamount.setText("Credit Balance $ "+strshowtotalamount);
				 }else{
					 txtshowcampaignamount.setText("Credit Balance $ 0");
				 }
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		}
		
	}
	
	/**
	 * Fetches account details: the whole body is read, joined without separators and parsed as one
	 * JSON object, from which four keys are copied. A non-200 status leaves all four fields as
	 * they were; a network error, bad JSON or a missing key (JSONObject.get throws) clears
	 * publisheridstr so the display step sees the failure.
	 */
	public void getUserManagerDetails(){
		String url = "https://api.vendor.example/ip/basicinformation";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		// The User-Agent comes from the platform's http.agent system property.
		request.setHeader("User-Agent", System.getProperty("http.agent"));
		request.setHeader("tokenId", tokenidreq);
		request.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = httpClient.execute(request);
			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray = new ArrayList<String>();
				while ((line = bR.readLine()) != null) {
					reportArray.add(line);

					responseStrBuilder.append(line);

				}
				is.close();
				JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
				publisheridstr = resultbasicinfo.get("entry_id").toString();
				clientnamestr = resultbasicinfo.get("first_name").toString();
				accmgremailstr = resultbasicinfo.get("username").toString();
				accountmanagernamestr = resultbasicinfo.get("accountManagerName").toString();								
			}
			
		} catch (Exception e) {
			publisheridstr = "";
			System.out.println(e);
		}
	}
	
	/**
	 * Fetches site/app earnings as comma-separated text, one record per line. Any line with fewer
	 * than five fields, or a body with fewer than two lines, throws inside the try and ends with
	 * sitetoday cleared, which is the only field onPostExecute checks.
	 */
	public void getSitesAndAppsData() {
		String url = "https://api.vendor.example/ip/estimatedearning";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		request.setHeader("User-Agent", System.getProperty("http.agent"));
		request.setHeader("tokenId", tokenidreq);
		request.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = httpClient.execute(request);
			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray = new ArrayList<String>();
				while ((line = bR.readLine()) != null) {
					reportArray.add(line);

					responseStrBuilder.append(line);

				}
				is.close();
				// Without clearing, a second call would append after the old values and indexes 6
				// to 9 would still point at the first response.
				data.clear();
				// Example: lines "a,b,c,d,e" and "x,1.5,2,30,40" give entries 0-4 and 5-9, so
				// sitetoday is "1.5", siteyesterday "2", sitethismonth "30" and sitelastmonth
				// "40"; fields past the fifth are dropped.
				for (int i = 0; i <= reportArray.size()-1; i++) {
					String[] fields = reportArray.get(i).split(",");

					data.add(fields[0]);
					data.add(fields[1]);
					data.add(fields[2]);
					data.add(fields[3]);
					data.add(fields[4]);
				}

				// five values per line; the amounts are fields 2 to 5 of the second line
				sitetoday = data.get(6);
				siteyesterday = data.get(7);
				sitethismonth = data.get(8);
				sitelastmonth = data.get(9);

				
			}
			
		} catch (Exception e) {
			sitetoday = "";
			System.out.println(e);
		}
	}
		
	/**
	 * Fetches campaign spend; the endpoint depends on the group id, so retrievegroupid must be
	 * non-null before this runs.
	 */
	public void getCampaignData() {
		
		String url =  "";
		// Group "14" reads the agency spend report; every other group reads the advertiser report,
		// both parsed the same way below.
		if(retrievegroupid.equals("14")){
			url = "https://api.vendor.example/ip/dashboardAgencySpend";
		}else{
			url = "https://api.vendor.example/ip/advertiserEstimatedEarning";
		}
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		request.setHeader("User-Agent", System.getProperty("http.agent"));
		request.setHeader("tokenId", tokenidreq);
		request.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = httpClient.execute(request);
			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray = new ArrayList<String>();
				while ((line = bR.readLine()) != null) {
					reportArray.add(line);

					responseStrBuilder.append(line);

				}
				is.close();
				camppaigndata.clear();
				for (int i = 0; i <= reportArray.size()-1; i++) {
					String[] fields = reportArray.get(i).split(",");

					// Only the first four fields of each line are kept, so entries 4 to 7 are the
					// second line.
					camppaigndata.add(fields[0]);
					camppaigndata.add(fields[1]);
					camppaigndata.add(fields[2]);
					camppaigndata.add(fields[3]);
					
				}

				// four values per line; the amounts are the second line
				campaignlastmonth = camppaigndata.get(7);
				// Example: a second line "1.0,2.0,3.0,4.0" gives today 1.0, yesterday 2.0, this
				// month 3.0 and last month 4.0; on any failure only campaigntoday is cleared,
				// which is the field the display step tests.
				campaigntoday = camppaigndata.get(4);
				campaignyesterday = camppaigndata.get(5);
				campaignthismonth = camppaigndata.get(6);

				
			}
			
		} catch (Exception e) {
			campaigntoday = "";
			System.out.println(e);
		}
	}
	
	/**
	 * Fetches the available credit amount; only the first response line is parsed, as a JSON
	 * object with an "amount" key.
	 */
	public void getcampaigntotalamount() {

		String url = "https://api.vendor.example/ip/campaign/available/amount";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		request.setHeader("User-Agent", System.getProperty("http.agent"));
		request.setHeader("tokenId", tokenidreq);
		request.setHeader("Content-Type", "application/json");

		try {
				HttpResponse response = httpClient.execute(request);
				int responseCode = response.getStatusLine().getStatusCode();

				if (responseCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader bR = new BufferedReader(new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					ArrayList<String> reportArray = new ArrayList<String>();
					while ((line = bR.readLine()) != null) {
						reportArray.add(line);
						responseStrBuilder.append(line);
					}

					is.close();

					// An empty body makes get(0) throw, which is caught below and leaves
					// strshowtotalamount unchanged, so the display shows "Credit Balance $ 0" if
					// it was never set.
					String firstline = reportArray.get(0);						
					
					JSONObject amountjson = new JSONObject(firstline);
					// getString converts a numeric amount to its text form, so the value is stored
					// as given by the server.
					String amountString = amountjson.getString("amount");
					
					System.out.println("Amount "+amountString);
					strshowtotalamount = amountString; 
				}

		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
}
