package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for the translate command.
 */

public class PanBeanInfo extends CommandBeanInfo {
  
  /** Returns null, no published events. */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }


  /**
   * Return the property descriptors for the PanBeanInfo.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Returning null leaves the builder with no editable properties for this command.
    return null;
  }


  /** Gets a Bean Descriptor */
  public BeanDescriptor getBeanDescriptor() {
    String displayName =
      ViewerLanguage.getWidgetsString("Translate_Command_Title");
    // Unlike NavigateCommandBeanInfo, the superclass descriptor is reused and only its display
    // name changed.
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(displayName);
    return bd;
  }
  
  /** Defines an array of 2 images to be used by builder tool. */
  public Image[] getIcons(int iconKind) {
    if (iconKind != ICON_COLOR_30x30) {
      return null;
    }
    Image color = 
      ImageLoader.loadImagefromClassRoot("Resources/I_Translate.gif");
    Image focus = 
      ImageLoader.loadImagefromClassRoot("Resources/IF_Translate.gif");
    // Two images: normal and focus state; the first is used by getIcon.
    return new Image[] { color, focus } ;
  }

  /** Defines an image to be used by builder tool. */
  public Image getIcon(int iconKind) {
    // Returns null for any kind but ICON_COLOR_30x30, since getIcons returns null then.
    Image[] icons = getIcons(iconKind);
    return icons == null ? null : icons[0];
  }
  
}
