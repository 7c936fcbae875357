package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description BeanInfo class of "Advanced Clash Analysis"
 */

public class AdvClashAnalysisCmdBeanInfo extends CommandBeanInfo
{
	// The Clash Advanced Command Class name
	protected Class beanClass =
		getClass("com.lanvebex.vpm.clashappli.command.AdvClashAnalysisCmd");

	// The Clash Advanced command title
	protected String COMMAND_TITLE = VpmLanguage.VPMClashRB.getString("AdvancedNewClashAnalysisTitle");

	/**
	 * This command does not use any event.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Returning null leaves the bean with no published events.
		return null;
	}

	/**
	 * This command does not use any property.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * This command description.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Reuses the descriptor from CommandBeanInfo and replaces only its display name.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(COMMAND_TITLE);
		return bd;
	}
}
