/*
 * Loads an administrator's campaign transaction history and shows it as an expandable list with a
 * row for each transaction. onCreateView reads the session values from the fragment arguments,
 * falling back to shared preferences. It then starts getCampaignTransactionReport, which posts a
 * JSON query on a background thread and fills campaigntransarraylist. On the main thread that task
 * binds a CampaignTransactionAdaptor over the same list. The header buttons pass the session
 * values on to the filter, account, notification and home screens.
 */
package com.gallelia.gallelia;

import android.app.Fragment;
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

import com.gallelia.campaign.campaigntransaction.CampaignTransactionAdaptor;
import com.gallelia.campaign.campaigntransaction.CampaignTransactionMainPOJO;
import com.gallelia.campaign.campaigntransaction.CampaignTransactionSubPOJO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdminCampTransaction extends Fragment{
	RelativeLayout ll;
	ArrayList<String> data = new ArrayList<String>();
	private ArrayList<CampaignTransactionMainPOJO> campaigntransarraylist = new ArrayList<CampaignTransactionMainPOJO>();
	private ExpandableListView myList;
	/**
	 * camptranstypeid is sent as the request's typeId, and transtypefiltered is passed to the
	 * filter screen as "statusvaluefiltered".
	 */
	String tokenidreq,fullname,groupid,clientid,uniquetokenidclass,camptranstypeid="",camptransactionid="4",camptransfromdate="",camptranstodate="",transtypefiltered="";
	/**
	 * Static, so the value is shared by every instance of this fragment and the last one created
	 * sets it.
	 */
	static String email;
	Context context;
	private Button imgbtnfiltercampaignrepcamptrans;
	ImageButton imgbtnhome,imgbtnaccount,imgbtnhelpnsupport,imgbtnnotification;
	JSONArray resultcamptransrecords;
	CampaignTransactionAdaptor listAdapter;
	/**
	 * Preference file name and keys read when the ids cannot be taken from the arguments.
	 */
	public static String PREFS_NAME="mypre";
	public static String PREF_GROUPID="groupid",PREF_CLIENTID="clientid";
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		ll = (RelativeLayout)inflater.inflate(R.layout.activity_admin_camp_transaction,container,false);
		// Replaces the thread policy with one that permits every operation, so disk or network
		// access on the calling thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		tokenidreq = getArguments().getString("tokenid");
		fullname=getArguments().getString("fullname");
		// email and groupid must be present in the arguments, because a missing key makes toString
		// throw outside the try below.
		email=getArguments().getString("email").toString();
		groupid=getArguments().getString("groupid").toString();
		try
		{
			// A missing clientid throws here, and the catch then replaces both groupid and
			// clientid with the stored preference values (empty when unset).
			clientid=getArguments().getString("clientid").toString();
			context= getActivity().getApplicationContext();
		}
		catch (Exception e) 
		{
			SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			groupid = pref.getString(PREF_GROUPID, "");
			clientid= pref.getString(PREF_CLIENTID, "");
			e.printStackTrace();
		}
		if(groupid == null || clientid == null)
		{
			SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			groupid = pref.getString(PREF_GROUPID, "");
			clientid= pref.getString(PREF_CLIENTID, "");
			System.out.println("groupid shared"+groupid);
		}


		myList = (ExpandableListView) ll.findViewById(R.id.explisttoshowcapreplistcamptrans);
		myList.setGroupIndicator(null);
		// Keep only one group expanded at a time
		myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition)
			{
				// Re-expanding the group that is already open does not collapse it.
				if(groupPosition != previousItem )
					myList.collapseGroup(previousItem);
				previousItem = groupPosition;
			}
		});


		try 
		{
			// The constructor argument is only stored in uniquetokenidclass, and the execute
			// parameter is ignored by doInBackground.
			new getCampaignTransactionReport("").execute("");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}


		imgbtnfiltercampaignrepcamptrans = (Button) ll.findViewById(R.id.imgbtnfiltercampaignrepcamptrans);
		imgbtnfiltercampaignrepcamptrans.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) 
			{
				Intent intentcampfilter = new Intent(ll.getContext().getApplicationContext(),FilterCampaignTransaction.class);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Repeated addFlags calls OR the bits together, so the intent ends with NEW_TASK
				// and CLEAR_TOP set.
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				intentcampfilter.putExtra("tokenid",tokenidreq);
				intentcampfilter.putExtra("fullname",fullname);
				intentcampfilter.putExtra("email", email);
				intentcampfilter.putExtra("groupid", groupid);
				intentcampfilter.putExtra("clientid", clientid);
				// Hands the current filter value to the filter screen so it can show the previous
				// choice.
				intentcampfilter.putExtra("statusvaluefiltered", transtypefiltered);
				startActivity(intentcampfilter);
			}
		});

		imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhomecamptrans);
		imgbtnhome.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) {
				Fragment fragment = new FB_Fragment();
				Bundle bundle=new Bundle();
				bundle.putString("tokenid", tokenidreq);
				bundle.putString("fullname", fullname);
				bundle.putString("email", email);
				// Home gets only tokenid, fullname and email, not the group or client ids.
				fragment.setArguments(bundle);
				if(fragment!=null)
				{
					android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.mainContents, fragment);
					ft.commit();
				}
			}
		});

		imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccountcamptrans);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View arg0) 
			{
				Intent accountinfo = new Intent(ll.getContext().getApplicationContext(),AccountInfo.class);
				accountinfo.putExtra("tokenid",tokenidreq);
				accountinfo.putExtra("fullname",fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);
			}
		});

		imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupportcamptrans);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View arg0) 
			{
				// Opened by whatever app handles ACTION_VIEW for this URL.
				String url = "https://support.example/index.php?/Tickets/Submit";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		imgbtnnotification = (ImageButton) ll.findViewById(R.id.imgbtnnotificationcamptrans);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View arg0) {
				Intent intentnottifications = new Intent(getActivity(),Notifications.class);
				intentnottifications.putExtra("tokenid",tokenidreq);
				startActivity(intentnottifications);
			}
		});

		return ll;
	}
	/**
	 * Shows a blocking progress dialog, runs loadCampaignTransaction off the main thread, then
	 * binds the list and reports failure on the main thread.
	 */
	private class getCampaignTransactionReport extends AsyncTask<String, Void, String> 
	{
		ProgressDialog progressDialog;
		/**
		 * This field is only a status flag: "0" means loaded and
		 * "1" means failed. It is never the user's group.
		 */
		String loadStatus = "0";
		
		public getCampaignTransactionReport(String uniqueTokenId) 
		{
			uniquetokenidclass = uniqueTokenId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
			// The default dialog content is replaced by a custom progress layout on a transparent
			// window, and it cannot be cancelled, so the user waits until onPostExecute dismisses
			// it.
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			loadStatus=loadCampaignTransaction();
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the adapter work, so the dialog closes even if binding throws.
			progressDialog.dismiss();
			if(isCancelled())
			{
			}
			try
			{ 
				if (campaigntransarraylist == null && campaigntransarraylist.size() < 0) 
				{
					Toast.makeText(ll.getContext().getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
				} else 
				{
					// A new adapter is built on each load, over the same list instance that the
					// background method clears and refills.
					listAdapter = new CampaignTransactionAdaptor(ll.getContext(), campaigntransarraylist);
					myList.setAdapter(listAdapter);                                            
				}       
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Reads the field rather than result, which holds the same value. A 200 response with
			// an empty records array leaves "0", so an empty list gets no toast.
			if(loadStatus.equals("1"))
			{
				Toast.makeText(ll.getContext().getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
			}
		}

		private String loadCampaignTransaction()
		{
			// Pattern used to round the balance to two decimal places.
			DecimalFormat df = new DecimalFormat("0.00");
			String debit="0",credit="0",balance="";
			try
			{
				// Clear the list data before loading new data
				ArrayList<CampaignTransactionSubPOJO> childList = new ArrayList<CampaignTransactionSubPOJO>();
				childList.clear();
				// Cleared before the request, so a failed load leaves an empty or partly filled
				// list rather than the previous data.
				campaigntransarraylist.clear();
				String url="https://api.example/ip/campaign/transactions";
				System.out.println(url);
				ArrayList<String> reportArray = new ArrayList<String>();
				JSONObject jsonObj = new JSONObject();
				// Requests every transaction type and user, newest first, with startIndex 0 and
				// maxIndex 500000 so the whole history comes in one page.
				jsonObj.put("searchQuery","");
				jsonObj.put("typeId",camptranstypeid);
				jsonObj.put("userId",0);
				jsonObj.put("status","");
				jsonObj.put("orderby","transaction_timedate");
				jsonObj.put("orderType","DESC");
				jsonObj.put("startIndex","0");
				jsonObj.put("maxIndex","500000");
				jsonObj.put("roleId","");
				jsonObj.put("managerId","");
				jsonObj.put("actionId",4);
				jsonObj.put("fromDateString","");
				jsonObj.put("toDateString","");
				jsonObj.put("groupId","0");
				HttpPost httpPost = new HttpPost(url);
				StringEntity entitypost = new StringEntity(jsonObj.toString(), "UTF-8");
				httpPost.setHeader("Content-Type", "application/json");
				// The session token from the arguments authenticates the request.
				httpPost.setHeader("tokenId", tokenidreq);
				entitypost.setContentType("application/json");
				httpPost.setEntity(entitypost);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(httpPost);
				int responseCode = response.getStatusLine().getStatusCode();
				System.out.println(responseCode);
				// On any other status the body is skipped, and the loop reads
				// resultcamptransrecords as left by an earlier load. On a first load that field is
				// null, so the loop throws and the status becomes "1".
				if(responseCode == 200)
				{
					InputStream is = response.getEntity().getContent();
					BufferedReader bR = new BufferedReader(new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					// Lines are joined with no separator before parsing; reportArray keeps them
					// separately only for the log.
					while ((line = bR.readLine()) != null) 
					{
						reportArray.add(line);
						responseStrBuilder.append(line);
					}
					is.close();

					System.out.println(line + ":" + reportArray + ":" + responseStrBuilder);
					JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
					// The body must be an object with a "records" array, otherwise this throws and
					// the load is marked failed.
					resultcamptransrecords = new JSONArray(resultbasicinfo.get("records").toString());
					System.out.println(resultcamptransrecords);
				}
				for(int i = 0 ; i < resultcamptransrecords.length() ; i++)
				{
					JSONObject jsonObject = resultcamptransrecords.getJSONObject(i);
					// optString gives "" for a missing userId, so parseInt throws into the outer
					// catch. That stops the loop, keeps the rows already added and sets "1".
					int userid = Integer.parseInt(jsonObject.optString("userId").toString());
					String clientname = jsonObject.optString("firstName");
					// For example, firstName "Sam" and userId 42 give "Sam (42)".
					String clintnamewithid = clientname+" ("+userid+")";
					String trnsTimeDate = jsonObject.optString("trnsTimeDate").toString();
					System.out.println(trnsTimeDate);
					// Each row starts empty, so an amount that fails to parse is not the previous row's.
					debit = credit = balance = "";

					try
					{
						// Non-zero amounts below 0.01 are shown as 0.01, zero as empty
						Double newdebitval = Double.parseDouble(jsonObject.optString("debit").toString());
						// For example, 12.5 gives "12.5", 0.004 gives "0.01" and 0 gives "".
						if(newdebitval >= 0.01)
						{
							debit = String.valueOf(newdebitval);
						}
						else if(newdebitval != 0)
						{
							debit="0.01";
						}
						else
						{
							debit = "";
						}

						Double newcreditval = Double.parseDouble(jsonObject.optString("credit").toString());
						if(newcreditval >= 0.01)
						{
							credit = String.valueOf(newcreditval);
						}
						else if(newcreditval != 0)
						{
							credit="0.01";
						}
						else
						{
							credit = "";
						}

						Double newbalval = Double.parseDouble(jsonObject.optString("balance").toString());
						String balancestr = df.format(newbalval);  
						// The value is rounded through the pattern and back to a double. For
						// example, 7.129 becomes "7.13" and then 7.13, giving "7.13", while 5
						// becomes "5.00" and then 5.0, giving "5.0".
						balance=String.valueOf(Double.parseDouble(df.parse(balancestr).toString()));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					// Rows keep the server's newest-first order.
					CampaignTransactionMainPOJO transactionrow = new CampaignTransactionMainPOJO(trnsTimeDate, clintnamewithid, debit, credit, balance, childList);
					campaigntransarraylist.add(transactionrow);
				}
			}
			catch(Exception e)
			{
				// Any failure outside the per-amount parsing marks the whole load as failed.
				loadStatus="1";
				e.printStackTrace();
			}
			return loadStatus;
		}
	}
}
