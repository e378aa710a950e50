/*
 * Holds one creative's text fields and its list of child entries. CreatvieListAdapter reads the
 * getters to fill the group row and uses the child list as that row's children.
 */
package com.gallelia.gallelia.creative;

import java.util.ArrayList;

/**
 * Row model for one creative in the expandable list: its type name, status label, creative name
 * and size name.
 */
public class CreativeContinentPOJO {

    /**
     * The constructor replaces this list with its argument and keeps that reference, so items
     * added to the caller's list afterwards appear as this row's children.
     */
    private ArrayList<CreativeCountryPOJO> countryList = new ArrayList<CreativeCountryPOJO>();
    private String statusLabel;
    private String sizeName;
    private String typeName;

    private  String creativeName;
    /**
     * The constructor does not set this; loadSomeData sets it from the response's id field, and
     * the adapter passes it on when the approval button is tapped.
     */
    private String creativeId;

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeName() {
        return creativeName;
    }

    public void setCreativeName(String creativeName) {
        this.creativeName = creativeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public CreativeContinentPOJO(String typeName,String statusLabel, String creativeName,String sizeName, ArrayList<CreativeCountryPOJO> countryList) {

        this.statusLabel = statusLabel;
        this.sizeName = sizeName;
        this.typeName=typeName;
        this.creativeName=creativeName;
        this.countryList = countryList;


    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public String getSizeName() {
        return sizeName;
    }
    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }
    public ArrayList<CreativeCountryPOJO> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CreativeCountryPOJO> countryList) {
        this.countryList = countryList;
    }


}
