/*
 * Lets the user choose a status, a media type or, for group ids 1 and 9, a client, and then opens
 * a results screen with those choices. onCreate reads the token, user details and current filter
 * codes from the intent extras, presets the matching radios and wires every button; groupid falls
 * back to shared preferences when the extras lack it. Radio taps reach onRadioButtonClicked, which
 * turns them into the passstatus and mediavaluefiltered codes that Apply sends on. Typing three or
 * more characters starts GetClientList, which fetches matching clients in the background and fills
 * two parallel lists, display names and ids. Tapping a name stores its id for Apply.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter screen whose state lives in plain fields shared by the click handlers, the radio callback
 * and the background client lookup; there is no saved instance state.
 */
public class FilterSearch extends Activity {
	RadioButton chksitenapps;
	RadioButton checkBox;
	ImageButton imgbtncancel;
	Button imgfilterapply;
	Button btnclearfilter;
	String tokenvalue;
	String fullname;
	String passstatus;
	String passMediatype;  
	String statusvaluefiltered;
	String mediavaluefiltered;
	String email; 
	String groupid; 
	ImageButton imgbtnaccount;
	ImageButton imgbtnhome;
	ImageButton imgbtnhelpnsupport;
	ImageButton imgbtnnotification;
	ImageButton imgbtnmedia;
	ImageButton imgbtnstatus;
	ImageButton imgbtnbackbtn;
	ImageButton imgclientanamelist;
	LinearLayout linfiltercheckbox;
	SearchView sv ;
	 LinearLayout ll = null;
	 LinearLayout linshowclientsearch;
	 ListView lv;
	 RadioGroup radgrpstatsmediatype;
	 RadioGroup radgrpstatssitenapps;
	 
	 /**
	  * Shared preferences file name and keys, read in onCreate only when the extras carry no
	  * groupid.
	  */
	 public static String PREFS_NAME = "mypre"; 
		public static String PREF_SUBGROUPID = "subgroupId";
		public static String PREF_GROUPID = "groupid";
	 
