/*
 * Loads the signed-in user's campaign transactions from the server and shows them in an expandable
 * list, one row per transaction. onCreateView reads the session values from the fragment
 * arguments, falling back to stored preferences for the group and client ids. It then starts
 * getCampaignTransactionReport and wires the filter, home, account, help and notification buttons.
 * The task's background step posts a JSON query, turns each returned record into a
 * CampaignTransactionMainPOJO in campaigntransarraylist, and records failure in loadStatus. Its
 * main-thread step then hands that list to a new CampaignTransactionAdaptor.
 */
package com.gallelia.campaign.campaigntransaction;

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
import com.gallelia.gallelia.FilterCampaignTransaction;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;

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
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTransaction extends Fragment {
	/**
	 * Static, so it is shared by every instance of this fragment, and each onCreateView overwrites
	 * it.
	 */
	static String email;	
	String uniquetokenidclass;
    /**
     * Name the private preferences file and keys used as a fallback source for groupid and
     * clientid.
     */
    public static String PREFS_NAME = "mypre";
    public static String PREF_GROUPID = "groupid";
    public static String PREF_CLIENTID = "clientid";
    String groupid, clientid;
	Context context;
    
	CampaignTransactionAdaptor listAdapter;
	private ExpandableListView myList;
	JSONArray resultcamptransrecords;

	String tokenidreq, fullname;		
	ImageButton imgbtnaccount, imgbtnhelpnsupport, imgbtnhome, imgbtnnotification;
	RelativeLayout ll;
	ArrayList<String> data = new ArrayList<String>();
	private ArrayList<CampaignTransactionMainPOJO> campaigntransarraylist=new ArrayList<CampaignTransactionMainPOJO> ();
	/**
	 * Of these, only camptranstypeid is read by the request below, as typeId; transtypefiltered is
	 * only passed on to the filter screen. Both stay empty in this class.
	 */
	String camptranstypeid = "";
	String camptransactionid = "4";
	String camptransfromdate = "";
	String camptranstodate = "";
	String transtypefiltered="";
	private Button imgbtnfiltercampaignrepcamptrans;
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ll = (RelativeLayout) inflater.inflate(R.layout.activity_campaign_transaction, container, false);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Arguments must be set. email and groupid must also be present, because toString on a
		// null throws outside any try and aborts onCreateView.
		tokenidreq = getArguments().getString("tokenid");
		fullname = getArguments().getString("fullname");
		email=getArguments().getString("email").toString();
		groupid = getArguments().getString("groupid").toString();
		// A missing clientid makes toString throw. The catch then replaces both groupid and
		// clientid with the stored preferences, or "" where none are stored. context is left
		// unassigned on that path.
		try{
			clientid = getArguments().getString("clientid").toString();
			context = this.getActivity().getApplicationContext();
		}
		catch (Exception e)
		{

		    SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		    groupid = pref.getString(PREF_GROUPID, "");
		    clientid = pref.getString(PREF_CLIENTID, "");
			e.printStackTrace();
		}
		if (groupid == null || clientid == null)
		{
		    SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		    groupid = pref.getString(PREF_GROUPID, "");
		    clientid = pref.getString(PREF_CLIENTID, "");
		    System.out.println("groupid shared"+groupid);
		}
		myList=(ExpandableListView) ll.findViewById(R.id.explisttoshowcapreplistcamptrans);
		myList.setGroupIndicator(null);
		// Keeps only one group expanded at a time
		myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    // Remembers the last expanded group. For example, expanding group 1 and then group 3
		    // collapses group 1, while expanding group 3 again leaves it open.
		    int previousItem = -1;

		    @Override
		    public void onGroupExpand(int groupPosition) {
		        if (groupPosition != previousItem)
            		myList.collapseGroup(previousItem);
		        previousItem = groupPosition;
		    }
		});	
		try{
			// One load per onCreateView. doInBackground runs off the main thread, and the list is
			// filled in onPostExecute.
			new getCampaignTransactionReport("").execute("");
		}catch (Exception e){e.printStackTrace();}
		imgbtnfiltercampaignrepcamptrans = (Button) ll.findViewById(R.id.imgbtnfiltercampaignrepcamptrans);
		imgbtnfiltercampaignrepcamptrans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentcampfilter=new Intent(ll.getContext().getApplicationContext(),FilterCampaignTransaction.class);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
				// application context rather than from an Activity.
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentcampfilter.putExtra("tokenid",tokenidreq);
				intentcampfilter.putExtra("fullname",fullname);
				intentcampfilter.putExtra("email", email);
				intentcampfilter.putExtra("groupid", groupid);
				intentcampfilter.putExtra("clientid", clientid);
				intentcampfilter.putExtra("statusvaluefiltered", transtypefiltered);
				startActivity(intentcampfilter);
			}
		});
		imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhomecamptrans); 
		imgbtnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Replaces the fragment in mainContents with the home fragment. Only tokenid,
			    // fullname and email are handed over, not groupid or clientid.
			    FB_Fragment fragment = new FB_Fragment();
			    Bundle bundle = new Bundle();
			    bundle.putString("tokenid", tokenidreq);
			    bundle.putString("fullname", fullname);
			    bundle.putString("email", email);
			    fragment.setArguments(bundle);
			    if (fragment != null) {
			    	FragmentTransaction ft =  getFragmentManager().beginTransaction();
			    	ft.replace(R.id.mainContents, fragment);
			    	ft.commit();
			    }

			}
		});
		imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccountcamptrans); 
		imgbtnaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent accountinfo=new Intent(ll.getContext().getApplicationContext(),AccountInfo.class);
				accountinfo.putExtra("tokenid",tokenidreq);
				accountinfo.putExtra("fullname",fullname);
				accountinfo.putExtra("email", email);
				 
				startActivity(accountinfo); 

			}
		});
		imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupportcamptrans); 
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://support.campaignapp.example/index.php?/Tickets/Submit";
				// Opens the support page in whatever app handles ACTION_VIEW for that address,
				// usually a browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		imgbtnnotification= (ImageButton) ll.findViewById(R.id.imgbtnnotificationcamptrans); 
		imgbtnnotification.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// Only the session token is passed to the notifications screen.
				Intent intentnottifications=new Intent(getActivity(),Notifications.class);
				intentnottifications.putExtra("tokenid",tokenidreq);
				startActivity(intentnottifications);

			}
		});
		return ll;
	}

	/**
	 * The loadStatus field stays "0" after a successful load and
	 * becomes "1" when loading throws. onPostExecute reads it to decide on the "No Data Found"
	 * toast.
	 */
	private class getCampaignTransactionReport extends AsyncTask<String, Void,String>{
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        ProgressDialog progressDialog;
        String loadStatus= "0";
		public getCampaignTransactionReport(String uniqueTokenId) {
			// Writes the argument into the enclosing fragment's field; onCreateView passes "".
			uniquetokenidclass = uniqueTokenId;
		}
		
		@Override
	    protected void onPreExecute() {
	            super.onPreExecute();

	                progressDialog = ProgressDialog.show(ll.getContext(), null,null, true);
	               progressDialog.setContentView(R.layout.progressbaractivity);
	               progressDialog.getWindow().setBackgroundDrawable(
	                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
	                // Not cancelable, so the user cannot dismiss the spinner while the request is
	                // still running.
	                progressDialog.setCancelable(false);
	                progressDialog.show();

	    }
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on the worker thread. loadCampaignTransaction fills campaigntransarraylist and
			// may set loadStatus to "1", and onPostExecute reads both only after this returns.
			loadStatus=loadCampaignTransaction();
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (isCancelled()) {
			}
	          try{
	        	if(campaigntransarraylist==null && campaigntransarraylist.size()<0)
       		{
 	        	Toast.makeText(ll.getContext().getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
        		}
 	        	else
 	        	{
				// The adapter copies the list, so a later clear by another load does not change
				// the rows on screen until a new adapter is set. If a load fails partway, the rows
				// added before the failure are still shown alongside the "No Data Found" toast.
				listAdapter =new CampaignTransactionAdaptor(ll.getContext(),campaigntransarraylist);
				myList.setAdapter(listAdapter);
 	        	}
	          } catch (Exception e) {
		            e.printStackTrace();
		        }
	          if(loadStatus.equals("1"))
	          {
	        	  Toast.makeText(ll.getContext().getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
	          }
		}
			private String loadCampaignTransaction(){
				// Used only for the balance column; debit and credit are not formatted with it.
				DecimalFormat df = new DecimalFormat("0.00");
				// Declared outside the loop and emptied at the start of each row, so an amount that
				// fails to parse shows empty, not the previous row's.
				String debit="0";
				String credit="0";
				String balance="";
				// A single empty list is shared by every row built below. As a result, each group
				// has zero children, and any non-empty filterData query removes every row.
				ArrayList<CampaignTransactionSubPOJO> childList = new ArrayList<CampaignTransactionSubPOJO>();
				childList.clear();

				// Cleared first so that a repeated load replaces the rows instead of appending to
				// them.
				campaigntransarraylist.clear();
				String url = "https://api.campaignapp.example/ip/campaign/transactions";
				System.out.println(url);

				JSONObject jsonObj = new JSONObject();
				try {

					// Fixed query: all statuses, newest first by transaction_timedate, and one
					// page spanning indexes 0 to 500000. typeId is the only value taken from
					// fragment state.
					jsonObj.put("searchQuery", "");
					jsonObj.put("typeId",camptranstypeid);
					jsonObj.put("userId", 0);
					jsonObj.put("status", "");
					jsonObj.put("orderby", "transaction_timedate");
					jsonObj.put("orderType", "DESC");
					jsonObj.put("startIndex", "0");
					jsonObj.put("maxIndex", "500000");
					jsonObj.put("roleId", "");
					jsonObj.put("managerId", "");
					jsonObj.put("actionId", 4);
					jsonObj.put("fromDateString", "");
					jsonObj.put("toDateString", "");
					jsonObj.put("groupId", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}  
				
				try{
					HttpPost httpPost = new HttpPost(url);
					StringEntity entitypost = new StringEntity(jsonObj.toString(), "UTF-8");
					httpPost.setHeader("Content-Type", "application/json");
					// The session token from the arguments authenticates the request through this
					// header.
					httpPost.setHeader("tokenId",tokenidreq);
					entitypost.setContentType("application/json");
					httpPost.setEntity(entitypost);

					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(httpPost);
					int responseCode = response.getStatusLine().getStatusCode();
					System.out.println(responseCode);
					// On any other status the body is not read, and the loop below uses
					// resultcamptransrecords as left by an earlier load. If it is still null, the
					// loop throws and loadStatus becomes "1".
					if (responseCode == 200) {
						InputStream is = response.getEntity().getContent();
						BufferedReader bR = new BufferedReader(new InputStreamReader(
								is));
						String line = "";
						StringBuilder responseStrBuilder = new StringBuilder();
						ArrayList<String> reportArray = new ArrayList<String>();
						// Lines are joined without separators, which does not affect JSON parsing.
						while ((line = bR.readLine()) != null) {

							reportArray.add(line);
							responseStrBuilder.append(line);
						}
						is.close();
						System.out.println(line + ":" + reportArray
								+ ":" + responseStrBuilder);

						JSONObject resultbasicinfo = new JSONObject(responseStrBuilder
								.toString());
						// "records" must be present and hold an array. Otherwise a JSONException
						// is thrown and loadStatus becomes "1".
						resultcamptransrecords = new JSONArray(resultbasicinfo.get(
								"records").toString());						
						System.out.println(resultcamptransrecords);

					} 
					for (int i = 0; i<resultcamptransrecords.length(); i++) {

						JSONObject jsonObject=resultcamptransrecords.getJSONObject(i);

						// The round trip through Integer normalises the id, for example "0042"
						// becomes "42". A missing entryId gives "" from optString, and parseInt
						// then throws. The outer catch ends the loop, keeps the rows added so far
						// and sets loadStatus to "1".
						String transid = String.valueOf(Integer.parseInt(jsonObject
								.optString("entryId").toString()));
						String trnsTimeDate = jsonObject
								.optString("trnsTimeDate").toString();
						System.out.println(trnsTimeDate);
						debit = credit = balance = "";
						// A field that fails to parse skips every field after it. For example, a
						// missing debit leaves credit and balance empty too, but the row is still
						// added.
						try{
							// Non-zero amounts below 0.01 are shown as 0.01, zero as empty
							Double newdebitval = Double.parseDouble(jsonObject
									.optString("debit").toString());
							// Examples: 12.5 becomes "12.5" (not "12.50"), 0.004 becomes "0.01",
							// and 0 becomes "".
							if(newdebitval >= 0.01)
							{
								debit =String.valueOf(newdebitval); 
							}
							else
							{
								if(newdebitval != 0)
								{
									debit = "0.01";	
								}
								else
								{
									debit = "";
								}

							}

							Double newcreditval = Double.parseDouble(jsonObject
									.optString("credit").toString());
							if(newcreditval >= 0.01)
							{
								credit =String.valueOf(newcreditval);
							}
							else
							{
								if(newcreditval != 0)
								{
									credit = "0.01";	
								}
								else
								{
									credit = "";
								}

							}

							Double newbalval = Double.parseDouble(jsonObject
									.optString("balance").toString());
							// Rounds to two places and then goes back through Double. For example,
							// 1234.567 formats as "1234.57" and ends as "1234.57". 10 formats as
							// "10.00", which parses to the Long 10 and ends as "10.0".
							String balancestr = df.format(newbalval);
							balance = String.valueOf(Double.parseDouble(df.parse(balancestr).toString()));
						}catch (Exception e){e.printStackTrace();}

						CampaignTransactionMainPOJO transactionrow = new CampaignTransactionMainPOJO(trnsTimeDate, transid, debit, credit, balance, childList);
						campaigntransarraylist.add(transactionrow);
					}
				} catch (Exception e) {
					// Any exception in the request or in the loop lands here, including a
					// non-numeric entryId or an unreachable server.
					loadStatus = "1";
					e.printStackTrace();
				}
				return loadStatus;
			}
	}
		
}
