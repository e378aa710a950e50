/*
 * Runs the signed-in dashboard screen. It collects session values (token, group id, subgroup id,
 * client id) from the launching intent, or from the "mypre" shared preferences when the intent
 * lacks them. It fills a left drawer list and swaps a fragment into the main content area, chosen
 * from the tapped row position and the group/subgroup pair. With no token, relogin posts the
 * stored credentials to the auth endpoint and rewrites the preferences; with a token,
 * DownloadImageTask fetches the account details in the background and fills the header text views.
 * Every request uses the Apache HTTP client synchronously, and onCreate sets a permitAll
 * StrictMode policy so relogin can also run on the main thread.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelia.campaign.campaigntransaction.CampaignTransaction;
import com.gallelia.campaignreport.CampaignAllReport;
import com.gallelia.siteandapp.sitereport.SiteAndAppsAllReport;
import com.gallelia.siteandapps.siteandappstransaction.SiteAndAppTransactions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

     /**
      * Holds session state in fields that onCreate, relogin, getUserManagerDetails and
      * updateDisplayFragment all read and overwrite, so the order of those calls decides which
      * token and ids each fragment receives. The two inner AsyncTasks also read and write these
      * outer fields directly rather than passing values through their results.
      */
     public
class Dashboard extends Activity  implements AdapterView.OnItemClickListener {

    //Menu listing ACTIVITY as Dashboard
     TextView clientname,publisherid,accountmanagername,accmgremail;
     /**
      * Static, so the value is shared by every Dashboard instance and survives the activity being
      * recreated within the same process. updateDisplayFragment treats null here as "account
      * details not fetched yet" and starts DownloadImageTask to fetch them.
      */
     static String accmgremailstr ;

    /**
     * Reads the static field, so it returns whatever any instance last stored, not only this one.
     */
    public String getAccmgremailstr() {
        return accmgremailstr;
    }

    /**
     * The parameter shadows the field, which is why the assignment names the class explicitly;
     * assigning to the parameter alone would leave the static value unchanged.
     */
    public void setAccmgremailstr(String accmgremailstr) {
       Dashboard.accmgremailstr = accmgremailstr;
    }

    /**
     * Only publisheridstr starts as an empty string. DownloadImageTask.onPostExecute calls
     * length() on it, and an empty value there means "no details loaded", which clears the header
     * text views.
     */
    String accountmanagernamestr,clientnamestr,publisheridstr="";
    //Shared Preference
    public static String PREFS_NAME = "mypre";
     /**
      * These constants are preference keys; the string values are what gets stored on disk, so
      * renaming a value orphans data already saved under the old key.
      */
     public static  String PREF_USERNAME= "username";
     public static  String PREF_PASSWORD= "password";
     public static  String PREF_TOKENID= "tokenid";
     public static  String PREF_GROUPID = "groupid";
     /**
      * The value "subgroupId" matches the literal key used by the putString calls in onCreate and
      * relogin, so reads through this constant and those writes refer to the same entry. Likewise
      * PREF_GROUPID's value equals the literal "groupid" written in relogin.
      */
     public static  String PREF_SUBGROUPID = "subgroupId";
     public static  String PREF_CLIENTID="clientid";
    /**
     * Static like accmgremailstr, so a value from one instance is visible to the next until
     * onCreate or a preference read replaces it.
     */
    static String subgroupid = "";
    String groupid;
    String clientidfromlogin;
    //Token id and other values passed from login
     Intent getintentvaluefromlogn;
     /**
      * An empty string marks "no token". onCreate and updateDisplayFragment test for emptiness to
      * decide whether to call relogin, and relogin itself returns an empty string on any failure,
      * so the sentinel stays consistent.
      */
     String tokenidreq ="";
    String clientid,fullname,message;
     /**
      * Read by DownloadImageTask: "nolog" makes it fetch only the account details, and any other
      * value makes it call relogin first. The shown code only ever sets it to "nolog" and never
      * resets it.
      */
     String loginnow = "";

     /**
      * Both report methods append to this list and neither clears it, so the fixed indices they
      * read depend on how much data is already in it when they run.
      */
     ArrayList<String> data  = new ArrayList<String>();

    //All field variable
    private ListAdapter lstmyadapter;
    private DrawerLayout drawerlayout;
    private ListView listview;
    private ActionBarDrawerToggle drawerlistner;
    private ImageButton imgbtnmenuicon,imgbtndownarrow;
    private RelativeLayout reldrawershow;
    private LinearLayout linfirstlayoutcampaign,linseclayoutsitenapps,linshowanim;
    //This boolean is used to exit app on a double back press
    private Boolean exit = false;
    //Anim variable used
    private Animation slide_down,slide_up,campaign_slide_down,campaign_slide_up,site_slide_up,site_slide_down;

