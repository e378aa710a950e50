/*
 * Adapts a list of transaction rows for an ExpandableListView. Each group is one
 * CampaignTransactionMainPOJO and its children come from that row's child list. The constructor
 * copies the given list into separate lists: transactionList is what the view shows, and
 * originalList is the unchanging source that filterData rebuilds from. getGroupView fills the row
 * layout with the date, id, debit, credit and balance. filterData replaces transactionList with
 * copies of the rows whose children match the query and then notifies the view to redraw.
 */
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

public class CampaignTransactionAdaptor extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<CampaignTransactionMainPOJO> transactionList;
	/**
	 * Never changed after construction, so every filter starts from the full set of rows.
	 */
	private ArrayList<CampaignTransactionMainPOJO> originalList;
    private ArrayList<CampaignTransactionMainPOJO> tempTransactionList;
    
    String tokvval;

    /**
     * Copies are made, so later changes to the caller's list do not reach the adapter.
     */
    public CampaignTransactionAdaptor(Context context, ArrayList<CampaignTransactionMainPOJO> transactionList) {
        this.context = context;
        this.transactionList = new ArrayList<CampaignTransactionMainPOJO>();
        this.transactionList.addAll(transactionList);
        this.tempTransactionList=new ArrayList<CampaignTransactionMainPOJO>();
        this.tempTransactionList.addAll(transactionList);
        this.originalList = new ArrayList<CampaignTransactionMainPOJO>();
        this.originalList.addAll(transactionList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for a position outside the current, possibly filtered,
        // list.
        ArrayList<CampaignTransactionSubPOJO> childList = transactionList.get(groupPosition).getChildList();
        return childList.get(childPosition);
    }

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
        ArrayList<CampaignTransactionSubPOJO> childList = transactionList.get(groupPosition).getChildList();
        return childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return transactionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return transactionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so after filterData the same id can refer to a different transaction.
        return groupPosition;
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	CampaignTransactionMainPOJO transaction = (CampaignTransactionMainPOJO) getGroup(groupPosition);
        // Reuses a recycled row view when the list offers one, inflating a new row only otherwise.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.campaign_transaction_text_row, null);
        }
        // Only NumberFormatException is caught. A null date, id, debit, credit or balance makes
        // trim() throw out of getView.
        try {
        	String datetext = transaction.getdateval().trim();
        	String showndate = "";
        	// parse reads a date in this pattern from the start of the text and ignores anything
        	// after it. A date-time value therefore shows only its date part, and text that does
        	// not start with such a date leaves the field empty.
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        	try {
        		Date dateval = formatter
        				.parse(datetext);
        		showndate = formatter.format(dateval);
        		System.out.println(showndate);
        	} catch (ParseException e) {
        		e.printStackTrace();
        	}
            
        	TextView txtdate = (TextView) convertView.findViewById(R.id.txtcamptransdate);
            txtdate.setText(showndate);
            
        	TextView txttransid = (TextView) convertView.findViewById(R.id.txtcamptransid);
            // Values are shown as stored; the fragment has already applied the amount display
            // rules.
            txttransid.setText(transaction.gettransid().trim());
            
        	TextView txtdebit = (TextView) convertView.findViewById(R.id.txtcamptransdebit);
            txtdebit.setText(transaction.getCampdebit().trim());
            
        	TextView txtcredit = (TextView) convertView.findViewById(R.id.txtcamptranscredit);
            txtcredit.setText(transaction.getCampcredit().trim());
            
        	TextView txtbalance = (TextView) convertView.findViewById(R.id.txtcamptransbalance);
            txtbalance.setText(transaction.getBalance().trim());
            System.out.println(showndate+","+transaction.getBalance().trim());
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
	public void filterData(String query) { 
		 
		// A null query throws here; the lower-cased query is compared against lower-cased child
		// fields.
		String charText = query.toLowerCase();

		Log.v("MyListAdapter", String.valueOf(transactionList.size()));
		transactionList.clear();

		// If there is no search value, then add all original list items to filter list
		if (charText.isEmpty()) {
			transactionList.addAll(originalList);
		} else {
			// Keeps a row only if at least one child's code or name contains the query, and the
			// copy carries only those matching children. Rows with an empty child list never
			// survive a non-empty query.
			for (CampaignTransactionMainPOJO transaction : originalList) {
				ArrayList<CampaignTransactionSubPOJO> childList = transaction.getChildList();
				ArrayList<CampaignTransactionSubPOJO> newList = new ArrayList<>();
				transaction.getdateval().contains(charText);
				for (CampaignTransactionSubPOJO entry : childList) { 
					if(entry.getCode().toLowerCase().contains(charText) || entry.getName().toLowerCase().contains(charText)) {
						newList.add(entry);
					}
				}
				if(newList.size()>0) {
					String transid = transaction.gettransid();
					String dateval = transaction.getdateval();
					String balance = transaction.getBalance();
					String debit = transaction.getCampdebit();
					String credit = transaction.getCampcredit();
					
					// A new row object is built so that the row in originalList keeps its full
					// child list.
					CampaignTransactionMainPOJO filteredTransaction = new CampaignTransactionMainPOJO(dateval, transid, debit, credit, balance, newList);
					transactionList.add(filteredTransaction);
				} 
			}
		}
		
		Log.v("MyListAdapter", String.valueOf(transactionList.size()));
		// Makes the list view call getGroupCount and getGroupView again against the new
		// transactionList.
		notifyDataSetChanged();
	} 

}
