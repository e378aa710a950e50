/*
 * Holds one campaign row: id, name, total and remaining budget text, creative count and status,
 * plus a list of CampaignCountryPOJO children and two lists of budget values. The two constructors
 * take the same leading arguments in the same order, and only the longer one sets campstatusarr.
 * Every value has a getter and setter, with getName and setName mapping to campname.
 */
package com.gallelia.gallelia;

import java.util.ArrayList;

public class CampaignContinentPOJO 
{
	private String campname;
	private String entryId;
	private String creativeCount;
	/**
	 * The name is capitalised, and the constructors write it as Status = status, which works
	 * because the parameter differs in case.
	 */
	private String Status;
	/**
	 * These empty lists are only defaults; both constructors overwrite them with the passed
	 * references, which may be null.
	 */
	ArrayList<String> totalbudgetvals = new ArrayList<String>();
	ArrayList<String> remainbudgetvals = new ArrayList<String>();

	String camptotalbudget;
	private String camprembudget;
	/**
	 * Unlike the lists in CampaignCountryPOJO, spend and status here are single strings.
	 */
	String spendarrlist,campstatusarr;
	
	private ArrayList<CampaignCountryPOJO> countryList = new ArrayList<CampaignCountryPOJO>();

	public String getCampstatusarr() {
		return campstatusarr;
	}

	public void setCampstatusarr(String campstatusarr) {
		this.campstatusarr = campstatusarr;
	}

	/**
	 * Argument order differs from field order: entryId comes first and campname second. The
	 * lists are kept as given, not copied.
	 */
	public CampaignContinentPOJO(String entryId, String campname, String camptotalbudget, String camprembudget, String creativeCount, String status, ArrayList<CampaignCountryPOJO> countryList, ArrayList<String> totalbudgetvals, ArrayList<String> remainbudgetvals, String spendarrlist, String campstatusarr) {
		this.campname = campname;
		this.camptotalbudget = camptotalbudget;
		this.camprembudget = camprembudget;
		Status = status;
		this.entryId = entryId;
		this.creativeCount = creativeCount;
		this.countryList = countryList;
		this.totalbudgetvals = totalbudgetvals;
		this.remainbudgetvals = remainbudgetvals;
		this.spendarrlist = spendarrlist;
		this.campstatusarr = campstatusarr;
	}


	/**
	 * Same as the eleven-argument form without its last argument, so campstatusarr stays null
	 * until setCampstatusarr is called.
	 */
	public CampaignContinentPOJO(String entryId, String campname, String camptotalbudget, String camprembudget, String creativeCount, String status, ArrayList<CampaignCountryPOJO> countryList, ArrayList<String> totalbudgetvals, ArrayList<String> remainbudgetvals, String spendarrlist) {
		this.campname = campname;
		this.camptotalbudget = camptotalbudget;
		this.camprembudget = camprembudget;
		Status = status;
		this.entryId = entryId;
		this.creativeCount = creativeCount;
		this.countryList = countryList;
		this.totalbudgetvals = totalbudgetvals;
		this.remainbudgetvals = remainbudgetvals;
		this.spendarrlist = spendarrlist;
	}

	public ArrayList<String> getTotalbudgetvals() {
		return totalbudgetvals;
	}

	public void setTotalbudgetvals(ArrayList<String> totalbudgetvals) {
		this.totalbudgetvals = totalbudgetvals;
	}

	public ArrayList<String> getRemainbudgetvals() {
		return remainbudgetvals;
	}

	public void setRemainbudgetvals(ArrayList<String> remainbudgetvals) {
		this.remainbudgetvals = remainbudgetvals;
	}

	public String getCamptotalbudget() {
		return camptotalbudget;
	}

	public String getCamprembudget() {
		return camprembudget;
	}

	public void setCamptotalbudget(String camptotalbudget) {
		this.camptotalbudget = camptotalbudget;
	}

	public void setCamprembudget(String camprembudget) {
		this.camprembudget = camprembudget;
	}

	public String getCreativeCount() {
		return creativeCount;
	}

	public void setCreativeCount(String creativeCount) {
		this.creativeCount = creativeCount;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getSpendarrlist() {
		return spendarrlist;
	}

	public void setSpendarrlist(String spendarrlist) {
		this.spendarrlist = spendarrlist;
	}

	/**
	 * There is no name field: getName and setName read and write campname.
	 */
	public String getName() {
		return campname;
	}

	public void setName(String name) {
		this.campname = name;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	/**
	 * Returns the list passed to the constructor or to setCountryList, not a copy, so edits made
	 * through it reach this object.
	 */
	public ArrayList<CampaignCountryPOJO> getCountryList() {
		return countryList;
	}

	public void setCountryList(ArrayList<CampaignCountryPOJO> countryList) {
		this.countryList = countryList;
	}

}
