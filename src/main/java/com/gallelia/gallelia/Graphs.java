/*
 * Shows a two-line chart of daily report figures fetched over HTTP, with from and to date fields
 * that choose the range. onCreate reads the token and mode extras, wires two date pickers and
 * starts getcampaigngraphdata. Its doInBackground calls customdataretrieve, which picks a URL,
 * splits the comma-separated response into data and then into datedata, impressiondata and
 * ecpmdata. onPostExecute builds the chart from those lists and fills the date fields from them.
 * The apply button checks the range and runs the same task again, and every step shares the
 * activity's fields.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as its own chart-selection listener and as the listener for the to-date dialog; the
 * from-date dialog reports to datePickerListener instead.
 */
public class Graphs extends Activity implements OnChartValueSelectedListener, DatePickerDialog.OnDateSetListener {

	private LineChart mChart;
	/**
	 * Chart data from the last successful build; the error path in onPostExecute clears and
	 * redraws it.
	 */
	LineData datadates;
	/**
	 * Both sets stay null until the first chart is built, which btnapplyshowgraph has to tolerate
	 * when it clears them.
	 */
	LineDataSet set1;
	LineDataSet set2;
	/**
	 * Flat list of every comma-separated field of the last response in row order, before empty
	 * fields and header names are filtered out.
	 */
	ArrayList<String> data = new ArrayList<String>();
	private Calendar cal;
	private int day;
	private int month;
	private int year;
	private EditText frmdate;
	private EditText edttodate;
	/**
	 * Mode from the launch extras: "1" reads campaign statistics, "2" the performance overview;
	 * the default "0" matches neither branch, so no URL is chosen.
	 */
	String whichgraphtoshow = "0";
	String tokenidreq;
	DatePickerDialog dialog;
	/**
	 * Null until onPostExecute first builds a chart, which the clearing block in
	 * customdataretrieve runs into on the first fetch.
	 */
	ArrayList<ILineDataSet> dataSets;
	String retrievegroupid = "";
	int datevalue = 0;
	/**
	 * Next x index for impressiondata and ecpmdata; both restart at 0 on each fetch so entries
	 * line up with datedata positions.
	 */
	int impressionvalue = 0;
	int ecpmvalue = 0;
	/**
	 * Request stage for mode "2": 1 before any fetch, 2 after the undated overview fetch, 3 after
	 * any date-range fetch; the parser and onPostExecute branch on it.
	 */
	int Sitesnapps = 1;
	/**
	 * The same request stage for mode "1", advanced only inside the mode "1" URL branch.
	 */
	int campaigngraph = 1;
	/**
	 * X-axis labels, one per parsed record, in response order.
	 */
	ArrayList<String> datedata = new ArrayList<String>();
	List<Entry> ecpmdata = new ArrayList<Entry>();
	List<Entry> impressiondata = new ArrayList<Entry>();
	Entry e;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_graphs);

		// When tokenid is present, whichgraphtoshow and retrievegroupid must be present too, since
		// toString on a missing extra throws.
		Bundle b = getIntent().getExtras();
		if (b.getString("tokenid") != null) {
			tokenidreq = b.getString("tokenid").toString();
			whichgraphtoshow = b.getString("whichgraphtoshow").toString();
			retrievegroupid = b.getString("retrievegroupid").toString();
		}

		// Today's date, used by onCreateDialog when the from field can't be parsed.
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		frmdate = (EditText) findViewById(R.id.edtfromdate);
		frmdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Managed dialog id 0: the activity calls onCreateDialog only on the first
				// showDialog(0) and reuses that dialog afterwards, so its start date comes from
				// the field text at that first click.
				showDialog(0);
			}
		});

		Calendar c = Calendar.getInstance();
		// One to-date dialog, built here and reused on every click; its result arrives in this
		// activity's onDateSet.
		dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		edttodate = (EditText) findViewById(R.id.edttodate);
		edttodate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					// Opens the picker at the date already typed; DatePicker months are
					// zero-based, so month 3 in the text becomes index 2. Empty or malformed text
					// throws, and the dialog keeps whatever date it last showed.
					String[] datespilt = edttodate.getText().toString()
							.split("-");
					int splityear = Integer.parseInt(datespilt[0]);
					int splitmonth = Integer.parseInt(datespilt[1]);
					splitmonth = splitmonth - 1;
					int splitday = Integer.parseInt(datespilt[2]);
					dialog.updateDate(splityear, splitmonth, splitday);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.show();
			}
		});

		mChart = (LineChart) findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);

		// First load: with both stage counters at 1, customdataretrieve calls the undated
		// endpoints, and the dates in the response then fill both fields.
		new getcampaigngraphdata("")
		.execute("");
	}

	// the callback received when the user "sets" the Date in the
	// DatePickerDialog
	public void onDateSet(DatePicker view, int yearSelected,
			int monthOfYear, int dayOfMonth) {
		// Adds one back to the zero-based month; month and day are written without zero padding,
		// the form the parsers split on "-".
		edttodate.setText(yearSelected + "-" + (monthOfYear + 1) + "-"
				+ dayOfMonth);
	}

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected Dialog onCreateDialog(int id) {

		int splityear;
		int splitmonth;
		int splitday;
		// Any parse failure, including an empty field, replaces all three parts with today's date,
		// even parts already parsed. The parsed date is also pushed into the shared to-date
		// dialog.
		try {
			String[] datespilt = frmdate.getText().toString().split("-");
			splityear = Integer.parseInt(datespilt[0]);
			splitmonth = Integer.parseInt(datespilt[1]);
			splitmonth = splitmonth - 1;
			splitday = Integer.parseInt(datespilt[2]);
			dialog.updateDate(splityear, splitmonth, splitday);
		} catch (Exception e) {
			splityear = year;
			splitmonth = month;
			splitday = day;
			e.printStackTrace();
		}
		return new DatePickerDialog(this, datePickerListener, splityear,
				splitmonth, splitday);
	}

	/**
	 * Result handler for the from-date dialog, writing the same year-month-day text the other code
	 * reads back.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			frmdate.setText(selectedYear + "-" + (selectedMonth + 1) + "-"
					+ selectedDay);
		}
	};

	/**
	 * Fetches again for the typed range when both dates parse and the span is under 31 whole days;
	 * otherwise it shows an alert or a toast.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	public void btnapplyshowgraph(View v) {
		String fromdate = frmdate.getText().toString();
		String todate = edttodate.getText().toString();

		Date datefrom = null;
		Date dateto = null;
		DateFormat formatter;
		// The pattern still reads the unpadded month and day written by the pickers, since
		// SimpleDateFormat accepts fewer digits for numeric fields.
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			datefrom = formatter.parse(fromdate);
			dateto = formatter.parse(todate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		try{
			// Before the first chart both sets are null; the NullPointerException is caught and
			// logged, and validation carries on.
			set1.clear();
			set2.clear();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// An empty or unreadable date is left null by the parse above.
		if (datefrom != null && dateto != null) {
			System.out.println("clear data");
			long different = dateto.getTime() - datefrom.getTime();

			System.out.println("startDate : " + dateto);
			System.out.println("endDate : " + datefrom);
			System.out.println("different : " + different);

			long secondsInMilli = 1000;
			long minutesInMilli = secondsInMilli * 60;
			long hoursInMilli = minutesInMilli * 60;
			long daysInMilli = hoursInMilli * 24;

			// Integer division floors to whole days, so 30 days 23 hours counts as 30 and passes
			// while exactly 31 days is refused. A to-date before the from-date gives a negative
			// count and also passes.
			long elapsedDays = different / daysInMilli;
			if (elapsedDays < 31) {
				// A fresh task each time, because an AsyncTask instance can be executed only once.
				new getcampaigngraphdata("")
				.execute("");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("We can show data only for a period of 31 days");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Select date to show graphs", Toast.LENGTH_LONG)
					.show();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.graphs, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

		// dataSets holds set2 at index 0 and set1 at index 1, so the view centres on the tapped
		// point using the axis of its line, animated over 500 ms.
		mChart.centerViewToAnimated(e.getXIndex(), e.getVal(),
				mChart.getData().getDataSetByIndex(dataSetIndex)
						.getAxisDependency(), 500);

	}

	@Override
	public void onNothingSelected() { }

	/**
	 * Runs on the task's worker thread. Chooses the endpoint from the mode and stage counter,
	 * advances the counter, downloads the body and rebuilds datedata, impressiondata and ecpmdata;
	 * a non-200 status leaves them as cleared.
	 */
	public void customdataretrieve(String fromdate, String todate) {
		// The clears stop at the first exception: on the first call dataSets is still null, so the
		// lists after it are skipped while they are still empty from construction.
		try {
			datedata.clear();
			data.clear();
			dataSets.clear();
			ecpmdata.clear();
			impressiondata.clear();
			impressionvalue = 0;
			ecpmvalue = 0;
			System.out.println("All clear");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Ex=ception");
		}
		String url = "";
		// Mode "2": the first call uses the undated path and sets stage 2; every later call sends
		// the range in the path and sets stage 3.
		if (whichgraphtoshow.equals("2")) {
			if (Sitesnapps == 1) {
				url = "https://api.reporting.example/ip/performanceoverview/3";
				Sitesnapps = 2;
			} else {
				url = "https://api.reporting.example/ip/performanceoverview/0/0/0/0/6/0/"
						+ fromdate + "/" + todate + "/0";
				Sitesnapps = 3;
			}
		}
		// Mode "1" follows the same first-then-dated pattern with query parameters;
		// retrievegroupid "14" selects the dashboardAgencyAnalysis endpoints, any other value the
		// advertiserStatsDetail ones.
		if (whichgraphtoshow.equals("1")) {
			if (campaigngraph == 1) {
				if (retrievegroupid.equals("14")) {
					url = "https://api.reporting.example/ip/dashboardAgencyAnalysis/3";
				} else {
					url = "https://api.reporting.example/ip/advertiserStatsDetail/3";
				}
				campaigngraph = 2;
			} else {
				if (retrievegroupid.equals("14")) {
					url = "https://api.reporting.example/ip/dashboardAgencyAnalysis/6"
							+ "?fromDate=" + fromdate + "&"
							+ "toDate=" + todate;
				} else {
					url = "https://api.reporting.example/ip/advertiserStatsDetail/6"
							+ "?fromDate=" + fromdate + "&"
							+ "toDate=" + todate;
				}
				campaigngraph = 3;
			}
		}

		System.out.println(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet ht = new HttpGet(url);
		ht.setHeader("User-Agent", System.getProperty("http.agent"));
		// The token from the launch extras goes in a tokenId header on every request.
		ht.setHeader("tokenId", tokenidreq);
		ht.setHeader("Content-Type", "application/json");
		try {
			HttpResponse response = httpClient.execute(ht);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == 200) { // Successful
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				BufferedReader bR = new BufferedReader(
						new InputStreamReader(is));
				String line = "";
				StringBuilder responseStrBuilder = new StringBuilder();

				ArrayList<String> reportArray = new ArrayList<String>();
				// Each body line is treated as one record.
				while ((line = bR.readLine()) != null) {
					reportArray.add(line);
					responseStrBuilder.append(line);
				}
				is.close();
				// Record width by stage: four fields for the mode "2" overview, five for mode "1",
				// eight for the mode "2" range. A shorter line throws
				// ArrayIndexOutOfBoundsException, which jumps to the outer catch before any chart
				// list is filled.
				if (whichgraphtoshow.equals("2") && Sitesnapps == 2) {
					for (int i = 0; i <= reportArray.size() - 1; i++) {
						String[] fields = reportArray.get(i).split(",");
						data.add(fields[0]);
						data.add(fields[1]);
						data.add(fields[2]);
						data.add(fields[3]);
					}
				}

				// Because && binds tighter than ||, this holds for mode "1" at stage 2 or whenever
				// campaigngraph is 3; campaigngraph changes only in mode "1", so only mode "1"
				// results get here.
				if (whichgraphtoshow.equals("1") && campaigngraph == 2
						|| campaigngraph == 3) {
					for (int i = 0; i <= reportArray.size() - 1; i++) {
						String[] fields = reportArray.get(i).split(",");
						data.add(fields[0]);
						data.add(fields[1]);
						data.add(fields[2]);
						data.add(fields[3]);
						data.add(fields[4]);
					}
				}

				if (whichgraphtoshow.equals("2") && Sitesnapps == 3) {
					for (int i = 0; i <= reportArray.size() - 1; i++) {
						String[] fields = reportArray.get(i).split(",");
						data.add(fields[0]);
						data.add(fields[1]);
						data.add(fields[2]);
						data.add(fields[3]);
						data.add(fields[4]);
						data.add(fields[5]);
						data.add(fields[6]);
						data.add(fields[7]);
					}
				}

				System.out.println(data);
				if (whichgraphtoshow.equals("1") && campaigngraph == 2
						|| campaigngraph == 3) {
					int setval = 0;
					for (int i = 0; i < data.size(); i++) {
						// Drops empty fields and known column names, so a header line vanishes
						// entirely; setval then walks the remaining tokens in a fixed cycle.
						if (!data.get(i).equals("")
								&& data.get(i).length() != 0
								&& !data.get(i).equals("rptDate")
								&& !data.get(i).equals("impressions")
								&& !data.get(i).equals("ecpm")
								&& !data.get(i).equals("estimatedRevenue")
								&& !data.get(i).equals("clicks")
								&& !data.get(i).equals("reportdate")
								&& !data.get(i).equals("total_spend")
								&& !data.get(i).equals("total_imprsn")
								&& !data.get(i).equals("campaignBudget")
								&& !data.get(i).equals("clicks")
								&& !data.get(i).equals("")
								&& data.get(i).length() != 0) {
							// Five-token cycle: token 0 goes to datedata, token 1 is skipped (the
							// setval 1 branch needs mode "2"), token 2 goes to ecpmdata, token 3
							// to impressiondata, and token 4 takes the else branch. With fields
							// a,b,c,d,e, only a, c and d are kept. A filtered empty field shifts
							// every later token by one.
							if (setval <= 3) {

								if (setval == 0) {
									datedata.add(data.get(i));
									System.out.println("date : " + datedata);
								}

								if (whichgraphtoshow.equals("2")) {
									if (setval == 1) {
										Float newimpression = Float
												.parseFloat(data.get(i));
										impressiondata.add(new Entry(
												newimpression, impressionvalue));
										impressionvalue++;
										System.out.println("impression : "
												+ new Entry(newimpression,
														impressionvalue));
									}
								}

								if (setval == 2) {
									Float newentry = Float.parseFloat(data
											.get(i));
									ecpmdata.add(new Entry(newentry, ecpmvalue));
									ecpmvalue++;
									System.out.println("ecpm : "
											+ new Entry(newentry, ecpmvalue));
								}

								if (whichgraphtoshow.equals("1")
										&& campaigngraph == 2
										|| campaigngraph == 3) {
									if (setval == 3) {
										Float newimpression = Float
												.parseFloat(data.get(i));
										impressiondata.add(new Entry(
												newimpression, impressionvalue));
										impressionvalue++;
										System.out.println("impression : "
												+ new Entry(newimpression,
														impressionvalue));
									}
								}

								setval++;
							} else {
								// Only reached with setval 4, which moves to 5 and then back to 0
								// within the same token.
								if (setval == 4)
									setval++;
								if (setval == 3)
									setval++;
								if (setval == 5)
									setval = 0;
							}
						}
					}
				}

				// Four-token cycle: date, impression, eCPM, then the fourth token, which moves
				// setval from 3 to 4 and straight back to 0.
				if (whichgraphtoshow.equals("2") && Sitesnapps == 2) {
					int setval = 0;
					for (int i = 0; i < data.size(); i++) {
						if (!data.get(i).equals("")
								&& data.get(i).length() != 0
								&& !data.get(i).equals("rptDate")
								&& !data.get(i).equals("impressions")
								&& !data.get(i).equals("ecpm")
								&& !data.get(i).equals("estimatedRevenue")
								&& !data.get(i).equals("")
								&& data.get(i).length() != 0) {
							if (setval < 3) {

								if (setval == 0) {
									datedata.add(data.get(i));
									System.out.println("date : " + datedata);
								}

								if (setval == 1) {
									Float newimpression = Float
											.parseFloat(data.get(i));
									impressiondata.add(new Entry(newimpression,
											impressionvalue));
									impressionvalue++;
									System.out.println("impression : "
											+ new Entry(newimpression,
													impressionvalue));
								}
								if (setval == 2) {
									Float newentry = Float.parseFloat(data
											.get(i));
									ecpmdata.add(new Entry(newentry, ecpmvalue));
									ecpmvalue++;
									System.out.println("ecpm : "
											+ new Entry(newentry, ecpmvalue));
								}
								setval++;
							} else {
								if (setval == 3)
									setval++;
								if (setval == 4)
									setval = 0;
							}
						}
					}
				}

				// Five-token cycle: date, impression, eCPM, then two skipped tokens, so an
				// eight-field record stays in step only when three of its fields are filtered out
				// as empty or as column names.
				if (whichgraphtoshow.equals("2") && Sitesnapps == 3) {
					int setval = 0;
					for (int i = 0; i < data.size(); i++) {
						if (!data.get(i).equals("")
								&& data.get(i).length() != 0
								&& !data.get(i).equals("rptDate")
								&& !data.get(i).equals("impressions")
								&& !data.get(i).equals("ecpm")
								&& !data.get(i).equals("estimatedRevenue")
								&& !data.get(i).equals("clicks")
								&& !data.get(i).equals("")
								&& data.get(i).length() != 0) {
							if (setval < 3) {

								if (setval == 0) {
									datedata.add(data.get(i));
									System.out.println("date : " + datedata);
								}

								if (setval == 1) {
									Float newimpression = Float
											.parseFloat(data.get(i));
									impressiondata.add(new Entry(newimpression,
											impressionvalue));
									impressionvalue++;
									System.out.println("impression : "
											+ new Entry(newimpression,
													impressionvalue));

								}
								if (setval == 2) {
									Float newentry = Float.parseFloat(data
											.get(i));
									ecpmdata.add(new Entry(newentry, ecpmvalue));
									ecpmvalue++;
									System.out.println("ecpm : "
											+ new Entry(newentry, ecpmvalue));
								}
								setval++;
							} else {
								// Checking 4 before 3 makes a token at setval 3 only advance it to
								// 4; the next token moves it to 5 and back to 0.
								if (setval == 4)
									setval++;
								if (setval == 3)
									setval++;
								if (setval == 5)
									setval = 0;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("problem" + e);
			e.printStackTrace();

		}
	}

	/**
	 * One fetch-and-draw cycle: a blocking spinner, the download and parse off the UI thread, then
	 * the chart build.
	 */
	private class getcampaigngraphdata extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;
		String tokenidval = "";
		String loadStatus = "0";

		public getcampaigngraphdata(String tokenid) {
			// tokenidval ends up empty whatever is passed; the request uses the activity's
			// tokenidreq.
			this.tokenidval = tokenid;
			tokenidval = "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable spinner on a transparent window, dismissed first thing in
			// onPostExecute.
			progressDialog = ProgressDialog.show(Graphs.this, null, null, true);
			progressDialog.setContentView(R.layout.progressbaractivity);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				// Passes whatever the date fields hold; the first-stage URLs ignore the range.
				customdataretrieve(frmdate.getText().toString(),edttodate.getText().toString());
			} catch (Exception e) {
				System.out.println(e);
			}
			return loadStatus;
		}

		// once the background task execution is completed
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (this.isCancelled()) {
			}
			try {

				// Fills the date fields from the first and last labels, with mode "2" writing them
				// the other way round. With no labels, get(0) throws and control jumps to the
				// catch, so no chart is set up.
				if (whichgraphtoshow.equals("1")) {
					frmdate.setText(datedata.get(0));
					edttodate.setText(datedata.get(datedata.size() - 1));
				}
				if (whichgraphtoshow.equals("2")) {
					edttodate.setText(datedata.get(0));
					frmdate.setText(datedata.get(datedata.size() - 1));
				}

				// At most one of the two branches runs, since Sitesnapps changes only in mode "2"
				// and campaigngraph only in mode "1". Impressions go on the left axis and eCPM on
				// the right.
				if (Sitesnapps == 2 || Sitesnapps == 3) {
					mChart.setDragDecelerationFrictionCoef(0.9f);
					mChart.setDragEnabled(true);
					mChart.setScaleEnabled(true);
					mChart.setDrawGridBackground(false);
					mChart.setHighlightPerDragEnabled(true);
					mChart.setPinchZoom(true);
					mChart.setBackgroundColor(Color.WHITE);

					set1 = new LineDataSet(impressiondata, "Impression");
					set1.setAxisDependency(YAxis.AxisDependency.LEFT);
					set1.setColor(ColorTemplate.getHoloBlue());
					set1.setCircleColor(Color.BLACK);
					set1.setLineWidth(3f);
					set1.setCircleRadius(3f);
					set1.setFillAlpha(65);
					set1.setFillColor(ColorTemplate.getHoloBlue());
					set1.setHighLightColor(Color.rgb(244, 117, 117));

					set2 = new LineDataSet(ecpmdata, "ecpm");
					set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
					set2.setColor(Color.GREEN);
					set2.setCircleColor(Color.BLACK);
					set2.setLineWidth(3f);
					set2.setCircleRadius(3f);
					set2.setFillAlpha(65);
					set2.setFillColor(Color.GREEN);
					set2.setHighLightColor(Color.rgb(244, 117, 117));

					dataSets = new ArrayList<ILineDataSet>();
					// set2 is added first, which makes it index 0 for onValueSelected.
					dataSets.add(set2);
					dataSets.add(set1);
					// datedata supplies the x labels, and each Entry's x index points into it.
					datadates = new LineData(datedata, dataSets);
					// A transparent value colour hides the number drawn at each point.
					datadates.setValueTextColor(Color.TRANSPARENT);
					datadates.setValueTextSize(9f);
					mChart.setData(datadates);

					mChart.animateX(2500);

					Legend l = mChart.getLegend();
					l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
					l.setForm(Legend.LegendForm.LINE);
					l.setTextSize(15f);
					l.setTextColor(Color.BLACK);
					// This second setPosition overrides the first one above.
					l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
					l.setYOffset(11f);

					XAxis xAxis = mChart.getXAxis();
					xAxis.setTextSize(12f);
					xAxis.setTextColor(Color.BLACK);
					xAxis.setDrawGridLines(false);
					xAxis.setDrawAxisLine(false);
					xAxis.setSpaceBetweenLabels(1);

					YAxis leftAxis = mChart.getAxisLeft();
					leftAxis.setTextColor(Color.BLUE);
					leftAxis.setDrawGridLines(true);
					leftAxis.setGranularityEnabled(true);

					YAxis rightAxis = mChart.getAxisRight();
					rightAxis.setTextColor(Color.GREEN);
					rightAxis.setDrawGridLines(false);
					rightAxis.setDrawZeroLine(false);
					rightAxis.setGranularityEnabled(false);
				}

				if (campaigngraph == 2 || campaigngraph == 3) {
					mChart.setDragDecelerationFrictionCoef(0.9f);
					mChart.setDragEnabled(true);
					mChart.setScaleEnabled(true);
					mChart.setDrawGridBackground(false);
					mChart.setHighlightPerDragEnabled(true);
					mChart.setPinchZoom(true);
					mChart.setBackgroundColor(Color.WHITE);

					// Mode "1" puts ecpmdata (third record field) on the left axis and
					// impressiondata (fourth field) on the right, under the labels given here.
					set1 = new LineDataSet(ecpmdata, "Impression");
					set1.setAxisDependency(YAxis.AxisDependency.LEFT);
					set1.setColor(ColorTemplate.getHoloBlue());
					set1.setCircleColor(Color.BLACK);
					set1.setLineWidth(3f);
					set1.setCircleRadius(3f);
					set1.setFillAlpha(65);
					set1.setFillColor(ColorTemplate.getHoloBlue());
					set1.setHighLightColor(Color.rgb(244, 117, 117));

					set2 = new LineDataSet(impressiondata, "Clicks");
					set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
					set2.setColor(Color.GREEN);
					set2.setCircleColor(Color.BLACK);
					set2.setLineWidth(3f);
					set2.setCircleRadius(3f);
					set2.setFillAlpha(65);
					set2.setFillColor(Color.GREEN);
					set2.setHighLightColor(Color.rgb(244, 117, 117));

					dataSets = new ArrayList<ILineDataSet>();
					dataSets.add(set2);
					dataSets.add(set1);
					datadates = new LineData(datedata, dataSets);
					datadates.setValueTextColor(Color.TRANSPARENT);
					datadates.setValueTextSize(9f);
					mChart.setData(datadates);

					mChart.animateX(2500);

					Legend l = mChart.getLegend();
					l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
					l.setForm(Legend.LegendForm.LINE);
					l.setTextSize(15f);
					l.setTextColor(Color.BLACK);
					l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
					l.setYOffset(11f);

					XAxis xAxis = mChart.getXAxis();
					xAxis.setTextSize(12f);
					xAxis.setTextColor(Color.BLACK);
					xAxis.setDrawGridLines(false);
					xAxis.setDrawAxisLine(false);
					xAxis.setSpaceBetweenLabels(1);

					YAxis leftAxis = mChart.getAxisLeft();
					leftAxis.setTextColor(Color.BLUE);
					leftAxis.setDrawGridLines(true);
					leftAxis.setGranularityEnabled(true);

					YAxis rightAxis = mChart.getAxisRight();
					rightAxis.setTextColor(Color.GREEN);
					rightAxis.setDrawGridLines(false);
					rightAxis.setDrawZeroLine(false);
					rightAxis.setGranularityEnabled(false);
				}

			} catch (Exception e) {
				// Empties the previous chart's values and redraws it; before any chart exists
				// datadates is null, and the inner catch logs that instead.
				try{
					datadates.clearValues();
					mChart.setData(datadates);
					mChart.animateX(2500);
				}catch (Exception exception) {
					exception.printStackTrace();
				}
				System.out.println("prroooobbbllleeemm : " + e);
				e.printStackTrace();
			}
		}
	}

}
