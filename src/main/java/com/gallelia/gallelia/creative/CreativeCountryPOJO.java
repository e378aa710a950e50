package com.gallelia.gallelia.creative;

import com.gallelia.gallelia.Country;

/**
 * Child entry of a creative row in CreatvieListAdapter: the ids of its two buttons, as Country.
 */
public class CreativeCountryPOJO extends Country {
	public CreativeCountryPOJO(int btnimageadunit, int btnimgstats) {
		super(btnimageadunit, btnimgstats);
	}
}
