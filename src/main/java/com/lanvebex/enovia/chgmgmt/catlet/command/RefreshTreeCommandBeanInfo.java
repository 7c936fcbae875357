package com.lanvebex.enovia.chgmgmt.catlet.command;

/** 
 * This class extends ChangeMgmtGenericCommandBeanInfo for refresh command
 */
public class RefreshTreeCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo{
	
	/**
	 * Inherits all bean settings from the generic change management command info.
	 */
	public RefreshTreeCommandBeanInfo(){
		super();
	}
}
