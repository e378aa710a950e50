/*
 * Adapter for an expandable list of campaigns. Each group row shows a campaign's id, name,
 * creative count and colored approval status. Each child row shows budget and spend figures, a
 * budget progress bar, a run/pause toggle and buttons that open other screens. Account details are
 * read from TB_Fragment, falling back to TB_CampaignManagement_FR, and kept in fields that the row
 * listeners and the AllowCampRunPause task all share. Confirming the toggle sets requestedstatus
 * and runs that task, which sends the change over HTTP and reopens Dashboard on success.
 */
package com.gallelia.gallelia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gallelia.gallelia.campaignreport.CampaignReport;
import com.gallelia.gallelia.creative.CreativeData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CampaignListAdapter extends BaseExpandableListAdapter
{
	private Context context;
	/**
	 * The groups currently displayed. Every group and child lookup reads this list by position,
	 * and filterData clears and refills it.
	 */
	private ArrayList<CampaignContinentPOJO> continentList;
	private ArrayList<CampaignContinentPOJO> tempcontinentList;
	/**
	 * The full, unfiltered set of groups that filterData searches and restores from.
	 */
	private ArrayList<CampaignContinentPOJO> originalList;
	/**
	 * Scratch reference to the current group's children. getChild and getChildrenCount overwrite
	 * it on each call; at construction it holds the caller's list.
	 */
	ArrayList<CampaignCountryPOJO> countryList;
	/**
	 * "1" after the last status request got HTTP 200, otherwise "0". It starts as "0" and is
	 * written only by AllowCampRunPause.
	 */
	String runpauseresult="0";
	/**
	 * Both are set on the UI thread before a status task starts, and read by doInBackground to
	 * build the request URL.
	 */
	String runpausecampaignid, requestedstatus;
	String tokvval,fullname,email,groupidscreens;
	/**
	 * One field shared by all rows, so it holds the run state of whichever child row was bound
	 * most recently.
	 */
	boolean campaignrunning;

	@SuppressWarnings("static-access")
	public CampaignListAdapter(Context context,ArrayList<CampaignContinentPOJO> continentList,ArrayList<CampaignCountryPOJO> campaigncountryList) 
	{
		this.context = context;
		// Each list gets its own copy, so clearing continentList in filterData never empties the
		// caller's list or originalList.
		this.continentList = new ArrayList<CampaignContinentPOJO>();
		this.continentList.addAll(continentList);
		this.tempcontinentList = new ArrayList<CampaignContinentPOJO>();
		this.tempcontinentList.addAll(continentList);
		this.originalList = new ArrayList<CampaignContinentPOJO>();
		this.originalList.addAll(continentList);
		this.countryList=campaigncountryList;

		// The four account fields are read from a new TB_Fragment. They are all read again from
		// TB_CampaignManagement_FR when the group id comes back null. An exception is printed and
		// leaves whatever fields were already assigned.
		TB_Fragment g=new TB_Fragment();
		try {
			tokvval=g.getTokenvalue();
			fullname=g.getFullnameval();
			email=g.getEmailvalue();
			groupidscreens=g.getGroupid();
			if(groupidscreens==null){
				System.out.println("Null Object Search new class");
				TB_CampaignManagement_FR gfr=new TB_CampaignManagement_FR();
				tokvval=gfr.getTokenvalue();
				fullname=gfr.getFullnameval();
				email=gfr.getEmailvalue();
				groupidscreens=gfr.getGroupid();

			}	
			System.out.println("groupidscreens"+groupidscreens);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************  CHILD REQUIREMENT  **************/

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		// Besides returning the child, this repoints the shared countryList at this group's
		// children. An out-of-range position throws IndexOutOfBoundsException.
		countryList = continentList.get(groupPosition).getCountryList();
		return countryList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// The id is only the position within its group, so two groups have children with the same
		// ids.
		return childPosition;
	}

	@SuppressWarnings("static-access")
	@Override  
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Budget, spend and status all come from the parent group, not from the child object.
		final CampaignCountryPOJO child = (CampaignCountryPOJO) getChild(groupPosition, childPosition);
		final String totbud=continentList.get(groupPosition).getCamptotalbudget();
		final String rembud=continentList.get(groupPosition).getCamprembudget();
		final String spendvalue=continentList.get(groupPosition).getSpendarrlist();
		// The run state, "8" running or "15" paused, for every group.
		final String campstatus=continentList.get(groupPosition).getCampstatusarr();

		final String campid;
		// Group ids "1" and "9" get the layout with a change-status button. Every other id gets
		// the layout with a report button. The choice applies only when a new view is inflated,
		// because a recycled view is reused as is.
		if(groupidscreens.equals("1") || groupidscreens.equals("9")){
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.campaign_child_row_acc_mgr, null);
			}
		}else{
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.campaign_child_row_adunits, null);
			}

		}
		campid=continentList.get(groupPosition).getEntryId();

		final String campname=continentList.get(groupPosition).getName();
		System.out.println("camp id : "+campid+"camp name : "+campname);

		final EditText edtcamptotalbudget=(EditText) convertView.findViewById(R.id.edtcamptotalbudget);
		final EditText edtcamprembudget=(EditText) convertView.findViewById(R.id.edtcamprembudget);
		final EditText edtspendvalue=(EditText) convertView.findViewById(R.id.edtcamptotalbudgetna);

		// With pattern "0.00", total "1234.5" is shown as "($1234.50)". These parses sit outside
		// any try, so a budget or spend string that is not a number makes this method throw.
		DecimalFormat df = new DecimalFormat("0.00");

		Double totalconedt=Double.parseDouble(totbud);
		String totalconvstr=df.format(totalconedt);
		Double remconvedt=Double.parseDouble(rembud);
		String remconvestr=df.format(remconvedt);
		Double spendconvvals=Double.parseDouble(spendvalue);
		String spendstr=df.format(spendconvvals);

		edtcamptotalbudget.setText("($"+totalconvstr.toString()+")");
		edtcamprembudget.setText("($"+remconvestr.toString()+")");
		edtspendvalue.setText("($"+spendstr.toString()+")");

		final ToggleButton togglebtncamponoff=(ToggleButton)convertView.findViewById(R.id.togglecamponoff);

		// Only "8" shows the toggle checked. "15" and any other status show it unchecked.
		if(campstatus.equals("15")){
			System.out.println("campstatus : "+campstatus+"checked : off");
			campaignrunning=false;	
			togglebtncamponoff.setChecked(false);
		}else if(campstatus.equals("8")){
			System.out.println("campstatus : "+campstatus+"checked : on");
			campaignrunning=true;
			togglebtncamponoff.setChecked(true);
		}else{
			System.out.println("by default : checked : OFF");
			campaignrunning=false;
			togglebtncamponoff.setChecked(false);
		}

		// A ToggleButton has already flipped its checked state when onClick runs. The Yes and No
		// handlers below decide whether that flip stands.
		togglebtncamponoff.setOnClickListener( new View.OnClickListener(){  
			public void onClick(final View v) {  
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// The question depends on the row's stored status, not on the toggle's current
					// checked state.
					if(campstatus.equals("8")){
						builder.setMessage("Do you want to pause your campaign ?");
					}else{
						builder.setMessage("Do you want to run your campaign ?");  
					}
					// The dialog cannot be dismissed with Back, so the user has to pick Yes or No.
					builder.setCancelable(false);

					builder.setPositiveButton("Yes",  
							new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog,  
								int id) {
							// 8 = running, 15 = paused; request the opposite state
							requestedstatus=campstatus;
							if(requestedstatus.equals("8")){
								requestedstatus="15";
							}else{
								requestedstatus="8";
							}
							// execute returns at once and the request runs on a background thread.
							// Its outcome is handled in onPostExecute, not on the following line.
							new AllowCampRunPause(campid).execute(campid);
							if(runpauseresult.equals("1")){

							}else{
							}
						} 
					});

					builder.setNegativeButton("No",  
							new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int id) 
						{  
							// Undoes the flip the click already made. The toggle ends up checked
							// only when the row's status was "8" and campaignrunning is true; every other
							// case leaves it unchecked.
							if(campaignrunning==false && campstatus.equals("15")){
								togglebtncamponoff.setChecked(false);
							}else if(campaignrunning==true && campstatus.equals("8") ){
								togglebtncamponoff.setChecked(true);
							}else{
								togglebtncamponoff.setChecked(false);
							}
							dialog.cancel(); 
						}  
					});  
					AlertDialog alertDialog = builder.create();
					// This window type lets the dialog appear when context is not an activity.
					// Android requires the system-alert-window permission for it, and a failure is
					// caught below and printed.
					alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  
		});  

		// Formatting and then parsing rounds each value to two decimals before the cast truncates
		// it to an int. For example, total "250.75" and remaining "99.999" give max 250 and
		// progress 100. The maximum is set first, so the progress is not cut to the bar's old
		// maximum. A failure here leaves the bar as the recycled view had it.
		try {
			Double totalval=Double.parseDouble(totbud);
			String totalstr=df.format(totalval);
			double totalvalss=Double.parseDouble(df.parse(totalstr).toString());
			Double remval=Double.parseDouble(rembud);
			String remstr=df.format(remval);
			double remvalss=Double.parseDouble(df.parse(remstr).toString());

			int minvalue=(int)remvalss;
			int maxvalue=(int)totalvalss;
			System.out.println(minvalue+" : "+maxvalue);
			Resources res = convertView.getResources();

			Drawable drawable = res.getDrawable(R.drawable.custom_progress_bar_horizontal);  
			ProgressBar mProgress = (ProgressBar) convertView.findViewById(R.id.progressbarcampaign);  
			mProgress.refreshDrawableState();
			// setMax and setProgress take ints, so these values are the truncated whole dollars
			// computed above.
			mProgress.setMax(maxvalue);  
			mProgress.setProgress(minvalue);  
			mProgress.setProgressDrawable(drawable); 

			System.out.println("done load");
		} catch (Exception e1) {
			e1.printStackTrace();
		}  

		// The creative button refreshes the account fields first. Here the fallback class is used
		// when the token is null, and that fallback can also replace groupidscreens.
		Button btnadunit=(Button)convertView.findViewById(R.id.imgbtncreative);
		btnadunit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TB_Fragment g=new TB_Fragment();
				try {
					tokvval=g.getTokenvalue();
					fullname=g.getFullnameval();
					email=g.getEmailvalue();
					if(tokvval==null){
						System.out.println("Null Object Search new class");
						TB_CampaignManagement_FR gfr=new TB_CampaignManagement_FR();
						tokvval=gfr.getTokenvalue();
						fullname=gfr.getFullnameval();
						email=gfr.getEmailvalue();
						groupidscreens=gfr.getGroupid();
					}	
					System.out.println("tokenvalue present: "+(tokvval!=null));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The id is looked up when the button is clicked, by position in the current
				// continentList, so it reflects any filtering applied after the row was bound.
				String entry_id=continentList.get(groupPosition).getEntryId();

				Intent i = new Intent(context,CreativeData.class);
				i.putExtra("tokenid", tokvval);
				i.putExtra("entry_id", entry_id);
				i.putExtra("email", email);
				i.putExtra("fullname", fullname);
				i.putExtra("groupid",groupidscreens);
				// Starting an activity from a context that is not an activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(i);
			}
		});
		// The same group-id test that chose the layout decides which button exists in the inflated
		// view.
		if(groupidscreens.equals("1") || groupidscreens.equals("9")){
			Button btnchangestatus=(Button)convertView.findViewById(R.id.imgbtnchangestatus);
			btnchangestatus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// ShowStatusAM receives the group's current status text along with its id and
					// the token.
					String entry_id=continentList.get(groupPosition).getEntryId();
					String Status=continentList.get(groupPosition).getStatus();
					System.out.println("campaign id : "+entry_id);
					Intent intentpop=new Intent(context,ShowStatusAM.class);
					intentpop.putExtra("campaignid", entry_id);
					intentpop.putExtra("tokenid", tokvval);
					intentpop.putExtra("Status", Status);
					intentpop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(intentpop);
				}
			});
		}else{
			Button btnstats=(Button)convertView.findViewById(R.id.imgbtnreport);
			btnstats.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				public void onClick(View v) {
					TB_Fragment g=new TB_Fragment();
					try {
						tokvval=g.getTokenvalue();
						fullname=g.getFullnameval();
						email=g.getEmailvalue();
						if(tokvval==null){
							System.out.println("Null Object Search new class");
							TB_CampaignManagement_FR gfr=new TB_CampaignManagement_FR();
							tokvval=gfr.getTokenvalue();
							fullname=gfr.getFullnameval();
							email=gfr.getEmailvalue();
							groupidscreens=gfr.getGroupid();
						}
						System.out.println("tokenvalue present: "+(tokvval!=null));
					} catch (Exception e) {
						e.printStackTrace();
					}

					String entry_id=continentList.get(groupPosition).getEntryId();
					// The report opens with today's date in the device's default time zone as both
					// the start and the end of its range.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					
					String fromcurrentdate = dateFormat.format(new Date());
					String tocurrentdate = dateFormat.format(new Date());
			
					Intent i = new Intent(context,CampaignReport.class);	
					i.putExtra("tokenid", tokvval);
					i.putExtra("entry_id", entry_id);
					i.putExtra("fromdate", fromcurrentdate);
					i.putExtra("todate", tocurrentdate);
					i.putExtra("email", email);
					i.putExtra("fullname", fullname);
					i.putExtra("groupid", groupidscreens);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						
					v.getContext().startActivity(i);

				}
			});

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Like getChild, this also repoints the shared countryList at the given group's children.
		countryList = continentList.get(groupPosition).getCountryList();
		System.out.println("ArrayList<CampaignCountryPOJO> size : "+countryList.size());
		return countryList.size();
	}

	/*************  GROUP REQUIREMENT  **************/

	@Override
	public Object getGroup(int groupPosition) 
	{
		return continentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return continentList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		// The group row reads its values from the filtered continentList, via getGroup.
		CampaignContinentPOJO continent = (CampaignContinentPOJO) getGroup(groupPosition);

		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.campaign_row_list, null); 
		}

		TextView campid=(TextView)convertView.findViewById(R.id.campadunitid);
		campid.setText(continent.getEntryId().trim());

		TextView campname=(TextView)convertView.findViewById(R.id.campsitename);
		campname.setText(continent.getName().trim());

		TextView campcreativecount=(TextView)convertView.findViewById(R.id.creativecount);
		campcreativecount.setText(continent.getCreativeCount().trim());

		TextView status=(TextView)convertView.findViewById(R.id.txtstatuscamp);
		continent.getStatus().trim();

		// The checks are independent and compare the trimmed status exactly, so case matters.
		// "Under review" is shown as "Under Review" and "pending" as "Pending". A status matching
		// no branch leaves whatever text and color the recycled view or the layout default had.
		if(continent.getStatus().trim().equals("Approved"))
		{
			status.setText("Approved");
			status.setTextColor(Color.parseColor("#467800"));
		}

		if(continent.getStatus().trim().equals("Rejected")){
			status.setText("Rejected");
			status.setTextColor(Color.parseColor("#FE0002"));
		}

		if(continent.getStatus().trim().equals("Under Review") || continent.getStatus().trim().equals("Under review") ){
			status.setText("Under Review");
			status.setTextColor(Color.parseColor("#539FFD"));
		}
		if(continent.getStatus().trim().equals("Suspended")){
			status.setText("Suspended");
			status.setTextColor(Color.parseColor("#dfdf3d"));
		}
		if(continent.getStatus().trim().equals("Hold")){
			status.setText("Hold");
			status.setTextColor(Color.parseColor("#FF7E00"));
		}
		if(continent.getStatus().trim().equals("InActive")){
			status.setText("InActive");
			status.setTextColor(Color.parseColor("#191919"));
		}
		if(continent.getStatus().trim().equals("pending")){
			status.setText("Pending");
			status.setTextColor(Color.parseColor("#539FFD"));
		}
		return convertView;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
	{
		return true;
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		// Children report themselves selectable, so the list can deliver click events for child
		// rows.
		return true;
	}

	@SuppressWarnings("unused")
	public void filterData(String query)
	{
		// Child codes and names are lowercased before matching, so the search ignores case. For
		// example, "Fr" becomes "fr" and matches a child named "France".
		query = query.toLowerCase();
		ArrayList<String> totalbudgetvals = new ArrayList<String>();
		ArrayList<String> remainbudgetvals = new ArrayList<String>();
		String spendvals="";

		Log.v("MyListAdapter", String.valueOf(continentList.size()));

		// The displayed list is emptied first and then rebuilt wholly from originalList, so
		// successive searches never narrow one another.
		continentList.clear();
		if(query.isEmpty())
		{
			continentList.addAll(originalList);
		}
		else
		{
			// A group is kept only if at least one child's code or name contains the query, and
			// the kept copy holds only those matching children. A group with children "France" and
			// "Germany" searched with "fr" keeps only France.
			for (CampaignContinentPOJO continent : originalList) 
			{
				// This local variable hides the countryList field, so filtering leaves the shared
				// field untouched.
				ArrayList<CampaignCountryPOJO> countryList = continent.getCountryList();
				ArrayList<CampaignCountryPOJO> newList = new ArrayList<CampaignCountryPOJO>();
				CampaignContinentPOJO nContinent;
				boolean contCheck=continent.getName().contains(query);

				for (CampaignCountryPOJO country : countryList) 
				{
					if(country.getCode().toLowerCase().contains(query) || country.getName().toLowerCase().contains(query))
					{
						newList.add(country);
					}
				}

				if(newList.size() > 0)
				{
					// The filtered group is a new object built with empty budget lists, but with the
					// source group's spend, creative count, status and run state.
					nContinent = new CampaignContinentPOJO(continent.getEntryId(), continent.getName(), continent.getCamptotalbudget(), continent.getCamprembudget(),continent.getCreativeCount(), continent.getStatus(), newList,totalbudgetvals,remainbudgetvals,continent.getSpendarrlist(),continent.getCampstatusarr());
					continentList.add(nContinent);
				}
			}
		}
		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		// Tells the list view to rebuild its rows from the new continentList.
		notifyDataSetChanged();  
	}

	// Sends the run/pause status change for a campaign and reopens the dashboard on success
	@SuppressWarnings("static-access")
	private class AllowCampRunPause extends AsyncTask<String, Void, String> {

		public AllowCampRunPause(String campId){
			// The id goes into a shared adapter field rather than the task, and doInBackground
			// reads that field when it runs.
			runpausecampaignid=campId; 
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns "1" only on HTTP 200. Any other code, or an exception while sending, gives "0".
		 * The same value is stored in runpauseresult, which onPostExecute reads.
		 */
		@Override
		protected String doInBackground(String... params) {
			final String url;

			// The id and requested status are read from the shared fields at the moment this runs
			// on the background thread.
			url="https://api.adplatform.example/ip/campaign/updatestatus?Ids="+runpausecampaignid+"&statusId="+requestedstatus;

			HttpClient client = null;
			System.out.println(url);
			client = new DefaultHttpClient();
			// The token is refreshed here because the request carries it in the tokenId header
			// below.
			TB_Fragment g=new TB_Fragment();

			try {
				tokvval=g.getTokenvalue();
				fullname=g.getFullnameval();
				email=g.getEmailvalue();
				if(tokvval==null){
					System.out.println("Null Object Search new class");
					TB_CampaignManagement_FR gfr=new TB_CampaignManagement_FR();
					tokvval=gfr.getTokenvalue();
					fullname=gfr.getFullnameval();
					email=gfr.getEmailvalue();
					groupidscreens=gfr.getGroupid();
				}	

			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpGet get = new HttpGet(url);
			get.setHeader("User-Agent", System.getProperty("http.agent"));
			get.setHeader("tokenId",tokvval);
			get.setHeader("Content-Type",  "application/json");
			try {
				HttpResponse response = client.execute(get);
				// Only the status code decides the result; the response body is never read.
				int responseCode = response.getStatusLine().getStatusCode();
				System.out.println(responseCode);
				if(responseCode == 200) {
					runpauseresult="1";
				}else{
					runpauseresult="0";
				}
			} catch (Exception e) {
				e.printStackTrace();
				runpauseresult="0";
			}	
			return runpauseresult;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			if (isCancelled()) {}

			// On success the dashboard is reopened on the campaign list with fresh account details. On
			// failure the toggle stays flipped, and the failure toast says the change was not made.
			if (runpauseresult == "1") {
				TB_Fragment g=new TB_Fragment();
				try {
					tokvval=g.getTokenvalue();
					fullname=g.getFullnameval();
					email=g.getEmailvalue();
					if(tokvval==null){
						System.out.println("Null Object Search new class");
						TB_CampaignManagement_FR gfr=new TB_CampaignManagement_FR();
						tokvval=gfr.getTokenvalue();
						fullname=gfr.getFullnameval();
						email=gfr.getEmailvalue();
						groupidscreens=gfr.getGroupid();
					}	
					System.out.println("tokenvalue present: "+(tokvval!=null));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The dashboard is started from the adapter's context, which is why
				// FLAG_ACTIVITY_NEW_TASK is set.
				Intent intent = new Intent(context,Dashboard.class);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle(); 
				bundle.putString("tokenid",tokvval);
				bundle.putString("email",email);
				bundle.putString("fullname",fullname);
				// the campaign list's drawer row: the agency's second row is its advertisers
				bundle.putString("SCREEN",groupidscreens.equals("14") ? "2" : "1");

				intent.putExtras(bundle);
				context.startActivity(intent);
			} else {
				System.out.println("removved");
				// The same toast is shown for a non-200 reply and for a request that threw an
				// exception.
				Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
