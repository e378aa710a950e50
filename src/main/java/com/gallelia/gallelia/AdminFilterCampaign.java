/*
 * An Android screen that gathers report filters (a date range, a client, a campaign and a supply
 * partner) and opens a report screen with them as intent extras. onCreate reads the incoming
 * extras. When the group or client id is missing, both are read from shared preferences. It also
 * wires four tab buttons so that each shows one filter panel. For group ids "1" and "9" it starts
 * a task that fills the supply partner spinner. Typing in the client or campaign search box starts
 * background tasks that fetch matching entries and replace the list adapters, and tapping an entry
 * records its id from a parallel id list. The apply button chooses the target screen from the
 * "sendvalue" extra and the group id.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.internal.widget.AdapterViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelia.gallelia.campaignreport.CampaignReport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own OnDateSetListener, which serves only the "to" date dialog, and its own
 * spinner item listener. The fields hold the values read from the intent, the ids the user picked,
 * and the lists that the background tasks fill.
 */
@SuppressLint("CutPasteId")
public class AdminFilterCampaign extends Activity implements OnDateSetListener,OnItemSelectedListener {
	ImageButton  imgbtnhome, imgbtnaccount;
	EditText edtfromdatecamprep;
	EditText edttodatecamprep;
	Button btnclearfiltercamprep;
	/**
	 * Siteid is "0" when the intent has no entry_id extra. getvaluefrom selects what the apply
	 * button does: "1" leads to a campaign report and "2" leads to the site and apps stats.
	 */
	String tokenvalue, fullname, email, getvaluefrom, Siteid;
	 ImageButton imgbtnnotification,imgbtnhelpnsupport;
	 Button imgfilterapply;
	 /**
	  * cal, day, month and year hold the date when onCreate ran. onCreateDialog falls back to them
	  * when the stored "from" date can't be parsed.
	  */
	 private Calendar cal;
		private int day;
		private int month;
		private int year;
		private EditText frmdate;
		
		private EditText edttodate;
	ImageButton imgbtnbackbtn,imgbtnclosecamprep;
	/**
	 * showreport is forced to "2" when there is no entry_id extra. Only the "2" branch of the
	 * apply handler passes it on.
	 */
	String showreport="";
	/**
	 * frmdateval and todateval are the dates received as extras, in year-month-day form with
	 * unpadded numbers. They prefill the text fields and preset both date pickers.
	 */
	String frmdateval="", todateval="";
	String groupid="";
	/**
	 * supplypartneridname maps a partner id to its display name. onItemSelected turns a chosen
	 * name back into an id through getKeyFromValue.
	 */
	HashMap<String, String> supplypartneridname = new HashMap<String, String>();
	/**
	 * supplypartnernames backs the spinner adapter directly, so an index in this list is a spinner
	 * position.
	 */
	List<String> supplypartnernames= new ArrayList<String>();
	
	
	LinearLayout linshowclientsearch;
	ImageButton imgclientanamelist;
	
	/**
	 * These are the preference file and keys that onCreate reads when the intent lacks a group or
	 * client id.
	 */
	public static String PREFS_NAME="mypre";
	public static String PREF_GROUPID="groupid";
	public static String PREF_CLIENTID="clientid";
	
	
	ListView lvclient;
	SearchView svclient;
	/**
	 * dialog is the "to" date picker. It is built once in onCreate with the activity as its
	 * listener, so a pick lands in the four-argument onDateSet method of the activity.
	 */
	DatePickerDialog dialog;
	String clientidfromfbfrag;
	String clientsearchkey="";
	/**
	 * clintarr holds the display strings and clientidarray holds the ids, in the same order. The
	 * list click handler takes the id at the clicked position from clientidarray.
	 */
	ArrayList<String> clintarr = new ArrayList<String>();
	ArrayList<String> clientidarray = new ArrayList<String>();
	ArrayAdapter<String> adapterclient;
	
	
	/**
	 * clientidsel is the id of the last tapped client. For groups "1" and "9" the apply handler
	 * copies it into clientsearchkey.
	 */
	String clientidsel ="";
	
	
	
	
	ListView lvcampaign;
	SearchView svcampaign;
	String campaignsearchkey="";
	/**
	 * campaignarr and campaignidarray are parallel in the same way as the client lists.
	 * campaignidsel receives the id of the tapped campaign.
	 */
	ArrayList<String> campaignarr = new ArrayList<String>();
	ArrayList<String> campaignidarray = new ArrayList<String>();
	ArrayAdapter<String> adaptercampaign;
	String campaignidsel ="";
	
	ImageButton imgcampainlist;
	LinearLayout linshowcampignlistsearch;
	ImageButton imgbtnmediatype;
	LinearLayout linfiltercheckbox;
	
	ImageButton imgsupplypartnerlist;
	Spinner spinnershowsupplypartner;
	/**
	 * spinnersupplypartnerselected holds a partner id, not a name. It starts from the
	 * "supplypartner" extra and is replaced whenever a real partner is chosen in the spinner.
	 */
	String spinnersupplypartnerselected;
	/**
	 * spinnersupplyvalue holds the id for the current spinner choice, or "" for the placeholder.
	 * It is only printed and copied, and it is not sent anywhere.
	 */
	String spinnersupplyvalue="";
	
