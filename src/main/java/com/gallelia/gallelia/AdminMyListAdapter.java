/*
 * Backs an expandable list of admin entries: each AdminContinent group row shows a name, a client
 * name and a colour-coded status, and each Country child row carries two buttons that open
 * List_site_unit or SiteAndApps_Stats for the group's entry id. The constructor copies the
 * incoming entries into separate lists. AdminContinentList is what every get method reads, while
 * originalList stays fixed and is the source filterData rebuilds AdminContinentList from before it
 * calls notifyDataSetChanged. The click handlers store the token, full name and email they look up
 * in adapter fields shared by all rows, then put them into the started activity's extras.
 */
package com.gallelia.gallelia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminMyListAdapter extends BaseExpandableListAdapter
{

    /**
     * Overwritten on each button click and read right after to fill the Intent extras; these
     * fields are shared by every row.
     */
    String tokvval;
    String  fullname,email;

    private ArrayList<AdminContinent> tempAdminContinentList;
    /**
     * Entries currently shown; filterData clears and refills it, so all position-based getters
     * reflect the latest filter.
     */
    private ArrayList<AdminContinent> AdminContinentList;
    /**
     * Snapshot taken at construction that filterData only reads, so an empty query can restore the
     * full set.
     */
    private ArrayList<AdminContinent> originalList;
    private Context context;

    public AdminMyListAdapter(Context context, ArrayList<AdminContinent> AdminContinentList) {
        this.context = context;
        // Copying keeps later clear() calls from emptying the caller's list; the AdminContinent
        // objects themselves are shared, not duplicated.
        this.AdminContinentList = new ArrayList<AdminContinent>();
        this.AdminContinentList.addAll(AdminContinentList);
        this.tempAdminContinentList = new ArrayList<AdminContinent>();
        this.tempAdminContinentList.addAll(AdminContinentList);
        this.originalList = new ArrayList<AdminContinent>();
        this.originalList.addAll(AdminContinentList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions index the filtered list, so after filterData the same position may name a
        // different Country.
        ArrayList<Country> countryList = AdminContinentList.get(groupPosition).getCountryList();
        return countryList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        final Country Country = (Country) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row keeps its old buttons, but both listeners are replaced below, so
            // clicks always use this call's groupPosition.
            convertView = inflater.inflate(R.layout.child_row, null);
        }
        Button btnadunit = (Button)convertView.findViewById(R.id.imgbtnadunit);
        btnadunit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // The token comes from Admin_SiteAndAppsMgmt, which every admin list passes
                // through, and from GP_Fragment only when that is null. If an exception is thrown,
                // the shared fields keep whatever was set before it, possibly from an earlier click.
                Admin_SiteAndAppsMgmt admt = new Admin_SiteAndAppsMgmt();
                try
                {
                    tokvval = admt.getTokenvalue();
                    fullname=Admin_SiteAndAppsMgmt.getFullnamevalshow();
                    email=Admin_SiteAndAppsMgmt.getEmailvalueshow();
                    System.out.println("tokenvalue" + tokvval);
                    if (tokvval == null) {
                        GP_Fragment g=new GP_Fragment();
                        tokvval = g.getTokenvalue();
                        fullname=GP_Fragment.getFullnamevalshow();
                        email=GP_Fragment.getEmailvalueshow();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
               // The entry id comes from the group, so every child of one group opens the same
               // entry; childPosition is not used here.
               String entry_id= AdminContinentList.get(groupPosition).getEntryId();

                Intent i=new Intent(context,List_site_unit.class);
                i.putExtra("tokenid",tokvval);
                i.putExtra("entry_id",entry_id);
                i.putExtra("email",email);
                i.putExtra("fullname",fullname);
                // The flag lets the start succeed even when the view's context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(i);
            }
        });
        Button btnstats = (Button)convertView.findViewById(R.id.imgbtnstat);
        btnstats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Same token lookup as the unit button: Admin_SiteAndAppsMgmt is tried first and
                // GP_Fragment only when its token is null.
                Admin_SiteAndAppsMgmt admt = new Admin_SiteAndAppsMgmt();
                try
                {
                    tokvval = admt.getTokenvalue();
                    fullname=Admin_SiteAndAppsMgmt.getFullnamevalshow();
                    email=Admin_SiteAndAppsMgmt.getEmailvalueshow();
                    System.out.println("tokenvalue" + tokvval);
                    if (tokvval == null) {
                        GP_Fragment g=new GP_Fragment();
                        tokvval = g.getTokenvalue();
                        fullname=GP_Fragment.getFullnamevalshow();
                        email=GP_Fragment.getEmailvalueshow();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
              String entry_id= AdminContinentList.get(groupPosition).getEntryId();

                Intent i=new Intent(context,SiteAndApps_Stats.class);
                // showreport set to "1" is the only extra this intent adds beyond those of the
                // unit button.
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
        ArrayList<Country> countryList = AdminContinentList.get(groupPosition).getCountryList();
        // Counts the children of the filtered group, which after filterData holds only matching
        // countries.
        return countryList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return AdminContinentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return AdminContinentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a group's id changes when filterData removes groups ahead of it.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        AdminContinent AdminContinent1 = (AdminContinent) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params from the XML root are not applied.
            convertView = inflater.inflate(R.layout.admin_group_row, null);
        }

        TextView heading = (TextView) convertView.findViewById(R.id.heading);
        heading.setText(AdminContinent1.getName().trim());

        TextView txtclientname = (TextView) convertView.findViewById(R.id.txtadminclintname);
        txtclientname.setText(AdminContinent1.getClientname().trim());


        TextView status = (TextView) convertView.findViewById(R.id.txtstatus);

       // Each of the five known statuses sets its own colour. A status matching none of them
       // leaves text and colour as the inflated or recycled view had them, which may be another
       // group's label. Comparison is exact after trim, so "approved" does not match.
       if(AdminContinent1.getStatus().trim().equals("Approved"))
        {
            status.setTextColor(Color.parseColor("#467800"));
            status.setText(AdminContinent1.getStatus().trim());

       }
        if(AdminContinent1.getStatus().trim().equals("Rejected"))
        {
            status.setTextColor(Color.parseColor("#FE0002"));
            status.setText(AdminContinent1.getStatus().trim());

        }
        if(AdminContinent1.getStatus().trim().equals("Under Review"))
        {

            status.setText("Under Review");
            status.setTextColor(Color.parseColor("#539FFD"));

        }
        if(AdminContinent1.getStatus().trim().equals("Suspended"))
        {
            status.setTextColor(Color.parseColor("#6c60f0"));

            status.setText(AdminContinent1.getStatus().trim());
        }
        if(AdminContinent1.getStatus().trim().equals("Hold"))
        {
            status.setTextColor(Color.parseColor("#FF7E00"));

            status.setText(AdminContinent1.getStatus().trim());
        }
        return convertView;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns true for any child, reporting the click as handled.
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

    //Filter Class
    public void filterData(String query) {
        // Only the query is lowercased here; child codes and names are lowercased at each
        // comparison below.
        query = query.toLowerCase();
        Log.v("MyListAdapter", String.valueOf(AdminContinentList.size()));
        AdminContinentList.clear();
        // An empty query restores every original group with its full child list.
        if(query.isEmpty()){
            AdminContinentList.addAll(originalList);
        }
        else {
            for(AdminContinent AdminContinent1 : originalList){
                ArrayList<Country> countryList = AdminContinent1.getCountryList();
                ArrayList<Country> newList = new ArrayList<Country>();
                // group name matches the query
                if(AdminContinent1.getName().contains(query)){
                    for(Country country : countryList){
                        if(country.getCode().toLowerCase().contains(query)||country.getName().toLowerCase().contains(query)){
                            newList.add(country);
                        }
                    }
                }else{
                    for(Country country : countryList){
                        if(country.getCode().toLowerCase().contains(query)||country.getName().toLowerCase().contains(query)){
                            newList.add(country);
                        }
                    }
                }

                // Groups with no matching children are dropped. Example: query "IN" becomes "in";
                // a group with children IND/India and FRA/France is re-added as a new
                // AdminContinent holding only IND, keeping name, status, entry id and client name.
                if(newList.size() > 0){
                    AdminContinent nAdminContinent = new AdminContinent(AdminContinent1.getName(),
                            AdminContinent1.getStatus(), AdminContinent1.getEntryId(),
                            AdminContinent1.getClientname(), newList);
                    AdminContinentList.add(nAdminContinent);
                }
            }
        }
        Log.v("MyListAdapter", String.valueOf(AdminContinentList.size()));
        // Tells the list view to re-read counts and rows from the refilled list.
        notifyDataSetChanged();

    }
}
