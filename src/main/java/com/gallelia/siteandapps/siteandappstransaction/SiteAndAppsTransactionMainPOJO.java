/*
 * Holds one transaction group row: five display strings and the list of child rows shown under it.
 * Getters and setters read and replace the fields directly, and getCountryList returns the stored
 * list itself, so changes made through it reach this object.
 */
package com.gallelia.siteandapps.siteandappstransaction;

import java.util.ArrayList;

public class SiteAndAppsTransactionMainPOJO {

	private ArrayList<SiteAndAppsTransactionSubPOJO> countryList =

	new ArrayList<SiteAndAppsTransactionSubPOJO>();

	private String camptotalbudget;

	private String debit;

	private String dateval;

	private String credit;

	public String getCamptotalbudget() {

		return camptotalbudget;
	}

	public String getCampdebit() {

		return debit;
	}

	public void setCamptotalbudget(String camptotalbudget) {

		this.camptotalbudget = camptotalbudget;
	}

	public void setCampdebit(String debit) {

		this.debit = debit;
	}

	public String getCampcredit() {

		return credit;
	}

	public void setCampcredit(String credit) {

		this.credit = credit;
	}

	public String getdateval() {

		return dateval;
	}

	public void setdateval(String dateval) {

		this.dateval = dateval;
	}

	/**
	 * Arguments are stored by position (dateval, transid, debit, credit, camptotalbudget) with no
	 * checks. The list reference is kept, so groups built with the same list share one instance.
	 */
	public SiteAndAppsTransactionMainPOJO(

	String dateval, String transid, String debit, String credit,

	String camptotalbudget, ArrayList<SiteAndAppsTransactionSubPOJO> countryList) {

		this.transid = transid;

		this.camptotalbudget = camptotalbudget;

		this.debit = debit;

		this.dateval = dateval;

		this.credit = credit;

		this.countryList = countryList;
	}

	private String transid;

	public String gettransid() {

		return transid;
	}

	public void settransid(String transid) {

		this.transid = transid;
	}

	public ArrayList<SiteAndAppsTransactionSubPOJO> getCountryList() {

		return countryList;
	}

	public void setCountryList(

	ArrayList<SiteAndAppsTransactionSubPOJO> countryList) {

		this.countryList = countryList;
	}

}
