package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * One site row of AdminMyListAdapter: as Continent plus the client name.
 */
public class AdminContinent {
	private String name;
	private String status;
	private String entrty_id;
	private String clientname;
	private ArrayList<Country> countryList = new ArrayList<Country>();

	public AdminContinent(String name, String status, String entrty_id, String clientname, ArrayList<Country> countryList) {
		this.name = name;
		this.status = status;
		this.entrty_id = entrty_id;
		this.clientname = clientname;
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

	public String getClientname() {
		return clientname;
	}

	public ArrayList<Country> getCountryList() {
		return countryList;
	}
}
