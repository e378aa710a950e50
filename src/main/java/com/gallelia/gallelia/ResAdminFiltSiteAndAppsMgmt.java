/*
 * Shows a paged, searchable list of site orders for an admin, fetched from a remote endpoint using
 * filter values passed in by the launching screen. onCreate reads the token and filter extras,
 * wires the navigation buttons and starts a GetSitesList task. The task runs loadSomeData on a
 * background thread, which POSTs to the endpoint and appends parsed rows to AdminContinentList;
 * onPostExecute then binds a fresh AdminMyListAdapter over that list. The fields scrollon (row
 * offset) and pagingstopped (failure flag) are shared by the initial load, the search button and
 * InfiniteScrollListener, which triggers further loads as the user nears the end of the list.
 */
package com.gallelia.gallelia;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResAdminFiltSiteAndAppsMgmt extends Activity {

	EditText edtsearch;
	ImageButton imgbtnaccount,imgbtnbackbtn,imgbtnhome,imgbtnsearchsites,imgbtnhelpnsupport,imgbtnnotification;
	Button btnfilter;
	String fullname,clientname,email,siteName;
	/**
	 * Filter codes default to "0" and are sent as path segments of the request and forwarded to
	 * FilterSearch; groupid is only carried through to FilterSearch.
	 */
	String statusvaluefiltered = "0", mediavaluefiltered = "0",groupid = "";

	String tokenvalue;
	private ExpandableListView myList;
	JSONArray resultconvertarray;

	private ArrayList<AdminContinent> AdminContinentList = new ArrayList<AdminContinent>();

	private AdminMyListAdapter listAdapter;
	String lastsearchtext;

	/**
	 * Holds 0 while paging is allowed and 5 after a request fails or returns a non-200 status.
	 * Nothing shown resets it, so later requests use offset 0 and scroll loads stay off.
	 */
	int pagingstopped = 0;

	static int scrollon = 0;

	/**
	 * Client id path segment; an empty value from the extras becomes "0".
	 */
	String clintidapi = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter_result_siteand_app);

		Bundle bundle = getIntent().getExtras();
		try {
			// Extras are read only when a tokenid is present; any exception here, including absent
			// extras, is printed and the screen continues with the field defaults.
			if (bundle.getString("tokenid") != null) {
				fullname = bundle.getString("fullname");
				tokenvalue = bundle.getString("tokenid");
				statusvaluefiltered = bundle.getString("statusvaluefiltered");
				email = bundle.getString("email");
				clintidapi = bundle.getString("clientidpass");
				groupid = bundle.getString("groupid");

				if(clintidapi.equals("") || clintidapi.length()==0 )
				{
					clintidapi = "0";
				}
				// Absent filter extras fall back to "0", so the request path never carries the
				// text null for them.
				if (statusvaluefiltered == null) {
					statusvaluefiltered = "0";
				}
				mediavaluefiltered = bundle.getString("mediavaluefiltered");
				if (mediavaluefiltered == null) {
					mediavaluefiltered = "0";
				}

				System.out.println(statusvaluefiltered + fullname
						+ "md" + mediavaluefiltered);
			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

		edtsearch = (EditText) findViewById(R.id.edtfiltersearch);
		myList = (ExpandableListView) findViewById(R.id.expandableFilterList);
		// Keeps at most one group open: expanding a new group collapses the previously expanded
		// one. The first expand calls collapseGroup(-1), since no group was open yet.
		myList.setOnGroupExpandListener(new OnGroupExpandListener() {
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem) {
					myList.collapseGroup(previousItem);
					previousItem = groupPosition;
				}
			}
		});
		// A buffer of 5 means loadMore fires once the last visible row is within five rows of the
		// end of the list.
		myList.setOnScrollListener(new InfiniteScrollListener( 5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
            	// The offset grows by 50 before each scroll request, matching the page size of 50
            	// in the URL, so loads ask for 50, then 100, and so on. It is static, so the value
            	// is shared by every instance of this screen; onCreate and each search set it back
            	// to 0.
        		// Further pages load only while the search box is empty and no request has failed;
        		// once pagingstopped becomes 5, scrolling stops fetching.
        		if (edtsearch.getText().length()==0 && pagingstopped==0) {
        			scrollon += 50;
        			new GetSitesList(edtsearch.getText().toString().trim()).execute(edtsearch
    						.getText().toString().trim());
    				listAdapter.notifyDataSetChanged();
    			}
            }
		});
		// Filter API Calling =============================================

		scrollon = 0;
		// The first load uses an empty search text and offset 0.
		try {
			new GetSitesList("").execute("");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		btnfilter = (Button) findViewById(R.id.btnfiltersitesandappsshow);
		btnfilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns to the filter screen with the current token, name, filter codes and
				// group id so a new filtered search can be started there.
				Intent intentcampfilter = new Intent(getApplicationContext(),
						FilterSearch.class);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentcampfilter.putExtra("tokenid", tokenvalue);
				intentcampfilter.putExtra("fullname", fullname);
				intentcampfilter.putExtra("statusvaluefiltered",statusvaluefiltered);
				intentcampfilter.putExtra("mediavaluefiltered",mediavaluefiltered);
				intentcampfilter.putExtra("groupid",groupid);
				startActivity(intentcampfilter);
			}
		});
		imgbtnsearchsites = (ImageButton) findViewById(R.id.imgbtnsearchfiltersites);
		imgbtnsearchsites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Existing rows are cleared so the search results replace them instead of
					// being appended after them.
					scrollon = 0;
					AdminContinentList.clear();
					new GetSitesList(edtsearch.getText().toString().trim())
							.execute(edtsearch.getText().toString().trim());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the account screen receives the email; home gets the token and name,
				// notifications only the token.
				Intent accountinfo = new Intent(getApplicationContext(),
						AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);
			}
		});
		imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResAdminFiltSiteAndAppsMgmt.this, Dashboard.class);
				intent.putExtra("tokenid",  tokenvalue);
				intent.putExtra("fullname",  fullname);
				startActivity(intent);

			}
		});
		imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
				// Hands the support page to whatever app handles ACTION_VIEW for that address.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentnottifications = new Intent(ResAdminFiltSiteAndAppsMgmt.this, Notifications.class);
				intentnottifications.putExtra("tokenid",  tokenvalue);
				startActivity(intentnottifications);

			}
		})
		;imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the previous one in the back stack.
				finish();

			}
		});

	}

	// Filter Sites ====================================================================

	private class GetSitesList extends AsyncTask<String, Void, String> {

		/**
		 * Blocking, non-cancelable spinner shown for the whole request and dismissed in
		 * onPostExecute.
		 */
		ProgressDialog p_dialog;
		String loadStatus="0";

		/**
		 * Only records the search text in the activity's lastsearchtext; the text actually sent
		 * comes from the argument given to execute.
		 */
		public GetSitesList(String searchText) {
			lastsearchtext = searchText;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown first, then its content is swapped for the custom progress
			// layout on a transparent background.
			p_dialog = ProgressDialog.show(ResAdminFiltSiteAndAppsMgmt.this, null,
					null, true);
			p_dialog.setContentView(R.layout.progressbaractivity);
			p_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			p_dialog.setCancelable(false);
			p_dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
				// Runs the network call and parsing off the UI thread; rows go straight into
				// AdminContinentList instead of travelling through the task's result.
				loadSomeData(params[0]);
			// This returns the task's own loadStatus, always "0".
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			p_dialog.dismiss();
			if (isCancelled()) {
			}

			try 
			
			{
				if (AdminContinentList == null && AdminContinentList.size() < 0) 
				{
					Toast.makeText(getApplicationContext(),"Something went wrong.. Please try again..!!",Toast.LENGTH_LONG).show();
				} else {
					// A new adapter is built over the whole accumulated list after every completed
					// load, and group 0 is expanded, whether or not this load added rows.
					listAdapter = new AdminMyListAdapter(getApplicationContext(),AdminContinentList);
					myList.setAdapter(listAdapter);
					myList.expandGroup(0);
				}
			} 
			catch (Exception e) 
			{e.printStackTrace();}
		}


		
	}
	
		 /**
		  * Builds the request address from the filter fields and the offset, POSTs it with the
		  * token header, and turns each record into an AdminContinent row. Failures of any kind
		  * end in the catch, which toasts and stops paging.
		  */
		 private void loadSomeData(String Searchquery) {
			 
		        String url = "";



			      // After a failure the offset segment is fixed at 0. Example with client "0",
			      // status "0", media "0" and scrollon 100: the normal path segments are
			      // 0/0/100/50/10/0/0/0/0/0, while after a failure they are 0/0/0/50/10/0/0/0/0/0.
			      if (pagingstopped == 5) {
			       	url = "https://api.adplatform.example/ip/websiteorder/"
							+ clintidapi + "/" + statusvaluefiltered+"/0/50/10/"+mediavaluefiltered+"/0/0/0/0?delete=true&notificationSiteId=0&transitionType=0&searchName="+Uri.encode(Searchquery); 
					
			 } else {
			       	url = "https://api.adplatform.example/ip/websiteorder/"
							+ clintidapi + "/" + statusvaluefiltered+"/"+scrollon+"/50/10/"+mediavaluefiltered+"/0/0/0/0?delete=true&notificationSiteId=0&transitionType=0&searchName="+Uri.encode(Searchquery);
							}
				System.out.println(url);


				ArrayList<Country> countryList = new ArrayList<>();
				// Cleared before each request so a non-200 reply cannot reuse the previous page's
				// records.
				resultconvertarray = null;

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				// The token travels in a tokenId header; no request body is set.
				httpPost.setHeader("User-Agent", System.getProperty("http.agent"));
				httpPost.setHeader("tokenId", tokenvalue);
				httpPost.setHeader("Content-Type", "application/json");

				try {
					HttpResponse response = httpClient.execute(httpPost);
					int statusCode = response.getStatusLine().getStatusCode();

					if (statusCode == HttpStatus.SC_OK) {
						InputStream is = response.getEntity().getContent();


						BufferedReader bR = new BufferedReader(  new InputStreamReader(is));
						String line = "";
						StringBuilder responseStrBuilder = new StringBuilder();

						ArrayList<String> reportArray = new ArrayList<String>();

						// Lines are joined without separators, which the JSON parser accepts
						// because line breaks are only whitespace there.
						while((line =  bR.readLine()) != null){
							reportArray.add(line);
							responseStrBuilder .append(line);
						}
						is.close();

						System.out.println(line + ":" + reportArray + ":" + responseStrBuilder);

						JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());

						// The body must be an object with a "records" array. A missing key or bad
						// JSON throws into the catch, which shows "No Data Found.." and sets
						// pagingstopped to 5.
						resultconvertarray = new JSONArray(resultbasicinfo.get("records").toString());
						System.out.println(resultconvertarray);
					}
				
					

					else {
						// A non-200 reply stops further scroll loads and, with resultconvertarray
						// null from above, adds no rows: the loop throws into the catch's toast.
						pagingstopped = 5;
					}

					int len = resultconvertarray.length();

					for (int i = 0; i < len; i++) {
						JSONObject jsonObject;
						jsonObject = resultconvertarray.getJSONObject(i);

						// fails on a non-numeric product id
						Integer.parseInt(jsonObject.optString("productId").toString());
						 // siteName and clientname are activity fields overwritten for each
						 // record, so after the loop they hold the last record's values.
						 siteName = jsonObject.optString("siteName").toString();
						String status = jsonObject.optString("status").toString();
						String entry_id = jsonObject.optString("entry_id").toString();
						clientname = jsonObject.optString("userName");

						// Status codes map to labels: 1 Approved, 2 Rejected, 3 Under Review, 4
						// Suspended, 17 Hold; any other or missing code keeps the default
						// Approved.
						String statusvalue = "Approved";
						
						if (status.equals("1")) {
							statusvalue = "Approved";
						}
						if (status.equals("2")) {
							statusvalue = "Rejected";
						}
						if (status.equals("3")) {
							statusvalue = "Under Review";
						}
						if (status.equals("4")) {
							statusvalue = "Suspended";
						}
						if (status.equals("17")) {
							statusvalue = "Hold";
						}

						AdminContinent AdminContinent = new AdminContinent(siteName, statusvalue,
								entry_id,clientname, countryList);

						// Rows are appended, so pages accumulate in the one list the adapter
						// shows; a search clears it first.
						AdminContinentList.add(AdminContinent);

					}
					// One Country holding the two button ids is added after the loop to
					// countryList, the list instance handed to every row built in this call.
					Country country = new Country(R.id.imgbtnadunit, R.id.imgbtnstat);

						countryList.add(country);
				}

				catch (Exception ex) {
					// called from a background thread, so the toast is posted to the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "No Data Found..",
									Toast.LENGTH_LONG).show();
						}
					});
					pagingstopped = 5;
					ex.printStackTrace();
				}

					
		        }
		    

		/**
		 * Calls loadMore at most once per growth in item count. isLoading starts true, so the
		 * first scroll event that sees rows records the count and moves to page 1, and it may call
		 * loadMore in that same event; after each call, loading waits until the count grows again.
		 */
		public abstract class InfiniteScrollListener implements OnScrollListener {

		    private int bufferItemCount = 10;

		    private int currentPage = 0;
		    private int itemCount = 0;

		    private boolean isLoading = true;

		    public InfiniteScrollListener( int bufferItemCount) {
		        this.bufferItemCount = bufferItemCount;
		    }

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		        // do nothing
		    }

		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        // A shrinking count, for example when a group collapses, resets the baseline; an
		        // empty list re-arms loading so the next rows are recorded before any load fires.
		        if(totalItemCount < itemCount) {
		            this.itemCount = totalItemCount;
		            if(totalItemCount == 0) {
		                this.isLoading = true;
		            }
		        }

		        // Example: itemCount is 50 and a load brings the list to 100 rows; the count grew,
		        // so loading is cleared, itemCount becomes 100 and currentPage increments.
		        if (isLoading && (totalItemCount > itemCount)) {
		            isLoading = false;
		            itemCount = totalItemCount;
		            currentPage++;
		        }

		        // Example with buffer 5, 100 rows and 10 visible: 90 <= firstVisibleItem + 5 holds
		        // once firstVisibleItem reaches 85, so loadMore(currentPage + 1, 100) runs and
		        // later events wait for the count to grow.
		        if (!isLoading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + bufferItemCount)) {
		            loadMore(currentPage + 1, totalItemCount);
		            isLoading = true;
		        }
		    }

		    /**
		     * The activity's implementation ignores both arguments and works from scrollon and the
		     * search box instead.
		     */
		    public abstract void loadMore(int page, int totalItemsCount);


		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.res_admin_filt_site_and_apps_mgmt, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


}
