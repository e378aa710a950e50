/*
 * Shows a searchable, expandable list of campaigns that a remote search endpoint returns, plus
 * buttons that lead to the filter, account, home, support and notification screens. onCreateView
 * reads session values from the fragment arguments and copies them into static fields, wires the
 * buttons, then starts GetCampaignList with the search box text. GetCampaignList shows a blocking
 * progress dialog and calls loadSomeData on a worker thread. loadSomeData posts a JSON query with
 * the token header and turns the "records" array into campaignarraylist and one summary
 * CampaignCountryPOJO. onPostExecute then builds a new CampaignListAdapter from both and expands
 * the first group. loadSomeData reads the static tokenvalue, so setTokenvalue in onCreateView must
 * run before any search.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallelia.gallelia.campaignreport.FilterCampaignFirst;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "Override" }) public class TB_Fragment extends Fragment {


	RelativeLayout ll;
	
	ImageButton imgbtnaccount,imgbtnhome,imgbtnhelpnsupport,imgbtnnotification,imgbtnsearchcampaign;
	Button btnfilter;
	
	// Static, so these values outlive this instance and are shared by every TB_Fragment.
	// onCreateView fills them from the arguments, and loadSomeData sends tokenvalue as the request
	// header.
	static String tokenvalue,fullnameval,emailvalue,groupid;
	
	// Comes from the arguments; it is sent as "status" in every search body and passed on to the
	// filter screen.
	String statusvaluefiltered;
	
	String tokenidreq,lastsearchtext,fullname,email,campaignname,campaignStatus,clientidfromdashboard;

	// A new list on every load. loadSomeData adds a single summary entry at the end of the load,
	// and the adapter receives this same list object.
	ArrayList<CampaignCountryPOJO> campaigncountryList;

	String camptotalbudget,camprembudget,spendvals;

	int listfirstrow=0;

	// Holds the "records" array of the last successful response. It is reset to an empty array at
	// the start of each load, so a non-200 answer yields no rows.
	JSONArray resultconvertarraycampaign;

	// Set by loadSomeData when the search fails: an answer other than 200, or an error.
	boolean loadfailed;
	
	private CampaignListAdapter camplistadapter;

	Context context;

	EditText edtsearch;

	// Cleared and refilled in place on the worker thread by loadSomeData, then read on the main
	// thread by onPostExecute.
	private ArrayList<CampaignContinentPOJO> campaignarraylist = new ArrayList<CampaignContinentPOJO>();

	private ExpandableListView myList;


	Activity classcontext;


	public static String getFullnameval() {
		return fullnameval;
	}

	public static void setFullnameval(String fullnameval) {
		TB_Fragment.fullnameval = fullnameval;
	}

	public static String getEmailvalue(){

		return emailvalue;
	}
	public static void setEmailvalue(String emailvalues){

		emailvalue = emailvalues;
	}

	// classcontext is assigned only in setContext, so this returns null until setContext has run.
	public Context getContext()
	{
		return classcontext;
	}

	// The stored value comes from getActivity(), so it is null if this runs before the fragment is
	// attached.
	public void setContext(Context dashboardactivity)
	{
		classcontext = this.getActivity();
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupidval) {
		groupid = groupidval;
	}


	public String getTokenvalue() {

		return tokenvalue;
	}

	public void setTokenvalue(String tokenvalues){


		tokenvalue = tokenvalues;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ll=(RelativeLayout)inflater.inflate(R.layout.tb_fragment, container,false);

		
		// permitAll lifts the StrictMode thread checks, so network use on this thread is not
		// rejected.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
     
		StrictMode.setThreadPolicy(policy);

		// All argument reads share one try. If "email", "clientid" or "groupid" is missing,
		// toString() throws, and every later step in the block is skipped, including the static
		// setters and statusvaluefiltered.
		try{



			tokenidreq=getArguments().getString("tokenid");
			fullname   = getArguments().getString("fullname");
			email   = getArguments().getString("email").toString();
			clientidfromdashboard =getArguments().getString("clientid").toString();
			
			groupid=getArguments().getString("groupid").toString();			
			
			// This copy into the static fields is what lets loadSomeData send the token, since it
			// reads tokenvalue and not tokenidreq.
			setFullnameval(fullname);
			setEmailvalue(email);
			setTokenvalue(tokenidreq);
			setGroupid(groupid);
			
			
			System.out.println(fullname);

			statusvaluefiltered=getArguments().getString("statusvaluefiltered");

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}


		edtsearch=(EditText)ll.findViewById(R.id.edtcampaignsearch);




		myList = (ExpandableListView) ll.findViewById(R.id.expandablelistcampaign);
		
		
		

		// Keeps only one group expanded at a time
		myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Example: expanding group 2 and then group 5 collapses 2 and records 5; expanding the
			// recorded group again skips the collapse.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) 
			{
				if(groupPosition != previousItem )
					myList.collapseGroup(previousItem );
				previousItem = groupPosition;
			}
		});


		try {
			// Both calls get the same trimmed text: the constructor stores it in lastsearchtext,
			// and execute passes it to doInBackground as params[0].
			new GetCampaignList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
		} catch (Exception e) {
			
			e.printStackTrace();
		}


		// Set after the first task starts, but onPostExecute runs on this same main thread only
		// after onCreateView returns, so context is ready for its toasts.
		context =getActivity().getApplicationContext();
		btnfilter=(Button)ll.findViewById(R.id.imgbtncampaignfilter);
		btnfilter.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v)
			{
				// addFlags ORs the bits together, so the three calls leave the intent with
				// CLEAR_TOP and NEW_TASK set.
				Intent intentcampfilter=new Intent(context,FilterCampaignFirst.class);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intentcampfilter.putExtra("tokenid", tokenidreq);
				intentcampfilter.putExtra("fullname", fullname);
				intentcampfilter.putExtra("email", email);

				intentcampfilter.putExtra("statusvaluefiltered", statusvaluefiltered);
				intentcampfilter.putExtra("groupid", groupid);
				intentcampfilter.putExtra("clientid", clientidfromdashboard);
				startActivity(intentcampfilter);
			}
		});


		imgbtnsearchcampaign=(ImageButton)ll.findViewById(R.id.imgbtncampaignsearchsites);
		imgbtnsearchcampaign.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v)
			{
				try {
					// Each click starts a new task and a new progress dialog, using the current
					// box text.
					new GetCampaignList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
				} catch (Exception e) {
					
					e.printStackTrace();
				}

			}
		});


		imgbtnaccount=(ImageButton)ll.findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent accountinfo=new Intent(ll.getContext().getApplicationContext(),AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenidreq);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);

				startActivity(accountinfo);

			}

		});


		imgbtnhome=(ImageButton)ll.findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v)
			{

				// Only the token, name and email go to FB_Fragment, so groupid, clientid and the
				// status filter are not carried over.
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



		imgbtnhelpnsupport=(ImageButton)ll.findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}

		});




		imgbtnnotification=(ImageButton)ll.findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Only the token is passed to the notifications screen.
				Intent intentnottifications=new Intent(context,Notifications.class);
				intentnottifications.putExtra("tokenid",tokenidreq);

				startActivity(intentnottifications);



			}

		});

		return ll;
	}


	// Runs one search and then rebuilds the adapter. The constructor stores the query in the outer
	// field lastsearchtext.
	private class GetCampaignList extends AsyncTask<String, Void, String> {

		String loadStatus="0";
		ProgressDialog progressDialog;

		public GetCampaignList(String searchQuery)
		{
			lastsearchtext=searchQuery;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// The dialog is non-cancelable and uses a custom layout on a transparent background.
			// It blocks input until onPostExecute dismisses it.
			progressDialog =ProgressDialog.show(ll.getContext(), null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{

			// loadStatus is never changed, so this always returns "0". The real outcome reaches
			// onPostExecute through loadfailed and campaignarraylist.
			loadSomeData(params[0]);

			return loadStatus;

		}

		protected void onPostExecute(String result) {
			// Close progress dialog
			progressDialog.dismiss();

			if (isCancelled()) 
			{
			}
			
			

			
			
			try
			{

				if(campaignarraylist == null && campaignarraylist.size()<0)
				{
					Toast.makeText(context,"Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
				}
				else
				{

					// A new adapter is built for each load over the same campaignarraylist and the
					// freshly built campaigncountryList.
					camplistadapter = new CampaignListAdapter(context,campaignarraylist,campaigncountryList);	
					myList.setAdapter(camplistadapter);
					// A failed search shows no rows, and says so.
					if(loadfailed)
					{
						Toast.makeText(context,"Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
					}
					// Expanding group 0 also fires the expand listener, which then records 0 as
					// the open group.
					myList.expandGroup(0);

				}

			} 
			catch (Exception e) 
			{
				
				e.printStackTrace();
			}
		}
		
		

	}




	// Rebuilds campaignarraylist with one entry per record.
	private void loadSomeData(String Searchquery)
	{
		try
		{
			// The list is cleared before the request, so a failed request leaves it empty rather
			// than showing the previous rows.
			campaignarraylist.clear();
			resultconvertarraycampaign = new JSONArray();

			String url="https://api.adplatform.example/ip/campaign/search";

			campaigncountryList = new ArrayList<CampaignCountryPOJO>();
			ArrayList<String> totalbudgetvals,remainbudgetvals,campstatusarr,spendarrlist;

			totalbudgetvals = new ArrayList<String>();
			remainbudgetvals = new ArrayList<String>();
			campstatusarr = new ArrayList<String>();
			spendarrlist = new ArrayList<String>();

			JSONObject jsonObj=new JSONObject();

			// Every field except spendFlag is sent as a string, including the paging bounds "0"
			// and "500000". Results are ordered by camp_createdDate descending.
			jsonObj.put("searchQuery", Searchquery);
			jsonObj.put("userId","");
			jsonObj.put("creativeTypeId", "");
			jsonObj.put("status", statusvaluefiltered);
			jsonObj.put("orderby", "camp_createdDate");
			jsonObj.put("orderType", "DESC");
			jsonObj.put("startIndex", "0");
			jsonObj.put("maxIndex", "500000");
			jsonObj.put("roleId", "");
			jsonObj.put("actionId", "");
			jsonObj.put("spendFlag", true);




			HttpPost httpPost = new HttpPost(url);
			StringEntity se=new StringEntity(jsonObj.toString(),"UTF-8");
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setHeader("tokenId", tokenvalue);
			se.setContentType("application/json");
			httpPost.setEntity(se);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode(); 

			System.out.println(responseCode);
			// Set before parsing; the catch below also sets it. Example: a 401 makes loadfailed
			// true and leaves the array empty, so zero groups are shown with the error toast.
			loadfailed = responseCode != 200;

			// Only a 200 response is parsed. Otherwise the array stays empty, so no rows are
			// added.
			if(responseCode == 200)
			{
				InputStream is  = httpResponse.getEntity().getContent();


				BufferedReader bR = new BufferedReader( new InputStreamReader(is));
				String line ="";
				StringBuilder responseStrBuilder = new StringBuilder();


				ArrayList<String> reportArray = new ArrayList<String>(); 

				// reportArray and line are used only for logging, and line is null after the loop.
				// readLine drops line ends, so the builder holds the body lines joined together.
				while((line =  bR.readLine()) != null)
				{
					reportArray.add(line);
					responseStrBuilder.append(line);
				}

				is.close();
				System.out.println(line+":"+reportArray+":"+responseStrBuilder);


				JSONObject resultbasicinfo=new JSONObject(responseStrBuilder.toString());

				// get("records") throws if the key is absent; the catch then sets loadfailed and
				// no rows are added.
				resultconvertarraycampaign = new JSONArray(resultbasicinfo.get("records").toString());


				System.out.println(resultconvertarraycampaign);
			}



			String campaignidvals;
			
			
			


			for (int i = 0; i < resultconvertarraycampaign.length(); i++ ) 
			{
				
				JSONObject  jsonObject = resultconvertarraycampaign.getJSONObject(i);
				
				
				
				// The ID is parsed as an int and turned back into text, so "0012" becomes "12".
				// Empty or non-numeric text throws, which ends the loop, keeps the rows already
				// added and sets loadfailed.
				campaignidvals = (String.valueOf(Integer.parseInt(jsonObject.optString("campaignId").toString())));

				
				
				
				// optString returns "" for a missing key, so none of these toString calls sees
				// null.
				campaignname = jsonObject.optString("campaignName").toString();
				
				String status = jsonObject.optString("campaignAstatusName").toString();

				String creativeCount = jsonObject.optString("creativeCount").toString();

				camptotalbudget = jsonObject.optString("campaignTotalBudget").toString();
				camprembudget = jsonObject.optString("remainingBudget").toString();// Remaining Budget
				campaignStatus = jsonObject.optString("campaignStatus").toString();
				spendvals = jsonObject.optString("totalSpend").toString();

				// The four lists grow by one element per record in record order, so index i in
				// each belongs to the i-th campaign. The same lists go to every campaign and to
				// the summary.
				totalbudgetvals.add(camptotalbudget);
				remainbudgetvals.add(camprembudget);
				campstatusarr.add(campaignStatus);
				spendarrlist.add(spendvals);

				// Codes "1", "2", "3", "4" and "17" become labels; any other value passes through
				// unchanged. Example: "3" becomes "Under Review", while "9" stays "9".
				String statusvalue=status;

				if(status.equals("1"))
				{
					statusvalue="Approved";
				}

				if(status.equals("2"))
				{
					statusvalue="Rejected";
				}

				if(status.equals("3"))
				{
					statusvalue="Under Review";
				}

				else if(status.equals("Under Review"))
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


				// Every campaign gets the shared campaigncountryList, which is still empty at this
				// point and receives its entry after the loop.
				CampaignContinentPOJO campaigncontinent=new CampaignContinentPOJO(campaignidvals,campaignname,camptotalbudget,camprembudget,creativeCount,statusvalue,campaigncountryList,totalbudgetvals,remainbudgetvals,spendvals,campaignStatus);
				campaignarraylist.add(campaigncontinent);


			}

			// One summary entry is built after all records, with R.id.imgbtncreative in both ID
			// slots. If the loop throws, this step is skipped and campaigncountryList stays empty.
			CampaignCountryPOJO campaigncountry = new CampaignCountryPOJO(R.id.imgbtncreative,R.id.imgbtncreative,totalbudgetvals,remainbudgetvals,campstatusarr,spendarrlist);
			campaigncountryList.add(campaigncountry);
		}
		catch(Exception e)
		{
			loadfailed = true;
			e.printStackTrace();
		}

	}



	// ctx is not read. Before the first onPostExecute, camplistadapter is null, and the resulting
	// exception is caught and printed.
	public void setData(Context ctx) 
	{
		try
		{
			myList.invalidateViews();
			camplistadapter.notifyDataSetChanged();
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


}
