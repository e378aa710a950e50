/*
 * Shows a paged, searchable list of campaigns fetched from a JSON search service, and sends the
 * toolbar buttons to other screens. onCreateView copies the caller's arguments into fields, some
 * of them static, then wires up the list, the buttons and an infinite-scroll listener and starts
 * the first GetCampaignList. Each GetCampaignList shows a blocking progress dialog and runs
 * loadSomeData on a worker thread, which posts the query with scrollon as start index and appends
 * the parsed rows to campaignarraylist. It then rebuilds the adapter on the UI thread. The scroll
 * listener, the search button, the task and loadSomeData all read or change scrollon,
 * pagingstopped and loadfailed, so the order of those changes decides which page is requested and
 * whether paging goes on.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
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

/*

Tab view of Campaigns list(This Tabview has Campaign list along with filters)..

 */

@SuppressLint({ "Override", "InflateParams" })
public class TB_CampaignManagement_FR extends Fragment {
	private ExpandableListView myList;
	EditText edtsearch;
	// Static, so every instance shares them; loadSomeData sends tokenvalue as the tokenId header
	// and uses groupid to choose the row constructor.
	static String groupid, tokenvalue;
	// Start index of the next request, stepped in units of the 50-row page size.
	static int scrollon = 0;
	static String fullnameval, emailvalue;		
	JSONArray resultconvertarraycampaign;
	// Set by loadSomeData when the page fails: an answer other than 200, or an error.
	boolean loadfailed;
	// Replaced on each load; it holds the single CampaignCountryPOJO built for the latest page.
	ArrayList<CampaignCountryPOJO> campaigncountryList;
	// Overwritten for each record read, so after a load these hold the last record's values.
	String campaignname,camptotalbudget,camprembudget,campaignStatus, spendvals;
	// Campaign details on from JSON request..
	private ArrayList<CampaignContinentPOJO> campaignarraylist = new ArrayList<CampaignContinentPOJO>();
	CampaignContinentPOJO campaigncontinent;
	CampaignCountryPOJO campaigncountry;
	// Sent as the request's status filter and passed on to the filter screen.
	String statusvaluefiltered;
	Button btnfilter;
	Context context;
	// 0 lets infinite scroll fetch; loadSomeData sets it to 5 on any failure, which stops further
	// paging.
	int pagingstopped = 0;
	int listfirstrow = 0;
	private CampaignListAdapter camplistadapter;
	ImageButton imgbtnhome,imgbtnaccount,imgbtnsearchcampaign,imgbtnhelpnsupport,imgbtnnotification;
	String clientidfromdashboard;
	String lastsearchtext;
	String tokenidreq, fullname, email;
	Activity classcontext;
	RelativeLayout ll;

