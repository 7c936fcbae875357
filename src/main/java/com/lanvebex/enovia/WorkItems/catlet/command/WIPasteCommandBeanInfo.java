package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * Bean info of the WI Paste Command
 */
public class WIPasteCommandBeanInfo extends WICommandBeanInfo {

}
