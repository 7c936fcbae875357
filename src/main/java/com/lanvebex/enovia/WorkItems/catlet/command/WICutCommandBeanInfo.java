package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * Bean info of the WI Cut Command
 */
public class WICutCommandBeanInfo extends WICommandBeanInfo {

}
