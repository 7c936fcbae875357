package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description of <code>Pan</code> BeanInfo.<br>
 */

public class PanBeanInfo extends CommandBeanInfo {
	
    /**
     * Gets the published event descriptors
     * @returns the published event descriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No event sets are published for this command.
        return null;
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
		// The display name comes from the "Translate_Command_Title" widget string, so the pan
		// command is shown under its translate title.
		String name = ViewerLanguage.getWidgetsString("Translate_Command_Title");
		// The base descriptor is reused and only its display name is replaced.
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
		// Only the 30x30 colour icon type is supplied; every other type gets null.
		if (iconType == ICON_COLOR_30x30) {
			Image[] icons = null;
			Image icon = ImageLoader.loadImagefromClassRoot("Resources/I_Translate.gif");
			Image pressed = ImageLoader.loadImagefromClassRoot("Resources/IF_Translate.gif");
			// Index 0 holds the normal icon and index 1 the pressed icon; getIcon reads index 0.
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
