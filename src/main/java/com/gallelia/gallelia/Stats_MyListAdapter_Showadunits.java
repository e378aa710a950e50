/*
 * The constructor copies the entries into a private list. getGroupView reuses or inflates a
 * stats_group_row and writes four trimmed values from the entry at the requested position. A zero
 * child count keeps every group from expanding.
 */
package com.gallelia.gallelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Daily stats rows of SiteAndApps_Stats and SiteAndAppsAllReport: date, impressions, eCPM and
 * estimated revenue per group, without children.
 */
public class Stats_MyListAdapter_Showadunits extends BaseExpandableListAdapter
{

	private ArrayList<Stats_Continent_ad_units> continentList;
	private Context context;

	public Stats_MyListAdapter_Showadunits(Context context, ArrayList<Stats_Continent_ad_units> continentList) {
		this.context = context;
		this.continentList = new ArrayList<Stats_Continent_ad_units>();
		// Copying means the rows reflect only the list passed in; adding to the caller's list
		// afterwards has no effect here.
		this.continentList.addAll(continentList);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null because getChildrenCount reports zero, so no child position is ever valid.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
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
		Stats_Continent_ad_units continent = (Stats_Continent_ad_units) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled convertView skips inflation; every field is overwritten below, so nothing
			// from the previous entry remains.
			convertView = inflater.inflate(R.layout.stats_group_row, null);
		}

		TextView date = (TextView) convertView.findViewById(R.id.txtstatsdate);
		// trim() runs on each getter's result, so an entry with a null field throws here rather
		// than showing an empty cell.
		date.setText(continent.getDate().trim());

		TextView impressions = (TextView) convertView.findViewById(R.id.txtstatsimpressions);
		impressions.setText(continent.getImpressions().trim());

		TextView ecpm = (TextView) convertView.findViewById(R.id.txtstatsecpm);
		ecpm.setText(continent.getEcpm().trim());

		TextView estimatedrev = (TextView) convertView.findViewById(R.id.txtstatsestrev);
		estimatedrev.setText(continent.getEsimatedrev().trim());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, and the copied list never changes here, so they stay stable.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
