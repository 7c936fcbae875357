package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * DeleteECOCommand BeanInfo.
 */
public class DeleteECOCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
    
}
