/*
 * Describes the group-instance command as a bean: it has no events and no properties, a localized
 * display name, and a fixed icon.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class GroupInstanceCommandBeanInfo extends CommandBeanInfo
{
    /**
    * Overrides the getPublishedEventDescriptors() method in the super class
    * @return null, since this command does not have any published event.
    */
	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return(null);
	}
	
	/**
	 * Returning null means the command has no bean properties.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		return(null);
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor 	beanDescriptor;
		// The label is read from the instance-editor bundle on every call, so the descriptor
		// always shows the current text for that key.
		String		instance = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_groupinstance"));
		
		
		beanDescriptor = super.getBeanDescriptor();
		
		// Display Name
		beanDescriptor.setDisplayName(instance);
	
		return(beanDescriptor);
	}
	
	
	public Image getIcon(int iconKind)
	{
	    // The path is resolved against the class root, and the same image is returned whatever
	    // icon kind is requested.
	    String icon = new String("Resources/cmdGroup.gif");
		
	    return(ImageLoader.loadImagefromClassRoot(icon));
	}
	
}
