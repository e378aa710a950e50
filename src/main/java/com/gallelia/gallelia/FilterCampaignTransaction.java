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
 * Filter screen for campaign transactions. It collects a transaction type, a from/to date range
 * and, depending on groupid, an advertiser (group "14") or a client (groups "1"/"9"), then starts
 * ResFilterCampTransaction or AdminResFiltCampTrans. The activity itself is the date listener for
 * the to-date picker.
 */
public class FilterCampaignTransaction extends Activity implements
		DatePickerDialog.OnDateSetListener, OnItemSelectedListener {
	private Button btnclearfilter,imgfilterapply;
	private Calendar cal;
	private int day;
	private int month;
	private int year;
	private EditText frmdate,edttodate;
	DatePickerDialog dialog;
	String transtypefiltered = "",passstatus = "",tokenvalue,fullname,fromdate = "",todate = "",email,groupid = "",clientidfromfbfrag;
	private ImageButton imgbtranstype,imgbtnperiodvals;
	ImageButton imgbtnaccount,imgbtnhome,imgbtnhelpnsupport,imgbtnnotification,imgbtnbackbtn;
	RadioGroup radgrptranstype;
	public static String PREFS_NAME = "mypre",PREF_GROUPID = "groupid", PREF_CLIENTID = "clientid";
	String uniquetokenidclass;
	ImageButton imgadvertiserlistcampall,imgclientanamecamptrans;
	SearchView searchViewcamptrans;
	LinearLayout linfiltercheckbox,linshowclientsearchcamptrans;
	private LinearLayout linfilterperiodfiltcamptrans;
	ListView listViewcamptrans;
	Spinner spinnershowcamptrans;
	ArrayAdapter<String> adapter;
	HashMap<String, String> advertidname = new HashMap<String, String>();
	List<String> advertisername = new ArrayList<String>();	
	String returnkey = "", clientidsel = "";
	ArrayList<String> clintarr = new ArrayList<String>();
	ArrayList<String> clientidarray = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//this code is use to remove title bar 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//this code is use to set full screen mode  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// requestWindowFeature above must run before this call, because Android rejects window
		// features requested after the content is set.
		setContentView(R.layout.activity_filter_campaign_transaction);
		radgrptranstype = (RadioGroup) findViewById(R.id.radgrpstatssitenappsfiltcamptrans);
		frmdate =(EditText)findViewById(R.id.edtfromdatecamprepfiltcamptrans);
		edttodate =(EditText)findViewById(R.id.edttodatecamprepfiltcamptrans);
		
		//this code is use for get field from home or other page
		Bundle bundle=getIntent().getExtras();
		// Extras are read only when tokenid is present. Otherwise groupid stays "", so the
		// advertiser button is hidden and the non-"14" Apply path is used.
		if(bundle.getString("tokenid") != null) {
			// Any exception here ends the block early. A missing statusvaluefiltered or fromdate
			// extra, for example, throws on length(). Fields read after that point keep their
			// defaults, "" for the dates.
			try {
				tokenvalue = bundle.getString("tokenid");
				fullname = bundle.getString("fullname");
				transtypefiltered = bundle.getString("statusvaluefiltered");
				email = bundle.getString("email");
				groupid = bundle.getString("groupid");
				clientidfromfbfrag = bundle.getString("clientid");
				returnkey = bundle.getString("spinnerselected");
				//this code is used to get group id and client id from shared preferences when they are not passed
				if(groupid == null || clientidfromfbfrag == null)
				{
					// Both values are reread when either is missing, so a passed value can be
					// replaced by the stored one. groupid must end up non-null, because every
					// listener below calls groupid.equals.
					SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					groupid = pref.getString(PREF_GROUPID, null);
					clientidfromfbfrag = pref.getString(PREF_CLIENTID, null);
					System.out.println("groupid shared" +groupid);
				}
				
				System.out.println("Statusvalue" +transtypefiltered + "Fullname" +fullname);
				//this code is use to show which radio button is selected of trans type on getting from other page
				if (transtypefiltered.length() != 0) {
					if(transtypefiltered.equals("5")) {
						RadioButton radio = (RadioButton) radgrptranstype.getChildAt(0);
						radio.setChecked(true);
					}
					if(transtypefiltered.equals("6")) {
						RadioButton radio1 = (RadioButton) radgrptranstype.getChildAt(1);
						radio1.setChecked(true);
					}
					passstatus = transtypefiltered;
				}
				//this code is use to show from date and to date on getting from home page
				fromdate = bundle.getString("fromdate");
				todate = bundle.getString("todate");
				if (fromdate.length() != 0) {
					frmdate.setText(fromdate.toString());
				}
				if(todate.length() != 0) {
					edttodate.setText(todate.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//this code is use to declare all object
		linfiltercheckbox  = (LinearLayout)findViewById(R.id.linfiltermenufiltcamptrans);
		linfilterperiodfiltcamptrans = (LinearLayout)findViewById(R.id.linfilterperiodfiltcamptrans);
		imgadvertiserlistcampall = (ImageButton)findViewById(R.id.imgadvertiserlistcampall);
		spinnershowcamptrans = (Spinner)findViewById(R.id.spinnershowcamptrans);
		imgclientanamecamptrans = (ImageButton)findViewById(R.id.imgclientanamecamptrans);
		linshowclientsearchcamptrans = (LinearLayout)findViewById(R.id.linshowclientsearchcamptrans);
		searchViewcamptrans = (SearchView)findViewById(R.id.searchViewcamptrans);
		listViewcamptrans = (ListView)findViewById(R.id.listViewcamptrans);
				
		imgbtnperiodvals = (ImageButton)findViewById(R.id.imgbtnmperiodfiltcamptrans);
		imgbtranstype = (ImageButton)findViewById(R.id.imgbtnmediatypefiltcamptrans);
		//this code shows the transaction type options and sets the images on click
		imgbtnperiodvals.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnperiodvals.setImageResource(R.drawable.transtypeg);
				linfilterperiodfiltcamptrans.setVisibility(View.GONE);
				radgrptranstype.setVisibility(View.VISIBLE);
				//this code is use to set image
				if(groupid.equals("14"))
				{
					imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
					spinnershowcamptrans.setVisibility(View.GONE);
				}else if(groupid.equals("1") || groupid.equals("9"))
				{
					imgclientanamecamptrans.setImageResource(R.drawable.clientw);
					linshowclientsearchcamptrans.setVisibility(View.GONE);
				}
			}
		});
		imgadvertiserlistcampall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//this code is use to set image and set visibility
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnperiodvals.setImageResource(R.drawable.transtypew);
				linfilterperiodfiltcamptrans.setVisibility(View.GONE);
				radgrptranstype.setVisibility(View.GONE);
				
				imgadvertiserlistcampall.setImageResource(R.drawable.advertiserg);
				spinnershowcamptrans.setVisibility(View.VISIBLE);
				if(groupid.equals("1") || groupid.equals("9"))
				{
					imgclientanamecamptrans.setImageResource(R.drawable.clientw);
					linshowclientsearchcamptrans.setVisibility(View.GONE);
				}				
			}
		});
		
		// Only group "14" gets the advertiser spinner. Its list is fetched once here, using the
		// client id as MgrId.
		if(groupid.equals("14"))
		{
			imgadvertiserlistcampall.setVisibility(View.VISIBLE);
			//this code is use for set spinner listener
			try{
				spinnershowcamptrans.setOnItemSelectedListener(FilterCampaignTransaction.this);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			try {
				new GetAdvertiserList(clientidfromfbfrag).execute(clientidfromfbfrag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			imgadvertiserlistcampall.setVisibility(View.GONE);
		}
		
		//this code is use to get day month and year
		cal = Calendar.getInstance();
		day   = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year  = cal.get(Calendar.YEAR);	
		//this code is use for from date on click
		frmdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through onCreateDialog, whose returned dialog reports to datePickerListener
				// and fills the from-date field.
				showDialog(0);
			}
		});	
		//this code is use to get day month and year
		final Calendar c = Calendar.getInstance(); 
		int mYear = c.get(Calendar.YEAR); 
		int mMonth = c.get(Calendar.MONTH); 
		int mDay = c.get(Calendar.DAY_OF_MONTH); 
		// Opens on today's date. Because this activity is the listener, picks land in onDateSet
		// and fill the to-date field.
		dialog = new DatePickerDialog(this, this, mYear, mMonth, mDay);
		//this code is use for to date on click
		edttodate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// todate must be "year-month-day". The month is lowered by one because
					// DatePicker months start at 0, so "…-3-…" opens on the third month. This uses
					// the todate passed in, not the text currently in the field. If parsing fails,
					// the dialog keeps its current date.
					String[] date = todate.split("-"); // split the date
	                int splityear = Integer.parseInt(date[0]); // get the year
	                int splitmonth = Integer.parseInt(date[1]) - 1; // get the month of current date and months start from 0
	                int splitday = Integer.parseInt(date[2]); // get the day ;
	                dialog.updateDate(splityear, splitmonth, splitday);
				} catch (Exception e) {
					e.printStackTrace();
				}				
                dialog.show(); // show the dialog 
			}
		});	
		//this code shows the period options and sets the images on click
		imgbtranstype.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgbtranstype.setImageResource(R.drawable.period);
				imgbtnperiodvals.setImageResource(R.drawable.transtypew);
				linfilterperiodfiltcamptrans.setVisibility(View.VISIBLE);
				radgrptranstype.setVisibility(View.GONE);
				if(groupid.equals("14"))
				{
					imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
					spinnershowcamptrans.setVisibility(View.GONE);
				}else if(groupid.equals("1") || groupid.equals("9"))
				{
					imgclientanamecamptrans.setImageResource(R.drawable.clientw);
					linshowclientsearchcamptrans.setVisibility(View.GONE);
				}			
			}
		});
	
		//this code is use for set listener 
		imgclientanamecamptrans.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//this code is for change the image
				imgbtranstype.setImageResource(R.drawable.periodw);
				imgbtnperiodvals.setImageResource(R.drawable.transtypew);
				imgclientanamecamptrans.setImageResource(R.drawable.clientg);
				linshowclientsearchcamptrans.setVisibility(View.VISIBLE);
				linfilterperiodfiltcamptrans.setVisibility(View.GONE);
				radgrptranstype.setVisibility(View.GONE);
				if(groupid.equals("14"))
				{
					imgadvertiserlistcampall.setImageResource(R.drawable.advertiserw);
					spinnershowcamptrans.setVisibility(View.GONE);
				}
			}
		});
		//this code loads the client list for the ListView while searching
		searchViewcamptrans.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		        @Override
		        public boolean onQueryTextSubmit(String query) {
		                return false;
		        }
		        @Override
		        public boolean onQueryTextChange(String newText) {
		            try {
		            	// Every change that leaves three or more characters starts a new fetch.
		            	// adapter is null until the first GetClientList finishes. Until then
		            	// getFilter throws, and the exception is caught after the fetch has
		            	// already started.
		            	if(searchViewcamptrans.getQuery().length() >2 ){
		                new GetClientList(searchViewcamptrans.getQuery().toString()).execute();
		                adapter.getFilter().filter(newText);
		            	}
					} catch (Exception e) {
						e.printStackTrace();
					}
		            return false;
		        }
		});
		//this code is use for  set OnItemClick listener
		listViewcamptrans.setOnItemClickListener(new OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                String searchString = (String)parent.getItemAtPosition(position);
		                searchViewcamptrans.setQuery(searchString, false);
		                try {
		                	// this code is use to get selectedclientid
		                	    clientidsel = clientidarray.get(position).toString();
						} catch (Exception e) {
							e.printStackTrace();
						}
		        }
		});
		
		//this code is use to call next page We have APply button call Rescreen Camp transaction report  on the click event
		imgfilterapply = (Button)findViewById(R.id.imgfilterapplyfiltcamptrans);
		imgfilterapply.setOnClickListener(new OnClickListener() {
			@Override  
			public void onClick(View v) {
			     if(groupid.equals("14"))
			     {
					// The placeholder must stay the same string literal that GetAdvertiserList
					// adds, because this test compares references with ==, not contents. The toast
					// shows only when all three are unset: no type, a missing date, and no
					// advertiser (or no advertiser list). Any one of them being set is enough to go on.
					if(radgrptranstype.getCheckedRadioButtonId() == -1 && ((frmdate.getText().length()==0) || (edttodate.getText().length()==0)) && (spinnershowcamptrans.getSelectedItem() == null || spinnershowcamptrans.getSelectedItem() == "Please Select ..." )) {
						Toast.makeText(getApplicationContext(), "Please Select filter", Toast.LENGTH_LONG).show();
					}else {
						//this code is use when user is coming from different page and select spinner value to pass that perticular value goto screens
						if(groupid.equals("14")) {
							if(spinnershowcamptrans.getSelectedItem() == null || spinnershowcamptrans.getSelectedItem().toString().equals("Please Select ..."))
							{
							   returnkey = "";
							}
					    }
						try {
							Intent i = new Intent(FilterCampaignTransaction.this,ResFilterCampTransaction.class);
							// Repeated addFlags calls are OR'd together, so the intent ends up
							// with NEW_TASK | CLEAR_TOP. The duplicates add nothing.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("fullname", fullname);
							i.putExtra("tokenid", tokenvalue);
							i.putExtra("statusvaluefiltered", passstatus);
							i.putExtra("fromdate",frmdate.getText().toString().trim());
							i.putExtra("todate",edttodate.getText().toString().trim());
							i.putExtra("email",email);
							i.putExtra("groupid", groupid);
							i.putExtra("clientid", clientidfromfbfrag);
							//this code is use to pass spinner selected value on goto next page
							i.putExtra("spinnerselected", returnkey);
							startActivity(i);			  
						} catch (Exception e) {
							e.printStackTrace();
						}	 
					}
				} else if(radgrptranstype.getCheckedRadioButtonId() == -1 && ((frmdate.getText().length()==0) || (edttodate.getText().length()==0)) && (searchViewcamptrans.getQuery().length() == 0)) {
					Toast.makeText(getApplicationContext(), "Please Select filter", Toast.LENGTH_LONG).show();
				} else {
					//this code is use when user is coming from different page and select spinner value to pass that perticular value goto screens
					if(groupid.equals("14")) {
						if(spinnershowcamptrans.getSelectedItem().toString().equals("Please Select ..."))
						{
						   returnkey = "";
						}
				    }
					try {
						//this code is use for filterscreen to new screen we clearing and adding flags
						System.out.println("new screen...");
						// On this path spinnerselected carries the client id picked from the
						// search list, or "" if none was picked. This overwrites any earlier
						// returnkey.
						returnkey = clientidsel.toString();
						Intent i = new Intent(FilterCampaignTransaction.this,AdminResFiltCampTrans.class);
					    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    i.putExtra("fullname", fullname);
					    i.putExtra("tokenid", tokenvalue);
					    i.putExtra("statusvaluefiltered", passstatus);
						i.putExtra("fromdate",frmdate.getText().toString().trim());
						i.putExtra("todate",edttodate.getText().toString().trim());
						i.putExtra("email",email);
						i.putExtra("groupid", groupid);
						i.putExtra("clientid", clientidfromfbfrag);
						//this code is use to pass spinner selected value on goto next page
						i.putExtra("spinnerselected", returnkey);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}	 
				}
		}
	});
		//this code is use for clear filter
		btnclearfilter = (Button)findViewById(R.id.btnclearfilterfiltcamptrans);
	    btnclearfilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radgrptranstype.clearCheck();   
				passstatus = "";
			    frmdate.setText("");
				edttodate.setText("");
				// Index 0 is the placeholder, so this resets returnkey through onItemSelected once
				// the spinner reports the change. It works only when the advertiser list loaded.
				spinnershowcamptrans.setSelection(0);
				searchViewcamptrans.setQuery("", false);
				clintarr.clear();
				if(adapter != null) adapter.notifyDataSetChanged();
				clientidarray.clear();
				clientidsel = "";
			}
		}); 
		//this code is use for account img on click and move to next page
	    imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccountfiltcamptrans);
		imgbtnaccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//this code is use for calling token value on account click
				Dashboard dd = new Dashboard();
				String accmgremailstr = dd.getAccmgremailstr();
				System.out.println("account manager : "+accmgremailstr);
				Intent accountinfo = new Intent(getApplicationContext(),AccountInfo.class);
				accountinfo.putExtra("tokenid",tokenvalue);
				accountinfo.putExtra("fullname",fullname);
				accountinfo.putExtra("email",email);
				startActivity(accountinfo);

			}
		});
		//this code is use for home img on click and move to next page
		imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhomefiltcamptrans);
		imgbtnhome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//this code is use for calling token value on home click
				Intent intent=new Intent(FilterCampaignTransaction.this,Dashboard.class);
			      intent.putExtra("tokenid",tokenvalue);
			      intent.putExtra("fullname",fullname);
				  startActivity(intent);	
			}
		});
		//this code is used for open help and support on click
		imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupportfiltcamptrans);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				   String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
			}
		});
		//this code is used for notification image click
		imgbtnnotification =(ImageButton)findViewById(R.id.imgbtnnotificationfiltcamptrans);
		imgbtnnotification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intentnottifications = new Intent(FilterCampaignTransaction.this,Notifications.class);
				 intentnottifications.putExtra("tokenid",tokenvalue);
	             startActivity(intentnottifications);
			}
		});
	    imgbtnbackbtn = (ImageButton)findViewById(R.id.imgbtnbackbtnfiltcamptrans);
	    imgbtnbackbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    finish();
			}
		});
	}
	//this code is use for radiobutton on click
	public void onRadioButtonClicked(View view) {
		 //this code sets the status for the selected transaction type
	    boolean checked = ((RadioButton) view).isChecked();
	    // Only the assignment sits under each if; the break runs either way, so no case falls
	    // through. Unchecking a button does not clear passstatus.
	    switch(view.getId()) {
		    case R.id.radio_transtypecreditnotefiltcamptrans:
		        if (checked)
		        	passstatus="5";
		        	break;
		    case R.id.radio_transtypedebitnotefiltcamptrans:
		        if (checked) 
		        	passstatus="6";
		        	break;
	    }
	}
	//AsyncTask that loads the advertiser list for the spinner
	private class GetAdvertiserList extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String loadStatus = "0";
		public GetAdvertiserList(String clientid) {
			uniquetokenidclass= new String(clientid);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//this code is use for showing progress bar
			progressDialog = ProgressDialog.show(FilterCampaignTransaction.this, null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			String mgrid = params[0].toString();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("https://api.adplatform.example/ip/active/client/list?MgrId="+mgrid);
			httpget.setHeader("User-Agent", System.getProperty("http.agent"));  
			httpget.setHeader("tokenId",tokenvalue);
			httpget.setHeader("Content-Type", "application/json");
			try {
				HttpResponse response = httpClient.execute(httpget);
				int responseCode = response.getStatusLine().getStatusCode();
				// Any other status leaves both lists as they were. onPostExecute still builds the
				// spinner adapter from them.
				if (responseCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader readerbr = new BufferedReader(new InputStreamReader(is));
					String line = "";
					StringBuilder sb = new StringBuilder();
					ArrayList<String> reportArray = new ArrayList<String>();
					while ((line = readerbr.readLine()) != null) {
						reportArray.add(line);
						sb.append(line);
					}
					is.close();
					System.out.println(sb);
					JSONArray jsonarray = new JSONArray(sb.toString());
					// The placeholder is added first so it sits at index 0. Clear filter's
					// setSelection(0) and the checks in onItemSelected and Apply rely on that. On
					// a non-200 reply nothing is added, not even the placeholder.
					advertisername.add("Please Select ...");
					for(int i = 0 ; i < jsonarray.length(); i++){
						JSONObject jsonobj = jsonarray.getJSONObject(i);

						String id = jsonobj.optString("id");
						String name = jsonobj.optString("name");
						advertisername.add(name);
						// Ids map to names here, and the reverse lookup scans by name. If two
						// advertisers share a name, getKeyFromValue returns whichever id HashMap
						// iterates first.
						advertidname.put(id,name);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return loadStatus;
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (this.isCancelled()) {
			}
			try {
				ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(FilterCampaignTransaction.this, android.R.layout.simple_spinner_item, advertisername);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				//this code is use for setting spinner to assign values 
				spinnershowcamptrans.setAdapter(dataAdapter);
				//this code is use for setting spinner values selected
				 System.out.println("returnkey above: "+returnkey);
			     // returnkey is an advertiser id passed in from the previous screen. If that id is
			     // not in advertidname, get returns null and toString throws. The exception is
			     // caught and the spinner stays on the placeholder.
			     if(returnkey != null && !returnkey.equals("")) {	
			    	System.out.println("returnkey : "+returnkey);
			    	//this code is use to get value from key
			    	String value = advertidname.get(returnkey).toString();
			    	//this code is use for set value in to the spinner
			    	spinnershowcamptrans.setSelection(advertisername.indexOf(value.toString()));
			 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.filter_campaign_transaction, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}
	/**
	 * monthOfYear is 0-based, so 0 is written as 1. Month and day are not zero-padded: month 2,
	 * day 5 gives "year-3-5". The split logic above reads this same format back.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		//this code is use to set selected date view from date picker dialog
		edttodate.setText(new StringBuilder()
		.append(year)	
		.append("-")
		.append(monthOfYear+1)	
		.append("-")
		.append(dayOfMonth));
	}
	/**
	 * Activity-managed dialogs are created once for id 0 and reused, so fromdate is parsed only on
	 * the first open. The updateDate call changes the to-date dialog, not the one returned here.
	 * On any parse failure, such as "" or a missing part, the picker opens on today's date taken
	 * from cal.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		int splityear;
        int splitmonth;
        int splitday;
        try {
        	String[] date = fromdate.split("-"); // split the date
            splityear = Integer.parseInt(date[0]); // get the year
            splitmonth = Integer.parseInt(date[1]) - 1; // get the month of current date and months start from 0
            splitday = Integer.parseInt(date[2]); // get the day ;
    		dialog.updateDate(splityear, splitmonth, splitday);
		} catch (Exception e) {
			 splityear = year;
	         splitmonth = month;
	         splitday = day;
			e.printStackTrace();
		}
    	return new DatePickerDialog(this, datePickerListener, splityear, splitmonth,splitday); 
	}
	//this code is use to date picker listener
	private DatePickerDialog.OnDateSetListener datePickerListener  = new DatePickerDialog.OnDateSetListener() { 
	      public void onDateSet(DatePicker view, int selectedYear,  
	      int selectedMonth, int selectedDay) { 
	          //this code is use to show value in the edittext with datepicking   
	          frmdate.setText(new StringBuilder()  
	         .append(selectedYear).append("-").append(selectedMonth + 1)  
	         .append("-").append(selectedDay));  
	        }    	 
	      };	 
	//this code is use for when no item is selected
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
  	//this code is use for when no item is selected
	public void onNothingSelected(AdapterViewCompat<?> parent) {}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		String item = parent.getItemAtPosition(position).toString();
		//this code is use to get key from value
		try {
			if(item.equals("Please Select ..."))
			{
				returnkey = "";
			}else
			{
		    	// getKeyFromValue returns null for a name it does not find. toString then throws
		    	// and returnkey keeps its previous value.
		    	returnkey = getKeyFromValue(advertidname, item).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);     
	}
	//get Key From Value
	public static Object getKeyFromValue(Map hm, Object value){
        for(Object o : hm.keySet()){
          if(hm.get(o).equals(value)) {
            return o;
          }
        }
        return null;
      }	
	//Select a particular value on the spinner
	private void selectValue(Spinner spinner, Object value){
	    for(int i = 0; i < spinner.getCount(); i++){
	        if(spinner.getItemAtPosition(i).equals(value)){
	            spinner.setSelection(i);
	            break;
	        }
	    }
	}		
	//AsyncTask that searches the client list
	private class GetClientList  extends AsyncTask<String, Void, String> {
		ProgressDialog progressdialogue;
		String searchtext;
		public GetClientList(String searchtextval){
			searchtext = searchtextval;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//this code is use for showing progress bar
			progressdialogue = ProgressDialog.show(FilterCampaignTransaction.this, null, null, true);
			progressdialogue.setContentView(R.layout.progressbaractivity);
			progressdialogue.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressdialogue.setCancelable(false);
			progressdialogue.show();
		}
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection urlconnection = null;
			try {
				// A fresh clintarr is filled for every request, for onPostExecute to show; the list
				// on screen is left alone. clientidarray is emptied only when the reply is 200.
				// Positions match only after a successful reply.
				clintarr = new ArrayList<String>();
				// The search text is URL-encoded so spaces and symbols survive in the query
				// string.
				URL url = new URL("https://api.adplatform.example/ip/active/client/list?searchTest="+Uri.encode(searchtext.toString()));
				System.out.println("url : " +url);
				urlconnection = (HttpURLConnection) url.openConnection();
				urlconnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
				urlconnection.setRequestProperty("accept","application/json");
				urlconnection.setRequestProperty("tokenId",tokenvalue);
				urlconnection.connect();
				if(urlconnection.getResponseCode() == 200){
					clientidarray.clear();
					BufferedReader br = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while((line = br.readLine())!= null){
						sb.append(line + "\n");
					}
					br.close();
					JSONArray jsonarray = new JSONArray(sb.toString());
					for(int i = 0 ; i < jsonarray.length(); i++){
						JSONObject jsonobj = jsonarray.getJSONObject(i);
						String clientid = jsonobj.getString("id");
						clientidarray.add(clientid);
						String clintname = jsonobj.getString("name");
						// A name "abc" with id "42" is shown as "abc - (42)". The id stays
						// visible, so same-named clients can be told apart.
						String clintdata = clintname + " - ("+clientid+")";
						System.out.println("client data : "+clintdata);
						clintarr.add(clintdata);
					}
				}   
			} catch (Exception e){
				e.printStackTrace();
			}finally {
				urlconnection.disconnect();
			}  
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			progressdialogue.dismiss();
			if (this.isCancelled()) {
	        }
			try {
				// A new adapter is built over the clintarr this search filled. The search filter and
				// list clicks use the latest one.
				adapter = new ArrayAdapter<String>(FilterCampaignTransaction.this,android.R.layout.simple_list_item_1, clintarr);
				listViewcamptrans.setAdapter(adapter); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
