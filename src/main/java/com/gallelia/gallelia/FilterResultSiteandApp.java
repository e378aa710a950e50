/*
 * Fetches a list of sites with their review status from a web API and shows them as collapsible
 * groups, with a search box and a button that opens FilterSearch. onCreate reads the token, name,
 * email, group id and two filter codes from the intent. Group ids fall back to SharedPreferences,
 * and the filter codes default to "0". It then starts a GetSitesList task with an empty search,
 * and each search tap starts a new task with the trimmed text. The task shows a blocking progress
 * dialog and runs loadSomeData on a worker thread to rebuild the shared continentList. Back on the
 * UI thread, it binds a new MyListAdapter over that list and expands the first group.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FilterResultSiteandApp extends Activity {

    String tokenvalue, fullname, email, groupid, subgroupid,siteName
            ;
    /**
     * Both filter codes start at "0" and keep it when the intent lacks tokenid; lastsearchtext is
     * written by each GetSitesList constructor.
     */
    String lastsearchtext, statusvaluefiltered ="0", mediavaluefiltered="0";
    private ExpandableListView myList;
    private MyListAdapter listAdapter;
    JSONArray resultconvertarray;
    /**
     * Shared by both threads: loadSomeData clears and refills it on the worker thread, and the
     * adapter built in onPostExecute reads it on the UI thread.
     */
    private ArrayList<Continent> continentList = new ArrayList<>();
    EditText edtsearch;
    Button btnfilter;
    ImageButton imgbtnhome, imgbtnaccount, imgbtnnotification, imgbtnbackbtn, imgbtnhelpnsupport,imgbtnsearchsites;
    /**
     * Preferences file name and keys read when the intent carries no groupid.
     */
    public static String PREFS_NAME="mypre";
    public static String PREF_SUBGROUPID = "subgroupId";
    public static String PREF_GROUPID = "groupid";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter_result_siteand_app);


        Bundle bundle = getIntent().getExtras();


        try{
            // Without tokenid every extra is skipped, so the list is still requested with the "0"
            // filters and a null token header.
            if (bundle.getString("tokenid") != null) {
                fullname = bundle.getString("fullname");
                tokenvalue = bundle.getString("tokenid");
                statusvaluefiltered = bundle.getString("statusvaluefiltered");

                email = bundle.getString("email");

                groupid = bundle.getString("groupid");
                // Both ids come from the preferences file only when groupid is absent from the
                // extras. subgroupid is assigned nowhere else, so it stays null when groupid
                // arrives by intent.
                if(groupid==null)
                {

                    SharedPreferences pref = getSharedPreferences(
                            PREFS_NAME, 0);
                    subgroupid = pref.getString(
                            PREF_SUBGROUPID, null);
                    groupid = pref.getString(PREF_GROUPID,
                            null);

                }

                // getString returns null for a missing key and so overwrites the "0" initializer;
                // this puts the default back.
                if(statusvaluefiltered==null)
                {
                    statusvaluefiltered="0";
                }

                mediavaluefiltered = bundle.getString("mediavaluefiltered");
                if(mediavaluefiltered==null)
                {
                    mediavaluefiltered="0";
                }

                System.out.println(statusvaluefiltered+fullname+"md"+mediavaluefiltered);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        edtsearch =(EditText)findViewById(R.id.edtfiltersearch);

        //For ExpandableListView

        myList = (ExpandableListView) findViewById(R.id.expandableFilterList);
        // Collapse the previously expanded group when another one expands
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Starting at -1 means the first expansion asks to collapse a position that matches no
            // group.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 after group 0 collapses group 0; re-expanding the same group
                // skips the collapse.
                if (groupPosition != previousItem)
                    myList.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });



        // The constructor argument only sets lastsearchtext; the execute argument is what reaches
        // loadSomeData as the search text.
        try {
            (new FilterResultSiteandApp.GetSitesList(""))
                    .execute("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Initialize filter button

        btnfilter = (Button) findViewById(R.id.btnfiltersitesandappsshow);

        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentcampfilter = new Intent(getApplicationContext(), FilterSearch.class);
                // addFlags ORs bits, so the net flags are NEW_TASK and CLEAR_TOP.
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.putExtra("tokenid", tokenvalue);
                intentcampfilter.putExtra("fullname", fullname);
                // Forwards the filter codes and group id in effect on this screen, not the search
                // text.
                intentcampfilter.putExtra("statusvaluefiltered",statusvaluefiltered);
                intentcampfilter.putExtra("mediavaluefiltered",mediavaluefiltered);
                intentcampfilter.putExtra("groupid",groupid);

                startActivity(intentcampfilter);

            }
        });



        imgbtnsearchsites = (ImageButton) findViewById(R.id.imgbtnsearchfiltersites);

        imgbtnsearchsites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds and runs a fresh task, because an AsyncTask instance can execute
                // only once.
                try {
                    (new FilterResultSiteandApp.GetSitesList(edtsearch.getText().toString().trim()))
                            .execute(edtsearch.getText().toString().trim());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});




        imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccount);

        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent accountinfo = new Intent(getApplicationContext(), com.gallelia.gallelia.AccountInfo.class);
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
                Intent intent = new Intent(FilterResultSiteandApp.this, Dashboard.class);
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
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });




        imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);

        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentnottifications = new Intent(FilterResultSiteandApp.this, Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);
            }
        });




        imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);

        imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * Runs on the task's worker thread. The two filter codes are spliced into the request path,
     * and the search text is URI-encoded into the query, so "my site" becomes
     * searchName=my%20site. The request is a POST with the token in a tokenId header. On status
     * 200 the whole body is read and its records array parsed, and each record becomes a Continent
     * appended to continentList.
     */
    private void loadSomeData(String Searchquery){

        //Instantiate the API URL with the parameter passed into the method
        String URL= "https://api.adplatform.example/ip/websiteorder/0/"+statusvaluefiltered+"/1/50000/10/"+mediavaluefiltered+"/0/0/0/0?searchName="+Uri.encode(Searchquery);
        System.out.println(URL);

        StringBuilder responseStrBuilder;
        ArrayList<Country> countryList = new ArrayList<>();

        // Clearing first keeps an earlier search's rows out of this result. Nulling the array
        // stops a non-200 response from reusing the previous one.
        continentList.clear();
        resultconvertarray = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(URL);
        httpPost.setHeader("User-Agent", System.getProperty("http.agent"));
        httpPost.setHeader("tokenId", tokenvalue);
        httpPost.setHeader("Content-Type", "application/json");


        try {
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // For any other status no new array is parsed: the loop meets the null set above, so
            // no groups are listed and the catch shows the toast.
            if (statusCode == 200) {
                InputStream is = response.getEntity().getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                responseStrBuilder = new StringBuilder();
                ArrayList<String> Rp = new ArrayList<String>();
                while ((line = bR.readLine()) != null) {
                    Rp.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();

                System.out.println(line + ":" + Rp + ":" + responseStrBuilder);
                //Create a JSONObject from the given response
                JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());

                // The records value is turned into text and parsed again; a body without a records
                // key makes get throw JSONException, which lands in the catch.
                resultconvertarray = new JSONArray(resultbasicinfo.get("records").toString());

                System.out.println(resultconvertarray);
            }

            for (int ic = 0; ic < resultconvertarray.length(); ++ic) {
                //Get Product ID
                JSONObject jsonObject = resultconvertarray.getJSONObject(ic);
                // A productId that is missing or not a whole number makes parseInt throw
                // NumberFormatException. Records already added stay in continentList, later ones
                // are skipped, and the toast appears.
                String productId = String.valueOf(Integer.parseInt(jsonObject.optString("productId").toString()));
                // siteName is a field, not a local, so after the loop it holds the last record's
                // name.
                siteName = jsonObject.optString("siteName").toString();
                String status = jsonObject.optString("status").toString();
                String entry_id = jsonObject.optString("entry_id").toString();
                // Any code not matched below stays "Approved": "3" gives "Under Review", "17"
                // gives "Hold", and "9" keeps "Approved".
                String statusvalue="Approved";
                if(status.equals("1"))
                {
                    statusvalue="Approved";
                }
                if(status.equals("2"))
                {
                    statusvalue="Rejected";
                }
                if(status.equals("3"))
                {
                    statusvalue="Under Review";
                }
                if(status.equals("4"))
                {
                    statusvalue="Suspended";
                }
                if(status.equals("17"))
                {
                    statusvalue="Hold";
                }
                // Every Continent is built with the same countryList object, which is still empty
                // at this point.
                Continent continent = new Continent(siteName,statusvalue, entry_id, countryList);
                continentList.add(continent);


            }
            // Added once, after the loop, to the list object shared by all continents; three
            // records give three continents holding one list with one Country. An exception
            // earlier skips this step.
            Country country = new Country(R.id.imgbtnadunit, R.id.imgbtnstat);
            countryList.add(country);

        } catch (Exception e) {
            // Called from a background thread, so the toast goes to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "No Data Found..", Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_result_siteand_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * A single-use task wrapping one loadSomeData call between a progress dialog and the list
     * rebinding; onCreate and the search button each create a new one.
     */
    private class GetSitesList extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;


        /**
         * Never changed from "0".
         */
        String loadStatus = "0";


        /**
         * Runs on the caller's thread and only stores searchText in the outer lastsearchtext
         * field.
         */
        public GetSitesList(String searchText) {
            lastsearchtext = searchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blank dialog with a custom layout and transparent background; it is not
            // cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(FilterResultSiteandApp.this, null, null,
                    true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            //Call the loaddata method with parameter search
            loadSomeData(params[0]);


            // Returns this task's own loadStatus, always "0". onPostExecute does not read it.
            return loadStatus;
        }


        @Override
        protected void onPostExecute(String result) {
            // Dismissed before binding so the dialog closes even if building the adapter throws.
            progressDialog.dismiss();

            if (isCancelled()) {
            }

            try {
                if (continentList == null
                        && continentList.size() < 0) {
                    Toast.makeText(getApplicationContext(),
                            "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {

                    // A new adapter is made on each run over the same continentList instance,
                    // which loadSomeData has just refilled.
                    listAdapter = new MyListAdapter(getApplicationContext(), continentList);

                    myList.setAdapter(listAdapter);
                    // Expand the first group
                    myList.expandGroup(0);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
