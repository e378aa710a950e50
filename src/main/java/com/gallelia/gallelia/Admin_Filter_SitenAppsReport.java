/*
 * Builds the filter screen for a sites-and-apps report and hands the chosen filters to
 * AdminResFiltSiteAndAppRep. onCreate reads the session, dates and preselected ids from the intent
 * extras, and falls back to SharedPreferences for the group and client ids. It then wires five tab
 * buttons that each show one filter panel and hide the others. The group id decides which lists
 * load: group "14" fetches advertisers into spinnershow, and groups "1" and "9" fetch demand
 * partners into spinnershowdspvales and show the client, site and partner tabs. Typing three or
 * more characters into either search box starts a background task that refills its list; tapping a
 * row stores that row's id. The apply button sends the dates, the picked ids and the supply
 * partner on.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.internal.widget.AdapterViewCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Admin_Filter_SitenAppsReport extends Activity implements DatePickerDialog.OnDateSetListener,AdapterView.OnItemSelectedListener {
	/**
	 * Preference file and keys used only as a fallback, when the intent carries no group id or no
	 * client id.
	 */
	public static String PREFS_NAME="mypre";
	public static String PREF_GROUPID ="groupid";
	public static String PREF_CLIENTID ="clientid";
	/**
	 * Sent on as "entry_id"; it is "0" when the incoming intent had no entry_id.
	 */
	String Siteid;
	ImageButton imgbtnclosecamprep,imgbtnhome,imgbtnaccount,
	imgbtnhelpnsupport,imgbtnnotification, imgbtnbackbtn,imgadvertiserlistcampall, imgbtnmediatype, imgadclientanamelist, imgadsitesfilter,imgaddspfilter;
	Button btnclearfiltercamprep,imgfilterapply;
	/**
	 * The to-date picker, created once in onCreate and reused on every click of the to-date field;
	 * the activity itself is its listener, so picks arrive in onDateSet.
	 */
	DatePickerDialog dialog;
	String tokenvalue, getvaluefrom, fullname, email, uniquetokenidclass;
	Spinner spinnershowdspvales,spinnershow;
	private EditText frmdate, edttodate;
	EditText edtfromdatecamprep, edttodatecamprep;
	private Calendar cal;
	LinearLayout linshowclientsearch, linshowcampignlistsearch,linfiltercheckbox;
	SearchView svclient, searchViewsites;
	ListView lvclient, listViewsites;
	private int day;
	private int month;
	private int year;
	ArrayAdapter<String> adapterclient, adaptersites;
	/**
	 * These start as "" but are overwritten from the extras, so they can become null when an extra
	 * is absent.
	 */
	String showreport="";
	String frmdateval="";
	String todateval="";
	String groupid="";
	/**
	 * Maps each fetched id to its display name. It is used forwards to preselect a spinner row
	 * from an id, and backwards through getKeyFromValue to turn a picked name into its id.
	 */
	HashMap<String, String> advertidname=new HashMap<String, String>();
	/**
	 * Spinner items: the "Please Select ..." placeholder at index 0, then names in response order.
	 */
	List<String> advertisername = new ArrayList<String>();
	String clientidfromfbfrag;
	/**
	 * Advertiser id from the extras that GetAdvertiserList uses to preselect a row in spinnershow.
	 */
	String returnkey="";
	/**
	 * Parallel lists: row i of clintarr is the label for the id at index i of clientidarray, and a
	 * tapped list position is used to index clientidarray.
	 */
	ArrayList<String> clintarr = new ArrayList<String>();
	ArrayList<String> clientidarray = new ArrayList<String>();
	String clientidsel = "";
	/**
	 * Same parallel layout as the client lists: labels in sitesarr, ids in sitesidarray.
	 */
	ArrayList<String> sitesarr = new ArrayList<String>();
	ArrayList<String> sitesidarray = new ArrayList<String>();
	String sitesidsel = "";
	/**
	 * Supply partner id. It starts from the extras, is replaced by each non-placeholder pick in
	 * onItemSelected, and is forced to "0" on apply when the spinner shows the placeholder.
	 */
	String spinnersupplypartnerselected;
	String spinnersupplyvalue = "";
	/**
	 * Listener for the from-date dialog only (see onCreateDialog). The month is zero-based and
	 * unpadded: picking year Y, month index 2 and day 7 writes "Y-3-7".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener
    = new DatePickerDialog.OnDateSetListener() {
	// when dialog box is closed, below method will be called.
	public void onDateSet(DatePicker view, int selectedYear,
		int selectedMonth, int selectedDay) {
		frmdate.setText(new StringBuilder().append(selectedYear)
			.append("-").append(selectedMonth + 1)
			.append("-").append(selectedDay).toString());
				}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter_campaign_report);
		Bundle bundle = getIntent().getExtras();
		// Two branches: with an entry_id the site and report kind come from the extras; without
		// one the site is "0" and the report kind is "2". The other extras are read the same way
		// in both.
		if(bundle.getString("entry_id")!= null)
		{
			try
			{
				Siteid = bundle.getString("entry_id");
				tokenvalue=bundle.getString("tokenid");
				getvaluefrom=bundle.getString("sendvalue");
				showreport=bundle.getString("showreport");
				fullname=bundle.getString("fullname");
				email=bundle.getString("email");
				frmdateval=bundle.getString("fromdate");
				todateval=bundle.getString("todate");
				groupid=bundle.getString("groupid");
				clientidfromfbfrag=bundle.getString("clientid");
				returnkey=bundle.getString("spinnerselected");
				spinnersupplypartnerselected =bundle.getString("supplypartner");
				// An intent without group or client id takes both from the saved preferences, even
				// if only one was missing.
				if (groupid==null || clientidfromfbfrag==null) {
					SharedPreferences settings = getSharedPreferences(PREFS_NAME,	0);
					groupid=settings.getString(PREF_GROUPID,null);
					clientidfromfbfrag=settings.getString(PREF_CLIENTID,null);
					System.out.println("groupid shared"+groupid);
				}
				System.out.println("Show report"+showreport+"getvalue"+getvaluefrom);
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else{
			
			try
			{
				Siteid="0";
				tokenvalue=bundle.getString("tokenid");
				getvaluefrom=bundle.getString("sendvalue");
				showreport="2";
				fullname=bundle.getString("fullname");
				email=bundle.getString("email");
				System.out.println("Show report"+showreport+"getvalue"+getvaluefrom);
				frmdateval=bundle.getString("fromdate");
				todateval=bundle.getString("todate");
				groupid=bundle.getString("groupid");
				clientidfromfbfrag=bundle.getString("clientid");
				returnkey=bundle.getString("spinnerselected");
				spinnersupplypartnerselected =bundle.getString("supplypartner");
				if (groupid==null || clientidfromfbfrag==null) {
					SharedPreferences settings = getSharedPreferences(PREFS_NAME,	0);
					groupid=settings.getString(PREF_GROUPID,null);
					clientidfromfbfrag=settings.getString(PREF_CLIENTID,null);
					System.out.println("groupid shared"+groupid);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Today's date, kept as the fallback start for the from-date dialog when frmdateval cannot
		// be parsed.
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		frmdate = (EditText) findViewById(R.id.edtfromdatecamprep);
		frmdate.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// showDialog(0) calls onCreateDialog only on first use and reuses that dialog
				// later, so the from-date picker reads frmdateval once.
				showDialog(0);
			}
		});
		Calendar c = Calendar.getInstance();
		// The to-date picker opens on today's date until a click below moves it to todateval.
		dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR),
		c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		edttodate = (EditText) findViewById(R.id.edttodatecamprep);
		edttodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				// Parses todateval as year-month-day and converts the month to zero-based: "Y-3-7"
				// opens at month index 2, day 7. If the value is null or malformed, the exception
				// is caught and the dialog still opens on its current date.
				String[] split = todateval.split("-");
				int splityear=Integer.parseInt(split[0]);
				int splitmonth=Integer.parseInt(split[1])-1;
				int splitday=Integer.parseInt(split[2]);
				dialog.updateDate(splityear, splitmonth, splitday);
				}
				catch(Exception ex)
				{ex.printStackTrace();
				}
				dialog.show();
			}
		});
		//show spinner
		spinnershow=(Spinner)findViewById(R.id.spinnershowcampall);
		spinnershow.setGravity(Gravity.CENTER);
		
		imgbtnmediatype = (ImageButton)findViewById(R.id.imgbtnmediatype);
		linfiltercheckbox = (LinearLayout)findViewById(R.id.linfiltercheckbox);
		imgadclientanamelist = (ImageButton)findViewById(R.id.imgadclientanamelist);
		linshowclientsearch = (LinearLayout)findViewById(R.id.linshowclientsearch);
		imgadsitesfilter = (ImageButton)findViewById(R.id.imgadsitesfilter);
		linshowcampignlistsearch = (LinearLayout)findViewById(R.id.linshowcampignlistsearch);
		imgaddspfilter = (ImageButton)findViewById(R.id.imgaddspfilter);
		spinnershowdspvales =(Spinner)findViewById(R.id.spinnershowdspvales);
		
		// Each tab click shows its own panel, hides the other panels and swaps every icon between
		// its selected and white image. imgadvertiserlistcampall is only assigned further down,
		// but these handlers run on click, after onCreate has finished.
		imgbtnmediatype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imgbtnmediatype.setImageResource(R.drawable.period);
				linfiltercheckbox.setVisibility(View.VISIBLE);
				imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
				spinnershow.setVisibility(View.GONE);
				imgadclientanamelist.setImageResource(R.drawable.clientw);
				linshowclientsearch.setVisibility(View.GONE);
				imgadsitesfilter.setImageResource(R.drawable.sitesandappsw);
				linshowcampignlistsearch.setVisibility(View.GONE);
				imgaddspfilter.setImageResource(R.drawable.demandpartnerw);
				spinnershowdspvales.setVisibility(View.GONE);
			}
		});

		imgadclientanamelist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				linfiltercheckbox.setVisibility(View.GONE);
				imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
				spinnershow.setVisibility(View.GONE);
				imgadclientanamelist.setImageResource(R.drawable.clientg);
				linshowclientsearch.setVisibility(View.VISIBLE);
				imgadsitesfilter.setImageResource(R.drawable.sitesandappsw);
				linshowcampignlistsearch.setVisibility(View.GONE);
				imgaddspfilter.setImageResource(R.drawable.demandpartnerw);
				spinnershowdspvales.setVisibility(View.GONE);
			}
		});

		imgadsitesfilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				linfiltercheckbox.setVisibility(View.GONE);
				imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
				spinnershow.setVisibility(View.GONE);
				imgadclientanamelist.setImageResource(R.drawable.clientw);
				linshowclientsearch.setVisibility(View.GONE);
				imgadsitesfilter.setImageResource(R.drawable.sitesandappsg);
				linshowcampignlistsearch.setVisibility(View.VISIBLE);
				imgaddspfilter.setImageResource(R.drawable.demandpartnerw);
				spinnershowdspvales.setVisibility(View.GONE);
			}
		});
		imgaddspfilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				linfiltercheckbox.setVisibility(View.GONE);
				imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
				spinnershow.setVisibility(View.GONE);
				imgadclientanamelist.setImageResource(R.drawable.clientw);
				linshowclientsearch.setVisibility(View.GONE);
				imgadsitesfilter.setImageResource(R.drawable.sitesandappsw);
				linshowcampignlistsearch.setVisibility(View.GONE);
				imgaddspfilter.setImageResource(R.drawable.demandpartnerg);
				spinnershowdspvales.setVisibility(View.VISIBLE);
			}
		});

		lvclient = (ListView) findViewById(R.id.listViewclient);
		svclient = (SearchView) findViewById(R.id.searchViewclient);
		// Typing drives a server search; submitting does nothing beyond the default, because both
		// callbacks return false.
		svclient.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				try {
					// Only queries of three or more characters search: "ab" sends nothing, "abc"
					// starts a request. Each further keystroke starts another task with its own
					// progress dialog.
					if(svclient.getQuery().length()>2 ){
					new GetClientList(svclient.getQuery().toString()).execute();
					// This filters the adapter from the previous results while the new request
					// runs; the task replaces the adapter when it finishes.
					adapterclient.getFilter().filter(newText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return false;
			}
		});
		lvclient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped label into the search box and records the id stored at the
				// same position in clientidarray; apply sends that id as "clientid".
				String searchString=(String) parent.getItemAtPosition(position);
				svclient.setQuery(searchString, false);
				
				try {
					clientidsel=clientidarray.get(position).toString();
				   
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// sites
		listViewsites = (ListView) findViewById(R.id.listViewsites);
		searchViewsites =(SearchView)findViewById(R.id.searchViewsites);
		// Same search flow as the client box, but it fills the sites list through GetSitesList.
		searchViewsites.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				try {
					if(searchViewsites.getQuery().length()>2 ){
					new GetSitesList(searchViewsites.getQuery().toString()).execute();
					adaptersites.getFilter().filter(newText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return false;
			}
		});
		listViewsites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes sitesidarray, and that id is sent on apply as
				// "sitenamepass".
				String searchString=(String) parent.getItemAtPosition(position);
				searchViewsites.setQuery(searchString, false);
				
				try {
					sitesidsel=sitesidarray.get(position).toString();
				   
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// get client advertiser list

		imgadvertiserlistcampall=(ImageButton)findViewById(R.id.imgadvertiserlistcampall);
		// Unlike the other tabs, this one only switches the period panel off; it does not hide the
		// client, site or partner panels.
		imgadvertiserlistcampall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imgadvertiserlistcampall.setImageResource(R.drawable.advertiserg);
				imgbtnmediatype.setImageResource(R.drawable.periodw);
				spinnershow.setVisibility(View.VISIBLE);
				linfiltercheckbox.setVisibility(View.GONE);
			}
		});
		//if groupid is null
			if (groupid==null || clientidfromfbfrag==null) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,	0);
				groupid=settings.getString(PREF_GROUPID,null);
				clientidfromfbfrag=settings.getString(PREF_CLIENTID,null);
				System.out.println("groupid shared"+groupid);
			}
			// Only group "14" gets the advertiser spinner, its selection listener and the
			// advertiser fetch.
			if(groupid.equals("14"))
			{
				imgadvertiserlistcampall.setVisibility(View.VISIBLE);
				try {
					spinnershow.setOnItemSelectedListener(this);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					
						// The client id is passed twice; the constructor stores it in
						// uniquetokenidclass and doInBackground sends params[0] as the MgrId query
						// value.
						new GetAdvertiserList(clientidfromfbfrag).execute(clientidfromfbfrag);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			else{
				imgadvertiserlistcampall.setVisibility(View.GONE);
			}
			
			try
			{
				// If either date came in, both fields are filled, so a missing one is shown as
				// empty.
				if(frmdateval.length()!=0 || todateval.length()!=0)
				{
					frmdate.setText(frmdateval);
					edttodate.setText(todateval);
				}
			}
			catch(Exception ex)
			{ex.printStackTrace();}
			// Groups "1" and "9" load the demand partner spinner. Because group "14" is handled
			// separately, only one of the two list tasks runs, and the shared advertisername list
			// holds entries from one source.
			if(groupid.equals("1")||groupid.equals("9")){
				
				// ADD NETWORKS AVAILPARTNER 
				try {
					new GetDemandPartnerList(clientidfromfbfrag).execute(clientidfromfbfrag);
					spinnershowdspvales.setOnItemSelectedListener(this);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
			//sitesandappreport values 
			edtfromdatecamprep = (EditText) findViewById(R.id.edtfromdatecamprep);
			edttodatecamprep = (EditText) findViewById(R.id.edttodatecamprep);
			// submit form values
			imgfilterapply = (Button)findViewById(R.id.imgfilterapply);
			imgfilterapply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String fromdatecamprep = edtfromdatecamprep.getText().toString()
							.trim();
					String todatecamprep = edttodate.getText().toString()
							.trim();
					// The toast appears only when every filter is empty: both dates, both search
					// boxes, and the supply partner spinner on its placeholder, or with no items
					// when its list did not load. Any single filter is enough to proceed.
					if(fromdatecamprep.length()==0 && todatecamprep.length()==0 && svclient.getQuery().length()==0 && searchViewsites.getQuery().length()==0 && (spinnershowdspvales.getSelectedItem() == null || spinnershowdspvales.getSelectedItem().equals("Please Select ...")))
					{
						Toast.makeText(getApplicationContext(), "Please select proper filters", Toast.LENGTH_LONG).show();
					}
					else{
						// A placeholder selection, or none, is sent as supply partner "0", not as an
						// empty string or the value passed in.
						if(spinnershowdspvales.getSelectedItem() == null || spinnershowdspvales.getSelectedItem().toString().equals("Please Select ..."))
						{
							spinnersupplypartnerselected="0";
						}
					// The next screen gets the token, site, dates, report kind, group, the picked
					// client and site ids, and the supply partner id.
					Intent newIntent = new Intent(
							Admin_Filter_SitenAppsReport.this,
							AdminResFiltSiteAndAppRep.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					newIntent.putExtra("tokenid",tokenvalue);					
					newIntent.putExtra("entry_id", Siteid);
					newIntent.putExtra("fromdate",fromdatecamprep);
					newIntent.putExtra("todate",todatecamprep);
					newIntent.putExtra("showreport",showreport);
					newIntent.putExtra("groupid",groupid);
					// The client sent on is the one picked from the search list, not
					// clientidfromfbfrag. It stays "" until a row is tapped, and the clear button
					// resets it.
					newIntent.putExtra("clientid",clientidsel);
					newIntent.putExtra("sitenamepass",sitesidsel);
					newIntent.putExtra("supplypartner",spinnersupplypartnerselected);
					// setFlags replaces all flags added above, so only FLAG_ACTIVITY_NEW_TASK
					// applies when the activity starts.
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(newIntent);
					}
				}
			});
			// Groups "1" and "9" see the period, client, site and partner tabs; every other group
			// has all five tab buttons hidden.
			if(groupid.equals("1")||groupid.equals("9")){
				imgbtnmediatype.setVisibility(View.VISIBLE);
				imgadclientanamelist.setVisibility(View.VISIBLE);
				imgadsitesfilter.setVisibility(View.VISIBLE);
				imgaddspfilter.setVisibility(View.VISIBLE);
			}
			else{
				imgbtnmediatype.setVisibility(View.GONE);
				imgadvertiserlistcampall.setVisibility(View.GONE);
				imgadclientanamelist.setVisibility(View.GONE);
				imgadsitesfilter.setVisibility(View.GONE);
				imgaddspfilter.setVisibility(View.GONE);
			}
			// close filter button
			imgbtnclosecamprep = (ImageButton)findViewById(R.id.imgbtnclosecamprep);
			imgbtnclosecamprep.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();				}
			});
			btnclearfiltercamprep = (Button)findViewById(R.id.btnclearfiltercamprep);
			btnclearfiltercamprep.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resets the filters that apply checks: dates, both search boxes, both id
					// lists, the stored ids and both spinners to index 0. The adapters are
					// notified because they are built over these same list objects.
					edtfromdatecamprep.setText("");
					edttodatecamprep.setText("");
					spinnershow.setSelection(0);
					svclient.setQuery("", false);
					clientidarray.clear();
					clintarr.clear();
					if (adapterclient != null) adapterclient.notifyDataSetChanged();
					clientidsel = "";
					searchViewsites.setQuery("", false);
					sitesidarray.clear();
					sitesarr.clear();
					if (adaptersites != null) adaptersites.notifyDataSetChanged();
					sitesidsel = "";
					// Index 0 is the placeholder, which apply turns into supply partner "0"
					// however the stored id was left.
					spinnershowdspvales.setSelection(0);
				}
			});
			imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccount);
			// Opens the account screen with the session token, name and email.
			imgbtnaccount.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					Intent accountinfo = new Intent(Admin_Filter_SitenAppsReport.this,
							AccountInfo.class);
					accountinfo.putExtra("tokenid", tokenvalue);
					accountinfo.putExtra("fullname", fullname);
					accountinfo.putExtra("email", email);
					startActivity(accountinfo);
				}

			});

			imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhome);
			// Returns to the dashboard with the token and name; this screen stays on the back
			// stack.
			imgbtnhome.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					Intent intent = new Intent(Admin_Filter_SitenAppsReport.this,
							Dashboard.class);
					intent.putExtra("tokenid", tokenvalue);
					intent.putExtra("fullname", fullname);
					startActivity(intent);
				}

			});
			imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupport);
			imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Opens the support ticket page in an external browser through ACTION_VIEW.
					String url = "https://support.adserver.example/index.php?/Tickets/Submit";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}

			});
			imgbtnnotification = (ImageButton)findViewById(R.id.imgbtnnotification);
			// Opens notifications, passing only the token.
			imgbtnnotification.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent intentnottifications = new Intent(
							Admin_Filter_SitenAppsReport.this, Notifications.class);

					intentnottifications.putExtra("tokenid", tokenvalue);
					startActivity(intentnottifications);
				}

			});
			imgbtnbackbtn = (ImageButton)findViewById(R.id.imgbtnbackbtn);
			// Closes this screen, the same as the close button.
			imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					finish();
				}

			});
	}

	/**
	 * Callback of the to-date dialog created in onCreate; it writes the same unpadded
	 * year-month-day format as the from-date listener, for example "Y-12-1" for month index 11.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
		edttodate.setText(new StringBuilder().append(year).append("-")
		.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
	}

	/**
	 * Builds the from-date dialog for showDialog, whatever id is passed. It parses frmdateval as
	 * year-month-day and subtracts one from the month; if parsing fails, it starts on today's date
	 * saved in onCreate. Picks go to datePickerListener, which fills frmdate.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		int splityear;
		int splitmonth;
		int splitday;
		try {
		String[] split = frmdateval.split("-");
		splityear = Integer.parseInt(split[0]);
		splitmonth = Integer.parseInt(split[1]) - 1;
		splitday = Integer.parseInt(split[2]);
		dialog.updateDate(splityear, splitmonth, splitday);
		}
		catch (Exception ex) {
		splityear = year;
		splitmonth = month;
		splitday = day;
		ex.printStackTrace();
		}
		// creating datefromdialog view
		return new DatePickerDialog(this, datePickerListener, splityear, splitmonth,
		splitday);
		}

	/**
	 * Inflates the filter menu into the action bar, if one is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.filter_campaign_report, menu);
		return true;
	}

	/**
	 * The settings item is reported as handled but does nothing; other items go to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Fetches the advertiser list for a manager id and binds it to spinnershow, then preselects
	 * returnkey when present. It runs only for group "14".
	 */
	private class GetAdvertiserList extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog ;	
		String loadStatus="0";
		public GetAdvertiserList(String uniquetokenidval) {
		// Writes the activity's uniquetokenidclass field; GetDemandPartnerList writes the same
		// field.
		uniquetokenidclass = new String(uniquetokenidval);
		}
		
		protected void onPreExecute(){
			super.onPreExecute();
			// A non-cancelable progress dialog with a custom layout and a transparent background
			// covers the screen until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(Admin_Filter_SitenAppsReport.this,
			null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);

			progressDialog.getWindow().setBackgroundDrawable(
			new ColorDrawable(android.graphics.Color.TRANSPARENT));

			progressDialog
			.setCancelable(false);

			progressDialog.show();
		}
		
		protected String doInBackground(String... params) {
			String mgrid=params[0].toString();
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Plain GET with the session token in a "tokenId" header; the manager id is added to
			// the query unencoded.
			HttpGet httpget = new HttpGet("https://api.adserver.example/ip/active/client/list?MgrId="+mgrid);
			httpget.setHeader("User-Agent", System.getProperty("http.agent"));
			httpget.setHeader("tokenId", tokenvalue);
			httpget.setHeader("Content-Type", "application/json");

			try {

			  HttpResponse response = httpclient.execute(httpget);

			int responseCode = response.getStatusLine().getStatusCode();
				// On any other status, or an exception, the lists stay as they were and
				// onPostExecute still binds them.
				if (responseCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader bR = new BufferedReader(
					new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					ArrayList reportArray = new ArrayList<String>();
					while ((line = bR.readLine()) != null) {
					reportArray.add(line);
					responseStrBuilder.append(line);
					}
					is.close();
					System.out.println(responseStrBuilder);
					// The body must be a JSON array of objects. optString returns "" for a missing
					// id or name, so such entries are still added.
					JSONArray jsonarray = new JSONArray(responseStrBuilder.toString());
					advertisername.add("Please Select ...");
					for (int i = 0; i < jsonarray.length(); i++) {

						JSONObject jsonobj = jsonarray.getJSONObject(i);
						String id = jsonobj.optString("id");
						String name = jsonobj.optString("name");
						advertisername.add(name);
						// A repeated id overwrites its map entry, but both names stay in the
						// spinner list.
						advertidname.put(id, name);
					}

				}} catch (Exception e) {
					e.printStackTrace();
				}
					// This returns the task's own loadStatus field, which is always "0".
					// onPostExecute does not use the result.
					return loadStatus;
				}						

			protected void onPostExecute(String result) {
				progressDialog.dismiss();
				if (isCancelled()) {

				}
			try{
				// The adapter wraps advertisername directly, so later changes to that list show
				// after the adapter is notified.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Admin_Filter_SitenAppsReport.this,
				android.R.layout.simple_spinner_item, advertisername);
				dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnershow.setAdapter(dataAdapter);
				System.out.println("returnkey above: " + returnkey);
				// Preselects by id: returnkey "7" mapped to name "Alpha" selects the first index
				// of "Alpha" in the list. An id missing from the map throws, is caught, and leaves
				// index 0 selected.
				if (returnkey != null && !returnkey.equals("")) {
					System.out.println("returnkey : " + returnkey);
					String value=advertidname.get(returnkey).toString();
					spinnershow.setSelection(advertisername.indexOf(value.toString()));
				}
				}
			catch(Exception e)
			{e.printStackTrace();}
			}
			}	
	//Client fetch list and dropdown 
	private class GetClientList extends AsyncTask<String, Void, String> {
		/**
		 * Searches clients by the typed text and rebuilds lvclient's adapter from the results.
		 */
		ProgressDialog progressdialogue = null;
		String searchtext;

		public GetClientList(String searchtextval) {
			searchtext = searchtextval;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressdialogue = ProgressDialog.show(Admin_Filter_SitenAppsReport.this, null,
					null, true);
			progressdialogue.setContentView(R.layout.progressbaractivity);

			progressdialogue.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressdialogue.setCancelable(false);
			progressdialogue.show();
		}

		@SuppressLint("NewApi")
		protected String doInBackground(String... params) {
			HttpURLConnection urlconnection = null;
			try {
				// A fresh list is filled for each request, so the shown adapter's list is not
				// changed here. A failed or non-200 response leaves it empty rather than stale.
				clintarr = new ArrayList<String>();
				URL url;
				// Group "9" adds activeUser=false to the query; other groups send only the encoded
				// search text.
				if(groupid.equals("9"))
				{
				url = new URL(
						"https://api.adserver.example/ip/active/client/list?searchTest="
								+ Uri.encode(searchtext.toString())+ "&activeUser=false"); 
				}
				else{
					url = new URL(
							"https://api.adserver.example/ip/active/client/list?searchTest="
									+ Uri.encode(searchtext.toString())); 
					
				}
				System.out.println("url : "+url);
				// Sends the token header and asks for JSON, then reads the whole body line by
				// line.
				urlconnection = (HttpURLConnection) url.openConnection();
				urlconnection.setRequestProperty("User-Agent",
						System.getProperty("http.agent"));
				urlconnection.setRequestProperty("accept", "application/json");
				urlconnection.setRequestProperty("tokenId", tokenvalue);
				urlconnection.connect();
				if (urlconnection.getResponseCode() == 200) {
					// Old ids are cleared only on a 200 response, just before the new ones are
					// added.
					clientidarray.clear();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(urlconnection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					JSONArray jsonarray = new JSONArray(sb.toString());
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobj = jsonarray.getJSONObject(i);
						String clientid = jsonobj.getString("id");
						clientidarray.add(clientid);
						String clintname = jsonobj.getString("name");
						// Each row shows the name followed by the id, as "Alpha - (42)"; the bare
						// id goes to clientidarray at the same index.
						String clintdata = clintname + " - (" + clientid + ")";
						System.out.println("client data : "+clintdata);
						clintarr.add(clintdata);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				urlconnection.disconnect();
			}
			return null;

		}

		protected void onPostExecute(String result) {
			progressdialogue.dismiss();
			if (isCancelled()) {

			}

			try {
				// A new adapter over the freshly built clintarr replaces the previous one on each
				// finished search.
				adapterclient = new ArrayAdapter<String>(Admin_Filter_SitenAppsReport.this,
						android.R.layout.simple_list_item_1, clintarr);
				lvclient.setAdapter(adapterclient);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	//DEMANDPARTNER ADD
	private class GetDemandPartnerList extends AsyncTask<String, Void, String> {
		/**
		 * Fetches demand partner networks and binds them to spinnershowdspvales, then preselects
		 * the incoming supply partner id. It runs only for groups "1" and "9".
		 */
		ProgressDialog progressDialog;
		String loadStatus="0";

		public GetDemandPartnerList(String uniquetokenidval) {
			uniquetokenidclass = new String(uniquetokenidval);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(Admin_Filter_SitenAppsReport.this, null,
					null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);

			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			progressDialog.setCancelable(false);

			progressDialog.show();
		}

		protected String doInBackground(String... params) {
			// The parameter is read but not used; the request does not depend on the client id.
			params[0].toString();
			try {
				String httpurl = "https://api.adserver.example/ip/network/availremotenetworks?js=true&isDsp=true";
				DefaultHttpClient client = new DefaultHttpClient();
				// POST with no body, only the token and content-type headers.
				HttpPost post = new HttpPost(httpurl);

				post.setHeader("User-Agent", System.getProperty("http.agent"));
				post.setHeader("tokenId", tokenvalue);
				post.setHeader("Content-Type", "application/json");

				HttpResponse response = client.execute(post);

				int responseCode = response.getStatusLine().getStatusCode();
				if (responseCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader bR = new BufferedReader(
							new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					ArrayList reportArray = new ArrayList<String>();
					while ((line = bR.readLine()) != null) {
						reportArray.add(line);
						responseStrBuilder.append(line);
					}
					is.close();
					System.out.println(responseStrBuilder);
					JSONArray jsonarray = new JSONArray(responseStrBuilder.toString());
					// Fills the same advertisername list and advertidname map used for
					// advertisers, with the placeholder at index 0.
					advertisername.add("Please Select ...");
					for (int i = 0; i < jsonarray.length(); i++) {

						JSONObject jsonobj = jsonarray.getJSONObject(i);
						String id = jsonobj.optString("id");
						// Partner entries take their label from "network_name", not from "name".
						String name = jsonobj.optString("network_name");
						advertisername.add(name);
						advertidname.put(id, name);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loadStatus;

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (isCancelled()) {

			}

			try {
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Admin_Filter_SitenAppsReport.this,
						android.R.layout.simple_spinner_item, advertisername);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnershowdspvales.setAdapter(dataAdapter);
				System.out.println("returnkey above: " + spinnershowdspvales);
				// Preselects the saved supply partner id by mapping it to its name and selecting
				// that name's first index. An unknown id throws, is caught, and leaves the
				// placeholder.
				if (spinnersupplypartnerselected != null && !spinnersupplypartnerselected.equals("")) {
					System.out.println("returnkey : " + spinnersupplypartnerselected);
					String value=advertidname.get(spinnersupplypartnerselected).toString();
					spinnershowdspvales.setSelection(advertisername.indexOf(value.toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Shared by both spinners. The placeholder clears spinnersupplyvalue; any other label is
		// mapped back to its id, which also becomes spinnersupplypartnerselected.
		String item = parent.getItemAtPosition(position).toString();
		try{
		if (item.equals("Please Select ...")) {
			spinnersupplyvalue="";
		} else {
			// getKeyFromValue returns null when no id has this label, and the toString call then
			// throws inside this try.
			spinnersupplyvalue = getKeyFromValue(advertidname, item).toString();
			spinnersupplypartnerselected=spinnersupplyvalue;
		}
		}
		catch(Exception e)
		{e.printStackTrace();}
		// Centers the text of the spinner's shown row, if that row view exists yet.
		if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	/**
	 * Reverse map lookup by linear scan over the keys, returning the first key whose value equals
	 * the given one, or null. With repeated names, which id wins depends on HashMap iteration
	 * order.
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
	 * Selects the first spinner item equal to value; if none matches, the selection stays as it
	 * was.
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
	 * This overload takes the support library adapter type, so it is not the
	 * AdapterView.OnItemSelectedListener callback; that one is the empty method above.
	 */
	public void onNothingSelected(AdapterViewCompat<?> parent) {
		
	}

	//Sites Fetch list and dropdown 
		private class GetSitesList extends AsyncTask<String, Void, String> {
			/**
			 * Searches sites and apps by the typed text and rebuilds listViewsites' adapter from
			 * the results.
			 */
			ProgressDialog progressdialogue = null;
			String searchtext;

			public GetSitesList(String searchtextval) {
				searchtext = searchtextval;
			}

			protected void onPreExecute() {
				super.onPreExecute();
				progressdialogue = ProgressDialog.show(Admin_Filter_SitenAppsReport.this, null,
						null, true);
				progressdialogue.setContentView(R.layout.progressbaractivity);

				progressdialogue.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressdialogue.setCancelable(false);
				progressdialogue.show();
			}

			@SuppressLint("NewApi")
			protected String doInBackground(String... params) {
				HttpURLConnection urlconnection = null;
				try {
					// A fresh list for each request, as in GetClientList, so the shown adapter's
					// list is left as it is until onPostExecute.
					sitesarr = new ArrayList<String>();
					URL url = null;
					//SiteAndApp List
					if(groupid.equals("1")||groupid.equals("9"))
					{
						url = new URL(
								"https://api.adserver.example/ip/siteandapp/list?searchTest="
										+ Uri.encode(searchtext.toString())); 
					}
					System.out.println("url : "+url);
					urlconnection = (HttpURLConnection) url.openConnection();
					
					urlconnection.setRequestProperty("User-Agent",
							System.getProperty("http.agent"));
					urlconnection.setRequestProperty("accept", "application/json");
					urlconnection.setRequestProperty("tokenId", tokenvalue);
					
					urlconnection.connect();
					if (urlconnection.getResponseCode() == 200) {
						// Old site ids are cleared only on a 200 response, before the new ids are
						// added in the same order as their labels.
						sitesidarray.clear();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(urlconnection.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line + "\n");
						}
						br.close();
						JSONArray jsonarray = new JSONArray(sb.toString());
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobj = jsonarray.getJSONObject(i);
							String siteid = jsonobj.getString("id");
							sitesidarray.add(siteid);
							String sitename = jsonobj.getString("name");
							// Label format matches the client list: the name, then the id in
							// parentheses.
							String sitedata = sitename + " - (" + siteid + ")";
							System.out.println("client data : "+sitedata);
							sitesarr.add(sitedata);
						
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					// no connection is opened when the group has no sites list URL
					if (urlconnection != null) {
						urlconnection.disconnect();
					}
				}
				return null;

			}

			protected void onPostExecute(String result) {
				progressdialogue.dismiss();
				if (isCancelled()) {

				}

				try {
					// Replaces the sites adapter with one over the new sitesarr; list positions
					// then line up with sitesidarray.
					adaptersites = new ArrayAdapter<String>(Admin_Filter_SitenAppsReport.this,
							android.R.layout.simple_list_item_1, sitesarr);
					listViewsites.setAdapter(adaptersites);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
