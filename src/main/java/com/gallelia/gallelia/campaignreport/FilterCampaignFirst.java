/*
 * Runs a full-screen filter screen for campaign reports. The user picks a status, a media type and
 * a from/to date range, plus an advertiser from a spinner (group "14") or a client from a search
 * list (groups "1" and "9"). Apply then sends every choice as intent extras to a result activity.
 * onCreate restores the previous filter from the launching intent and resolves groupid, falling
 * back to shared preferences, to decide which extra selector to show. Two AsyncTasks fetch the
 * advertiser and client lists off the UI thread and rebind adapters in onPostExecute. Radio clicks
 * write the static passstatus and passmediatype, which Apply sends.
 */
package com.gallelia.gallelia.campaignreport;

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
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.Dashboard;
import com.gallelia.gallelia.R;
import com.gallelia.gallelia.ResCampaignMgmtAM;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener twice over: as OnDateSetListener for the to-date picker and as
 * OnItemSelectedListener for the advertiser spinner. The from-date picker uses the separate
 * datePickerListener field.
 */
public class FilterCampaignFirst extends Activity implements OnDateSetListener,OnItemSelectedListener {

	/**
	 * Apply reads the checked state of these groups only to decide whether any filter was chosen.
	 * The codes actually sent come from passstatus and passmediatype.
	 */
	RadioGroup radgrp,radgrpstatsmediatypecamp;
	ImageButton imgbtnaccount,imgbtnhome,imgbtranstype,imgbtnmediachannel,imgbtnstatuscampfirst,imgbtnclosecamprep,imgbtnbackbtn,imgclientanamelist,imgadvertiserlist;
	Button imgfilterapplycampfirs,btnclearfiltercampfirst;
	/**
	 * Today's date, captured in onCreate, with month zero-based as Calendar returns it.
	 * onCreateDialog falls back to these when the from date cannot be parsed.
	 */
	private int year,month, day;
	/**
	 * The chosen status code. onCreate sets it (and passmediatype) from the filter this screen was
	 * opened with, and the clear button empties both.
	 */
	static String passstatus="";
	/**
	 * Media type code: "1", "2" or "3" after a click in onRadioButtonClicked, or null when none is
	 * chosen. Being static, it is shared by every instance of this activity.
	 */
	static String passmediatype;
	private Calendar cal;
	EditText frmdatcampmgmt,edttodatecampmgmt;
	LinearLayout linfilterperiodfiltcampmgmt,linshowclientsearch;
	/**
	 * The single to-date picker, built once in onCreate with this activity as listener, so each
	 * pick lands in onDateSet and the to-date field.
	 */
	DatePickerDialog dialog;
	/**
	 * fromdatecampmgmt and todatecampmgmt hold the dates from the launching intent as
	 * year-month-day. They only seed the pickers and are not updated when the user picks new
	 * dates, which go straight into the text fields.
	 */
	String clientidfromfbfrag,statusvaluefiltered,mediatypevaluesend,email,fromdatecampmgmt="",todatecampmgmt="",fullname,groupid,tokenvalue;
	/**
	 * Preferences file and keys read in onCreate when the intent lacks a group id or a client id.
	 */
	public static String PREFS_NAME="mypre";
	public static String PREF_GROUPID="groupid";
	public static String PREF_CLIENTID="clientid";
	Spinner spinnershow;
	ImageButton imgbtnhelpnsupport,imgbtnnotification;
	/**
	 * Advertiser id to name, filled by GetAdvertiserList; onItemSelected reverses it to turn a
	 * picked name back into an id. advertisername is the spinner's item list, with the placeholder
	 * at position 0 when loading succeeds.
	 */
	HashMap<String,String> advertidname=new HashMap<String, String>();
	List<String> advertisername=new ArrayList<String>();
 /**
  * Selected advertiser id (group "14") or selected client id (groups "1" and "9"), sent as the
  * "spinnerselected" extra; empty means none chosen. It starts from the intent's value, so a
  * reopened screen can restore the spinner.
  */
 String returnkey="";
 SearchView sv;
 /**
  * Id of the tapped client row, taken from clientidarray at the row's position.
  */
 String clientidsel="";
 String advertiserlistclientid;
 /**
  * clintarr holds display strings of the form "name - (id)" and clientidarray the matching ids at
  * the same positions, because GetClientList fills both in one loop.
  */
 ArrayList<String> clintarr=new ArrayList<String>();
 ArrayList<String> clientidarray=new ArrayList<String>();
 ListView lv;
 /**
  * Null until the first GetClientList finishes; the clear button checks for that before notifying
  * it.
  */
 ArrayAdapter<String> adapter;
	/**
	 * Wires every view and listener. Several tab listeners refer to buttons assigned further down,
	 * which works because the listeners run only after onCreate returns. groupid must be resolved
	 * before any tab is clicked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter_campaign_first);
		radgrp=(RadioGroup) findViewById(R.id.radgrpstatscampfirs);
		spinnershow=(Spinner) findViewById(R.id.spinnershow);

		spinnershow.setGravity(Gravity.CENTER);
		radgrpstatsmediatypecamp=(RadioGroup) findViewById(R.id.radgrpstatsmediatypecamp);
		linfilterperiodfiltcampmgmt=(LinearLayout) findViewById(R.id.linfilterperiodfiltcampmgmt);
		linshowclientsearch=(LinearLayout) findViewById(R.id.linshowclientsearch);
		lv=(ListView)findViewById(R.id.listView1);
		sv=(SearchView) findViewById(R.id.searchView1);
		frmdatcampmgmt=(EditText) findViewById(R.id.edtfromdatecamprepfiltcampmgmt);
		// Opens managed dialog 0, which onCreateDialog builds. A managed dialog is created once
		// and then reused, so the from-date pre-fill happens only on the first open.
		frmdatcampmgmt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(0);
				
			}
		});
		cal = Calendar.getInstance();    
		day = cal.get(Calendar.DAY_OF_MONTH);    
		month = cal.get(Calendar.MONTH);    
		year = cal.get(Calendar.YEAR);
		
		final Calendar c = Calendar.getInstance(); 
		// Starts at today. Each click on the to-date field moves it to the intent's to date when
		// that date parses.
		dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));  
		 
		edttodatecampmgmt=(EditText) findViewById(R.id.edttodatecamprepfiltcampmgmt);
		edttodatecampmgmt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Splits a year-month-day string into three numbers and subtracts one from the
					// month, because DatePicker months are zero-based. A null or malformed string
					// throws into the catch, and the picker keeps its current date.
					String[] splitdate =todatecampmgmt.split("-");
					int splityear = Integer.parseInt(splitdate[0]);
					int splitmonth = Integer.parseInt(splitdate[1])-1;
					int splitday = Integer.parseInt(splitdate[2]);
					dialog.updateDate(splityear, splitmonth, splitday);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
						
				dialog.show();
					
				
				
			}
		});
			
		// Previous filter values are restored only when the intent carries a token id.
		Bundle bundle = getIntent().getExtras();
		if(bundle.getString("tokenid") != null){
			try {
				tokenvalue=bundle.getString("tokenid");
				fullname=bundle.getString("fullname");
				statusvaluefiltered=bundle.getString("statusvaluefiltered");
				mediatypevaluesend=bundle.getString("passmediatype");
				email=bundle.getString("email");
				fromdatecampmgmt=bundle.getString("fromdatecampmgmt");
				todatecampmgmt=bundle.getString("todatecampmgmt");
				clientidfromfbfrag=bundle.getString("clientid");
				groupid=bundle.getString("groupid");
				returnkey=bundle.getString("spinnerselected");
				System.out.println("Statusvalue : "+statusvaluefiltered+
						"mediatypevaluesend : "+mediatypevaluesend);
				// Status codes map to child positions of radgrp in order: "1", "2", "3", "12",
				// "15", "17" go to 0 through 5. This order must match both the layout and the
				// codes in onRadioButtonClicked.
				passstatus=statusvaluefiltered;
				passmediatype=mediatypevaluesend;
				if(statusvaluefiltered!=null){	
					if(statusvaluefiltered.equals("1")){
				((RadioButton)radgrp.getChildAt(0)).setChecked(true);
					}
					if(statusvaluefiltered.equals("2")){
					((RadioButton)radgrp.getChildAt(1)).setChecked(true);
					}
					if(statusvaluefiltered.equals("3")){
					((RadioButton)radgrp.getChildAt(2)).setChecked(true);
					}
					if(statusvaluefiltered.equals("12")){
					((RadioButton)radgrp.getChildAt(3)).setChecked(true);
					}
					if(statusvaluefiltered.equals("15")){
					((RadioButton)radgrp.getChildAt(4)).setChecked(true);
					}
					if(statusvaluefiltered.equals("17")){
					((RadioButton)radgrp.getChildAt(5)).setChecked(true);
					}
				}
						
				// Media type codes "1", "2" and "3" map to children 0 to 2 of
				// radgrpstatsmediatypecamp, matching the codes set in onRadioButtonClicked.
				if(mediatypevaluesend!=null){
				if(mediatypevaluesend.equals("1")){
					((RadioButton)radgrpstatsmediatypecamp.getChildAt(0)).setChecked(true);
				}
				if(mediatypevaluesend.equals("2")){
					((RadioButton)radgrpstatsmediatypecamp.getChildAt(1)).setChecked(true);
				}
				if(mediatypevaluesend.equals("3")){
					((RadioButton)radgrpstatsmediatypecamp.getChildAt(2)).setChecked(true);
				}
				}
				// Both fields are filled unless both dates are missing.
				if (fromdatecampmgmt==null&&todatecampmgmt==null) {
					
				}else {
					frmdatcampmgmt.setText(fromdatecampmgmt);
					edttodatecampmgmt.setText(todatecampmgmt);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
					
		// Each tab button (status, period, client, media type, advertiser) shows its own panel,
		// hides the others and resets the other tab icons, so only one panel and one highlighted
		// icon are visible at a time. The group check resets whichever of the advertiser and
		// client tabs exists for this user.
		imgbtnstatuscampfirst=(ImageButton) findViewById(R.id.imgbtnstatuscampfirst);
		imgbtnstatuscampfirst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnstatuscampfirst.setImageResource(R.drawable.status);
				imgbtnmediachannel.setImageResource(R.drawable.media_type_button);
				linfilterperiodfiltcampmgmt.setVisibility(v.GONE);
				linshowclientsearch.setVisibility(v.GONE);
				radgrp.setVisibility(v.VISIBLE);
				radgrpstatsmediatypecamp.setVisibility(v.GONE);
				if(groupid.equals("14")){
					imgadvertiserlist.setImageResource(R.drawable.advertiserw);
					spinnershow.setVisibility(v.GONE);
				
				}
					else if(groupid.equals("1")||groupid.equals("9")){
						imgclientanamelist.setImageResource(R.drawable.clientw);
						linshowclientsearch.setVisibility(v.GONE);
					
				}
				
			}
		});
		imgbtranstype=(ImageButton) findViewById(R.id.imgbtnperiodcampfirst);
		imgbtranstype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtranstype.setImageResource(R.drawable.period);
				imgbtnstatuscampfirst.setImageResource(R.drawable.status_button);
				imgbtnmediachannel.setImageResource(R.drawable.media_type_button);
				linfilterperiodfiltcampmgmt.setVisibility(v.VISIBLE);
				linshowclientsearch.setVisibility(v.GONE);
				radgrp.setVisibility(v.GONE);
				radgrpstatsmediatypecamp.setVisibility(v.GONE);
				if(groupid.equals("14")){
					imgadvertiserlist.setImageResource(R.drawable.advertiserw);
					spinnershow.setVisibility(v.GONE);
				}
				else if(groupid.equals("1")||groupid.equals("9")){
					imgclientanamelist.setImageResource(R.drawable.clientw);
					linshowclientsearch.setVisibility(v.GONE);
				}
				
			}
		});
		
		
		imgclientanamelist=(ImageButton) findViewById(R.id.imgclientanamelist);
		imgclientanamelist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnstatuscampfirst.setImageResource(R.drawable.status_button);
				imgbtnmediachannel.setImageResource(R.drawable.media_type_button);
				linfilterperiodfiltcampmgmt.setVisibility(v.GONE);
				radgrp.setVisibility(v.GONE);
				radgrpstatsmediatypecamp.setVisibility(v.GONE);
				if(groupid.equals("14")){
					imgadvertiserlist.setImageResource(R.drawable.advertiserw);
					spinnershow.setVisibility(v.GONE);
				}
				else if(groupid.equals("1")||groupid.equals("9")){
					imgclientanamelist.setImageResource(R.drawable.clientg);
					linshowclientsearch.setVisibility(v.VISIBLE);
				}
				
			}
		});
		
		imgbtnmediachannel=(ImageButton) findViewById(R.id.imgbtnmediachannel);
		imgbtnmediachannel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnstatuscampfirst.setImageResource(R.drawable.status_button);
				imgbtnmediachannel.setImageResource(R.drawable.media_type_button_green);
				radgrp.setVisibility(v.GONE);
				linfilterperiodfiltcampmgmt.setVisibility(v.GONE);
				linshowclientsearch.setVisibility(v.GONE);
				radgrpstatsmediatypecamp.setVisibility(v.VISIBLE);
				if(groupid.equals("14")){
					imgadvertiserlist.setImageResource(R.drawable.advertiserw);
					spinnershow.setVisibility(v.GONE);
				}
				else if(groupid.equals("1")||groupid.equals("9")){
					imgclientanamelist.setImageResource(R.drawable.clientw);
					linshowclientsearch.setVisibility(v.GONE);
				}	
			}
		});
		
		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String text) {
				return false;
			}
			@Override
			public boolean onQueryTextChange(String text) {
				try {
					// A request fires only once the query has more than two characters: "abc"
					// searches, "ab" does nothing. Every further keystroke starts another
					// GetClientList. Meanwhile the shown adapter is filtered locally, and the
					// task's onPostExecute then replaces it. Before the first search completes,
					// adapter is null and the catch absorbs the failure.
					if (sv.getQuery().length()>2) {
						new GetClientList(sv.getQuery().toString()).execute();
					adapter.getFilter().filter(text);
					}else {
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return false;
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Copies the row text into the search box without submitting and takes the client
				// id at the same position. setQuery also fires onQueryTextChange, so row text
				// longer than two characters starts another search.
				String text = (String) parent.getItemAtPosition(position);
				sv.setQuery(text, false);
				try {
					clientidsel=clientidarray.get(position).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
			
		imgadvertiserlist=(ImageButton) findViewById(R.id.imgadvertiserlist);
		System.out.println("groupid"+groupid);
		// The shared preferences fallback runs when either value is missing, and it replaces both,
		// so a group id from the intent is overwritten whenever the client id is absent.
		if(groupid==null||clientidfromfbfrag==null) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);  
			groupid= settings.getString(PREF_GROUPID, null);
			clientidfromfbfrag=settings.getString(PREF_CLIENTID, null);
			System.out.println("groupid shared"+groupid);
		}
		// Group "14" gets the advertiser spinner, with its list loaded for the client id. Groups
		// "1" and "9" get the client search, shown at once. Other groups get neither selector.
		if(groupid.equals("14")){
			imgadvertiserlist.setVisibility(View.VISIBLE);
			imgclientanamelist.setVisibility(View.GONE);
			try {
				spinnershow.setOnItemSelectedListener(this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				// The client id is passed both to the constructor and to execute; doInBackground
				// reads it from params[0].
				new GetAdvertiserList(clientidfromfbfrag).execute(clientidfromfbfrag);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		else if(groupid.equals("1")||groupid.equals("9")){
			imgclientanamelist.setVisibility(View.VISIBLE);
			imgadvertiserlist.setVisibility(View.GONE);
			spinnershow.setVisibility(View.GONE);
			linshowclientsearch.setVisibility(View.VISIBLE);
		}
		else{
			imgadvertiserlist.setVisibility(View.GONE);
			imgclientanamelist.setVisibility(View.GONE);
		}
		imgadvertiserlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnstatuscampfirst.setImageResource(R.drawable.status_button);
				imgbtnmediachannel.setImageResource(R.drawable.media_type_button);
				radgrp.setVisibility(v.GONE);
				linfilterperiodfiltcampmgmt.setVisibility(v.GONE);
				linshowclientsearch.setVisibility(v.GONE);
				radgrpstatsmediatypecamp.setVisibility(v.GONE);
				imgadvertiserlist.setImageResource(R.drawable.advertiserg);
				spinnershow.setVisibility(v.VISIBLE);
			}
		});

		
		imgfilterapplycampfirs=(Button) findViewById(R.id.imgfilterapplycampfirs);
		imgfilterapplycampfirs.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				
				
				
				// Each branch shows a toast when nothing is chosen. A date range with either end
				// empty counts as no date filter for this check, but both date fields are still
				// sent as typed. Group "14" and other groups open FilterResultCampaignmain, while
				// groups "1" and "9" open ResCampaignMgmtAM. An advertiser spinner with no items
				// (its list failed to load) counts as the placeholder.
				if(groupid.equals("14")){
					if((radgrp.getCheckedRadioButtonId()==-1)&&(radgrpstatsmediatypecamp.getCheckedRadioButtonId()==-1&&((frmdatcampmgmt.getText().length()==0)||edttodatecampmgmt.getText().length()==0)&&(spinnershow.getSelectedItem()==null||spinnershow.getSelectedItem()=="Please Select ..."))){
						Toast.makeText(getApplicationContext(), "Please select any filter", Toast.LENGTH_LONG).show();
					}
					else{
						String text = "";
						if (groupid.equals("14")) {
							// A spinner with no items yields the placeholder text. Either way the
							// placeholder empties returnkey, so "spinnerselected" goes out as an
							// empty string.
							text=spinnershow.getSelectedItem()==null ? "Please Select ..." : spinnershow.getSelectedItem().toString();
							if(text.equals("Please Select ...")){
								returnkey="";
							}
						}
						System.out.println(text);
						System.out.println("true code");
						try {
							Intent i=new Intent(FilterCampaignFirst.this,FilterResultCampaignmain.class);
							i.putExtra("showreport", "1");
							i.putExtra("tokenid", tokenvalue);
							i.putExtra("email", email);
							i.putExtra("fullname", fullname);
							i.putExtra("groupid", groupid);
							i.putExtra("clientid", clientidfromfbfrag);
							i.putExtra("spinnerselected", returnkey);
							i.putExtra("statusvaluefiltered", passstatus);
							i.putExtra("passmediatype", passmediatype);
							i.putExtra("fromdatecampmgmt", frmdatcampmgmt.getText().toString().trim());
							i.putExtra("todatecampmgmt", edttodatecampmgmt.getText().toString().trim());
							// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in
							// the task, the activities above it are finished rather than a second
							// copy being stacked on this filter screen.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} catch (Exception  e) {
							e.printStackTrace();
						}
						
					}
				}

				else if(groupid.equals("1")||groupid.equals("9")){
					// For client groups the selector counts as unset when the search box is empty.
					// Text in the box without a tapped row still passes this check but sends an
					// empty client id.
					if((radgrp.getCheckedRadioButtonId()==-1)&&(radgrpstatsmediatypecamp.getCheckedRadioButtonId()==-1&&((frmdatcampmgmt.getText().length()==0)||edttodatecampmgmt.getText().length()==0)&&(spinnershow.getSelectedItem()=="Please Select ..."||sv.getQuery().length()==0))){
						Toast.makeText(getApplicationContext(), "Please select any filter", Toast.LENGTH_LONG).show();
					}
					else{
						String text = "";
						if (groupid.equals("14")) {
							text=spinnershow.getSelectedItem().toString();
							if(text.equals("Please Select ...")){
								returnkey="";
							}
						}
						System.out.println(text);
						System.out.println("true code");
						try {
							// Only a tapped search row sets clientidsel, so typing alone leaves
							// the sent id empty.
							returnkey=clientidsel.toString();
							Intent i=new Intent(FilterCampaignFirst.this,ResCampaignMgmtAM.class);
							i.putExtra("showreport", "1");
							i.putExtra("tokenid", tokenvalue);
							i.putExtra("email", email);
							i.putExtra("fullname", fullname);
							i.putExtra("groupid", groupid);
							i.putExtra("clientid", clientidfromfbfrag);
							i.putExtra("spinnerselected", returnkey);
							i.putExtra("statusvaluefiltered", passstatus);
							i.putExtra("passmediatype", passmediatype);
							i.putExtra("fromdatecampmgmt", frmdatcampmgmt.getText().toString().trim());
							i.putExtra("todatecampmgmt", edttodatecampmgmt.getText().toString().trim());
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} catch (Exception  e) {
							e.printStackTrace();
						}
						
					}
				}
				else {
					// Groups without a selector need only a status, a media type or a complete
					// date range.
					if((radgrp.getCheckedRadioButtonId()==-1)&&(radgrpstatsmediatypecamp.getCheckedRadioButtonId()==-1&&((frmdatcampmgmt.getText().length()==0)||edttodatecampmgmt.getText().length()==0))){
						Toast.makeText(getApplicationContext(), "Please select any filter", Toast.LENGTH_LONG).show();
					}
					else{
						String text = "";
						if (groupid.equals("14")) {
							text=spinnershow.getSelectedItem().toString();
							if(text.equals("Please Select ...")){
								returnkey="";
							}
							
						}
						System.out.println(text);
						System.out.println("true code");
						try {
							Intent i=new Intent(FilterCampaignFirst.this,FilterResultCampaignmain.class);
							i.putExtra("showreport", "1");
							i.putExtra("tokenid", tokenvalue);
							i.putExtra("email", email);
							i.putExtra("fullname", fullname);
							i.putExtra("groupid", groupid);
							i.putExtra("clientid", clientidfromfbfrag);
							i.putExtra("spinnerselected", returnkey);
							i.putExtra("statusvaluefiltered", passstatus);
							i.putExtra("passmediatype", passmediatype);
							i.putExtra("fromdatecampmgmt", frmdatcampmgmt.getText().toString().trim());
							i.putExtra("todatecampmgmt", edttodatecampmgmt.getText().toString().trim());
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} catch (Exception  e) {
							e.printStackTrace();
						}
						
					}
				}
				
			
			}
		});
		
		imgbtnclosecamprep=(ImageButton) findViewById(R.id.imgbtnclosecampfirst);
		imgbtnclosecamprep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		btnclearfiltercampfirst=(Button) findViewById(R.id.btnclearfiltercampfirst);
		btnclearfiltercampfirst.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets every filter input. The spinner goes to position 0, which is the
				// placeholder once loaded. After the last search completes, adapter wraps the
				// current clintarr, so clearing that list and notifying empties the shown results.
				// The empty query is too short to trigger a search.
				radgrp.clearCheck();
				radgrpstatsmediatypecamp.clearCheck();
				passstatus="";
				passmediatype=null;
				frmdatcampmgmt.setText("");
				edttodatecampmgmt.setText("");
				spinnershow.setSelection(0);
				sv.setQuery("", false);
				clintarr.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				clientidarray.clear();
				clientidsel="";
			}
		});
		
		// Account, home and notification buttons open their screens with the token, plus name and
		// email where those screens use them. None of them finishes this screen.
		imgbtnaccount=(ImageButton) findViewById(R.id.imgbtnaccount);
		imgbtnaccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent accountinfo =new Intent(getApplicationContext(), AccountInfo.class);
				accountinfo.putExtra("tokenid", tokenvalue);
				accountinfo.putExtra("fullname", fullname);
				accountinfo.putExtra("email", email);
				startActivity(accountinfo);
			}
		});
		imgbtnhome=(ImageButton) findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (FilterCampaignFirst.this,Dashboard.class);
				intent.putExtra("tokenid", tokenvalue);
				intent.putExtra("fullname", fullname);
				startActivity(intent);
				
			}
		});
		
		imgbtnhelpnsupport=(ImageButton) findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the support page in whatever app handles ACTION_VIEW for the URL.
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(url));
			    startActivity(i);
				
			}
		});
		
		imgbtnnotification=(ImageButton) findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentnottifications = new Intent(FilterCampaignFirst.this, com.gallelia.gallelia.Notifications.class);
				intentnottifications.putExtra("tokenid", tokenvalue);
				startActivity(intentnottifications);
			}
		});
		imgbtnbackbtn=(ImageButton) findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	/**
	 * Receives the clicked radio button and maps its id to a status code or a media type code.
	 * Each break runs whether or not the button is checked, because each braceless if covers only
	 * the assignment. An unchecked click therefore changes nothing and never falls into the next
	 * case.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		switch(view.getId()) {
			case R.id.radio_Approved:
				if (checked)
					passstatus="1";
					break;
			case R.id.radio_Rejected:
				if (checked)
					passstatus="2";
					break;
			case R.id.radio_UnderReview:
				if (checked)
					passstatus="3";
					break;
			case R.id.radio_Pending:
				if (checked)
					passstatus="12";
					break;
			case R.id.radio_InActive:
				if (checked)
					passstatus="15";
					break;
			case R.id.radio_Hold:
				if (checked)
					passstatus="17";
					break;
			case R.id.radio_Displaycamp:
				if (checked)
					passmediatype="1";
					break;
			case R.id.radio_mobilewebcamp:
				if (checked)
					passmediatype="2";
					break;
			case R.id.radio_mobileappcamp:
				if (checked)
					passmediatype="3";
					break;
			default:
				break;
		}
	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.filter_campaign_first, menu);
		return true;
	}

	/**
	 * The settings item is consumed without any action; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	

	/**
	 * To-date picker callback. It writes year, month plus one and day joined by "-" without zero
	 * padding: month index 2 and day 7 give "...-3-7". The to-date click handler's split parses
	 * that same format.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		edttodatecampmgmt.setText(new StringBuilder().append(year)
				.append("-").append((monthOfYear + 1))
				.append("-").append(dayOfMonth));
			
	}
	
	
	
	/**
	 * Ignores the id and builds a from-date picker that opens at the intent's from date. A null,
	 * empty or malformed date throws, and the catch substitutes today's fields captured in
	 * onCreate.
	 */
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		int splityear,splitmonth,splitday;
		try {
			String[] splitdate =fromdatecampmgmt.split("-");
			splityear = Integer.parseInt(splitdate[0]);
			splitmonth = Integer.parseInt(splitdate[1])-1;
			splitday = Integer.parseInt(splitdate[2]);
			
			dialog.updateDate(splityear, splitmonth, splitday);
		} catch (Exception e) {
			splityear=year;
			splitmonth=month;
			splitday=day;
			e.printStackTrace();
		}
		return new DatePickerDialog(this, datePickerListener, splityear, splitmonth, splitday);
	}
	
	/**
	 * From-date callback that writes into the from field in the same unpadded year-month-day
	 * format as onDateSet.
	 */
	private OnDateSetListener datePickerListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			frmdatcampmgmt.setText(new StringBuilder().append(selectedYear)
				.append("-").append((selectedMonth + 1))
				.append("-").append(selectedDay));
		}
	};
	
	/**
	 * Fetches the active advertisers for one id, fills advertisername and advertidname in
	 * doInBackground, and binds the spinner in onPostExecute. It always returns "0", so the result
	 * carries no information. A non-cancelable progress dialog blocks the screen until
	 * onPostExecute dismisses it.
	 */
	private class GetAdvertiserList extends AsyncTask<String, Void, String>{
		ProgressDialog progressDialog;
		String loadStatus="0";
		public GetAdvertiserList(String clientId) {
			super();
			advertiserlistclientid=new String(clientId);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(FilterCampaignFirst.this, null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			 

			DefaultHttpClient client = new DefaultHttpClient ();
			// The token travels as a request header, and the id goes into the query string
			// unencoded.
			HttpGet get = new HttpGet ("https://api.adplatform.example/ip/active/client/list?MgrId="+params[0]);
			get.setHeader ("User-Agent", System.getProperty("http.agent"));
			get.setHeader("tokenId", tokenvalue);
			get.setHeader("Content-Type", "application/json");
			
			try {				
				HttpResponse response= client.execute (get);
				int responseCode = response.getStatusLine().getStatusCode();
				// Only a 200 response is parsed; any other status or an exception leaves both
				// collections empty, so the spinner ends up with no items.
				if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream  is = entity.getContent ();
				 
						BufferedReader bR = new BufferedReader(
								 new InputStreamReader(is));
		 
						String line = "";
						StringBuilder responseStrBuilder = new StringBuilder();
		     
						ArrayList<String> reportArray=new ArrayList<String>(); 
						while((line =  bR.readLine()) != null){
							reportArray.add(line);
							responseStrBuilder.append(line);
						}
						is.close();
						System.out.println(responseStrBuilder);
						JSONArray jsonarray=new JSONArray(responseStrBuilder.toString());
						// The placeholder is added only after the body parses as a JSON array, so
						// it sits at position 0 exactly when loading succeeded.
						advertisername.add("Please Select ...");
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobj = jsonarray.getJSONObject(i);
							// optString gives an empty string for a missing field. The map is
							// keyed by id, so two advertisers with the same name keep separate
							// entries but appear twice in the spinner.
							String id=jsonobj.optString("id");
							String name=jsonobj.optString("name");
							
							advertisername.add(name);
							advertidname.put(id, name);
					}
				}
				
			} catch (Exception   e) {
				e.printStackTrace();
			}
		return loadStatus;
		}
		/**
		 * Binds a new adapter over advertisername, then restores the advertiser carried in from
		 * the intent by mapping its id to a name and the name to a position. An id missing from
		 * the map makes get return null, the catch absorbs the failure and the spinner stays at
		 * position 0.
		 */
		protected void onPostExecute(String result) {

			progressDialog.dismiss();
			if (isCancelled()) { }
			
			try {
			      ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FilterCampaignFirst.this,
		    	            android.R.layout.simple_spinner_item, advertisername);
		    	        
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnershow.setAdapter(dataAdapter);
				String setselectedvalue;
				System.out.println("returnkey above: "+returnkey);
				if(returnkey!=null&&!returnkey.equals("")){
					System.out.println("returnkey : "+returnkey);
					setselectedvalue= advertidname.get(returnkey).toString();
				spinnershow.setSelection(advertisername.indexOf(setselectedvalue.toString()));
				}
			      
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
		
	}
	
	
	/**
	 * Searches active clients by text. Group "9" adds the isAdv=true parameter, and any other
	 * group uses the plain list. Each row becomes "name - (id)": id "42" with name "Shop" shows as
	 * "Shop - (42)". The id goes into clientidarray at the same position.
	 */
	private class GetClientList extends AsyncTask<String, Void, String>{

		ProgressDialog progressdialogue;
		String searchtext;
		public GetClientList(String searchtextval) {
			searchtext=searchtextval;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressdialogue = ProgressDialog.show(FilterCampaignFirst.this, null, null, true);
			progressdialogue.setContentView(R.layout.progressbaractivity);
			progressdialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressdialogue.setCancelable(false);
			progressdialogue.show();
		}
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			
			HttpURLConnection urlconnection=null;
			try {
				// A new list is filled, so the one the shown adapter reads does not change here.
				clintarr=new ArrayList<String>();
				
				URL url ;
				if(groupid.equals("9")){
				// Uri.encode percent-encodes the search text, so spaces and symbols survive in the
				// query string.
				url = new URL("https://api.adplatform.example/ip/active/client/list?isAdv=true&searchTest="+ Uri.encode(searchtext.toString()));
				}
				else{
					url = new URL("https://api.adplatform.example/ip/active/client/list?searchTest="+ Uri.encode(searchtext.toString()));
				}
				System.out.println("url : "+url);
			    urlconnection = (HttpURLConnection) url.openConnection();
			    urlconnection.setRequestProperty ("User-Agent", System.getProperty("http.agent"));
			    urlconnection.setRequestProperty("accept", "application/json");
			    urlconnection.setRequestProperty("tokenId", tokenvalue);
			    urlconnection.connect();
			    int responseCode = urlconnection.getResponseCode();
			    
			   if(responseCode == HttpURLConnection.HTTP_OK){
				   // Old ids are dropped only on a successful response, so a failed search keeps
				   // the previous ids alongside an empty clintarr.
				   clientidarray.clear();
				   BufferedReader br = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
				   StringBuilder sb = new StringBuilder();
				   String line;

				   while ((line = br.readLine()) != null) {
				          sb.append(line+"\n");
				   }
				   br.close();
					JSONArray jsonarray=new JSONArray(sb.toString());                   
	                    for (int i = 0; i < jsonarray.length(); i++) {
	                    	JSONObject jsonobj = jsonarray.getJSONObject(i);
	                    	// getString throws when a row lacks "id" or "name"; the catch then
	                    	// stops parsing and keeps the rows read so far.
	                    	String clientid=jsonobj.getString("id");
	                    	clientidarray.add(clientid);
	                    	String clintname=jsonobj.getString("name");
	                    	String clintdata=clintname+" - ("+clientid+")";
	                    	System.out.println("client data : "+clintdata);
	                    	clintarr.add(clintdata);
	                    }
	                   
				   
			   }
				   
			} catch (Exception e)  {
				
				e.printStackTrace();
			}  
			 finally {
			      urlconnection.disconnect();
			    }
			
			return null;
		}
		
		protected void onPostExecute(String result) {

			// Dismisses the dialog before rebinding, whether or not parsing succeeded.
			progressdialogue.dismiss();
			if (isCancelled()) { }
		try {
			 
			
			// The new adapter wraps the clintarr this search filled, so the list shows the results
			// of the latest search.
			adapter = new ArrayAdapter<String>(FilterCampaignFirst.this,android.R.layout.simple_list_item_1, clintarr);
		    lv.setAdapter(adapter);
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
	/**
	 * No selection needs no action; returnkey keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * An overload for the compat adapter type, not an interface override, so the framework never
	 * calls it through the listener.
	 */
	public void onNothingSelected(AdapterViewCompat<?> parent) {
		
	}

	/**
	 * Turns the picked spinner name back into an advertiser id. The placeholder empties returnkey;
	 * any other name is looked up by value in advertidname. A name with no id makes
	 * getKeyFromValue return null, the catch absorbs the failure and returnkey keeps its previous
	 * value. The first visible child is then re-centered to match the spinner's gravity.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		String itemval=parent.getItemAtPosition(position).toString();
		try {
			if(itemval.equals("Please Select ...")){
				returnkey="";
			}
			else{
				returnkey=getKeyFromValue(advertidname, itemval).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
        
        
	}
	

	/**
	 * Reverse lookup by linear scan over the keys, returning the first key whose value equals the
	 * argument in HashMap iteration order, or null when none matches. With duplicate names, which
	 * id comes back depends on that order.
	 */
	public static Object getKeyFromValue(Map hm, Object value){
	    for(Object o:hm.keySet()){
	      if(hm.get(o).equals(value)) {
	        return o;
	      }
	    }
	    return null;
	}
	
	
	/**
	 * Selects the first position whose item equals the value; with no match the selection stays as
	 * it was.
	 */
	private void selectValue(Spinner spinner, Object value){
	    for(int i=0;i<spinner.getCount();i++){
	        if(spinner.getItemAtPosition(i).equals(value)){
	            spinner.setSelection(i);
	            break;
	        }
	    }
	}
	}
