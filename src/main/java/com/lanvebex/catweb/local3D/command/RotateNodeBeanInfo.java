package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for the RotateNode command.
 */

public class RotateNodeBeanInfo extends CommandBeanInfo {
  
  /** Returns null, no published events. */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }


  /**
   * Return the property descriptors for the RotateNodeBeanInfo.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // No editable properties are exposed for this command.
    return null;
  }


  /** Gets a Bean Descriptor */
  public BeanDescriptor getBeanDescriptor() {
    String displayName =
      ViewerLanguage.getWidgetsString("RotateNode_Command_Title");
    // Only the display name of the superclass descriptor is changed.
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
      ImageLoader.loadImagefromClassRoot("Resources/I_Move.gif");
    Image focus = 
      ImageLoader.loadImagefromClassRoot("Resources/IF_Move.gif");
    // Reuses the move icons for rotation; the first image is the normal state, the second the
    // focus state.
    return new Image[] { color, focus } ;
  }

  /** Defines an image to be used by builder tool. */
  public Image getIcon(int iconKind) {
    // Returns null for any kind but ICON_COLOR_30x30.
    Image[] icons = getIcons(iconKind);
    return icons == null ? null : icons[0];
  }
  
}
