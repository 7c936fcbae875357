/*
 * Carries a change in catalog data to CatalogDataChangeEventListener implementations: the event
 * source, the affected XNode array and an integer type, which a subtype can refine.
 */
package com.lanvebex.enovia.catalogsearch.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class CatalogDataChangeEvent extends EventObject {
	/**
	 * Type codes for eventType, read back through getType; nothing in this class checks that a
	 * passed type is one of them.
	 */
	public static final int NODE_INSERTED = 201;
	public static final int NODE_REMOVED = 202;
	public static final int NODE_REFRESHED = 203;
	public static final int NODE_EXPANDED = 204;
	public static final int ALL_NODES_REFRESHED = 205;
	public static final int CLEAR_ALL_NODES = 206;
	public static final int CATALOG_REFRESHED = 209;
	public static final int CATALOG_ADD_TO_TREE = 210;
	public static final int CATALOG_NAME_CHANGED = 211;
	public static final int DOCUMENT_ADDED = 212;
	public static final int CATALOG_NODE_REMOVED = 214;
	public static final int CATALOG_CREATED = 1;
	public static final int CATALOG_MODIFIED = 2;
	private int eventType_;
	/**
	 * Stays 0 when the three-argument constructor is used, unless setSubType is called later.
	 */
	private int eventSubType_;
	
	private XNode xNodeSeq_[];
	
	public CatalogDataChangeEvent(Object source, XNode xNodeSeq[], int eventType) {
		super(source);
		eventType_ = eventType;
		// The array is stored as given, so getXNodeSeq returns the very array the creator passed,
		// and a change made by either side is seen by both.
		xNodeSeq_ = xNodeSeq;
	}
	
	public CatalogDataChangeEvent(Object source, XNode xNodeSeq[], int eventType, int eventSubType) {
		this(source, xNodeSeq, eventType);
		eventSubType_ = eventSubType;
	}
	
	public XNode[] getXNodeSeq() {
		return xNodeSeq_;
	}

	public int getType() {
		return eventType_;
	}    
	
	public void setSubType(int eventSubType){
		eventSubType_=eventSubType;
	}
	
	public int getSubType(){
		return eventSubType_;
	}
}
