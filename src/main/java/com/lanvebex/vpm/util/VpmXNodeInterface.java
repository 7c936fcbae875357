/*
 * Declares access to an object's data as an XNode and as a Node.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface VpmXNodeInterface {

	public XNode getXNode();
	public Node getNode();
}