    /**
     * Holds the drawer position to open first, as a string from the "SCREEN" extra; onCreate
     * parses it with Integer.parseInt, and "0", null or an unparsable value all lead to position
     * 0.
     */
    String sitetoday,sitelastmonth,sitethismonth,siteyesterday,campaignyesterday,campaignthismonth,campaignlastmonth,campaigntoday,screenshow="0";
    //Campaign and sites and apps value text fields
    TextView txtcampaigntodayval,txtcampaignyesterdayval,txtcampaignlastmonthval,txtcampaignthismonthval;
    TextView txtsiteyesterdayval,txtsitetodayval,txtsitelastmonthval,txtsitethismonthval;
    /**
     * Order matters here: window features go in before setContentView, the session ids are settled
     * before the drawer adapter is built from them, and a network check gates both the token
     * handling and the choice of first fragment.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; calling it afterwards throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dashboard);

        // permitAll removes the main-thread network check, which is what lets relogin and
        // updateDisplayFragment's relogin path run their blocking HTTP calls from onCreate without
        // a NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Read the values passed from login

        try {
            // Any exception while reading extras is printed and ignored, leaving the fields at
            // their defaults; the preference fallback below then supplies the ids.
            getintentvaluefromlogn = getIntent();
            Bundle extras = getintentvaluefromlogn.getExtras();
            if (extras != null) {
                //getIntent() is the function to get values which are passed from login to this class
                tokenidreq = extras.getString("tokenid", "");
                fullname = extras.getString("fullname");
                screenshow = extras.getString("SCREEN");
                groupid = extras.getString("groupid");
                subgroupid = extras.getString("subgroupId");
                // When the intent carries no subgroup id, both subgroup and group are taken from
                // preferences, so a launch without those extras still gets the ids saved by an
                // earlier login.
                if (subgroupid == null)
                {
                    SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    subgroupid = pref.getString(PREF_SUBGROUPID, null);
                    groupid =pref.getString(PREF_GROUPID,null);
                }
                clientidfromlogin = extras.getString("clientid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The intent values are used only when subgroup, group and client id are all non-null;
        // otherwise all three are reloaded from preferences. In both cases the drawer adapter is
        // built from the resulting subgroup and group ids.
        if(subgroupid!=null && groupid!=null &&clientidfromlogin!=null)
        {
            if(subgroupid==null && subgroupid.length()==0)
            {
                SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                pref.getString(PREF_USERNAME, null);
                pref.getString(PREF_PASSWORD, null);
                groupid = pref.getString(PREF_GROUPID, null);
                subgroupid = pref.getString(PREF_SUBGROUPID, null);
                clientidfromlogin = pref.getString(PREF_CLIENTID, null);
                lstmyadapter = new ListAdapter(getApplicationContext(),subgroupid,groupid);
            }else
            {
                 lstmyadapter = new ListAdapter(getApplicationContext(),subgroupid,groupid);
            }
        }else
        {
            // Falls back entirely to the stored session. If nothing was saved, the ids stay null
            // and updateDisplayFragment later ends in its catch block, which opens Login.
            SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            pref.getString(PREF_USERNAME, null);
            pref.getString(PREF_PASSWORD, null);
            groupid = pref.getString(PREF_GROUPID, null);
            subgroupid = pref.getString(PREF_SUBGROUPID, null);
            clientidfromlogin = pref.getString(PREF_CLIENTID, null);
            lstmyadapter = new ListAdapter(getApplicationContext(),subgroupid,groupid);
        }
        //THIS IS THE LEFT SIDE MENU
        drawerlayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        imgbtnmenuicon = (ImageButton) findViewById(R.id.imgbtnmenu);
        linshowanim =  (LinearLayout)findViewById(R.id.linshowanim);
        imgbtndownarrow = (ImageButton)findViewById(R.id.imgbtndownarrow);
        linfirstlayoutcampaign = (LinearLayout)findViewById(R.id.linmainlayoutwindow);
        linseclayoutsitenapps = (LinearLayout)findViewById(R.id.linsecondlayoutwindow);

        //Text Account details field
        clientname = (TextView)findViewById(R.id.txtclientname);
        publisherid = (TextView)findViewById(R.id.txtpublisher);
        accountmanagername = (TextView)findViewById(R.id.txtclientnamesmall);
        accmgremail = (TextView)findViewById(R.id.txtclientemailaddress);

        //Campaign TextViews
        txtcampaigntodayval =(TextView)findViewById(R.id.txttodayval);
        txtcampaignyesterdayval = (TextView)findViewById(R.id.txtyesterdayval);
        txtcampaignthismonthval = (TextView)findViewById(R.id.txtthismonthval);
        txtcampaignlastmonthval = (TextView)findViewById(R.id.txtlastmonthval);

        //Sites and apps TextViews
        txtsitetodayval = (TextView)findViewById(R.id.txtsectodatval);
        txtsiteyesterdayval = (TextView)findViewById(R.id.txtsecyesterdayval);
        txtsitethismonthval =(TextView)findViewById(R.id.txtsecforthismonthval);
        txtsitelastmonthval = (TextView)findViewById(R.id.txtsecforlastmonthval);

        //Anim is declared here
        slide_down= AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        //Anim for inner  campaign field
        campaign_slide_down = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.campaign_slide_down);
        campaign_slide_up = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.campaign_slide_up);
        //Anim for inner sites and apps field
        site_slide_down = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.site_slide_down);
        site_slide_up = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.site_slide_up);

        //Toggle the visibility of the panel with a slide animation
        imgbtndownarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Toggles the panel on its current visibility. The animation starts before the
                // visibility change so the slide is visible; for slide_up the view is already GONE
                // when the animation begins.
                if (linshowanim.getVisibility() == View.GONE)
                {
                    linshowanim.startAnimation(slide_down);
                    linshowanim.setVisibility(View.VISIBLE);
                }
                else
                {
                    linshowanim.startAnimation(slide_up);
                    linshowanim.setVisibility(View.GONE);
                }
            }
        });


        //For left Drawer menu
        reldrawershow = (RelativeLayout) findViewById(R.id.reltoprofnlist);
        // The open/close callbacks are empty, so the toggle only keeps the drawer indicator in
        // step; syncState in onPostCreate and the forwarding in onConfigurationChanged depend on
        // this instance.
        drawerlistner = new ActionBarDrawerToggle(this,drawerlayout,R.drawable.menu_icon,R.string.dreawer_open,R.string.dreawer_close)
        {
            public void onDrawerOpened(View drawerView) {

            }
            public void onDrawerClosed(View drawerView) {

            }
        };

        drawerlayout.setDrawerListener(drawerlistner);
        listview =(ListView)findViewById(R.id.drawerlist);
        listview.setAdapter(lstmyadapter);
        listview.setOnItemClickListener(this);

        imgbtnmenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer by its view, the relative layout that holds the profile block
                // and the list, rather than by gravity.
                drawerlayout.openDrawer(reldrawershow);
            }
        });

        //For left Drawer menu click listner and open close.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id)
            {
                updateDisplayFragment(pos);
            }
        });

        // Without a network, a non-cancelable dialog is shown and nothing else in onCreate runs,
        // so no fragment is placed. Retry finishes the activity and restarts it with the same
        // intent, so the original extras come back on the next attempt.
        if(!isNetworkAvailable())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Internet Connection Required")
                    .setCancelable(false)
                    .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Restart this activity
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            //For Storing the token information to call the page from Dasboard to TB
            try
            {
                // Reads the extras a second time. This time there is no preference fallback: a
                // missing "subgroupId" extra sets subgroupid back to null, and
                // updateDisplayFragment refills it from preferences before choosing a fragment.
                getintentvaluefromlogn = getIntent();
                Bundle extras = getintentvaluefromlogn.getExtras();
                if(extras!=null)
                {
                    //getIntent() is the function to get values which are passed from login to this class
                    tokenidreq = extras.getString("tokenid", "");
                    fullname = extras.getString("fullname");
                    screenshow = extras.getString("SCREEN");
                    subgroupid = extras.getString("subgroupId");
                    clientidfromlogin = extras.getString("clientid");

                }
                // With no token from the intent, relogin runs synchronously on the main thread. On
                // success it has already saved the new session in preferences, and the block below
                // reads those entries back and writes them again together with the new token.
                if(tokenidreq.equals("") || tokenidreq.length()==0)
                {
                    //need to relogin to make a token id again because we dont have any tokenid
                    String tokenidtemp = relogin();
                    //need to save the data in shared preferece for relogin
                    if (tokenidtemp != "")
                    {
                        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        String uname = pref.getString(PREF_USERNAME, null);
                        String password = pref.getString(PREF_PASSWORD, null);
                        subgroupid = pref.getString(PREF_SUBGROUPID, null);
                        clientidfromlogin = pref.getString(PREF_CLIENTID,null);
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        // The literal "subgroupId" is the same key as PREF_SUBGROUPID, so this
                        // write replaces the value relogin stored.
                        settings.edit().putString(PREF_USERNAME,uname).putString(PREF_PASSWORD,password).putString("subgroupId",subgroupid).putString(PREF_TOKENID,tokenidtemp).putString(PREF_CLIENTID,clientidfromlogin).commit();
                        tokenidtemp = pref.getString(PREF_TOKENID, null);
                        System.out.println("prf : "+PREFS_NAME+ "pref uname : "+uname);

                    }
                }
                else
                {
                    //It has a tokenid, so only the publisher details are loaded
                    screenshow = extras.getString("SCREEN");
                    loginnow = "nolog";
                    // DownloadImageTask's constructor discards its argument, so this string
                    // reaches no request; the task's requests are built inside relogin and
                    // getUserManagerDetails.
                    String url = "https://api.vertoz.com/ip/auth?userName="+PREF_USERNAME+"&password="+PREF_PASSWORD;
                    new DownloadImageTask(url).execute(url);
                }
            }catch (Exception e)
            {
                // Any exception in the token handling above still starts DownloadImageTask.
                // loginnow may still be empty here, and in that case the task calls relogin before
                // fetching the details.
                String url = "https://api.vertoz.com/ip/auth?userName="+PREF_USERNAME+"&password="+PREF_PASSWORD;
                new DownloadImageTask(url).execute(url);
                System.out.println(e);

            }
            //following lines of code is created for deafult selection also.
            if(savedInstanceState == null)
            {

                try
                {

                    System.out.println(screenshow);
                    if(screenshow!=null )
                    {
                        if(!screenshow.equals("0"))
                        {
                            //screnn show is the code to show defaultly which screen we want to show in dashbord
                            updateDisplayFragment(Integer.parseInt(screenshow));
                        }
                        else
                        {
                            updateDisplayFragment(0);
                        }
                    }
                    else {
                        updateDisplayFragment(0);
                    }
                }catch (Exception e)
                {
                    updateDisplayFragment(0);
                    e.printStackTrace();
                }
            }
        }



    }

    /**
     * Needs two presses within three seconds to leave. The first press shows a toast and sets
     * exit; the delayed runnable clears it after 3000 ms, so a second press after that only shows
     * the toast again.
     */
    @Override
    public void onBackPressed()
    {
        //Double back press to exit app
        if (exit)
        {
            // moveTaskToBack sends the whole task to the background before this activity finishes,
            // so the previous screen in the task is not brought forward.
            moveTaskToBack(true);
            finish();
        }
        else
        {

            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is created on the main thread, so the reset runs on the main looper, the
            // same thread that reads exit in onBackPressed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }
    //Drawer lisner and other method created here!!
    @Override
    protected void onPostCreate(Bundle savedinstancestate)
    {
        super.onPostCreate(savedinstancestate);
        // Must run after the activity restores its state so the toggle indicator matches whether
        // the drawer came back open or closed.
        drawerlistner.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        super.onConfigurationChanged(newconfig);
        // Forwarded so the toggle reloads its resources after a rotation; this activity handles
        // the change only if the manifest declares it.
        drawerlistner.onConfigurationChanged(newconfig);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    /**
     * Only marks the row as checked in the list; it does not change the displayed fragment.
     */
    public void selectItem(int position)
    {
        listview.setItemChecked(position, true);

    }

    public void setTitle(String title)
    {
        getActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action, so it reaches no other handler; other
        // items go to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //Clears the shared preferences and starts the login, as the drawer's Logout row does
    public void btnlogout(View v)
    {
        // commit writes synchronously, so the session is empty on disk before Login starts. With
        // CLEAR_TOP, an existing Login instance in the task is brought forward and the activities
        // above it are finished.
        SharedPreferences myPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.clear();
        editor.commit();
        Log.d("Login","Now log out and start the activity login");
        Intent intnt = new Intent(getApplicationContext(),Login.class);
        intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intnt);
    }



    public void showPopupMenu(View view)
    {
        try
        {
            // Inflates the same menu resource as the options menu, anchored to the given view. Any
            // exception while building it is printed and the popup is not shown.
            PopupMenu popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.dashboard, popup.getMenu());
            popup.show();

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //This is function if the logged user have no tkenid for getting data or any other purpos
    public String relogin()
    {
        // Returns the new token, or an empty string when the credentials are missing (the null
        // trim throws and is caught), the request fails, the status is neither 200 nor 406, or the
        // token key is absent. On 200 it updates the session fields and preferences; on 406 it
        // clears the preferences and opens Login.
        String temptokenidret="";
        try
        {
            System.out.println("relogin call");
            SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String uname = pref.getString(PREF_USERNAME, null);
            String password = pref.getString(PREF_PASSWORD, null);

            String url = "https://api.vertoz.com/ip/auth";

            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setHeader("User-Agent", System.getProperty("http.agent"));
            //the credentials go in the form body, not in the URL that servers and proxies log
            StringEntity form = new StringEntity("userName="+URLEncoder.encode(uname.trim(), "UTF-8")+"&password="+URLEncoder.encode(password.trim(), "UTF-8"), "UTF-8");
            form.setContentType("application/x-www-form-urlencoded");
            post.setEntity(form);
            HttpResponse response = client.execute(post);

            int responseCode = response.getStatusLine().getStatusCode();
            System.out.println(responseCode);
            if(responseCode==200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(
                        is));
                String line;
                StringBuilder responseStrBuilder = new StringBuilder();
                // Lines are joined without separators, which is enough for JSON because line
                // breaks carry no meaning between tokens.
                while ((line = bR.readLine()) != null)
                {
                    responseStrBuilder.append(line);
                }
                is.close();
                JSONObject result = new JSONObject(responseStrBuilder.toString());
                //The above line returns the Json Object We have to extrat each field now.

                tokenidreq = result.getString("tokenId");
                // The return value is set before the remaining keys are read. If a later key such
                // as "groupid" is missing, the JSONException still returns the new token, but the
                // fields that follow and the preferences are not updated.
                temptokenidret = tokenidreq;
                fullname = result.getString("fullname");
                groupid = result.getString("groupid");
                subgroupid = result.getString("subgroupId");
                clientid = result.getString("clientid");
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // Stores the credentials along with the new ids and token, so a later relogin can
                // repeat the request with the same values.
                settings.edit().putString(PREF_USERNAME,uname).putString(PREF_PASSWORD,password).putString("groupid",groupid).putString("subgroupId",subgroupid).putString(PREF_TOKENID,tokenidreq).putString(PREF_CLIENTID,clientid).commit();
                System.out.println("resaved info"+uname+" : "+groupid+" : "+subgroupid+" : "+clientid);
                }else if(responseCode==406)
                {
                    // On 406 the whole preference file is cleared, since clear() empties every key
                    // on commit, and Login is started with a toast asking for a new sign-in.
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove(PREFS_NAME);
                    editor.clear();
                    editor.commit();
                    Intent intnt = new Intent(getApplicationContext(),Login.class);
                    intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intnt);
                    Toast.makeText(getApplicationContext(),"Your password is changed please relogin..!!",Toast.LENGTH_LONG).show();
                }
        }catch(Exception e )
        {
            System.out.println(e);
        }
        return temptokenidret;
    }


    //get Sites and Apps data
    public void getSitesAndAppsData()
    {
        String url = "https://api.vertoz.com/ip/estimatedearning";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get= new HttpGet(url);
        get.setHeader("User-Agent", System.getProperty("http.agent"));
        get.setHeader("tokenId",tokenidreq);
        get.setHeader("Content-Type","application/json");
        try {
            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            if(responseCode==200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(
                        is));
                String line ="";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<String>();
                while((line =  bR.readLine()) != null)
                {
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();
                // The bound i <= size - 1 visits every line once, the same as i < size.
                for (int i = 0; i <= reportArray.size() - 1; i++)
                {
                        String[] fields = reportArray.get(i).split(",");
                        data.add(fields[0]);
                        data.add(fields[1]);
                        data.add(fields[2]);
                        data.add(fields[3]);
                        data.add(fields[4]);
                }
                sitetoday = data.get(6);
                siteyesterday = data.get(7);
                sitethismonth = data.get(8);
                sitelastmonth = data.get(9);
            }
        } catch (Exception e)
        {
            sitetoday ="";
            System.out.println(e);
        }
    }

    //get Campaign Data
    public void getCampaignData()
    {
        String url = "https://api.vertoz.com/ip/advertiserEstimatedEarning";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get= new HttpGet(url);
        get.setHeader("User-Agent", System.getProperty("http.agent"));
        get.setHeader("tokenId",tokenidreq);
        get.setHeader("Content-Type","application/json");
        try {
            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            if(responseCode==200)
            {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(
                        is));
                String line ="";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<String>();
                while((line =  bR.readLine()) != null)
                {
                    reportArray.add(line);
                    responseStrBuilder.append(line);
                }
                is.close();
                for (int i = 0; i <= reportArray.size() - 1; i++)
                {
                    String[] fields = reportArray.get(i).split(",");
                    data.add(fields[0]);
                    data.add(fields[1]);
                    data.add(fields[2]);
                    data.add(fields[3]);
                    data.add(fields[4]);
                    data.add(fields[5]);
                    data.add(fields[6]);
                }
                campaigntoday = data.get(12);
                campaignyesterday = data.get(14);
                campaignthismonth = data.get(16);
                campaignlastmonth = data.get(17);
            }
        } catch (Exception e)
        {
            campaigntoday="";
            System.out.println(e);
        }
    }

    /**
     * With an empty token it only calls relogin and stores the result, without fetching details in
     * that call, so publisheridstr keeps its previous value. With a token it reads four keys from
     * the JSON reply. A missing key throws, and the catch sets publisheridstr to an empty string,
     * which onPostExecute treats as "no details".
     */
    public void getUserManagerDetails()
    {

        String url = "https://api.vertoz.com/ip/basicinformation";
        if(tokenidreq.length()==0  )
        {
            tokenidreq = relogin();
        }
        else
        {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet get= new HttpGet(url);
            get.setHeader("User-Agent", System.getProperty("http.agent"));
            get.setHeader("tokenId",tokenidreq);
            get.setHeader("Content-Type","application/json");
            try {
                HttpResponse response = client.execute(get);
                int responseCode = response.getStatusLine().getStatusCode();
                if(responseCode==200)
                {
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    BufferedReader bR = new BufferedReader(new InputStreamReader(
                            is));
                    String line ="";
                    StringBuilder responseStrBuilder = new StringBuilder();
                    ArrayList<String> reportArray = new ArrayList<String>();
                    while((line =  bR.readLine()) != null)
                    {
                        reportArray.add(line);
                        responseStrBuilder.append(line);
                    }
                    is.close();

                    JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                    // get(...).toString() turns a JSON null into the text "null", so such a value
                    // reaches the header as that word rather than as an empty field.
                    publisheridstr = resultbasicinfo.get("entry_id").toString();
                    clientnamestr = resultbasicinfo.get("first_name").toString();
                    accmgremailstr = resultbasicinfo.get("username").toString();
                    accountmanagernamestr = resultbasicinfo.get("accountManagerName").toString();
                    setAccmgremailstr(accmgremailstr);
                    System.out.println(accmgremailstr);
                }
            }catch (Exception e){
                publisheridstr = "";
                System.out.println(e);
            }
        }
    }





    // not named updateDisplay: Android 11+ calls Context.updateDisplay(int) itself on every layout pass
    public void updateDisplayFragment(int position)
    {
        // Builds one argument Bundle with the same six keys on every path; the paths differ only
        // in their side effects. An empty token triggers a synchronous relogin. A null email
        // starts DownloadImageTask in "nolog" mode, which runs concurrently, so the Bundle carries
        // the email as it is now (null). A null client id is reloaded from preferences along with
        // the group ids.
        Fragment fragment=null;
        Bundle datasend = new Bundle();
        if(!tokenidreq.equals("") && tokenidreq.length()!=0)
        {

            if(accmgremailstr!=null)
            {
                if(clientidfromlogin!=null)
                {
                    datasend.putString("tokenid", tokenidreq);
                    datasend.putString("fullname", fullname);
                    datasend.putString("email", accmgremailstr);
                    datasend.putString("groupid", groupid);
                    datasend.putString("subgroupId", subgroupid);
                    datasend.putString("clientid",clientidfromlogin);

                }else
                {
                    SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    subgroupid = pref.getString(PREF_SUBGROUPID, null);
                    groupid =pref.getString(PREF_GROUPID,null);
                    clientidfromlogin = pref.getString(PREF_CLIENTID, null);
                    System.out.println("agency re shared : "+clientidfromlogin);
                    datasend.putString("tokenid", tokenidreq);
                    datasend.putString("fullname", fullname);
                    datasend.putString("email", accmgremailstr);
                    datasend.putString("groupid", groupid);
                    datasend.putString("subgroupId", subgroupid);
                    datasend.putString("clientid",clientidfromlogin);
                }

            }else
            {
                //need to get the publisher details
                loginnow="nolog";
                new DownloadImageTask("").execute("");
                datasend.putString("tokenid", tokenidreq);
                datasend.putString("fullname", fullname);
                datasend.putString("email",accmgremailstr);
                datasend.putString("groupid", groupid);
                datasend.putString("subgroupId", subgroupid);
                datasend.putString("clientid",clientidfromlogin);
            }
        }else
        {
            //relogin becoz of tokenid does not exits
            tokenidreq =  relogin();
            datasend.putString("tokenid", tokenidreq);
            datasend.putString("fullname", fullname);
            datasend.putString("email",accmgremailstr);
            datasend.putString("groupid", groupid);
            datasend.putString("subgroupId", subgroupid);
            datasend.putString("clientid",clientidfromlogin);

        }

        // Ids still missing after the branches above are read from preferences. If they remain
        // null, the equals calls below throw and the catch block opens Login.
        if(subgroupid==null || groupid==null)
        {
           SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            subgroupid = pref.getString(PREF_SUBGROUPID, null);
            groupid =pref.getString(PREF_GROUPID,null);
            System.out.println("subgroupid shar"+subgroupid+"groupid shar "+groupid);
        }
        System.out.println("subgroupid"+subgroupid+"groupid"+groupid);
        try
        {
            // The checks run in order, so a group id of "3" with a subgroup other than "1" or "2"
            // skips the first two branches and, because "3" is not "4", "1" or "9", lands in the
            // fourth branch. Positions without a case, such as 6 here, leave fragment null and
            // only log an error.
            if(subgroupid.equals("1") && groupid.equals("3"))
            {
                switch (position)
                {
                    case 0:
                        fragment = new FB_Fragment();
                        fragment.setArguments(datasend);
                        break;
                    case 1:
                        fragment = new GP_Fragment();
                        fragment.setArguments(datasend);
                         break;
                    case 2:
                        fragment = new SiteAndAppsAllReport();
                        fragment.setArguments(datasend);
                        break;
                    case 3:
                        fragment = new SiteAndAppTransactions();
                        fragment.setArguments(datasend);
                        break;
                    // Logging out clears every preference key on commit, opens Login and leaves
                    // fragment null, so the error log below also runs for this position.
                    case 4:
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove(PREFS_NAME);
                        editor.clear();
                        editor.commit();
                        Intent intnt = new Intent(getApplicationContext(),Login.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intnt);
                        break;
                    case 5:
                        // Position 5 asks the server to add the advertiser role for this subgroup;
                        // the second branch sends "p" instead. The drawer is closed here because
                        // no fragment is set, so the closing step further down does not run.
                        new MakePublisherOrAdvertiser("a").execute("");
                        drawerlayout.closeDrawers();
                        break;


                }

            }
            else if(subgroupid.equals("2") && groupid.equals("3"))
            {
                switch (position)
                {
                    case 0:
                        fragment = new FB_Fragment();
                        fragment.setArguments(datasend);
                        break;
                    case 1:
                        fragment = new TB_Fragment();
                        fragment.setArguments(datasend);
                        break;
                    case 2:
                        fragment = new CampaignAllReport();
                        fragment.setArguments(datasend);
                        break;
                    case 3:
                        fragment = new CampaignTransaction();
                        fragment.setArguments(datasend);
                        break;
                    case 4:
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove(PREFS_NAME);
                        editor.clear();
                        editor.commit();
                        Intent intnt = new Intent(getApplicationContext(),Login.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intnt);
                        break;
                    case 5:
                        new MakePublisherOrAdvertiser("p").execute("");
                        drawerlayout.closeDrawers();
                        break;


                }

            }else if(groupid.equals("14"))
            {
                // Group "14" gets an advertiser list at position 1, which shifts the campaign
                // screens down by one; position 5 logs out.
                switch (position)
                {
                    case 0:
                        fragment = new FB_Fragment();
                        fragment.setArguments(datasend);
                        break;
                    case 1:
                        fragment = new AdvertiserList();
                        fragment.setArguments(datasend);
                        break;
                    case 2:
                        fragment = new TB_Fragment();
                        fragment.setArguments(datasend);
                        break;
                    case 3:
                        fragment = new CampaignAllReport();
                        fragment.setArguments(datasend);
                        break;
                    case 4:
                        fragment = new CampaignTransaction();
                        fragment.setArguments(datasend);
                        break;
                    case 5:
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove(PREFS_NAME);
                        editor.clear();
                        editor.commit();
                        Intent intnt = new Intent(getApplicationContext(),Login.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intnt);
                        break;
                }
            }
            else if(!groupid.equals("4") && !groupid.equals("1") && !groupid.equals("9"))
            {
                // For these groups, positions 0 to 6 give FB_Fragment, TB_Fragment,
                // CampaignAllReport, CampaignTransaction, GP_Fragment, SiteAndAppsAllReport and
                // SiteAndAppTransactions; position 7 logs out.
                switch (position)
                {
                    case 0:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new FB_Fragment();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdopsDashboard();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 1:
                        if(!groupid.equals("1") && !groupid.equals("9")) {
                            fragment = new TB_Fragment();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new TB_CampaignManagement_FR();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 2:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new CampaignAllReport();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdminCampReportFragment();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 3:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new CampaignTransaction();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdminCampTransaction();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 4:
                        fragment = new GP_Fragment();
                        fragment.setArguments(datasend);
                        break;

                    case 5:
                        fragment = new SiteAndAppsAllReport();
                        fragment.setArguments(datasend);
                        break;
                    case 6:
                        fragment = new SiteAndAppTransactions();
                        fragment.setArguments(datasend);
                        break;
                    case 7:
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove(PREFS_NAME);
                        editor.clear();
                        editor.commit();
                        Intent intnt = new Intent(getApplicationContext(),Login.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intnt);
                        break;


                }

            }
            //Group ids 4, 1 and 9; 1 and 9 get the admin screens
            else
            {

                // For example, group "9" at position 4 gets Admin_SiteAndAppsMgmt, while group "4"
                // at the same position gets GP_Fragment; position 6 logs out for all three groups.
                switch (position)
                {
                    case 0:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new FB_Fragment();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdopsDashboard();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 1:
                        if(!groupid.equals("1") && !groupid.equals("9")) {
                            fragment = new TB_Fragment();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new TB_CampaignManagement_FR();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 2:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new CampaignAllReport();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdminCampReportFragment();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 3:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new CampaignTransaction();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdminCampTransaction();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 4:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new GP_Fragment();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new Admin_SiteAndAppsMgmt();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 5:
                        if(!groupid.equals("1") && !groupid.equals("9"))
                        {
                            fragment = new SiteAndAppsAllReport();
                            fragment.setArguments(datasend);
                        }else
                        {
                            fragment = new AdminSiteAndAppsReport();
                            fragment.setArguments(datasend);
                        }
                        break;
                    case 6:
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove(PREFS_NAME);
                        editor.clear();
                        editor.commit();
                        Intent intnt = new Intent(getApplicationContext(),Login.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intnt);
                        break;

                }
            }

        //Show the selected fragment
        if(fragment!=null)
        {

            // replace removes whatever fragment is in the container before adding the new one.
            // commit is scheduled rather than immediate, so the new fragment's views appear after
            // this method returns.
            FragmentTransaction ft =   getFragmentManager().beginTransaction();
            ft.replace(R.id.mainContents, fragment);
            ft.commit();

            //Used For closeing the Right side / left side slider
            drawerlayout.closeDrawers();
        }
        else
        {
            Log.e("MainActivity","Error in creating fragment");
        }
        }catch (Exception e)
        {

            // Any exception while routing, including the null-id case, opens Login without
            // clearing the stored preferences.
            e.printStackTrace();
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        }

    }

    /**
     * Reports the network as available whenever the system names an active network; that network's
     * connected state is not examined.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    //This return the subgroupid from sharedPreference
    public String getsubid()
    {
        // Also overwrites the static subgroupid with the stored value, so a caller of this getter
        // changes what updateDisplayFragment later uses.
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        subgroupid = pref.getString(PREF_SUBGROUPID,null);
        return subgroupid;
    }

    public String getgroupid()
    {
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Like getsubid, this replaces the field with the stored value as a side effect of
        // returning it.
        groupid = pref.getString(PREF_GROUPID,null);
        return groupid;
    }


    //Get Publisher and Assigned Account manager
    public  class  DownloadImageTask   extends AsyncTask<String,Void,String>
    {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute. Being non-cancelable, it blocks
         * interaction with the screen until the background work ends.
         */
        private ProgressDialog progressDialog;
        String tokenidval = "";
        /**
         * doInBackground returns this value unchanged, and onPostExecute reads the outer fields
         * rather than its result parameter.
         */
        String loadStatus= "0";
        /**
         * The argument is assigned and then replaced by an empty string, so every instance behaves
         * the same whatever URL it is given.
         */
        public DownloadImageTask(String url){
            tokenidval = url;
            tokenidval = "";
        }

        protected  void onPreExecute()
        {
            //display progress dialog.
            super.onPreExecute();
            // Uses a custom progress layout on a transparent window background, so only the
            // layout's own content shows over the screen.
            progressDialog = ProgressDialog.show(Dashboard.this,null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /*This method is called when long process have to iterate and get data */
        /*This method is should not have UI changing code. */
        protected   String    doInBackground(String...params)
        {
            try
            {
            // Runs on a worker thread. relogin and getUserManagerDetails write outer fields there,
            // and onPostExecute reads them after this method returns.
            if(loginnow.equals("nolog"))
            {
                //we need to get only the publisher details dont need relogin
                getUserManagerDetails();
            }
            else
            {
                //now we need to relogin and get the Detials of publisher and assigned user manager.
                relogin();
                getUserManagerDetails();
            }}catch (Exception e)
            {
                System.out.println(e);
            }
            return loadStatus;
        }

        /*It runs on the same thread of UI so please unload the big task to another thread*/
        protected  void onPostExecute(String result)
        {
            //dismiss the progress bar
            progressDialog.dismiss();
            if(isCancelled()){
            }
            // A non-empty publisher id means getUserManagerDetails succeeded, so all four header
            // values are shown. For example, an account manager name of "" shows "Yet to be
            // assigned". An empty id clears all four text views.
            if(publisheridstr.length()!=0)
            {
                publisherid.setText("Publisher ID "+publisheridstr);
                clientname.setText(clientnamestr);
                accmgremail.setText(accmgremailstr);
                if(accountmanagernamestr==null || accountmanagernamestr.length()==0 || accountmanagernamestr.equals("")){
                    accountmanagername.setText("Yet to be assigned");
                }
                else {
                    accountmanagername.setText(accountmanagernamestr);
                }
                setAccmgremailstr(accmgremailstr);

            }
            else
            {
                publisherid.setText("");
                clientname.setText("");
                accmgremail.setText("");
                accountmanagername.setText("");
            }
        }
    }

    /**
     * Asks the server to add the given role for the current token and shows the server's "message"
     * field in a toast. A non-200 status, a failed request or a reply without "message" leaves
     * returnedcode empty, so no toast appears.
     */
    public class MakePublisherOrAdvertiser extends AsyncTask<String,Void,String>
    {
        private ProgressDialog progressdialogbox;
        String role = "";
        String returnedcode = "";
        public MakePublisherOrAdvertiser(String role)
        {
            this.role = role;

        }
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressdialogbox = ProgressDialog.show(Dashboard.this,null,null,true);
            progressdialogbox.setContentView(R.layout.progressbaractivity);
            progressdialogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressdialogbox.setCancelable(false);
            progressdialogbox.show();
        }

        protected String doInBackground(String...params)
        {
            // The role is placed in the query string without encoding, which works for the
            // single-letter values "a" and "p" that updateDisplayFragment passes.
            String url = "https://api.vertoz.com/ip/publisher/wantpublisheroradvertiser?role="+role;
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet get= new HttpGet(url);
            get.setHeader("User-Agent", System.getProperty("http.agent"));
            get.setHeader("tokenId",tokenidreq);
            get.setHeader("Content-Type","application/json");
            try
            {
                HttpResponse response = client.execute(get);
                int responseCode = response.getStatusLine().getStatusCode();
                if(responseCode==200)
                {
                    HttpEntity entity = response.getEntity();
                    InputStream in = entity.getContent();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while((line = br.readLine()) != null)
                    {
                        builder.append(line);
                    }
                    in.close();
                    JSONObject jsonobject = new JSONObject(builder.toString());
                    System.out.println(jsonobject);
                    // Stored in the outer message field because onPostExecute reads it from there
                    // to show the toast.
                    message = jsonobject.getString("message");
                    System.out.println(message);
                    returnedcode = "200";
                }

            }catch (Exception e)
            {
                    returnedcode = "";
                e.printStackTrace();
            }
            return returnedcode;
        }
        protected void onPostExecute(String result)
        {
            progressdialogbox.dismiss();
            if(isCancelled()){
            }
            // Tests the field rather than the result parameter; both hold the same value because
            // doInBackground returns returnedcode.
            if(returnedcode.equals("200"))
            {
                //show the message
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
            }

        }
    }

}
