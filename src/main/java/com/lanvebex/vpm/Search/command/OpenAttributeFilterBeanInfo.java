/*
 * Describes the open-attribute-filter command to the bean framework: its display name is the
 * tooltip text from the query resource bundle, and it publishes no events and no properties.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class OpenAttributeFilterBeanInfo extends CommandBeanInfo {
	
	/**
	 * Evaluated per instance at construction; getBeanDescriptor sets it as the display name on the
	 * descriptor obtained from CommandBeanInfo.
	 */
	public String COMMAND_TITLE =
	    VpmLanguage.VPMQueryRB.getString("OpenAttributeFilterToolTip");

	//>>----------------------------------------------------------------
	//
	// API EventSetDescriptor
	
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
	    EventSetDescriptor[] descriptors = null;

	    return descriptors;
	}
	
	//>>----------------------------------------------------------------
	//
	// API PropertyDescriptor
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    return null;
	}
	
	//>>----------------------------------------------------------------
	//
	// API BeanDescriptor
	
	public BeanDescriptor getBeanDescriptor()
	{
	    BeanDescriptor bd = super.getBeanDescriptor();
	    bd.setDisplayName(COMMAND_TITLE);
	    return bd;
	}
}
