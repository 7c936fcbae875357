/*
 * Provides bean metadata for the un-explode command. It supplies a localized display name, null
 * event and property descriptors, and 30x30 color normal and focus icons whose paths come from the
 * widgets bundle. getIcon reduces the result of getIcons to its first element, or null.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * Bean information of command UnExplode.
 * This bean information gives the unexplode command a public default
 * name and the corresponding gif as an icon.
 */
public class UnExplodeBeanInfo extends CommandBeanInfo{

  public EventSetDescriptor[] getPublishedEventDescriptors(){
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors(){
    return null;
  }

  public BeanDescriptor getBeanDescriptor(){
    String displayName = ViewerLanguage.getWidgetsString("UnExplode_Command_Title");
    BeanDescriptor descriptor =  super.getBeanDescriptor();
    descriptor.setDisplayName(displayName);
    return descriptor;
  }
	
  public Image[] getIcons(int iconKind) {
   // Other icon kinds get null, which getIcon turns into a null icon.
   if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
      return null;
    }
    Image normalIcon = null;
    Image focusIcon = null;

    try {
      // UnExplode normal and focus icons.
      normalIcon = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("UnExplode_GIF"));
      focusIcon = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("UnExplode_GIF_Focus"));
    } catch (Exception e) {
      Trace.println("ERROR : can not create Icon");
      normalIcon = null;
    }

    return  new Image[]{normalIcon, focusIcon};
  }

  public Image getIcon(int iconKind) {
    Image[] icons = getIcons(iconKind);
    return icons == null ? null : icons[0];
  }

}
