package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * Uses the generic name and help lookup under this class name.
 */
public class ChangeMgmtCutCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{
}
