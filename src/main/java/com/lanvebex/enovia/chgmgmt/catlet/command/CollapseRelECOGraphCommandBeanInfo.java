package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * Gets the intospection information about CollapseRelECOGraphCommand.  
 *
 **/
public class CollapseRelECOGraphCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{

}
