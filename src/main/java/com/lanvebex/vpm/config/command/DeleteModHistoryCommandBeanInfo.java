/*
 * Bean info for the delete-modification-history command: it publishes no event sets or properties
 * and gives the command a localized display name.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

 public class DeleteModHistoryCommandBeanInfo extends CommandBeanInfo
{
public DeleteModHistoryCommandBeanInfo()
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
	// Starts from the base class descriptor and changes only its display name and its short help,
	// which is a single space.
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(CfgNLS.getNLS("DeleteModHistory"));
	bd.setValue("shortHelp", " ");
	return bd;
}
}
