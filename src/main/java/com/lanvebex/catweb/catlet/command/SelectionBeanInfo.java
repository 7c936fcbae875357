/*
 * Describes the Selection command as a bean. It publishes one event set for portal URL selection
 * and takes its display name from the localized selection tooltip text. It also supplies normal
 * and pressed icons for one icon type. Property descriptors are left null, and getIcon returns the
 * first entry from getIcons.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Description of <code>selection</code> BeanInfo.<br>
 */

public class SelectionBeanInfo extends CommandBeanInfo {

	/**
	 * Gets the published event descriptors
	 * @returns the published event descriptors
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
	    EventSetDescriptor[] descriptors = null;
	    try {
		Class beanClass = getClass("com.lanvebex.catweb.catlet.command.Selection");
		Class beanClass2 = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
		// "1: Portal URL Selection" event.
		descriptors = new EventSetDescriptor[1];
		String [] listenerMethods = {
		    "portalURLSelected",
		};
		// Binds the event set PortalURL on the Selection class to the listener type
		// PortalURLListener and its single method portalURLSelected, registered through
		// addPortalURLListener and removePortalURLListener. The constructor checks these names
		// against the classes and throws IntrospectionException when they do not match.
		descriptors[0] = new EventSetDescriptor(beanClass,
							"PortalURL",
							beanClass2, listenerMethods,
							"addPortalURLListener",
							"removePortalURLListener");
		descriptors[0].setDisplayName("PortalURL Selected");
	    } catch (IntrospectionException e) {
		// Wrapping the exception in Error turns an introspection failure into an unchecked failure
		// of the call, so this method never returns a null array.
		throw new Error(e.toString());
	    }
	    return descriptors;
	}
	/**
	 * Gets the property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * Gets the bean descriptor
	 * @returns the bean descriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
	    String name  = ViewerLanguage.getWidgetsString("SELECTION_ToolTip");
	    BeanDescriptor bd = super.getBeanDescriptor();
	    bd.setDisplayName(name);
	    return bd;
	}
	
	/**
	 * Get the icons
	 * @param iconType 
	 * @returns the icons
	 */
	public java.awt.Image[] getIcons(int iconType) {
		if (iconType == ICON_COLOR_30x30) {
			Image[] icons = null;
			Image icon = null;
			Image pressed = null;
			try {
			icon = ImageLoader.loadImagefromClassRoot("Resources/I_Select.gif");
			pressed = ImageLoader.loadImagefromClassRoot("Resources/IF_Select.gif");
			}
		
			catch (Exception e){
				Trace.println("ERROR : can not create Icon");
				// Any exception leaves both icon entries null, in the same way as the other
				// command BeanInfo classes.
				icon = null;
			}
			icons = new Image[2];
			icons[0] = icon;
			icons[1] = pressed;
			return icons;
			
		}
		else {
			return null;	
		}
	}
	
	public java.awt.Image getIcon(int iconType) {
		Image[] icons = getIcons(iconType);
		return icons == null ? null : icons[0] ;
	}
}
