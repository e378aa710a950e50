/*
 * Fragment that shows an account dashboard. On creation it inflates its layout, resolves the
 * session token and group ids from its arguments or from shared preferences, wires the navigation
 * buttons, and starts a GetDataDashboard task. The task's background step runs five blocking HTTP
 * GETs in a fixed order, each sending the token in a tokenId header and storing parsed values in
 * the fragment's string fields; getSitesAndAppsData and getAdopsDashboard share the data list as
 * scratch space. When the host passed no usable token, the task first asks the host activity to
 * log in again and uses the token it returns. onPostExecute then formats the stored strings to at
 * most two decimals and writes them into text views, some of which belong to the activity's layout
 * rather than this fragment's.
 */
package com.gallelia.gallelia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Values move between threads through plain instance fields: the fetch methods write them on the
 * task's worker thread, and onPostExecute reads them on the main thread after doInBackground has
 * returned.
 */
public class AdopsDashboard extends Fragment {
    /**
     * Scratch list used by getSitesAndAppsData and getAdopsDashboard. Each method clears it, fills
     * it from its own response and copies the positions it needs into string fields before
     * returning, so the later fetch can overwrite it.
     */
    ArrayList<String> data = new ArrayList<String>();
    /**
     * Filled by getCampaignData with exactly four fields from each response line.
     */
    ArrayList<String> camppaigndata = new ArrayList<String>();
    /**
     * sitetoday starts as "" rather than null because onPostExecute calls length() on it to decide
     * whether the site values arrived.
     */
    String campaignthismonth, campaignlastmonth, campaignyesterday, sitetoday = "", siteyesterday,sitethismonth,sitelastmonth;
    String  tokenidreq,revenue,ecpm,rpm,profit,fillimpression,request,groupid;
    TextView clientname, publisherid, accountmanagername, accmgremail, txtshowcampaignamount, txtsitetodayval, txtsiteyesterdayval, txtsitethismonthval, txtsitelastmonthval;
    TextView txtrevadops, txtecpmvalueadops, txtrpmvaladops, txtprofitgval, txtfillrateval, txttotalimprval, txtrequestreceivedval ;
    String retrievegroupid, subgroupId, user,fillrate,totalImpression;

    private Animation campaign_slide_down, campaign_slide_up, site_slide_down, site_slide_up;



    private ActionBarDrawerToggle drawerlistner;
    String publisheridstr = "",fullname,clientnamestr,accmgremailstr,accountmanagernamestr;
    ImageButton imgbtnhome, imgbtnaccount, imgbtnhelpnsupport,imgbtnnotification;
    Context context;
    RelativeLayout ll;
    /**
     * Name of the private preferences file that is read for the group ids when the fragment
     * arguments lack them; the PREF_* strings below are its keys, though onCreateView overwrites
     * PREF_USERNAME and PREF_PASSWORD with stored values.
     */
    public static String PREFS_NAME = "mypre";
    public static String PREF_USERNAME = "username";
    public static String PREF_PASSWORD = "password";
    public static String PREF_GROUPID = "groupid";
    public static String PREF_SUBGROUPID = "subgroupId";
    public static String PREF_CLIENTID = "clientid";

    /**
     * loginnow becomes "nolog" when a token arrived in the arguments, which tells the task to skip
     * the relogin step; strshowtotalamount stays "" unless the balance fetch succeeds, and in that
     * case a zero balance is shown.
     */
    String loginnow = "any", campaigntoday = "", strshowtotalamount = "";
    private LinearLayout linseclayoutsitenapps;

