/*
 * Shows a campaign's creatives in an expandable list, loading them in the background. onCreate
 * reads the campaign id, token and user details from the launching intent, starts GetCreativeList
 * and wires up the action-bar buttons. The task shows a blocking progress dialog and calls
 * loadSomeData on its worker thread to rebuild creativeList from the JSON reply. Back on the UI
 * thread, it hands that list to a new CreatvieListAdapter. The group id is kept static alongside
 * the token. It decides whether rows get an approval child, and the adapter reads it again.
 */
package com.gallelia.gallelia.creative;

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
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.gallelia.AccountInfo;
import com.gallelia.gallelia.Dashboard;
import com.gallelia.gallelia.Notifications;
import com.gallelia.gallelia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeData extends Activity {

    String campaignid;
    // Static, so the list adapter, which reads them through a new instance, gets this screen's values.
    static String tokenvalue;
    String fullname,email;
    String lastsearchtext;
    ImageButton imgbtnaccount;
    ImageButton imgbtnbackbtn;

    /**
     * Preference file and key that supply the group id when the intent carries none; the adapter
     * declares the same pair.
     */
    public static String PREFS_NAME = "mypre";
    public static  String PREF_GROUPID = "groupid";

    /**
     * loadSomeData fills this on the worker thread and onPostExecute reads it on the UI thread;
     * AsyncTask runs those two steps in that order.
     */
    private ArrayList<CreativeContinentPOJO> creativeList = new ArrayList<CreativeContinentPOJO>();
    private ExpandableListView myList;
    private CreatvieListAdapter listAdapter;
    /**
     * Set only on a 200 reply. While it is still null, the loop in loadSomeData throws and its
     * catch shows the toast.
     */
    JSONArray resultconvertarray;
ImageButton imgbtnhome;
ImageButton imgbtnnotification;
    String creativeTypeName;
ImageButton imgbtnhelpnsupport;
    static String groupid;

    public String getGroupid() {
        return groupid;
    }

    /**
     * This writes the static field, so every instance sees the same value, including the one the
     * adapter creates.
     */
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creative_data);

        Bundle bundle = getIntent().getExtras();
        // Without an entry_id nothing is read or loaded, and the static token and group id keep
        // the values set earlier.
        if(bundle.getString("entry_id")!=null){
            campaignid = bundle.getString("entry_id");
            tokenvalue = bundle.getString("tokenid");
            fullname = bundle.getString("fullname");
            email = bundle.getString("email");
            groupid = bundle.getString("groupid");
            setGroupid(groupid);
            // A missing groupid extra falls back to the saved preference, or "" when none is
            // saved, so the equals calls in loadSomeData never see null.
            if(groupid==null){
                SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                groupid = pref.getString(PREF_GROUPID, "");
                setGroupid(groupid);
            }
        // The task starts before myList is found below. onPostExecute is posted to this UI thread
        // and cannot run until onCreate returns, so myList is set by then.
        try {
            // Neither the constructor argument nor the execute parameter reaches the request;
            // loadSomeData reads campaignid directly.
            new CreativeData.GetCreativeList("").execute("");

        } catch (Exception e) {

           e.printStackTrace();
        }
}

        myList = (ExpandableListView) findViewById(R.id.expandablelistcreative);
        myList.setGroupIndicator(null);
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one group open: expanding group 5 after group 2 collapses group 2. It
            // starts at -1, so the first expansion has no real earlier group.
            int previousItem = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousItem )
                    myList.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });


        //Account Information Button on Action Bar
        imgbtnaccount= (ImageButton) findViewById(R.id.imgbtnaccount);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the token, full name and email received from the launching intent.
                Intent accountinfo = new Intent(CreativeData.this,AccountInfo.class);
                accountinfo.putExtra("tokenid",tokenvalue);
                accountinfo.putExtra("fullname",fullname);
                accountinfo.putExtra("email",email);
                startActivity(accountinfo);
            }
        });

        imgbtnhome=(ImageButton)findViewById(R.id.imgbtnhome);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard gets the token and name but not the email.
                Intent intent = new Intent(CreativeData.this, Dashboard.class);
                intent.putExtra("tokenid", tokenvalue);
                intent.putExtra("fullname", fullname);
                startActivity(intent);
            }
        });

        imgbtnhelpnsupport= (ImageButton) findViewById(R.id.imgbtnhelpnsupport);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                String url = "https://support.adnetwork.example/index.php?/Tickets/Submit";
                // Opens the support page in whichever app handles ACTION_VIEW for that link.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }


        });

        //Go to Notification Activity
        imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the token is passed to the notifications screen.
                Intent intentnottifications = new Intent(CreativeData.this, Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);
            }
        });

        imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
        imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one below it on the back stack.
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.creative_data, menu);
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
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on the AsyncTask worker thread. Clears and refills creativeList from the JSON
     * array response; the token goes in the tokenId header.
     */
    private void loadSomeData(String campaignId){

        String url="https://api.adnetwork.example/ip/campaign/creative/list?Id=" + campaignId;
        System.out.println("creative data" + url);

        ArrayList<CreativeCountryPOJO> countryList = new ArrayList<CreativeCountryPOJO>();
        // Cleared first so that a reload replaces rows rather than appending to them; countryList
        // is one list shared by every row built below.
        creativeList.clear();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);

        get.setHeader("User-Agent", System.getProperty("http.agent"));
        // The static token from the launching intent authenticates the request.
        get.setHeader("tokenId",tokenvalue);
        get.setHeader("Content-Type", "application/json");

        try
        {
            HttpResponse resp = httpClient.execute(get);
            int respcode = resp.getStatusLine().getStatusCode();

            // Only a 200 reply is parsed; any other status leaves resultconvertarray as it was
            // before the loop runs.
            if(respcode==200)
            {
                InputStream is = resp.getEntity().getContent();
                BufferedReader bR = new BufferedReader( new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<String>();
                // readLine drops line breaks, so the joined text is the body without them; this
                // does not affect JSON parsing.
                while((line =  bR.readLine()) != null)
                {
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();
                System.out.println(line +":" + reportArray +":"+  responseStrBuilder);
                // The body must be a top-level JSON array; an object or malformed text throws into
                // the catch below.
                resultconvertarray = new JSONArray(responseStrBuilder.toString());
                System.out.println(resultconvertarray);

            }



            for(int i = 0;i<resultconvertarray.length();i++)
            {


                JSONObject jsonObject = resultconvertarray.getJSONObject(i);
                // optString returns "" for absent keys, so every field read here is non-null.
                String  creativeName =jsonObject.optString("creativeName").toString();
                creativeTypeName=jsonObject.optString("creativeTypeName").toString();
                String status=jsonObject.optString("status").toString();
                String adSizeName=jsonObject.optString("creativeSizeName").toString();

                // Unknown or empty codes keep the "Approved" default. For example, "17" becomes
                // "Hold" and "5" stays "Approved". Both "3" and the text "Under review" map to
                // "Under Review". "12" is "pending", which the list shows as "Pending".
                String statusvalue = "Approved";
                if (status.equals("1")){
                    statusvalue = "Approved";
                }
                if (status.equals("2")){
                    statusvalue = "Rejected";
                }
                if (status.equals("3") || status.equals("Under review")){
                    statusvalue = "Under Review";
                }
                if (status.equals("4")){
                    statusvalue = "Suspended";
                }
                if (status.equals("17")){
                    statusvalue = "Hold";
                }
                if (status.equals("12")){
                    statusvalue = "pending";
                }
                if (status.equals("15")){
                    statusvalue = "InActive";
                }

                // Every row receives the same countryList reference, which is still empty at this
                // point.
                CreativeContinentPOJO continent = new CreativeContinentPOJO(creativeTypeName,statusvalue,creativeName,adSizeName,countryList);
                continent.setCreativeId(jsonObject.optString("id"));
                creativeList.add(continent);

            }

            // One child holding the two button ids is added to the shared list after the loop. For
            // group ids "1" and "9", every row therefore gets this single child; for any other
            // group id, rows have no children.
            if (groupid.equals("1") || groupid.equals("9")) {
                CreativeCountryPOJO country = new CreativeCountryPOJO(R.id.imgbtnadunit,R.id.imgbtnstat);
                countryList.add(country);
            }

        }

        catch (Exception e)
        {

            // Runs on the AsyncTask worker thread, so the toast is posted to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"No Data Found..",Toast.LENGTH_LONG).show();
                }
            });
            // A failure leaves creativeList with the rows added before it, and onPostExecute still
            // builds the adapter from them.
            e.printStackTrace();

        }

    }


    private class GetCreativeList extends AsyncTask<String, Void, String>
    {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, whatever the outcome of
         * loadSomeData.
         */
        ProgressDialog progressDialog;
        /**
         * Only the value returned from doInBackground; it is not read afterwards.
         */
        String loadStatus = "0";

        public GetCreativeList(String searchQuery) {
            // Stores the argument in the activity field; nothing shown here reads it afterwards.
            lastsearchtext = searchQuery;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shows only the progressbaractivity layout over a transparent window.
            // setCancelable(false) stops the back key from closing it while loading.
            progressDialog = ProgressDialog.show(CreativeData.this, null,null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The network and JSON work happens here, off the UI thread.
            loadSomeData(campaignid);

            return loadStatus;
        }

        @Override
        protected void onPostExecute(final String result) {

            // Dismissed before the list is built, so the dialog closes even if building the
            // adapter throws.
            progressDialog.dismiss();

            if (isCancelled()) ;

            try {

                if (creativeList == null && creativeList.size() < 0) {

                    Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {

                    // The adapter copies the list. A later reload that clears
                    // creativeList does not change the rows already shown until a new
                    // adapter is set.
                    listAdapter = new CreatvieListAdapter(getApplicationContext(), creativeList);
                    // Setting a new adapter redraws every row from the adapter's own copy of the
                    // list.
                    myList.setAdapter(listAdapter);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();}
        }


    }
}
