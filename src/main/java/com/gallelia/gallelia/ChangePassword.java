/*
 * Lets a signed-in user change their password. onCreate reads the token, name and email from the
 * launching intent and wires the bottom navigation buttons. imgbtnsavepwd checks the three fields
 * and, when the new password matches its confirmation, starts the ChangePasword task. That task
 * shows a blocking progress dialog, posts the old password, new password and email as JSON with
 * the token in a header, and reads the reply's message field. The shared toastmessage field
 * carries that message, or a default on failure, to the toast shown once the dialog closes.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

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

public class ChangePassword extends Activity {
	EditText edtoldpassword,edtnewpassword,edtconfirmnewpassword;
	/**
	 * This default becomes the toast text when the request fails before a server message is
	 * parsed; each request starts from it again.
	 */
	String toastmessage = "Something went wrong";
	String servermessage,tokenidreq="",fullname="",email="";
	ImageButton imgbtnhome,imgbtnhelpnsupport,imgbtnnotification,imgbtnaccount,imgbtnbackbtn	;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title and fullscreen settings go before setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_change_password);
		
		Bundle bundle = getIntent().getExtras();
		
		 // With no extras, bundle is null and the call below throws, so all three fields stay
		 // empty strings. If tokenid is present but fullname or email is missing, fields set
		 // before the failing line keep their values and the rest stay empty.
		 try {
			if(bundle.getString("tokenid")!=null)
				{
					tokenidreq = bundle.getString("tokenid").toString();
					fullname = bundle.getString("fullname").toString();
					email = bundle.getString("email").toString();
				}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		edtoldpassword =(EditText)findViewById((R.id.edtoldpassword));
		edtnewpassword =(EditText)findViewById((R.id.edtnewpassword));
		edtconfirmnewpassword =(EditText)findViewById((R.id.edtconfirmnewpassword));	
		imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccount);
		// The account and back buttons both just finish, returning to whatever activity launched
		// this one.
		imgbtnaccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhome);
		imgbtnhome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The token and name go on so Dashboard keeps the session; email is not forwarded
				// here.
				Intent intent = new Intent(ChangePassword.this, Dashboard.class);
				intent.putExtra("tokenid", tokenidreq);
				intent.putExtra("fullname", fullname);
				startActivity(intent);
			}
		});
		imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupport);
		imgbtnhelpnsupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ConstData.BOTTOM_HELP_MENU;
				// Opens the help page in whichever app handles ACTION_VIEW for that URL.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		imgbtnnotification = (ImageButton)findViewById(R.id.imgbtnnotification);
		imgbtnnotification.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Only the token is forwarded to Notifications.
	    		Intent intentnottifications = new Intent(ChangePassword.this, Notifications.class);
		    	intentnottifications.putExtra("tokenid", tokenidreq);
		    	startActivity(intentnottifications);
	    	}
	    });
		imgbtnbackbtn = (ImageButton)findViewById(R.id.imgbtnbackbtn);
		imgbtnbackbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void imgbtnsavepwd(View v){
		
		 // Checks run in order and the first empty field stops with its own toast. For example,
		 // with old and new both empty, only the current-password message appears. A field of only
		 // spaces passes these length checks.
		 if (edtoldpassword.getText().length() == 0) {
			 Toast.makeText(getApplicationContext(), "Please enter the current password", Toast.LENGTH_LONG).show();
			 return;
			 
		 } if (edtnewpassword.getText().length() == 0) {
			 Toast.makeText(getApplicationContext(), "Please enter the new password", Toast.LENGTH_LONG).show();
			 return;
			 
		 } if (edtconfirmnewpassword.getText().length() == 0) {
			 Toast.makeText(getApplicationContext(), "Please enter the new password again", Toast.LENGTH_LONG).show();
			 return;
			 
		 } else {
			 // The comparison uses untrimmed text, while the task trims before sending. So "abc "
			 // typed in both fields matches here and is sent as "abc".
			 if (edtnewpassword.getText().toString().equals(edtconfirmnewpassword.getText().toString())){
				 // The task reads its inputs from the activity's views and fields, not from these
				 // arguments.
				 new ChangePasword("").execute("");
				 
			 } else {
				 Toast.makeText(getApplicationContext(), "Confirm password does not match", Toast.LENGTH_LONG).show();
				 return;
			 }
		 }
	}
	
	/**
	 * Cancel closes the screen without sending anything.
	 */
	public void imgbtncancelpwd(View v){
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground on a worker
	 * thread. The task writes the activity's servermessage and toastmessage fields, which
	 * onPostExecute then reads.
	 */
	private class ChangePasword extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		String tokenidval = "";
		 public ChangePasword(String tokenid) {
			 tokenidval = tokenid;
			 tokenidval="";
		 }
		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 progressDialog = ProgressDialog.show(ChangePassword.this, null, null, true);
			 // A custom progress layout replaces the dialog's default content, and the transparent
			 // background leaves only that layout visible.
			 progressDialog.setContentView(R.layout.progressbaractivity);
			 progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
			            android.graphics.Color.TRANSPARENT));
			 // The user cannot dismiss the dialog with back; it stays up until onPostExecute.
			 progressDialog.setCancelable(false);
			 progressDialog.show();
		 }
		 @Override
		 protected String doInBackground(String... params) {
			 // Resetting here stops a message from an earlier request showing if this one fails
			 // before a reply is parsed.
			 toastmessage = "Something went wrong";
			 try{
		            // The endpoint name is appended to the API base, giving BASE_REQUEST followed
		            // by "editpassword".
		            String url = ConstData.BASE_REQUEST+"editpassword";
		            JSONObject jsonObj = new JSONObject();
		            jsonObj.put("password",edtoldpassword.getText().toString().trim());
		            jsonObj.put("newpassword",edtnewpassword.getText().toString().trim());
		            jsonObj.put("email",email.toString().trim());

		            HttpPost httpPost = new HttpPost(url);
		            StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
		            httpPost.setHeader("Content-Type", "application/json");
		            // The token from the launching intent authenticates the call; it is an empty
		            // string if none was passed.
		            httpPost.setHeader("tokenId", tokenidreq);
		            entity.setContentType("application/json");
		            httpPost.setEntity(entity);
		            HttpClient client = new DefaultHttpClient();
		            HttpResponse response = client.execute(httpPost);

		            // The response body is read once, before the status check, and both branches
		            // parse this same string.
		            String resultstr = EntityUtils.toString(response.getEntity());        
                     
		            int responseCode = response.getStatusLine().getStatusCode(); 
		            System.out.println(responseCode);
		            
		            // A 200 and any other status are handled alike: the reply's message field
		            // becomes the toast text. This lets server-side refusals reach the user in the
		            // server's own words.
		            if (responseCode == 200){
		            	InputStream is = entity.getContent();

						BufferedReader bR = new BufferedReader( new InputStreamReader(is));
						String line = "";
						StringBuilder responseStrBuilder = new StringBuilder();
						while((line =  bR.readLine()) != null){
							responseStrBuilder.append(line);
						}
						is.close();
						
		                // A body that is not JSON, or has no message key, throws here. The catch
		                // then leaves toastmessage at its default.
		                JSONObject ja = new JSONObject(resultstr);
		                servermessage = ja.getString("message");
		                toastmessage=servermessage.toString();
		                
		            } else {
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
		                toastmessage=servermessage.toString();
		            }

		        }catch(Exception e){
		            // Any network, I/O or JSON failure lands here and is only printed, so the user
		            // sees the default text.
		            System.out.println(e);
		        }
			 return toastmessage;
		 }
		 @Override
		 protected void onPostExecute(final String name) {
			 // The dialog is dismissed first so the toast is not shown behind it.
			 progressDialog.dismiss();
			 if (isCancelled()) {
			 }
			 // toastmessage holds the same value that doInBackground returned as name.
			 Toast.makeText(getApplicationContext(), toastmessage, Toast.LENGTH_LONG).show();
			 
		 }
	}
}
