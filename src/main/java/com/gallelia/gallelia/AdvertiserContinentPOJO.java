/*
 * Holds one advertiser row for the advertiser list: four display strings, set through the
 * constructor or setters, plus a list of AdvertiserCountryPOJO children. AdvertiserList builds one
 * of these per record and hands the whole list of them to AdvertiserListAdapter.
 */
package com.gallelia.gallelia;

import java.util.ArrayList;

public class AdvertiserContinentPOJO {

    private String advertiserName;
    private String advertiserCountry;
    private String advertiserStatus;
    /**
     * Filled from the constructor's campaign-count argument, so it holds campaign count text such
     * as "3", not a number.
     */
    private String advertiserCount;

    private ArrayList<AdvertiserCountryPOJO> countryList = new ArrayList<AdvertiserCountryPOJO>();

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public String getAdvertiserCountry() {
        return advertiserCountry;
    }

    public void setAdvertiserCountry(String advertiserCountry) {
        this.advertiserCountry = advertiserCountry;
    }

    public String getAdvertiserStatus() {
        return advertiserStatus;
    }

    public void setAdvertiserStatus(String advertiserStatus) {
        this.advertiserStatus = advertiserStatus;
    }

    public String getAdvertiserCount() {
        return advertiserCount;
    }

    public void setAdvertiserCount(String advertiserCount) {
        this.advertiserCount = advertiserCount;
    }

    /**
     * The list reference is stored, not copied; AdvertiserList passes one shared list to every
     * row, so a change made through one row's getCountryList shows in all rows.
     */
    public AdvertiserContinentPOJO(String advName, String advCountry, String advStatus, String advCampaignCount, ArrayList<AdvertiserCountryPOJO> countryList) {
        advertiserName = advName;
        advertiserCountry = advCountry;
        advertiserStatus = advStatus;
        advertiserCount = advCampaignCount;
        this.countryList = countryList;
    }

    public ArrayList<AdvertiserCountryPOJO> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<AdvertiserCountryPOJO> countryList) {
        this.countryList = countryList;
    }

}
