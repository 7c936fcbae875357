/*
 * Supplies the bean information for the Reframe command. It takes the inherited descriptor and
 * renames it with a localized title, and it loads normal and pressed icon images only for the one
 * icon type it recognizes. getIcon picks the first of the two images, or null for any other type.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description of <code>Reframe</code> BeanInfo.<br>
 */

public class ReframeBeanInfo extends CommandBeanInfo {
	
    /**
     * Gets the published event descriptors
     * @returns the published event descriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Gets the property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null leaves property descriptors to automatic introspection, as the BeanInfo convention
        // allows.
        return null;
    }

    /**
     * Gets the bean descriptor
     * @returns the bean descriptor
     */
	public BeanDescriptor getBeanDescriptor() {
		String name = ViewerLanguage.getWidgetsString("Reframe_Command_Title");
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
			try{
			icon = ImageLoader.loadImagefromClassRoot("Resources/I_Reframe.gif");
			pressed = ImageLoader.loadImagefromClassRoot("Resources/IF_Reframe.gif");
			}
			catch(Exception e){
				Trace.println("ERROR : can not create Icon");
				// Any exception leaves both images null. A throw from the first load never assigns
				// either one, and a throw from the second leaves pressed unset while this line
				// discards the already loaded icon.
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