	/**
	 * partnerlistclientid is written by the GetSupplyPartnerList constructor.
	 */
	String partnerlistclientid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_admin_filter_campaign);
		  // The two branches below differ only in Siteid and showreport. With an entry_id extra,
		  // both come from the extras. Without one, Siteid becomes "0" and showreport becomes "2".
		  Bundle bundle = getIntent().getExtras();
	        
	        if (bundle.getString("entry_id") != null) 
	        	
	        {
	            try
		        {
		        	Siteid = bundle.getString("entry_id");
	        		tokenvalue =bundle.getString("tokenid") ;
	        		getvaluefrom= bundle.getString("sendvalue");
	        		showreport= bundle.getString("showreport");
	        		fullname = bundle.getString("fullname");
					email = bundle.getString("email");
					
					frmdateval = bundle.getString("fromdate");
					todateval= bundle.getString("todate");
					groupid= bundle.getString("groupid");
					
				    clientidfromfbfrag= bundle.getString("clientid");
				    clientsearchkey= bundle.getString("spinnerselected");
				    campaignsearchkey= bundle.getString("campaignidsearch");
				    
				    spinnersupplypartnerselected= bundle.getString("supplypartner");
					
					 // If either id is missing, both ids are reloaded from preferences, which
					 // overwrites the one that did arrive. A preference key that was never saved
					 // yields null.
					 if ( groupid == null || clientidfromfbfrag ==null )
				        {
				        	SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				    		groupid = pref.getString(PREF_GROUPID, null);
				    		clientidfromfbfrag = pref.getString(PREF_CLIENTID, null);
				    		System.out.println("groupid shared"+groupid);

				        }
					System.out.println("Show report"+showreport+ "getvalue"+  getvaluefrom );
		        }
		        catch (Exception e)
		        {
		        	e.printStackTrace();
		        }
	        }
	        else
	        {
	        
	        try
	        {
	        	Siteid ="0";
	        	tokenvalue =bundle.getString("tokenid") ;
	       		getvaluefrom= bundle.getString("sendvalue");
	        	showreport="2";
	       		fullname = bundle.getString("fullname");
				email = bundle.getString("email");
				System.out.println("Show report"+showreport+ "getvalue"+  getvaluefrom );
				frmdateval = bundle.getString("fromdate");
				todateval= bundle.getString("todate");
				groupid= bundle.getString("groupid");
				
			    clientidfromfbfrag= bundle.getString("clientid");
			    clientsearchkey= bundle.getString("spinnerselected");
			    campaignsearchkey= bundle.getString("campaignidsearch");
				
			    
			    spinnersupplypartnerselected= bundle.getString("supplypartner");
			    
			    
			    if ( groupid == null || clientidfromfbfrag ==null )
		        {
		        	SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		    		groupid = pref.getString(PREF_GROUPID, null);
		    		clientidfromfbfrag = pref.getString(PREF_CLIENTID, null);
		    		System.out.println("groupid shared"+groupid);

		        }
	        }
	        
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
	        }
		
		// Today's date is captured here as the fallback for the "from" date dialog.
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		
		
		frmdate = (EditText)findViewById(R.id.edtfromdatecamprep);
		frmdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showDialog(0) is an Activity-managed dialog call. onCreateDialog builds the
				// dialog the first time it is shown, and later calls show that same instance
				// again, so the preset is computed once.
				showDialog(0);
				
			}
			
		});
		Calendar c = Calendar.getInstance();
		// The "to" picker starts at today and is moved to the stored "to" date on each click.
		dialog = new DatePickerDialog(this, this,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		edttodate = (EditText) findViewById(R.id.edttodatecamprep);
		edttodate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Preselect the previously chosen "to" date (yyyy-M-d) in the picker
				try
				{
					String[] splittodate = {};
			
			        int splityear = 0;
					int splitmonth = 0;
					int splitday = 0;
			
					splittodate = todateval.split("-");
					
					splityear = Integer.parseInt(splittodate[0]);
					// DatePicker months start at 0, so a stored month of 4 becomes index 3. Empty
					// or malformed text makes the parse throw, and the dialog then keeps its last
					// date.
					splitmonth = Integer.parseInt(splittodate[1]) - 1;
					splitday  = Integer.parseInt(splittodate[2]);
					
					
					
					dialog.updateDate(splityear, splitmonth, splitday);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				
				}
				// The dialog opens even when the preset failed.
				dialog.show();
				
				
			}
			
		});
		
		
		
