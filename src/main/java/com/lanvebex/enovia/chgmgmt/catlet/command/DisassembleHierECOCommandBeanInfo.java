package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * DisassembleHierECOCommand BeanInfo.
 */
public class DisassembleHierECOCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
    
}
