/*
 * Shows the user's notifications in a list fetched from a remote service, authenticated by the
 * tokenid extra the activity is launched with. onCreate stores the token, wires the list and close
 * button, and starts getNotifications, which downloads JSON on a worker thread, rebuilds
 * pojonotifications and the static unreadcount, then binds a new NotificationCustomAdapter and the
 * count label on the UI thread. Tapping a row runs the updateReadStatus task, which calls the
 * outer updateReadStatus method off the UI thread and, when that returns "200", starts
 * getNotifications again so the list and count come back from the server.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notifications extends Activity {

	
	ImageButton imgbtnNotification;
	ListView listviewnotifications;
	Context context;
	String tokenidreq;
	/**
	 * Reassigned to a new list on each load rather than cleared; row taps index whatever list this
	 * field holds at tap time.
	 */
	ArrayList<POJONotificatinsList> pojonotifications = new ArrayList<POJONotificatinsList>();
	/**
	 * Static, so its value is shared by every instance of this activity and outlives any one of
	 * them. String concatenation turns a never-set value into the label "(null)", while "3" shows
	 * as "(3)".
	 */
	static String unreadcount;
	TextView txtnotificationscount;
	
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_notifications);
		
		Bundle bundle = getIntent().getExtras();
        // tokenidreq stays null when no tokenid extra was sent; each request below copies it into
        // its tokenId header.
        if (bundle.getString("tokenid") != null) {       	
        	tokenidreq = bundle.getString("tokenid").toString();
        }
        
        
        context = this;
		listviewnotifications = (ListView) findViewById(R.id.listtoshowNotifications);
		listviewnotifications.setOnItemClickListener(new OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				
				// The position indexes pojonotifications, and the id goes in as the execute
				// argument because doInBackground reads params[0]; the constructor argument is not
				// stored.
				new updateReadStatus(""+pojonotifications.get(position).getNotificationId()).execute(""+pojonotifications.get(position).getNotificationId());
				
			}
		});

		// Neither the constructor argument nor the execute argument is read by this task; the
		// request depends only on tokenidreq.
		new getNotifications("").execute("");
		
		imgbtnNotification = (ImageButton) findViewById(R.id.imgbtnclosenotification);
		imgbtnNotification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Looked up after the task starts, which works because onPostExecute is posted to the main
		// thread and runs only after onCreate returns.
		txtnotificationscount = (TextView) findViewById(R.id.txtnotificationscount);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notifications, menu);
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
	 * Runs the blocking fetch off the UI thread; its steps share state only through the outer
	 * pojonotifications and unreadcount fields.
	 */
	class getNotifications extends AsyncTask<String, Void, String> {
		String imageview;
		String result = "";
			
		private ProgressDialog progressDialog;
		
		public getNotifications(String imageView) {
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog drawn with the custom progress layout on a transparent
			// background; not cancelable, so the back key cannot close it before onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog.show(Notifications.this, null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			 // Fills a new pojonotifications and the static unreadcount from the worker
			 // thread. The returned value is ignored, and onPostExecute reads those fields
			 // instead.
			 getNotificationList();
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(this.result);
			progressDialog.dismiss();
			if (isCancelled()) {
			}
			
			// A fresh adapter is built over the list this load filled. After a failed request that
			// list is empty, so the screen shows no rows.
			listviewnotifications.setAdapter(new NotificationCustomAdapter(context, pojonotifications));
			txtnotificationscount.setText("("+unreadcount+")");
		}
		
		public  void getNotificationList()
		{
			HttpURLConnection httpconnection = null;
	        try {
	        	
	        	// A new list first, so a reload after a read-status change does not duplicate rows and
	        	// the list on screen keeps its own rows until onPostExecute hands this one over.
	        	if (pojonotifications != null) {
	        		pojonotifications = new ArrayList<POJONotificatinsList>();
	            }
	        	// HttpURLConnection defaults to GET, so this sends a GET with no body; the token
	        	// travels in the tokenId header, not the URL.
	        	String urlnotifications = "https://api.service.example/ip/getNotification?showAll=true";
				URL url = new URL(urlnotifications);
				httpconnection = (HttpURLConnection) url.openConnection();
				httpconnection.setRequestProperty( "Content-Type","application/json"); 
				httpconnection.setRequestProperty("tokenId", tokenidreq); 
				httpconnection.connect();
				
				int responsecode = httpconnection.getResponseCode();
				// Any status other than 200 skips parsing, leaving the new list empty and
				// unreadcount at its previous value.
				if (responsecode == 200) {
                    InputStream responsein = httpconnection.getInputStream();
                    BufferedReader reader = null;
                    
                    StringBuffer response = new StringBuffer();
                    try {
                        reader = new BufferedReader(new InputStreamReader(responsein));

                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        System.out.println(response);
                        
                        try {
                        	JSONObject resultjson = new JSONObject(response.toString());
                        	// records is read as a generic value and re-parsed as an array; if it
                        	// is missing or not an array, the exception is caught at the end of
                        	// this block before unreadcount is read, so the count keeps its
                        	// earlier value and the list stays empty.
                        	JSONArray recordinfo = new JSONArray(resultjson.get("records").toString());
                        	
                        	// Set before the loop, so a bad record still leaves the count updated;
                        	// five records with a non-numeric readStatus in the third give the new
                        	// count and two rows, because the exception ends the loop.
                        	unreadcount = resultjson.getString("unreadNotificationcount");
                        	System.out.println("unread count : ("+unreadcount+")");
                        	
                        	System.out.println(recordinfo);
                        	for(int i=0; i<recordinfo.length(); i++)
                        	{
                        		JSONObject jsoninsiderecord = recordinfo.getJSONObject(i);
                        		// readStatus and notificationId must be integer text such as "0"
                        		// or "12"; anything else makes parseInt throw and stops the loop
                        		// at this record.
                        		int readstatus = Integer.parseInt(jsoninsiderecord.getString("readStatus"));
                        		String subject = jsoninsiderecord.getString("subject");
                        		String messageBody = jsoninsiderecord.getString("messageBody");
                        		String notificationDate = jsoninsiderecord.getString("notificationDate");
                        		int notificationId = Integer.parseInt(jsoninsiderecord.getString("notificationId"));
                        		
                        		
                        		System.out.println("readstatus : "+readstatus+
                        			"Subject : "+subject+
                        			"MessageBody : "+messageBody+
                        			"NotificationsDate : "+notificationDate);
                        		
                        		POJONotificatinsList pojonotificationobj = new POJONotificatinsList(subject, messageBody, notificationDate, readstatus, notificationId);
                        		pojonotifications.add(pojonotificationobj);
                        	}
                        	
                        	
                        } catch (Exception e) {
        					e.printStackTrace();
        				}
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        finally {
				httpconnection.disconnect();
		    }
		}
	}

	
	/**
	 * Blocking, so it runs on the updateReadStatus task's worker thread. Returns "200" on success,
	 * any other status as text (a 404 gives "404"), and "1000" when an exception is thrown, which
	 * keeps a transport failure apart from a server reply.
	 */
	public String updateReadStatus(String notificationid)
	{
		String statusvale;
		HttpURLConnection httpurlconnotifications = null;
		
		try {
			String updatestatusreadurl = "https://api.service.example/ip/readStatusChange/"+notificationid+"?disable=false";
			URL updatenotificationurl = new URL(updatestatusreadurl);
			httpurlconnotifications = (HttpURLConnection) updatenotificationurl.openConnection();
			httpurlconnotifications.setRequestProperty( "Content-Type","application/json"); 
			httpurlconnotifications.setRequestProperty("tokenId", tokenidreq);
			httpurlconnotifications.connect();
			
			int responsecode = httpurlconnotifications.getResponseCode();
			
			if (responsecode == 200) {
				statusvale = "200";
				System.out.println("Successfully updated the ReadStatus");
				
			} else {
				statusvale ="" + responsecode;
				System.out.println("ReadStatus Not Updated .");
			}
		} catch (Exception e) {
			statusvale = "1000";
			e.printStackTrace();
		}
		finally {
			httpurlconnotifications.disconnect();
		}
		return statusvale;
	}
	
	public class updateReadStatus extends AsyncTask<String, Void, String> {
		
		private ProgressDialog progressbardialogue;
		String imageview, returnstatus;
				
		public updateReadStatus(String notificationid) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbardialogue = ProgressDialog.show(Notifications.this, null, null, true);
			progressbardialogue.setContentView(R.layout.progressbaractivity);
			progressbardialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressbardialogue.setCancelable(false);
			progressbardialogue.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Although this class shares the name, a method call resolves to the outer
			// updateReadStatus method; its result goes into returnstatus because onPostExecute
			// reads that field, not the returned null.
			returnstatus = updateReadStatus(params[0]);
			
			return null;	
		}
		@SuppressLint("ResourceAsColor")
		@Override
		protected void onPostExecute(String result) {			
			
			progressbardialogue.dismiss();
			if (isCancelled()) {
			}
			// Only "200" triggers a reload and the toast; any other code or "1000" just closes the
			// dialog and leaves the list as it was.
			if(returnstatus.equals("200"))
			{
				try {
					// The tapped row is not changed locally; the whole list and unread count are
					// fetched again under the new task's own dialog.
					new getNotifications("").execute("");
					
					Toast.makeText(getApplicationContext(), "Status Changed", Toast.LENGTH_LONG).show();					
					
					System.out.println("without error : ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			
		}

		
	}
}
