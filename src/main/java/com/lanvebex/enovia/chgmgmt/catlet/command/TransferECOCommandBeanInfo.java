package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * TransferECOCommandBeanInfo Class - Provides the required Information
 * to define the TransferECOCommand bean for Beanbox.
 */
public class    TransferECOCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{

}
