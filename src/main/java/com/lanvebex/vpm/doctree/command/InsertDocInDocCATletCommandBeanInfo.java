package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info that gives the insert-document command its localized display name.
 */
public class InsertDocInDocCATletCommandBeanInfo extends CommandBeanInfo

{
	/**
	* This method returns null.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	/**
	* This method returns null.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
	    return null;
	}

	/**
	* This method creates
	* and returns BeanDescriptor 
	* reference object with the modified command name.
	*/
	public BeanDescriptor getBeanDescriptor() 
	{
		// The display name comes from the instance editor bundle, so it follows the client's
		// language.
		String command_name = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_insertdoc"));
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(command_name);
		return bd;
	}
}
