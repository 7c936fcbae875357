/*
 * Wraps an XNode so that list displays show the name of its last node, while getXNode returns the
 * wrapped node.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ResultElt {

	private XNode myElt;

	public ResultElt(XNode anElt) {
		myElt = anElt;
	}

	public String toString() {
		return myElt.Nodes[(myElt.Nodes.length-1)].Name;
	}
	
	public XNode getXNode(){
		
		return myElt;
	}

}
