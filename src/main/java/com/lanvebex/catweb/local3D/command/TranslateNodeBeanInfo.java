/*
 * Gives the node-translation command its bean metadata. It supplies a display name from the
 * widgets bundle, null event and property descriptors, and 30x30 color normal and focus icons
 * whose class-root paths are looked up by localized key. getIcon returns the first, normal, entry
 * of getIcons, or null.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * Bean information of command TranslateNode.
 * This bean information gives the translate node command a public default
 * name and the corresponding gif as an icon.
 */
public class TranslateNodeBeanInfo extends CommandBeanInfo{

	public EventSetDescriptor[] getPublishedEventDescriptors(){
            return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
            return null;
	}

	public BeanDescriptor getBeanDescriptor(){
            String displayName = ViewerLanguage.getWidgetsString("TranslateNode_Command_Title");
            BeanDescriptor descriptor =  super.getBeanDescriptor();
            descriptor.setDisplayName(displayName);
            return descriptor;
	}
	
    public Image[] getIcons(int iconKind) {
        // Kinds other than 30x30 color return null instead of an array.
        if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
          return null;
        }
        Image normalIcon = null;
        Image focusIcon = null;

            // Translate node normal and focus icons.
        normalIcon = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("TranslateNode_GIF"));
        focusIcon = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("TranslateNode_GIF_Focus"));

        return  new Image[]{normalIcon, focusIcon};
    }

    public Image getIcon(int iconKind) {
        Image[] icons = getIcons(iconKind);
        return icons == null ? null : icons[0];
    }
}
