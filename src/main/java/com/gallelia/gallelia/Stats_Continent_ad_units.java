package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * One group row of the stats list: a name, an impression count kept in Status, a value kept in
 * entrty_id, and an estimated revenue.
 */
public class Stats_Continent_ad_units
{

    private String name;
    private String Status,entrty_id,esimatedrev;
    private ArrayList<Stats_Country_SubImages> countryList = new ArrayList<Stats_Country_SubImages>();

    public String getEsimatedrev() {
		return esimatedrev;
	}

	public void setEsimatedrev(String esimatedrev) {
		this.esimatedrev = esimatedrev;
	}

	public String getEntrty_id() {
		return entrty_id;
	}

	public void setEntrty_id(String entrty_id) {
		this.entrty_id = entrty_id;
	}

	/**
	 * Keeps the list passed in by reference, so rows built with the same list share it.
	 */
	public Stats_Continent_ad_units(String name, String status, String entrty_id,String esimatedrev,
			ArrayList<Stats_Country_SubImages> countryList2) {
		super();
		this.name = name;
		this.Status = status;
		this.entrty_id = entrty_id;
		this.countryList = countryList2;
		this.esimatedrev = esimatedrev;
	}

	public String getName()
    {
        return name;
    }

	public void setName(String name)
    {
        this.name = name;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setStatus(String status)
    {
        this.Status = status;
    }

    public ArrayList<Stats_Country_SubImages> getCountryList()
    {
        return countryList;
    }

    public void setCountryList(ArrayList<Stats_Country_SubImages> CountryList) 
    {
        this.countryList = CountryList;
    }
}
