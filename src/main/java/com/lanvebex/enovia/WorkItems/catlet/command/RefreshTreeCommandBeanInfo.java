/*
 * Bean descriptor for RefreshTreeCommand, taking all behavior from WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class RefreshTreeCommandBeanInfo extends WICommandBeanInfo{
}
