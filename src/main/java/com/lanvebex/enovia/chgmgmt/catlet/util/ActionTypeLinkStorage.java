package com.lanvebex.enovia.chgmgmt.catlet.util;

/**
 * 
 * <p> Title: ActionTypeLinkStorage  </p> 
 * <p> Description: Stores one entry of the ActionType-Link-Type table
 * 
 */
public class ActionTypeLinkStorage {
	public String firstlevel = null;
	public String secondlevel = null;
	public String thirdlevel = null;
	
	/**
	 * The no-argument constructor uses empty strings rather than null, so the equals calls made on
	 * these fields cannot throw on a default entry.
	 */
	public ActionTypeLinkStorage(){
		firstlevel = "";
		secondlevel = "";
		thirdlevel = "";
	}
	
	public ActionTypeLinkStorage(String firstlevel,String secondlevel,String thirdlevel) {
		this.firstlevel = firstlevel;
		this.secondlevel = secondlevel;
		this.thirdlevel = thirdlevel;
	}
}
