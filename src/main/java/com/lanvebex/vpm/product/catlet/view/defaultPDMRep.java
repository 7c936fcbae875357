/*
 * Builds trimmed copies of XNodes so an instance can be shown through only the leading Nodes of
 * its path.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * PDM representation of the objects of the instance tree: an instance is shown through the first
 * nodes of its XNode (3 for a part instance, 5 for a product instance).
 */
public class defaultPDMRep
{
	/**
	 * Builds a new XNode with the name, type and environment of xnode and its first nbNodes
	 * Nodes (all of them when it has fewer). Returns null for a null XNode.
	 */
	public static XNode buildXNode(XNode xnode, int nbNodes)
	{
		if (xnode == null || xnode.Nodes == null)
			return null;
		// Example: 7 Nodes with nbNodes 5 keep Nodes 0 to 4; 3 Nodes with nbNodes 5 keep all 3.
		int n = Math.min(nbNodes, xnode.Nodes.length);
		Node[] nodes = new Node[n];
		// The array is new but the Node objects are shared with the source XNode.
		System.arraycopy(xnode.Nodes, 0, nodes, 0, n);
		XNode result = new XNode();
		result.Name = xnode.Name;
		result.Type = xnode.Type;
		result.Environment = xnode.Environment;
		result.Nodes = nodes;
		return result;
	}
}
