/*
 * Shows a searchable, expandable list of the user's sites and wires the header buttons to other
 * screens. onCreateView reads the sign-in values from the fragment arguments and starts
 * GetSitesList with an empty search. The search button starts it again with the typed text.
 * GetSitesList calls displayList and loadSomeData on a worker thread, which refill the shared
 * continentList from the JSON reply. onPostExecute then binds that list to the ExpandableListView
 * through MyListAdapter and opens the first group.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GP_Fragment extends Fragment implements SearchView.OnQueryTextListener {
	ImageButton imgbtnhome,imgbtnhelpnsupport,imgbtnnotification,imgbtnaccount;
	RelativeLayout ll;
	Button btnfilter;
	ImageButton imgbtnsearchsites;
	EditText edtsearch;
	/**
	 * These are static, so every instance shares them: setTokenvalue and the static name and email
	 * setters overwrite the values seen through any other instance.
	 */
	static String tokenvalue, emailvalueshow, fullnamevalshow;
	public String getTokenvalue() {
		return tokenvalue;
	}
	public void setTokenvalue(String tokenvalue) {
		GP_Fragment.tokenvalue = tokenvalue;
	}
	
	Context context;
	String tokenidreq,fullname,siteName,email,statusvaluefiltered,mediavaluefiltered,lastsearchtext,groupid;
	private ExpandableListView myList;
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public static String getFullnamevalshow() {
		return fullnamevalshow;
	}
	public static void setFullnamevalshow(String fullnamevalshow) {
		GP_Fragment.fullnamevalshow = fullnamevalshow;
	}
	public static String getEmailvalueshow() {
		return emailvalueshow;
	}
	public static void setEmailvalueshow(String emailvalueshow) {
		GP_Fragment.emailvalueshow = emailvalueshow;
	}
	private MyListAdapter listAdapter;
	JSONArray resultconvertarray;
	private ArrayList<Continent> continentList = new ArrayList<Continent>();
	int MY_CHILD_ACTIVITY = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ll = (RelativeLayout) inflater.inflate(R.layout.gp_fragment,
				container, false);
		// Permitting everything in the thread policy turns off StrictMode checks, such as disk or
		// network access, for the calling main thread.
		StrictMode.ThreadPolicy policy = new
		StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
				try
				{
					// If the arguments are missing, or "email" or "groupid" is absent, the
					// toString call throws and the rest of this block is skipped. For example,
					// with no "email", tokenidreq and fullname are set, but the static setters and
					// setGroupid never run.
					tokenidreq = getArguments().getString("tokenid");
					fullname = getArguments().getString("fullname");
					email=getArguments().getString("email").toString();
					groupid=getArguments().getString("groupid").toString();
					setTokenvalue(tokenidreq);
					GP_Fragment.setFullnamevalshow(fullname);
					GP_Fragment.setEmailvalueshow(email);
					setGroupid(groupid);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				edtsearch=(EditText)ll.findViewById(R.id.edtsearch);
				myList = (ExpandableListView) ll.findViewById(R.id.expandableList);
				myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()            {
	                // Starts at -1, so the first expand collapses no real group. After that,
	                // opening any group collapses the one opened before, which keeps at most one
	                // group open.
	                int previousItem = -1;

	                @Override
	                public void onGroupExpand(int groupPosition)                {
	                    //collapse the old expanded group, if not the same
	                    //as new group to expand
	                    if(groupPosition != previousItem)
	                    {
	                        myList.collapseGroup(previousItem);
	                        previousItem = groupPosition;
	                    }
	                }});
				try
				{
				// The first load passes an empty search, which asks for the unfiltered list.
				new GetSitesList("").execute("");
				}catch(Exception ex){ex.printStackTrace();}
		// onPostExecute runs later on the main thread, after onCreateView returns, so context is
		// already set when the adapter is built from it.
		context=getActivity().getApplicationContext();
		btnfilter = (Button)ll.findViewById(R.id.btnfiltersitesandapps);
		btnfilter.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	Intent intentcampfilter=new Intent(context,FilterSearch.class);
	        	intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	// addFlags ORs the bits in, so these three calls together set only CLEAR_TOP and
	        	// NEW_TASK.
	        	intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        	intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	intentcampfilter.putExtra("tokenid", tokenidreq);
    			intentcampfilter.putExtra("fullname", fullname);
    			intentcampfilter.putExtra("email", email);
				intentcampfilter.putExtra("statusvaluefiltered", statusvaluefiltered);
				intentcampfilter.putExtra("mediavaluefiltered", mediavaluefiltered);
				intentcampfilter.putExtra("groupid", groupid);
				startActivity(intentcampfilter);
	        }
	    });
		
		imgbtnsearchsites = (ImageButton) ll.findViewById(R.id.imgbtnsearchsites);
		imgbtnsearchsites.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {try
			{
				// The trimmed text goes to the constructor, which stores it in lastsearchtext, and
				// also to execute, where it becomes params[0] and the searchName query value.
				new GetSitesList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
			}catch(Exception ex){ex.printStackTrace();}
	        	
	        }
	    });
		
		imgbtnaccount=(ImageButton)ll.findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {Intent accountinfo=new Intent(ll.getContext().getApplicationContext(),AccountInfo.class);
        	accountinfo.putExtra("tokenid", tokenidreq);
        	accountinfo.putExtra("fullname", fullname);
        	accountinfo.putExtra("email", email);
		     startActivity(accountinfo);
				
	        }
	    });
		
		
		imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new View.OnClickListener() {
	        // Replaces this fragment in mainContents with FB_Fragment, passing the token, name and
	        // email but not groupid.
	        public void onClick(View v) { Fragment fragment = null;
			fragment=new FB_Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("tokenid", tokenidreq);
			bundle.putString("fullname", fullname);
			bundle.putString("email", email);
			fragment.setArguments(bundle);
			if (fragment != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.mainContents, fragment);
			ft.commit();}
		}});
		
		
		
		imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	String url="https://support.adplatform.example/index.php?/Tickets/Submit";
	        	Intent i = new Intent(Intent.ACTION_VIEW);
	        	i.setData(Uri.parse(url));
	        	startActivity(i);
	        	}
	    });
		
		imgbtnnotification=(ImageButton)ll.findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new View.OnClickListener() {
	        // Only the token is passed to the notifications screen.
	        public void onClick(View v) {Intent intentnottifications=new Intent(context,Notifications.class);
			intentnottifications.putExtra("tokenid", tokenidreq);
			startActivity(intentnottifications);}
	    });
		
		
		return ll;
	}
	
	@Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
 
    @Override
    public boolean onQueryTextChange(String newText) {

        return false;
    }

	
	
	/**
	 * Loads the site list on a worker thread behind a blocking spinner. The constructor stores the
	 * search text in the outer field lastsearchtext.
	 */
	private class GetSitesList extends AsyncTask<String, Void, String> 
	{ProgressDialog progressDialog;
	
	/**
	 * doInBackground returns this "0" and onPostExecute ignores the result.
	 */
	String loadStatus="0";
	public GetSitesList(String searchText)
	{
		lastsearchtext=searchText;
	}
	       @Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown with no title or message, then given the spinner layout and a
			// transparent window. It cannot be cancelled, so the screen stays blocked until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs the HTTP call and JSON parsing off the main thread. Its output is the outer
			// continentList, not the returned value.
			displayList(params[0]);
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(isCancelled()){}
			try
			{
				if(continentList==null && continentList.size()<0)
				{
				Toast.makeText(context,"Something went wrong.. Please try again..!!",Toast.LENGTH_LONG).show();	
				}
				else
				{
				listAdapter = new MyListAdapter(context, continentList);
				myList.setAdapter(listAdapter);
				// Opening group 0 also fires the expand listener, which records 0 as the open
				// group.
				myList.expandGroup(0);
			    }
				}catch(Exception ex){ex.printStackTrace();}  
		   
		}
	
	}
	private void displayList(String searchq)
	{
		loadSomeData(searchq);
	}
	
	 private void loadSomeData(String Searchquery) 
	 {
		 String status="",siteId="";
		 String productid="0";
		 // the search text is encoded so spaces and symbols stay inside the query value
		 String getvalreq="https://api.adplatform.example/ip/websiteorder/0/0/1/500000/10/0/0/0/0/0?searchName="+Uri.encode(Searchquery);
		 ArrayList<Country> countryList = new ArrayList<Country>();
		 // Clearing first means each load replaces the earlier list. If the request fails or
		 // returns no records, the list stays empty.
		 continentList.clear(); 
		 // Starting from an empty array means a non-200 reply adds no sites, because the loop
		 // below runs zero times.
		 resultconvertarray = new JSONArray();
		 BufferedReader bR;
			String line = "";
		    InputStream is;
		    DefaultHttpClient httpclient = new DefaultHttpClient();
		    HttpPost  httppost= new HttpPost(getvalreq);
		    httppost.setHeader("User-Agent", System.getProperty("http.agent"));
		    // The session token travels in a custom tokenId header, not in the URL.
		    httppost.setHeader("tokenId", tokenidreq);
		    httppost.setHeader("Content-Type", "application/json");
			try {
				HttpResponse response = httpclient.execute(httppost);
				int responseCode = response.getStatusLine().getStatusCode();
                if(responseCode==200)
			    {
                	is = response.getEntity().getContent();
					line=is.toString();
			    	bR=new BufferedReader(new InputStreamReader(is));
			    	line="";
			    	StringBuilder responseStrBuilder1 = new StringBuilder();
				 	line=line.toString();
				 	ArrayList<String> reportArray=new ArrayList<String>();
				 	// Lines are joined with no separator. JSON parsing does not depend on
				 	// newlines, so this does not change the result.
				 	while((line=bR.readLine())!=null)
			    	{
				 		reportArray.add(line);
			    		responseStrBuilder1.append(line);
			    	}
			    	is.close();
		    		System.out.println(line+":"+reportArray+":"+responseStrBuilder1);
				 	line=responseStrBuilder1.toString();
				 	JSONObject resultbasicinfo=new JSONObject(line);
			    	// The reply must be a JSON object whose "records" field holds an array.
			    	// Anything else throws, and the exception is caught at the end of the method.
			    	resultconvertarray=new JSONArray(resultbasicinfo.get("records").toString());
			    	System.out.println(resultconvertarray);
			    }
			  
	      
			      for(int i=0;i<resultconvertarray.length();i++)
			      {
			      JSONObject jsonObject = resultconvertarray.getJSONObject(i);
		            // Retrive JSON Objects
			    	  productid = jsonObject.optString("productId").toString();
			    	  // parseInt normalises the id, so "007" becomes "7". A missing or non-numeric
			    	  // productId ("" from optString) throws, which ends the loop: sites added so
			    	  // far are kept and the Country below is never added.
			    	  productid=String.valueOf(Integer.parseInt(productid));
			    	  siteName = jsonObject.optString("siteName").toString();
			    	  status = jsonObject.optString("status").toString();
			    	  siteId = jsonObject.optString("entry_id").toString();
                      // Codes outside 1, 2, 3, 4 and 17 keep this default, so a status of "5" is
                      // shown as Approved.
                      String statusvalue = "Approved";
                      
                      if(status.equals("1"))	{statusvalue = "Approved";};
                      if(status.equals("2"))	{statusvalue = "Rejected";};
                      if(status.equals("3"))	{statusvalue = "Under Review";};
                      if(status.equals("4"))	{statusvalue = "Suspended";};
                      if(status.equals("17"))	{statusvalue = "Hold";};
                      // The same countryList object is passed to every Continent built in this
                      // loop.
                      Continent continent = new Continent(siteName, statusvalue, siteId, countryList);
                      continentList.add(continent);
			      }
			      // This Country, built from the two row button ids, is added once, after all
			      // sites are parsed, to the list that every Continent was given.
			      Country country=new Country(R.id.imgbtnadunit,R.id.imgbtnstat);
			      countryList.add(country);
			}
                catch(Exception ex){ex.printStackTrace();} 
	   
                
	 }
	 
}
