/*
 * Shows a searchable, expandable list of advertisers along with buttons that lead to other
 * screens. onCreateView reads the session values from the fragment arguments, falling back to
 * shared preferences for the client id, wires the buttons and starts a GetAdvertiserList load with
 * the search box text. Each load shows a blocking progress dialog and runs loadAdvertiserList on a
 * worker thread, which posts the search with the token header and rebuilds advertiserarraylist. It
 * then builds a fresh AdvertiserListAdapter on the UI thread. The fields advertiserarraylist and
 * loadfailed carry the result from the worker to onPostExecute.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiserList extends Fragment
{
	/**
	 * Shared-preferences file and key read in onCreateView when the clientid argument is missing.
	 */
	public static String PREFS_NAME = "mypre";
	public static String PREF_CLIENTID = "clientid";

	Context context;
	String tokenidreq;
	String statusvaluefiltered;
	String fullname;
	String email;
	String clientidfromdashboard;
	String groupid;

	EditText edtadvertisersearch;
	ImageButton imgbtnadvertisersearchsites;
	Button imgbtnadvertiserfilter;

	/**
	 * Overwritten for each record in loadAdvertiserList, so after a load they hold the last
	 * record's values.
	 */
	String advertisername,advertisercountry;
	ExpandableListView expandablelistadvertisers;
	AdvertiserListAdapter advertiserlistadapter;

	JSONArray advertiserrecords;
	// Set by loadAdvertiserList when the load fails: an answer other than 200, or an error.
	boolean loadfailed;
	/**
	 * Cleared and refilled in place by every load; each adapter gets this same instance.
	 */
	private ArrayList<AdvertiserContinentPOJO> advertiserarraylist = new ArrayList<AdvertiserContinentPOJO>();
	RelativeLayout ll;
	
	ImageButton imgbtnaccountadvertiser, imgbtnhomeadvertiser, imgbtnhelpnsupportadvertiser, imgbtnnotificationadvertiser;

	Button btnfilter;
	String lastsearchtext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{

		ll = (RelativeLayout) inflater.inflate(R.layout.activity_advertiser_list, container, false);
		// Swaps in a thread policy that permits everything, so StrictMode flags nothing on the UI
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		try
		{
			tokenidreq = getArguments().getString("tokenid");
			fullname = getArguments().getString("fullname");
			// Bundle.getString returns null for a missing key, so a missing email or groupid
			// throws here. The outer catch then skips the rest of the setup, leaving a layout with
			// no load and no listeners.
			email = getArguments().getString("email").toString();

			System.out.println("Before clientid : " + clientidfromdashboard);
			try {
				// A missing clientid argument throws on toString and falls back to the saved
				// preference, which is null if it was never stored.
				clientidfromdashboard = getArguments().getString("clientid").toString();
			}
			catch(Exception e){
				e.printStackTrace();
				final SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				clientidfromdashboard = pref.getString(PREF_CLIENTID, null);
			}
			System.out.println("After clientid : " + clientidfromdashboard);

			groupid = getArguments().getString("groupid").toString();
			statusvaluefiltered = getArguments().getString("statusvaluefiltered");
			
			System.out.println(tokenidreq + " : " + fullname + " : " + email + " : "
							+ clientidfromdashboard + " : " + groupid + " : " + statusvaluefiltered);

			edtadvertisersearch = (EditText)ll.findViewById(R.id.edtadvertisersearch);
			imgbtnadvertisersearchsites = (ImageButton) ll.findViewById(R.id.imgbtnadvertisersearchsites);
			imgbtnadvertiserfilter = (Button) ll.findViewById(R.id.imgbtnadvertiserfilter);

			expandablelistadvertisers = (ExpandableListView) ll.findViewById(R.id.expandablelistadvertisers);
			expandablelistadvertisers.setGroupIndicator(null);

			// Keep only one group expanded at a time
			expandablelistadvertisers.setOnGroupExpandListener(new OnGroupExpandListener() 
			{
				// Position of the group expanded last; -1 before any expansion.
				int previousItem = -1;

				@Override
				public void onGroupExpand(int groupPosition) 
				{
					// Expanding a different group collapses the previous one; expanding the same
					// group again collapses nothing.
					if (groupPosition != previousItem)
						expandablelistadvertisers.collapseGroup(previousItem);
					previousItem = groupPosition;
				}
			});

			try
			{
				// execute runs onPreExecute right here on the UI thread, so ll must already be
				// inflated; the load itself runs on a worker thread.
				new GetAdvertiserList(edtadvertisersearch.getText().toString().trim()).execute(edtadvertisersearch.getText().toString().trim());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


			// Set after the first load starts, yet that load's onPostExecute still sees it,
			// because the callback runs on the UI thread only after onCreateView returns.
			context = getActivity().getApplicationContext();

			imgbtnadvertiserfilter.setOnClickListener(new OnClickListener()
			{
				// Like the other click handlers, this runs after onCreateView has returned, so the
				// surrounding try does not catch its exceptions.
				@Override
				public void onClick(View v) 
				{
					Intent intentadvertiserfilter = new Intent(context, FilterAdvertiser.class);
					intentadvertiserfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentadvertiserfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// addFlags ORs bits together, so the three calls leave exactly NEW_TASK and
					// CLEAR_TOP set.
					intentadvertiserfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentadvertiserfilter.putExtra("tokenid", tokenidreq);
					intentadvertiserfilter.putExtra("fullname",fullname);
					intentadvertiserfilter.putExtra("email",email);
					intentadvertiserfilter.putExtra("statusvaluefiltered",statusvaluefiltered);
					intentadvertiserfilter.putExtra("groupid", groupid);
					intentadvertiserfilter.putExtra("clientid", clientidfromdashboard);
					startActivity(intentadvertiserfilter);
				}
			});

			imgbtnadvertisersearchsites.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
						// Each tap creates a new task with the current trimmed text, and the list
						// is replaced when that load finishes.
						new GetAdvertiserList(edtadvertisersearch.getText().toString().trim()).execute(edtadvertisersearch.getText().toString().trim());
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			imgbtnaccountadvertiser = (ImageButton) ll.findViewById(R.id.imgbtnaccountadvertiser);
			imgbtnaccountadvertiser.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent accountinfo = new Intent (ll.getContext().getApplicationContext(), 
							AccountInfo.class);
					accountinfo.putExtra("tokenid", tokenidreq);
					accountinfo.putExtra("fullname",fullname);
					accountinfo.putExtra("email",email);
					startActivity(accountinfo);
				} 
			});

			imgbtnhomeadvertiser = (ImageButton) ll.findViewById(R.id.imgbtnhomeadvertiser);
			imgbtnhomeadvertiser.setOnClickListener(new OnClickListener() 
			{ 
				@Override
				public void onClick(View v) 
				{
					// The home fragment receives only the token, name and email, not the client or
					// group id.
					FB_Fragment fragment = new FB_Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("tokenid", tokenidreq);
					bundle.putString("fullname",fullname);
					bundle.putString("email",email);
					fragment.setArguments(bundle);
					if (fragment != null) 
					{
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						// Replaces the content container without adding to the back stack, so Back
						// does not return to this list.
						ft.replace(R.id.mainContents, fragment);
						ft.commit();
					}
				} 
			});

			imgbtnhelpnsupportadvertiser = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupportadvertiser);
			imgbtnhelpnsupportadvertiser.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					String url = "https://support.adnetwork.example/index.php?/Tickets/Submit";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});

			imgbtnnotificationadvertiser = (ImageButton) ll.findViewById(R.id.imgbtnnotificationadvertiser);
			imgbtnnotificationadvertiser.setOnClickListener(new OnClickListener() 
			{     
				@Override    
				public void onClick(View v)
				{
					Intent intentnottifications = new Intent(context, Notifications.class);
					intentnottifications.putExtra("tokenid", tokenidreq);
					startActivity(intentnottifications);
				} 
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ll;
	}

	/**
	 * Runs on the AsyncTask worker thread. It rebuilds advertiserarraylist from the "records" array
	 * of the response.
	 */
	public void loadAdvertiserList(String searchText)
	{
		// Uri.encode escapes the search text for the query, so "a b" is sent as a%20b and an & in
		// the text cannot start a new parameter.
		String url = "https://api.adnetwork.example/ip/searchclientwithorder/0/0/50000/12?accMgrId=0&teamId=&searchName="+Uri.encode(searchText);
		try
		{
			// One empty list is created per load and passed to every row built below, so all rows
			// share the same instance.
			ArrayList<AdvertiserCountryPOJO> advertisercountryList = new ArrayList<AdvertiserCountryPOJO>();
			advertisercountryList.clear();
			// Earlier rows are removed before the request is sent, so a failed reply leaves the
			// list empty.
			advertiserarraylist.clear();
			// A failed answer leaves no records, so it shows no rows.
			advertiserrecords = new JSONArray();

			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			// The session token goes in a tokenId header; the request has no body.
			httpPost.setHeader("tokenId", tokenidreq);
			HttpClient client = new DefaultHttpClient();

			HttpResponse response = client.execute(httpPost);

			// Status Code
			int responseCode = response.getStatusLine().getStatusCode();
			System.out.println(responseCode);
			// Any status other than 200 marks the load as failed even though no exception follows.
			loadfailed = responseCode != 200;

			// On any other status the loop below reads the empty array set above.
			if (responseCode == 200)
			{
				// Getting response
				HttpEntity entityval = response.getEntity();
				InputStream is = entityval.getContent();
				// Reading Inputstream
				BufferedReader bR = new BufferedReader( new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				ArrayList<String> reportArray = new ArrayList<String>();
				// Lines are joined with no separator; the JSON parses the same without the line
				// breaks.
				while((line =  bR.readLine()) != null)
				{

					reportArray.add(line);
					responseStrBuilder.append(line);

				}
				is.close();
				System.out.println(line+":"+reportArray+":"+responseStrBuilder);

				JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
				// A body without a records key makes get throw, and the catch below turns that
				// into a failed load.
				advertiserrecords = new JSONArray(resultbasicinfo.get("records").toString());
				System.out.println(advertiserrecords);

			}

			for (int i = 0; i < advertiserrecords.length(); i++)
			{
				JSONObject jsonObject = advertiserrecords.getJSONObject(i);

				// Retrieve each advertiser from the "records" array
				String fname = jsonObject.optString("first_name");
				String lname = jsonObject.optString("last_name");
				// optString yields "" for a missing key, so a record with neither name field shows
				// as a single space; first_name "A" and last_name "B" give "A B".
				advertisername = fname + " " + lname;
				advertisercountry = jsonObject.optString("userCountry");
				String status = jsonObject.optString("status_id");
				String campignCount = jsonObject.optString("campCount");

				String statusvalue = status;
				// Only "8" and "15" are translated, to "Active" and "InActive"; any other
				// status_id, say "3", is shown as given.
				if (status.equals("8")) {
					statusvalue = "Active";
				}if (status.equals("15")) {
					statusvalue = "InActive";
				}

				AdvertiserContinentPOJO advertiserrow = new AdvertiserContinentPOJO(
						advertisername,//advertiser name
						advertisercountry,//advertiser country
						statusvalue,//advertiser status
						campignCount,//advertiser campaign count
						advertisercountryList);

				advertiserarraylist.add(advertiserrow);

			}

		}
		catch (Exception e)
		{
			// Rows added before the failure stay in advertiserarraylist and are still shown,
			// followed by the error toast.
			loadfailed = true;
			e.printStackTrace();
		}
	}

	private class GetAdvertiserList extends AsyncTask<String, Void, String>
	{
		ProgressDialog progressDialog;
		String loadStatus = "0";
		public GetAdvertiserList(String searchText)
		{
		lastsearchtext = searchText;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			// Shown with no title or message, then given a custom layout on a transparent
			// background. It cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog.show(ll.getContext(), null, null,
                    true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The search text comes from the execute argument, not from the constructor's
			// argument.
			loadAdvertiserList(params[0]);

			// loadStatus is always "0" and onPostExecute ignores its argument; the outcome travels
			// through advertiserarraylist and loadfailed.
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {


			progressDialog.dismiss();
			if(isCancelled()){

			}
			try
			{
				if((advertiserarraylist != null) || (advertiserarraylist.size() >= 0))
				{
					// A new adapter is built over the same list each time; on failure the list is
					// still set, usually empty, and the toast explains why.
					advertiserlistadapter = new AdvertiserListAdapter(context,advertiserarraylist);
					expandablelistadvertisers.setAdapter(advertiserlistadapter);
					// A failed load says so.
					if (loadfailed) {
						Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
