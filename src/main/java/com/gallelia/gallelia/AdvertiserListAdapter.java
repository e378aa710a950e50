/*
 * Backs an expandable advertiser list. Each group row shows an advertiser's name, country,
 * campaign count and a status coloured by its value, and each child row shows one name from that
 * advertiser's country list in the platform's single-line item layout. The constructor copies the
 * advertiser entries into a private list. getChild and getChildrenCount both read the group's
 * country list into the shared countryList field, so that field holds the list of whichever group
 * was asked for last.
 */
package com.gallelia.gallelia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Expandable list of advertisers: one group row per advertiser, children from its country list.
 */
public class AdvertiserListAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private ArrayList<AdvertiserContinentPOJO> continentList;
	/**
	 * Scratch field overwritten on every getChild and getChildrenCount call; nothing reads it
	 * between calls, so its value only matters within one method.
	 */
	ArrayList<AdvertiserCountryPOJO> countryList;

	public AdvertiserListAdapter(Context context, ArrayList<AdvertiserContinentPOJO> continentList)
	{
		this.context = context;
		this.continentList = new ArrayList<AdvertiserContinentPOJO>();
		this.continentList.addAll(continentList);
	}

	/*************  CHILD REQUIREMENT  **************/

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		countryList = continentList.get(groupPosition).getCountryList();
		return countryList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		AdvertiserCountryPOJO child = (AdvertiserCountryPOJO) getChild(groupPosition, childPosition);

		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}

		TextView childname = (TextView) convertView.findViewById(android.R.id.text1);
		childname.setText(child.getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		countryList = continentList.get(groupPosition).getCountryList();
		// An advertiser whose country list is null counts as having no children instead of
		// throwing.
		if (countryList == null) {
			return 0;
		}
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
		AdvertiserContinentPOJO continent = (AdvertiserContinentPOJO) getGroup(groupPosition);

		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.advertiser_group_row, null);
		}

		TextView advname = (TextView) convertView.findViewById(R.id.txtadvertisername);
		advname.setText(continent.getAdvertiserName());

		TextView advcountry = (TextView) convertView.findViewById(R.id.txtadvertisercountry);
		advcountry.setText(continent.getAdvertiserCountry());

		TextView advcount = (TextView) convertView.findViewById(R.id.txtadvertisercampcount);
		advcount.setText(continent.getAdvertiserCount());

		TextView status = (TextView) convertView.findViewById(R.id.txtadvertiserstatus);
		String statusvalue = continent.getAdvertiserStatus();
		status.setText(statusvalue);
		// Exact, case-sensitive matches. "Active" gets green and "InActive" a near-black. Any
		// other value, including "inactive" or null, gets the default dark grey, which also
		// overwrites a colour left on a recycled row.
		if ("Active".equals(statusvalue)) {
			status.setTextColor(Color.parseColor("#467800"));
		} else if ("InActive".equals(statusvalue)) {
			status.setTextColor(Color.parseColor("#191919"));
		} else {
			status.setTextColor(Color.parseColor("#222222"));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		// False tells the list view that the ids, here plain positions, can't be used to keep
		// track of rows across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
