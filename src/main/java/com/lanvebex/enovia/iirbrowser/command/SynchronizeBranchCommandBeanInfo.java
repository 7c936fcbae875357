/*
 * Describes SynchronizeBranchCommand as a JavaBean to the command framework, listing no events or
 * properties and naming the command with the IIRBrowserRB string under CmdSynchronizeBranch_Label.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * SynchronizeBranchCommandBeanInfo Class.
 */
public class SynchronizeBranchCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * Writes to the IIRB_Command trace channel, the same one SynchronizeBranchCommand and its
	 * header use; the sibling classes log to IIRBrowserCATlet.COMMAND_TRACE instead.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRB_Command");

	public SynchronizeBranchCommandBeanInfo()
	{
		super();
		
		cmdTrace.println("SynchronizeBranchCommandBeanInfo::SynchronizeBranchCommandBeanInfo", 10);
	}

/**
 * Returns no published event descriptors.
 */
public EventSetDescriptor[] getPublishedEventDescriptors()
{
		cmdTrace.println("SynchronizeBranchCommandBeanInfo::getPublishedEventDescriptors", 10);
		return null;
	}

	/**
	 * Returns no property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		cmdTrace.println("SynchronizeBranchCommandBeanInfo::getPropertyDescriptors", 10);
		// Under the java.beans.BeanInfo contract, null leaves property discovery to automatic
		// analysis.
		return null;
	}

	/**
	 * Returns the BeanDescriptor with the localized display name.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		cmdTrace.println("SynchronizeBranchCommandBeanInfo::getPropertyDescriptors",10);
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		// Keeps the base descriptor and changes only its display name.
		beanDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdSynchronizeBranch_Label"));
		return beanDescriptor;
	}
}
