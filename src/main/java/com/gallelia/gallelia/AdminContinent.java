package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * One site row of AdminMyListAdapter: as Continent plus the client name.
 */
public class AdminContinent extends Continent {
	private String clientname;

	public AdminContinent(String name, String status, String entryId, String clientname, ArrayList<Country> countryList) {
		super(name, status, entryId, countryList);
		this.clientname = clientname;
	}

	public String getClientname() {
		return clientname;
	}
}
