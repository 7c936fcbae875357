/*
 * Supplies JavaBean metadata for DlnamesDriver: the inherited bean descriptor with its display
 * name set to "Dlnames Driver", and a null icon for every icon type.
 */
package com.lanvebex.catweb.dlnamesDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;

/**
 * javabean information about the command DlnamesDriver class.
 */
public class DlnamesDriverBeanInfo extends CommandBeanInfo 
{

	public DlnamesDriverBeanInfo() { }


	public Image getIcon(int iconType) { return null; }


	public BeanDescriptor getBeanDescriptor()
	{
		String pretty = "Dlnames Driver";
		BeanDescriptor retval = super.getBeanDescriptor();
		
		retval.setDisplayName(pretty);
		return retval;
	}
	
}
