/*
 * Describes the show/hide command to the bean framework. The display name comes from the
 * "ShowHideCommand" key. The icon is I_New.gif for every icon kind. No short help is added and no
 * property or event descriptors are published.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowHideCommandBeanInfo extends CommandBeanInfo {

  /*--------------------------------------------- CONSTRUCTORS ---
    ----------------------------------------------------------=*/

  public ShowHideCommandBeanInfo() {}

  /*-------------------------------------------------- METHODS ---
    ----------------------------------------------------------=*/

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    // Only the display name is changed on the superclass descriptor.
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString(
        "ShowHideCommand"));
    return bd;
  }

  public Image getIcon(int iconKind) {
    // iconKind is ignored.
    return ImageLoader.loadImagefromClassRoot(
        "Resources/I_New.gif");

  }
}
