/*
 * Shows a searchable, expandable list of ad campaigns fetched from a campaign search endpoint. The
 * token, filter values and group come in as intent extras. The list is loaded once from onCreate
 * and again on each tap of the search button. Each load runs GetCampaignList: onPreExecute shows a
 * blocking spinner, doInBackground calls loadSomeData to rebuild the shared campaign lists, and
 * onPostExecute binds them to a fresh CampaignListAdapter. The filter button and the navigation
 * buttons forward the session extras (token, name, email and filter state) to other screens.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.gallelia.campaignreport.FilterCampaignFirst;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResCampaignMgmtAM extends Activity {
    /**
     * Owned by this activity and reused across loads. loadSomeData clears and refills it on the
     * background thread, and onPostExecute hands the same object to the adapter on the UI thread.
     */
    private ArrayList<CampaignContinentPOJO> campaignarraylist = new ArrayList<CampaignContinentPOJO>();
    private ExpandableListView myList;
    /**
     * Replaced with a new list at the start of every load. It gets its single CampaignCountryPOJO
     * entry only after every campaign record has been built.
     */
    ArrayList<CampaignCountryPOJO> campaigncountryList;
    CampaignContinentPOJO campaigncontinent;
    ImageButton imgbtnaccount, imgbtnhome, imgbtnhelpnsupport, imgbtnnotification, imgbtncampaignsearchsitesact, imgbtnbackbtn;
    /**
     * advertisername is sent as the userId of the search request. The dates start empty, so
     * settransition stays empty unless both dates arrive non-empty.
     */
    String advertisername = "", groupid, clientid;
    /**
     * Reset to an empty array before each request, so a non-200 answer iterates zero records.
     */
    JSONArray resultconvertarraycampaign;
    // Set by loadSomeData when the search fails: an answer other than 200, or an error.
    boolean loadfailed;
    Button imgbtncampaignfilteract;
    private CampaignListAdapter camplistadapter;
    String campaignStatus, spendvals;
    String tokenvalue, fullname, email, lastsearchtext;
    EditText edtcampaignsearchact;
    /**
     * After a load these hold the values of the last record parsed, because each loop pass
     * overwrites them.
     */
    String campaignname, camptotalbudget, camprembudget;
    /**
     * settransition is sent as transitionType. It is "6" only when both filter dates were given.
     */
    String statusvaluefiltered, fromdatecampmgmt = "", todatecampmgmt = "", mediatypevalue, settransition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_res_campaign_mgmt_am);

        // The search box text is trimmed before use, so a box of only spaces searches for the
        // empty string.
        edtcampaignsearchact = (EditText) findViewById(R.id.edtcampaignsearchact);
        imgbtncampaignsearchsitesact = (ImageButton) findViewById(R.id.imgbtncampaignsearchsitesact);
        imgbtncampaignsearchsitesact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The trimmed text goes in twice: the constructor stores it in lastsearchtext,
                    // and execute passes it on to doInBackground as params[0].
                    new GetCampaignList(edtcampaignsearchact.getText().toString().trim()).execute(edtcampaignsearchact.getText().toString().trim());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        imgbtncampaignfilteract = (Button) findViewById(R.id.imgbtncampaignfilteract);
        imgbtncampaignfilteract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from the application context rather than the activity is why
                // FLAG_ACTIVITY_NEW_TASK is required here. The current filter state and session
                // extras are forwarded so the filter screen starts from the present values.
                Intent intentcampfilter = new Intent(getApplicationContext(), FilterCampaignFirst.class);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.putExtra("tokenid", tokenvalue);
                intentcampfilter.putExtra("fullname", fullname);
                intentcampfilter.putExtra("statusvaluefiltered", statusvaluefiltered);
                intentcampfilter.putExtra("spinnerselected", advertisername);
                intentcampfilter.putExtra("passmediatype", mediatypevalue);
                intentcampfilter.putExtra("fromdatecampmgmt", fromdatecampmgmt);
                intentcampfilter.putExtra("todatecampmgmt", todatecampmgmt);
                intentcampfilter.putExtra("email", email);
                intentcampfilter.putExtra("groupid", groupid);
                intentcampfilter.putExtra("clientid", clientid);
                startActivity(intentcampfilter);
            }
        });

        // A missing extras bundle throws inside the try below and is swallowed, so the screen
        // stays empty and no search runs.
        Bundle bundle = getIntent().getExtras();
        try {
            // Extras are read only when a token is present. Without a token nothing is loaded and
            // the list stays unbound.
            if (bundle.getString("tokenid") != null) {
                fullname = bundle.getString("fullname");
                tokenvalue = bundle.getString("tokenid");
                statusvaluefiltered = bundle.getString("statusvaluefiltered");
                email = bundle.getString("email");
                mediatypevalue = bundle.getString("passmediatype");
                fromdatecampmgmt = bundle.getString("fromdatecampmgmt");
                todatecampmgmt = bundle.getString("todatecampmgmt");
                groupid = bundle.getString("groupid");
                clientid = bundle.getString("clientid");
                advertisername = bundle.getString("spinnerselected");
                // If either date extra is absent, length() throws, the catch below swallows it,
                // and the first search never starts. For example, "2023-01-01" and "2023-01-31"
                // both non-empty set transitionType "6".
                if(fromdatecampmgmt.length() != 0 && todatecampmgmt.length() != 0){
                    settransition = "6";
                }
                // Normalised here because loadSomeData calls toString() on it, which would throw
                // on null.
                if (mediatypevalue == null || mediatypevalue.equals(null)) {
                    mediatypevalue = "";
                }
                System.out.println(statusvaluefiltered);
                // This starts before myList is assigned further down, which works because
                // onPostExecute is posted to the main thread and cannot run until onCreate
                // returns. The search box is still empty at this point, so the first query is "".
                new GetCampaignList(edtcampaignsearchact.getText().toString().trim()).execute(edtcampaignsearchact.getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the token, name and email travel to the account screen, not the filter
                // state.
                Intent accountinfo = new Intent(ResCampaignMgmtAM.this, AccountInfo.class);
                accountinfo.putExtra("tokenid", tokenvalue);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", email);
                startActivity(accountinfo);
            }
        });

        imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhome);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard receives just the token and full name.
                Intent intent = new Intent(ResCampaignMgmtAM.this, Dashboard.class);
                intent.putExtra("tokenid", tokenvalue);
                intent.putExtra("fullname", fullname);
                startActivity(intent);
            }
        });

        imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
                // Hands the support page to whatever app handles ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentnottifications = new Intent(ResCampaignMgmtAM.this, Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);
            }
        });

        imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
        imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity launched this one, with no result set.
                finish();
            }
        });

        myList = (ExpandableListView) findViewById(R.id.expandablelistcampaignact);
        // Keep only one group expanded at a time
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Starts at -1, so the first expansion calls collapseGroup(-1) before any group has
            // been opened.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: expanding group 2 and then group 5 collapses 2 and records 5. Expanding
                // the already-recorded group skips the collapse.
                if(groupPosition != previousItem )
                    myList.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_result_campaignmain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is consumed, and it does nothing beyond returning true. Every other
        // item goes to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on the AsyncTask's background thread. It rebuilds campaignarraylist from the search
     * response. An answer other than 200 or an exception sets loadfailed, and the list keeps
     * whatever rows were added before the failure.
     */
    private void loadSomeData(String Searchquery) {

        try {
            String url = "https://api.adplatform.example/ip/campaign/search";

            // New per load. The four string lists below collect one value per record in response
            // order and are shared by every record object plus the final country entry.
            campaigncountryList = new ArrayList<CampaignCountryPOJO>();
            ArrayList<String> totalbudgetvals = new ArrayList<String>();
            ArrayList<String> remainbudgetvals = new ArrayList<String>();
            ArrayList<String> campstatusarr = new ArrayList<String>();
            ArrayList<String> spendarrlist = new ArrayList<String>();
            campaignarraylist.clear();
            // A failed answer leaves no records, so it shows no rows.
            resultconvertarraycampaign = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            // The filter values captured from the extras in onCreate are sent unchanged, with
            // paging fixed to start at index 0.
            jsonObj.put("searchQuery", Searchquery);
            jsonObj.put("userId", advertisername);
            jsonObj.put("actionName", "");
            jsonObj.put("fromDateString", fromdatecampmgmt);
            jsonObj.put("toDateString", todatecampmgmt);
            jsonObj.put("transitionType", settransition);
            jsonObj.put("value", "");
            jsonObj.put("groupId", 0);
            jsonObj.put("ids", "");
            jsonObj.put("creativeTypeId", "");
            jsonObj.put("status", statusvaluefiltered);
            jsonObj.put("orderby", "camp_createdDate");
            jsonObj.put("orderType", "DESC");
            jsonObj.put("productId", mediatypevalue.toString());
            jsonObj.put("startIndex", "0");
            jsonObj.put("maxIndex", "500000");
            jsonObj.put("roleId", "");
            jsonObj.put("actionId", "0");
            jsonObj.put("roleId", "");
            jsonObj.put("subgroupId", 0);
            jsonObj.put("spendFlag", true);


            System.out.println(jsonObj.toString());


            HttpPost httpPost = new HttpPost(url);
            StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
            httpPost.setHeader("Content-Type", "application/json");
            // The session token travels in a tokenId header rather than in the JSON body.
            httpPost.setHeader("tokenId", tokenvalue);

            entity.setContentType("application/json");
            httpPost.setEntity(entity);
            HttpClient client = new DefaultHttpClient();

            HttpResponse response = client.execute(httpPost);
            int responseCode = response.getStatusLine().getStatusCode();

            System.out.println(responseCode);
            // Set before parsing, so a 200 whose body later fails to parse is still flagged, by
            // the catch below.
            loadfailed = responseCode != 200;
            // if response code = 200 ok
            if (responseCode == 200) {

                InputStream is = response.getEntity().getContent();


                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();


                ArrayList<String> reportArray = new ArrayList<String>();

                // Lines are joined without separators, which is harmless for JSON because newlines
                // are only whitespace there.
                while ((line = bR.readLine()) != null) {
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();


                System.out.println((line+":"+reportArray+":"+responseStrBuilder));

                JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                // A body without a "records" key throws here and ends the load with loadfailed set
                // and no rows.
                resultconvertarraycampaign = new JSONArray(resultbasicinfo.get("records").toString());

                System.out.println(resultconvertarraycampaign);
            }

            for (int i = 0; i < resultconvertarraycampaign.length(); i++) {

                JSONObject jsonObject = resultconvertarraycampaign.getJSONObject(i);
                // campaignId must be an integer string. A non-numeric id throws and stops the
                // loop, so rows parsed before it stay in the list.
                String campaignidvals = (String.valueOf(Integer.parseInt(jsonObject.optString("campaignId").toString())));
                campaignname = jsonObject.optString("campaignName").toString();
                // The display status comes from campaignAstatusName, while campaignStatus is kept
                // separately for the lists and the extended constructor.
                String status = jsonObject.optString("campaignAstatusName").toString();
                String userName = jsonObject.optString("userName").toString();
                camptotalbudget = jsonObject.optString("campaignTotalBudget").toString();
                camprembudget = jsonObject.optString("remainingBudget").toString();
                campaignStatus = jsonObject.optString("campaignStatus").toString();
                spendvals = jsonObject.optString("totalSpend").toString();


                totalbudgetvals.add(camptotalbudget);
                remainbudgetvals.add(camprembudget);
                campstatusarr.add(campaignStatus);
                spendarrlist.add(spendvals);

                // Numeric codes are mapped to labels and any other value passes through unchanged.
                // For example, "1" becomes "Approved", "17" becomes "Hold", and "5" is shown as
                // "5".
                String statusvalue = status;
                if (status.equals("1")) {
                    statusvalue = "Approved";
                }
                if (status.equals("2")) {
                    statusvalue = "Rejected";
                }
                if (status.equals("3") || status.equals("Under Review")) {
                    statusvalue = "Under Review";
                }
                if (status.equals("4")) {
                    statusvalue = "Suspended";
                }
                if (status.equals("17")) {
                    statusvalue = "Hold";
                }
                // This is the activity's groupid from the extras. It must be non-null whenever
                // records exist. Groups "1" and "9" use the constructor that
                // also takes campaignStatus.
                if (groupid.equals("1") || groupid.equals("9")) {
                    // Every record receives the same budget, spend and status list objects. While
                    // the loop runs, those lists hold only the records up to and including this
                    // one.
                    campaigncontinent = new CampaignContinentPOJO(campaignidvals, campaignname, camptotalbudget, camprembudget,
                            userName, statusvalue, campaigncountryList, totalbudgetvals, remainbudgetvals, spendvals, campaignStatus);
                    campaignarraylist.add(campaigncontinent);
                }else{
                    campaigncontinent = new CampaignContinentPOJO(campaignidvals, campaignname, camptotalbudget, camprembudget,
                            userName, statusvalue, campaigncountryList, totalbudgetvals, remainbudgetvals, spendvals);
                    campaignarraylist.add(campaigncontinent);
                }

            }

            // Added even when no records were parsed, so the country list always ends with exactly
            // one entry whose lists may be empty.
            CampaignCountryPOJO campaigncountry = new CampaignCountryPOJO(R.id.imgbtncreative, R.id.imgbtncreative,
                    totalbudgetvals, remainbudgetvals, campstatusarr, spendarrlist);
            campaigncountryList.add(campaigncountry);
        } catch (Exception e) {
            // Anything thrown above ends the load here, including network errors, bad JSON and a
            // null groupid.
            loadfailed = true;
            System.out.println(e);
            e.printStackTrace();
        }


    }

    private class GetCampaignList extends AsyncTask<String, Void, String> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute. It cannot be cancelled, so the
         * screen stays blocked until the load finishes.
         */
        ProgressDialog progressDialog;
        /**
         * Just the doInBackground return value; onPostExecute does not read it.
         */
        String loadStatus = "0";

        public GetCampaignList(String searchQuery) {
            // Runs on the calling UI thread when the task is created, before anything executes.
            lastsearchtext = searchQuery;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ResCampaignMgmtAM.this, null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            // The transparent background lets the custom progressbaractivity layout appear without
            // the default dialog frame.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Blocks the background thread for the whole request and parse, and its outcome
            // reaches onPostExecute only through the shared fields.
            loadSomeData(params[0]);
            return loadStatus;
        }


        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the spinner closes whether or not binding below succeeds.
            progressDialog.dismiss();
            if (isCancelled()) ;

            try {
                if (campaignarraylist == null && campaignarraylist.size() < 0) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {
                    // A fresh adapter is built on every load, so rows from an earlier search never
                    // linger.
                    camplistadapter = new CampaignListAdapter(ResCampaignMgmtAM.this, campaignarraylist, campaigncountryList);
                    myList.setAdapter(camplistadapter);
                    // A failed search shows no rows, and says so.
                    if (loadfailed) {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                    }
                    // Opens the first campaign on every load, and the expand listener records it
                    // as the currently open group.
                    myList.expandGroup(0);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
