/*
 * Adds nothing; all bean descriptors come from WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class CollapseLinksGraphCommandBeanInfo extends WICommandBeanInfo {
}
