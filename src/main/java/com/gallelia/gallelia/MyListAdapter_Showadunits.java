/*
 * Lists a site's ad units as expandable groups showing name, id, size and a colour-coded status,
 * each with a child row holding one stats button. The token, full name and email come in through
 * the constructor and are stored once. The stats button sends them with the tapped unit's entry id
 * to SiteAndApps_Stats, marking the launch with showreport "2". The unit list is copied at
 * construction, so later changes to the caller's list don't show.
 */
package com.gallelia.gallelia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Ad-unit list of List_site_unit: name, status, id and size per group, with a stats button as the
 * child row.
 */
public class MyListAdapter_Showadunits extends BaseExpandableListAdapter
{

	/**
	 * Fixed at construction and read by every stats tap; unlike MyListAdapter, nothing here
	 * changes them.
	 */
	String tokvval;
	String fullname,email;

	private ArrayList<Continent_ad_units> continentList;
	private Context context;

	/** The token, name and email are those of the List_site_unit screen that shows the list. */
	public MyListAdapter_Showadunits(Context context, ArrayList<Continent_ad_units> continentList, String tokvval,
			String fullname, String email) {
		this.context = context;
		this.tokvval = tokvval;
		this.fullname = fullname;
		this.email = email;
		this.continentList = new ArrayList<Continent_ad_units>();
		this.continentList.addAll(continentList);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are Country_SubImages entries. Only their count matters, because the child row
		// shows no data from them.
		ArrayList<Country_SubImages> countryList = continentList.get(groupPosition).getCountryList();
		return countryList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adunit_child_row, null);
		}
		Button btnstats = (Button)convertView.findViewById(R.id.imgbtnstat);
		// Replaced on each getChildView call, so a recycled child row always reports the group it
		// currently belongs to.
		btnstats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				String entry_id= continentList.get(groupPosition).getEntryId();

				Intent i=new Intent(context,SiteAndApps_Stats.class);
				i.putExtra("showreport","2");
				i.putExtra("tokenid",tokvval);
				i.putExtra("entry_id",entry_id);
				i.putExtra("email",email);
				i.putExtra("fullname",fullname);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(i);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<Country_SubImages> countryList = continentList.get(groupPosition).getCountryList();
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		Continent_ad_units continent = (Continent_ad_units) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adunit_group_row, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.txtadunitname);
		name.setText(continent.getName().trim());

		TextView adunitid = (TextView) convertView.findViewById(R.id.txtadunitid);
		// The entry id doubles as the ad unit id shown to the user, the same value the stats
		// button sends.
		adunitid.setText(continent.getEntryId().trim());

		TextView size = (TextView) convertView.findViewById(R.id.txtadunitsize);
		size.setText(continent.getAdssize().trim());

		TextView status = (TextView) convertView.findViewById(R.id.txtadunitstatus);
		status.setText(continent.getStatus().trim());
		// The neutral colour is set first so a status that matches none of the checks below
		// doesn't keep a colour from a recycled row; each check then overrides it.
		status.setTextColor(Color.parseColor("#222222"));

		if (continent.getStatus().trim().equals("Approved")) {
			status.setTextColor(Color.parseColor("#467800"));
		}
		// Both spellings map to red; "Suspended" uses a different colour here than in
		// MyListAdapter.
		if (continent.getStatus().trim().equals("Reject") || continent.getStatus().trim().equals("Rejected")) {
			status.setTextColor(Color.parseColor("#FE0002"));
		}
		if (continent.getStatus().trim().equals("Under Review")) {
			status.setTextColor(Color.parseColor("#539FFD"));
		}
		if (continent.getStatus().trim().equals("Suspended")) {
			status.setTextColor(Color.parseColor("#dfdf3d"));
		}
		if (continent.getStatus().trim().equals("Hold")) {
			status.setTextColor(Color.parseColor("#FF7E00"));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, though the row acts only through its button.
		return true;
	}
}
