/*
 * Lets the user pick a transaction status, a from–to date range, or both, and passes them with the
 * session extras to ResFilterSiteAndAppsTransaction. onCreate reads the incoming extras to preset
 * the radio group and date fields. It also wires two tab buttons that switch between the status
 * list and the date panel, plus the apply, clear and navigation buttons. The status choice lives
 * in passstatus, which onRadioButtonClicked and the clear button change and apply reads. The from
 * field opens a picker built by onCreateDialog that reports to datePickerListener, while the to
 * field opens the shared dialog whose callback is this activity's onDateSet.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Calendar;

public class FilterSiteAndAppsTransaction extends Activity implements DatePickerDialog.OnDateSetListener {

    /**
     * Session values from the starting intent, forwarded to the screens this one opens (home gets
     * only token and name, notifications only the token).
     */
    String tokenvalue;
    String fullname;
    ImageButton imgbtranstype;
    ImageButton imgbtnperiodvals;
    ImageButton imgbtnhome;
    ImageButton imgbtnaccount;
    ImageButton imgbtnbackbtn;
    ImageButton imgbtnhelpnsupport;
    ImageButton imgbtnnotification;
    RadioGroup radgrptranstype;
    Button btnclearfilter;
    Button imgfilterapply;
    /**
     * Status code received from the previous screen. It pre-checks a radio button and is sent on
     * again unless another one is tapped.
     */
    String transtypefiltered = "";
    LinearLayout linfiltercheckbox;
    LinearLayout linfilterperiodfiltcamptrans;
    String email;
    EditText frmdate;
    EditText edttodate;
    /**
     * Dates received from the previous screen in year-month-day form; they seed the pickers'
     * starting dates and are not changed by later picks or by Clear.
     */
    String fromdate = "";
    String todate = "";
    /**
     * Today's date, captured in onCreate; onCreateDialog falls back to it when fromdate cannot be
     * parsed.
     */
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    /**
     * Status code sent on apply: the received one or the last radio button tapped; "" for none.
     */
    String passstatus = "";
    /**
     * To-date picker, built once in onCreate with this activity as listener, so a pick arrives in
     * onDateSet.
     */
    DatePickerDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter_site_and_apps_transaction);

        //Allow blocking calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        radgrptranstype = (RadioGroup) findViewById(R.id.radgrpstatssitenappsfiltsiteandappstrans);
        frmdate = (EditText) findViewById(R.id.edtfromdatecamprepfiltsiteandappstrans);
        edttodate = (EditText) findViewById(R.id.edttodatecamprepfiltsiteandappstrans);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras are read only when a token was passed. All steps share one try block, so a
        // missing extra (a null status or date) throws and the remaining steps are skipped, while
        // fields already set keep their values.
        if (extras.getString("tokenid") != null) {
            try {

                tokenvalue = extras.getString("tokenid");
                fullname = extras.getString("fullname");
                transtypefiltered = extras.getString("statusvaluefiltered");
                email = extras.getString("email");
                System.out.println("Statusvalue" + transtypefiltered + "Fullname" + fullname);
                // A received code presets a radio button: "3" checks the first child and "2" the
                // second. Any other non-empty code is still forwarded through passstatus but
                // checks nothing.
                if (transtypefiltered.length() != 0) {
                    passstatus = transtypefiltered;
                    if (transtypefiltered.equals("3")) {
                        RadioButton selectradbtn = (RadioButton) radgrptranstype.getChildAt(0);
                        selectradbtn.setChecked(true);
                    }
                    if (transtypefiltered.equals("2")) {
                        RadioButton selectradbtn = (RadioButton) radgrptranstype.getChildAt(1);
                        selectradbtn.setChecked(true);
                    }

                }
                fromdate = extras.getString("fromdate");
                todate = extras.getString("todate");
                if (fromdate.length() != 0) {
                    frmdate.setText(fromdate.toString());
                }
                if (todate.length() != 0) {
                    edttodate.setText(todate.toString());
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        linfiltercheckbox = (LinearLayout) findViewById(R.id.linfiltermenufiltsiteandappstrans);
        linfilterperiodfiltcamptrans = (LinearLayout) findViewById(R.id.linfilterperiodfiltsiteandappstrans);
        imgbtnperiodvals = (ImageButton) findViewById(R.id.imgbtnmperiodfiltsiteandappstrans);
        imgbtranstype = (ImageButton) findViewById(R.id.imgbtnmediatypefiltsiteandappstrans);

        // This period-named button shows the status radio group, hides the date panel and swaps
        // both icons; the type-named button below does the reverse.
        imgbtnperiodvals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgbtranstype.setImageResource(R.drawable.periodw);
                imgbtnperiodvals.setImageResource(R.drawable.transtypeg);
                linfilterperiodfiltcamptrans.setVisibility(View.GONE);
                radgrptranstype.setVisibility(View.VISIBLE);
            }
        });

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        // showDialog builds the from-date picker through onCreateDialog only on first use and the
        // Activity reuses it afterwards, so its starting date is fixed at the first tap.
        frmdate.setOnClickListener(new android.view.View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                showDialog(0);
            }
        });

        final Calendar c = Calendar.getInstance();
        dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


        edttodate.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Opens the picker at the received todate. Splitting on "-" gives year, month
                    // and day, and the month is lowered by 1 because DatePicker months start at 0,
                    // so a month part of 7 opens at index 6. An empty or malformed todate throws,
                    // and the picker keeps its previous date, which is today on first use.
                    String[] dateparts = todate.split("-");
                    int splityear = Integer.parseInt(dateparts[0]);
                    int splitmonth = Integer.parseInt(dateparts[1]);
                    splitmonth = splitmonth - 1;
                    int splitday = Integer.parseInt(dateparts[2]);
                    dialog.updateDate(splityear, splitmonth, splitday);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.show();

            }
        });

        imgbtranstype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgbtranstype.setImageResource(R.drawable.period);
                imgbtnperiodvals.setImageResource(R.drawable.transtypew);
                linfilterperiodfiltcamptrans.setVisibility(View.VISIBLE);
                radgrptranstype.setVisibility(View.GONE);
            }
        });
        imgfilterapply = (Button) findViewById(R.id.imgfilterapplyfiltsiteandappstrans);
        imgfilterapply.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // Blocked only when no status is checked and at
                                                  // least one date is empty, so a status alone or both
                                                  // dates alone are enough. With a status and one
                                                  // date, the lone date is still sent.
                                                  if (radgrptranstype.getCheckedRadioButtonId() == -1 && (frmdate.getText().length()==0 || edttodate.getText().length()==0)) {
                                                      Toast.makeText(getApplicationContext(), "Please Select Transaction Type or Period", Toast.LENGTH_LONG).show();
                                                  } else {
                                                      try {
                                                          Intent intent = new Intent(FilterSiteAndAppsTransaction.this, ResFilterSiteAndAppsTransaction.class);
                                                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                          intent.putExtra("fullname", fullname);
                                                          intent.putExtra("tokenid", tokenvalue);
                                                          // "" when no type is chosen.
                                                          intent.putExtra("statusvaluefiltered", passstatus);
                                                          // Dates are taken from the text fields, trimmed, so
                                                          // picks made on this screen are what the result
                                                          // screen gets.
                                                          intent.putExtra("fromdate", frmdate.getText().toString().trim());
                                                          intent.putExtra("todate", edttodate.getText().toString().trim());
                                                          intent.putExtra("email", email);
                                                          startActivity(intent);
                                                      } catch (Exception e) {

                                                          e.printStackTrace();
                                                      }

                                                  }
                                              }
                                          }
        );
        btnclearfilter = (Button) findViewById(R.id.btnclearfilterfiltsiteandappstrans);
        btnclearfilter.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // fromdate and todate keep their values; Apply reads
                                                  // the date fields.
                                                  radgrptranstype.clearCheck();
                                                  passstatus = "";
                                                  frmdate.setText("");
                                                  edttodate.setText("");

                                              }
                                          }
        );
        imgbtnaccount = (ImageButton) findViewById(R.id.imgbtnaccountfiltsiteandappstrans);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager address is only printed; the account screen gets the token, name and
                // email.
                Dashboard dashboard = new Dashboard();

                String accmgremailstr = dashboard.getAccmgremailstr();
                System.out.println("account manager : " + accmgremailstr);
                Intent accountinfo = new Intent(getApplicationContext(), AccountInfo.class);
                accountinfo.putExtra("tokenid", tokenvalue);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", email);
                startActivity(accountinfo);

            }
        });
        imgbtnhome = (ImageButton) findViewById(R.id.imgbtnhomefiltsiteandappstrans);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FilterSiteAndAppsTransaction.this, Dashboard.class);
                intent.putExtra("tokenid", tokenvalue);
                intent.putExtra("fullname", fullname);
                startActivity(intent);

            }
        });
        imgbtnhelpnsupport = (ImageButton) findViewById(R.id.imgbtnhelpnsupportfiltsiteandappstrans);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://support.adnetwork.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        imgbtnnotification = (ImageButton) findViewById(R.id.imgbtnnotificationfiltsiteandappstrans);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentnottifications = new Intent(FilterSiteAndAppsTransaction.this, Notifications.class);
                intentnottifications.putExtra("tokenid", tokenvalue);
                startActivity(intentnottifications);

            }
        });
        // Back closes this screen without sending any filter.
        imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtnfiltsiteandappstrans);
        imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Turns a checked radio button into its status code: the credit-note button gives "3" and the
     * debit-note button "2", matching the presets in onCreate. An unchecked event or any other id
     * leaves passstatus unchanged.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.radio_transtypecreditnotefiltsiteandappstrans:
                if (checked)
                    passstatus = "3";
                break;
            case R.id.radio_transtypedebitnotefiltsiteandappstrans:
                if (checked)
                    passstatus = "2";
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_site_and_apps_transaction, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback of the shared to-date dialog. It adds 1 to the 0-based month and writes
     * year-month-day without zero padding, so month index 8 and day 4 end in "-9-4". The click
     * handler above parses that form back.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        edttodate.setText(new StringBuilder().append(year)
                .append("-").append(monthOfYear + 1).append("-").append(dayOfMonth));

    }

    /**
     * Called by showDialog for the from-date picker; the id is not checked. fromdate is parsed
     * like the to-date click handler (month minus 1) to get the starting date. Any parse failure,
     * including an empty or null fromdate, starts the picker at the date captured in onCreate.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        int splityear;
        int splitmonth;
        int splitday;
        try {
            String[] dateparts = fromdate.split("-");
            splityear = Integer.parseInt(dateparts[0]);
            splitmonth = Integer.parseInt(dateparts[1]);
            splitmonth = splitmonth - 1;
            splitday = Integer.parseInt(dateparts[2]);
            dialog.updateDate(splityear, splitmonth, splitday);

        } catch (Exception e) {
            // Fall back to today's date
            splityear = year;
            splitmonth = month;
            splitday = day;
            e.printStackTrace();
        }

        return new DatePickerDialog(this, datePickerListener, splityear, splitmonth, splitday);
    }

    /**
     * From-date listener; writes the pick to the from field in the same unpadded year-month-day
     * form as onDateSet, with the month raised from 0-based.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {


            frmdate.setText(new StringBuilder().append(selectedYear)
                    .append("-").append(selectedMonth + 1).append("-").append(selectedDay));

        }
    };


}
