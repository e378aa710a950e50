/*
 * Lets a new user sign up with a full name and email address. The sign-up click checks that both
 * fields are non-empty and that the email fits a simple pattern, then runs the Register task,
 * which posts them as JSON on a worker thread. That task records its outcome in the shared
 * signupstatus and servermessage fields, and its onPostExecute opens RegisterSuccess on success or
 * shows the server's message under the form on a non-200 reply. itemClicked, given the terms
 * checkbox, enables or disables the sign-up button.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * mCheckBoxTermsOfUse and chkagreetermreg are looked up with the same id, which lint's CutPasteId
 * check would flag; both refer to the one checkbox, seen as a TextView and as a CheckBox.
 */
@SuppressLint("CutPasteId")
public class Register_Sign_up extends Activity {

	TextView mCheckBoxTermsOfUse;
	CheckBox chkagreetermreg;
	EditText edtfullname, edtemailaddress;
	Button imgbtnsignup;
	
	String servermessage;
	ImageButton imgbtnbackbtn;
	TextView txtshowmsessage;
	int emailcheck = 0;
	String signupstatus = "0";
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register__sign_up);
				
		mCheckBoxTermsOfUse = (TextView) findViewById(R.id.chkboxagreepolicy);
		edtfullname = (EditText) findViewById(R.id.edtfullname);
		edtemailaddress = (EditText) findViewById(R.id.edtemailaddress);
		txtshowmsessage = (TextView) findViewById(R.id.txtshowreplytxtreg);
		chkagreetermreg = (CheckBox) findViewById(R.id.chkboxagreepolicy);
		
		
		// Makes any link spans in the checkbox label respond to taps.
		mCheckBoxTermsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		imgbtnsignup = (Button) findViewById(R.id.imgbtnsignup);
		// Starts checked, so the sign-up button begins enabled and the terms hint is not shown.
		chkagreetermreg.setChecked(true);		
		
		imgbtnsignup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Length counts spaces, so a field holding only spaces passes here but is sent as
				// an empty string after the trim in doInBackground.
				if(edtfullname.getText().length()==0)
				{
					txtshowmsessage.setText("Please Enter Name..");
				}
				else if(edtemailaddress.getText().length()==0)
				{
					txtshowmsessage.setText("Please Enter Email Address..");
				}
				else
				{	
					// A result of 0 means emailvarifier has already shown "Invalid email address",
					// so nothing more happens here.
					int validator = emailvarifier(edtemailaddress.getText().toString());
					if(validator==1)
					{
						String url = "https://api.service.example/ip/signupfrommobile";
						// doInBackground takes the URL from the execute argument; the copy given
						// to the constructor is not kept.
						new Register(url).execute(url);
					}
				}
			}
		});
		
		imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	public void itemClicked(View v) {
        //code to check if this checkbox is checked!
        CheckBox checkBox = (CheckBox)v;
        // Unchecking disables the button and shows a hint; checking again re-enables it but leaves
        // that hint text on screen.
        if(checkBox.isChecked())
        {
        	imgbtnsignup.setEnabled(true);
        }
        else
        {
        	txtshowmsessage.setText("Please check this box, if you want to proceed");
        	imgbtnsignup.setEnabled(false);
        }
    }
	
	public int emailvarifier(String email){
        if(email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")){
        	// emailcheck keeps the latest result as well as returning it.
        	emailcheck  =1;            
        }else{
        	 txtshowmsessage.setText("Invalid email address");
        	emailcheck = 0;
        }
        return emailcheck;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register__sign_up, menu);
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
	 * Posts fullName and the email as "username" in a JSON body. signupstatus "1" means the sign-up
	 * succeeded; "2" means the server's "message" should be shown.
	 */
	private class Register extends AsyncTask<String, Void, String> {
		
		private ProgressDialog progressDialog;
		String requesturl = "";
		
		public Register(String url) {
			this.requesturl = url;
			requesturl = "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(Register_Sign_up.this, null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {					
			String url = params[0];
			signupstatus = "0";
			try{  
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("fullName",edtfullname.getText().toString().trim());
				jsonObj.put("username", edtemailaddress.getText().toString().trim());
								
				HttpPost httpPost = new HttpPost(url);
				StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
				httpPost.setHeader("Content-Type","application/json");
				entity.setContentType("application/json");
               
				httpPost.setEntity(entity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response =  client.execute(httpPost);
                // The response body is read once here and parsed below for "message" in both
                // branches.
                String resultstr = EntityUtils.toString(response.getEntity());
                int responseCode = response.getStatusLine().getStatusCode();
                System.out.println(responseCode);
                // 200 sets "1" and any other status "2", each after reading "message"; if the body
                // is not JSON or lacks that key, the exception comes before the status is set, so
                // signupstatus stays "0".
                if(responseCode==200)
				{
	                InputStream is = entity.getContent(); 
	                BufferedReader bR = new BufferedReader( new InputStreamReader(is));
	                String line = "";
	                StringBuilder responseStrBuilder = new StringBuilder();
	                while((line =  bR.readLine()) != null){
	                     responseStrBuilder.append(line);
	                }
	                is.close();
	                JSONObject ja = new JSONObject(resultstr);
	                servermessage = ja.getString("message");
	                signupstatus = "1";	               
				}
                else
				{
                	InputStream is = entity.getContent(); 
	                BufferedReader bR = new BufferedReader( new InputStreamReader(is));
	                String line = "";
	                StringBuilder responseStrBuilder = new StringBuilder();
	                while((line =  bR.readLine()) != null){
	                     responseStrBuilder.append(line);
	                }
	                is.close();
	                JSONObject ja = new JSONObject(resultstr);
	                servermessage = ja.getString("message");
	                signupstatus = "2";
				}
              
			}  
			catch(Exception e)
			{
			  // signupstatus was reset to "0" when this attempt started, and onPostExecute ignores
			  // "0".
			  System.out.println(e);	
			}  
			
			return signupstatus;
		}

		@Override
		protected void onPostExecute(String result) {			
			progressDialog.dismiss();
			if (isCancelled()) {
			}
			// The decision uses the signupstatus field, not the result parameter. "1" opens
			// RegisterSuccess with the trimmed email as "emailid".
			if(signupstatus.equals("2"))
			{
				// servermessage here comes from the same run's non-200 body, since status "2" is
				// set only right after it.
				txtshowmsessage.setText(servermessage.toString());
			}
			
			if(signupstatus.equals("1"))
			{
				Intent intent = new Intent(Register_Sign_up.this, RegisterSuccess.class);
				intent.putExtra("emailid", edtemailaddress.getText().toString().trim());
				startActivity(intent);
			}
		}
	}
}
