/*
 * Describes the change-status command as a bean with no published events, no properties, and a
 * display name from the instance editor resource bundle.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeStatusInTechPackCATletCommandBeanInfo extends CommandBeanInfo {

	/**
	 * @return null.
	 * 
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 * @return null.
	 * 
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		return null;

	}

	/**
	 * Get BeanDescriptor
	 * 
	 * @return BeanDescriptor
	 * 
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The label comes from the command_status key and is set on the descriptor the parent
		// class builds.
		String name = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_status"));
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(name);
		return result;
	}

} // end of class ChangeStatusInTechPackCATletCommandBeanInfo
