/*
 * Shows a filtered list of campaign transactions as an expandable list, one row per transaction
 * with its date, client name and id, debit, credit and balance. onCreate reads the filter and
 * identity values from the launching intent, falling back to shared preferences for group and
 * client ids, and then starts the getCampaignTransactionReport task before wiring the navigation
 * buttons. The task posts those filter values as JSON with the token in a header, parses the
 * returned "records" array into campaigntransarraylist off the main thread, and onPostExecute
 * binds that list to CampaignTransactionAdaptor. The activity and the task share the list, the
 * filter fields and resultcamptransrecords, so the filter fields must be set before the task runs.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.campaign.campaigntransaction.CampaignTransactionAdaptor;
import com.gallelia.campaign.campaigntransaction.CampaignTransactionMainPOJO;
import com.gallelia.campaign.campaigntransaction.CampaignTransactionSubPOJO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminResFiltCampTrans extends Activity{

    ImageButton imgbtnhome,imgbtnaccount,imgbtnhelpnsupport,imgbtnnotification,imgbtnbackbtn;
    String tokenidreq,fullname,clientid;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it; the task
     * sends it as userId for certain groups.
     */
    static String spinnerselected;
    static String email="";
    String uniquetokenidclass;
    private ExpandableListView myList;
    ArrayList<String> data = new ArrayList<String>();
    CampaignTransactionAdaptor listAdapter;
    /**
     * Filled by the background task and handed to the adapter; each load clears it first, so a
     * second load replaces rows rather than appending them.
     */
    private ArrayList<CampaignTransactionMainPOJO> campaigntransarraylist = new ArrayList<CampaignTransactionMainPOJO>();
    String fromdate,todate,transnote,groupidcomes;
    /**
     * Holds the last parsed "records" array; only a 200 response replaces it, so a failed request
     * leaves the previous array or null.
     */
    JSONArray resultcamptransrecords;
    public static String PREFS_NAME="mypre";
    public static String PREF_GROUPID="groupid";
    private Button imgbtnfiltercampaignrepcamptrans;
    ImageButton imgbtnbackbtnres;
    String camptransactionid="4",camptransfromdate="",camptranstodate="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_admin_res_filt_camp_trans);
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);

        Bundle extras = getIntent().getExtras();
        // Every extra is read only when a token id is present; without one, all filter and
        // identity fields stay null. Any exception inside the block is swallowed, leaving the
        // remaining fields unset.
        if (extras.getString("tokenid") != null) {
            try{
                tokenidreq = extras.getString("tokenid");
                fullname = extras.getString("fullname");
                // A missing email extra leaves email null; the fields after it are still read.
                email = extras.getString("email");
                transnote = extras.getString("statusvaluefiltered");
                fromdate = extras.getString("fromdate");
                todate = extras.getString("todate");
                groupidcomes = extras.getString("groupid");
                clientid = extras.getString("clientid");
                spinnerselected = extras.getString("spinnerselected");
                // If either id is missing, both are re-read from preferences, so an intent value
                // that was present is also replaced: a groupid extra with no clientid still ends
                // up with the stored groupid.
                if(groupidcomes==null||clientid==null)
                {
                    // Fall back to the values stored at login
                    SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    groupidcomes = pref.getString(PREF_GROUPID, null);
                    clientid = pref.getString("clientid", null);
                    System.out.println("groupid shared"+groupidcomes);
                }
            }catch(Exception e){}
        }

        myList = (ExpandableListView)findViewById(R.id.explisttoshowcapreplistcamptransres);
        myList.setGroupIndicator(null);
        // Keep only one group expanded at a time
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousItem = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousItem )
                    myList.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });
        try {
            // The task starts before the buttons are wired; its result reaches the list later, on
            // the main thread, in onPostExecute.
            new getCampaignTransactionReport("").execute("");
        } catch(Exception e ) {
            e.printStackTrace();
        }

        imgbtnfiltercampaignrepcamptrans = (Button)findViewById(R.id.imgbtnfiltercampaignrepcamptransres);
        imgbtnfiltercampaignrepcamptrans.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {

                // The filter screen gets every current filter value plus the token, name, email,
                // group and client ids, under the same keys this activity reads in onCreate.
                Intent intentcampfilter=new Intent(getApplicationContext(),FilterCampaignTransaction.class);
				intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.putExtra("tokenid", tokenidreq);
                intentcampfilter.putExtra("fullname", fullname);
                intentcampfilter.putExtra("email", email);
                intentcampfilter.putExtra("statusvaluefiltered", transnote);
                intentcampfilter.putExtra("fromdate", fromdate);
                intentcampfilter.putExtra("todate",todate );
                intentcampfilter.putExtra("groupid", groupidcomes);
                intentcampfilter.putExtra("clientid", clientid);
                intentcampfilter.putExtra("spinnerselected", spinnerselected);
                startActivity(intentcampfilter);
            }
        });

        imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhomecamptransres);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dashboard receives only the token and full name, not the filter values.
                Intent intent = new Intent(AdminResFiltCampTrans.this, Dashboard.class);
                intent.putExtra("tokenid",tokenidreq);
                intent.putExtra("fullname", fullname);
                startActivity(intent);
            }
        });

        imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccountcamptransres);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {
				Intent accountinfo=new Intent(getApplicationContext(), AccountInfo.class);
                accountinfo.putExtra("tokenid", tokenidreq);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", email);
                startActivity(accountinfo);
            }
        });

        imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupportcamptransres);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                String url = "https://support.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgbtnnotification = (ImageButton)findViewById(R.id.imgbtnnotificationcamptransres);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intentnottifications=new Intent(AdminResFiltCampTrans.this, Notifications.class);
                intentnottifications.putExtra("tokenid",tokenidreq);
                startActivity(intentnottifications);
            }
        });

        imgbtnbackbtnres = (ImageButton)findViewById(R.id.imgbtnbackbtnres);
        imgbtnbackbtnres.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(android.view.View v) {
                // Ending this activity returns to whichever screen is below it on the back stack.
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.res_filter_camp_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class getCampaignTransactionReport extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        /**
         * Two-decimal pattern used only to round the balance.
         */
        DecimalFormat df = new DecimalFormat("0.00");
            /**
             * debit and credit are task fields; the loop empties them at the start of each record.
             */
            String debit="0";
            String credit="0";
        public getCampaignTransactionReport(String uniqueTokenId) {
            // Writes the outer activity's field, not a task field; this screen always passes an
            // empty string.
            uniquetokenidclass = uniqueTokenId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and shows a custom layout on a transparent background
            // until onPostExecute dismisses it.
            progressDialog=ProgressDialog.show(AdminResFiltCampTrans.this, null, null,true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();

        } // end if onPreExecute
        /**
         * This is a status flag: "0" on success, "1" once any exception ends
         * loadCampaignTransaction.
         */
        String loadStatus="0";
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; loadCampaignTransaction also sets loadStatus itself, so the
            // field and the returned value agree.
            loadStatus=loadCampaignTransaction();
            return loadStatus;
        } // end if doInBackground

        @SuppressWarnings("unused")
        @Override
        protected void onPostExecute(String result) {
            /**
             * Dismiss the progress dialog after sending
             */
            progressDialog.dismiss();
            if (isCancelled()) {

            }
            try{
                // The list field is never reassigned and a size is never negative, so this reaches
                // the else branch and binds whatever rows were added, including rows read before
                // an error stopped the loop.
                if(!(campaigntransarraylist !=null && campaigntransarraylist.size()>=0)) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                }else {
                    listAdapter = new CampaignTransactionAdaptor(AdminResFiltCampTrans.this,campaigntransarraylist);
                    myList.setAdapter(listAdapter);

                }//end if else
            }catch (Exception e){
                e.printStackTrace();
            }//end try and catch

            // Status "1" comes from any network, JSON or per-record failure alike, so this toast
            // can appear even while some rows are shown.
            if(loadStatus.equals("1")) {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();}
        } // end of onPostExecute

        private String loadCampaignTransaction() {
            // Reset to an empty string for every record before its amounts are parsed.
            String balance="";
            String userid="0";
            String actionidval="6";
            ArrayList<CampaignTransactionSubPOJO> childList = new ArrayList<CampaignTransactionSubPOJO>();
            childList.clear();
            campaigntransarraylist.clear();
            String url = "https://api.example/ip/campaign/transactions";
            System.out.println(url);

            int i;
            String line="";
            // Create new HTTP Post
            HttpPost httpPost;
            HttpClient client;
            HttpResponse response;
            JSONObject resultbasicinfo;
            ArrayList<String> reportArray = new ArrayList<String>();
            // Only for group ids "14", "4", "1" and "9" is the spinner or client choice sent as
            // userId; every other group sends "0".
            if(groupidcomes.equals("14") || groupidcomes.equals("4") || groupidcomes.equals("1") || groupidcomes.equals("9")) {
                userid = spinnerselected;
            }
            JSONObject jsonObj = new JSONObject();
            try {
                // Fixed paging asks for up to 5000 records from index 0, newest first by
                // transaction_timedate; groupId is sent as "0" whatever groupidcomes holds.
                jsonObj.put("searchQuery", "");
                jsonObj.put("typeId", transnote);
                jsonObj.put("userId", userid);
                jsonObj.put("status", "");
                jsonObj.put("orderby", "transaction_timedate");
                jsonObj.put("orderType", "DESC");
                jsonObj.put("startIndex", "0");
                jsonObj.put("maxIndex", "5000");
                jsonObj.put("roleId", "");
                jsonObj.put("managerId", "");
                jsonObj.put("actionId", actionidval);
                jsonObj.put("fromDateString", fromdate);
                jsonObj.put("toDateString", todate);
                jsonObj.put("groupId", "0");
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            try {
                System.out.println(url);
                System.out.println("json object" + jsonObj.toString());
                httpPost = new HttpPost(url );
                StringEntity entitypost = new StringEntity(jsonObj.toString(),"UTF-8");
                httpPost.setHeader("Content-Type", "application/json");
                // The session token travels in a tokenId header, not in the JSON body.
                httpPost.setHeader("tokenId", tokenidreq);
                entitypost.setContentType("application/json");
                httpPost.setEntity(entitypost);
                client=new DefaultHttpClient();
                response = client.execute(httpPost);
                int responseCode = response.getStatusLine().getStatusCode();
                System.out.println(responseCode);
                // Only a 200 response is read; otherwise the loop below uses the earlier
                // resultcamptransrecords, and if that is null, its length() call throws and the
                // catch sets status "1".
                if (responseCode == 200) {
                    InputStream is = response.getEntity().getContent();
                    BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                    line = "";
                    StringBuilder responseStrBuilder = new StringBuilder();


                    // Lines are joined with no separator, which the JSON parser tolerates;
                    // reportArray is only used for the log line.
                    while ((line = bR.readLine()) != null) {
                        reportArray.add(line);
                        responseStrBuilder.append(line);
                    }
                    is.close();
                    System.out.println(line +":"+reportArray +":"+responseStrBuilder);

                    resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                    // A response without a "records" key throws here, so no rows are added and the
                    // status becomes "1".
                    resultcamptransrecords = new JSONArray(resultbasicinfo.get("records").toString());
                    String totalcount = resultbasicinfo.optString("totalCount");
                    System.out.println("total count : "+totalcount);
                }
                for (i=0;i<resultcamptransrecords.length();i++){
                    JSONObject jsonObject=resultcamptransrecords.getJSONObject(i);
                    String useridtext=jsonObject.optString("userId").toString();//id
                    // A missing userId makes optString return "", which parseInt rejects; that
                    // exception escapes the inner try, so the outer catch ends the whole loop,
                    // keeps rows already added and sets status "1".
                    int intClientid = Integer.parseInt(useridtext);
                    String clientname=jsonObject.optString("firstName");
                    String clintnamewithid = clientname+" ("+intClientid+")";
                    String trnsTimeDate=jsonObject.optString("trnsTimeDate").toString();
                    // Each row starts empty, so an amount that fails to parse is not the previous record's.
                    this.debit = this.credit = balance = "";
                    try {
                        Double newdebitval = Double.parseDouble(jsonObject.optString("debit").toString());
                        // Example: debit 12.5 gives "12.5"; 0.004 or -3 gives "0.01"; exactly 0
                        // gives an empty cell. String.valueOf uses the double's own text, so 12.50
                        // shows as "12.5".
                        if (newdebitval >= 0.01) {
                            this.debit = String.valueOf(newdebitval);
                        } else {
                            if (newdebitval != 0.00) {
                                this.debit = "0.01";
                            } else {
                                this.debit = "";
                            }
                        } // end of debit if else
                        // Credit follows the debit rule; if the debit fails to parse, credit and
                        // balance are skipped and stay empty for this row.
                        Double newcreditval = Double.parseDouble(jsonObject.optString("credit").toString());
                        if (newcreditval >= 0.01) {
                            this.credit = String.valueOf(newcreditval);
                        } else {
                            if (newcreditval != 0.00) {
                                this.credit = "0.01";
                            } else {
                                this.credit = "";
                            }
                        } // end of credit if else

                        Double newbalval = Double.parseDouble(jsonObject.optString("balance").toString());
                        // Example: 12.346 formats to "12.35" and shows as "12.35"; 7 formats to
                        // "7.00", df.parse returns the whole number 7, and the row shows "7.0".
                        String balancestr = df.format(newbalval);
                        balance = String.valueOf(Double.parseDouble(df.parse(balancestr).toString()));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Every row shares the same empty childList.
                    CampaignTransactionMainPOJO transactionrow = new CampaignTransactionMainPOJO(trnsTimeDate, clintnamewithid, debit, credit, balance, childList);
                    campaigntransarraylist.add(transactionrow);

                }
            }
            catch(Exception e){
                loadStatus="1";
                e.printStackTrace();
            }
            return loadStatus;
        }
    }
    
}
