package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * BeanInfo of the ShowHRRelatedECOGraphCommand class
 * 
 */
public class ShowHRRelatedECOGraphCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
}
