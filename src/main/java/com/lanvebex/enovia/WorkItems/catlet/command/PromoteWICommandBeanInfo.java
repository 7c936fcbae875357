/*
 * BeanInfo for PromoteWICommand, adding nothing to WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class PromoteWICommandBeanInfo extends WICommandBeanInfo {
}
