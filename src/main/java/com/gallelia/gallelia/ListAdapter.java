/*
 * Builds the side menu, choosing a label array and a matching icon array from a subgroup id and a
 * group id. The constructor takes the ids from its parameters, or from the stored sign-in if the
 * check throws, and picks the labels. getView repeats the same branch order so each label gets the
 * icon at the same index. For subgroup 1 or 2, it also paints the last row grey with white text.
 */
package com.gallelia.gallelia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ListAdapter extends BaseAdapter {

	/**
	 * Chosen once in the constructor; its length is the row count reported by getCount.
	 */
	String[] vertozmenu;

	
	
	
    /**
     * Each icon array is read by row position in step with its label array. These hold 8, 6, 6, 6
     * and 7 entries, so the matching label array must be no longer, or getView goes out of bounds.
     */
    int images[] = {   R.drawable.dashboard,
    				   R.drawable.campaign_management, 
    				   R.drawable.campaign_report,
                       R.drawable.campaign_transaction,
                       R.drawable.sitesn_and_apps_management,
                       R.drawable.sites_and_apps_report,
                       R.drawable.sites_and_apps_transaction,
                       R.drawable.menulogout
                   };
    int imagespublisher[]={ R.drawable.dashboard,
    						R.drawable.sitesn_and_apps_management,
		                    R.drawable.sites_and_apps_report,
		                    R.drawable.sites_and_apps_transaction,
		                    R.drawable.menulogout,
		                    R.drawable.menuspubad
    					 };
	int imagesadvertiser[]={R.drawable.dashboard,
							R.drawable.campaign_management, 
							R.drawable.campaign_report,
							R.drawable.campaign_transaction,
							R.drawable.menulogout,
							R.drawable.menuspubad
			               };
    
	int imagesagency[]={R.drawable.dashboard,
			            R.drawable.advertisericon,
			            R.drawable.campaign_management, 
						R.drawable.campaign_report,
						R.drawable.campaign_transaction,
						R.drawable.menulogout
						};
	int imagesaccountmanager[]={R.drawable.dashboard,
								R.drawable.campaign_management, 
								R.drawable.campaign_report,
		                      	R.drawable.campaign_transaction,
		                      	R.drawable.sitesn_and_apps_management,
		                      	R.drawable.sites_and_apps_report,
		                      	R.drawable.menulogout
							};
	private Context context;
	private String subgroupidlocal="",listgroupid="";
	

	/**
	 * A null subgroupid throws inside the condition and lands in the catch, which takes both ids
	 * from the stored sign-in. Otherwise the passed ids are used as given.
	 */
	public ListAdapter(Context context,String subgroupid, String groupidparam) {
		this.context = context;
		// Stored values are read from the Dashboard preferences file, under its subgroup and group
		// keys.
		SharedPreferences pref = context.getSharedPreferences(Dashboard.PREFS_NAME, Context.MODE_PRIVATE);
		try
		{
			if(subgroupid==null && subgroupid.length()==0 && groupidparam==null && groupidparam.length()==0)
		{
			System.out.println("problem");
	    	   subgroupidlocal=pref.getString(Dashboard.PREF_SUBGROUPID,null);
            listgroupid=pref.getString(Dashboard.PREF_GROUPID,null);
			}
			else
				{
				System.out.println(subgroupidlocal);
				subgroupidlocal=subgroupid;
			listgroupid=groupidparam;
				}
			}
		catch(Exception ex)
		{
			System.out.println(subgroupidlocal);
			subgroupidlocal=pref.getString(Dashboard.PREF_SUBGROUPID,null);
			listgroupid=pref.getString(Dashboard.PREF_GROUPID,null);
			 ex.printStackTrace();
		}
		// Both ids must be non-null here, since equals is called on them. The order matters:
		// subgroup "1" with group "3" selects the publisher menu, subgroup "2" with group "3" the
		// advertiser menu, group 14 the agency menu, and groups 4, 1 or 9 the account-manager
		// menu. Anything else falls back to the full default menu.
		if(subgroupidlocal.equals("1")&&listgroupid.equals("3"))
		{	vertozmenu = context.getResources().getStringArray(R.array.vertozmenupublisher);}
		else if(subgroupidlocal.equals("2")&&listgroupid.equals("3"))
        	{vertozmenu = context.getResources().getStringArray(R.array.vertozmenuadvertiser);}
        else if(listgroupid.equals("14"))
        	{vertozmenu = context.getResources().getStringArray(R.array.vertozmenuagencyapp);}
        else if(listgroupid.equals("4")||listgroupid.equals("1")||listgroupid.equals("9"))
        	{vertozmenu = context.getResources().getStringArray(R.array.vertozmenuaccountmanager);}
        else
            {vertozmenu = context.getResources().getStringArray(R.array.vertozmenu);}
	
	
	}
	
	
	
	
	@Override
	public int getCount() {
		return vertozmenu.length;
	}

	@Override
	public Object getItem(int position) {
		return vertozmenu[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// inflate the layout
		if(convertView==null)
		{
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated only when no recycled view is given. Text and icon are set again
		// on every call.
		convertView = inflater.inflate(R.layout.custom_row, parent, false);
		}
		LinearLayout linshowlist=(LinearLayout)convertView.findViewById(R.id.linshowlist);
		TextView titleTextview = (TextView) convertView
		.findViewById(R.id.txtlistname);
		ImageView titleimageview = (ImageView) convertView
		.findViewById(R.id.imglist);
		// set the text and image
		int lastposition=vertozmenu.length-1;
		System.out.println(lastposition);
		
		// Same conditions and order as the constructor, so the icon array always matches the label
		// array chosen there.
		if(subgroupidlocal.equals("1") && listgroupid.equals("3"))
		{
			titleTextview.setText(vertozmenu[position]);
			titleimageview.setImageResource(imagespublisher[position]);
		}
		else if(subgroupidlocal.equals("2") && listgroupid.equals("3"))
        	{
    		titleTextview.setText(vertozmenu[position]);
			titleimageview.setImageResource(imagesadvertiser[position]);
        	}
        else if(listgroupid.equals("14"))
        	{
        	titleTextview.setText(vertozmenu[position]);
			titleimageview.setImageResource(imagesagency[position]);
        	}
        else if(listgroupid.equals("4")||listgroupid.equals("1")||listgroupid.equals("9"))
        	{
        	titleTextview.setText(vertozmenu[position]);
			titleimageview.setImageResource(imagesaccountmanager[position]);
        	}
        else
            {
        	titleTextview.setText(vertozmenu[position]);
			titleimageview.setImageResource(images[position]);
            }
		
		// The highlight depends only on the subgroup id, not the group id. For example, subgroup
		// "2" with group "14" still greys the last agency row.
		if(subgroupidlocal.equals("1") && lastposition==position)
		{
			linshowlist.setBackgroundColor(Color.parseColor("#919191"));
			titleTextview.setTextColor(Color.WHITE);
		}
		else if(subgroupidlocal.equals("2") && lastposition==position)
      	{
			linshowlist.setBackgroundColor(Color.parseColor("#919191"));
			titleTextview.setTextColor(Color.WHITE);
		}
           
		return convertView;
	}

}
