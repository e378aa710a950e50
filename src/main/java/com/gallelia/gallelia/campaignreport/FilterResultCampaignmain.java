/*
 * Shows a searchable, filterable list of campaigns fetched from a remote search service. onCreate
 * reads the token and filter values from the launching intent, then starts GetCampaignList. That
 * task shows a progress dialog, runs loadSomeData off the main thread and binds the result to the
 * expandable list. loadSomeData posts the filters and search text as JSON, turns each returned
 * record into a CampaignContinentPOJO in campaignarraylist, and builds one CampaignCountryPOJO
 * from the budget, status and spend values of all records. The filter fields are shared state:
 * every request reads them, and the filter button hands them back to FilterCampaignFirst.
 */
package com.gallelia.gallelia.campaignreport;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.CampaignContinentPOJO;
import com.gallelia.gallelia.CampaignCountryPOJO;
import com.gallelia.gallelia.CampaignListAdapter;
import com.gallelia.gallelia.Dashboard;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The current filter is held in plain fields that onCreate fills once from the intent; every later
 * search and the filter button read them.
 */
public class FilterResultCampaignmain extends Activity {
	
	String statusvaluefiltered;
	ImageButton imgbtnbackbtn,imgbtnaccount,imgbtnhome,imgbtnhelpnsupport,imgbtnnotification;
	String campaignname,camprembudget,camptotalbudget,tokenvalue,email;
	String fullname,spendvals,campaignStatus;
	private CampaignListAdapter camplistadapter;
	private ArrayList<CampaignContinentPOJO> campaignarraylist=new ArrayList<CampaignContinentPOJO>();
	Button imgbtncampaignfilteract;
	/**
	 * These stay empty until onCreate copies the dates from the extras.
	 */
	String fromdatecampmgmt="";String todatecampmgmt="";
	JSONArray resultconvertarraycampaign;
	// Set by loadSomeData when the search fails: an answer other than 200, or an error.
	boolean loadfailed;
	/**
	 * settransition stays empty unless both dates are non-empty. advertisername is sent as the
	 * request's userId.
	 */
	String settransition="",advertisername="",groupid,clientid; EditText edtcampaignsearchact;
	private ExpandableListView myList;
	ImageButton imgbtncampaignsearchsitesact;String mediatypevalue;
	ArrayList<CampaignCountryPOJO> campaigncountryList;
	/**
	 * Set by each GetCampaignList constructor to the text that task searches for.
	 */
	String lastsearchtext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter_result_campaignmain);
		
		
		edtcampaignsearchact=(EditText)findViewById(R.id.edtcampaignsearchact);
		
		imgbtncampaignsearchsitesact=(ImageButton)findViewById(R.id.imgbtncampaignsearchsitesact);
		// Each tap starts a new task with the trimmed box text, passing the same string to the
		// constructor and to execute.
		imgbtncampaignsearchsitesact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					new GetCampaignList(edtcampaignsearchact.getText().toString().trim()).
					execute(edtcampaignsearchact.getText().toString().trim());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		
		
		
		
		imgbtncampaignfilteract=(Button)findViewById(R.id.imgbtncampaignfilteract);
		imgbtncampaignfilteract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Passes the filter values this search used on to the filter screen. CLEAR_TOP
				// finishes any activities above an existing FilterCampaignFirst in the task.
				Intent intentcampfilter=new Intent(getApplicationContext(),FilterCampaignFirst.class);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    
			    intentcampfilter.putExtra("tokenid", tokenvalue);
				intentcampfilter.putExtra("fullname", fullname);
			    intentcampfilter.putExtra("statusvaluefiltered", statusvaluefiltered);
			    intentcampfilter.putExtra("spinnerselected", advertisername);
			    intentcampfilter.putExtra("passmediatype", mediatypevalue);
			    intentcampfilter.putExtra("fromdatecampmgmt", fromdatecampmgmt);
			    intentcampfilter.putExtra("todatecampmgmt", todatecampmgmt);
			    intentcampfilter.putExtra("email", email);
			    intentcampfilter.putExtra("groupid", groupid);
			    intentcampfilter.putExtra("clientid", clientid);
			    startActivity(intentcampfilter);
				
				
			}
		});
		
		
		
		
		// Extras are read only when a token is present; without one, no search starts and the
		// fields keep their defaults.
		Bundle bundle=this.getIntent().getExtras();
		try
		{
			if(bundle.getString("tokenid")!=null)
			{
				fullname=bundle.getString("fullname");
				tokenvalue=bundle.getString("tokenid");
				statusvaluefiltered=bundle.getString("statusvaluefiltered");
				email=bundle.getString("email");
				mediatypevalue=bundle.getString("passmediatype");
				fromdatecampmgmt=bundle.getString("fromdatecampmgmt");
				todatecampmgmt=bundle.getString("todatecampmgmt");
				groupid=bundle.getString("groupid");
				clientid=bundle.getString("clientid");
				advertisername=bundle.getString("spinnerselected");
				// length() is called on both dates, so both extras must be present; a missing one
				// throws, and the catch below skips the initial search.
				if(fromdatecampmgmt.length()!=0 && todatecampmgmt.length()!=0)
				{
					// The transition type is set only when both ends of the date range are given.
					settransition="6";
				}
				
				System.out.println(statusvaluefiltered);
		        // The first search uses whatever text the box holds when the screen is created.
		        new GetCampaignList(edtcampaignsearchact.getText().toString().trim()).
		        execute(edtcampaignsearchact.getText().toString().trim());
		    
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		imgbtnaccount=(ImageButton)findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent accountinfo = new Intent(FilterResultCampaignmain.this, AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);
			}
		});
		
		imgbtnhome=(ImageButton)findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the token and name go to the dashboard; the filter values stay with this
				// screen.
				Intent intent=new Intent(FilterResultCampaignmain.this,Dashboard.class);
				intent.putExtra("tokenid", tokenvalue);
				intent.putExtra("fullname", fullname);
				startActivity(intent);
				
				
			}
		});
		
		
		imgbtnhelpnsupport=(ImageButton)findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
				// Opens the support page in whatever app handles web links.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				
			}
		});
		
		imgbtnnotification=(ImageButton)findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentnottifications=new Intent(FilterResultCampaignmain.this,Notifications.class);
				intentnottifications.putExtra("tokenid", tokenvalue);
				startActivity(intentnottifications);
			}
		});
		
		imgbtnbackbtn=(ImageButton)findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FilterResultCampaignmain.this.finish();
				
			}
		});
		
		
		

        // myList is assigned after the first search has started. This is fine because
        // onPostExecute runs on the main thread, and it cannot run until onCreate returns.
        myList =  (ExpandableListView) findViewById(R.id.expandablelistcampaignact);
        // Keep only one group expanded at a time
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousItem = -1;
              
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 1 open, expanding group 3 collapses 1. Expanding the same
                // group again skips the collapse.
                if(groupPosition != previousItem )
                        myList.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });

	
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.filter_result_campaignmain, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Runs one search. The dialog is shown on the main thread, the network call runs in the
	 * background, and the list is rebuilt back on the main thread.
	 */
	private class GetCampaignList extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String loadStatus="0";

		public GetCampaignList(String searchQuery) {
			// Records the query in the activity field before the search starts.
			lastsearchtext=searchQuery;
			
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(FilterResultCampaignmain.this, null,
			null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
			new ColorDrawable(Color.TRANSPARENT));
			// A non-cancelable dialog cannot be dismissed with the back key, so it stays until
			// onPostExecute removes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// All results come back through shared fields that loadSomeData fills. The returned
			// string is not what carries them.
			loadSomeData(params[0]);
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first, so it is gone even if binding throws.
			progressDialog.dismiss();
			if (isCancelled()) {

			}
			try {
				
				if ( campaignarraylist != null
						&&  campaignarraylist.size() >=0)
				{
					// A new adapter is built on every search from the lists loadSomeData just
					// rebuilt.
					camplistadapter = new CampaignListAdapter(FilterResultCampaignmain.this,
							 campaignarraylist,campaigncountryList);
					myList.setAdapter(camplistadapter);
					// A failed search shows no rows, and says so.
					if(loadfailed)
					{
						Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
					}
					// Opens the first campaign group once the new adapter is bound.
					myList.expandGroup(0);
		
			   }
			else
			{
				Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Builds the request from the filter fields, posts it with the token, and turns the returned
	 * records into list rows. Any exception marks the load as failed.
	 */
	private void loadSomeData(String Searchquery) {
		try {
			JSONObject jsonObj = null;
			String url="https://api.adplatform.example/ip/campaign/search";
			campaigncountryList=new ArrayList<CampaignCountryPOJO>();
			ArrayList<String> totalbudgetvals=new ArrayList<String>();
			ArrayList<String> remainbudgetvals=new ArrayList<String>();
			ArrayList<String> campstatusarr=new ArrayList<String>();
			ArrayList<String> spendarrlist=new ArrayList<String>();
			// Any exception below still lets onPostExecute bind campaignarraylist. After this
			// clear, and with no records kept from an earlier answer, a failed request shows an
			// empty or partly filled list rather than stale rows.
			campaignarraylist.clear();
			resultconvertarraycampaign = new JSONArray();
			jsonObj = new JSONObject();
			// Empty strings and zeros are sent for the request fields this screen does not filter
			// on.
			jsonObj.put("searchQuery",Searchquery);
			jsonObj.put("userId", advertisername);
			jsonObj.put("actionName","");
			jsonObj.put("fromDateString",fromdatecampmgmt);
			jsonObj.put("toDateString",todatecampmgmt);
			jsonObj.put("transitionType",settransition);
			jsonObj.put("value","");
			jsonObj.put("groupId",0);
			jsonObj.put("ids","");
			jsonObj.put("creativeTypeId","");
			jsonObj.put("status",statusvaluefiltered);
			jsonObj.put("orderby","camp_createdDate");
			jsonObj.put("orderType","DESC");
			jsonObj.put("productId",mediatypevalue);
			// Paging is fixed: a single request asks for indexes 0 to 500000, sorted by creation
			// date, newest first.
			jsonObj.put("startIndex","0");
			jsonObj.put("maxIndex","500000");
			jsonObj.put("roleId","");
			jsonObj.put("actionId","0");
			jsonObj.put("roleId","");
			jsonObj.put("subgroupId",0);
			jsonObj.put("spendFlag",true);
			
			System.out.println(jsonObj.toString());
			HttpPost httpPost = new HttpPost(url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			

			httpPost.setHeader("Content-Type", "application/json");
				// The session token travels in a header, not in the JSON body.
				httpPost.setHeader("tokenId", tokenvalue);

			httpPost.setEntity(entity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			
			System.out.println(responseCode);
			// A 200 answer clears the failure flag from any earlier search before parsing starts.
			// A parse error later still sets it back in the catch.
			loadfailed = responseCode != HttpStatus.SC_OK;
			
			if(responseCode == HttpStatus.SC_OK){
				
				InputStream is = response.getEntity().getContent();
				BufferedReader bR = new BufferedReader( new InputStreamReader(is));

				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray=new ArrayList<>();
				// Lines are joined without separators. The JSON still parses because line breaks
				// between tokens are only whitespace.
				while((line =  bR.readLine()) != null)
				{
					reportArray.add(line);
					responseStrBuilder.append(line);
				}
				is.close();
				
				
				System.out.println(line +":"+reportArray+":"+responseStrBuilder);
				JSONObject resultbasicinfo=new JSONObject(responseStrBuilder.toString());
				// Only the records array of the answer is used; the rest of the object is ignored.
				resultconvertarraycampaign=new JSONArray(resultbasicinfo.get("records").toString());
				System.out.println(resultconvertarraycampaign);
				
			}
			
			// On a non-200 answer, this array is still the empty one created above. The loop then
			// adds no rows, and only the single summary entry with empty lists is added.
			for (int i = 0; i < resultconvertarraycampaign.length(); i++) {
				  JSONObject jsonObject = resultconvertarraycampaign.getJSONObject(i);
				  // The id goes through parseInt, so "007" becomes "7". A missing or non-numeric
				  // id ("" from optString) throws, which stops the loop and keeps the rows already
				  // added.
				  String campaignidvals=String.valueOf(Integer.parseInt(jsonObject.optString("campaignId").toString()));
				  campaignname=jsonObject.optString("campaignName").toString();
				  String status=jsonObject.optString("campaignAstatusName").toString();
				  String creativeCount=jsonObject.optString("creativeCount").toString();
				  // These activity fields are overwritten for each record, so after the loop they
				  // hold the last record's values.
				  camptotalbudget=jsonObject.optString("campaignTotalBudget").toString();
				  camprembudget=jsonObject.optString("remainingBudget").toString();
				  campaignStatus=jsonObject.optString("campaignStatus").toString();
				  spendvals=jsonObject.optString("totalSpend").toString();
				  
				  // The four lists grow by one entry per record, in record order, so index i in
				  // each belongs to record i.
				  totalbudgetvals.add(camptotalbudget);
				  remainbudgetvals.add(camprembudget);
				  campstatusarr.add(campaignStatus);
				  spendarrlist.add(spendvals);
				  
				  String statusvalue = status;
				  
				  
				  // Numeric status codes map to labels, for example "17" becomes "Hold". The text
				  // "Under Review" maps to itself, and any other value, such as "5", is shown
				  // unchanged.
				  if(status.equals("1"))
				  {
					  statusvalue="Approved";
				  }
				  if(status.equals("2"))
				  {
					  statusvalue="Rejected";
				  }
				  if(status.equals("3") || status.equals("Under Review"))
				  {
					  statusvalue="Under Review";
				  }
				  if(status.equals("4"))
				  {
					  statusvalue="Suspended";
				  }
				  if(status.equals("17"))
				  {
					  statusvalue="Hold";
				  }
				  
				  
				  // Each row gets the same list objects, which are still growing.
				  // campaigncountryList is passed in before its single entry is added after the
				  // loop.
				  CampaignContinentPOJO campaigncontinent=new CampaignContinentPOJO
						  (campaignidvals,campaignname,camptotalbudget,camprembudget,creativeCount,statusvalue,campaigncountryList,
								  totalbudgetvals,remainbudgetvals,spendvals,campaignStatus);
				  campaignarraylist.add(campaigncontinent);
			}
			
			// One summary entry is built after all records have been read, holding the full
			// budget, status and spend lists.
			CampaignCountryPOJO campaigncountry=
					new CampaignCountryPOJO(R.id.imgbtncreative,R.id.imgbtncreative,totalbudgetvals,remainbudgetvals,
							campstatusarr,spendarrlist);
			
			campaigncountryList.add(campaigncountry);
			

		
		} catch (Exception ex) {
			// Any failure, including a network error, parse error or bad id, is reported by
			// onPostExecute through this flag.
			loadfailed = true;
			System.out.println(ex);
			ex.printStackTrace();
		}
	}
	

}
