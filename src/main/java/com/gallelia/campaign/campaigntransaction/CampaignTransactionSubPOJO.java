/*
 * Holds a code and a name, both empty strings, exposed only through read-only getters.
 */
package com.gallelia.campaign.campaigntransaction;

/**
 * Child entry type of CampaignTransactionMainPOJO.
 */
public class CampaignTransactionSubPOJO {
	private String code = "";
	private String name = "";

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
