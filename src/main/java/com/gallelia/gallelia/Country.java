package com.gallelia.gallelia;

/**
 * Child entry of a site row in MyListAdapter and AdminMyListAdapter: the ids of its two buttons.
 */
public class Country {
	private String code = "";
	private String name = "";
	private int btnimageadunit;
	private int btnimgstats;

	public Country(int btnimageadunit, int btnimgstats) {
		this.btnimageadunit = btnimageadunit;
		this.btnimgstats = btnimgstats;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
