package com.gallelia.gallelia.creative;

/**
 * Child entry of a creative row in CreatvieListAdapter: the ids of its two buttons.
 */
public class CreativeCountryPOJO {
	private String code = "";
	private String name = "";
	private int btnimageadunit;
	private int btnimgstats;

	public CreativeCountryPOJO(int btnimageadunit, int btnimgstats) {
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
