/*
 * Contract for fetching spec XNodes for a node, optionally within a configuration context.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface SpecRetrievalStrategy {

	public XNode[] retrieveSpecs(Node xNode, XNode configurationContext);
	
	public XNode[] retrieveSpecs(Node nodeRef);
	
}
