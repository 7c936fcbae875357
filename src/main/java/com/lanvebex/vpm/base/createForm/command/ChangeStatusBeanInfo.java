/*
 * Gives the status-change command a menu label read from the create-form resource bundle and a
 * toolbar image loaded from the class root. The event and property descriptor arrays are both
 * null.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeStatusBeanInfo extends CommandBeanInfo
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
		String strDisplayMenu = VpmLanguage.VPMCreateFormRB.getString("ChangeStatusCommand.MenuItem");
		// The superclass descriptor is reused and only its display name is changed.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(strDisplayMenu);
		return bd;
	}
	
	
	/**
	 * The iconKind argument is ignored, so each icon kind gets the same image.
	 */
	public Image getIcon(int iconKind)
	{
		return ImageLoader.loadImagefromClassRoot("Resources/promotepart.gif");
	}

}
