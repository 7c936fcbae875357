/*
 * Describes the remove-partner-group command to the bean framework. It publishes no property or
 * event descriptors, and takes the inherited bean descriptor and sets its display name from
 * DecMgrConstants. Every icon kind returns the same image, loaded from the class root.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RemovePartnerGroupCommandBeanInfo extends CommandBeanInfo 
{
//	Bean info for the command removing a partner group.
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		return null;
	}

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(DecMgrConstants.removePartnerGroup);
		return bd;
	}

	public Image getIcon(int iconKind)
	{
		return ImageLoader.loadImagefromClassRoot("Resources/RemFinalImage19.gif");
	}
}
