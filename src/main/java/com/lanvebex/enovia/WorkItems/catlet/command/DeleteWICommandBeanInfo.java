/*
 * Declares no members, so all bean info comes from WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class DeleteWICommandBeanInfo extends WICommandBeanInfo
{
}
