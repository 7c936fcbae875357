/*
 * The Introspector pairs this with NewCommand by name; every descriptor comes from
 * WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class NewCommandBeanInfo extends WICommandBeanInfo
{
}
