/*
 * Bean info class declaring nothing beyond what WICommandBeanInfo provides.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class WIPasteSplitExistCommandBeanInfo extends WICommandBeanInfo
{
}
