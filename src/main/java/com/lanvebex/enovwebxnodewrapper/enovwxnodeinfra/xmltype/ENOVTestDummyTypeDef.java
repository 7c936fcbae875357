/*
 * Switches off some mask flags on an already built type definition: Owner and Organization leave
 * the create and easy query masks, Organization also leaves the query mask, and Description leaves
 * the easy query and list masks.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.xmltype;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseXmlTypeDefinition;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIXmlDynamicTypeDef;

/**
 * Test class. Useless except as an example
 */
public class ENOVTestDummyTypeDef implements ENOVIXmlDynamicTypeDef {
	public ENOVTestDummyTypeDef() {}

	/**
	 * The logon token is not read here, and each getAttribute result is used without a null check.
	 */
	public void buildTypeDefinition(ENOVBaseXmlTypeDefinition typedef,ENOVILogonToken logon) {
		typedef.getAttribute("Owner").setInCreateMask(false);
		typedef.getAttribute("Organization").setInCreateMask(false);
		typedef.getAttribute("Description").setInEZQueryMask(false);
		typedef.getAttribute("Owner").setInEZQueryMask(false);
		typedef.getAttribute("Organization").setInEZQueryMask(false);
		typedef.getAttribute("Organization").setInQueryMask(false);
		typedef.getAttribute("Description").setInListMask(false);
	}
}
