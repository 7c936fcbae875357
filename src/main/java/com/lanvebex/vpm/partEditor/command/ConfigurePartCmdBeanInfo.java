package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class extends CatWeb class CommandBeanInfo to change label name.
 * By default, the label name is the name of the class.
 * The new label name is the String "configurePart.MenuItem" of the Resource VPMPartEditorRB.
 */

public class ConfigurePartCmdBeanInfo extends CommandBeanInfo 
{
   	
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
   		// The label comes from VPMPartEditorRB, key "configurePart.MenuItem".
   		String strName = (VpmLanguage.VPMPartEditorRB.getString("configurePart.MenuItem"));
   		BeanDescriptor res = super.getBeanDescriptor();
   		res.setDisplayName(strName);
   		return res;
   	}
   
}
