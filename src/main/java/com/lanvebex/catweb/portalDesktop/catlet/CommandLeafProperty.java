/*
 * Wraps the BeanInfo of one command so that a tree Leaf can carry it as its property.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import java.beans.BeanInfo;

/* -----------------------------------------------------------------------
 * PROPERTY OF A LEAF REPRESENTING THE COMMANDS
 */
class CommandLeafProperty {
	
	BeanInfo commandBeanInfo;
	
	public CommandLeafProperty (BeanInfo ci) {
		commandBeanInfo = ci;
	}
	
	public BeanInfo getBeanInfo () {
		return commandBeanInfo;
	}
}
