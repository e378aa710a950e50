/*
 * Holds one child entry under a campaign row, with the same fields and constructors as
 * AdvertiserCountryPOJO. Each constructor fills only its own fields: the descriptive ones default
 * to "", "" and 0, the ints to 0 and the lists to null.
 */
package com.gallelia.gallelia;

import java.util.ArrayList;

public class CampaignCountryPOJO {
	private String code = "";
	private String name = "";
	private int population = 0;
	
	/**
	 * No constructor, getter or setter here touches sitesname; as a package-private field it can
	 * be reached directly from this package.
	 */
	ArrayList<String> sitesname;
	private int btnimageadunit;
	private int btnimgstats;
	ArrayList<String> totalBudget;
	ArrayList<String> remainingBudget;
	ArrayList<String> campaignStatus;
	ArrayList<String> spendarrlist;
	
	
	/**
	 * The lists are kept as given.
	 */
	public CampaignCountryPOJO(int btnimageadunit, int btnimgstats, ArrayList<String> totalBudget, ArrayList<String> remainingBudget, ArrayList<String> campaignStatus, ArrayList<String> spendarrlist) {
		this.btnimageadunit = btnimageadunit;
		this.btnimgstats = btnimgstats;
		this.totalBudget = totalBudget;
		this.remainingBudget = remainingBudget;
		this.campaignStatus = campaignStatus;
		this.spendarrlist = spendarrlist;
	}

	/**
	 * Sets only name; code and population keep "" and 0, and the ints and lists keep 0 and null.
	 */
	public CampaignCountryPOJO(String name) {
		this.name = name;
	}

	/**
	 * The list getters return null on an object built this way, since no list is assigned.
	 */
	public CampaignCountryPOJO(String code, String name, int population) {
		this.code = code;
		this.name = name;
		this.population = population;
	}


	/**
	 * Getters hand back the stored list itself, so edits made through it change this object.
	 */
	public ArrayList<String> getCampaignStatus() {
		return campaignStatus;
	}

	public void setCampaignStatus(ArrayList<String> campaignStatus) {
		this.campaignStatus = campaignStatus;
	}

	public ArrayList<String> getTotalBudget() {
		return totalBudget;
	}

	public void setTotalBudget(ArrayList<String> totalBudget) {
		this.totalBudget = totalBudget;
	}

	public ArrayList<String> getRemainingBudget() {
		return remainingBudget;
	}

	public void setRemainingBudget(ArrayList<String> remainingBudget) {
		this.remainingBudget = remainingBudget;
	}

	public ArrayList<String> getSpendarrlist() {
		return spendarrlist;
	}

	public void setSpendarrlist(ArrayList<String> spendarrlist) {
		this.spendarrlist = spendarrlist;
	}

	public int getBtnimageadunit() {
		return btnimageadunit;
	}

	public void setBtnimageadunit(int btnimageadunit) {
		this.btnimageadunit = btnimageadunit;
	}

	public int getBtnimgstats() {
		return btnimgstats;
	}

	public void setBtnimgstats(int btnimgstats) {
		this.btnimgstats = btnimgstats;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPopulation() {
		return population;
	}

	public void setPopulation(int population) {
		this.population = population;
	}

}
