/*
 * Supplies type-definition specs for a product node by passing both lookups to the inherited
 * config model's getPTTypeSpecs, either with or without a configuration context.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class TypeDefSpecRetrievalStrategy extends ConfigSpecRetrievalStrategy {
	public TypeDefSpecRetrievalStrategy() {
		super();
	}
	
	public XNode[] retrieveSpecs(Node xNode, XNode configurationContext) {
		return getConfigModel().getPTTypeSpecs(xNode, configurationContext);
	}
	

	public XNode[] retrieveSpecs(Node nodeRef) {
		return getConfigModel().getPTTypeSpecs(nodeRef);
	}

}
