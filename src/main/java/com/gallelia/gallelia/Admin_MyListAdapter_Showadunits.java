/*
 * Shows one row per admin daily stats entry in an expandable list that never has children. The
 * constructor copies the entries into a private list, so adding to or removing from the caller's
 * list later changes nothing here. The list view asks for the count and for each group view, and
 * getGroupView fills five text fields of an admin_stats_group_row with trimmed values from the
 * entry at that position.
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
 * Daily rows of AdminSiteAndAppsReport and AdminResFiltSiteAndAppRep: date, requests, audit
 * impressions, client revenue and advertiser revenue per group, without children.
 */
public class Admin_MyListAdapter_Showadunits extends BaseExpandableListAdapter
{

	private ArrayList<Admin_Stats_Continent_ad_units> continentList;
	private Context context;

	public Admin_MyListAdapter_Showadunits(Context context, ArrayList<Admin_Stats_Continent_ad_units> continentList) {
		this.context = context;
		// A new list is filled instead of keeping the argument, so the adapter's rows are fixed at
		// construction.
		this.continentList = new ArrayList<Admin_Stats_Continent_ad_units>();
		this.continentList.addAll(continentList);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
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
		// Zero children means no group can expand, so the null from getChild and the untouched
		// convertView from getChildView have no row to serve.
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
		Admin_Stats_Continent_ad_units continent = (Admin_Stats_Continent_ad_units) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the row takes no layout params from the list; a
			// recycled convertView skips this step and only has its text replaced.
			convertView = inflater.inflate(R.layout.admin_stats_group_row, null);
		}

		TextView date = (TextView) convertView.findViewById(R.id.txtadmstatsdate);
		date.setText(continent.getDate().trim());

		TextView requests = (TextView) convertView.findViewById(R.id.txtadmstatsrequests);
		requests.setText(continent.getRequests().trim());

		TextView auditimpression = (TextView) convertView.findViewById(R.id.txtadmstatsauditimp);
		auditimpression.setText(continent.getAuditimpressions().trim());

		TextView clientrev = (TextView) convertView.findViewById(R.id.txtadmstatsclientrev);
		clientrev.setText(continent.getClientrev().trim());

		TextView advertrev = (TextView) convertView.findViewById(R.id.txtadmstatsadvertrev);
		advertrev.setText(continent.getAdvertrev().trim());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, which stay valid because nothing in this class changes
		// the copied list after construction.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
