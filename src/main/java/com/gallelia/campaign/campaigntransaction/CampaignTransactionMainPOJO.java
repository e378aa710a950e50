package com.gallelia.campaign.campaigntransaction;

import java.util.ArrayList;

/**
 * One transaction row. Amounts and the date are held as display text, and childList holds its
 * child entries.
 */
public class CampaignTransactionMainPOJO {
    private String transid;
    private String debit;
    private ArrayList<CampaignTransactionSubPOJO> childList=new ArrayList<CampaignTransactionSubPOJO> ();
    private String balance;
    private String dateval;
	private String credit;

	public String getBalance() {
        return balance;
    }
	public String getCampdebit() {
        return debit;
    }
	public void setBalance(String balance) {
        this.balance = balance;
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
     * Parameter order is date, id, debit, credit, balance, which differs from the field order. The
     * list is stored without copying, and a null list makes getChildrenCount throw.
     */
    public CampaignTransactionMainPOJO(String dateval, String transid, String debit,String credit, String balance, ArrayList<CampaignTransactionSubPOJO> childList) {
        this.transid = transid;
        this.balance=balance;
        this.debit=debit;
        this.dateval=dateval;
        this.credit=credit;
        this.childList = childList;
    }

    public String gettransid() {
        return transid;
    }

    public void settransid(String transid) {
        this.transid = transid;
    }

    public ArrayList<CampaignTransactionSubPOJO> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<CampaignTransactionSubPOJO> childList) {
        this.childList = childList;
    }

}