	public static String getFullnameval() {
		return fullnameval;
	}
	public static void setFullnameval(String fullnameval) {
		TB_CampaignManagement_FR.fullnameval = fullnameval;
	}
	public static String getEmailvalue() {
		return emailvalue;
	}
	public static void setEmailvalue(String emailvalue) {
		TB_CampaignManagement_FR.emailvalue = emailvalue;
	}
	public Context getContext() {
		return classcontext;
	}
	public void setContext(Context classcontext) {
		this.classcontext = getActivity();
	}
	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getTokenvalue() {
		return tokenvalue;
	}
	public void setTokenvalue(String tokenvalue) {
		this.tokenvalue = tokenvalue;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		ll=(RelativeLayout) inflater.inflate(R.layout.activity_tb__campaign_management__fr, container, false);
		// A permit-all policy means StrictMode does not flag disk or network work done on this
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy);
		// Getting arguments passed to this fragment
		try{
			// Bundle.getString returns null for a missing key, so the .toString() calls below
			// throw. For example, a missing "email" skips clientid, groupid, the static setters
			// and statusvaluefiltered, and the catch only logs it.
			tokenidreq = getArguments().getString("tokenid");
			fullname = getArguments().getString("fullname");
			email = getArguments().getString("email").toString(); 
			clientidfromdashboard=getArguments().getString("clientid").toString();
			groupid = getArguments().getString("groupid").toString();
			setFullnameval(fullname);
			setEmailvalue(email);
			setTokenvalue(tokenidreq);
			setGroupid(groupid);
			statusvaluefiltered=getArguments().getString("statusvaluefiltered");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//==========================================================================================================
		edtsearch = (EditText) ll.findViewById(R.id.edtcampaignsearch);
		myList = (ExpandableListView) ll.findViewById(R.id.expandablelistcampaign);
		// Keeps at most one group open: expanding a group collapses the one expanded before it,
		// and previousItem starts at -1 to mean none is open yet.
		myList.setOnGroupExpandListener(new OnGroupExpandListener() {
		    int previousItem = -1;
		    @Override
		    public void onGroupExpand(int groupPosition) {
		        if(groupPosition != previousItem )
		             myList.collapseGroup(previousItem );
		        previousItem = groupPosition;
		    }
		});
		// Each loadMore moves the offset on by one 50-row page, so the third call asks for rows 150
		// to 199. It starts at 0 on every visit, and advances even when the condition below skips
		// the fetch.
		scrollon = 0;
		// With a buffer of 5, a list of 50 rows showing 10 at a time asks for more once the first
		// visible row reaches 35, because 50 - 10 <= 35 + 5.
		myList.setOnScrollListener(new InfiniteScrollListener(5) {
			@Override
			public void loadMore(int page, int totalItemsCount) {
				scrollon=scrollon+50;
				// Paging happens only while the search box is empty and paging has not been
				// stopped, so search results are never extended by scrolling.
				if(edtsearch.getText().length()==0 && pagingstopped==0){
					new GetCampaignList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
					// This runs before the task has added any rows; the new rows appear when
					// onPostExecute sets a fresh adapter.
					camplistadapter.notifyDataSetChanged();
				}
			}
		});
		try{
			// First page, using the search box's current text as the query.
			new GetCampaignList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		// on click events for several buttons...
		context = getActivity().getApplicationContext();

		btnfilter = (Button) ll.findViewById(R.id.imgbtncampaignfilter);
		btnfilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentcampfilter = new Intent(context, FilterCampaignFirst.class);
				// Together the three calls set NEW_TASK and CLEAR_TOP; NEW_TASK is needed because
				// the intent is started from the application context.
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The filter screen receives the same values this fragment was given, including
				// the current status filter.
				intentcampfilter.putExtra("tokenid",tokenidreq);
				intentcampfilter.putExtra("fullname",fullname);
				intentcampfilter.putExtra("email",email);
				intentcampfilter.putExtra("statusvaluefiltered",statusvaluefiltered);
				intentcampfilter.putExtra("groupid", groupid);
				intentcampfilter.putExtra("clientid",clientidfromdashboard);
				startActivity(intentcampfilter);

			}
		});
		imgbtnsearchcampaign = (ImageButton) ll.findViewById(R.id.imgbtncampaignsearchsites);
		imgbtnsearchcampaign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// A search starts again from the first row.
					campaignarraylist.clear();
					scrollon = 0;
					new GetCampaignList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The account screen receives only the token, name and email.
				Intent accountinfo = new Intent(ll.getContext().getApplicationContext(), AccountInfo.class);
				accountinfo.putExtra("tokenid",tokenidreq);
				accountinfo.putExtra("fullname",fullname);
				accountinfo.putExtra("email",email);
				startActivity(accountinfo);
			}
		});

		imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces this fragment in mainContents with FB_Fragment, which gets the token,
				// name and email. The transaction is not added to the back stack, so Back does not
				// return here.
				Fragment fragment = null;
				fragment = new FB_Fragment();
				Bundle bundle = new Bundle();
				bundle.putString("tokenid", tokenidreq);
				bundle.putString("fullname",fullname);
				bundle.putString("email",email);
				fragment.setArguments(bundle);
				if (fragment != null) {
					FragmentManager fm = getFragmentManager();

					FragmentTransaction ft = fm.beginTransaction();	        
					ft.replace(R.id.mainContents, fragment);
					ft.commit();

				} 

			}
		});

		imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
				// Opens the support page in whichever app handles ACTION_VIEW for that address.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		imgbtnnotification = (ImageButton) ll.findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The notifications screen receives only the token.
				Intent intentnottifications = new Intent(context, Notifications.class);
				intentnottifications.putExtra("tokenid", tokenidreq);
				startActivity(intentnottifications);

			}

		});
		
		

		return ll;
	}


	// Fetches one page off the UI thread and then redraws the list. loadStatus is always "0", and
	// onPostExecute does not use the result.
	private class GetCampaignList extends AsyncTask<String, Void, String> {
		String loadStatus= "0";
		ProgressDialog progressDialog;
		public GetCampaignList(String searchQuery){
			// doInBackground reads the query from execute's argument, not from this field.
			lastsearchtext = searchQuery;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog needs an activity context, so it takes the fragment view's context. Because
			// it cannot be cancelled, the screen is blocked until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// loadSomeData changes fields on the worker thread; AsyncTask makes those writes
			// visible to onPostExecute on the UI thread.
			loadSomeData(params[0]);
			return loadStatus;
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(isCancelled()){
			}
			try{
				// setting adapter values...
				if(campaignarraylist == null && campaignarraylist.size() < 0){
					Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
				}else{
					// setAdapter resets the scroll position and expanded groups, so the state is
					// saved first and restored below for later pages.
					Parcelable liststate = myList.onSaveInstanceState();
					// A new adapter is built over the whole accumulated list on every page, with
					// the country list of the latest page only.
					camplistadapter = new CampaignListAdapter(context, campaignarraylist,campaigncountryList);
					myList.setAdapter(camplistadapter);
					// A failed page adds no rows, and says so.
					if(loadfailed){
						Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
					}
					// Opens the first campaign after a first page; a further page keeps the open
					// campaign and the scroll position.
					if(scrollon == 0){
						myList.expandGroup(0);
					}else{
						myList.onRestoreInstanceState(liststate);
					}

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}


	// Builds the JSON query, posts it, reads the body, parses its "records" array and appends one
	// CampaignContinentPOJO per record to campaignarraylist. Runs on the worker thread.
	private void loadSomeData(String Searchquery) {
		try{
			final String url = "https://api.adplatform.example/ip/campaign/search";
			// These lists are new for each call. The same list objects go to every row of the page
			// and keep growing as later records are read.
			campaigncountryList = new ArrayList<CampaignCountryPOJO>();
			ArrayList<String> totalbudgetvals = new ArrayList<String>();
			ArrayList<String> remainbudgetvals = new ArrayList<String>();
			ArrayList<String> campstatusarr = new ArrayList<String>();
			ArrayList<String> spendarrlist = new ArrayList<String>();
			// A failed answer leaves no records, so the page adds no rows.
			resultconvertarraycampaign = new JSONArray();
			HttpResponse response;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("searchQuery", Searchquery);
			jsonObj.put("userId", "");
			jsonObj.put("creativeTypeId", "");
			jsonObj.put("status", statusvaluefiltered);
			// Newest campaigns first; the maxIndex of "50" matches the +50 step in scrollon.
			jsonObj.put("orderby", "camp_createdDate");
			jsonObj.put("orderType", "DESC");
			// Once pagingstopped is 5, requests start at 0 and infinite scroll stops fetching.
			// Nothing in this class sets it back to 0.
			if(pagingstopped == 5){
				jsonObj.put("startIndex", 0);
			}else{
				jsonObj.put("startIndex", scrollon);
			}
			jsonObj.put("maxIndex", "50");	
			jsonObj.put("roleId", "");
			jsonObj.put("actionId", "");
			jsonObj.put("spendFlag", true);

			HttpPost httpPost = new HttpPost(url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			httpPost.setHeader("Content-Type","application/json");
			// tokenvalue is the static copy taken from the arguments in onCreateView.
			httpPost.setHeader("tokenId", tokenvalue);
			httpPost.setEntity(entity);

			HttpClient client = new DefaultHttpClient();
			response = client.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			System.out.println("response code : " + responseCode);
			// Set from the status here; the catch below also sets it when anything later throws.
			loadfailed = responseCode != 200;
			/*********** checking response code here*********/
			if(responseCode == 200){
				InputStream is=response.getEntity().getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray = new ArrayList<String>();
				// Lines are joined without separators, which drops the line endings from the JSON
				// text.
				while((line =  bR.readLine()) != null)
				{
					reportArray.add(line);
					responseStrBuilder.append(line);
				}
				is.close();
				System.out.println(line+":"+reportArray+":"+responseStrBuilder);
				JSONObject resultbasicinfo =  new JSONObject(responseStrBuilder.toString());
				// User filtered information ... in JSON format..

				resultconvertarraycampaign = new JSONArray(resultbasicinfo.get("records").toString());
				System.out.println(resultconvertarraycampaign);			

			}else if(responseCode == 406 ){
				// Any status other than 200 stops paging; the loop below then sees the empty array
				// set earlier.
				pagingstopped = 5;

			}else{
				pagingstopped = 5;
			}



			// An empty or non-numeric campaignId makes parseInt throw. The catch below then sets
			// pagingstopped to 5 and drops the rest of the page, while rows already added stay in
			// the list.
			for(int i=0;i < resultconvertarraycampaign.length(); i++){
				JSONObject jsonObject = resultconvertarraycampaign.getJSONObject(i);
				String campaignid = jsonObject.optString("campaignId").toString();
				// The round trip through parseInt normalises the id, so "007" becomes "7".
				String campaignidvals =String.valueOf(Integer.parseInt(campaignid));
				campaignname = jsonObject.optString("campaignName").toString();
				String status = jsonObject.optString("campaignAstatusName").toString();
				String userName = jsonObject.optString("userName").toString();
				camptotalbudget = jsonObject.optString("campaignTotalBudget").toString();
				camprembudget = jsonObject.optString("remainingBudget").toString();
				campaignStatus = jsonObject.optString("campaignStatus").toString();
				spendvals = jsonObject.optString("totalSpend").toString();
				totalbudgetvals.add(camptotalbudget);
				remainbudgetvals.add(camprembudget);
				campstatusarr.add(campaignStatus);
				spendarrlist.add(spendvals);
				// map numeric status codes to display names
				String statusvalue = status;
				if(status.equals("1")){
					statusvalue = "Approved";
				}
				if(status.equals("2")){
					statusvalue = "Rejected";
				}
				if(status.equals("3") || status.equals("Under Review")){
					statusvalue = "Under Review";
				}
				if(status.equals("4")){
					statusvalue = "Suspended";
				}
				if(status.equals("17")){
					statusvalue = "Hold";
				}
				// groupid here is the static value taken from the arguments. Groups "1" and "9"
				// also get campaignStatus.
				if(groupid.equals("1") || groupid.equals("9")){
					campaigncontinent = new CampaignContinentPOJO(campaignidvals, campaignname, camptotalbudget, camprembudget, userName,statusvalue,campaigncountryList,totalbudgetvals,remainbudgetvals,spendvals,campaignStatus);
					// Each page is appended to the earlier ones; only a new search clears the list.
					campaignarraylist.add(campaigncontinent);
				}else{
					// Other groups use the constructor without campaignStatus.
					campaigncontinent = new CampaignContinentPOJO(campaignidvals, campaignname, camptotalbudget, camprembudget, userName,statusvalue,campaigncountryList,totalbudgetvals,remainbudgetvals,spendvals);
					campaignarraylist.add(campaigncontinent);
				}
			}

			// Creatives in Countries hardcoded here as icons...
			campaigncountry = new CampaignCountryPOJO(R.id.imgbtncreative, R.id.imgbtncreative,totalbudgetvals,remainbudgetvals,campstatusarr,spendarrlist);
			campaigncountryList.add(campaigncountry);
		}catch(Exception e){
			// Any exception, including bad JSON or a bad id, stops paging and marks the load as
			// failed.
			pagingstopped = 5;
			loadfailed = true;
			e.printStackTrace();
		}

	}
	// setAdapterFunction...
	public void setData(Context context) {
		try{
			myList.invalidateViews();
			camplistadapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Calls loadMore once per growth of the item count. isLoading starts true, so the first 50
	// rows count as a load that has finished: itemCount becomes 50, currentPage becomes 1, and the
	// next loadMore asks for page 2. If a page adds no rows, isLoading stays true and loadMore is
	// never called again.
	public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {

		private int bufferItemCount = 10; // threshold for loading next page
		private int currentPage = 0; // indicates the current loaded page
		private int itemCount = 0; // indicates the item count. used to check if dataset count has changed
		private boolean isLoading = true; // indicates if dataset is being loaded

		public InfiniteScrollListener(int bufferItemCount) {
			this.bufferItemCount = bufferItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// figure out if we need to load more objects
			if (totalItemCount < itemCount) {
				itemCount = totalItemCount;
				if (totalItemCount == 0) {
					isLoading = true;
				}
			}

			// if is still loading and new count is larger, update the items
			if (isLoading && (totalItemCount > itemCount)) {
				isLoading = false;
				itemCount = totalItemCount;
				currentPage++;
			}

			// Fires when no more than bufferItemCount rows lie below the visible ones, and then
			// waits for the count to grow again.
			if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + bufferItemCount)) {
				loadMore(currentPage + 1, totalItemCount);
				isLoading = true;
			}
		}

		public abstract void loadMore(int page, int totalItemsCount);

	}
}
