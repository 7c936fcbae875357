/*
 * Supplies bean metadata for the substitute-instance command. It publishes no events and no
 * properties, and it returns the superclass bean descriptor with its display name replaced by a
 * bundle string.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowIISubstituteCommandBeanInfo extends CommandBeanInfo {

	/**
	 * publish event descriptor
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return  null;
	}


	/**
	 * property descriptor
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}


	/**
	 * 
	 * Beandescriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The bundle key is the same one ShowIISubstituteCommand reads for TITLE, so the bean's
		// display name matches the command name.
		String displayName=new String(VpmLanguage.VPMInstanceEditorRB.getString("ShowIISubstituteTitle"));
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd;
	}

}
