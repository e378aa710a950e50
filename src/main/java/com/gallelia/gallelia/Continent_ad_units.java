package com.gallelia.gallelia;

import java.util.ArrayList;

public class Continent_ad_units {
private String name;
private String Status;
private String entryId;

 public String getEntryId() {
	return entryId;
}

public void setEntryId(String entryId) {
	this.entryId = entryId;
}

public String getAdssize() {
	return adssize;
}

public void setAdssize(String adssize) {
	this.adssize = adssize;
}

private String adssize;



/**
 * Stores each argument as given; the list is kept by reference, not copied.
 */
public  Continent_ad_units(String name, String Status, String entryId,String adssize, ArrayList<Country_SubImages> countryList) {
	    this.name = name;
	    this.Status=Status;
	    this.entryId = entryId;
	    this.adssize = adssize;
	    this.countryList = countryList;
	}

  public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

/**
 * This initial empty list is replaced by whatever the constructor receives, including null.
 * getCountryList returns that same list object, so callers who modify it change this object's
 * list.
 */
private ArrayList<Country_SubImages> countryList = new ArrayList<Country_SubImages>();

   public ArrayList<Country_SubImages> getCountryList() {
	 return countryList;
	 }

   public void setCountryList(ArrayList<Country_SubImages> countryList) {
	 this.countryList = countryList;	
}
}
