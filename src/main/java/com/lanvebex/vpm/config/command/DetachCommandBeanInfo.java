/*
 * Bean info for the detach-modification command: it publishes no event sets or properties and
 * labels the command with the localized DetachModification string.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

 public class DetachCommandBeanInfo extends CommandBeanInfo
{
public DetachCommandBeanInfo()
{
}
public EventSetDescriptor[] getPublishedEventDescriptors()
{
		return null;
}
public PropertyDescriptor[] getPropertyDescriptors()
{
	return null;
}
public BeanDescriptor getBeanDescriptor()
{
	// Reuses the base class descriptor, changing only its display name and setting its short help
	// to a single space.
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(CfgNLS.getNLS("DetachModification"));
	bd.setValue("shortHelp", " ");
	return bd;
}
}
