/*
 * Adapts creative rows to an ExpandableListView. Each group view shows the name, type, size and a
 * coloured status. Each child view holds an approval button that opens ShowStatusAM for that
 * creative. The constructor copies the incoming list and reads the group id and token that
 * CreativeData keeps static. filterData rebuilds the displayed list from the original copy and
 * then calls notifyDataSetChanged.
 */
package com.gallelia.gallelia.creative;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallelia.gallelia.R;
import com.gallelia.gallelia.ShowStatusAM;

import java.util.ArrayList;

public class CreatvieListAdapter extends BaseExpandableListAdapter{
    private Context context;
    /**
     * The rows actually displayed; filterData clears and refills this list, while originalList
     * keeps the constructor's rows as the source for every filter.
     */
    private ArrayList<CreativeContinentPOJO> continentList;
    private ArrayList<CreativeContinentPOJO> originalList;
    private ArrayList<CreativeContinentPOJO> tempcontinentList;
    public static String PREFS_NAME = "mypre";
    public static  String PREF_GROUPID = "groupid";
    String groupid;

    public CreatvieListAdapter(Context context, ArrayList<CreativeContinentPOJO> continentList) {
        this.context = context;
        this.continentList = new ArrayList<CreativeContinentPOJO>();
        // The copies are shallow: the rows and their child lists are shared with the caller, but
        // filtering here never changes the caller's list itself.
        this.continentList.addAll(continentList);

        this.tempcontinentList = new ArrayList<CreativeContinentPOJO>();
        this.tempcontinentList.addAll(continentList);

        this.originalList = new ArrayList<CreativeContinentPOJO>();
        this.originalList.addAll(continentList);

        // CreativeData keeps its group id and token in static fields. Without a group id, the value
        // comes from the shared preferences, defaulting to "".
        CreativeData crdata = new CreativeData();
        groupid = crdata.getGroupid();
        tokvval = CreativeData.tokenvalue;

        if (groupid == null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            groupid = pref.getString(PREF_GROUPID, "");
        }
    }


    /**
     * The token handed to ShowStatusAM when the approval button is tapped.
     */
    String tokvval;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from the row's own child list, which getChildrenCount also reads, so
        // requested positions stay within it.
        ArrayList<CreativeCountryPOJO> countryList = continentList.get(groupPosition).getCountryList();
        return countryList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The click listener captures the group position; the row is looked up in continentList
        // when the tap happens, not when the view is built.
        int position =groupPosition;

        // The child layout is used only for group ids "1" and "9", the same ids for which
        // loadSomeData adds a child.
        if (groupid.equals("1") || groupid.equals("9")) {

            CreativeCountryPOJO child = (CreativeCountryPOJO) getChild(groupPosition, childPosition);

            // A recycled view is reused as it is; setting a new listener replaces the old one, so
            // taps always use the current group position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.creative_child_row_adunits, null);
            }

            Button imgbtncreativeapproval = (Button) convertView.findViewById(R.id.imgbtncreativeapproval);
            imgbtncreativeapproval.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The creative's own id, which the status call takes as Ids.
                        String entry_id = continentList.get(position).getCreativeId();
                        System.out.println("campaign id : " + entry_id);

                        Intent intentpop = new Intent(context, ShowStatusAM.class);
                        intentpop.putExtra("campaignid", entry_id);
                        intentpop.putExtra("tokenid", tokvval);
                        // The context is the application context from CreativeData, and starting
                        // an activity outside an activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intentpop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intentpop);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        // For other group ids the view is returned unchanged; rows in those groups have no
        // children.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<CreativeCountryPOJO> countryList = continentList.get(groupPosition).getCountryList();
        return countryList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return continentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // After filterData, this counts only the rows that passed the filter.
        return continentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
        CreativeContinentPOJO continent = (CreativeContinentPOJO) getGroup(groupPosition);

