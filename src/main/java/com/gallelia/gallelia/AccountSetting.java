/*
 * Android screen that loads the signed-in user's account profile from a REST service, shows it in
 * an editable form and posts the edited form back. onCreate reads the token from the intent and
 * starts GetBasicInfo. That task runs four loaders on a background thread, which fill the
 * activity's string fields and its id/name lists and maps, then copies them into the views and
 * preselects spinner entries. Choosing a country starts GetStateInfo, which loads that country's
 * states. The update button runs UpdateAllInfo, which turns each spinner's shown name back into an
 * id through the same maps, so an update only works after the loaders have filled them.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSetting extends Activity {
	EditText edtaccfirstname,edtacclastname,edtcorporatewebsite,edtphonenumber,edtMessangertext,edtAddress,edtCity,edtzipenter,edtaccmgr,edtbusinessmgr,edtusernamevals,edtuserpwd;
	Spinner spinphonenumber,spinmessanger,spincountrydata,spinstatedata;
	Button imgbtnupate;
	ImageButton imgbtnaccount,imgbtnhome,imgbtnnotification,imgbtnhelpnsupport,imgbtnbackbtn;
	/**
	 * Profile values copied from the basic information response by loadBasicInfo; each stays null
	 * if the request fails before reaching its key, and onPostExecute writes them into the views
	 * as they are.
	 */
	String tokenvalue,fullname,email,firstname,lastname,corporatewebsite,Phoneno,address,city,zippin,accountmanager,businessmanager,username,password,msgrmailid,msgerid,countryid,state;
	/**
	 * countrylist holds display names sorted alphabetically, while entryid keeps response order,
	 * so their indices do not line up; CountryMap (id to name) is the only link between a shown
	 * name and its id. MessangerName keeps server order, so a 1-based messenger id can index it.
	 */
	ArrayList<String> countrylist=new ArrayList<>(),entryid=new ArrayList<>(),MessangerName=new ArrayList<>(),entryidmesssanger=new ArrayList<>();
	HashMap<String, String> MessangerMap=new HashMap<String, String>(),CountryMap=new HashMap<String,String>();
    /**
     * phonecodes keeps the server order so that the saved 1-based phone code id can index it;
     * phoncecodemap maps each entry id to its code for the reverse lookup on update.
     */
    ArrayList<String> phonecodes=new ArrayList<>();
    HashMap<String, String> phoncecodemap=new HashMap<String, String>();
    /**
     * entry_id of the account from the basic information call, posted back unchanged by
     * updatealldata; stays 0 if that call failed.
     */
    int mainentryval;
    InputStream is;
    String isval;
    /**
     * uniquetokenidclass is overwritten by the constructor of every task started here. phonecode
     * "0" means no phone code is preselected, and businessmgrvals "0" is what gets posted as
     * businessDevelopement when basic information never loaded.
     */
    String uniquetokenidclass="",phonecode="0",businessmgrvals="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws when
		// the content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_account_setting);
		edtaccfirstname=(EditText)findViewById(R.id.edtaccfirstname);
		edtacclastname=(EditText)findViewById(R.id.edtacclastname);
		edtcorporatewebsite=(EditText)findViewById(R.id.edtcorporatewebsite);
		spinphonenumber=(Spinner)findViewById(R.id.spinphonenumber);
		edtphonenumber=(EditText)findViewById(R.id.edtphonenumber);
		spinmessanger=(Spinner)findViewById(R.id.spinmessanger);
		edtMessangertext=(EditText)findViewById(R.id.edtMessangertext);
		edtAddress=(EditText)findViewById(R.id.edtAddress);
		spincountrydata=(Spinner)findViewById(R.id.spincountrydata);
		spinstatedata=(Spinner)findViewById(R.id.spinstatedata);
		edtCity=(EditText)findViewById(R.id.edtCity);
		edtzipenter=(EditText)findViewById(R.id.edtzipenter);
		edtaccmgr=(EditText)findViewById(R.id.edtaccmgr);
		edtbusinessmgr=(EditText)findViewById(R.id.edtbusinessmgr);
		edtusernamevals=(EditText)findViewById(R.id.edtusernamevals);
		edtuserpwd=(EditText)findViewById(R.id.edtuserpwd);
		imgbtnupate=(Button)findViewById(R.id.imgbtnupate);
		TextView txtaccfirstname=(TextView)findViewById(R.id.txtaccfirstname);
		String customColorText = getResources().getString(R.string.txtaccfirstname);
		// The label text is a string resource holding HTML markup, so it is rendered with
		// Html.fromHtml rather than set as plain text.
		txtaccfirstname.setText(Html.fromHtml(customColorText));
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle or a missing fullname or email extra throws here and is only
		// printed; tokenvalue is assigned first, so it keeps its value even when a later extra is
		// absent.
		try {
			if(bundle.getString("tokenid")!=null){
				tokenvalue= bundle.getString("tokenid");
				fullname=bundle.getString("fullname").toString();
				email=bundle.getString("email").toString();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// The loading task starts before the listeners below are attached, but its
			// onPostExecute runs on the main thread after onCreate returns, so every view and
			// listener exists by the time the form is filled.
			new GetBasicInfo("").execute("");
		} catch (Exception e3) {
			
		}
		// Setting the country adapter and selection in GetBasicInfo.onPostExecute produces a
		// selection callback, so this listener is also what loads the first state list; each later
		// choice reloads states.
		spincountrydata.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				try {
					String text = spincountrydata.getSelectedItem().toString();
					Object foundcountryid=null;
					// Falls back to country id "1" when the shown name has no entry in CountryMap,
					// for example when the country list failed to load.
					String selectedcountryid = "1";
					// reverse lookup of the country id by its displayed name
					for (HashMap.Entry<String, String> e : CountryMap.entrySet()) {
						// If two ids share the same name, the one seen last in HashMap iteration
						// order wins, and that order is unspecified.
						if(e.getValue().equals(text)) {
							 foundcountryid = e.getKey();
		                    System.out.println("Value finds : "+foundcountryid);
						}
					}
					if(foundcountryid!=null)
					{
						selectedcountryid=foundcountryid.toString();
					}
					// For a selected name that maps back to id "44", both the task constructor and
					// doInBackground receive "44".
					new GetStateInfo(selectedcountryid).execute(selectedcountryid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
		});
		imgbtnupate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only first and last name are required here; every other field is sent as typed,
				// and the id conversions in updatealldata decide whether the request is actually
				// made.
				if(edtaccfirstname.getText().length()!=0&&edtacclastname.getText().length()!=0)
				{
					new UpdateAllInfo("").execute("");
				}
				else
				{
					System.out.println(edtaccfirstname.getText().toString()+" "+edtacclastname.getText().toString()+" "+edtcorporatewebsite.getText().toString()+" "+edtphonenumber.getText().toString()+" "+edtMessangertext.getText().toString()+" "+edtMessangertext.getText().toString());
					Toast.makeText(getApplicationContext(), "please fill all details ..!!", Toast.LENGTH_LONG).show();
				}
			}
		});
		imgbtnaccount=(ImageButton)findViewById(R.id.imgbtnaccount);
		 imgbtnaccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whatever activity started it.
				finish();
			}
		});
		 imgbtnhome=(ImageButton)findViewById(R.id.imgbtnhome);
		 imgbtnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dashboard receives the token and full name but not the email.
				Intent intent=new Intent(AccountSetting.this, Dashboard.class);
				intent.putExtra("tokenid",tokenvalue);
				intent.putExtra("fullname",fullname);
				startActivity(intent);
			}
		});
		 imgbtnhelpnsupport=(ImageButton)findViewById(R.id.imgbtnhelpnsupport);
		 imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://support.adplatform.example/index.php?/Tickets/Submit";  
				// ACTION_VIEW with an https URI hands the support page to whichever browser
				// handles it.
				Intent i = new Intent(Intent.ACTION_VIEW);  
				i.setData(Uri.parse(url));  
				startActivity(i);
			}
		});
		 imgbtnnotification=(ImageButton)findViewById(R.id.imgbtnnotification);
		 imgbtnnotification.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
				    Intent intentnottifications=new Intent(AccountSetting.this, Notifications.class);
					// The notifications screen receives only the token.
					intentnottifications.putExtra("tokenid",tokenvalue);
					startActivity(intentnottifications);
				}
			});
		 imgbtnbackbtn=(ImageButton)findViewById(R.id.imgbtnbackbtn);
		 imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}
	/**
	 * Background loader for the whole form: runs the four loaders in order, then fills the views
	 * and selects the saved phone code, messenger and country on the main thread.
	 */
	private class GetBasicInfo extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String loadStatus="0";
		/**
		 * The argument is only stored in the shared activity field; doInBackground ignores it.
		 */
		public GetBasicInfo(String uniqueToken) {
			uniquetokenidclass = uniqueToken;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() with null title and message creates the dialog, setContentView swaps in the
			// custom progress layout, and the transparent background leaves only that layout
			// visible; it is not cancelable, so it stays until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(AccountSetting.this, null, null,true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// All four loaders write activity fields from this background thread; AsyncTask
				// runs onPostExecute only after doInBackground returns, which is what lets the
				// main thread read those fields there.
				loadBasicInfo();
				loadCountryData();
				loadMassangers();
				loadPhoneCode();
				// The loaders catch their own exceptions, so loadStatus becomes "1" whenever they
				// return, even if a request failed. The views are then filled with whatever was
				// loaded, which may be null values or empty lists.
				loadStatus="1";
				} catch (Exception e) {
				e.printStackTrace();
			}
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before any view work, so a failure below cannot leave it on
			// screen.
			progressDialog.dismiss();
			isCancelled();
			try {
				if(loadStatus.equals("1"))
				{
           			// TextView.setText with a null value shows an empty field, so a failed basic
           			// information load leaves these fields blank.
           			edtaccfirstname.setText(firstname);
           			edtacclastname.setText(lastname);
           			edtcorporatewebsite.setText(corporatewebsite);
           			edtphonenumber.setText(Phoneno);
           			edtMessangertext.setText(msgrmailid);
           			edtAddress.setText(address);
           			edtCity.setText(city);
           			edtzipenter.setText(zippin);
           			// Null or empty manager names show the placeholder text instead of a blank
           			// field.
           			if(accountmanager==null||accountmanager.length()==0||accountmanager.equals(""))
           			{
           				edtaccmgr.setText("Yet to be assigned");
           			}
           			else
           			{
           				edtaccmgr.setText(accountmanager);
           			}
           			if(businessmanager==null||businessmanager.length()==0||businessmanager.equals(""))
           			{
           				edtbusinessmgr.setText("Yet to be assigned");
           			}
           			else
           			{
           				edtbusinessmgr.setText(businessmanager);
           			}
           			edtusernamevals.setText(username);
           			ArrayAdapter<String> Phonelist = new ArrayAdapter<String>(AccountSetting.this, android.R.layout.simple_spinner_item,phonecodes);
                    Phonelist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinphonenumber.setAdapter(Phonelist);
                    try {
						// phonecode is a 1-based position in the server-ordered phonecodes list:
						// "3" selects phonecodes.get(2). A null, non-numeric or out-of-range value
						// throws and is only printed, leaving the first entry selected; "0" skips
						// the selection.
						int phonevaule=Integer.parseInt(phonecode.toString().trim());
						if(phonevaule!=0)
						{
						String setvals=phonecodes.get(phonevaule-1);
							ArrayAdapter myAdapter = (ArrayAdapter) spinphonenumber.getAdapter();
							int spinnerPosition = myAdapter.getPosition(setvals);
							spinphonenumber.setSelection(spinnerPosition);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
           		 ArrayAdapter<String> Messangerlist = new ArrayAdapter<String>(AccountSetting.this, android.R.layout.simple_spinner_item,MessangerName);
                 Messangerlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                 spinmessanger.setAdapter(Messangerlist);
                 try {
						// Same scheme for messengers: msgerid "2" selects MessangerName.get(1),
						// the second messenger in server order.
						int messangervalue=Integer.parseInt(msgerid.toString().trim());
						if(messangervalue!=0)
						{
						String setvals=MessangerName.get(messangervalue-1);
							ArrayAdapter myAdapter = (ArrayAdapter) spinmessanger.getAdapter();
							int spinnerPosition = myAdapter.getPosition(setvals);
							spinmessanger.setSelection(spinnerPosition);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                 ArrayAdapter<String> countrylistspinner = new ArrayAdapter<String>(AccountSetting.this, android.R.layout.simple_spinner_item, countrylist);
                 countrylistspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                 spincountrydata.setAdapter(countrylistspinner);
                 try {
						// The country id cannot index the sorted countrylist, so it is turned into
						// a name through CountryMap and the name is located in the list; for id
						// "7" mapped to "Chile", the spinner moves to wherever "Chile" sorted.
						int countryvalue=Integer.parseInt(countryid.toString().trim());
						String comparevals=String.valueOf(countryvalue);
						String valcountry = null;
						if(countryvalue!=0)
						{
							for (HashMap.Entry<String, String> e : CountryMap.entrySet()) {
								if(e.getKey().equals(comparevals)){
									 valcountry = e.getValue();
				                    System.out.println("Value finds : "+valcountry);
								}
				            }
							 // An id missing from CountryMap leaves valcountry null, so indexof
							 // stays 0 and the alphabetically first country is chosen; an empty
							 // list throws at get(0) and is only printed.
							 int indexof=0;
								if(countrylist.contains(valcountry)){
									indexof = countrylist.indexOf(valcountry);
								}
							String valueget=countrylist.get(indexof);
							ArrayAdapter myAdapter = (ArrayAdapter) spincountrydata.getAdapter();
							int spinnerPosition = myAdapter.getPosition(valueget);
							// This selection fires the country listener, which starts GetStateInfo
							// for the chosen country.
							spincountrydata.setSelection(spinnerPosition);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the screen's options menu; returning true makes it shown.
		getMenuInflater().inflate(R.menu.account_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// The settings item is consumed without doing anything; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@SuppressLint("NewApi")
	public void loadCountryData() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet("https://api.adplatform.example/ip/country/list");
		// The User-Agent is the platform's default HTTP agent string from the http.agent system
		// property.
		get.setHeader("User-Agent", System.getProperty("http.agent"));
		get.setHeader("tokenId", tokenvalue);
		get.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = client.execute(get);
			int responseCode = response.getStatusLine().getStatusCode();
			// Only status 200 is parsed; any other status leaves the lists as they were, with no
			// error reported.
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// The body is read line by line and joined without line breaks, which JSON parsing
				// does not need.
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				while ((line = bR.readLine()) != null) {
					responseStrBuilder.append(line);
				}
				is.close();
				JSONArray result = new JSONArray(responseStrBuilder.toString());
				System.out.println(result);
				System.out.println(result);
				for (int i = 0; i < result.length(); i++) {
					org.json.JSONObject jsonObject = result.getJSONObject(i);
					// The body must be a JSON array of objects; optString returns an empty string
					// for a missing name or id, so such an entry is stored with "" rather than
					// skipped.
					String countryname= jsonObject.optString("name").toString();
					String entryidval= jsonObject.optString("id").toString();
					countrylist.add(countryname);
					entryid.add(entryidval);
					CountryMap.put(entryidval, countryname);
				}
				// Only the display list is sorted; the spinner shows sorted names, and ids are
				// recovered through CountryMap.
				Collections.sort(countrylist);
				System.out.println("Country List : "+countrylist);
				System.out.println("Entry Id : "+entryid);
				System.out.println("CountryMap : "+CountryMap);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * Fetches the account's profile as a JSON object and copies its fields into the activity's
	 * strings. getString throws when a key is absent, so fields before the missing key are set and
	 * the rest keep their previous values.
	 */
	public void loadBasicInfo() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet("https://api.adplatform.example/ip/basicinformation");
		get.setHeader("User-Agent", System.getProperty("http.agent"));
		get.setHeader("tokenId", tokenvalue);
		get.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = client.execute(get);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				while ((line = bR.readLine()) != null) {
					responseStrBuilder.append(line);
				}
				is.close();
				JSONObject result = new JSONObject(responseStrBuilder.toString());
				System.out.println(result);
				// entry_id must parse as an int; otherwise NumberFormatException stops the method
				// before any profile field is assigned.
				mainentryval=Integer.parseInt(result.getString("entry_id"));
				 firstname=result.getString("first_name");
				 lastname=result.getString("last_name");
				 corporatewebsite= result.getString("website_name");
				 phonecode=result.getString("phoneCode");
				 Phoneno=result.getString("contact_number");
				 msgerid=result.getString("messanger_id");
				 msgrmailid=result.getString("messanger_user_id");
				 address=result.getString("address");
				 countryid=result.getString("country_id");
				 state=result.getString("state_id");
				 city=result.getString("city");
				 zippin=result.getString("pincode");
				 accountmanager=result.getString("accountManagerName");
				 businessmanager=result.getString("businessManagerName");
				 // The businessDevelopement value is kept only so updatealldata can send it back
				 // as an int.
				 businessmgrvals=result.getString("businessDevelopement");
				 username=result.getString("username");
				System.out.println("fname : "+firstname+"\nlname : "+lastname+"\nCorpweb : "+corporatewebsite+"\nphonecode : "+phonecode+"\nphoneno : "+Phoneno+"\nmggrid : "+msgerid+"\nmailid : "+msgrmailid+"\naddress : "+address+"\nCountryid : "+countryid+"\nstate : "+state+"\ncity : "+city+"\nzip : "+zippin+"\naccputmanagername : "+accountmanager+"\nbusinessmanager : "+businessmanager+"\n usnername : "+username);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * Loads the messenger types with a POST that has no body. MessangerName is left in server
	 * order, because GetBasicInfo indexes it with the saved messenger id minus one.
	 */
	public void loadMassangers() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://api.adplatform.example/ip/messengerlist");
		post.setHeader("User-Agent", System.getProperty("http.agent"));
		post.setHeader("tokenId", tokenvalue);
		post.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = client.execute(post);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				while ((line = bR.readLine()) != null) {
					responseStrBuilder.append(line);
				}
				is.close();
				JSONArray result = new JSONArray(responseStrBuilder.toString());
				System.out.println(result);
				System.out.println(result);
				for (int i = 0; i < result.length(); i++) {
					org.json.JSONObject jsonObject = result.getJSONObject(i);
					String entryid=jsonObject.optString("entry_id").toString();
					String messangername=jsonObject.optString("messengerName").toString();
					entryidmesssanger.add(entryid);
					MessangerName.add(messangername);
					// entry_id to name, used by updatealldata to turn the selected messenger back
					// into its id.
					MessangerMap.put(entryid, messangername);
				}
				System.out.println("Entry ID : "+entryidmesssanger+"MessangeName"+MessangerName);
				System.out.println("Country Map"+MessangerMap);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * Loads the phone codes with a POST that has no body. The list is deliberately left unsorted,
	 * since the saved phone code id is used as a 1-based position in it.
	 */
	public void loadPhoneCode() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://api.adplatform.example/ip/phonecode");
		post.setHeader("User-Agent", System.getProperty("http.agent"));
		post.setHeader("tokenId", tokenvalue);
		post.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = client.execute(post);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				while ((line = bR.readLine()) != null) {
					responseStrBuilder.append(line);
				}
				is.close();
				JSONArray result = new JSONArray(responseStrBuilder.toString());
				System.out.println(result);
				System.out.println(result);
				for (int i = 0; i < result.length(); i++) {
					org.json.JSONObject jsonObject = result.getJSONObject(i);
					String phonecode=jsonObject.optString("phoneCode").toString();
					String entrirs=jsonObject.optString("entry_id").toString();
					phonecodes.add(phonecode);
					// If two entries carry the same code, the spinner shows it twice and the
					// update maps it to whichever entry id HashMap iteration finds last.
					phoncecodemap.put(entrirs,phonecode);
				}
				System.out.println("Phonecode "+phonecodes);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * Loads the states of one country in the background, then rebuilds the state spinner and
	 * reapplies the saved state id.
	 */
	private class GetStateInfo extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String loadStatus="0";
		/**
		 * The country code is only stored in the shared activity field; the code actually used
		 * arrives as params[0].
		 */
		public GetStateInfo(String countrycode) {
			uniquetokenidclass = countrycode;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AccountSetting.this, null, null,true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The country id passed to execute(), as resolved by the country spinner listener.
			String countryvals = params[0];
			try {
				loadStateList(countryvals);
				loadStatus="1";
				} catch (Exception e) {
				e.printStackTrace();
			}
			return loadStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(isCancelled())
			{
				
			}
			// statename was replaced by loadStateList, so a new adapter is needed to show the new
			// country's states.
			ArrayAdapter<String> statelistspinner = new ArrayAdapter<String>(AccountSetting.this, android.R.layout.simple_spinner_item,statename);
            statelistspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinstatedata.setAdapter(statelistspinner);
            try {
				// The state id from basic information is applied again after every state load.
				// When the loaded country has no state with that id, valstate stays null and the
				// first state alphabetically is selected. An empty list throws at get(0) and is
				// only logged.
				int statevalue=Integer.parseInt(state.toString().trim());
				String comparevals=String.valueOf(statevalue);
				String valstate = null;
				if(statevalue!=0)
				{
					for (HashMap.Entry<String, String> e : statecodeMap.entrySet()) {
						if(e.getKey().equals(comparevals)){
							 valstate = e.getValue();
		                    System.out.println("Value finds : "+valstate);
						}
		            }
					 int indexof=0;
						if(statename.contains(valstate)){
							indexof = statename.indexOf(valstate);
						}
					String valueget=statename.get(indexof);
					ArrayAdapter myAdapter = (ArrayAdapter) spinstatedata.getAdapter();
					int spinnerPosition = myAdapter.getPosition(valueget);
					spinstatedata.setSelection(spinnerPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * State lookup data shared by loadStateList, GetStateInfo and updatealldata; statename backs
	 * the state spinner and statecodeMap maps state ids to names.
	 */
	ArrayList<String> entryidstate=new ArrayList<>(),statename=new ArrayList<>();
    HashMap<String, String> statecodeMap=new HashMap<String, String>();
	public void loadStateList(String countrycode) {
		// Only statename is reset for each country, as a new list, so the spinner keeps showing the
		// last one until onPostExecute hands this one over. entryidstate and statecodeMap keep
		// entries from every country loaded so far, so a state name is mapped back to an id across
		// all of them.
		statename = new ArrayList<>();
		DefaultHttpClient client = new DefaultHttpClient();
		// The country id is appended as the last path segment of the state list URL.
		HttpPost post = new HttpPost("https://api.adplatform.example/ip/statelist/"+countrycode);
		post.setHeader("User-Agent", System.getProperty("http.agent"));
		post.setHeader("tokenId", tokenvalue);
		post.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = client.execute(post);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader bR = new BufferedReader(new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();
				while ((line = bR.readLine()) != null) {
					responseStrBuilder.append(line);
				}
				is.close();
				JSONArray result = new JSONArray(responseStrBuilder.toString());
				System.out.println(result);
				System.out.println(result);
				for (int i = 0; i < result.length(); i++) {
					org.json.JSONObject jsonObject = result.getJSONObject(i);
					String entrycodestate=jsonObject.optString("entry_id").toString();
					String statenamevals=jsonObject.optString("stateName").toString();
					entryidstate.add(entrycodestate);
					statename.add(statenamevals);
					statecodeMap.put(entrycodestate,statenamevals);
				}
				// Sorted for display; ids are recovered later through statecodeMap rather than by
				// position.
				Collections.sort(statename);
				System.out.println("State Codes sorted "+statename);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * Sends the edited form in the background and shows a success toast only when updatealldata
	 * reports "1"; on any failure the user sees nothing.
	 */
	private class UpdateAllInfo extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String showmessage="0";
		public UpdateAllInfo(String uniqueToken) {
			uniquetokenidclass = uniqueToken;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AccountSetting.this, null, null,true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// updatealldata catches its checked failures itself; runtime failures such as an
				// empty spinner are caught here and leave showmessage at "0".
				showmessage=updatealldata();
				} catch (Exception e) {
				e.printStackTrace();
			}
			return showmessage;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(isCancelled())
			{
				
			}
			if(showmessage.equals("1"))
			{
				Toast.makeText(getApplicationContext(), "The account details have been successfully updated", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	public String updatealldata() {
		// Returns "1" only when the request was sent and the server answered 200 with a JSON
		// object body; every other outcome returns "0".
		String showMesssage="0";
		String url = "https://api.adplatform.example/ip/modifyclient";
		try  
		{ 
			// The server expects the fields wrapped in an object under the key "user".
			JSONObject wrapjson = new JSONObject();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("first_name", edtaccfirstname.getText().toString().trim());
			jsonObj.put("entry_id", mainentryval);
			jsonObj.put("last_name",edtacclastname.getText().toString().trim());
			String country = spincountrydata.getSelectedItem().toString();
			String coverttovalue="";
			 // Maps the selected country name back to its id. If no name matches, coverttovalue
			 // stays "", parseInt throws NumberFormatException, and the method returns "0" before
			 // anything is sent.
			 for (HashMap.Entry<String, String> e : CountryMap.entrySet()) {
                 if(e.getValue().equals(country)) {
                   coverttovalue = e.getKey();
                           System.out.println("Value finds : "+coverttovalue);
                 }
			 }
			int countryidval=Integer.parseInt(coverttovalue);
			jsonObj.put("country_id", countryidval);
			jsonObj.put("contact_number", edtphonenumber.getText().toString().trim());
			String phonecode =spinphonenumber.getSelectedItem().toString();
			String converttophonecodel="";
			 // Phone code shown in the spinner back to its entry id; an unmatched code fails the
			 // same way as the country.
			 for (HashMap.Entry<String, String> e : phoncecodemap.entrySet()) {
                 if(e.getValue().equals(phonecode)) {
                        converttophonecodel = e.getKey();
                           System.out.println("Value finds : "+converttophonecodel);
                 }
			 }
			 int phoncecodevals=Integer.parseInt(converttophonecodel);
			jsonObj.put("phoneCode",phoncecodevals);
			// The value read from basic information is sent back as an int; the "0" default is
			// sent when it never loaded.
			int bisnessmgr=Integer.parseInt(businessmgrvals);
			jsonObj.put("businessDevelopement", bisnessmgr);
			String selectedmessanger=spinmessanger.getSelectedItem().toString();
			String converttomesager="";
			 // Messenger name back to its entry id; an unmatched name stops the update with
			 // NumberFormatException.
			 for (HashMap.Entry<String, String> e : MessangerMap.entrySet()) {
				if(e.getValue().equals(selectedmessanger)) {
                       converttomesager = e.getKey();
                           System.out.println("Value finds : "+converttomesager);
                       }
			 }
			int messangercodevlas=Integer.parseInt(converttomesager);
			jsonObj.put("messanger_id", messangercodevlas);
			jsonObj.put("messanger_user_id", edtMessangertext.getText().toString().trim());
			jsonObj.put("username", edtusernamevals.getText().toString().trim());
			// accountManager is always sent as 0, whatever the loaded manager name was.
			jsonObj.put("accountManager", 0);
			jsonObj.put("website_name", edtcorporatewebsite.getText().toString().trim());
			jsonObj.put("address", edtAddress.getText().toString().trim());
			jsonObj.put("pinCode", edtzipenter.getText().toString().trim());
			jsonObj.put("city", edtCity.getText().toString().trim());
			String selectedstate=spinstatedata.getSelectedItem().toString();
			String converttostates="";
			// statecodeMap holds the states of every country loaded in this session, so a state
			// name shared by two countries may resolve to the other country's id.
			Iterator iterator = statecodeMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry mapEntry = (Map.Entry)iterator.next();
                if( mapEntry.getValue().equals(selectedstate)){
                      converttostates = (String) mapEntry.getKey();
                    System.out.println("Value finds : "+converttostates);
                }
            }
			int stateidval=Integer.parseInt(converttostates);
			jsonObj.put("state_id", stateidval);
			wrapjson.put("user", jsonObj);
			HttpPost httpPost = new HttpPost(url);
			// The JSON body is encoded as UTF-8, so non-ASCII names are sent intact.
			StringEntity entity = new StringEntity(wrapjson.toString(), "UTF-8");
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setHeader("tokenId", tokenvalue);
		    entity.setContentType("application/json");
		    httpPost.setEntity(entity);
		    HttpClient client = new DefaultHttpClient();
		    HttpResponse response = client.execute(httpPost);
		    int responseCode = response.getStatusLine().getStatusCode();
		    System.out.println(responseCode);
		    if (responseCode == 200) {
					HttpEntity entity1 = response.getEntity();
					is = entity1.getContent();
					isval = is.toString();
					BufferedReader bR = new BufferedReader(new InputStreamReader(is));
					String line = "";
					StringBuilder responseStrBuilder = new StringBuilder();
					while ((line = bR.readLine()) != null) {
						responseStrBuilder.append(line);
					}
					is.close();
					// The response is parsed only to check that it is a JSON object; a 200 with a
					// body that is not an object throws JSONException and yields "0".
					JSONObject result = new JSONObject(responseStrBuilder.toString());
					System.out.println(result);
					showMesssage="1";
					
				}
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return showMesssage;
	}
}
