/*
 * Holds one group row's values as strings plus the child list handed over by the caller, which is
 * stored by reference rather than copied.
 */
package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * One group row of the stats list: a date, an impression count, an eCPM and an estimated
 * revenue.
 */
public class Stats_Continent_ad_units
{

    private String date;
    private String impressions,ecpm,esimatedrev;
    /**
     * The initial empty list is replaced by whatever the constructor or setCountryList receives,
     * so passing null leaves the field null.
     */
    private ArrayList<Stats_Country_SubImages> countryList = new ArrayList<Stats_Country_SubImages>();

    public String getEsimatedrev() {
		return esimatedrev;
	}

	public void setEsimatedrev(String esimatedrev) {
		this.esimatedrev = esimatedrev;
	}

	public String getEcpm() {
		return ecpm;
	}

	public void setEcpm(String ecpm) {
		this.ecpm = ecpm;
	}

	/**
	 * Arguments come in the order date, impressions, ecpm, esimatedrev, children and are stored
	 * without any checks or conversion.
	 */
	public Stats_Continent_ad_units(String date, String impressions, String ecpm,String esimatedrev,
			ArrayList<Stats_Country_SubImages> countryList) {
		super();
		this.date = date;
		this.impressions = impressions;
		this.ecpm = ecpm;
		this.countryList = countryList;
		this.esimatedrev = esimatedrev;
	}

	public String getDate()
    {
        return date;
    }

	public void setDate(String date)
    {
        this.date = date;
    }

    public String getImpressions()
    {
        return impressions;
    }

    public void setImpressions(String impressions)
    {
        this.impressions = impressions;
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
