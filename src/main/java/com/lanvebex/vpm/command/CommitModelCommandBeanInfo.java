/*
 * Describes CommitModelCommand for bean introspection. It has no events or properties, reads its
 * menu label from the product-editor bundle, and uses the same save icon as the database commit
 * command.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for commit Model command.
 */
public class CommitModelCommandBeanInfo extends CommandBeanInfo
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
		String menutext = 
			VpmLanguage.VPMProductEditorRB.getString("Commit.MenuItem");
		BeanDescriptor desc = super.getBeanDescriptor(); 
		desc.setDisplayName(menutext); 
		return desc; 
	}

	public Image getIcon(int iconKind)
	{
		// The iconKind argument is ignored, so every kind gets this image.
		return ImageLoader.loadImagefromClassRoot("Resources/I_Save.gif");  
	}
}