	 String subgroupid;
	 LinkedHashMap <String,String>selecteditem = new LinkedHashMap<String,String>();
	 /**
	  * Client id picked from the search list; stays "" until a row is tapped and is sent as
	  * clientidpass for group ids 1 and 9.
	  */
	 String clientidsel = "";
	 /**
	  * Parallel lists filled by GetClientList in the same order: clintarr holds the shown "name -
	  * (id)" strings and clientidarray the matching ids, so a row position indexes both.
	  */
	 ArrayList<String> clintarr = new ArrayList<String>();
	 ArrayList<String> clientidarray = new ArrayList<String>();
	 ArrayAdapter<String> adapter;
	 
	 
	 
	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter_search);
        radgrpstatssitenapps = (RadioGroup)findViewById(R.id.radgrpstatssitenapps);
        radgrpstatsmediatype = (RadioGroup)findViewById(R.id.radgrpstatsmediatype);
        
        final Bundle extras = getIntent().getExtras();
        // Reads getString on extras directly, so an intent with no extras bundle at all is not
        // handled here; a missing tokenid skips all extras and leaves the fields null.
        if(extras.getString("tokenid") != null)
        {
               	
				try
				{
					tokenvalue = extras.getString("tokenid");
		        	fullname = extras.getString("fullname");
		        	statusvaluefiltered = extras.getString("statusvaluefiltered");
		        	// passstatus starts as the incoming status so Apply resends it unchanged when
		        	// the user taps no status radio.
		        	passstatus = statusvaluefiltered;
		        	mediavaluefiltered = extras.getString("mediavaluefiltered");
		        	email = extras.getString("email");
		        	groupid = extras.getString("groupid");
		        	
		        	// Only when the intent lacks groupid are both ids loaded from preferences;
		        	// subgroupid is never set otherwise.
		        	if(groupid == null){
        				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        				subgroupid = settings.getString(PREF_SUBGROUPID, null);
        				groupid = settings.getString(PREF_GROUPID, null);
                       }
		        	System.out.println("Statusvalue"+statusvaluefiltered+"getvalue"+tokenvalue+"Fullname"+fullname+"groupid"+groupid);
		        	
                     	// Maps each incoming status code to a child position of the status group:
                     	// "1" to 0, "2" to 1, "4" to 2, "3" to 3 and "17" to 4, the same codes
                     	// onRadioButtonClicked writes. If statusvaluefiltered is null the first
                     	// equals throws, the catch logs it and no radio, media ones included, gets
                     	// preset.
                     	if(statusvaluefiltered.equals("1"))
                     	{
                     		((RadioButton)radgrpstatssitenapps.getChildAt(0)).setChecked(true);
             			}
                     	
                     	if(statusvaluefiltered.equals("2"))
                     	{
                     		((RadioButton)radgrpstatssitenapps.getChildAt(1)).setChecked(true);
             			}
                     	if(statusvaluefiltered.equals("4"))
                     	{
                     		((RadioButton)radgrpstatssitenapps.getChildAt(2)).setChecked(true);
             			}
                     	if(statusvaluefiltered.equals("3"))
                     	{
                     		((RadioButton)radgrpstatssitenapps.getChildAt(3)).setChecked(true);
             			}
                     	if(statusvaluefiltered.equals("17"))
                     	{
                     		((RadioButton)radgrpstatssitenapps.getChildAt(4)).setChecked(true);
             			}
                     	
                     	// Media codes "1", "2" and "3" map to children 0, 1 and 2 of the media
                     	// group; any other value leaves the group unchecked.
                     	if(mediavaluefiltered.equals("1"))
                     	{
                     		((RadioButton)radgrpstatsmediatype.getChildAt(0)).setChecked(true);
             			}
                     	if(mediavaluefiltered.equals("2"))
                     	{
                     		((RadioButton)radgrpstatsmediatype.getChildAt(1)).setChecked(true);
             			}
                     	if(mediavaluefiltered.equals("3"))
                     	{
                     		((RadioButton)radgrpstatsmediatype.getChildAt(2)).setChecked(true);
             			}
                     
				}
                catch (Exception e)
                {
                	e.printStackTrace();
                }
    	}
        linfiltercheckbox = (LinearLayout)findViewById(R.id.linfiltercheckbox);
        imgbtnmedia = (ImageButton)findViewById(R.id.imgbtnsitenapp);
        imgbtnstatus = (ImageButton)findViewById(R.id.imgbtnmediatype);
        imgclientanamelist = (ImageButton)findViewById(R.id.imgclientanamelist);
        linshowclientsearch = (LinearLayout)findViewById(R.id.linshowclientsearch);
        lv = (ListView)findViewById(R.id.listViewClient);
        sv = (SearchView)findViewById(R.id.searchViewClient);
        sv.setOnQueryTextListener(new OnQueryTextListener() {
			
        	   public boolean onQueryTextSubmit(String query) {

					return false;
				}

			public boolean onQueryTextChange(String newText) {
				try
				{
					// A lookup starts only from the third character on; for example typing "a",
					// "ab", "abc" sends one request, for "abc". Each further change starts another
					// request, and the filter call narrows whatever adapter the last finished
					// lookup installed.
					if(sv.getQuery().length() > 2)
					{
						new GetClientList(sv.getQuery().toString()).execute();
						adapter.getFilter().filter(newText);
					}

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}
			});
        
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Puts the tapped name back into the search box without submitting, so the query
                // shows the chosen client.
                String searchString=(String)parent.getItemAtPosition(position);
                sv.setQuery(searchString, false);

               try
               {
            	   // The row position is used as an index into clientidarray; if it is out of
            	   // range the exception is logged and the previous clientidsel is kept.
            	   clientidsel = clientidarray.get(position);

               }
               catch (Exception e)
               {
            	   e.printStackTrace();
               }

 
            }
        });
        try
        {
        						
        	// Group ids 1 and 9 keep the client tab button with its unselected image, all others
        	// lose it; in both cases the client search panel starts hidden.
        	if(groupid.equals("1")||groupid.equals("9"))
		        {	
					 imgclientanamelist.setImageResource(R.drawable.clientw);
					 linshowclientsearch.setVisibility(View.GONE);
				}
        	else
			{
					imgclientanamelist.setVisibility(View.GONE);
					linshowclientsearch.setVisibility(View.GONE);
			}
        }
        catch(Exception e)
        {
        	e.printStackTrace();

        }
        
        // This button brings up the status group (radgrpstatssitenapps) and hides the media group.
        // The media button does the reverse.
        imgbtnstatus.setOnClickListener(new OnClickListener() {		 
			@Override
			public void onClick(View arg0) {
				
				imgbtnmedia.setImageResource(R.drawable.media_type_button);
				imgbtnstatus.setImageResource(R.drawable.status_button_green);
				radgrpstatsmediatype.setVisibility(View.GONE);
				radgrpstatssitenapps.setVisibility(View.VISIBLE);
				// Switching to status always hides the client panel and resets the client tab
				// image, so only one of the three sections is visible at a time.
				if(groupid.equals("1")||groupid.equals("9"))
		        {	
				    	imgclientanamelist.setImageResource(R.drawable.clientw);
						linshowclientsearch.setVisibility(View.GONE );
						
				}
		       	else
				{
						imgclientanamelist.setVisibility(View.GONE);
						linshowclientsearch.setVisibility(View.GONE );
				}
				
			}			
		});	
        imgbtnmedia.setOnClickListener(new OnClickListener() {		 
			@Override
			public void onClick(View arg0) {
				
				// Mirror of the status handler: media group shown and its button image
				// highlighted, status group hidden.
				imgbtnmedia.setImageResource(R.drawable.media_type_button_green);
				 imgbtnstatus.setImageResource(R.drawable.status_button);
				radgrpstatsmediatype.setVisibility(View.VISIBLE);
				radgrpstatssitenapps.setVisibility(View.GONE);
				if(groupid.equals("1")||groupid.equals("9"))
		        {	
				    	imgclientanamelist.setImageResource(R.drawable.clientw);
						linshowclientsearch.setVisibility(View.GONE);
						
				}
		       	else
				{
						imgclientanamelist.setVisibility(View.GONE);
						linshowclientsearch.setVisibility(View.GONE);
				}
				
			}			
		});	
        
        imgclientanamelist.setOnClickListener(new OnClickListener() {		 
			@Override
			public void onClick(View arg0) {
				
				imgbtnmedia.setImageResource(R.drawable.media_type_button);
				imgbtnstatus.setImageResource(R.drawable.status_button);
				radgrpstatsmediatype.setVisibility(View.GONE);
				radgrpstatssitenapps.setVisibility(View.GONE);

				// For group ids other than 1 and 9 this button is already gone, so only the two
				// radio groups are hidden.
				if(groupid.equals("1")||groupid.equals("9"))
		        {	
					imgclientanamelist.setImageResource(R.drawable.clientg);
					linshowclientsearch.setVisibility(View.VISIBLE);
					
				}
				
			}			
		});	
       
        imgbtncancel = (ImageButton)findViewById(R.id.imgbtncancel);
        imgbtncancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        imgfilterapply = (Button)findViewById(R.id.imgfilterapply);
        imgfilterapply.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) { 
							// Apply needs at least one of a media radio, a status radio or a
							// non-empty query; for example with only "abc" typed and no radio
							// checked it still proceeds.
							if(radgrpstatsmediatype.getCheckedRadioButtonId()==-1 && radgrpstatssitenapps.getCheckedRadioButtonId()==-1 && sv.getQuery().length()==0)
						   	{
								Toast.makeText(getApplicationContext(),"Please Select Status or Media Type", Toast.LENGTH_LONG).show();
							}	
						   	else
						   	{
							
								try
								{
									
									// Group ids 1 and 9 go to the admin results screen, which also
									// gets the chosen client id; other groups go to
									// FilterResultSiteandApp without it.
									if(groupid.equals("1")||groupid.equals("9"))
							        {	
								    	

										Intent intent = new Intent(FilterSearch.this, ResAdminFiltSiteAndAppsMgmt.class);
										intent.putExtra("fullname", fullname);
										intent.putExtra("tokenid",tokenvalue);
										// passstatus is the status received in the extras or the
										// last status radio tapped.
										intent.putExtra("statusvaluefiltered",passstatus);
										intent.putExtra("mediavaluefiltered",mediavaluefiltered);
										intent.putExtra("email",email);
										intent.putExtra("clientidpass",clientidsel); 
										intent.putExtra("groupid",groupid); 
										// The three addFlags calls OR the same bits together, so
										// the result is NEW_TASK plus CLEAR_TOP whatever their
										// order.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								        startActivity(intent);
							    	
									}
									else
									{
										Intent intent = new Intent(FilterSearch.this, FilterResultSiteandApp.class);
										intent.putExtra("fullname", fullname);
										intent.putExtra("tokenid",tokenvalue);
										intent.putExtra("statusvaluefiltered",passstatus);
										intent.putExtra("mediavaluefiltered",mediavaluefiltered);
										intent.putExtra("email",email);
										intent.putExtra("groupid",groupid); 
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								        startActivity(intent);								
									}
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
								
						
					}
				});
				
			
        // Clearing resets the checks, the query, both client arrays and the values Apply sends.
        btnclearfilter = (Button)findViewById(R.id.btnclearfilter);
        btnclearfilter.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) { 
				radgrpstatsmediatype.clearCheck();
				radgrpstatssitenapps.clearCheck();
				sv.setQuery("", false);
				clintarr.clear();
				// The adapter is built over clintarr, so clearing that list and notifying empties
				// the shown rows; before the first lookup there is no adapter to notify.
				if(adapter != null) adapter.notifyDataSetChanged();
				clientidarray.clear();
				passstatus = null;
				mediavaluefiltered = null;
				clientidsel = "";
		}});
			
		
        imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
			// Account, home and notifications each get only the extras shown: token, name and
			// email; token and name; token alone.
			Intent accountinfo = new Intent(getApplicationContext(), AccountInfo.class);
			accountinfo.putExtra("tokenid", tokenvalue);
			accountinfo.putExtra("fullname",fullname);
			accountinfo.putExtra("email",email);
			startActivity(accountinfo);
			}
		});
		
		imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
			Intent intent = new Intent(FilterSearch.this,Dashboard.class);
			intent.putExtra("tokenid", tokenvalue);
			intent.putExtra("fullname",fullname);
			startActivity(intent);
			}
		});
		
		imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The help button hands a fixed support page address to whatever app handles
				// ACTION_VIEW.
				String url = "https://support.example/index.php?/Tickets/Submit";
				 Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});
		
	imgbtnnotification = (ImageButton)findViewById(R.id.imgbtnnotification);
	imgbtnnotification.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) { 
			Intent intentnottifications = new Intent(FilterSearch.this,Notifications.class);
			intentnottifications.putExtra("tokenid", tokenvalue);
			startActivity(intentnottifications);
			}
	});
	
	imgbtnbackbtn = (ImageButton)findViewById(R.id.imgbtnbackbtn);
	imgbtnbackbtn.setOnClickListener(new OnClickListener() { 
		public void onClick(View v) { 
			finish();
		}
	});
        
        
			
    }
   
	/**
	 * Receives a radio button view and records the code for its id: status radios write passstatus
	 * ("1", "2", "4", "3", "17") and media radios write mediavaluefiltered ("1", "2", "3"). An
	 * unchecked event leaves the stored value as it was; statusvaluefiltered itself is never
	 * updated here.
	 */
	public void onRadioButtonClicked(View view) {
	    boolean checked = ((RadioButton) view).isChecked();
	    
		switch(view.getId()){		
		
			case R.id.radio_Approvedsitenapp:
	            if (checked)
	            {
	            	 passstatus = "1";
	            }
	            break;
			 
							  
			case R.id.radio_Rejectedsitenapp:
	            if (checked)
	            {
	            	passstatus = "2";
	            }
	            break;	
	            
			case R.id.radio_Suspendedsitenapp:
	            if (checked)
	            {
	            	passstatus = "4";
	            }
	            break;	
	            
	            
			case R.id.radio_UnderReviewsitenapp:  
	            if (checked)
	            {
	            	passstatus = "3";
	            }
	            break;
		
			
			case R.id.radio_Holdsitenapp:  
	            if (checked)
	            {
	            	passstatus = "17";
	            }
	            break;
			
	         	
			case R.id.radio_Website:  
	            if (checked)
	            {
	            	mediavaluefiltered = "1";
	            }
	            break;			
	            
			case R.id.radio_mobileweb :   
	            if (checked)
	            {
	            	mediavaluefiltered= "2";
	            }
	           
	            break;
	           
			case R.id.radio_mobileapp :
	             if (checked)
	    		 {
	            	 mediavaluefiltered = "3";
	    		 }
	    		 
			break;	
	    	 					        
		}
		
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_search, menu);
        return true;
    }
    
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Background client search: the constructor captures the query text, onPreExecute shows a
     * blocking spinner, doInBackground calls the server and fills the two client lists, and
     * onPostExecute removes the spinner and shows the names.
     */
    private class GetClientList extends AsyncTask<String,Void,String>
	{
		 private String searchtext;
		 ProgressDialog progressdialogue ;
		 public GetClientList(String searchtextval)
		 {
			 searchtext = searchtextval; 
		 }
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown without title or message, then given a custom spinner layout on
			// a transparent window and made non-cancelable, so the screen is blocked until
			// onPostExecute dismisses it.
			progressdialogue = ProgressDialog.show(FilterSearch.this, null, null, true);
			progressdialogue.setContentView(R.layout.progressbaractivity);
			progressdialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressdialogue.setCancelable(false);
			progressdialogue.show();
			
			
		}
		@Override
	    protected @SuppressLint("NewApi") String doInBackground(String... params) 
	    {
	    HttpURLConnection urlconnection = null;
		  	 try
	     	 {		
	     		// A new names list is filled, so the one the shown adapter reads is not changed
	     		// here; the ids list is emptied only on a 200 response. After a failed call the
	     		// names are empty while old ids remain.
	     		clintarr = new ArrayList<String>();
	     		URL url ;
	     		
	     		// Group id 9 adds isAdv=true to the query; the search text is percent-encoded with
	     		// Uri.encode so spaces and symbols survive in the URL.
	     		if(groupid.equals("9"))
	     		{
					 url = new URL("https://api.example/ip/active/client/list?isAdv=true&searchTest="+Uri.encode(searchtext));
	     		}
	     		else
	     		{
					 url = new URL("https://api.example/ip/active/client/list?searchTest="+Uri.encode(searchtext));
	     		}
	     		System.out.println("url : "+url);
				urlconnection = (HttpURLConnection)url.openConnection();
				urlconnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));  
			    urlconnection.setRequestProperty("accept", "application/json");
			    // The session token goes in a tokenId header along with a JSON accept header and
			    // the platform user agent.
			    urlconnection.setRequestProperty("tokenId", tokenvalue);
				urlconnection.connect();
				
				 if (urlconnection.getResponseCode() == 200)
				 {
					 // Ids are cleared only after a 200 arrives; any other status falls through to
					 // return null with no rows added.
					 clientidarray.clear();
					 BufferedReader br = new BufferedReader(new InputStreamReader(urlconnection.getInputStream())); 
					 StringBuilder sb = new StringBuilder();
					 String line;
					 while ((line = br.readLine()) != null) {
						 sb.append(line+"\n");
		            }
		            br.close();
		            // The body must be a JSON array of objects each holding "id" and "name"; a
		            // missing key throws, the catch logs it and the lists keep only the rows read
		            // so far.
		            JSONArray jsonarray = new JSONArray(sb.toString());
		            for(int i = 0 ; i < jsonarray.length() ; i++)
		            {
		            	JSONObject jsonobj = jsonarray.getJSONObject(i);
		            	
		            	String clientid = jsonobj.getString("id");
		            	clientidarray.add(clientid);
		            	
		            	String clintname = jsonobj.getString("name");
		            	// Display text joins name and id, for example name "Blue" with id "42"
		            	// gives "Blue - (42)".
		            	String clintdata = clintname+" - ("+clientid+")";
		            	System.out.println("client data : "+clintdata); 
		            	clintarr.add(clintdata);
		             }
		            // The result string is always null; the data travels through the clintarr and
		            // clientidarray fields instead.
		            return null; 
				 }
		           
		       }
		       catch(Exception e)
		       {
		    	   e.printStackTrace();
			       
		       }
		       finally
		       {
		            // Runs on success, non-200 and exception alike, so the connection is always
		            // released.
		            if (urlconnection != null)
		            {
		            	urlconnection.disconnect();
		            }
		       }
		       return null;
		       
	       }
		@Override
	    protected void onPostExecute(String result) 
	    {
			// The spinner is dismissed before the adapter is built, so an exception while building
			// it still leaves the screen usable.
			progressdialogue.dismiss();
			if(isCancelled()){}	
			try
			{
				// A new adapter is built on every completed lookup, over the clintarr list it filled.
				adapter = new ArrayAdapter<String>(FilterSearch.this, android.R.layout.simple_list_item_1 , clintarr); 
				lv.setAdapter(adapter);
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
	    }
	}
}
