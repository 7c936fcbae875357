package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * Gets the intospection information about ChangeMgmtSortCommand.  
 *
 **/
public class ChangeMgmtSortCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{

}
