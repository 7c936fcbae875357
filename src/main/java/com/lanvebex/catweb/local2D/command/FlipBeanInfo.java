package com.lanvebex.catweb.local2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for FlipBean for the Composer.
 *
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */
public class FlipBeanInfo
extends CommandBeanInfo {



	/**
	 * Receives the EventSetDescriptor objects associated with the bean events.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		    return null;
	}

	/**
	 * Receives the PropertyDescriptor objects associated with the bean properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		    return null;
	}

     /**
     * Receives the BeanDescriptor object containing general information.
     * 
     * @return BeanDescriptor - The BeanDescriptor object associated with this Bean.
     */
     public BeanDescriptor getBeanDescriptor() {
          // The display name comes from the localized widget strings, so it follows the viewer
          // language.
          String command_title = ViewerLanguage.getWidgetsString("Rotate_Command_Title");
          BeanDescriptor beanDescriptor = super.getBeanDescriptor();
          beanDescriptor.setDisplayName(command_title);
          return beanDescriptor;
     }

	/**
	 * Receives an array of Image objects depending on the Icon kind that is asked.
	 *
	 * @param         iconKind Id Type
	 * @return        Image[] The images to draw, or null for an unsupported kind
	 */
	public Image[] getIcons(int iconKind) {
            Image image[]=null;
	    // Only the 30x30 colour kind has images. Any other kind returns null, and getIcon passes
	    // that on.
	    if (iconKind == CommandBeanInfo.ICON_COLOR_30x30) {
           	Image _imageFromJar = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("RotateNode_GIF"));
           	Image _imageFromJar1 = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("RotateNode_GIF_Focus"));
                // Index 0 holds the normal icon and index 1 the focus icon. getIcon returns only
                // index 0.
                image = new Image[] { _imageFromJar, _imageFromJar1 };
            }
            return image;
	}

	/**
     * Receives an Image object depending on the Icon kind that is asked.
     * 
     * @param  iconKind Id Type
     * @return Image image to get
     */
    public Image getIcon(int iconKind) {
            Image image[] = getIcons(iconKind);
            // Guards the unsupported kind, so the caller gets null instead of an exception.
            if (image == null) return null;
            return image[0];
    }

}
