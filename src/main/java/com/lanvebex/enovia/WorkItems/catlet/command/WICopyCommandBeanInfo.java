package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * <b>WICopyCommandBeanInfo Class</b>
 *
 *
 */
public class WICopyCommandBeanInfo extends WICommandBeanInfo {

}
