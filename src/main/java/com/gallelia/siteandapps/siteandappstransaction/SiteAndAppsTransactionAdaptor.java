/*
 * Expandable-list adapter that shows one group row per SiteAndAppsTransactionMainPOJO and one
 * child row per entry in its countryList. The constructor copies the given list into separate
 * lists, so later changes to the caller's list do not reach the adapter. continentList is what the
 * list displays, and filterData rebuilds it from originalList. getGroupView fills five text views
 * from a group's getters, and filterData calls notifyDataSetChanged so the view redraws.
 */
package com.gallelia.siteandapps.siteandappstransaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallelia.gallelia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SiteAndAppsTransactionAdaptor extends BaseExpandableListAdapter {

	private ArrayList<SiteAndAppsTransactionMainPOJO> tempcontinentList;

	private ArrayList<SiteAndAppsTransactionMainPOJO> originalList;

	private Context context;

	/**
	 * The list the view actually shows; filterData replaces its contents.
	 */
	private ArrayList<SiteAndAppsTransactionMainPOJO> continentList;

	String tokvval;

	public SiteAndAppsTransactionAdaptor(Context context,
			ArrayList<SiteAndAppsTransactionMainPOJO> continentList) {

		this.context = context;

		this.continentList = new ArrayList<SiteAndAppsTransactionMainPOJO>();

		this.continentList.addAll(continentList);

		this.tempcontinentList =

		new ArrayList<SiteAndAppsTransactionMainPOJO>();

		this.tempcontinentList.addAll(continentList);

		this.originalList = new ArrayList<SiteAndAppsTransactionMainPOJO>();

		this.originalList.addAll(continentList);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Both positions index lists directly, so an out-of-range position throws
		// IndexOutOfBoundsException.
		ArrayList<SiteAndAppsTransactionSubPOJO> countryList = continentList

		.get(groupPosition).getCountryList();

		return countryList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they change whenever filterData reorders or drops groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final SiteAndAppsTransactionSubPOJO child =

		(SiteAndAppsTransactionSubPOJO) getChild(

		groupPosition, childPosition);

		// A recycled row is reused as is; a row is inflated only when none is passed in.
		if (convertView == null) {
			LayoutInflater inflater =

			(LayoutInflater) context

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView =

			inflater.inflate(

			R.layout.creative_child_row_adunits,

			null);

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		ArrayList<SiteAndAppsTransactionSubPOJO> countryList = continentList

		.get(groupPosition).getCountryList();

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

	/**
	 * Binds a group row by reusing or inflating the layout and then copying the group's strings
	 * into its text views.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		SiteAndAppsTransactionMainPOJO continent =

		(SiteAndAppsTransactionMainPOJO) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater =

			(LayoutInflater) context

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView =

			inflater.inflate(

			R.layout.siteandapps_transaction_text_row,

			null);

		}

		try {
			// Both formatters share one pattern; the parsed date is only printed, and the text
			// view gets the raw string, so an unparseable date is still shown.
			SimpleDateFormat formatter =

			new SimpleDateFormat("yyyy-MM-dd");

			String dateformate =

			continent.getdateval().trim();

			SimpleDateFormat formatter2 =

			new SimpleDateFormat("yyyy-MM-dd");

			try {
				Date dateval =

				formatter

				.parse(dateformate);

				String cals =

				formatter2

				.format(dateval);

				System.out.println(cals);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			TextView txtdate =

			(TextView) convertView

			.findViewById(R.id.txtsiteandappstransdate);

			txtdate.setText(dateformate);

			TextView txttransid =

			(TextView) convertView

			.findViewById(R.id.txtsiteandappstransid);

			// Each trim() needs a non-null field; a NullPointerException here is not caught,
			// because only NumberFormatException is handled.
			txttransid.setText(continent

			.gettransid().trim());

			TextView txtdebit =

			(TextView) convertView

			.findViewById(R.id.txtsiteandappstransdebit);

			txtdebit.setText(continent

			.getCampdebit().trim());

			TextView txtcredit =

			(TextView) convertView

			.findViewById(R.id.txtsiteandappstranscredit);

			txtcredit.setText(continent.getCampcredit().trim());

			TextView txtbalance =

			(TextView) convertView

			.findViewById(R.id.txtsiteandappstransbalance);

			txtbalance.setText(continent.getCamptotalbudget().trim());

		}

		catch (NumberFormatException e) {

			e.printStackTrace();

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

	// filter data in the expandable list

	public void filterData(String query) {

		// Codes and names are lowercased too, so those matches ignore case; the date is compared
		// as stored.
		query = query.toLowerCase();

		Log.v("MyListAdapter",

		String.valueOf(continentList.size()));

		// Rebuilt from originalList every time, so successive queries do not narrow one another.
		continentList.clear();

		if (query.isEmpty()) {

			// An empty query restores every group in its original order.
			continentList.addAll(originalList);

		} else {

			for (SiteAndAppsTransactionMainPOJO continent : originalList) {

				ArrayList<SiteAndAppsTransactionSubPOJO> countryList =

				continent.getCountryList();

				ArrayList<SiteAndAppsTransactionSubPOJO> newList =

				new ArrayList<SiteAndAppsTransactionSubPOJO>();

				// In both branches a group is kept only when at least one child's code or name
				// contains the query; groups with empty child lists therefore vanish for any
				// non-empty query.
				if (continent.getdateval().contains(query)) {

					for (SiteAndAppsTransactionSubPOJO country : countryList) {
						if (country.getCode().toLowerCase().contains(query)
								|| country.getName().toLowerCase()
										.contains(query)) {
							newList.add(country);
						}
					}

					if (newList.size() > 0) {

						// The copy passes the same fields in the same positions and narrows only
						// the children; groups in originalList stay untouched.
						SiteAndAppsTransactionMainPOJO nContinent = new SiteAndAppsTransactionMainPOJO(
								continent.getdateval(), continent.gettransid(),
								continent.getCampdebit(),
								continent.getCampcredit(),
								continent.getCamptotalbudget(), newList);

						continentList.add(nContinent);

					}

				}

				else {
					for (SiteAndAppsTransactionSubPOJO country : countryList) {
						if (country.getCode().toLowerCase().contains(query)
								|| country.getName().toLowerCase()
										.contains(query)) {
							newList.add(country);
						}
					}

					if (newList.size() > 0) {

						SiteAndAppsTransactionMainPOJO nContinent = new SiteAndAppsTransactionMainPOJO(
								continent.getdateval(), continent.gettransid(),
								continent.getCampdebit(),
								continent.getCampcredit(),
								continent.getCamptotalbudget(), newList);

						continentList.add(nContinent);

					}
				}

			}
		}

		Log.v("MyListAdapter",

		String.valueOf(continentList.size()));

		notifyDataSetChanged();
	}

}
