package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * One site row of MyListAdapter: site name, status label, entry id and its child list.
 */
public class Continent {
	private String name;
	private String status;
	private String entryId;
	private ArrayList<Country> countryList = new ArrayList<Country>();

	public Continent(String name, String status, String entryId, ArrayList<Country> countryList) {
		this.name = name;
		this.status = status;
		this.entryId = entryId;
		this.countryList = countryList;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getEntryId() {
		return entryId;
	}

	public ArrayList<Country> getCountryList() {
		return countryList;
	}
}
