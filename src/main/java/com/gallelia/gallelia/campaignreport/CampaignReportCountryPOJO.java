/*
 * Carries a code and a name, each an empty string, readable only through two getters.
 */
package com.gallelia.gallelia.campaignreport;

/**
 * Child entry type of CampaignReportContinentPOJO.
 */
public class CampaignReportCountryPOJO {
	private String code = "";
	private String name = "";

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
