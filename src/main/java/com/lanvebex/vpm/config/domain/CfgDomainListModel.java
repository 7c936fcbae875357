package com.lanvebex.vpm.config.domain;

import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * Class that maintains a Singleton List of possible domains. Domain names are
 * obtained through a CfgMngDomains query.
 */
public class CfgDomainListModel {
	/**
	 * All of these fields are shared across instances. The query runs only while domainList is
	 * null, so it runs once per class loading, with no synchronization.
	 */
	private static String[] domainList = null;

	private static int numDomains = 0;

	private static boolean inworkApproved = false;

	private static ConfigModel myModel = null;

	/**
	 * Create a CfgDomainListModel.
	 * If the Domain List has not already been populated, launch a query to do so.
	 */
	public CfgDomainListModel() {
		if (domainList == null) {
			myModel = new ConfigModel();
			domainList = CfgMngDomains.query();

			if (domainList == null) {
				// A null query result becomes an empty list, which keeps callers safe from null
				// and also stops the query from running again.
				domainList = new String[0];
			}
			numDomains = domainList.length; // Obtains the number of domains
			// Read only when the list is first filled, so a later change to the setting is not
			// seen.
			inworkApproved = myModel.getInWorkApprovedSetting();
		}
	}

	/**
	 * Identify the number of domains.
	 * 
	 * @return The number of Domains present.
	 */
	public int getNumberOfDomains() {
		return numDomains;
	}

	/**
	 * Acquire the possible domain names.
	 * 
	 * @return The String[] containing the domain names.
	 */
	public String[] getDomainNames() {
		return domainList;
	}

	public boolean isIWASet() {
		return inworkApproved;
	}
}
