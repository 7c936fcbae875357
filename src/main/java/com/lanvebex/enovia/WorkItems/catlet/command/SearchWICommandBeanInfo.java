/*
 * Bean descriptor for SearchWICommand; all behavior comes from WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class SearchWICommandBeanInfo extends WICommandBeanInfo
{
}
