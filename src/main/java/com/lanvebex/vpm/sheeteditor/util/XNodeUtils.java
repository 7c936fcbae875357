package com.lanvebex.vpm.sheeteditor.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Utilities for XNodes. 
 */
public class XNodeUtils {  	

	/**
	 * getXNodeAttribute - 
	 * 
	 * @param xNode - the XNode from which to retrieve the attribute 
	 * @param nodeName - the name of the Node within the XNode from which to
	 * 					 retrieve the attribute
	 * @param attributeName - the name of the attribute to retrieve
	 * @return ProductAttribute the value of the ProductAttribute specified by attributeName
	 */
	public static ProductAttribute getXNodeAttribute(XNode xNode, String nodeName, String attributeName) {
		
		//error check parameters.
		if (xNode == null) {			
			// A null xNode gives null, but a non-null xNode with an empty Nodes array fails later
			// at the context lookup.
			return null;
		}
 
		//Loop through the xnode and get the appropriate node.
		Node node = null;
		// The first node whose Type matches wins; any later duplicates are ignored.
		for (int nodeIdx = 0; (nodeIdx < xNode.Nodes.length) && (node == null); nodeIdx++) {
			if (xNode.Nodes[nodeIdx].Type.equals(nodeName)) {
				node = xNode.Nodes[nodeIdx];
				break;
			}
		}
		
		//not all attributes are valid for every node type, so a missing node is only logged.
		if (node == null) {
			// A missing node is not an error; the lookup falls through to the context properties.
			System.err.println("Unable to locate node: " + nodeName + " in xnode");
		}

		//Loop through the attributes and find the one we want. If found, return it.
		if (node != null) {
			for (int attIdx = 0; attIdx < node.AttributeList.length; attIdx++) {
				if (node.AttributeList[attIdx].Name.equals(attributeName)) {
					return node.AttributeList[attIdx];
				}
			} 
			System.err.println("Unable to locate attribute: " + attributeName + " in node " + node.Type);
		}

		//Also check in the context properties of the first node.
		node = xNode.Nodes[0];
		for (int attIdx = 0; attIdx < node.ContextPropertiesList.length; attIdx++) {
			if (node.ContextPropertiesList[attIdx].Name.equals(attributeName)) {
				return node.ContextPropertiesList[attIdx];
			}
		}
		System.err.println("Unable to locate context attribute: " + attributeName + " in node " + node.Type);

		// Null means the attribute is in neither the named node nor the first node's context
		// properties.
		return null;
	}	
}
