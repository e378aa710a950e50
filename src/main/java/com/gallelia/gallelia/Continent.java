package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * One site row of MyListAdapter: site name, status label, entry id and its child list.
 */
public class Continent {
	private String name;
	private String status;
	private String entrty_id;
	private ArrayList<Country> countryList = new ArrayList<Country>();

	public Continent(String name, String status, String entrty_id, ArrayList<Country> countryList) {
		this.name = name;
		this.status = status;
		this.entrty_id = entrty_id;
		this.countryList = countryList;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getEntrty_id() {
		return entrty_id;
	}

	public ArrayList<Country> getCountryList() {
		return countryList;
	}
}
