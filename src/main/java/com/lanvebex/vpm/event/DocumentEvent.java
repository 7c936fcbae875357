/*
 * Event carrying the Node selected for document handling, which listeners read back through
 * getNode.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.EventObject;

public class DocumentEvent extends EventObject {

	Node node;
	
	public DocumentEvent(Object source, Node node) {		
		super(source);
		this.node=node;
	}

	public Node getNode() {
		return(this.node);
	}
}
