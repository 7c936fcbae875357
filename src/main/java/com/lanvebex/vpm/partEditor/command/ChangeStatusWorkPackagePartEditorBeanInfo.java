package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class extends CatWeb class CommandBeanInfo to change label name.
 * By default, the label name is the name of the class.
 * The new label name is the String "changeStatusWorkPackage.MenuItem" of the Resource VPMPartEditorRB.
 */

public class ChangeStatusWorkPackagePartEditorBeanInfo extends CommandBeanInfo 
{
   	
   	/**
   	 * No published events.
   	 */
   	public EventSetDescriptor[] getPublishedEventDescriptors()
   	{
   		return null;
   	}
   	
   	/**
   	 * No bean properties are exposed.
   	 */
   	public PropertyDescriptor[] getPropertyDescriptors()
   	{
   		return null;
   	}
   	
   	public BeanDescriptor getBeanDescriptor()
   	{
   		// The label comes from the VPMPartEditorRB resource, key
   		// "changeStatusWorkPackage.MenuItem", and replaces the default class-name label.
   		String strName = new String(VpmLanguage.VPMPartEditorRB.getString("changeStatusWorkPackage.MenuItem"));
   		BeanDescriptor res = super.getBeanDescriptor();
   		res.setDisplayName(strName);
   		return res;
   	}
}
