package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * Row data for one ad unit: name, status, entry id, the two revenue strings and its sub-image
 * list.
 */
public class Admin_Stats_Continent_ad_units {

    private String name,Status;
    private String entrty_id,esimatedrev,advertrev;
    public String getAdvertrev() {
        return advertrev;
    }

    public void setAdvertrev(String advertrev) {
        this.advertrev = advertrev;
    }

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

    private ArrayList<Admin_Stats_Country_SubImages> countryList = new ArrayList<Admin_Stats_Country_SubImages>();

    public Admin_Stats_Continent_ad_units(String name,String Status, String entrty_id, String esimatedrev,String advertrev, ArrayList<Admin_Stats_Country_SubImages> countryList) {

        this.name = name;
        this.Status=Status;
        this.entrty_id=entrty_id;
        // Keeps the caller's list by reference in place of the default empty list. Passing null
        // leaves getCountryList returning null.
        this.countryList = countryList;
        this.esimatedrev=esimatedrev;
        this.advertrev=advertrev;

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

    public ArrayList<Admin_Stats_Country_SubImages> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<Admin_Stats_Country_SubImages> countryList) {
        this.countryList = countryList;
    }

}
