/*
 * Collects a report filter (a from and to date and, for group "14", an advertiser) and opens a
 * report screen with those values as extras. onCreate reads the incoming extras, falling back to
 * shared preferences for the group and client ids, and wires every button. The from-date field
 * uses managed dialog 0 from onCreateDialog with datePickerListener; the to-date field reuses the
 * `dialog` field, with this activity as its listener. For group "14", GetAdvertiserList fills
 * advertisername and advertidname in the background, and onItemSelected maps the chosen name back
 * to an id in returnkey, which Apply forwards.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.Dashboard;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;
import com.gallelia.gallelia.SiteAndApps_Stats;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

@SuppressLint("CutPasteId") 
public class FilterCampaignReport extends Activity implements DatePickerDialog.OnDateSetListener,AdapterView.OnItemSelectedListener{
	/**
	 * To-date picker, built once in onCreate with this activity as its OnDateSetListener and
	 * reused on every click; onCreateDialog also moves it with updateDate.
	 */
	DatePickerDialog dialog;
	ImageButton imgbtnmediatype;
	ImageButton imgadvertiserlistcampall;
	ImageButton imgbtnaccount;
	ImageButton imgbtnclosecamprep;
	/**
	 * Set from the entry_id extra, or fixed to "0" when that extra is absent.
	 */
	String Siteid;
	String tokenvalue;
	String getvaluefrom;
	/**
	 * Today's date, captured in onCreate; onCreateDialog falls back to these when the from date
	 * can't be parsed. The month is zero-based, as Calendar gives it.
	 */
	private int day;
	private int month;
	private int year;
	private Calendar cal;
	/**
	 * frmdate and edtfromdatecamprep are both found by R.id.edtfromdatecamprep, so they are the
	 * same view; edttodate and edttodatecamprep are likewise one view.
	 */
	private EditText frmdate;
	private EditText edttodate;
	Button imgfilterapply;
	EditText edtfromdatecamprep;
	EditText edttodatecamprep;
	LinearLayout linfiltercheckbox;
	Spinner spinnershow;
	ImageButton imgbtnhelpnsupport;
	ImageButton imgbtnhome;
	
	/**
	 * Preference file and keys read when the extras lack a group id or client id.
	 */
	public static String PREFS_NAME="mypre";
	   public static String PREF_GROUPID = "groupid";
	   public static String PREF_CLIENTID = "clientid";
	ImageButton imgbtnnotification;
	ImageButton imgbtnbackbtn;
	String showreport = "";
	/**
	 * Dates from the extras in year-month-day form; they fill the fields and seed the pickers.
	 */
	String frmdateval = "";
	String todateval = "";
	String groupid = "";
	String clientidfromfbfrag;
	Button btnclearfiltercamprep;
	String advertiserlistclientid;
	/**
	 * Advertiser id to name, filled by GetAdvertiserList; onItemSelected searches it by value to
	 * turn a picked name back into an id.
	 */
	HashMap<String,String> advertidname = new HashMap<String, String>();
	/**
	 * Spinner labels in display order, with the placeholder at index 0 once GetAdvertiserList has
	 * run.
	 */
	List<String> advertisername = new ArrayList<String>();
	/**
	 * Id of the chosen advertiser, or "" for none; it starts from the spinnerselected extra so a
	 * previous choice can be restored after loading.
	 */
	String returnkey = "";
	String fullname;
	String email;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  setContentView(R.layout.activity_filter_campaign_report);
	  
	  Bundle bundle=getIntent().getExtras();
	  
		 // Which branch runs depends on whether entry_id is present; without it, Siteid becomes
		 // "0" and showreport becomes "2", whatever the extras hold.
		 if(bundle.getString("entry_id")!=null)
		 {
			 try{
				 Siteid=bundle.getString("entry_id");
				   tokenvalue=bundle.getString("tokenid");
				   getvaluefrom=bundle.getString("sendvalue");
				   showreport = bundle.getString("showreport");
				   fullname = bundle.getString("fullname");
				   email = bundle.getString("email");
				   frmdateval = bundle.getString("fromdate");
				   todateval = bundle.getString("todate");
				   groupid = bundle.getString("groupid");
				   clientidfromfbfrag = bundle.getString("clientid");
				   returnkey = bundle.getString("spinnerselected");
				   // If either id is missing, both are reloaded from preferences, which also
				   // overwrites the one that was present.
				   if(groupid == null || clientidfromfbfrag == null)
				   {
					   SharedPreferences pref = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
			    	   groupid = pref.getString(PREF_GROUPID, null);
			    	   clientidfromfbfrag = pref.getString(PREF_CLIENTID,null);
			    	   System.out.println("groupid shared"+groupid);
				   }
				   System.out.println("Show report" + showreport + "getvalue"+ getvaluefrom);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		 }else
		 {
			 try{
				   Siteid = "0";
				   tokenvalue=bundle.getString("tokenid");
				   getvaluefrom=bundle.getString("sendvalue");
				   showreport = "2";
				   fullname = bundle.getString("fullname");
				   email = bundle.getString("email");
				   System.out.println("Show report" + showreport + "getvalue"+ getvaluefrom);
				   frmdateval = bundle.getString("fromdate");
				   todateval = bundle.getString("todate");
				   groupid = bundle.getString("groupid");
				   clientidfromfbfrag = bundle.getString("clientid");
				   returnkey = bundle.getString("spinnerselected");
				   if(groupid == null || clientidfromfbfrag == null)
				   {
					   SharedPreferences pref = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
			    	   groupid = pref.getString(PREF_GROUPID, null);
			    	   clientidfromfbfrag = pref.getString(PREF_CLIENTID,null);
			    	   System.out.println("groupid shared"+groupid);
				   }
				   
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		 }
		 
		 cal = Calendar.getInstance();
			day = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get(Calendar.MONTH);
			year = cal.get(Calendar.YEAR);
			
		   frmdate = (EditText) findViewById(R.id.edtfromdatecamprep);
		   frmdate.setOnClickListener(new OnClickListener() {                  
		    @SuppressWarnings("deprecation")
			@Override
		    public void onClick(View v) {
		        // Managed dialog: Android calls onCreateDialog only the first time id 0 is shown
		        // and then reuses that dialog, so the from-date seeding there happens once.
		        showDialog(0);
	    	}
		 });
		 
		   
		   Calendar c = Calendar.getInstance();
		    dialog = new DatePickerDialog(this,this, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		   
		   edttodate = (EditText) findViewById(R.id.edttodatecamprep);
		   edttodate.setOnClickListener(new OnClickListener() {                  
		   
		   @Override
		    public void onClick(View v) {
			    try{
			         // Parses todateval (the extra, not the field's current text) as
			         // year-month-day with a one-based month, so a middle part of 11 becomes
			         // Calendar index 10. An empty or badly formed value throws, and the picker
			         // opens at its last date.
			         String[] dateParts = todateval.split("-");
			         int splityear = Integer.parseInt(dateParts[0]);
			         int splitmonth = Integer.parseInt(dateParts[1]);
			         splitmonth = splitmonth - 1;
			         int splitday = Integer.parseInt(dateParts[2]);
				
			         
			         dialog.updateDate(splityear, splitmonth, splitday);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			    dialog.show();
	    	}
		 });
		 
		   linfiltercheckbox = (LinearLayout) findViewById(R.id.linfiltercheckbox);
		   
		   spinnershow = (Spinner) findViewById(R.id.spinnershowcampall);
		   spinnershow.setGravity(Gravity.CENTER);
		   
		   imgbtnmediatype = (ImageButton) findViewById(R.id.imgbtnmediatype);
		   imgbtnmediatype.setOnClickListener(new OnClickListener() {                  
		   
		   @Override
		    public void onClick(View v) {
		    	// Period tab: highlights its icon, dims the advertiser icon, and shows the date
		    	// area in place of the spinner.
		    	imgbtnmediatype.setImageResource(R.drawable.period);
		    	imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
		    	spinnershow.setVisibility(View.GONE);
		    	linfiltercheckbox.setVisibility(View.VISIBLE);
	    	}
		 });
		   
		   
		   imgadvertiserlistcampall = (ImageButton) findViewById(R.id.imgadvertiserlistcampall);
		   imgadvertiserlistcampall.setOnClickListener(new OnClickListener() {                  
		   
		   @Override
		    public void onClick(View v) {
		    	// Advertiser tab: the reverse of the period tab, showing the spinner and hiding
		    	// the date area.
		    	imgadvertiserlistcampall.setImageResource(R.drawable.advertiserg);
		    	imgbtnmediatype.setImageResource(R.drawable.periodw);
		    	spinnershow.setVisibility(View.VISIBLE);
		    	linfiltercheckbox.setVisibility(View.GONE);
	    	}
		 });
		   
		   
		  
		   // Same fallback as in the extras branches, repeated here before groupid is compared.
		   if(groupid == null || clientidfromfbfrag == null)
		   {
			   SharedPreferences pref = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
	    	   groupid = pref.getString(PREF_GROUPID, null);
	    	   clientidfromfbfrag = pref.getString(PREF_CLIENTID,null);
	    	   System.out.println("groupid shared"+groupid);
		   }
		   
		   // Only group "14" shows the advertiser tab, listens to the spinner and loads
		   // advertisers; for other groups the spinner never gets an adapter.
		   if(groupid.equals("14")){
			   imgadvertiserlistcampall.setVisibility(View.VISIBLE);
			   
			   try{
				   spinnershow.setOnItemSelectedListener(this);
			   }catch(Exception e){
				   e.printStackTrace();
			   }
			  
			   try{
				   // The client id goes both to the constructor, which stores it in
				   // advertiserlistclientid, and to execute, which supplies the request's
				   // params[0].
				   new GetAdvertiserList(clientidfromfbfrag).execute(clientidfromfbfrag);
			   }catch(Exception e){
				   e.printStackTrace();
			   }
		   }
		   else{
			   imgadvertiserlistcampall.setVisibility(View.GONE);
		   }
		  
		   
		 try{
		   // Both dates empty leaves the fields blank. If either date is present, both are
		   // written, so a null partner would throw here and be caught.
		   if(frmdateval.length() == 0 && todateval.length() == 0)
		   {
			 //show full report
		   }
		   else
		   {
			frmdate.setText(frmdateval);
			edttodate.setText(todateval);
		   }
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		   edtfromdatecamprep = (EditText) findViewById(R.id.edtfromdatecamprep);
		   edttodatecamprep = (EditText) findViewById(R.id.edttodatecamprep);
		   
		   imgfilterapply = (Button) findViewById(R.id.imgfilterapply);
		   imgfilterapply.setOnClickListener(new OnClickListener() {                  
		   
		   @Override
		    public void onClick(View v) {

		    	  // Reads both fields; these are the same views as frmdate and edttodate.
		    	  String fromdatecamprep = edtfromdatecamprep.getText().toString().trim();
				   String todatecamprep = edttodate.getText().toString().trim();
		    	
		    	  
		    	  
		    	  // A sendvalue of "1" opens CampaignReport with the advertiser key, and "2" opens
		    	  // SiteAndApps_Stats with showreport and both dates required. Any other value
		    	  // does nothing.
		    	  if(getvaluefrom.equals("1"))
				   {
		    		  
		    		  if(groupid.equals("14")){
		    			  
		    			  // Launch is blocked only when both dates are empty and the spinner has
		    			  // no selection or shows the placeholder, so one date or one advertiser
		    			  // alone is enough.
		    			  if(!(fromdatecamprep.length() == 0 && todatecamprep.length() == 0 && (spinnershow.getSelectedItem() == null || spinnershow.getSelectedItem() == "Please Select ...")) )
						    {
		    	    	// The placeholder or no selection sends an empty spinnerselected, so the
		    	    	// report gets no advertiser.
		    	    	if(groupid.equals("14") && (spinnershow.getSelectedItem() == null || spinnershow.getSelectedItem().toString().equals("Please Select ..."))){
		    	    		returnkey = "";
		    	    	}
		    	    	Intent newIntent=new Intent(FilterCampaignReport.this,CampaignReport.class);
		    	    	newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							     				     
		    	        newIntent.putExtra("tokenid", tokenvalue);
		    	        newIntent.putExtra("entry_id", Siteid);
		    	        newIntent.putExtra("fromdate", fromdatecamprep);
		          		newIntent.putExtra("todate", todatecamprep);
		          		newIntent.putExtra("groupid", groupid);
		          		newIntent.putExtra("clientid", clientidfromfbfrag);
		          		newIntent.putExtra("spinnerselected", returnkey);
		    	        // setFlags replaces all the flags added above, so the launch carries only
		    	        // FLAG_ACTIVITY_NEW_TASK.
		    	        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	        startActivity(newIntent);
						    }else{
						    	Toast.makeText(getApplicationContext(), "Please select filter", Toast.LENGTH_LONG).show();
						    }
		    		  }else{
		    			  // Non-"14" groups have no spinner adapter, so getSelectedItem is null
		    			  // and this reduces to "at least one date is set"; the groupid test below
		    			  // short-circuits before the spinner is touched.
		    			  if(!(fromdatecamprep.length() == 0 && todatecamprep.length() == 0 && (spinnershow.getSelectedItem() == null || spinnershow.getSelectedItem() == "Please Select ...")))
						    {
				    	    	if(groupid.equals("14") && spinnershow.getSelectedItem().toString().equals("Please Select ...")){
				    	    		returnkey = "";
				    	    	}
				    	    	Intent newIntent=new Intent(FilterCampaignReport.this,CampaignReport.class);
				    	    	newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									     				     
				    	        newIntent.putExtra("tokenid", tokenvalue);
				    	        newIntent.putExtra("entry_id", Siteid);
				    	        newIntent.putExtra("fromdate", fromdatecamprep);
				          		newIntent.putExtra("todate", todatecamprep);
				          		newIntent.putExtra("groupid", groupid);
				          		newIntent.putExtra("clientid", clientidfromfbfrag);
				          		newIntent.putExtra("spinnerselected", returnkey);
				    	        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	        startActivity(newIntent);
								    }else{
								    	Toast.makeText(getApplicationContext(), "Please select filter", Toast.LENGTH_LONG).show();
								    }
		    		  }
		    	    
				   }
				   
				   if(getvaluefrom.equals("2"))
				   {
					   // This target needs both dates; unlike the "1" path, one date alone is
					   // refused.
					   if(fromdatecamprep.length() != 0 && todatecamprep.length() != 0)
					    {
		    	    	Intent newIntent=new Intent(FilterCampaignReport.this,SiteAndApps_Stats.class);
		    	    	newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	    	newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	    	newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							     				     
		    	    	newIntent.putExtra("tokenid", tokenvalue);
		    	    	newIntent.putExtra("entry_id", Siteid);
		    	    	newIntent.putExtra("fromdate", fromdatecamprep);
		          		newIntent.putExtra("todate", todatecamprep);
		          		// Passes showreport on unchanged, which is "2" when the screen was opened
		          		// without entry_id.
		          		newIntent.putExtra("showreport", showreport);
		          		newIntent.putExtra("groupid", groupid);
		          		newIntent.putExtra("clientid", clientidfromfbfrag);
		    	    	// As above, this leaves only FLAG_ACTIVITY_NEW_TASK on the intent.
		    	    	newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    	startActivity(newIntent);
						    }else{
						    	Toast.makeText(getApplicationContext(), "Please select dates", Toast.LENGTH_LONG).show();
						    }
				   }
	    	}
		 });
		   
		   
		   imgbtnclosecamprep = (ImageButton) findViewById(R.id.imgbtnclosecamprep);
		   imgbtnclosecamprep.setOnClickListener(new OnClickListener() {               
			   
			   @Override
			    public void onClick(View v) {
				   // Closes the filter without applying and returns to the screen that opened it.
				   finish();
			   }
		   });
		   
		   btnclearfiltercamprep = (Button) findViewById(R.id.btnclearfiltercamprep);
		   btnclearfiltercamprep.setOnClickListener(new OnClickListener() {
			   
			   @Override
			    public void onClick(View v) {
				   // Clears both dates and moves the spinner to position 0, the placeholder once
				   // loaded. If that changes the selection, onItemSelected runs and sets returnkey
				   // to "".
				   edtfromdatecamprep.setText("");
				   edttodatecamprep.setText("");
				   spinnershow.setSelection(0);
			   }
		   });
		   
		   imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);
		   imgbtnaccount.setOnClickListener(new OnClickListener() {
			   
			   @Override
			    public void onClick(View v) {
				   // Opens account info with the token, name and email that arrived in the extras.
				   Intent accountinfo = new Intent(FilterCampaignReport.this, AccountInfo.class);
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
			    		// Opens the dashboard with the token and name; no clear flags are set, so
			    		// this screen stays on the back stack.
			    		Intent intent = new Intent(FilterCampaignReport.this, Dashboard.class);
			    		intent.putExtra("tokenid",tokenvalue);
			    		intent.putExtra("fullname", fullname);
			            startActivity(intent);
			   }
		   });
		   
		   imgbtnhelpnsupport  = (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
		   imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {
			    
			   @Override
			    public void onClick(View v) {		       
			    		String url = "https://support.example/index.php?/Tickets/Submit";
			    		// Opens the support page in whatever app handles ACTION_VIEW for that
			    		// address.
			    		Intent i = new Intent(Intent.ACTION_VIEW);
			    		i.setData(Uri.parse(url));
			    		startActivity(i);
			   }
		   });
		   
		   imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
		   imgbtnnotification.setOnClickListener(new OnClickListener() {
			    
			   @Override
			    public void onClick(View v) {
						
			    		// Opens notifications, passing only the token.
			    		Intent intentnottifications = new Intent(FilterCampaignReport.this,Notifications.class);           
			    		intentnottifications.putExtra("tokenid",tokenvalue);           
			    		startActivity(intentnottifications);
			   }
		   });
		   
		   imgbtnbackbtn  = (ImageButton) findViewById(R.id.imgbtnbackbtn);
		   imgbtnbackbtn.setOnClickListener(new OnClickListener() {
			    
			   @Override
			    public void onClick(View v) {		       
			    	   
			    	   // Same as the close button: finishes without applying.
			    	   finish();
			   }
		   });
	  
	    
	 }
	 
	 /**
	  * Listener for the from-date dialog made in onCreateDialog. It writes year-month-day with the
	  * month made one-based and no zero padding, so picker month index 0 and day 5 end in "-1-5".
	  */
	 private OnDateSetListener datePickerListener = new OnDateSetListener() {
		  
		  @Override
		  public void onDateSet(DatePicker view, int selectedYear,
		    int selectedMonth, int selectedDay) {
		  
		   frmdate.setText( new StringBuilder().append(selectedYear)
		     .append("-").append(selectedMonth+1).append("-").append(selectedDay));
		  
		  } 
		 };
		 
		 /**
		  * Callback for the shared `dialog`, so it fills the to-date field, in the same unpadded
		  * format as the from date.
		  */
		 @Override
		  public void onDateSet(DatePicker view, int year, int monthOfYear,
		    int dayOfMonth) {
		   edttodate.setText(new StringBuilder().append(year).append("-")
		     .append(monthOfYear+1).append("-").append(dayOfMonth));
		   
		  }
		  
		 /**
		  * Builds dialog 0 whatever the id. It seeds the picker from frmdateval, falling back to
		  * today's date: an empty frmdateval splits to one empty part, and parseInt("") throws, so
		  * the catch restores day, month and year.
		  */
		 @Deprecated
		 protected Dialog onCreateDialog(int id) {
		  int splitday = day;
	    	int splitmonth = month;
	    	int splityear = year;
		  
		  try{
			  	String[] dateParts = frmdateval.split("-");
			 	splityear = Integer.parseInt(dateParts[0]);
			 	splitmonth = Integer.parseInt(dateParts[1]);
			 	splitmonth = splitmonth - 1;
			 	splitday = Integer.parseInt(dateParts[2]);
			 	// When parsing succeeds, this also moves the shared to-date picker to the from
			 	// date, until the to-date click resets it from todateval.
			 	dialog.updateDate(splityear, splitmonth, splitday);
			}
			catch (Exception e) {
	    		splitday = day;
	    		splitmonth = month;
	    		splityear = year;
				e.printStackTrace();
			}
		  
		  return new DatePickerDialog(this,datePickerListener,splityear,splitmonth,splitday);
		 }
		 
	

	  /**
	   * Inflates the filter menu; returning true shows it.
	   */
	  public boolean onCreateOptionsMenu(Menu menu) {
		  // Inflate the menu; this adds items to the action bar if it is present.
		  getMenuInflater().inflate(R.menu.filter_campaign_report, menu);
		  return true;
	  }

	  public boolean onOptionsItemSelected(MenuItem item) {
	  int id = item.getItemId();
	  // The settings item is consumed with no action; other items go to the superclass.
	  if (id == R.id.action_settings) {
	   return true;
	  }
	  return super.onOptionsItemSelected(item);
	 }
	  
	  /**
	   * With no selection, returnkey keeps its last value.
	   */
	  public void onNothingSelected(AdapterView<?> arg0) {
		}
	  
	  /**
	   * Overload taking the support-library AdapterViewCompat type; it does nothing.
	   */
	  public void onNothingSelected(AdapterViewCompat<?> arg0) {
		}
	  
	  /**
	   * Turns the picked label into an advertiser id through a reverse search of advertidname. If
	   * two ids share a name, the first key found in HashMap order wins.
	   */
	  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// on selecting a spinner item
			String item = parent.getItemAtPosition(position).toString();
			
			try{
				if(item.equals("Please Select ..."))
				{
					returnkey = "";
				}
				else{
					// A name with no matching id gives null, toString throws, and the catch leaves
					// returnkey unchanged.
					returnkey = getKeyFromValue(advertidname, item).toString();
				}				
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
	  		// Child 0 is the view for the shown selection; its text is centered to match the
	  		// spinner's own gravity.
	  		if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
		}
	  
	  /**
	   * Linear scan over the keys, returning the first whose value equals the given one, or null
	   * if none does. A key mapped to null would throw on equals.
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
	   * Selects the first position whose item equals value; with no match the selection is left as
	   * it was.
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
	   * Loads the advertisers for a manager id into advertisername and advertidname, then fills
	   * the spinner and restores the previous choice. The String result is always "0", from this
	   * task's own loadStatus field, and is not used.
	   */
	  private class GetAdvertiserList extends AsyncTask<String,Void,String>{
			/**
			 * Blocking progress dialog, shown in onPreExecute and dismissed in onPostExecute.
			 */
			ProgressDialog progressDialog;
			
			String loadStatus = "0";
			public GetAdvertiserList(String clientId){
				// Stored in the outer advertiserlistclientid field; the request itself uses the id
				// passed to execute.
				advertiserlistclientid = new String(clientId);
			}
			
			@Override
			protected void onPreExecute(){
				super.onPreExecute();
				// Shows an indeterminate dialog, then swaps in a custom layout on a transparent
				// background. setCancelable(false) keeps the user from dismissing it before
				// loading ends.
				progressDialog = ProgressDialog.show(FilterCampaignReport.this,null, null, true);
				progressDialog.setContentView(R.layout.progressbaractivity);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));	
				progressDialog.setCancelable(false);
				progressDialog.show();			
			}
			

			@Override
			protected String doInBackground(String... params) {
				String managerid = params[0].toString();
				
				DefaultHttpClient clientnew = new DefaultHttpClient();
				
				// The manager id is appended to the query unencoded, and the session token goes in
				// a tokenId header.
				HttpGet headerGetnew = new HttpGet("https://api.example/ip/active/client/list?MgrId="+managerid);
				
				headerGetnew.setHeader("User-Agent", System.getProperty("http.agent"));				
				headerGetnew.setHeader("tokenId", tokenvalue);
				headerGetnew.setHeader("Content-Type", "application/json");
				try{
					HttpResponse response = clientnew.execute(headerGetnew);
					int responseCode = response.getStatusLine().getStatusCode();
					// Any status other than 200 leaves both collections empty, so the spinner
					// later gets an empty adapter with no placeholder.
					if(responseCode == 200){
						HttpEntity entity = response.getEntity();
				        InputStream is = entity.getContent();
				        
						
						BufferedReader bR = new BufferedReader( new InputStreamReader(is));
				 		String line = "";
				 		StringBuilder responseStrBuilder = new StringBuilder();
				 		 
				 		
				 		 // Collects the lines, but only responseStrBuilder is parsed.
				 		 ArrayList<String> reportArray = new ArrayList<String>();
				 		 
				 		 
				 		 while(( line =  bR.readLine()) != null){ 
				 	            reportArray.add(line);
				 	            responseStrBuilder.append(line); 
				 	          }
				 	     
				 			is.close(); 
				 			System.out.println(responseStrBuilder); 
							// Lines are joined with no separator, and the body must be a JSON
							// array of objects. optString yields "" for a missing id or name.
							JSONArray jsonarray = new JSONArray(responseStrBuilder.toString());	
							// The placeholder goes in first so it sits at index 0, which the clear
							// button and onItemSelected rely on.
							advertisername.add("Please Select ...");
							for(int i=0; i<jsonarray.length(); i++){
								JSONObject jsonobj = jsonarray.getJSONObject(i);
								String id = jsonobj.optString("id");
								String name = jsonobj.optString("name");
								advertisername.add(name);
								// A repeated id overwrites its name in the map, while both names
								// stay in the list.
								advertidname.put(id, name);									
							}
				
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
				// Network or parse errors are only logged, and whatever was added before the
				// failure is kept.
				return loadStatus;
			}
			
			@Override
			protected void onPostExecute( final String result){				
				// Dismissed before anything else, so the dialog closes even if building the
				// adapter fails.
				progressDialog.dismiss();
				if(isCancelled()){
					
				}
				
				try{
					// The adapter wraps advertisername directly, so the spinner shows exactly what
					// doInBackground added.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FilterCampaignReport.this, android.R.layout.simple_spinner_item, advertisername);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
	    			spinnershow.setAdapter(dataAdapter);
	    			System.out.println("returnkey above: "+returnkey);
	    			// Restores an earlier choice: the id in returnkey is looked up to its name,
	    			// and the first index of that name is selected. An unknown id makes get return
	    			// null, toString throws, and the spinner stays at the placeholder.
	    			if(!(returnkey == null || returnkey.equals("")))
					 {   
						 System.out.println("returnkey : "+returnkey);
					     String value = advertidname.get(returnkey).toString();
					     spinnershow.setSelection(advertisername.indexOf(value));
					 }
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
				
			}

			
	 }


}
