package com.gallelia.gallelia.creative;

import java.util.ArrayList;

/**
 * Row model for one creative in the expandable list. Fields hold what the caller passes, not what
 * their names suggest. loadSomeData fills entrty_id with the type name, campname with the status
 * label, creativevcoutnc with the creative name and Status with the size name.
 */
public class CreativeContinentPOJO {

    private ArrayList<CreativeCountryPOJO> countryList = new ArrayList<CreativeCountryPOJO>();
    private String campname;
    private String Status;
    private String entrty_id;

    private  String creativevcoutnc;
    private String creativeId;

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativevcoutnc() {
        return creativevcoutnc;
    }

    public void setCreativevcoutnc(String creativevcoutnc) {
        this.creativevcoutnc = creativevcoutnc;
    }

    public String getEntrty_id() {
        return entrty_id;
    }

    public void setEntrty_id(String entrty_id) {
        this.entrty_id = entrty_id;
    }

    /**
     * countryList is stored by reference, so items added to that list later show up as children
     * here.
     */
    public CreativeContinentPOJO(String entrty_id,String campname, String creativevcoutnc,String status, ArrayList<CreativeCountryPOJO> countryList) {

        this.campname = campname;
        Status = status;
        this.entrty_id=entrty_id;
        this.creativevcoutnc=creativevcoutnc;
        this.countryList = countryList;


    }

    public String getName() {
        return campname;
    }

    public void setName(String campname) {
        this.campname = campname;
    }

    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        this.Status = status;
    }
    public ArrayList<CreativeCountryPOJO> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CreativeCountryPOJO> countryList) {
        this.countryList = countryList;
    }


}