/* Client Name */
		
		lvclient = (ListView)findViewById(R.id.listViewclient);
		svclient = (SearchView)findViewById(R.id.searchViewclient);
		
		
		
		lvcampaign = (ListView)findViewById(R.id.listViewcampaign);
		svcampaign = (SearchView)findViewById(R.id.searchViewcampaign);
		
		
		
		
		linshowcampignlistsearch = (LinearLayout)findViewById(R.id.linshowcampignlistsearch);
		imgcampainlist = (ImageButton)findViewById(R.id.imgcampainlist);
		
		imgbtnmediatype = (ImageButton)findViewById(R.id.imgbtnmediatype);
		linfiltercheckbox = (LinearLayout) findViewById(R.id.linfiltercheckbox);
		
		
		linshowclientsearch = (LinearLayout)findViewById(R.id.linshowclientsearch);
		imgclientanamelist =  (ImageButton)findViewById(R.id.imgclientanamelist);
		
		imgsupplypartnerlist = (ImageButton)findViewById(R.id.imgsupplypartnerlist);
		
		spinnershowsupplypartner = (Spinner) findViewById(R.id.spinnershowsupplypartner);
		spinnershowsupplypartner.setGravity(Gravity.CENTER);
		
		
		// Each of the four tab buttons shows its own panel and hides the other three. It also
		// switches its own icon to the highlighted drawable and the others to the plain drawables,
		// so exactly one panel is visible after any tap.
		imgclientanamelist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				imgcampainlist.setImageResource(R.drawable.campaignfilterw);
				
				linshowcampignlistsearch.setVisibility(View.GONE);
				
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				
				linfiltercheckbox.setVisibility(View.GONE);
				
				imgclientanamelist.setImageResource(R.drawable.clientg);
				
				linshowclientsearch.setVisibility(View.VISIBLE);
				
				imgsupplypartnerlist.setImageResource(R.drawable.supplypartnerw);
				
				spinnershowsupplypartner.setVisibility(View.GONE);
			}
		});
		
		
		imgcampainlist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				imgcampainlist.setImageResource(R.drawable.campaignfilterg);
				
				linshowcampignlistsearch.setVisibility(View.VISIBLE);
				
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				
				linfiltercheckbox.setVisibility(View.GONE);
				
				imgclientanamelist.setImageResource(R.drawable.clientw);
				
				linshowclientsearch.setVisibility(View.GONE);
				
				imgsupplypartnerlist.setImageResource(R.drawable.supplypartnerw);
				
				spinnershowsupplypartner.setVisibility(View.GONE);
			}
		});
		
		
		imgbtnmediatype.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				imgcampainlist.setImageResource(R.drawable.campaignfilterw);
				
				linshowcampignlistsearch.setVisibility(View.GONE);
				
				imgbtnmediatype.setImageResource(R.drawable.period);
				
				linfiltercheckbox.setVisibility(View.VISIBLE);
				
				imgclientanamelist.setImageResource(R.drawable.clientw);
				
				linshowclientsearch.setVisibility(View.GONE);
				
				imgsupplypartnerlist.setImageResource(R.drawable.supplypartnerw);
				
				spinnershowsupplypartner.setVisibility(View.GONE);
			}
		});
		
		
		imgsupplypartnerlist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				imgcampainlist.setImageResource(R.drawable.campaignfilterw);
				
				linshowcampignlistsearch.setVisibility(View.GONE);
				
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				
				linfiltercheckbox.setVisibility(View.GONE);
				
				imgclientanamelist.setImageResource(R.drawable.clientw);
				
				linshowclientsearch.setVisibility(View.GONE);
				
				imgsupplypartnerlist.setImageResource(R.drawable.supplypartnerg);
				
				spinnershowsupplypartner.setVisibility(View.VISIBLE);
			}
		});
		
		
		
		
		svclient.setOnQueryTextListener(new OnQueryTextListener() 
	        {
				public boolean onQueryTextSubmit(String text) { 
					
			      	return false; 
			    }
				public boolean onQueryTextChange(String text) 
		    	{
				    
					try
					{
						// Searches start only from the third character. Each change also reruns
						// the campaign search, filtered by its own text, if that box holds more
						// than two characters. The filter applies to the current adapter, which is
						// null before the first load, so the call throws and the catch absorbs it.
						// The task replaces the adapter when it finishes.
						if(svclient.getQuery().length() > 2)
				    	{
				    		new GetClientList(svclient.getQuery().toString()).execute();
				    		 adapterclient.getFilter().filter(text);
				    	}
						if(svcampaign.getQuery().length() > 2)
						{
							new GetCampaignList(svcampaign.getQuery().toString()).execute();
							adaptercampaign.getFilter().filter(svcampaign.getQuery());	
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
		    		return false; 
			    }
		});
		 
		
		
		
		  lvclient.setOnItemClickListener(new OnItemClickListener() {

			   public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			   {
				   
			    // setQuery with false puts the tapped text in the search box without submitting
			    // it. This edits the query, so the text listener may fire again.
			    String searchString= (String) parent.getItemAtPosition(position);
			    svclient.setQuery(searchString,false);
			    
			    
			    try
				{
			    	 // This relies on clientidarray having the same order as the adapter's items.
			    	 // An out-of-range position throws, and the catch keeps the previous id.
			    	 clientidsel = clientidarray.get(position);
				
				}
				catch(Exception e)
				{
					e.printStackTrace();	
				}
			   }
			  });
		  
/*Campaignname*/
		  svcampaign.setOnQueryTextListener(new OnQueryTextListener() 
	        {
				public boolean onQueryTextSubmit(String text) { 
					
			      	return false; 
			    }
				public boolean onQueryTextChange(String text) 
		    	{
				   
					try
					{
						// Campaign lookups also wait for three characters. The filter call uses
						// the adapter from the previous search, which the new task replaces when
						// it finishes.
						if(svcampaign.getQuery().length() > 2)
						{
							new GetCampaignList(svcampaign.getQuery().toString()).execute();
							adaptercampaign.getFilter().filter(text);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
		    		return false; 
			    }
		});
		 
		
		
		
		  lvcampaign.setOnItemClickListener(new OnItemClickListener() {

			   public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			   {
				   
			    String searchString= (String) parent.getItemAtPosition(position);
			    svcampaign.setQuery(searchString,false);
			    
			    
			    try
				{
			    	 campaignidsel = campaignidarray.get(position);
				
				}
				catch(Exception e)
				{
					e.printStackTrace();	
				}
			   }
		  });
		  
		  
		  
		  
		  // This is a third fallback to preferences, so groupid is taken from preferences whenever
		  // either id is still null at this point.
		  if ( groupid == null || clientidfromfbfrag ==null )
	        {
	        	SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	        	groupid = pref.getString(PREF_GROUPID, null);
	    		clientidfromfbfrag = pref.getString(PREF_CLIENTID, null);
	    		System.out.println("groupid shared"+groupid);
	    	
	        }
	         
	         // Only groups "1" and "9" get the client tab and a filled supply partner spinner. For
	         // every other group the spinner keeps no adapter.
	         if(groupid.equals("1") || groupid.equals("9"))
	         {
	        	 imgclientanamelist.setVisibility(View.VISIBLE);
	        	 
	        	 try
	        		{
	        			// The selection listener is attached right after the task starts. The
	        			// adapter arrives later in onPostExecute, and setting it can fire
	        			// onItemSelected for position 0.
	        			new GetSupplyPartnerList(clientidfromfbfrag).execute(clientidfromfbfrag);
		        		
	        			spinnershowsupplypartner.setOnItemSelectedListener(AdminFilterCampaign.this);
	        		}
	        		catch(Exception e)
	        		{
	        			e.printStackTrace();
	        		}
	         }
	        	
	         
		try
        {
			// The fields are prefilled when at least one stored date is non-empty. If either value
			// is null, length() throws and the catch skips the prefill.
			if(frmdateval.length() == 0 && todateval.length() == 0)
			{
				
			}
			else
			{
				frmdate.setText(frmdateval);
				edttodate.setText(todateval);
			}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
		  
		  
		// These ids are the same ones looked up for frmdate and edttodate, so both pairs of fields
		// point at the same two widgets.
		edtfromdatecamprep = (EditText) findViewById(R.id.edtfromdatecamprep);
		edttodatecamprep = (EditText) findViewById(R.id.edttodatecamprep);
		
		
		
		imgfilterapply = (Button) findViewById(R.id.imgfilterapply);
		
		imgfilterapply.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {

				String fromdatecamprep, todatecamprep;
				
				// The "from" text is read through edtfromdatecamprep and the "to" text through
				// edttodate. These are the same views as above.
				fromdatecamprep = edtfromdatecamprep.getText().toString().trim();
				todatecamprep = edttodate.getText().toString().trim();
				
				// For "1", group "14" and groups outside "1"/"9" go to CampaignReport and need at
				// least one date. Groups "1" and "9" go to AdminCampaignReport and accept any
				// single filter.
				if(getvaluefrom.equals("1"))
				{
					// Only for group "14" the report opens when either date is set, because the
					// toast needs both fields empty.
					if(groupid.equals("14"))
					{
					if(fromdatecamprep.length() == 0 && todatecamprep.length() == 0)
					{
						Toast.makeText(getApplicationContext(),"Please select filter",Toast.LENGTH_LONG ).show(); 
					}
					else
					{
						 if(groupid.equals("1") || groupid.equals("9"))
						         {
						        	if(spinnershowsupplypartner.getSelectedItem().toString().equals("Please Select ..."))
						        	{ spinnersupplypartnerselected="";}
						         }
					// The setFlags call just before startActivity replaces the flags added here,
					// so the new screen starts with FLAG_ACTIVITY_NEW_TASK alone.
					Intent newIntent = new Intent(AdminFilterCampaign.this,CampaignReport.class);
	        		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			        newIntent.putExtra("tokenid", tokenvalue);
			        newIntent.putExtra("entry_id", Siteid);
			        
			        newIntent.putExtra("fromdate", fromdatecamprep);
					newIntent.putExtra("todate", todatecamprep);
					newIntent.putExtra("groupid", groupid);
					
					newIntent.putExtra("clientid", clientidfromfbfrag);
					// This branch passes clientsearchkey and campaignsearchkey as they arrived in
					// the intent, not the ids tapped on this screen.
					newIntent.putExtra("spinnerselected", clientsearchkey);
					
					newIntent.putExtra("campaignidsearch", campaignsearchkey);
					
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				      startActivity(newIntent);
					}
					}
					else
					{
					
						
						if (groupid.equals("1") || groupid.equals("9")){
							
					
						
						if(groupid.equals("1") || groupid.equals("9"))
						{
					// The toast appears only when every filter is empty: both dates, both search
					// boxes, and a spinner that has no item or shows the placeholder. Any one
					// filter is enough to proceed.
					if(fromdatecamprep.length() == 0 && todatecamprep.length() == 0 && svclient.getQuery().length() == 0 && svcampaign.getQuery().length() == 0 && (spinnershowsupplypartner.getSelectedItem() == null || spinnershowsupplypartner.getSelectedItem().equals("Please Select ...")))
					{
						Toast.makeText(getApplicationContext(),"Please select filter",Toast.LENGTH_LONG ).show(); 
					}
					else
					{
						 if(spinnershowsupplypartner.getSelectedItem() == null || spinnershowsupplypartner.getSelectedItem().toString().equals("Please Select ..."))
			            	{
			            		spinnersupplypartnerselected="";
			            	}
						 
						// The sent keys are the tapped ids, not the typed text. Typing "abc"
						// without tapping a result sends "" for that filter.
						clientsearchkey = clientidsel;
						campaignsearchkey = campaignidsel;
						
						Intent newIntent = new Intent(AdminFilterCampaign.this,AdminCampaignReport.class);
		        		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				        newIntent.putExtra("tokenid", tokenvalue);
				        newIntent.putExtra("entry_id", Siteid);
				        
				        newIntent.putExtra("fromdate", fromdatecamprep);
						newIntent.putExtra("todate", todatecamprep);
						newIntent.putExtra("groupid", groupid);
						
						newIntent.putExtra("clientid", clientidfromfbfrag);
						newIntent.putExtra("spinnerselected", clientsearchkey);
						newIntent.putExtra("campaignidsearch",campaignsearchkey);
						
						// supplypartner carries a partner id set by onItemSelected, or "" when the
						// placeholder is showing.
						newIntent.putExtra("supplypartner", spinnersupplypartnerselected);
						
						newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					      startActivity(newIntent);
					}
						}}
						else
						{
							// Groups other than "1", "9" and "14" need only one date and send the
							// received search keys unchanged.
							if(fromdatecamprep.length() == 0 && todatecamprep.length() == 0)
							{
								Toast.makeText(getApplicationContext(),"Please select filter",Toast.LENGTH_LONG ).show(); 
							}
							else
							{
							Intent newIntent = new Intent(AdminFilterCampaign.this,CampaignReport.class);
			        		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					        newIntent.putExtra("tokenid", tokenvalue);
					        newIntent.putExtra("entry_id", Siteid);
					        
					        newIntent.putExtra("fromdate", fromdatecamprep);
							newIntent.putExtra("todate", todatecamprep);
							newIntent.putExtra("groupid", groupid);
							
							newIntent.putExtra("clientid", clientidfromfbfrag);
							newIntent.putExtra("spinnerselected", clientsearchkey);
							
							newIntent.putExtra("campaignidsearch", campaignsearchkey);
							
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						      startActivity(newIntent);
							}
						}
					
					
					
					
					}
				}
				// This check runs after the "1" branch and independently of it. For "2", both
				// dates must be present, because the test uses OR.
				if(getvaluefrom.equals("2"))
				{
					if(fromdatecamprep.length() == 0 || todatecamprep.length() == 0)
					{
						Toast.makeText(getApplicationContext(),"Please select dates",Toast.LENGTH_LONG ).show(); 
					}
					else
					{
					Intent newIntent = new Intent(AdminFilterCampaign.this,SiteAndApps_Stats.class);
	        		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			        newIntent.putExtra("tokenid", tokenvalue);
			        newIntent.putExtra("entry_id", Siteid);
					newIntent.putExtra("fromdate", fromdatecamprep);
					newIntent.putExtra("todate", todatecamprep);
					// Only the stats screen receives showreport. It receives no client or campaign
					// search keys.
					newIntent.putExtra("showreport", showreport);
					newIntent.putExtra("groupid", groupid);
					
					newIntent.putExtra("clientid", clientidfromfbfrag);
					
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				      startActivity(newIntent);
				}
				}

			}
		});
		
		imgbtnclosecamprep = (ImageButton) findViewById(R.id.imgbtnclosecamprep);
	
		imgbtnclosecamprep.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		btnclearfiltercamprep = (Button) findViewById(R.id.btnclearfiltercamprep);
		btnclearfiltercamprep.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {

				// Clearing empties both dates and both searches, including their lists and
				// selected ids. The adapters are notified only if a search has already created
				// them.
				edtfromdatecamprep.setText("");
				edttodatecamprep.setText("");
				
				svclient.setQuery("",false);
				clintarr.clear();
				if(adapterclient != null) adapterclient.notifyDataSetChanged();
				clientidarray.clear();
				clientidsel = "";
				
				svcampaign.setQuery("",false);
				campaignarr.clear();
				if(adaptercampaign != null) adaptercampaign.notifyDataSetChanged();
				campaignidarray.clear();
				campaignidsel = "";
				
				// Position 0 is the placeholder, so onItemSelected runs and sets
				// spinnersupplyvalue to "". spinnersupplypartnerselected is reset only later, by
				// the apply handler.
				spinnershowsupplypartner.setSelection(0);
				
			}
		});
		
		imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The account screen receives the token, full name and email. The home and
				// notification screens below receive less.
				Intent accountinfo = new Intent(AdminFilterCampaign.this,AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				
				startActivity(accountinfo);
			}
		});
		
		
		
		
		imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AdminFilterCampaign.this,Dashboard.class);
				intent.putExtra("tokenid", tokenvalue);
				intent.putExtra("fullname", fullname);
				
				startActivity(intent);
			}
		});
		
		
		imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupport);
		
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) 
            {
            	// This opens the support form in whichever app handles ACTION_VIEW for this URL.
            	String url = "https://support.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                
            }
     
        });
		
		
		imgbtnnotification = (ImageButton)findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new OnClickListener() {

                    public void onClick(View v)
                    { 
                    Intent intentnottifications= new Intent(AdminFilterCampaign.this, Notifications.class);
                    intentnottifications.putExtra("tokenid", tokenvalue);
                    startActivity(intentnottifications);
                    
                    }      	
            });
        
        imgbtnbackbtn = (ImageButton)findViewById(R.id.imgbtnbackbtn);
        imgbtnbackbtn.setOnClickListener(new OnClickListener() {

                    public void onClick(View v)
                    { 
                    finish();
                    
                    }      	
            });
		
		
		
	}
	
	
	 /**
	  * This listener serves only the "from" dialog built in onCreateDialog. It writes
	  * year-month-day, adding 1 to the month, so picker month 0 is shown as 1.
	  */
	 private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {  

			@Override

			public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			frmdate.setText(new StringBuilder().append(selectedYear).append("-")

								.append(selectedMonth + 1).append("-").append(selectedDay));
				}};
	
				
				/**
				 * The activity's own onDateSet is reached only from the "to" dialog created in
				 * onCreate, and it writes into edttodate in the same format.
				 */
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		        	
		        	edttodate.setText(new StringBuilder().append(year).append("-")

							.append(monthOfYear+1).append("-").append(dayOfMonth));
		        }



				@SuppressWarnings("deprecation")
			protected Dialog onCreateDialog(int id) {
					int splityear = 0;
					int splitmonth = 0;
					int splitday = 0;
					String[] splitfrmdate = {};
					// Open at the previously chosen "from" date, or today if it can't be parsed
					try
					{
					// On a successful parse, the shared "to" dialog is also moved to the "from"
					// date before the new dialog is built.
					splitfrmdate = frmdateval.split("-");
					
					 splityear = Integer.parseInt(splitfrmdate[0]);
					 splitmonth = Integer.parseInt(splitfrmdate[1]) - 1;
					splitday  = Integer.parseInt(splitfrmdate[2]);
					
					
					
					dialog.updateDate(splityear, splitmonth, splitday);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					 // On any parse failure, the "from" dialog opens at the date captured in
					 // onCreate.
					 splityear = year;
					 splitmonth = month;
					splitday  = day;
				}
				return new DatePickerDialog(this, datePickerListener, splityear,splitmonth, splitday);
			}
				
				
				
				/**
				 * One task runs per qualifying keystroke, and each shows a modal spinner that
				 * can't be cancelled. Tasks that finish later replace the adapters built by
				 * earlier ones.
				 */
				private class GetClientList extends AsyncTask<String, Void, String> {
					ProgressDialog progressdialogue;
					String searchtext ;
					public GetClientList(String searchtextval)
		    		{
						// The query text is taken when the task is created, so later typing does
						// not change this request.
						searchtext = searchtextval;
		    		}
		    		
		    		@Override
		    		protected void onPreExecute()
		    		{
		    			super.onPreExecute();
		    			// The dialog uses a custom layout on a transparent window, so only the
		    			// progress view shows while the request runs.
		    			progressdialogue = ProgressDialog.show(AdminFilterCampaign.this,null,null, true);
		    			progressdialogue.setContentView(R.layout.progressbaractivity);
		    			progressdialogue.getWindow().setBackgroundDrawable(
		    	                new ColorDrawable(Color.TRANSPARENT));
		    			progressdialogue.setCancelable(false);
		    			progressdialogue.show();
		    		}

					@SuppressLint("NewApi")		    		
					@Override
		    		protected String doInBackground(String... params) {
		    			HttpURLConnection urlconnection = null;
		    			try {
		    				// A fresh list is filled here, and onPostExecute shows it in a new
		    				// adapter; the list on screen is left alone. The id list is cleared only
		    				// once a 200 response arrives.
		    				clintarr = new ArrayList<String>();
		    				
		    				URL url = null;
		    				// Group "9" adds activeUser=false to the query. Uri.encode escapes the
		    				// search text so spaces and symbols stay inside the parameter.
		    				if(groupid.equals("9"))
		    				{
		    					url = new URL(
		    							"https://api.example/ip/active/client/list?searchTest="+Uri.encode(searchtext)+"&activeUser=false");
		    				}
		    				else
		    				{
		    					url = new URL(
		    							"https://api.example/ip/active/client/list?searchTest="+Uri.encode(searchtext));
		    				}
		    				System.out.println("url : "+ url);
		    				urlconnection = (HttpURLConnection) url.openConnection();
		    				urlconnection.setRequestProperty("User-Agent",
		    						System.getProperty("http.agent"));
		    				urlconnection.setRequestProperty("accept", "application/json");
		    				// The session token travels in a tokenId header, not in the URL.
		    				urlconnection.setRequestProperty("tokenId", tokenvalue);
		    				urlconnection.connect();
		    				if (urlconnection.getResponseCode() == 200) 
		    				{
		    					clientidarray.clear();
		    					BufferedReader br = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
		    					StringBuilder sb = new StringBuilder();
		    					String line;
		    					
		    					while((line= br.readLine()) != null) 
		    					{
			    					sb.append(line + "\n");
			    				
		    					}
		    					br.close();
		    					
		    					
		    					// The body must be a JSON array of objects with "id" and "name". A
		    					// missing key throws partway through and leaves the lists holding
		    					// only the entries before it.
		    					JSONArray jsonarray = new JSONArray(sb.toString());
		    					
				    				for (int i = 0; i < jsonarray.length(); i++) 
				    				{
				    					
				    					JSONObject jsonobj= jsonarray.getJSONObject(i);
				    					String clientid= jsonobj.getString("id");
				    					
				    					clientidarray.add(clientid);
				    					
				    					
				    					String clintname= jsonobj.getString("name");
				    					
				    					// A client named "Shop" with id "12" is shown as "Shop -
				    					// (12)". The id is also kept separately in clientidarray
				    					// at the same index.
				    					String clintdata = clintname+" - ("+clientid+")";
				    					
				    					System.out.println("client data : "+clintdata);
				    					
				    					clintarr.add(clintdata);
				    					
				    					
				    				}			
								
		    					return null;
		    				}
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			} finally {
		    				urlconnection.disconnect();
		    			}

		    			return null;
		    		}

		    		@Override
		    		protected void onPostExecute(final String data) 
		    		{		    			
		    			// The progress dialog is dismissed first. The adapter is then rebuilt even
		    			// after a failed request, over whatever clintarr holds.
		    			progressdialogue.dismiss();
		    			if (isCancelled()) 
		    			{

		    			}
		    			try 
		    			{
		    				// A new adapter is built on every completion, over the list this
		    				// search filled.
		    				adapterclient= new ArrayAdapter<String>(AdminFilterCampaign.this,
		    		                android.R.layout.simple_list_item_1, clintarr);
		    				// Setting a new adapter drops any filter applied to the previous one.
		    				lvclient.setAdapter(adapterclient);
		    			}
		    			catch (Exception e) 
		    			{
		    				e.printStackTrace();
		    			}
		    		}
		    		
	}
				
				
				
				/**
				 * This task follows the same steps as GetClientList against the campaign endpoint,
				 * with no group-dependent parameter.
				 */
				private class GetCampaignList extends AsyncTask<String, Void, String> {
					ProgressDialog progressdialogue;
					String searchtext ;
					
					public GetCampaignList(String searchtextval)
		    		{
						searchtext = searchtextval;
		    		}
		    		
		    		@Override
		    		protected void onPreExecute()
		    		{
		    			super.onPreExecute();
		    			progressdialogue = ProgressDialog.show(AdminFilterCampaign.this,null,null, true);
		    			progressdialogue.setContentView(R.layout.progressbaractivity);
		    			progressdialogue.getWindow().setBackgroundDrawable(
		    	                new ColorDrawable(Color.TRANSPARENT));
		    			progressdialogue.setCancelable(false);
		    			progressdialogue.show();
		    		}

					@SuppressLint("NewApi")		    		
					@Override
		    		protected String doInBackground(String... params) {
		    			HttpURLConnection urlconnection = null;
		    			try {
		    				// Like the client search, a fresh list is filled for onPostExecute and
		    				// the id list is cleared only on a 200 response.
		    				campaignarr = new ArrayList<String>();
		    				
		    				URL url = null;
		    				
		    					// This endpoint names its parameter searchText, while the client
		    					// endpoint uses searchTest.
		    					url = new URL(
		    							"https://api.example/ip/campaing/dropdownlist?searchText="+Uri.encode(searchtext));
		    				
		    				System.out.println("url : "+ url);
		    				urlconnection = (HttpURLConnection) url.openConnection();
		    				urlconnection.setRequestProperty("User-Agent",
		    						System.getProperty("http.agent"));
		    				urlconnection.setRequestProperty("accept", "application/json");
		    				urlconnection.setRequestProperty("tokenId", tokenvalue);
		    				urlconnection.connect();
		    				// A non-200 response leaves campaignidarray unchanged and campaignarr
		    				// empty, so the list shows nothing while the old ids remain.
		    				if (urlconnection.getResponseCode() == 200) 
		    				{
		    					campaignidarray.clear();
		    					BufferedReader br = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
		    					StringBuilder sb = new StringBuilder();
		    					String line;
		    					
		    					while((line= br.readLine()) != null) 
		    					{
			    					sb.append(line + "\n");
			    				
		    					}
		    					br.close();
		    					
		    					
		    					JSONArray jsonarray = new JSONArray(sb.toString());
		    					
				    				for (int i = 0; i < jsonarray.length(); i++) 
				    				{
				    					
				    					JSONObject jsonobj= jsonarray.getJSONObject(i);
				    					String campaignid= jsonobj.getString("id");
				    					
				    					campaignidarray.add(campaignid);
				    					
				    					
				    					String campaignname= jsonobj.getString("name");
				    					
				    					String campaigndata = campaignname+" - ("+campaignid+")";
				    					
				    					System.out.println("client data : "+campaigndata);
				    					
				    					campaignarr.add(campaigndata);
				    					
				    					
				    				}			
								
		    					return null;
		    				}
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			} finally {
		    				urlconnection.disconnect();
		    			}

		    			return null;
		    		}

		    		@Override
		    		protected void onPostExecute(final String data) 
		    		{		    			
		    			// Like the client task, this always ends by installing a new adapter over
		    			// campaignarr.
		    			progressdialogue.dismiss();
		    			if (isCancelled()) 
		    			{

		    			}
		    			try 
		    			{
		    				adaptercampaign= new ArrayAdapter<String>(AdminFilterCampaign.this,
		    		                android.R.layout.simple_list_item_1, campaignarr);
		    				lvcampaign.setAdapter(adaptercampaign);
		    			}
		    			catch (Exception e) 
		    			{
		    				e.printStackTrace();
		    			}
		    		}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}

					public void onNothingSelected(AdapterViewCompat<?> arg0) {
						
					}
		    		
	}
				
				
				
				/**
				 * Loads supply partners with a bodyless POST. The constructor's argument is stored
				 * in the activity field partnerlistclientid, not in the task.
				 */
				private class GetSupplyPartnerList extends AsyncTask<String, Void, String> {
		    		ProgressDialog progressDialog;
		    		
		    		
		    		/**
		    		 * doInBackground returns this field, and onPostExecute does not read it.
		    		 */
		    		String loadStatus="0";
		    		
		    		public GetSupplyPartnerList(String clientId)
		    		{
		    			
		    			partnerlistclientid= new String(clientId);
		    		}
		    		
		    		@Override
		    		protected void onPreExecute()
		    		{
		    			super.onPreExecute();
		    			progressDialog = ProgressDialog.show(AdminFilterCampaign.this,null,null, true);
		    			progressDialog.setContentView(R.layout.progressbaractivity);
		    			progressDialog.getWindow().setBackgroundDrawable(
		    	                new ColorDrawable(Color.TRANSPARENT));
		    			progressDialog.setCancelable(false);
		    			progressDialog.show();
		    		}

		    		@Override
		    		protected String doInBackground(String... params) {
		    			params[0].toString();
		    			
		    			
		    			try 
		    			{
		    				 	// The request is a POST with a JSON content type header and no
		    				 	// body. The token again travels in the tokenId header.
		    				 	String url= "https://api.example/ip/network/availremotenetworks?isSsp=true";
		    				 	
		    				 	
		    				 	DefaultHttpClient client = new DefaultHttpClient();
	    				 		HttpPost post = new HttpPost(url);
	    				 		post.setHeader("User-Agent", System.getProperty("http.agent"));
	    				 		post.setHeader("tokenId", tokenvalue);
	    				 		post.setHeader("Content-Type", "application/json");
	    				 	
		    				   // DefaultHttpClient executes the request synchronously on the
		    				   // background thread.
		    				   HttpResponse response = client.execute(post);
		    				   StringBuilder responseStrBuilder;
			    				   int responsecode = response.getStatusLine().getStatusCode();
			    				   // For any status other than 200, the shared lists are left as
			    				   // they were, and onPostExecute still builds the adapter from
			    				   // them.
			    				   if (responsecode == 200) 
			    				   {
			    					    HttpEntity entity = response.getEntity();
			    					  InputStream is = entity.getContent();
	    				                
		    				                BufferedReader bR = new BufferedReader(
		    				    					new InputStreamReader(is));
		    				                String line = "";
		    				    			
		    				    			
		    				    			responseStrBuilder = new StringBuilder();
		    				    			ArrayList<String> reportArray = new ArrayList<String>();
		    				    			
		    				    			
		    				    			
		    				    			// The lines are joined without separators before
		    				    			// parsing. reportArray collects the same lines but is
		    				    			// never read.
		    				    			while ((line = bR.readLine()) != null) 
		    				    			{	reportArray.add(line);
		    				    				
		    				    				responseStrBuilder.append(line );
		    				    			}
		    				    			is.close();
		    				    			System.out.println(responseStrBuilder);
			    				    			JSONArray jsonarray = new JSONArray(responseStrBuilder.toString());
			    				    			
			    				    			
			    				    			// The placeholder always goes in first, so index 0
			    				    			// is "Please Select ...". The clear button relies on
			    				    			// this with setSelection(0), and so do the string
			    				    			// checks in onItemSelected and the apply handler.
			    				    			// supplypartnernames and supplypartneridname are
			    				    			// only appended to, never cleared, so each run of
			    				    			// this task adds another placeholder and another
			    				    			// copy of every name.
			    				    			supplypartnernames.add("Please Select ...");
			    				        		 for (int i = 0; i < jsonarray.length(); i++) 
					    		 					{
					    		 						JSONObject jsonobj= jsonarray.getJSONObject(i);
					    		 						
					    		 						// optString yields "" for a missing key, so an
					    		 						// incomplete entry adds an empty name or id instead
					    		 						// of throwing.
					    		 						String id = jsonobj.optString("id");
					    		 						String name = jsonobj.optString("network_name");
					    		 						
					    		 						supplypartnernames.add(name);
					    		 						
					    		 						// Partners with the same id keep only the last name
					    		 						// in the map. The list, however, keeps every name.
					    		 						supplypartneridname.put(id, name);
					    		 				}
			    		 		 }
		    				
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}

		    			return loadStatus;
		    		}

		    		@Override
		    		protected void onPostExecute(final String data) 
		    		{		    			
		    			// The adapter wraps supplypartnernames directly, so the spinner positions
		    			// match the list indexes that the restore below uses.
		    			progressDialog.dismiss();
		    			if (isCancelled()) {

		    			}
		    			try 
				    	{
				    		
		    				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminFilterCampaign.this,
				    				android.R.layout.simple_spinner_item, supplypartnernames );
				    				dataAdapter
				    						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    				spinnershowsupplypartner.setAdapter(dataAdapter);
				    				
				    				
				    				System.out.println("returnkey above: "+spinnersupplyvalue);
				    				// Restore the previously selected supply partner, if any
				    				if(spinnersupplypartnerselected != null)
				    				{
				    					if(!spinnersupplypartnerselected.equals(""))
					    				{
					    				
					    					System.out.println("returnkey : "+spinnersupplypartnerselected);
					    					 
					    					// spinnersupplypartnerselected holds a partner id, not
					    					// a name. It is mapped to its name through
					    					// supplypartneridname, and the name's index in
					    					// supplypartnernames is selected. If the id is not in
					    					// the map, the lookup returns null and toString
					    					// throws. The catch then leaves the spinner on the
					    					// "Please Select ..." entry at index 0.
					    					String value = supplypartneridname.get(spinnersupplypartnerselected).toString();
					    					spinnershowsupplypartner.setSelection(supplypartnernames.indexOf(value));
					    				}
				    				}
				    	}
		    				catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    		}
		    		
				}
				
				
				/**
				 * The method scans every key and returns the first one whose value equals the
				 * given value, or null if none does. With duplicate names, the id returned depends
				 * on HashMap iteration order, and a null value in the map makes equals throw.
				 */
				public static Object getKeyFromValue(Map hm, Object value) {
					for (Object o : hm.keySet()) {
						if (hm.get(o).equals(value)) {
							return o;
						}
					}
					return null;
				}
				
				/**
				 * The method selects the first position whose item equals the value and stops. If
				 * nothing matches, the current selection stays.
				 */
				private void selectValue(Spinner spinner, Object value) {
					for (int i = 0; i < spinner.getCount(); i++) {
						if (spinner.getItemAtPosition(i).equals(value)) {
							spinner.setSelection(i);
							break;
						}
					}
					
					
				}

				/**
				 * The method translates the chosen name back to a partner id. A name missing from
				 * the map gives null from getKeyFromValue, so toString throws and the catch leaves
				 * both id fields unchanged.
				 */
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
				{
					String item = parent.getItemAtPosition(position).toString();
					
					{
						
						try {
							
							// The placeholder clears only spinnersupplyvalue.
							// spinnersupplypartnerselected keeps the last real id until the apply
							// handler resets it.
							if (item.equals("Please Select ...")) 
	                        {
	                           spinnersupplyvalue="";
	                        } 
							else
							{
							spinnersupplyvalue = getKeyFromValue(
									supplypartneridname, item).toString();
							spinnersupplypartnerselected = spinnersupplyvalue;
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// After each selection, the text of the first child view is centred to match
					// the spinner's centre gravity set in onCreate.
					if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
		
}
