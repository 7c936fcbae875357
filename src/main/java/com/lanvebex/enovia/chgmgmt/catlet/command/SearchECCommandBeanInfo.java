package com.lanvebex.enovia.chgmgmt.catlet.command;

/** 
 * This class extends ChangeMgmtGenericCommandBeanInfo to define the command 
 * for SearchEC command
 * 
 */
public class SearchECCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo{

	/**
	 * Uses the generic change management bean settings unchanged.
	 */
	public SearchECCommandBeanInfo(){
		super();
	}
}
