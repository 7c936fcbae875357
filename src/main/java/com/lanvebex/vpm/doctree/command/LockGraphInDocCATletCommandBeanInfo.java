/*
 * Describes the lock-graph command to the command framework's bean introspection: no published
 * events, no properties, and a localized display name.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

//--------------------------------------------------------------
public class LockGraphInDocCATletCommandBeanInfo extends CommandBeanInfo
//--------------------------------------------------------------
{

	//---------------------------------------------------------
	public EventSetDescriptor[] getPublishedEventDescriptors()
	//---------------------------------------------------------
	{
		// No published event sets are declared for this command.
		return	null;
	}

	//---------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	//---------------------------------------------------------
	{
		// Under java.beans rules a null here leaves property discovery to the Introspector.
		return	null;
	}

	//---------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	//---------------------------------------------------------
	{
		// The display name comes from the instance-editor bundle under key
		// LockGraphInDocViewCommand; the rest of the descriptor comes from the parent.
		String		lStrDisplayName = new String((VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand")));
		BeanDescriptor		lBdeDescription = super.getBeanDescriptor();
		lBdeDescription.setDisplayName(lStrDisplayName);
		return lBdeDescription;
	}
}
