package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * DeleteMoveECOCommand BeanInfo.
 */
public class DeleteMoveECOCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
    
}
