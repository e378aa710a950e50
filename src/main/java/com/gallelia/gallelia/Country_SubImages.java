package com.gallelia.gallelia;

/**
 * Child entry of an ad-unit row in MyListAdapter_Showadunits: the ids of its two buttons, as Country.
 */
public class Country_SubImages extends Country {
	public Country_SubImages(int btnimageadunit, int btnimgstats) {
		super(btnimageadunit, btnimgstats);
	}
}
