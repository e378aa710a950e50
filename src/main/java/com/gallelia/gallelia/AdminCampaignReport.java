/*
 * Shows a campaign performance report as an expandable list, fetched from a report endpoint chosen
 * by the user's group id. onCreate reads the dates, filters, token and identity from the launching
 * intent's extras, falling back to a private preferences file for the group and client ids, then
 * starts GetCampaignReportList. That task shows a modal progress dialog and runs
 * loadCampaignReport on a worker thread. loadCampaignReport splits the comma-separated response
 * line by line into the campaigncontinent list, and the task then binds that list to the
 * ExpandableListView on the UI thread. The buttons pass the same extras on to the filter screens,
 * or open the account, dashboard, support page and notifications.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.gallelia.campaignreport.CampaignReportContinentPOJO;
import com.gallelia.gallelia.campaignreport.CampaignReportCountryPOJO;
import com.gallelia.gallelia.campaignreport.CampaignReportListAdapter;
import com.gallelia.gallelia.campaignreport.FilterCampaignReport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class AdminCampaignReport extends Activity {
    /**
     * Identity and session values copied from the intent extras; tokenvalue is sent as the tokenId
     * header on the report request and forwarded to the filter, account, dashboard and
     * notification screens.
     */
    String fullname, email, groupid, tokenvalue;
    JSONArray resultconvertarray;
    /**
     * Report filters: Siteid comes from the entry_id extra and is used as the campaign id, the
     * rest are the date range and filter-screen selections; which of them reach the URL depends on
     * groupid, as set out in loadCampaignReport.
     */
    String Siteid,frmdatecamprep,todatecamprep, clientid, spinnerselected, campaignsearchkey, spinnersupplypartnerselected;
    ImageButton imgbtnaccount, imgbtnhelpnsupport, imgbtnhome, imgbtnbackbtn, imgbtnnotification;
    /**
     * Set by the GetCampaignReportList constructor to the id it is given.
     */
    String uniquetokenidclass;

    /**
     * Name of the private preferences file and the key for the group id, read when the intent
     * carries none; the client id is read from the same file under "clientid".
     */
    public static String PREFS_NAME = "mypre";
    public static String PREF_GROUPID = "groupid";



    private ExpandableListView myList;
    private CampaignReportListAdapter listAdapter;
    /**
     * Parsed report rows, one per non-header response line; filled on the worker thread in
     * loadCampaignReport and read by the adapter in onPostExecute, which runs only after
     * doInBackground has returned.
     */
    private ArrayList<CampaignReportContinentPOJO> campaigncontinent = new ArrayList<>();
    /**
     * Collects the first seven fields of every line, header included, for groups other than 1 and
     * 9; it is only printed.
     */
    ArrayList<String> data=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window calls must come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_admin_campaign_report);

        Bundle bundle = getIntent().getExtras();
        // The whole load depends on entry_id; without it nothing is fetched and the list stays
        // empty.
        if (bundle.getString("entry_id") != null) {
            Siteid = bundle.getString("entry_id");
            tokenvalue = bundle.getString("tokenid");
            frmdatecamprep = bundle.getString("fromdate");
            todatecamprep = bundle.getString("todate");
            fullname = bundle.getString("fullname");
            email = bundle.getString("email");
            groupid = bundle.getString("groupid");
            clientid = bundle.getString("clientid");

            spinnerselected = bundle.getString("spinnerselected");
            campaignsearchkey = bundle.getString("campaignidsearch");
            spinnersupplypartnerselected = bundle.getString("supplypartner");

            // A null group id from the intent is replaced by the stored one, and this also
            // overwrites clientid, even if the intent carried it.
            if (groupid == null){
                SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                groupid = pref.getString(PREF_GROUPID, null); // getting String
                clientid = pref.getString("clientid", null); // getting String
                System.out.println("groupid shared" + groupid);
            }
            try {
                // The task's onPostExecute runs on the UI thread only after onCreate returns, so
                // myList, assigned further down, is set by the time the adapter is attached.
                new GetCampaignReportList("").execute("");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Without "entry_id" the filter button still needs the group id: the stored one.
        if (groupid == null) groupid = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(PREF_GROUPID, "");

        // get the listview
        myList = (ExpandableListView) findViewById(R.id.explisttoshowcapreplist);
        myList.setGroupIndicator(null);
        // Keeps at most one group open: expanding a group collapses the one expanded before it.
        // previousItem starts at -1, meaning none yet; expanding group 2 and then group 5
        // collapses 2.
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousItem )
                    myList.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });


        Button imgbtnfilter = (Button) findViewById(R.id.imgbtnfiltercampaignrep);
        imgbtnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Groups "1" and "9" go to AdminFilterCampaign, the only target that also receives
                // clientid; every other group goes to FilterCampaignReport. groupid is non-null
                // here because of the fallback above.
                if (groupid.equals("1") || groupid.equals("9")) {
                    Intent campaignfilter = new Intent(AdminCampaignReport.this, AdminFilterCampaign.class);
                    campaignfilter.putExtra("tokenid",tokenvalue);
                    campaignfilter.putExtra("entry_id",Siteid);
                    campaignfilter.putExtra("sendvalue","1");
                    campaignfilter.putExtra("email", email);
                    campaignfilter.putExtra("fullname", fullname);
                    campaignfilter.putExtra("fromdate", frmdatecamprep);
                    campaignfilter.putExtra("todate", todatecamprep);
                    campaignfilter.putExtra("groupid", groupid);
                    campaignfilter.putExtra("clientid", clientid);

                    campaignfilter.putExtra("spinnerselected", spinnerselected);
                    campaignfilter.putExtra("campaignidsearch", campaignsearchkey);
                    campaignfilter.putExtra("supplypartner", spinnersupplypartnerselected);

                    campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // addFlags combines with the flag set just before, so the intent carries both
                    // NEW_TASK and CLEAR_TOP.
                    campaignfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(campaignfilter);
                }else {
                    Intent campaignfilter = new Intent(AdminCampaignReport.this, FilterCampaignReport.class);
                    campaignfilter.putExtra("tokenid",tokenvalue);
                    campaignfilter.putExtra("entry_id",Siteid);
                    campaignfilter.putExtra("sendvalue","1");
                    campaignfilter.putExtra("email", email);
                    campaignfilter.putExtra("fullname", fullname);
                    campaignfilter.putExtra("fromdate", frmdatecamprep);
                    campaignfilter.putExtra("todate", todatecamprep);
                    campaignfilter.putExtra("groupid", groupid);

                    campaignfilter.putExtra("spinnerselected", spinnerselected);
                    campaignfilter.putExtra("campaignidsearch", campaignsearchkey);
                    campaignfilter.putExtra("supplypartner", spinnersupplypartnerselected);

                    campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    campaignfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(campaignfilter);
                }
            }
        });



        imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountinfo = new Intent(AdminCampaignReport.this, AccountInfo.class);
                accountinfo.putExtra("tokenid",tokenvalue);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", email);
                startActivity(accountinfo);
            }
        });

        imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhome);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the token and full name go to the dashboard, not the email or group.
                Intent intent = new Intent(AdminCampaignReport.this, Dashboard.class);
                intent.putExtra("tokenid", tokenvalue);
                intent.putExtra("fullname", fullname);
                startActivity(intent);
            }
        });
        imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handed to whatever app handles ACTION_VIEW for web links, such as a browser; no
                // token or user data is passed.
                String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);


            }
        });

        imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentnottifications = new Intent(AdminCampaignReport.this, Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);
            }
        });

        imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
        imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen without returning a result.
                finish();
            }
        });
    }

    /**
     * Runs on the AsyncTask worker thread, so it touches no views and only appends to
     * campaigncontinent and data. The group id fallback repeats the check in onCreate.
     */
    private void loadCampaignReport(String campaignid){


        if(groupid == null){
            SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            groupid = pref.getString(PREF_GROUPID, null); // getting String
            clientid = pref.getString("clientid", null); // getting String
            System.out.println("groupid shared"+ groupid);
        }

        String urlbydate =null;
        // Group "14" filters by advertiserId (spinnerselected) and campaignid. Groups "1" and "9"
        // use userId, campaignsearchkey, network_master_id and interval 0, and ignore campaignid.
        // Every other group sends only the dates and campaignid.
        if (groupid.equals("14")) {
             urlbydate = "https://api.adplatform.example/ip/agencyCampaignReport/0/6?fromDate=" + frmdatecamprep + "&toDate=" + todatecamprep + "&campaignId=" + campaignid + "&advertiserId=" + spinnerselected;
        } else if (groupid.equals("1") || groupid.equals("9")) {
             urlbydate = "https://api.adplatform.example/ip/advertiserCampaignReport/0/6/9?fromDate=" + frmdatecamprep + "&toDate=" + todatecamprep + "&userId=" + spinnerselected + "&campaignId=" + campaignsearchkey + "&network_master_id=" + spinnersupplypartnerselected + "&interval="+0+"";
        } else {

             urlbydate = "https://api.adplatform.example/ip/userWiseCampaignReport/0/6?fromDate=" + frmdatecamprep + "&toDate=" + todatecamprep + "&campaignId=" + campaignid ;

        }



        System.out.println(urlbydate);

        System.out.println(urlbydate);
        ArrayList<CampaignReportCountryPOJO> countryList = new ArrayList<>();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(urlbydate);
        // User-Agent takes the platform's http.agent system property; the session token goes in a
        // custom tokenId header.
        get.setHeader("User-Agent", System.getProperty("http.agent"));
        get.setHeader("tokenId", tokenvalue);
        get.setHeader("Content-Type", "application/json");

        try {


            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();


            // Any other status leaves the list unchanged, and onPostExecute still binds it. Any
            // exception, including an index or number error while parsing, ends the method through
            // the catch below and keeps the rows already added.
            if (responseCode == 200) {
                InputStream is = response.getEntity().getContent();

                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();


                ArrayList<String> reportArray = new ArrayList<>();
                // Each line is kept on its own in reportArray, so rows can be split one at a time
                // below.
                while ((line = bR.readLine()) != null){
                    reportArray.add(line);
                    responseStrBuilder.append(line);

                }
                is.close();

                if(groupid.equals("1") || groupid.equals("9")){
                    // Admin rows use column 1 for the date, 2 for impressions, 18 for total bids,
                    // 10 for SSP revenue and 6 for spend, so a data line with fewer than 19 fields
                    // throws out of the loop.
                    for(int i=0;i<= reportArray.size()-1;i++){

                        System.out.println("arraylist size : "+reportArray.size() + "response builder array : "+responseStrBuilder.length());
                        String fields[] = reportArray.get(i).split(",");
                        for (int j=0; j<fields.length-1;j++){

                            if(fields[j].equals("")){


                            }else {

                            }
                        }

                        // the first line is the header row
                        if(i==0){

                        }else{

                            String dateval = fields[1];
                            String impressionval = fields[2];
                            String totalbid = fields[18];

                            double imprdiv = Double.parseDouble(impressionval);
                            double totalbiddiv = Double.parseDouble(totalbid);

                            // Win rate as a percentage: 250 impressions over 1000 bids gives 25.0.
                            // Double division does not throw: zero bids gives Infinity, or NaN
                            // when impressions are also zero.
                            double winratesfl = (imprdiv / totalbiddiv) * 100;
                            System.out.println("winrate : "+winratesfl);

                            String winrate = null;
                            DecimalFormat twoDForm = new DecimalFormat("#.00");
                            twoDForm.format(winratesfl);
                            // The stored text is String.valueOf of the unrounded double, so 250
                            // over 1000 is stored as "25.0".
                            winrate = String.valueOf(winratesfl);

                            String ssprevenue = fields[10];
                            String spend = fields[6];

                            // Same constructor as the other branch, but here the fourth to sixth
                            // slots carry total bids, win rate and SSP revenue, where other groups
                            // pass budget, clicks and eCPM.
                            CampaignReportContinentPOJO continent = new CampaignReportContinentPOJO(dateval,impressionval,spend,totalbid,winrate,ssprevenue,countryList);

                            campaigncontinent.add(continent);

                        }



                    }



                }else {

                    for (int i = 0; i <= reportArray.size() - 1; i++) {


                        String fields[] = reportArray.get(i).split(",");

                        // Runs for the header too, and before the row check, so any line with
                        // fewer than seven fields throws here and ends parsing.
                        data.add(fields[0]);
                        data.add(fields[1]);
                        data.add(fields[2]);
                        data.add(fields[3]);
                        data.add(fields[4]);
                        data.add(fields[5]);
                        data.add(fields[6]);

                        // the first line is the header row
                        if (i == 0) {

                        } else {
                            String dateval ;
                            String impressionval ;
                            String spend ;
                            String budget;
                            String clicks ;
                            String ecpm ;
                            String remainingbudget;

                            // Group "14" responses order the columns as date, impressions, clicks,
                            // eCPM, spend, budget, remaining budget; other groups send date,
                            // impressions, spend, budget, clicks, eCPM, remaining budget. Both map
                            // onto the same variables, so the row object has one layout.
                            if(groupid.equals("14")){
                                 dateval = fields[0];
                                 impressionval = fields[1];
                                 clicks = fields[2];
                                 ecpm = fields[3];
                                 spend = fields[4];
                                 budget = fields[5];
                                 remainingbudget = fields[6];

                            }else {
                                 dateval = fields[0];
                                 impressionval = fields[1];
                                 spend = fields[2];
                                 budget = fields[3];
                                 clicks = fields[4];
                                 ecpm = fields[5];
                                 remainingbudget = fields[6];
                            }



                            // remainingbudget is not passed on. countryList is one empty list
                            // shared by every row.
                            CampaignReportContinentPOJO continent = new CampaignReportContinentPOJO(dateval, impressionval, spend, budget, clicks, ecpm, countryList);

                            campaigncontinent.add(continent);

                        }
                    }
                }




        // Prints the flattened fields of all lines for the non-admin groups; for groups 1 and 9 it
        // is empty.
        System.out.println(data);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Inflates the campaign_report menu; returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.campaign_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the report off the UI thread, between a blocking progress dialog and the adapter
     * binding. It reads and writes the activity's fields directly, and its String parameters are
     * not used.
     */
    private class GetCampaignReportList extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        /**
         * This field stays "0", so doInBackground always returns "0", while loadCampaignReport
         * reads and updates the activity's groupid field.
         */
        String loadStatus="0";

        public GetCampaignReportList(String uniqueTokenId){

            // The argument is written to the activity field uniquetokenidclass; onCreate passes an
            // empty string.
            uniquetokenidclass = uniqueTokenId;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            //Start Progress Dialog (Message)
            progressDialog = ProgressDialog.show(AdminCampaignReport.this, null,null, true);

            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Siteid is passed as the campaign id. Only the group "14" and default endpoints use
            // it.
            loadCampaignReport(Siteid);
            return loadStatus;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the dialog closes even if the binding below throws.
            progressDialog.dismiss();
            if(isCancelled()){

            }
            try {
                // campaigncontinent is created at declaration, so the else path runs and the
                // adapter is set even when no rows were parsed, which shows an empty list.
                if(campaigncontinent == null && campaigncontinent.size() < 0){
                    Toast.makeText(AdminCampaignReport.this.getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();

                }else{
                    // A new adapter wraps the same list object and is built with the application
                    // context, not the activity.
                    listAdapter = new CampaignReportListAdapter(AdminCampaignReport.this.getApplicationContext(), campaigncontinent);
                    myList.setAdapter(listAdapter);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
