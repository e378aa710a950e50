/*
 * Lists sites as expandable groups, each showing the trimmed name and a status whose colour
 * depends on its value, with a child row of two buttons. When tapped, each button reads the
 * session token, full name and email, stores them in the adapter's fields and starts an activity
 * for the tapped group's entry id. The ad units button opens List_site_unit; the stats button
 * opens SiteAndApps_Stats with showreport "1". The constructor copies the site list, so the groups
 * stay as given at construction.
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
 * Site list of GP_Fragment and FilterResultSiteandApp: site name and status per group, with an ad units
 * button and a stats button as the child row.
 */
public class MyListAdapter extends BaseExpandableListAdapter
{

	/**
	 * Set on every button tap, not at construction; they hold the values read by the latest tap.
	 */
	String tokvval;
	String fullname,email;

	private ArrayList<Continent> ContinentList;
	private Context context;

	public MyListAdapter(Context context, ArrayList<Continent> ContinentList) {
		this.context = context;
		this.ContinentList = new ArrayList<Continent>();
		this.ContinentList.addAll(ContinentList);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Country> countryList = ContinentList.get(groupPosition).getCountryList();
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
			convertView = inflater.inflate(R.layout.child_row, null);
		}
		Button btnadunit = (Button)convertView.findViewById(R.id.imgbtnadunit);
		// A new listener is set on every getChildView call, so through the captured final
		// groupPosition a recycled row's buttons always act for the group it now shows.
		btnadunit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				GP_Fragment g=new GP_Fragment();
				// If any of the three reads throws, the trace is printed and the intent is still
				// sent with whatever the fields held before, null on the first tap.
				try
				{
					tokvval = g.getTokenvalue();
					fullname=GP_Fragment.getFullnamevalshow();
					email=GP_Fragment.getEmailvalueshow();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				String entry_id= ContinentList.get(groupPosition).getEntryId();

				Intent i=new Intent(context,List_site_unit.class);
				i.putExtra("tokenid",tokvval);
				i.putExtra("entry_id",entry_id);
				i.putExtra("email",email);
				i.putExtra("fullname",fullname);
				// Needed because startActivity may be called from a context that is not an
				// Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(i);
			}
		});
		Button btnstats = (Button)convertView.findViewById(R.id.imgbtnstat);
		btnstats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				GP_Fragment g=new GP_Fragment();
				try
				{
					tokvval = g.getTokenvalue();
					fullname=GP_Fragment.getFullnamevalshow();
					email=GP_Fragment.getEmailvalueshow();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				String entry_id= ContinentList.get(groupPosition).getEntryId();

				Intent i=new Intent(context,SiteAndApps_Stats.class);
				// Marks launches from this site list; MyListAdapter_Showadunits opens the same
				// screen with "2".
				i.putExtra("showreport","1");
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
		ArrayList<Country> countryList = ContinentList.get(groupPosition).getCountryList();
		// A group's child count is the size of its country list, so a site built with an empty
		// list cannot expand.
		return countryList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ContinentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return ContinentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		Continent Continent1 = (Continent) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_row, null);
		}

		TextView heading = (TextView) convertView.findViewById(R.id.heading);
		heading.setText(Continent1.getName().trim());

		TextView status = (TextView) convertView.findViewById(R.id.txtstatus);

		// Five exact matches after trimming; the values are distinct, so at most one branch runs.
		// Any other status sets neither text nor colour, so the view keeps whatever a recycled row
		// showed or the layout's default.
		if(Continent1.getStatus().trim().equals("Approved"))
		{
			status.setTextColor(Color.parseColor("#467800"));
			status.setText(Continent1.getStatus().trim());
		}
		if(Continent1.getStatus().trim().equals("Rejected"))
		{
			status.setTextColor(Color.parseColor("#FE0002"));
			status.setText(Continent1.getStatus().trim());
		}
		if(Continent1.getStatus().trim().equals("Under Review"))
		{
			status.setText("Under Review");
			status.setTextColor(Color.parseColor("#539FFD"));
		}
		if(Continent1.getStatus().trim().equals("Suspended"))
		{
			status.setTextColor(Color.parseColor("#6c60f0"));
			status.setText(Continent1.getStatus().trim());
		}
		if(Continent1.getStatus().trim().equals("Hold"))
		{
			status.setTextColor(Color.parseColor("#FF7E00"));
			status.setText(Continent1.getStatus().trim());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are positions in the copied list, which nothing here changes after
		// construction.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
