/*
 * Lets the user pick a new approval status for a campaign and send it to the server. onCreate
 * reads the campaign id, token and current status from the intent, checks the matching radio
 * button and sets passstatus to that status's code. Taps on the buttons update passstatus through
 * onRadioButtonClicked. The save button starts a CampApproval task only when a button is checked.
 * That task sends the campaign id and passstatus in a GET request, keeps the server's message and,
 * when done, shows it as a toast and closes the activity.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowStatusAM extends Activity {
	
	
	
	public static String PREF_GROUPID = "groupid";
	public static String PREFS_NAME = "mypre";
	RadioGroup radstatusofcamp;
	Button btnchangecampsave;
	/**
	 * campid, tokenid and Status come from the extras; passstatus is the status code sent on save;
	 * message holds the server's reply text shown in the toast.
	 */
	String campid,passstatus,tokenid,message,Status,approvalcampaignid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_status_am);
		// A touch outside the window closes the activity without sending anything.
		this.setFinishOnTouchOutside(true);
		
		radstatusofcamp = (RadioGroup) findViewById(R.id.radgrpstatscampreadstatus);
		btnchangecampsave = (Button) findViewById(R.id.btnchangecampsave);
		btnchangecampsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // getCheckedRadioButtonId returns -1 when no button is checked, and in that case
				 // the tap does nothing.
				 int selctedstatus = radstatusofcamp.getCheckedRadioButtonId();

				 if (selctedstatus == -1) {


					 }
					 else { 
					 // The activity finishes once the reply is in, and the outcome shows as a toast
					 // through the application context.
					 new CampApproval(campid).execute(campid);
					 }
				
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		// Extras are read only when a campaign id is present; otherwise campid, tokenid and Status
		// stay null.
		if (bundle.getString("campaignid") != null) {
			campid = bundle.getString("campaignid");
			tokenid = bundle.getString("tokenid");
			Status =bundle.getString("Status");
			System.out.println("Capmaign Approval Status Checked : "+ Status);

		}
		
		// Matching ignores case, and the checked button's code is kept as for a tap. A null Status
		// throws here and is caught, leaving no button checked.
		try{
				// A status matching none of these, such as Active, leaves no button checked and
				// passstatus unset until the user taps a button.
				if (Status.equalsIgnoreCase("Approved")) {
					radstatusofcamp.check(R.id.radio_ApprovedAM);
					passstatus="1";
				} else if (Status.equalsIgnoreCase("Rejected")) {
					radstatusofcamp.check(R.id.radio_RejectedAM);
					passstatus="2";
				} else if (Status.equalsIgnoreCase("Under Review")) {
					radstatusofcamp.check(R.id.radio_UnderReviewAM);
					passstatus="3";
				} else if (Status.equalsIgnoreCase("Pending")) {
					radstatusofcamp.check(R.id.radio_PendingAM);
					passstatus="12";
				} else if (Status.equalsIgnoreCase("Hold")) {
					radstatusofcamp.check(R.id.radio_HoldAM);
					passstatus="17";
				} else if (Status.equalsIgnoreCase("InActive")) {
					radstatusofcamp.check(R.id.radio_InActiveAM);
					passstatus="15";
				}	
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		}
	
	
	/**
	 * Maps the tapped button to the status id sent to the server: Approved 1, Rejected 2, Under
	 * Review 3, Pending 12, Hold 17, InActive 15.
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        // Each case writes only when its button is checked, so passstatus follows the checked
	        // button.
	        case R.id.radio_ApprovedAM:
	            if (checked)
	            {
	            	passstatus="1";
	            }
	            	
	            break;
	        case R.id.radio_RejectedAM:
	            if (checked)
	            {
	            	passstatus="2";
	            }
	               
	            break;
	        case R.id.radio_UnderReviewAM:
	            if (checked)
	            {
	            	passstatus="3";
	            }
	            	
	            break;
	        case R.id.radio_PendingAM:
	            if (checked)
	            {
	            	passstatus="12";
	            }
	            	
	            break;
	        case R.id.radio_HoldAM:
	            if (checked)
	            {
	            	passstatus="17";
	            
	            }
	               
	            break;
	        case R.id.radio_InActiveAM:
	            if (checked)
	            {
	            	passstatus="15";
	            }
	               
	            break;
	    }
	}
	
	
	/**
	 * The constructor copies the id into approvalcampaignid, but the request URL is built from the
	 * campid and passstatus fields rather than from params.
	 */
	private class CampApproval extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String messageshow = "0";
		
		public CampApproval(String campaignId) {
			approvalcampaignid = new String(campaignId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(
					ShowStatusAM.this, null, null, true);
			progressDialog
					.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// passstatus is read here on the background thread, so the request carries the
			// selection in force when save was tapped.
			String url = "https://api.adplatform.example/ip/campaign/updateapprovestatus?Ids="+campid+"&statusId="+passstatus;
			System.out.println ("Url calls : "+url);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);

			// The http.agent system property supplies the platform's default user agent string.
			httpget.setHeader("User-Agent", System.getProperty("http.agent"));
			httpget.setHeader("tokenId", tokenid);
			
			httpget.setHeader("Content-Type", "application/json");

			try {
				HttpResponse httpResponse = httpclient.execute(httpget);
				int responseCode = httpResponse.getStatusLine().getStatusCode();
				// Any other status code leaves message as it was, which is null on the first
				// attempt.
				if (responseCode == 200) {
					HttpEntity entity = httpResponse.getEntity();
					InputStream is = null;
					is = entity.getContent();
					String line = "";
					BufferedReader bR = new BufferedReader(new InputStreamReader(
							is));
					line = "";
					StringBuilder responseStrBuilder = new StringBuilder();

					ArrayList<String> reportArray = new ArrayList<String>();

					while ((line = bR.readLine()) != null) {
						reportArray.add(line);
						responseStrBuilder.append(line);
					}
					is.close();

					System.out.println(reportArray);
					// wrap the response lines in brackets to parse them as a JSON array
					String responsestr = reportArray.toString();
					// For example, a one-line reply {"message":"Saved"} becomes
					// [{"message":"Saved"}] and parses as an array of one object.
					JSONArray jarr = new JSONArray(responsestr);
					
					// When the array holds several objects, the last one's message is kept; a
					// missing message key throws into the catch.
					for(int i = 0; i < jarr.length(); i++){
						
						JSONObject jsonobj = jarr.getJSONObject(i);
						message = jsonobj.getString("message");
						}



				}
			}catch (Exception e) {
				// onPostExecute never reads this value. It shows message, or the failure text
				// when message stays unset because the call fails or the reply is not 200.
				messageshow="1";
				e.printStackTrace();
			} 
				
			return messageshow;
		}

			@Override
		protected void onPostExecute(String result) {
				progressDialog.dismiss();
				if (isCancelled()) {
				}
			
				Toast.makeText(getApplicationContext(),message != null ? message : "Something went wrong.. Please try again..!!" , Toast.LENGTH_LONG).show();
				// The activity closes whether or not the update succeeded.
				finish();
				
				
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_status_am, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action, and every other item goes to the default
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
}
