package com.gallelia.gallelia;

/**
 * Child entry of an ad-unit row in MyListAdapter_Showadunits: the ids of its two buttons.
 */
public class Country_SubImages {
	private int btnimageadunit;
	private int btnimgstats;

	public Country_SubImages(int btnimageadunit, int btnimgstats) {
		this.btnimageadunit = btnimageadunit;
		this.btnimgstats = btnimgstats;
	}
}
