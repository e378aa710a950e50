/*
 * Adapts campaign report rows to an ExpandableListView: each row is a group whose view is
 * formatted from its stored strings, and each CampaignReportCountryPOJO in its list is a child.
 * The group id, resolved once in the constructor, picks between two fillings of the same six
 * cells. Groups "1" and "9" show the stored values reformatted, and all others compute CPM and CTR
 * from spend, clicks and impressions. continentList is what the views show; filterData rebuilds it
 * from originalList and calls notifyDataSetChanged.
 */
package com.gallelia.gallelia.campaignreport;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallelia.campaignreport.CampaignAllReport;
import com.gallelia.gallelia.AdminCampReportFragment;
import com.gallelia.gallelia.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CampaignReportListAdapter extends BaseExpandableListAdapter {

	/**
	 * Read by every getter and rewritten by filterData; originalList keeps the rows as given and
	 * is the source for each filter pass.
	 */
	private ArrayList<CampaignReportContinentPOJO> continentList;
	private ArrayList<CampaignReportContinentPOJO> originalList;
	private ArrayList<CampaignReportContinentPOJO> tempcontinentList;
	private Context context;
	
	/**
	 * After the constructor groupid is never null, because its last step falls back to preferences
	 * with an "" default, so the equals calls below cannot throw on it.
	 */
	String groupid,tokvval;
	public static String PREFS_NAME="mypre";
	public static String PREF_GROUPID="groupid";

	/**
	 * The three lists are copies, so later changes to the caller's list do not affect this
	 * adapter. The group id comes from AdminCampReportFragment, then from CampaignAllReport if
	 * that gives null, then from the preferences, with an empty default.
	 */
	public CampaignReportListAdapter(Context context, ArrayList<CampaignReportContinentPOJO> continentList) {
		this.context = context;
		this.continentList = new ArrayList<CampaignReportContinentPOJO>();
		this.continentList.addAll(continentList);
		
		tempcontinentList = new ArrayList<CampaignReportContinentPOJO>();
		tempcontinentList.addAll(continentList);
		
		
		originalList = new ArrayList<CampaignReportContinentPOJO>();
		originalList.addAll(continentList);
		
		// Each lookup uses a newly constructed instance, not one already on screen.
		AdminCampReportFragment adminReport = new AdminCampReportFragment();
	 	  
	 	  try{       
	 		
	 		 groupid =adminReport.getGroupid();
	 		
	 		 if(groupid == null ){
	 			System.out.println("Null Object Search new class");
	 			CampaignAllReport allReport = new CampaignAllReport();
	 			groupid = allReport.getGroupid();
	      	 }
	      	 
	 		}catch(Exception e){
	 			e.printStackTrace();
	 			SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	 			groupid = pref .getString(PREF_GROUPID , "");
	 		
	 		}
	 	  if(groupid == null){
	 		  groupid = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).getString(PREF_GROUPID, "");
	 	  }
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children come straight from the row's list; rows built by CampaignReport carry an empty
		// list, so their groups have no children to ask for.
		ArrayList<CampaignReportCountryPOJO> countryList = continentList.get(groupPosition).getCountryList();
		return countryList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Child rows are inflated for groups "1" and "9", and for other groups when there is no
		// recycled view to give back.
		if(groupid.equals("1") || groupid.equals("9") || convertView == null){
			final CampaignReportCountryPOJO child = (CampaignReportCountryPOJO) getChild(
					groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent, so the layout's root layout parameters are not applied.
				convertView = infalInflater.inflate(R.layout.creative_child_row_adunits, null);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<CampaignReportCountryPOJO> countryList = continentList.get(groupPosition).getCountryList();
		return countryList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return continentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return continentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		
		CampaignReportContinentPOJO continent = (CampaignReportContinentPOJO) getGroup(groupPosition);
		
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.campaign_report_group_row_list, null);
		}
		// A recycled row is emptied first, so a value that fails to parse below shows blank cells,
		// not the cells of the row this view showed before.
		for (int id : new int[] {R.id.txtcamprepdate, R.id.txtcamprepimpression, R.id.txtcamprepclicks, R.id.txtcamprepcpm, R.id.txtcamprepctr, R.id.txtcamprepspend})
			((TextView) convertView.findViewById(id)).setText("");
		try{
		
		     
		// Groups other than "1" and "9" derive CPM and CTR. Example: spend 2.5, impressions 1000
		// and clicks 5 give CPM 2.5×1000/1000 = 2.5 and CTR 5/1000×100 = 0.5.
		if(!groupid.equals("1") && !groupid.equals("9")){
			DecimalFormat df = new DecimalFormat();
			// Named spend because the POJO's clicksval holds the spend column.
			Float spend = Float.parseFloat(continent.getclicksval().trim());
				
			TextView campdaterep = (TextView) convertView .findViewById(R.id.txtcamprepdate);
			campdaterep.setText(continent.getdateval().trim());
			
			TextView campimprerep = (TextView) convertView .findViewById(R.id.txtcamprepimpression);
			Float impressions = Float.parseFloat(continent.getimressionval().trim());
			campimprerep.setText(continent.getimressionval().trim());
			
			TextView txtclicksrep = (TextView) convertView .findViewById(R.id.txtcamprepclicks);
			// getCtrval holds the clicks column, which this cell shows.
			Float clicks = Float.parseFloat((continent.getCtrval().trim()));
			txtclicksrep.setText(continent.getCtrval().trim());

			TextView txtcpm = (TextView) convertView.findViewById(R.id.txtcamprepcpm);
			// Overwritten below by the computed CPM.
			txtcpm.setText(continent.getCtrval().trim());
			// DecimalFormat() keeps the locale's grouping, so 1234.567 shows as "1,234.57" in an
			// English locale.
			df.setMaximumFractionDigits(2);
			Float spendtimes1000 = spend *1000;

			Float cpm = spendtimes1000/impressions;
			 
			 // Only 0/0 gives NaN, which is shown as "0"; a spend above zero over zero impressions
			 // gives infinity, which is passed to the formatter as is.
			 if(Float.isNaN(cpm)){
				 txtcpm.setText("0");
			 } 
			 else{
				 txtcpm.setText(df.format(cpm));
			 }

			TextView txtctr = (TextView) convertView.findViewById(R.id.txtcamprepctr);
			df.setMaximumFractionDigits(2);

			Float ctr = (clicks / impressions)*100;
			 if(Float.isNaN(ctr)){
				 txtctr.setText("0");
			 } 
			 else{
				 txtctr.setText(df.format(ctr));
			 }
			TextView txtspends = (TextView) convertView.findViewById(R.id.txtcamprepspend);
			df.setMaximumFractionDigits(2);
			txtspends.setText((df.format(spend)));
				
		}else{
			// Groups "1" and "9" show stored values with no arithmetic: the clicks cell gets
			// cpmvals, the CPM cell ctrval and the CTR cell spendvals, each reformatted to at most
			// two decimals.
			DecimalFormat df = new DecimalFormat();
			Float spend = Float.parseFloat(continent.getclicksval().trim());
			TextView campdaterep = (TextView) convertView .findViewById(R.id.txtcamprepdate);
			campdaterep.setText(continent.getdateval().trim());
			
			TextView campimprerep = (TextView) convertView .findViewById(R.id.txtcamprepimpression);
			Float impressions = Float.parseFloat(continent.getimressionval().trim());
			
			campimprerep.setText(continent.getimressionval().trim());
			
			TextView txtclicksrep = (TextView) convertView .findViewById(R.id.txtcamprepclicks);

			txtclicksrep.setText(continent.getcpmvals().trim());
			
			    TextView txtcpm = (TextView) convertView.findViewById(R.id.txtcamprepcpm);
				df.setMaximumFractionDigits(2);
				Double winrate = Double.parseDouble(continent.getCtrval());
				txtcpm.setText(df.format(winrate));

				TextView txtctr = (TextView) convertView.findViewById(R.id.txtcamprepctr);
				df.setMaximumFractionDigits(2);
				Double sspval = Double.parseDouble(continent.getSpendvals());
				txtctr.setText(df.format(sspval));

				TextView txtspends = (TextView) convertView.findViewById(R.id.txtcamprepspend);
				df.setMaximumFractionDigits(2);
				Double spendvls = Double.parseDouble(continent.getclicksval());
				txtspends.setText((df.format(spendvls)));
			
		}
		
		}catch(NumberFormatException n){
			n.printStackTrace();
		}



		return convertView;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void filterData(String query) {
		query = query.toLowerCase();
		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		// Cleared before refilling, so an empty query restores exactly originalList.
		continentList.clear();
		if(query.isEmpty()){
			continentList.addAll(originalList);
			
		} else{

			// A row survives only if at least one child's code or name contains the lowercased
			// query, and it is rebuilt holding just those children; rows from CampaignReport have
			// no children, so any non-empty query leaves the list empty.
			for(CampaignReportContinentPOJO continent: originalList){				
				ArrayList<CampaignReportCountryPOJO> countryList = continent.getCountryList();
				ArrayList<CampaignReportCountryPOJO> newList = new ArrayList<CampaignReportCountryPOJO>();
				
				if(continent.getdateval().contains(query)){
					
					
				}

				for(CampaignReportCountryPOJO country: countryList){
					if(country.getCode().toLowerCase().contains(query) || country.getName().toLowerCase().contains(query)){
						newList.add(country);
					}
				}
				
				if(newList.size() > 0) {
					// The getters go back in the constructor's own parameter order, so each value
					// lands in the field it came from.
					CampaignReportContinentPOJO nContinent = new CampaignReportContinentPOJO(continent.getdateval(),continent.getimressionval(),
							continent.getclicksval(),continent.getcpmvals(),continent.getCtrval(),
							continent.getSpendvals(), newList);
					continentList.add(nContinent);
				}
			}

		}
		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		// Makes the list re-query group counts and views from the new continentList.
		notifyDataSetChanged();
	}


}
