/*
 * A plain mutable holder: the constructor fills every field at once, and each getter and setter
 * reads or replaces one field with no checks, so values stay as passed, null included.
 */
package com.gallelia.gallelia;

import java.util.ArrayList;

/**
 * Row data for one day: date, requests, audit impressions, the client and advertiser revenue
 * strings and its sub-image list.
 */
public class Admin_Stats_Continent_ad_units {

    /**
     * All values are kept as strings and none is parsed, so numbers keep whatever format the
     * caller gave.
     */
    private String date,requests;
    private String auditimpressions,clientrev,advertrev;
    public String getAdvertrev() {
        return advertrev;
    }

    public void setAdvertrev(String advertrev) {
        this.advertrev = advertrev;
    }

    public String getClientrev() {
        return clientrev;
    }

    public void setClientrev(String clientrev) {
        this.clientrev = clientrev;
    }

    public String getAuditimpressions() {
        return auditimpressions;
    }

    public void setAuditimpressions(String auditimpressions) {
        this.auditimpressions = auditimpressions;
    }

    /**
     * This empty default never survives construction, because the constructor assigns the passed
     * list, even a null one.
     */
    private ArrayList<Admin_Stats_Country_SubImages> countryList = new ArrayList<Admin_Stats_Country_SubImages>();

    public Admin_Stats_Continent_ad_units(String date,String requests, String auditimpressions, String clientrev,String advertrev, ArrayList<Admin_Stats_Country_SubImages> countryList) {

        this.date = date;
        this.requests=requests;
        this.auditimpressions=auditimpressions;
        // The list is stored by reference, so later changes to the caller's list show up here.
        this.countryList = countryList;
        this.clientrev=clientrev;
        this.advertrev=advertrev;

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRequests() {
        return requests;
    }

    public void setRequests(String requests) {
        this.requests = requests;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this row's data.
     */
    public ArrayList<Admin_Stats_Country_SubImages> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<Admin_Stats_Country_SubImages> countryList) {
        this.countryList = countryList;
    }

}
