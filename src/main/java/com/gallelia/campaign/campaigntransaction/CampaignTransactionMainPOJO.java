package com.gallelia.campaign.campaigntransaction;

import java.util.ArrayList;

/**
 * One transaction row. Amounts and the date are held as display text, and countryList holds its
 * child entries.
 */
public class CampaignTransactionMainPOJO {
    private String transid;
    private String debit;
    private ArrayList<CampaignTransactionSubPOJO> countryList=new ArrayList<CampaignTransactionSubPOJO> ();
    private String camptotalbudget;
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
     * Parameter order is date, id, debit, credit, budget, which differs from the field order. The
     * list is stored without copying, and a null list makes getChildrenCount throw.
     */
    public CampaignTransactionMainPOJO(String dateval, String transid, String debit,String credit, String camptotalbudget, ArrayList<CampaignTransactionSubPOJO> countryList) {
        this.transid = transid;
        this.camptotalbudget=camptotalbudget;
        this.debit=debit;
        this.dateval=dateval;
        this.credit=credit;
        this.countryList = countryList;
    }

    public String gettransid() {
        return transid;
    }

    public void settransid(String transid) {
        this.transid = transid;
    }

    public ArrayList<CampaignTransactionSubPOJO> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CampaignTransactionSubPOJO> countryList) {
        this.countryList = countryList;
    }

}
