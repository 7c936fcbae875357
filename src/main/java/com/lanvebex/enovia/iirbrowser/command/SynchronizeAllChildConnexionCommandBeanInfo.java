/*
 * Describes SynchronizeAllChildConnexionCommand as a JavaBean to the command framework, which
 * pairs it with that class by the JavaBeans naming rule. It lists no events or properties and only
 * sets the command's display name, read from the IIRBrowserRB bundle under
 * CmdSynchronizeAllChild_Label.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * SynchronizeAllChildConnexionCommandBeanInfo Class.
 */
public class SynchronizeAllChildConnexionCommandBeanInfo extends CommandBeanInfo
{
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	public SynchronizeAllChildConnexionCommandBeanInfo()
	{
		super();
		
		cmdTrace.println("SynchronizeAllChildConnexionCommandBeanInfo::SynchronizeAllChildConnexionCommandBeanInfo", 10);
	}

/**
 * Returns no published event descriptors.
 */
public EventSetDescriptor[] getPublishedEventDescriptors()
{
		cmdTrace.println("SynchronizeAllChildConnexionCommandBeanInfo::getPublishedEventDescriptors", 10);
		return null;
	}

	/**
	 * Returns no property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommandBeanInfo::getPropertyDescriptors", 10);
		// By the java.beans.BeanInfo contract, null does not mean an empty list; it tells the
		// introspecting caller to find the properties by automatic analysis.
		return null;
	}

	/**
	 * Returns the BeanDescriptor with the localized display name.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		cmdTrace.println("SynchronizeConnexionCommandBeanInfo::getPropertyDescriptors",10);
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		// Only the display name is replaced, so the rest of the descriptor built by
		// CommandBeanInfo is kept.
		beanDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdSynchronizeAllChild_Label"));
		return beanDescriptor;
	}
}
