/*
 * Lets the user pick one of two status codes in a radio group and sends it, with the other extras
 * it received, to ResultAdvertiserList. onCreate reads tokenid, fullname, email, clientid and
 * statusvaluefiltered from the launching intent, re-checks the matching radio button and only then
 * wires the buttons. The field passstatus holds the code to send: onCreate seeds it from the
 * incoming filter, and onRadioButtonClicked overwrites it when a radio button becomes checked. The
 * header buttons open the account, dashboard and notification screens or a browser page, and back
 * finishes the activity.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class FilterAdvertiser extends Activity {

    RadioGroup radgrpstatsadvfilt;
    /**
     * Status code Apply sends: "8" or "15" from a tap, or whatever code arrived in the intent.
     */
    String passstatus;
    Button imgfilterapply, btnclearfilter;
    /**
     * statusvaluefiltered is the status code passed in by the launching screen, or null when it
     * sent none.
     */
    String tokenvalue, fullname, statusvaluefiltered, email, clientid;
    ImageButton imgbtnhome, imgbtnaccount,imgbtnnotification, imgbtnbackbtn, imgbtnhelpnsupport ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter_advertiser);
        radgrpstatsadvfilt=(RadioGroup) findViewById(R.id.radgrpstatsadvfilt);

        Bundle bundle = getIntent().getExtras();
        // All the rest of setup, including every click listener, runs only when the intent carries
        // tokenid; without it the layout shows but no button is wired.
        if (bundle.getString("tokenid") != null) {

            try {
                tokenvalue = bundle.getString("tokenid");
                fullname = bundle.getString("fullname");
                email = bundle.getString("email");
                clientid = bundle.getString("clientid");
                System.out.println("Statusvalue " + statusvaluefiltered + "Fullname" + fullname);

                statusvaluefiltered = bundle.getString("statusvaluefiltered");



            } catch (Exception e) {
                // A failure here leaves the remaining extras null, and setup continues with them.
                e.printStackTrace();
            }
            //Selecting radiobutton value based on the previous selected value
            if(statusvaluefiltered!=null) {
                // Seeding passstatus lets Apply resend the restored code even if the user never
                // taps a radio button.
                passstatus = statusvaluefiltered;
                // Selection is by child position: "8" checks the group's first child and "15" its
                // second. Any other code checks nothing, so Apply shows the toast until the user
                // picks one, even though passstatus holds that code.
                if (statusvaluefiltered.equals("8")) {
                    RadioButton radioButton1 = (RadioButton) radgrpstatsadvfilt.getChildAt(0);
                    radioButton1.setChecked(true);
                }
                if (statusvaluefiltered.equals("15")) {
                    RadioButton radioButton1 = (RadioButton) radgrpstatsadvfilt.getChildAt(1);
                    radioButton1.setChecked(true);
                }
            }


            imgfilterapply =(Button)findViewById(R.id.imgfilterapplyadvfilt);
            imgfilterapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getCheckedRadioButtonId returns -1 when no button in the group is checked,
                    // as after Clear or after restoring an unknown code.
                    if (radgrpstatsadvfilt.getCheckedRadioButtonId() != -1) {

                        try {

                            Intent i = new Intent(FilterAdvertiser.this, ResultAdvertiserList.class);
                            i.putExtra("fullname", fullname);
                            i.putExtra("tokenid",tokenvalue);
                            // The value sent is passstatus: the restored choice, or the tapped one.
                            i.putExtra("statusvaluefiltered", passstatus);
                            i.putExtra("email", email);
                            i.putExtra("clientid", clientid);

                            // addFlags ORs bits into the intent, so these three calls leave
                            // exactly NEW_TASK and CLEAR_TOP set.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                "Please Select Status", Toast.LENGTH_LONG).show();
                    }


                }
            });







            //Clearing radiobutton value and loading full campaign list on the next screen

            btnclearfilter=(Button) findViewById(R.id.btnclearfiltercamprepadvfilt);
            btnclearfilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only unchecks the buttons; passstatus keeps its last value, but Apply takes
                    // the toast branch until a button is checked again.
                    radgrpstatsadvfilt.clearCheck();

                }
            });





            imgbtnaccount=(ImageButton) findViewById(R.id.imgbtnaccountadvfilt);

            imgbtnaccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Account info gets tokenid, fullname and email; clientid is not passed to
                    // this screen.
                    Intent accountinfo= new Intent(getApplicationContext(), com.gallelia.gallelia.AccountInfo.class);
                    accountinfo.putExtra("tokenid", tokenvalue);
                    accountinfo.putExtra("fullname", fullname);
                    accountinfo.putExtra("email", email);
                    startActivity(accountinfo);
                }
            });


            imgbtnhome=(ImageButton) findViewById(R.id.imgbtnhomeadvfilt);

            imgbtnhome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dashboard receives only tokenid and fullname.
                    Intent intent = new Intent(FilterAdvertiser.this, Dashboard.class);
                    intent.putExtra("tokenid", tokenvalue);
                    intent.putExtra("fullname", fullname);
                    startActivity(intent);
                }
            });


            imgbtnhelpnsupport=(ImageButton) findViewById(R.id.imgbtnhelpnsupportadvfilt);

            imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });




            imgbtnnotification=(ImageButton) findViewById(R.id.imgbtnnotificationadvfilt);

            imgbtnnotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intentnottifications = new Intent(FilterAdvertiser.this, Notifications.class);
                    intentnottifications.putExtra("tokenid", tokenvalue);
                    startActivity(intentnottifications);
                }
            });




            imgbtnbackbtn=(ImageButton) findViewById(R.id.imgbtnbackbtnadvfilt);

            imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }



    }


    // OnRadioButtonClicked for radiogroup
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            // The view is cast to RadioButton, so only radio buttons may be routed here. A code is
            // recorded only when the tapped button ended up checked, and ids other than these two
            // leave passstatus unchanged.
            case R.id.radio_active_advfilt:
                if (checked)
                    passstatus="8";
                break;
            case R.id.radio_inactive_advfilt:
                if (checked)
                    passstatus="15";
                break;

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_advertiser, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