    public AdopsDashboard() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        // Inflate the layout for this fragment
        if (container == null) {
            // Without a parent container there is nowhere to attach the view, so no view is
            // created and no fetch starts.
            return null;
        }
        // Allows every operation on the calling thread, including network access, which
        // onPostExecute relies on when it refetches on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ll = (RelativeLayout) inflater.inflate(
                R.layout.activity_adops_dashboard, container, false);


        // Kept for the home toast and the notifications intent.
        context = getActivity().getApplicationContext();

        // Reads the saved credentials from the default preferences under the keys "PREF_USERNAME"
        // and "PREF_PASSWORD" and stores them in the static fields, so from then on every reader
        // of those fields sees the stored values rather than key names; missing entries give "".
        SharedPreferences My_pref_read = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        PREF_USERNAME = My_pref_read.getString("PREF_USERNAME", "");
        PREF_PASSWORD = My_pref_read.getString("PREF_PASSWORD", "");
        System.out.println("Adops Adops Adops Adops Adops prf : "+PREFS_NAME+ "pref uname : "+PREF_USERNAME);

        try {

            // getArguments() returns null when the fragment was created without a bundle; the
            // resulting NullPointerException lands in the catch below.
            tokenidreq = getArguments().getString("tokenid");

            fullname = getArguments().getString("fullname");
            retrievegroupid = getArguments().getString("groupid");
            subgroupId = getArguments().getString("subgroupId");

            // The group ids fall back to the PREFS_NAME file when the arguments carry neither of
            // them.
            if (retrievegroupid==null&&subgroupId==null)
            {
                SharedPreferences pref = getActivity().getSharedPreferences(
                        PREFS_NAME, 0);
                subgroupId = pref.getString(PREF_SUBGROUPID, null);
                retrievegroupid = pref.getString(PREF_GROUPID, null);

            }

            // A missing subgroup id on its own also reloads both ids, so a groupid passed in the
            // arguments is replaced by the stored one in that case; either id stays null if
            // nothing was stored.
            if (subgroupId==null)
            {
                SharedPreferences pref = getActivity().getSharedPreferences(
                        PREFS_NAME, 0);
                subgroupId = pref.getString(PREF_SUBGROUPID, null);
                retrievegroupid = pref.getString(PREF_GROUPID, null);

            }
        } catch (Exception ex) {
                    // Reached when the arguments are missing or unreadable; a dashboard load still
                    // starts, and because loginnow is still "any" that task logs in again before
                    // fetching.
                    String url = "https://api.adnetwork.example/ip/auth?userName="
                            + PREF_USERNAME + "&password=" + PREF_PASSWORD;
                    new GetDataDashboard(url).execute(url);
            ex.printStackTrace();

        }


        imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccount);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the token, the full name and the manager email from the last
                // basic-information fetch; the email is null until that fetch has completed.
                Intent accountinfo = new Intent(ll.getContext().getApplicationContext(),
                        AccountInfo.class);
                accountinfo.putExtra("tokenid", tokenidreq);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", accmgremailstr);

                startActivity(accountinfo);

            }
        });
        linseclayoutsitenapps = (LinearLayout) ll
                .findViewById(R.id.linsecondlayoutwindow);

        // These four views are looked up in the activity's layout, not in the inflated fragment
        // layout, so they are null if the host activity does not contain them, and the later
        // setText calls then throw inside onPostExecute's try.
        clientname = (TextView) getActivity().findViewById(R.id.txtclientname);
        publisherid = (TextView) getActivity().findViewById(R.id.txtpublisher);
        accountmanagername = (TextView) getActivity().findViewById(R.id.txtclientnamesmall);

        accmgremail = (TextView) getActivity().findViewById(R.id.txtclientemailaddress);
        txtshowcampaignamount = (TextView) ll.findViewById(R.id.txtshowrevenue);

        txtsitetodayval = (TextView) ll.findViewById(R.id.txtsectodatval);
        txtsiteyesterdayval = (TextView) ll.findViewById(R.id.txtsecyesterdayval);
        txtsitethismonthval = (TextView) ll.findViewById(R.id.txtsecforthismonthval);
        txtsitelastmonthval = (TextView) ll.findViewById(R.id.txtsecforlastmonthval);

        campaign_slide_down = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.campaign_slide_down);
        campaign_slide_up = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.campaign_slide_up);




        site_slide_down = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.site_slide_down);
        site_slide_up = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.site_slide_up);


        txtrevadops = (TextView)ll.findViewById(R.id.txtrevadops);
        txtecpmvalueadops = (TextView)ll.findViewById(R.id.txtecpmvalueadops);
        txtrpmvaladops = (TextView)ll.findViewById(R.id.txtrpmvaladops);
        txtprofitgval = (TextView)ll.findViewById(R.id.txtprofitgval);
        txtfillrateval = (TextView)ll.findViewById(R.id.txtfillrateval);
        txttotalimprval = (TextView)ll.findViewById(R.id.txttotalimprval);
        txtrequestreceivedval = (TextView)ll.findViewById(R.id.txtrequestreceivedval);


        try {


            // The literal string "null" marks a missing token and leaves loginnow as "any", so the
            // task logs in again first; any other token sets loginnow to "nolog" and is used
            // directly. An actual null token throws here, and the catch starts the same load with
            // loginnow still "any".
            if (tokenidreq.equals("null")) {
                 String url = "https://api.adnetwork.example/ip/auth?userName="
                            + PREF_USERNAME + "&password=" + PREF_PASSWORD;
                 new GetDataDashboard(url).execute(url);
                }
                else {
                loginnow = "nolog";
                String url = "https://api.adnetwork.example/ip/auth?userName="
                        + PREF_USERNAME + "&password=" + PREF_PASSWORD;


                new GetDataDashboard(url).execute(url);


            }
        } catch (Exception e) {

            String url = "https://api.adnetwork.example/ip/auth?userName="
                    + PREF_USERNAME + "&password=" + PREF_PASSWORD;
            new GetDataDashboard(url).execute(url);
            System.out.println(e);
        }

          imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhome);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context,"You are on Home page",Toast.LENGTH_LONG).show();
            }


        });
        imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupport);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Opens the support page in whatever app handles ACTION_VIEW for that URI;
                // startActivity throws ActivityNotFoundException if no app can.
                String url = "https://support.adnetwork.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }


        });

        imgbtnnotification = (ImageButton) ll.findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Forwards the token as it stands at click time, so a token obtained by the task's
                // relogin is included once that step has run.
                Intent intentnottifications = new Intent(context, Notifications.class);
                intentnottifications.putExtra("tokenid",tokenidreq);

                startActivity(intentnottifications);

            }
        });




        return ll;

    }

    /**
     * Fetches account performance as comma-separated lines and reads the revenue, ecpm, rpm,
     * profit, totalImpression, fillimpression and request fields by their position in the
     * flattened field list, then derives fillrate from the last two.
     */
    public void getAdopsDashboard() {

        String url = "https://api.adnetwork.example/ip/totalAcMangPerformance/3/4";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);

        // Every fetch sends these same three headers, with the session token in tokenId.
        get.setHeader("User-Agent",System.getProperty("http.agent"));
        get.setHeader("tokenId",tokenidreq);
        get.setHeader("Content-Type",
                "application/json");

        try {
            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            // A non-200 status leaves the fields untouched, so revenue stays null on first load,
            // and that makes onPostExecute skip the whole performance block.
            if (responseCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();



                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<>();

                // Each line is kept on its own because the body is parsed as comma-separated rows
                // rather than as one JSON document.
                while((line =  bR.readLine()) != null){
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();
                data.clear();
                // Fields are flattened across all lines, dropping each line's last field and any
                // empty field: the lines "a,b,c" and "d,,e" yield a, b, d. The positions 8 to 15
                // read below therefore depend on how many non-empty fields each earlier line had.
                for (int i = 0; i <= reportArray.size() - 1; i++)
                {

                    String[] fields=(reportArray.get(i).split(","));
                    String loopstring;
                    // the last field of each line is skipped, as are empty ones
                    for (int j = 0; j < fields.length - 1; j++) {
                        loopstring = fields[j];
                        if (loopstring.equals("")) {

                        } else {
                            data.add(fields[j]);
                        }
                    }
                }
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(2);

                    // A list shorter than 16 entries throws partway through these reads, and the
                    // exception is caught below; fields read before the failure keep their new
                    // values.
                    revenue = data.get(8);

                ecpm = data.get(9);
                rpm = data.get(10);
                profit = data.get(11);
                totalImpression = data.get(12);
                // Position 13 is not read.
                fillimpression = data.get(14);
                Double dblfillimpr = Double.parseDouble(fillimpression);

                request = data.get(15);
                Double dblrequest = Double.parseDouble(request);

                // Fill rate as a percentage of requests: 250 filled out of 1000 requests gives
                // 25.0, formatted as "25"; 1 of 3 gives 33.333…, formatted as "33.33". Zero
                // requests yields an infinite or NaN double rather than an exception.
                Double dblfillrate = (dblfillimpr/dblrequest)*100;

                fillrate=df.format(dblfillrate);


            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the basic account information as one JSON object and stores the publisher id, first
     * name, username and account manager name for onPostExecute to display.
     */
    public void getUserManagerDetails()
    {

        String url = "https://api.adnetwork.example/ip/basicinformation";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);

        request.setHeader("User-Agent",System.getProperty("http.agent"));
        request.setHeader("tokenId",tokenidreq);
        request.setHeader("Content-Type",
                "application/json");

        try {
            HttpResponse response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();



                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<>();

                while((line =  bR.readLine()) != null){
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();

                // The joined body must be a single JSON object, and get() throws when any of the
                // four keys is absent, which sends control to the catch.
                JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                publisheridstr = resultbasicinfo.get("entry_id").toString();
                clientnamestr= resultbasicinfo.get("first_name").toString();
                accmgremailstr = resultbasicinfo.get("username").toString();
                accountmanagernamestr = resultbasicinfo.get("accountManagerName").toString();

            }
        }catch (Exception e)
        {
            // Clearing the publisher id is the failure signal that onPostExecute checks before it
            // fills the header views; a non-200 status skips this reset and leaves the previous
            // value, which is "" on first load.
            publisheridstr ="";
            System.out.println(e);
        }

    }







    /**
     * Fetches estimated site earnings as comma-separated lines of at least five fields and keeps
     * the second line's fields 1 to 4 as today, yesterday, this month and last month.
     */
    public void getSitesAndAppsData()
    {

        String url = "https://api.adnetwork.example/ip/estimatedearning";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);

        request.setHeader("User-Agent",System.getProperty("http.agent"));
        request.setHeader("tokenId",tokenidreq);
        request.setHeader("Content-Type",
                "application/json");

        try {
            HttpResponse response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();



                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<>();

                while((line =  bR.readLine()) != null){
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();
                data.clear();
                // Each line contributes exactly its first five fields, so position 5 is the second
                // line's first field and positions 6 to 9 are its fields 1 to 4. For the lines
                // "h,a,b,c,d" and "x,1.5,2,30,28", sitetoday is "1.5" and sitelastmonth is "28". A
                // line with fewer than five fields throws.
                for (int i = 0; i <= reportArray.size() - 1; i++)
                {

                    String[] fields=(reportArray.get(i).split(","));


                    data.add(fields[0]);
                    data.add(fields[1]);
                    data.add(fields[2]);
                    data.add(fields[3]);
                    data.add(fields[4]);
                }
                sitetoday = data.get(6);
                siteyesterday=data.get(7);
                sitethismonth=data.get(8);
                sitelastmonth=data.get(9);
            }
        }catch (Exception e)
        {
            // An empty sitetoday makes onPostExecute skip the site values and fetch them again;
            // the other three site strings keep whatever they held.
            sitetoday ="";
            System.out.println(e);
        }

    }




    /**
     * Chooses the endpoint by whether the group id equals "14" and reads four fields per line into
     * camppaigndata; positions 4 to 7 are stored as today, yesterday, this month and last month.
     */
    public void getCampaignData()
    {

        String url;
        // retrievegroupid is dereferenced before the try, so a null group id throws out of this
        // method into doInBackground's catch instead of being handled here.
        if (retrievegroupid.equals("14"))
        {
            url = "https://api.adnetwork.example/ip/dashboardAgencySpend";
        }else
        {
            url = "https://api.adnetwork.example/ip/advertiserEstimatedEarning";
        }


        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);

        request.setHeader("User-Agent",System.getProperty("http.agent"));
        request.setHeader("tokenId",tokenidreq);
        request.setHeader("Content-Type",
                "application/json");

        try {
            HttpResponse response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();



                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<>();

                while((line =  bR.readLine()) != null){
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();


                // Unlike data, camppaigndata is not cleared here, so positions 4 to 7 count from
                // whatever the list already held; with an empty list they are the second line's
                // four fields.
                for (int i = 0; i <= reportArray.size() - 1; i++)
                {

                    String[] fields=(reportArray.get(i).split(","));



                    camppaigndata.add(fields[0]);
                    camppaigndata.add(fields[1]);
                    camppaigndata.add(fields[2]);
                    camppaigndata.add(fields[3]);

                }

                campaignlastmonth= camppaigndata.get(7);
                campaigntoday = camppaigndata.get(4);
                campaignyesterday = camppaigndata.get(5);
                campaignthismonth = camppaigndata.get(6);
            }
        }catch (Exception e)
        {
            // On failure only campaigntoday is reset; none of the campaign strings are read by
            // onPostExecute.
            campaigntoday ="";
            System.out.println(e);
        }

    }


    /**
     * Reads the credit balance from the first response line, parsed as a JSON object whose
     * "amount" is read with getString, which also accepts a numeric value.
     */
    public void getcampaigntotalamount()
    {

        String url = "https://api.adnetwork.example/ip/campaign/available/amount";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);

        request.setHeader("User-Agent",System.getProperty("http.agent"));
        request.setHeader("tokenId",tokenidreq);
        request.setHeader("Content-Type",
                "application/json");

        try {
            HttpResponse response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();



                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<>();

                while((line =  bR.readLine()) != null){
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();


                // An empty body makes get(0) throw, so strshowtotalamount keeps its previous value
                // and, on first load, the dashboard shows a zero balance.
                String firstline = reportArray.get(0);
                JSONObject amountjson = new JSONObject(firstline);
                String amountString = amountjson.getString("amount");
                System.out.println("Amount " + amountString);
                strshowtotalamount = amountString;



            }
        }catch (Exception e)
        {
            System.out.println(e);
        }

    }


    /**
     * Runs the five fetches off the main thread behind a non-cancelable progress dialog, then
     * writes the results into the views on the main thread. It reads and writes the fragment's
     * fields directly and needs ll to be inflated before execute is called, because onPreExecute
     * shows the dialog on ll's context.
     */
    private class GetDataDashboard extends AsyncTask<String, Void, String>
    {

        String loadStatus = "0";
        private ProgressDialog progressDialog;
        String tokenidval = "";

        public GetDataDashboard(String url) {

            tokenidval = url;

            tokenidval = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown with no title or message; the dialog's content is then replaced by a custom
            // progress layout on a transparent window, and it cannot be dismissed by the user.
            progressDialog = ProgressDialog
                    .show(ll.getContext(),
                            null,
                            null, true);
            progressDialog
                    .setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // With a token from the arguments the five fetches run straight away.
                // getCampaignData runs first and can throw for a null group id, and that exception
                // skips the other four fetches.
                if(loginnow.equals("nolog")) {
                    getCampaignData();
                    getSitesAndAppsData();
                    getUserManagerDetails();
                    getcampaigntotalamount();
                    getAdopsDashboard();
                }else
                {



                    // no usable token was passed in, so log in again first
                     tokenidreq = ((Dashboard)getActivity()).relogin();
                    // The fetches below build their tokenId headers from the tokenidreq just
                    // returned by relogin; if the host activity is not a Dashboard, the cast above
                    // throws and none of them run.
                    getCampaignData();
                    getSitesAndAppsData();
                    getUserManagerDetails();
                    getcampaigntotalamount();
                    getAdopsDashboard();


                }
            } catch (Exception ex)
            {
                System.out.println(ex);
            }

            return loadStatus;
        }

        @Override
        protected void onPostExecute(String result)
        {

            // The dialog is dismissed before any view is updated, so it closes even when every
            // section below fails.
            progressDialog.dismiss();

            if (isCancelled())
            {

            }


            // Formats with at most two decimals and with default grouping, so 12345.678 becomes
            // "12,345.68" in an English locale.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);

            try {
                // revenue is null when the performance fetch never reached it, so length() throws
                // and the catch skips the whole block; once revenue is set, each later value must
                // parse or the remaining views keep their old text.
                if (revenue.length() != 0)
                {
                    Double dbltemprevenue = Double.parseDouble(revenue);
                    txtrevadops.setText("$" + df.format(dbltemprevenue));

                    Double dbltempecpm = Double.parseDouble(ecpm);
                    txtecpmvalueadops.setText("$" + df.format(dbltempecpm));

                    Double dblrpm = Double.parseDouble(rpm);
                    txtrpmvaladops.setText("$" + df.format(dblrpm));

                    Double dblprofit = Double.parseDouble(profit);
                    txtprofitgval.setText("$" + df.format(dblprofit));

                    // fillrate was already rounded to two decimals in getAdopsDashboard and is
                    // parsed and formatted again here.
                    Double dblfillrate = Double.parseDouble(fillrate);
                    txtfillrateval.setText(df.format(dblfillrate)+"%");

                    Double dbltotimpr = Double.parseDouble(totalImpression);
                    txttotalimprval.setText(df.format(dbltotimpr));

                    Double dblreqrecieved = Double.parseDouble(request);
                    txtrequestreceivedval.setText(df.format(dblreqrecieved));

                }



            } catch (Exception e) {
                e.printStackTrace();
            }
            try
            {
                // An empty publisher id means the basic-information fetch failed. This retry runs
                // the request synchronously on the main thread, which the StrictMode policy set in
                // onCreateView permits, and this pass does not display what it fetches.
                if (publisheridstr.length() != 0)
                {

                    publisherid.setText("Publisher ID" + " " + publisheridstr);
                    clientname.setText(clientnamestr);
                    accmgremail.setText(accmgremailstr);

                    if (accountmanagernamestr != null && accountmanagernamestr.length()!=0 && !accountmanagernamestr.equals("")) {

                        accountmanagername.setText(accountmanagernamestr);
                    }
                    else
                    {

                        accountmanagername.setText("Yet to be assigned");
                    }

                }
                else
                {
                    getUserManagerDetails();
                }


                // The three sections have separate try blocks, so a failure in one leaves the
                // others to run.
                if (sitetoday.length() != 0)
                {

                    // The site values are parsed as float rather than double, so only about seven
                    // significant digits survive before formatting.
                    Float sitetodayfl = Float.parseFloat(sitetoday);
                    txtsitetodayval.setText("$ " + df.format(sitetodayfl));

                    Float siteyesterdayfl = Float.parseFloat(siteyesterday);
                    txtsiteyesterdayval.setText("$ "+ df.format(siteyesterdayfl));


                    Float sitethismonthfl = Float.parseFloat(sitethismonth);
                    txtsitethismonthval.setText("$ "+df.format(sitethismonthfl));

                    Float sitelastmonthfl = Float.parseFloat(sitelastmonth);
                    txtsitelastmonthval.setText("$ "+df.format(sitelastmonthfl));




                }else
                {
                    // Same synchronous retry as for the basic information; the site values fetched
                    // here are not displayed in this pass.
                    getSitesAndAppsData();

                }


            }
            catch (Exception e)
            {
                e.printStackTrace();

            }

            try
            {
                // The balance is shown exactly as received, without the two-decimal formatting
                // applied to the other values.
                if (strshowtotalamount.length() != 0)
                {

                    txtshowcampaignamount.setText("Credit Balance $ " +strshowtotalamount);
                }
                else
                {
                    txtshowcampaignamount.setText("Credit Balance $ 0");

                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }




}
