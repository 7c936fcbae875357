/*
 * BeanInfo for PublishModificationCommand, adding nothing to WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class PublishModificationCommandBeanInfo extends WICommandBeanInfo {}