        // Rows are recycled, so each text field is set on every call to overwrite the previous
        // row's values.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.creative_group_row_list, null);
        }

        // optString gives "" for absent keys, so trim() never sees null for rows built in
        // loadSomeData.
        System.out.println("entriid "+ continent.getTypeName().trim());
        TextView creativename = (TextView) convertView.findViewById(R.id.grpcreativename);
        creativename.setText(continent.getCreativeName().trim());

        System.out.println("name " +continent.getStatusLabel().trim());
        TextView creativetype = (TextView) convertView.findViewById(R.id.grpcreativetype);
        creativetype.setText(continent.getTypeName().trim());


        System.out.println("creativecount "+continent.getCreativeName().trim());
        TextView creativesize = (TextView) convertView.findViewById(R.id.grpcreativesize);
        creativesize.setText(continent.getSizeName().trim());

        System.out.println("status "+continent.getSizeName().trim());
        TextView status = (TextView) convertView.findViewById(R.id.grpcreativestatus);
        continent.getSizeName().trim();
        System.out.println("any "+continent.getCountryList());

        // Status text and colour follow the label in getStatusLabel(). Both "Under Review" spellings
        // share one colour.
        if (continent.getStatusLabel().trim().equals("Approved") ) {
            status.setText("Approved");
            status.setTextColor(Color.parseColor("#467800"));
        }
        if (continent.getStatusLabel().trim().equals("Rejected") ) {
            status.setText("Rejected");
            status.setTextColor(Color.parseColor("#FE0002"));//red
        }
        if (continent.getStatusLabel().trim().equals("Under Review") || continent.getStatusLabel().trim().equals("Under review")) {
            status.setText("Under Review");
            status.setTextColor(Color.parseColor("#539FFD"));//blue
        }
        if (continent.getStatusLabel().trim().equals("Suspended") ) {
            status.setText("Suspended");
            status.setTextColor(Color.parseColor("#dfdf3d"));//yellow
        }
        if (continent.getStatusLabel().trim().equals("Hold") ) {
            status.setText("Hold");
            status.setTextColor(Color.parseColor("#FF7E00"));//orange
        }
        if (continent.getStatusLabel().trim().equals("InActive")) {
            status.setText("InActive");
            status.setTextColor(Color.parseColor("#191919"));//black
        }
        if (continent.getStatusLabel().trim().equals("pending")) {
            status.setText("Pending");
            status.setTextColor(Color.parseColor("#539FFD"));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, as returned by getGroupId and getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void filterData(String query) {

        // The query is lower-cased once here, and each child's code and name are lower-cased per
        // comparison, so matching ignores case.
        query = query.toLowerCase();
        Log.v("MyListAdapter", String.valueOf(continentList.size()));
        // originalList is never changed, so each call filters the full set rather than the
        // previous result.
        continentList.clear();


        // An empty query restores every original row, including rows without children.
        if (query.isEmpty()) {
            continentList.addAll(originalList);
        } else {

            // A row is kept only if at least one child's code or name contains the query, and then
            // only with those matching children. For example, query "ad" keeps a row whose child
            // code contains "ad" and drops rows with no children.
            for (CreativeContinentPOJO model : originalList) {
                ArrayList<CreativeCountryPOJO> countryList = model.getCountryList();


                ArrayList<CreativeCountryPOJO> newList = new ArrayList<CreativeCountryPOJO>();
                model.getStatusLabel().contains(query);
                for (CreativeCountryPOJO country : countryList) {
                    if (country.getCode().toLowerCase().contains(query) || country.getName().toLowerCase().contains(query)) {
                        newList.add(country);
                    }
                }
                if (newList.size() > 0) {
                    CreativeContinentPOJO nContinent = new CreativeContinentPOJO(model.getTypeName(),model.getStatusLabel(),model.getSizeName(), model.getCreativeName(),newList);
                    continentList.add(nContinent);
                }


            }

        }

        Log.v("MyListAdapter", String.valueOf(continentList.size()));
        // Makes the list ask again for counts and views of the new rows.
        notifyDataSetChanged();
    }

    /**
     * Returns true without acting. No listener interface is implemented, so this runs only when
     * called directly.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        return true;
    }

}
