/*
 * Shows a filtered list of site-and-apps transactions fetched from a remote payout-tracking
 * endpoint. onCreate copies the token, name, email, transaction type and date range from the
 * launching Intent. It then sets up an expandable list that keeps at most one group expanded and
 * starts the background task, while the toolbar buttons pass the same values on to other screens.
 * The task turns the date range into comma-separated month and year lists and posts them as JSON
 * with the token in a header. It keeps only records whose identifier is 4, turning each into a row
 * with a formatted date, a month-year description and a credit or debit amount. The shared
 * campaigntransarraylist is filled on the worker thread and bound to the adapter in onPostExecute.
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
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallelia.siteandapps.siteandappstransaction.SiteAndAppsTransactionAdaptor;
import com.gallelia.siteandapps.siteandappstransaction.SiteAndAppsTransactionMainPOJO;
import com.gallelia.siteandapps.siteandappstransaction.SiteAndAppsTransactionSubPOJO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResFilterSiteAndAppsTransaction extends Activity {
    /**
     * Copied once from the Intent extras in onCreate and forwarded by the button handlers;
     * transnote is sent as transactionTypeId, and fromdate and todate are parsed as yyyy-MM-dd by
     * the task.
     */
    String tokenidreq,fullname,transnote,fromdate,todate;
    /**
     * Filled by loadSiteAndAppsTransaction on the worker thread and cleared at the start of each
     * load, then handed to the adapter in onPostExecute.
     */
    private ArrayList<SiteAndAppsTransactionMainPOJO> campaigntransarraylist = new ArrayList<SiteAndAppsTransactionMainPOJO>();
    ImageButton imgbtnaccount,imgbtnhome,imgbtnhelpnsupport,imgbtnnotification,imgbtnbackbtnres;
    Button imgbtnfiltersiteandappsrepcamptrans;
    SiteAndAppsTransactionAdaptor listAdapter;
    ExpandableListView myList;
    String uniquetokenidclass;
    JSONArray resultcamptransrecords;
    /**
     * Static, so the last email read is shared by every instance of this activity and outlives any
     * one of them.
     */
    static String email = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_res_filter_site_and_apps_transaction);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Bundle bundle = getIntent().getExtras();
        // The copies run in order, so if one throws (a null email makes toString throw), the
        // fields after it keep their previous values.
        if (bundle.getString("tokenid") != null) {
            try {
                tokenidreq = bundle.getString("tokenid");
                fullname = bundle.getString("fullname");
                email = bundle.getString("email").toString();
                transnote = bundle.getString("statusvaluefiltered");
                fromdate = bundle.getString("fromdate");
                todate = bundle.getString("todate");
            } catch (Exception e) {

            }
        }
        myList = (ExpandableListView) findViewById(R.id.explisttoshowcapreplistsiteandappstrans);
        myList.setGroupIndicator(null);
        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Position of the group expanded last, starting at -1 before any group has been
            // opened.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: expanding group 2 and then group 5 collapses group 2 and records 5;
                // expanding the same group again skips the collapse.
                if (groupPosition != previousItem)
                    myList.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });
        // The empty string passed to the constructor is stored in uniquetokenidclass, and the
        // argument to execute is not read by doInBackground.
        try {new getSiteAndAppsTransactionReport("").execute("");} catch (Exception e) {e.printStackTrace();}
        imgbtnfiltersiteandappsrepcamptrans = (Button)findViewById(R.id.imgbtnfiltersiteandappsrepcamptrans);
        imgbtnfiltersiteandappsrepcamptrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                // The filter screen receives every current filter value along with the session
                // values, so it starts from the filter that produced this list.
                Intent intentcampfilter = new Intent(getApplicationContext(), FilterSiteAndAppsTransaction.class);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // addFlags ORs into the flags already set, so the Intent ends up with CLEAR_TOP
                // and NEW_TASK.
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.putExtra("tokenid", tokenidreq);
                intentcampfilter.putExtra("fullname", fullname);
                intentcampfilter.putExtra("email", email);
                intentcampfilter.putExtra("statusvaluefiltered", transnote);
                intentcampfilter.putExtra("fromdate", fromdate);
                intentcampfilter.putExtra("todate", todate);
                startActivity(intentcampfilter);
            }
        });
        imgbtnhome = (ImageButton)findViewById(R.id.imgbtnhomesiteandappstrans);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                // The dashboard gets only the token and the full name, not the email or the filter
                // values.
                Intent intent = new Intent(ResFilterSiteAndAppsTransaction.this, Dashboard.class);
                intent.putExtra("tokenid", tokenidreq);
                intent.putExtra("fullname", fullname);
                startActivity(intent);
            }
        });
        imgbtnaccount = (ImageButton)findViewById(R.id.imgbtnaccountsiteandappstrans);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                Intent accountinfo = new Intent(getApplicationContext(),AccountInfo.class);
                accountinfo.putExtra("tokenid",tokenidreq);
                accountinfo.putExtra("fullname",fullname);
                accountinfo.putExtra("email",email);
                startActivity(accountinfo);
            }
        });
        imgbtnhelpnsupport = (ImageButton)findViewById(R.id.imgbtnhelpnsupportsiteandappstrans);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                // Opens the support page in whichever app handles ACTION_VIEW for this address.
                String url = "https://support.vendor.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        imgbtnnotification = (ImageButton)findViewById(R.id.imgbtnnotificationsiteandappstrans);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                // The notifications screen is given only the token.
                Intent intentnottifications = new Intent(ResFilterSiteAndAppsTransaction.this,Notifications.class);
                intentnottifications.putExtra("tokenid",tokenidreq);
                startActivity(intentnottifications);
            }
        });
        imgbtnbackbtnres = (ImageButton)findViewById(R.id.imgbtnbackbtnressiteandapps);
        imgbtnbackbtnres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                // Closing this activity returns to whatever sits below it in the back stack.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.res_filter_site_and_apps_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action; other items fall through to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs in three stages: onPreExecute shows a blocking progress dialog on the UI thread,
     * doInBackground performs the request and parsing, and onPostExecute dismisses the dialog and
     * binds the list. The df, debit and credit fields here are shadowed by locals inside
     * loadSiteAndAppsTransaction, and messageshow stays "0" unless the load throws.
     */
    private class getSiteAndAppsTransactionReport extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        DecimalFormat df = new DecimalFormat("0.00");
        String debit = "0";
        String credit = "0";
        String messageshow = "0";
        public getSiteAndAppsTransactionReport(String uniqueTokenId)
        {
            // Writes the enclosing activity's field, not a field of the task.
            uniquetokenidclass = uniqueTokenId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses a custom layout on a transparent background and cannot be cancelled,
            // so the screen stays blocked until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(ResFilterSiteAndAppsTransaction.this, null, null, true);progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));progressDialog.setCancelable(false);progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // loadSiteAndAppsTransaction also writes messageshow itself, so the returned value and
            // the field always agree.
            messageshow = loadSiteAndAppsTransaction();
            return messageshow;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (isCancelled()) {}
            try {
                if (campaigntransarraylist == null && campaigntransarraylist.size() < 0) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {
                    // AsyncTask calls onPostExecute only after doInBackground returns, so the list
                    // is complete when the new adapter wraps it.
                    listAdapter = new SiteAndAppsTransactionAdaptor(ResFilterSiteAndAppsTransaction.this, campaigntransarraylist);
                    myList.setAdapter(listAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // messageshow becomes "1" only in the catch block, so this message appears after any
            // failure. An empty records array shows an empty list with no message.
            if (messageshow.equals("1")) {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Builds the month and year strings from the date range, posts them, and converts matching
         * records into rows in campaigntransarraylist; its return value is the shared messageshow
         * field.
         */
        private String loadSiteAndAppsTransaction() {
            String month,year;
            // An empty fromdate or todate skips the range logic and requests only the current
            // month and year.
            if(fromdate.length() != 0 && todate.length() != 0){
                ArrayList<Integer> monthvalues = new ArrayList<Integer>();
                ArrayList<Integer> yearvalues = new ArrayList<Integer>();
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dateFormatmonth = new SimpleDateFormat("MM");
                SimpleDateFormat dateFormatyear = new SimpleDateFormat("yyyy");
                Calendar beginCalendar = Calendar.getInstance();
                Calendar finishCalendar = Calendar.getInstance();
                try {
                    beginCalendar.setTime(formater.parse(fromdate));
                    finishCalendar.setTime(formater.parse(todate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Steps one month at a time from the first day of fromdate's month while not after
                // todate, so every month the period touches is asked for, also for equal dates.
                beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // Example: a range from mid-November to early February of the next year yields
                // months 11, 12, 1, 2 and years Y, Y, Y+1, Y+1, and the loop stops once the
                // calendar reaches the first of March.
                while (!beginCalendar.after(finishCalendar)) {
                    // Each step's day is formatted as yyyy-MM-dd and parsed back, and the month
                    // and year are then read out of it as integers.
                    String date = formater.format(beginCalendar.getTime()).toUpperCase();
                    Date startmonthDate = null;
                    Date startyearDate = null;
                    try {
                        startmonthDate = formater.parse(date);
                        startyearDate = dateFormatyear.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int intmonth = Integer.parseInt(dateFormatmonth.format(startmonthDate));
                    int intyear = Integer.parseInt(dateFormatyear.format(startyearDate));
                    monthvalues.add(intmonth);
                    yearvalues.add(intyear);
                    beginCalendar.add(Calendar.MONTH, 1);
                }
                // ArrayList.toString gives "[11, 12, 1, 2]", so removing the brackets leaves "11,
                // 12, 1, 2" with comma-and-space separators; the year list is built in step, entry
                // for entry.
                month = monthvalues.toString().replace("[","").replace("]","");
                year = yearvalues.toString().replace("[","").replace("]","");
            }
            else{
                Calendar c = Calendar.getInstance();
                int yearval = c.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 numbering used in
                // the range branch.
                month = String.valueOf(c.get(Calendar.MONTH)+1);
                year = String.valueOf(yearval);
            }
            // Three-decimal pattern used to round amounts; it and the credit and debit strings
            // below shadow the task's fields of the same names.
            DecimalFormat df = new DecimalFormat("0.000");
            String credit = "";
            String debit = "";
            // This single empty list is passed to every row, so all rows share the same sub-list
            // object.
            ArrayList<SiteAndAppsTransactionSubPOJO> campaigncountryList = new ArrayList<SiteAndAppsTransactionSubPOJO>();
            campaigncountryList.clear();
            // Clearing first makes a reload replace the rows instead of appending to them.
            campaigntransarraylist.clear();
            String url = "https://api.vendor.example/ip/clientPayoutTrack";
            System.out.println(url);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("transactionTypeId",transnote);
                jsonObj.put("paymentForMonthString",month);
                jsonObj.put("paymentForYear",year);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                HttpPost httpPost = new HttpPost(url);
                StringEntity entitypost = new StringEntity(jsonObj.toString(),"UTF-8");
                httpPost.setHeader("Content-Type", "application/json");
                // The session token travels in a tokenId header, while the filter values go in the
                // JSON body.
                httpPost.setHeader("tokenId", tokenidreq);
                entitypost.setContentType("application/json");
                httpPost.setEntity(entitypost);
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(httpPost);
                int responseCode = response.getStatusLine().getStatusCode();
                System.out.println(responseCode);
                if (responseCode == 200) {
                    InputStream is = response.getEntity().getContent();
                    BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                    String line = "";
                    StringBuilder responseStrBuilder = new StringBuilder();
                    ArrayList<String> reportArray = new ArrayList<String>();
                    // Lines are joined without separators before parsing; reportArray is used only
                    // for logging.
                    while ((line = bR.readLine()) != null) {
                        reportArray.add(line);
                        responseStrBuilder.append(line);
                    }
                    is.close();
                    System.out.println(line+":"+reportArray+":"+responseStrBuilder);
                    JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                    // The "records" value is re-parsed as a JSONArray and kept in the activity
                    // field that the loop below reads.
                    resultcamptransrecords = new JSONArray(resultbasicinfo.get("records").toString());
                    System.out.println(resultcamptransrecords);
                }
                // When the status is not 200, this reads whatever resultcamptransrecords already
                // holds. If that is null, the exception path sets messageshow to "1".
                for (int i = 0; i < resultcamptransrecords.length(); i++) {
                    JSONObject jsonObject = resultcamptransrecords.getJSONObject(i);
                    // A non-numeric identifier throws here and is caught by the outer catch, which
                    // sets messageshow to "1" and stops the loop, keeping rows already added.
                    int transid = Integer.parseInt(jsonObject.optString("identifier").toString());
                    if(transid == 4) {
                        // Reset for each record, so a row shows only a credit or only a debit, and
                        // a zero amount leaves both empty.
                        credit = "";
                        debit = "";
                        // modifiedDate is treated as epoch milliseconds, because getDate passes it
                        // to setTimeInMillis.
                        long timestamp = Long.parseLong(jsonObject.optString("modifiedDate").toString());
                        String converteddatefromtimestamp = getDate(timestamp);
                        System.out.println(converteddatefromtimestamp);
                        String monthno = jsonObject.optString("paymentForMonth");
                        int monthnumber;
                        // paymentForMonth may hold a comma-separated list; when the whole value is
                        // not a number, the first entry is used, so "3,4" gives 3.
                        try {monthnumber = Integer.parseInt(monthno.toString());}catch(Exception e){monthnumber = Integer.parseInt(monthno.split(",")[0]);e.printStackTrace();}

                        String monthname = getMonth(monthnumber);
                        String paymentForYear = jsonObject.optString("paymentForYear");
                        String transactionType = jsonObject.optString("transactionType");
                        String discription = monthname+" "+paymentForYear;
                        Double newfinalval;
                        try {
                            newfinalval = Double.parseDouble(jsonObject.optString("finalAmount").toString());
                            // Example: finalAmount "12.34567" formats to "12.346" and parses back
                            // to 12.346, giving credit "12.346"; "-5.5" gives debit "-5.5",
                            // keeping the sign and dropping trailing zeros.
                            if(newfinalval > 0) {
                                String formate = df.format(newfinalval);
                                Double roundedamount = df.parse(formate).doubleValue();
                                credit = String.valueOf(roundedamount);
                            }else if(newfinalval < 0){
                                String formate = df.format(newfinalval);
                                Double roundedamount = df.parse(formate).doubleValue();
                                debit = String.valueOf(roundedamount);
                            }
                        } catch (Exception e) {e.printStackTrace();}
                        // Arguments are passed in the order date, transaction type, month-year
                        // description, debit, credit and the shared sub-list.
                        SiteAndAppsTransactionMainPOJO campaigncontinent = new SiteAndAppsTransactionMainPOJO(converteddatefromtimestamp, transactionType ,discription,debit,credit, campaigncountryList);
                        campaigntransarraylist.add(campaigncontinent);
                    }
                }
            }
            catch(Exception e)
            {
                messageshow = "1";
                e.printStackTrace();
            }
            return messageshow;
        }
        private String getDate(long time) {
            // Uses the device's default time zone, so the same timestamp can show a different day
            // on devices in other zones.
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(time);
            return DateFormat.format("dd-MM-yyyy", cal).toString();
        }
        public String getMonth(int month) {
            // Maps 1 to the first month name of the default locale; a month number of 0 or below
            // indexes outside the array and throws, which ends the load through the outer catch.
            return new DateFormatSymbols().getMonths()[month-1];
        }
    }
}
