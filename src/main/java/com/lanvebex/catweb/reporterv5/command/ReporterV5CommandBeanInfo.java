/*
 * Supplies bean metadata for the reporter command: the display name ReporterV5 on the inherited
 * descriptor, and a pair of normal and focus icons loaded from the class root for the 30x30 color
 * kind only.
 */
package com.lanvebex.catweb.reporterv5.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.reporterv5.util.StaticData;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReporterV5CommandBeanInfo extends CommandBeanInfo
{

    public PropertyDescriptor[] getPropertyDescriptors()
    {
	String commandClass = "com.lanvebex.catweb.reporterv5.command.ReporterV5Command";
	getClass(commandClass);
	// Returning null from getPropertyDescriptors tells JavaBeans introspection to find the
	// properties by automatic analysis.
	return null;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
	String displayName = "ReporterV5";
	BeanDescriptor beanDescriptor;
	beanDescriptor = super.getBeanDescriptor();
	beanDescriptor.setDisplayName(displayName);
	return beanDescriptor;
    }
    
    public Image[] getIcons(int iconKind) 
    {
	// Only the 30x30 color kind has icons; other kinds give null, and getIcon then returns null.
	if(iconKind != ICON_COLOR_30x30) return null;

	Image icon = null;
	Image iconFocus = null;
		
	// Icon names are loaded here, before the two image fields are read.
	StaticData.loadIconName();
		
	try {
	    icon = ImageLoader.loadImagefromClassRoot(StaticData.IMAGE_REPORTERV5);
	    iconFocus = ImageLoader.loadImagefromClassRoot(StaticData.IMAGE_REPORTERV5_FOCUS);
	}
	catch(Exception e) {
	    System.err.println("ERROR : can not create ReporterV5 icon command");
	    e.printStackTrace();
	    // On failure the normal icon is null; the focus icon keeps whatever was loaded before the
	    // exception.
	    icon = null;
	}
	return(new Image[]{icon, iconFocus});
    }
    
    public Image getIcon(int iconKind)
    {
	Image[] icons = getIcons(iconKind);
	return icons == null ? null : icons[0];
    }
}
