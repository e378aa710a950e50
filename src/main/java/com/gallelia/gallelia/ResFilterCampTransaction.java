/*
 * Shows a filtered list of campaign transactions. onCreate reads the token, user and filter values
 * from the starting intent, taking the group and client ids from saved preferences when either is
 * missing, and then starts an AsyncTask. That task posts the filter as JSON, parses the returned
 * records into row objects and hands them to an expandable list adapter. The task and the activity
 * share the row list and the parsed records field; the task clears and refills them before
 * onPostExecute builds the adapter. The other buttons open the filter screen with the current
 * values, the dashboard, the account, notification and support pages, or close this screen.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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

public class ResFilterCampTransaction extends Activity{


    String fullname;
    /**
     * Static, so every instance of this activity shares one value, and each onCreate that finds a
     * tokenid extra overwrites it.
     */
    static String email="";

    String groupidcomes,clientid;
    /**
     * Also static and shared. It is the user id sent in the request when the group id is 14, 1 or
     * 9.
     */
    static String spinnerselected;

    ArrayList<String> data = new ArrayList<>();

    /**
     * Owned by the background task, which clears and refills it. onPostExecute then wraps this
     * same list object in the adapter.
     */
    private ArrayList<CampaignTransactionMainPOJO> campaigntransarraylist =new ArrayList<CampaignTransactionMainPOJO>();
    CampaignTransactionAdaptor listAdapter;
    private ExpandableListView myList;
    String uniquetokenidclass;
    /**
     * Holds the "records" array parsed from a 200 reply. The row loop reads it.
     */
    JSONArray resultcamptransrecords;
    ImageButton imgbtnhome,imgbtnnotification,imgbtnhelpnsupport,imgbtnaccount,imgbtnbackbtn,imgbtnbackbtnres;
    String transnote,fromdate,todate,tokenidreq;

    String camptransactionid="4",camptransfromdate="",camptranstodate="";
    private Button imgbtnfiltercampaignrepcamptrans;

    /**
     * The preferences file and group id key used when the intent carries no group or client id.
     * The client id uses the literal key "clientid".
     */
    public static String PREFS_NAME="mypre";
    public static String PREF_GROUPID="groupid";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_res_filter_camp_transaction);

        //Allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Bundle bundle = getIntent().getExtras();
        // Extras are read only when a tokenid extra is present. Otherwise every field keeps its
        // current value, which is null for the instance fields.
        if (bundle.getString("tokenid") != null) {
            try {

                tokenidreq = bundle.getString("tokenid");
                fullname = bundle.getString("fullname");
                // A missing email leaves email null; the assignments after this line still run.
                email=bundle.getString("email");
                transnote = bundle.getString("statusvaluefiltered");
                fromdate = bundle.getString("fromdate");
                todate = bundle.getString("todate");
                groupidcomes=bundle.getString("groupid");
                clientid=bundle.getString("clientid");
                spinnerselected=bundle.getString("spinnerselected");


                // If either id is missing, both are reloaded from preferences, so an id that came
                // in the intent is replaced too. A key that is absent from preferences gives null.
                if (groupidcomes ==null || clientid==null) {
                    SharedPreferences pref;
                    pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

                    groupidcomes = pref.getString(PREF_GROUPID, null);
                    clientid=pref.getString("clientid", null);
                    System.out.println("groupid shared"+groupidcomes);
                }
            }
            catch (Exception e){
            }
        }

        //Init
        myList = (ExpandableListView) findViewById(R.id.explisttoshowcapreplistcamptransres);

        //hide the group indicator
        myList.setGroupIndicator(null);

        //this condition is used to expand one by one when clicking each group
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // The position of the last expanded group, or -1 before any group has been expanded.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 and then group 5 collapses 2, so only one group stays open.
                // Expanding the group that is already recorded skips the collapse.
                if (groupPosition != previousItem) {
                    myList.collapseGroup(previousItem);
                }
                previousItem = groupPosition;
            }
        });

        try {
            // This has to come after the extras are read, because the background request builds
            // its body from tokenidreq, transnote, the dates, groupidcomes and spinnerselected.
            new getCampaignTransactionReport("").execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgbtnfiltercampaignrepcamptrans=(Button)findViewById(R.id.imgbtnfiltercampaignrepcamptransres);
        imgbtnfiltercampaignrepcamptrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every current filter and user value goes back to the filter screen, so it starts
                // from the same selection that produced this list.
                Intent intentcampfilter = new Intent(getApplicationContext(), FilterCampaignTransaction.class);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // addFlags ORs the bits, so the three calls together set just CLEAR_TOP and
                // NEW_TASK.
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.putExtra("tokenid",tokenidreq);
                intentcampfilter.putExtra("fullname",fullname);
                intentcampfilter.putExtra("email",email);
                intentcampfilter.putExtra("statusvaluefiltered",transnote);
                intentcampfilter.putExtra("fromdate",fromdate);
                intentcampfilter.putExtra("todate",todate);
                intentcampfilter.putExtra("groupid",groupidcomes);
                intentcampfilter.putExtra("clientid",clientid);
                intentcampfilter.putExtra("spinnerselected",spinnerselected);
                startActivity(intentcampfilter);
            }
        });



        imgbtnhome=(ImageButton)findViewById(R.id.imgbtnhomecamptransres);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard receives only the token and the full name. The filter values are
                // not passed on.
                Intent intent=new Intent(ResFilterCampTransaction.this,Dashboard.class);
                intent.putExtra("tokenid", tokenidreq);
                intent.putExtra("fullname",fullname);
                startActivity(intent);
            }
        });



        imgbtnaccount=(ImageButton)findViewById(R.id.imgbtnaccountcamptransres);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountinfo = new Intent(getApplicationContext(), AccountInfo.class);
                accountinfo.putExtra("tokenid",tokenidreq);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email",email);
                startActivity(accountinfo);
            }
        });



        imgbtnhelpnsupport=(ImageButton)findViewById(R.id.imgbtnhelpnsupportcamptransres);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
                // Opens the support page in whatever app handles ACTION_VIEW for this URL.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        imgbtnnotification=(ImageButton)findViewById(R.id.imgbtnnotificationcamptransres);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentnottifications=new Intent(ResFilterCampTransaction.this,Notifications.class);
                intentnottifications.putExtra("tokenid",tokenidreq);
                startActivity(intentnottifications);
            }
        });

        imgbtnbackbtnres=(ImageButton)findViewById(R.id.imgbtnbackbtnres);
        imgbtnbackbtnres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever activity is beneath it in the back
                // stack.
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches and parses the report off the UI thread. The dialog shows in onPreExecute,
     * loadCampaignTransaction runs in doInBackground, and the list is bound in onPostExecute.
     */
    private class getCampaignTransactionReport extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        /**
         * Formats only the balance. Debit and credit are not passed through it.
         */
        DecimalFormat df = new DecimalFormat("0.00");

        /**
         * debit, credit and loadStatus belong to the task, not to one record; the loop empties the
         * amounts at the start of each record, so one that fails to parse shows empty. loadStatus
         * is the result flag, where "1" means loading failed.
         */
        String debit="0",credit="0",loadStatus="0";
        /**
         * The constructor copies its argument into the activity field uniquetokenidclass.
         */
        public getCampaignTransactionReport(String uniquetokenid)
        {
            uniquetokenidclass=uniquetokenid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. It shows a non-cancelable dialog with
            // the custom progress layout on a transparent background.
            progressDialog = ProgressDialog.show(ResFilterCampTransaction.this, null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            //Connecting to server
            loadStatus=loadCampaignTransaction();
            return loadStatus;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed first, so it closes whether or not the adapter step below
            // throws.
            progressDialog.dismiss();

            if (isCancelled()) {
            }

            //Start the User Interface
            try {
                //If there are no results somewhere in loading, don't refresh the list
                if (campaigntransarraylist == null && campaigntransarraylist.size() < 0) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {
                    //Putting list values to Adapter
                    listAdapter = new CampaignTransactionAdaptor(ResFilterCampTransaction.this, campaigntransarraylist);

                    //Finally setting the Adapter
                    myList.setAdapter(listAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This reads the task's loadStatus field rather than the returned result. "1" is set only
            // by the catch in loadCampaignTransaction.
            if (loadStatus.equals("1")) {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds the filter request, posts it, and turns each record into a
         * CampaignTransactionMainPOJO appended to the shared list. It returns "1" if any step
         * throws; otherwise it returns the loadStatus value, which starts at "0".
         */
        private String loadCampaignTransaction() {
            // balance, like debit and credit, is emptied at the start of each record, so a record
            // whose balance fails to parse shows it empty.
            String balance = "";
            String userid="0",actionidval="6";

            // One child list instance is shared by every row, and this method adds nothing to it.
            ArrayList<CampaignTransactionSubPOJO> childList = new ArrayList<CampaignTransactionSubPOJO>();
            childList.clear();
            // Clearing first keeps a rerun from appending duplicates to the rows already held.
            campaigntransarraylist.clear();

            String url = "https://api.adplatform.example/ip/campaign/transactions";

            System.out.println(url);
            ArrayList<String> campaignidarr = new ArrayList<>();

            //For these groups the report is limited to the user selected in the spinner
            if (groupidcomes.equals("14") || groupidcomes.equals("1") || groupidcomes.equals("9")) {
                userid=spinnerselected;
                if (groupidcomes.equals("1") || groupidcomes.equals("9")){
                    actionidval="7";
                }else{
                    actionidval="6";
                }
            }
            else {
                userid="0";
            }

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("searchQuery", "");
                jsonObj.put("typeId", transnote);
                jsonObj.put("userId", userid);
                jsonObj.put("status", "");
                jsonObj.put("orderby", "transaction_timedate");
                jsonObj.put("orderType", "DESC");
                jsonObj.put("startIndex", "0");
                jsonObj.put("maxIndex", "50000");
                jsonObj.put("roleId", "");
                jsonObj.put("managerId", "");
                jsonObj.put("actionId", actionidval);
                jsonObj.put("fromDateString",fromdate);
                jsonObj.put("toDateString",todate);
                // groupId is always sent as "0", whatever groupidcomes holds.
                jsonObj.put("groupId", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                System.out.println(url);
                System.out.println("json object" + jsonObj.toString());
                HttpPost httpPost = new HttpPost(url);
                // The JSON body is encoded as UTF-8 and marked as application/json by both the
                // header and the entity.
                StringEntity entitypost = new StringEntity(jsonObj.toString(), "UTF-8");
                httpPost.setHeader("Content-Type", "application/json");
                // The session token goes in a tokenId header, not in the body.
                httpPost.setHeader("tokenId", tokenidreq);
                entitypost.setContentType("application/json");
                httpPost.setEntity(entitypost);
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(httpPost);


                int responseCode = response.getStatusLine()
                        .getStatusCode();
                System.out.println(responseCode);

                // On a non-200 reply the records array stays null, so the loop below throws and
                // the catch sets loadStatus to "1".
                if (responseCode == 200) {

                    InputStream is = response.getEntity().getContent();
                    BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                    String line = "";

                    StringBuilder responseStrBuilder = new StringBuilder();
                    ArrayList<String> reportArray = new ArrayList<String>();
                    // Lines are joined with no separator, so the builder holds the whole reply as
                    // a single string for the JSON parser.
                    while ((line = bR.readLine()) != null) {

                        reportArray.add(line);
                        responseStrBuilder.append(line);
                    }

                    is.close();
                    System.out.println(line + ":" + reportArray + ":" + responseStrBuilder);

                    JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                    // get throws a JSONException when "records" is absent, which ends in the outer
                    // catch. The value is turned back into text and parsed again as an array.
                    resultcamptransrecords=new JSONArray(resultbasicinfo.get("records").toString());
                    System.out.println(resultcamptransrecords);
                }


                for (int i = 0; i < resultcamptransrecords.length(); i++) {
                    JSONObject jsonObject = resultcamptransrecords.getJSONObject(i);

                    // Round-tripping through int normalizes the id: "0042" becomes "42". A missing
                    // entryId gives "" and throws NumberFormatException into the outer catch. That
                    // stops the loop, keeps the rows added so far and sets loadStatus to "1".
                    String transid=String.valueOf(Integer.parseInt(jsonObject.optString("entryId").toString()));
                    String trnsTimeDate=jsonObject.optString("trnsTimeDate").toString();
                    // Resetting before the parse means that if a value fails to parse, that amount
                    // and any later ones show empty for this record instead of carrying over from
                    // the previous record.
                    debit = credit = balance = "";
                    try {
                        Double newdebitval=Double.parseDouble(jsonObject.optString("debit").toString());
                        // Examples: 5.0 gives "5.0", 0.004 gives "0.01" and 0 gives "". Any
                        // nonzero value below 0.01, including a negative one, shows as "0.01".
                        if (newdebitval >= 0.01) {
                            debit=String.valueOf(newdebitval);
                        } else if (newdebitval!=0){
                            debit= "0.01";
                        }
                        else{
                            debit="";
                        }

                        Double newcreditval=Double.parseDouble(jsonObject.optString("credit").toString());
                        // Credit follows the same three cases as debit.
                        if (newcreditval >= 0.01) {
                            credit=String.valueOf(newcreditval);
                        } else if (newcreditval!=0){
                            credit= "0.01";
                        }else{
                            credit="";
                        }

                        Double newbalval=Double.parseDouble(jsonObject.optString("balance").toString());
                        String balancestr=df.format(newbalval);
                        // Rounds the balance to two places and then drops trailing zeros. For
                        // example, 3.14159 formats to "3.14" and ends as "3.14". 7.0 formats to
                        // "7.00", parses back as the whole number 7, and ends as "7.0".
                        balance=String.valueOf(Double.parseDouble(df.parse(balancestr).toString()));
                    }
                    catch (Exception e){
                        // After a parse failure the record is still added below, with the amounts
                        // parsed before the failure and empty strings for the rest.
                        e.printStackTrace();
                    }


                    CampaignTransactionMainPOJO transactionrow = new CampaignTransactionMainPOJO(trnsTimeDate,transid,debit,credit,balance,
                            childList);
                    // Rows keep the order of the reply, and the request asked for DESC order on
                    // transaction_timedate.
                    campaigntransarraylist.add(transactionrow);
                }
            } catch (Exception e) {
                // "1" makes onPostExecute show the no-data toast. The list keeps whatever rows
                // were added before the failure.
                loadStatus="1";
                e.printStackTrace();
            }
            return loadStatus;
        }
    }
}
