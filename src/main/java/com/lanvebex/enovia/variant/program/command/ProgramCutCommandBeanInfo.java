package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <B>JavaBean Information</B> for ProgramCutCommand class
 * 
 */
public class ProgramCutCommandBeanInfo extends CommandBeanInfo {

	/**
	 * <B>See</B> super class documentation
	 * 
	 * @return EventSetDescriptor[]
	 * @see CommandBeanInfo#getPublishedEventDescriptors()
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Null publishes no event set descriptors for this command bean.
		return null;
	}

	/**
	 * <B>See</B> super class documentation
	 * 
	 * @return PropertyDescriptor[]
	 * @see CommandBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Null publishes no property descriptors for this command bean.
		return null;
	}

	/**
	 * <B>See</B> super class documentation
	 * 
	 * @return BeanDescriptor
	 * @see CommandBeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The display name comes from ProgramCATlet resources under the key
		// programCutCommandTitle.
		String commandName = ProgramCATlet.getString("programCutCommandTitle");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(commandName);
		return bd;
	}

}
