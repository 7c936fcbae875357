/*
 * Bus event sent to the fixed target "PRODUCT_EDITOR" that names a CATlet, an optional PRC node
 * and instance node, and an action code such as OPEN_CATLET, CLOSE_CATLET or OPEN_PRC. Every field
 * has a setter, so the event can be altered after construction.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class PEEvent extends BusEvent {
	
	public static final int OPEN_CATLET = 1;
	public static final int CLOSE_CATLET = 2;
	public static final int OPEN_PRC = 3;
	
	
	private int typeAction;
	private XNode PRC ;
	private XNode instance;
	private String catlet;
	
	/**
	 * Resets every field to a default before assigning the arguments, which leaves PRC and
	 * instance null.
	 */
	public PEEvent(Object source, String catlet, int action) {
		super(source, "PRODUCT_EDITOR", null );	
		this.typeAction=0;
		this.PRC = null;
		this.instance = null;
		this.catlet="";
		
		this.typeAction=action;
		this.catlet=catlet;	
	}
	
	/**
	 * Stores all four values as given; typeAction is not checked against the constants.
	 */
	public PEEvent(
		Object source, 
		String catlet, 
		XNode PRC,
		XNode instance,
		int typeAction) {
		super(source,"PRODUCT_EDITOR", null );	
		this.typeAction=typeAction;
		this.catlet=catlet;
		this.PRC=PRC;
		this.instance=instance;
	 }
	 
	public  String getCatlet() {
		return this.catlet;
	}
	
	public XNode getPRC() {
		return this.PRC;
	}
	
	public XNode getInstance() {
		return this.instance;
	}
	
	public int getCurrentType() {
		return typeAction;
	}
	
	public void setCatlet(String name) {
		this.catlet=name;
	}
	
	public void setPRC(XNode prc) {
		this.PRC=prc;
	}
	
	public void setInstance(XNode instance) {
		this.instance=instance;
	}
	
	public void setCurrentType(int type){
		this.typeAction=type;
	}
 }
