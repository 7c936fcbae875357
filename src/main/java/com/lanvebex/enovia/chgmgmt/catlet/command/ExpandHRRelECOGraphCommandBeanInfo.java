/*
 * Adds nothing of its own; all bean information is inherited from
 * ChangeMgmtGenericCommandBeanInfo.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

public class ExpandHRRelECOGraphCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{
}
