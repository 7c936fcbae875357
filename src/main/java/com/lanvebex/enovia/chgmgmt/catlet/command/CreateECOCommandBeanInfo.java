/*
 * Bean info for the ECO creation command, with all descriptors inherited.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

public class CreateECOCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {

}
