/*
 * Event naming a context in one of three forms, a name string, an XNode or a UUID byte array, each
 * set by its own constructor. Listeners call useString, useXNode or useUUID to find which form was
 * supplied.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class ContextEvent extends EventObject {
	
	private String 	contextName	= null;
	private XNode	contextXnode = null;
	private byte[] contextUUID = null;

	public ContextEvent(Object source, String name) {
		super(source);
		this.contextName = name;
	}
	
	public ContextEvent(Object source, XNode value) {
		super(source);
		this.contextXnode = value;
	}
	
	public ContextEvent(Object source, byte[] value) {
		super(source);
		this.contextUUID = value;
	}	
	
	public String getContextName() {
		return contextName;
	}
	
	public XNode getContextXNode() {
		return contextXnode;
	}
	
	public byte[] getContextUUID() {
		return contextUUID;
	}
	
	/**
	 * Each constructor sets a single field, so at most one of these checks is true; passing null
	 * to a constructor makes all three false.
	 */
	public boolean useXNode() {
		return (this.contextXnode != null);
	}
	
	public boolean useString() {
		return (this.contextName != null);
	}
	
	public boolean useUUID() {
		return (this.contextUUID != null);
	}

}
