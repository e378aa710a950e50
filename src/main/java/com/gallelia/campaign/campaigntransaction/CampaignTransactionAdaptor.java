package com.gallelia.campaign.campaigntransaction;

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

/**
 * Expandable adapter whose groups are transactions and whose children are the
 * CampaignTransactionSubPOJO entries of each transaction.
 */
public class CampaignTransactionAdaptor extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<CampaignTransactionMainPOJO> continentList;
	private ArrayList<CampaignTransactionMainPOJO> originalList;
    private ArrayList<CampaignTransactionMainPOJO> tempcontinentList;
    
    String tokvval;

    /**
     * Takes copies, so later changes to the caller's list do not reach the adapter. originalList
     * is the unfiltered source for filterData.
     */
    public CampaignTransactionAdaptor(Context context, ArrayList<CampaignTransactionMainPOJO> continentList) {
        this.context = context;
        this.continentList = new ArrayList<CampaignTransactionMainPOJO>();
        this.continentList.addAll(continentList);
        this.tempcontinentList=new ArrayList<CampaignTransactionMainPOJO>();
        this.tempcontinentList.addAll(continentList);
        this.originalList = new ArrayList<CampaignTransactionMainPOJO>();
        this.originalList.addAll(continentList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<CampaignTransactionSubPOJO> countryList = continentList.get(groupPosition).getCountryList();
        return countryList.get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever filterData rebuilds the list.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	CampaignTransactionSubPOJO child = (CampaignTransactionSubPOJO) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.creative_child_row_adunits, null);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<CampaignTransactionSubPOJO> countryList = continentList.get(groupPosition).getCountryList();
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

    @SuppressLint("SimpleDateFormat")
	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	CampaignTransactionMainPOJO continent = (CampaignTransactionMainPOJO) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.campaign_transaction_text_row, null);
        }
        // Only NumberFormatException is caught. A null date, id, debit, credit or budget makes
        // trim() throw out of getView.
        try {
        	String dateformate = continent.getdateval().trim();
        	String cals = "";
        	// Parsing reads the leading yyyy-MM-dd and ignores any trailing time. The default
        	// lenient mode rolls month 13 into the next year. If parsing fails, the date cell is
        	// left empty.
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        	try {
        		Date dateval = formatter
        				.parse(dateformate);
        		cals = formatter.format(dateval);
        		System.out.println(cals);
        	} catch (ParseException e) {
        		e.printStackTrace();
        	}
            
        	TextView campdaterep = (TextView) convertView.findViewById(R.id.txtcamptransdate);
            campdaterep.setText(cals);
            
        	TextView campimprerep = (TextView) convertView.findViewById(R.id.txtcamptransid);
            campimprerep.setText(continent.gettransid().trim());
            
        	TextView txtclicksrep = (TextView) convertView.findViewById(R.id.txtcamptransdebit);
            txtclicksrep.setText(continent.getCampdebit().trim());
            
        	TextView cpmvals = (TextView) convertView.findViewById(R.id.txtcamptranscredit);
            cpmvals.setText(continent.getCampcredit().trim().trim());
            
        	TextView ctrvals = (TextView) convertView.findViewById(R.id.txtcamptransbalance);
            ctrvals.setText(continent.getCamptotalbudget().trim());
            System.out.println(cals+","+continent.getCamptotalbudget().trim());
        } catch (NumberFormatException e) {
        	e.printStackTrace();
        }
        return convertView;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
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
	/**
	 * An empty query restores every group. Otherwise a group is kept only if a child's code or
	 * name contains the query. Kept groups are rebuilt holding only the matching children.
	 * originalList itself is never changed.
	 */
	public void filterData(String query) { 
		 
		// query must not be null. Lower-casing uses the default locale and is applied to child
		// text as well, so matching ignores case.
		String charText = query.toLowerCase();

		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		continentList.clear();

		// If there is no search value, then add all original list items to filter list
		if (charText.isEmpty()) {
			continentList.addAll(originalList);
		} else {
			for (CampaignTransactionMainPOJO continent : originalList) {
				ArrayList<CampaignTransactionSubPOJO> countryList = continent.getCountryList();
				ArrayList<CampaignTransactionSubPOJO> newList = new ArrayList<>();
				continent.getdateval().contains(charText);
				for (CampaignTransactionSubPOJO country : countryList) { 
					if(country.getCode().toLowerCase().contains(charText) || country.getName().toLowerCase().contains(charText)) {
						newList.add(country);
					}
				}
				if(newList.size()>0) {
					String transid = continent.gettransid();
					String dateval = continent.getdateval();
					String camptotalbudget = continent.getCamptotalbudget();
					String debit = continent.getCampdebit();
					String credit = continent.getCampcredit();
					
					CampaignTransactionMainPOJO nContinent = new CampaignTransactionMainPOJO(dateval, transid, debit, credit, camptotalbudget, newList);
					continentList.add(nContinent);
				} 
			}
		}
		
		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		notifyDataSetChanged();
	} 

}
