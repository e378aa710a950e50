/*
 * Keeps a code and a name, both initialised to empty strings, with getters only.
 */
package com.gallelia.siteandapps.siteandappstransaction;

/**
 * Child entry type of SiteAndAppsTransactionMainPOJO.
 */
public class SiteAndAppsTransactionSubPOJO {
	private String code = "";
	private String name = "";

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
