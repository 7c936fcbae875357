/*
 * Supplies authorization specs for a product node by passing both lookups to the inherited config
 * model's getPTAuthSpecs, either with or without a configuration context.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class AuthSpecRetrievalStrategy extends ConfigSpecRetrievalStrategy {
	public AuthSpecRetrievalStrategy() {
		super();
	}

	public XNode[] retrieveSpecs(Node xNode, XNode configurationContext) {
		return getConfigModel().getPTAuthSpecs(xNode, configurationContext);
	}

	public XNode[] retrieveSpecs(Node nodeRef) { 
        return getConfigModel().getPTAuthSpecs(nodeRef);
	}
}
