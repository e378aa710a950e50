/*
 * Holds one report row as strings (a date, impressions and four metrics) together with the child
 * list the expandable adapter shows under it. CampaignReport passes spend as the third argument,
 * clicks as the fifth and CTR as the sixth, so getclicksval, getCtrval and getSpendvals return
 * spend, clicks and CTR, and the adapter reads them that way.
 */
package com.gallelia.gallelia.campaignreport;

import java.util.ArrayList;

public class CampaignReportContinentPOJO {
	private String dateval, imressionval, clicksval,cpmvals,ctrval,spendvals,fieldvals;

	

	public String getFieldvals() {
		return fieldvals;
	}

	public void setFieldvals(String fieldvals) {
		this.fieldvals = fieldvals;
	}

	public String getSpendvals() {
		return spendvals;
	}

	public void setSpendvals(String spendvals) {
		this.spendvals = spendvals;
	}

	public String getCtrval() {
		return ctrval;
	}

	public void setCtrval(String ctrval) {
		this.ctrval = ctrval;
	}

	public String getclicksval() {
		return clicksval;
	}

	public void setclicksval(String clicksval) {
		this.clicksval = clicksval;
	}

	public String getdateval() {
		return dateval;
	}

	public void setdateval(String dateval) {
		this.dateval = dateval;
	}
	/**
	 * Replaced by the constructor's argument, which is stored as the same list object, so rows
	 * built by CampaignReport all share one list.
	 */
	private ArrayList<CampaignReportCountryPOJO> countryList = new ArrayList<CampaignReportCountryPOJO>();

	public CampaignReportContinentPOJO(String dateval,String imressionval, String clicksval, String cpmvals,
			String ctrval, String spendvals, ArrayList<CampaignReportCountryPOJO> countryList) {
		this.dateval = dateval;
		this.clicksval = clicksval;
		this.countryList = countryList;
		this.imressionval = imressionval;
		this.cpmvals = cpmvals;
		this.ctrval = ctrval;
		this.spendvals = spendvals;
		this.fieldvals = fieldvals;
	}
	

	public String getimressionval() {
		return imressionval;
	}

	public void setimressionval(String imressionval) {
		this.imressionval = imressionval;
	}

	public String getcpmvals() {
		return cpmvals;
	}

	public void setcpmvals(String cpmvals) {
		this.cpmvals = cpmvals;
	}

	public ArrayList<CampaignReportCountryPOJO> getCountryList() {
		return countryList;
	}

	public void setCountryList(ArrayList<CampaignReportCountryPOJO> countryList) {
		this.countryList = countryList;
	}
}
