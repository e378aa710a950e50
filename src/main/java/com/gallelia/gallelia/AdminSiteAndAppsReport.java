/*
 * Fetches an admin site-and-apps report and shows it as an expandable list each time the
 * fragment's view is created. onCreateView reads the session token, name, email and group from the
 * fragment arguments, starts GetSitesList and wires the header and filter buttons, which open
 * other screens with that token. GetSitesList shows a progress dialog and downloads
 * comma-separated report lines on a background thread. It turns every line after the first into an
 * Admin_Stats_Continent_ad_units row in continentList, and onPostExecute binds those rows to the
 * list through Admin_MyListAdapter_Showadunits. The fragment's fields are the state shared between
 * the view setup and the task.
 */
package com.gallelia.gallelia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Site and app reports page.
 */
public class AdminSiteAndAppsReport extends Fragment {
    Context context;
    String uniquetokenidclass;
    private ExpandableListView myList;
    RelativeLayout rootView;
    ImageButton imgbtnaccount, imgbtnhome, imgbtnnotification, imgbtnhelpnsupport;
    String tokenvalue, email, groupid, fullname;
    /*Static*/
    static String fullnameval;
    private Admin_MyListAdapter_Showadunits listAdapter;
    String fromdate = "0", todate = "0";
    /**
     * Gets six selected fields from every response line, header line included, in the order date,
     * requests, audit impressions, client revenue, client profit, revenue; it is only printed.
     */
    ArrayList<String> data = new ArrayList<String>();
    /**
     * Gets one entry per response line after the header; it is filled on the background thread and
     * read by onPostExecute on the main thread.
     */
    private ArrayList<Admin_Stats_Continent_ad_units> continentList = new ArrayList<Admin_Stats_Continent_ad_units>();
    Button imgbtnfiltersitenappreps;
    /**
     * showreport is forwarded unchanged to the filter screen.
     */
    String showreport = "1", dateselopt = "0";

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.activity_admin_site_and_apps_report, container, false);

        // Permits every thread-policy operation on this thread, including network and disk access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        myList = (ExpandableListView) rootView.findViewById(R.id.explisttoshowstatssiteappallrep);

        myList.setGroupIndicator(null);
        context = getActivity().getApplicationContext();

        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded yet.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the last expanded group keeps at most one group open; expanding the
                // group that is already open leaves it alone.
                if (groupPosition != previousItem)
                    myList.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });

        // The caller must supply these arguments; email in particular must be present, because
        // toString is called on it directly.
        tokenvalue = getArguments().getString("tokenid");

        fullname = getArguments().getString("fullname");
        email = getArguments().getString("email").toString();
        groupid = getArguments().getString("groupid");
        System.out.println("adop adops adops dopasd dasdo");
        try {
			if (fromdate == null) {
				fromdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				todate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
            // The empty string is stored in uniquetokenidclass by the task's constructor; the
            // request itself authenticates with tokenvalue.
            new GetSitesList("").execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Filter button
        imgbtnfiltersitenappreps = (Button) rootView.findViewById(R.id.imgbtnfiltersitenapprepssiteappallrep);
        imgbtnfiltersitenappreps.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The filter screen receives sendvalue "2" and a clientid that is read from the
                // arguments at click time, not at view creation.
                Intent campaignfilter = new Intent(context, Admin_Filter_SitenAppsReport.class);
                campaignfilter.putExtra("tokenid", tokenvalue);
                campaignfilter.putExtra("sendvalue", "2");
                campaignfilter.putExtra("showreport", showreport);
                campaignfilter.putExtra("groupid", groupid);
                campaignfilter.putExtra("clientid", getArguments().getString("clientid"));
                campaignfilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags above replaces all flags, and this call adds CLEAR_TOP, so an existing
                // instance of the filter activity in the task is reused with the activities above
                // it cleared.
                campaignfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(campaignfilter);
            }
        });

        //Header
        imgbtnaccount = (ImageButton) rootView.findViewById(R.id.imgbtnaccountsiteappallrep);
        imgbtnaccount.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent accountinfo = new Intent(rootView.getContext().getApplicationContext(), AccountInfo.class);
                accountinfo.putExtra("tokenid", tokenvalue);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", email);
                startActivity(accountinfo);
            }
        });

        //Header
        imgbtnhome = (ImageButton) rootView.findViewById(R.id.imgbtnhomesiteappallrep);
        imgbtnhome.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(rootView.getContext().getApplicationContext(), Dashboard.class);
                intent.putExtra("tokenid", tokenvalue);
                intent.putExtra("fullname", fullname);
                startActivity(intent);
            }
        });

        //Support section
        imgbtnhelpnsupport = (ImageButton) rootView.findViewById(R.id.imgbtnhelpnsupportsiteappallrep);
        imgbtnhelpnsupport.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Opens the support page in whichever app handles ACTION_VIEW for this URI.
                String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        //Notification section
        imgbtnnotification = (ImageButton) rootView.findViewById(R.id.imgbtnnotificationsiteappallrep);
        imgbtnnotification.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intentnottifications = new Intent(context, Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);
            }
        });

        return rootView;
    }

    /**
     * Get Sites List calling API
     */
    private class GetSitesList extends AsyncTask<String, Void, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so the two must run as a pair
         * around doInBackground.
         */
        ProgressDialog progressDialog;
        /**
         * Becomes "1" only when an exception is thrown while requesting or parsing; a non-200
         * status leaves it "0".
         */
        String messageshow = "0";

        public GetSitesList(String uniqueTokenId) {
            uniquetokenidclass = uniqueTokenId;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // A custom layout on a transparent background, not cancelable, so the user cannot
            // dismiss it before the task finishes.
            progressDialog = ProgressDialog.show(rootView.getContext(), null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... urls) {
            String url = "";
            // The URL is only set for groups "9" and "1"; every other group keeps the empty
            // string.
            if (groupid.equals("9") || groupid.equals("1")) {
                url = "https://api.adplatform.example/ip/siteappreport/0/0/0/0/0/4/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
            }
            System.out.println("Url calls : " + url);
            // This list stays empty and is shared by every row as its child list.
            ArrayList<Admin_Stats_Country_SubImages> countryList = new ArrayList<Admin_Stats_Country_SubImages>();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("User-Agent", System.getProperty("http.agent"));
            // The session token travels in a tokenId header rather than in the path.
            httpGet.setHeader("tokenId", tokenvalue);
            httpGet.setHeader("Content-Type", "application/json");
            try {

                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();

                // Any other status skips parsing entirely, leaving continentList unchanged and
                // messageshow at "0", so an empty list is shown with no toast.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    content.toString();
                    BufferedReader bR = new BufferedReader(new InputStreamReader(content));
                    String line = "";
                    StringBuilder responseStrBuilder = new StringBuilder();
                    ArrayList<String> reportArray = new ArrayList<String>();
                    while ((line = bR.readLine()) != null) {
                        reportArray.add(line);
                        responseStrBuilder.append(line);
                    }

                    content.close();
                    System.out.println(reportArray);
                    for (int i = 0; i <= reportArray.size() - 1; i++) {
                        // Splits on plain commas. A line with fewer than eight fields throws
                        // ArrayIndexOutOfBoundsException, which the outer catch handles by
                        // stopping at that line and setting messageshow to "1"; rows added before
                        // it are kept.
                        String[] fields = reportArray.get(i).split(",");
                        //Client data
                        data.add(fields[0]);//Date
                        data.add(fields[1]);//Request
                        data.add(fields[4]);//Audit Impression
                        data.add(fields[2]);//Client Revenue
                        data.add(fields[7]);//Client profit
                        data.add(fields[6]);//Revenue
                        // First line is the header row
                        if (i != 0) {
                            // Date, requests and audit impressions are passed through as raw
                            // strings without any parsing.
                            String rpdate = fields[0].toString();
                            String requestreceived = fields[1].toString();
                            String auditimpression = fields[4].toString();
                            String clientrev ="";
                            String adminestrev = fields[6].toString();
                            String advertrev ="";

                            // If a parse fails, clientrev and advertrev keep whatever they held at
                            // that point, possibly empty, and the row is still added.
                            try{
                                double clientestrev = Double.parseDouble(fields[2]);
                                DecimalFormat df = new DecimalFormat("0.00");
                                    clientrev = df.format(clientestrev);
                                double clientprof = Double.parseDouble(fields[7]);
                                df.format(clientprof);
                                // For groups "4" and "9" the shown revenue is client revenue plus
                                // client profit; for example fields 2 = "12.5" and 7 = "3.456"
                                // give clientrev "12.50" and advertrev "15.96" (15.956 rounded to
                                // two places).
                                if(groupid.equals("4") || groupid.equals("9")){
                                    double advrev = clientestrev + clientprof;
                                    advertrev = df.format(advrev);
                                }else{
                                    // Other groups show field 6 exactly as received, without
                                    // two-decimal formatting.
                                    advertrev = adminestrev;
                                }


                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            Admin_Stats_Continent_ad_units continent = new Admin_Stats_Continent_ad_units(rpdate, requestreceived, auditimpression, clientrev,advertrev, countryList);
                            continentList.add(continent);
                        }
                    }

                    System.out.println(data);
                }
            } catch (Exception e) {
                messageshow = "1";
                e.printStackTrace();
            }
            return messageshow;
        }

        protected void onPostExecute(String result) {
            // The dialog is dismissed first so that it closes even if building the adapter throws.
            progressDialog.dismiss();
            isCancelled();
            try {
                if(continentList == null && continentList.size() <0){
                        Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                }else{
                    // The adapter is built from continentList as accumulated by the task, even
                    // when the request failed part-way.
                    listAdapter = new Admin_MyListAdapter_Showadunits(context, continentList);
                        myList.setAdapter(listAdapter);
                }

                // Because messageshow is only "1" after an exception, this toast follows a failed
                // request or parse, not an empty but successful response.
                if (messageshow.equals("1")) {
                    Toast.makeText(context, "No Data Found..", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
