package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * Bean information of command ZoomWindow.
 * This bean information gives the zoom window command a public default
 * name and the corresponding gif as an icon.
 */
public class ZoomWindowBeanInfo extends CommandBeanInfo{

	public EventSetDescriptor[] getPublishedEventDescriptors(){
            return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
            return null;
	}

	public BeanDescriptor getBeanDescriptor(){
            // Fixed English text; unlike the other commands, it does not come from ViewerLanguage.
            String displayName = "Zoom in Window";
            BeanDescriptor descriptor =  super.getBeanDescriptor();
            descriptor.setDisplayName(displayName);
            return descriptor;
	}
	
    /**
     * Only the 30x30 color kind has icons; other kinds return null.
     */
    public Image[] getIcons(int iconKind) {
        if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
          return null;
        }
        Image normalIcon = null;
        Image focusIcon = null;

            // Zoom window normal and focus icons.
        normalIcon = ImageLoader.loadImagefromClassRoot("Resources/I_ReframeonArea.gif");
        focusIcon = ImageLoader.loadImagefromClassRoot("Resources/IF_ReframeonArea.gif");

        // The normal icon is at index 0 and the focus icon at index 1.
        return  new Image[]{normalIcon, focusIcon};
    }

    public Image getIcon(int iconKind) {
        Image[] icons = getIcons(iconKind);
        // Returns the normal icon, or null for unsupported kinds.
        return icons == null ? null : icons[0];
    }

}
