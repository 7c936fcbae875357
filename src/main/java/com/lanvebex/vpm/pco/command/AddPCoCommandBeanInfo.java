/*
 * Describes the add-component command as a bean. The display name comes from the "AddPCoTitle" key
 * and the shortHelp text from its LongHelp key, and no event or property descriptors are
 * published.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddPCoCommandBeanInfo
	extends	CommandBeanInfo
{
	public EventSetDescriptor[]	getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[]	getPropertyDescriptors()
	{
		return null;
	}
	
	public BeanDescriptor	getBeanDescriptor()
	{
		String	title = VpmLanguage.VPMProductComponentRB.getString("AddPCoTitle");
		BeanDescriptor	bd = super.getBeanDescriptor();
		bd.setDisplayName(title);
		// The shortHelp value is read from the key ending in LongHelp, not from the title key.
		bd.setValue("shortHelp",VpmLanguage.VPMProductComponentRB.getString("AddPCoTitle.LongHelp"));
        	return bd;
	}
}
