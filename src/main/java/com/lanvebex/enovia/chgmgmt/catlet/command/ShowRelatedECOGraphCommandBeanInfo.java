package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * BeanInfo of the ShowRelatedECOGraphCommand class
 * 
 */
public class ShowRelatedECOGraphCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
}
