package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * BeanInfo of the ShowCRRelatedECOGraphCommand class
 * 
 */
public class ShowCRRelatedECOGraphCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
}
