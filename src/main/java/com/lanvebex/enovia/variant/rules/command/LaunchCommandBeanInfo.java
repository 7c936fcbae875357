/*
 * Describes the launch command to the bean machinery. It gives a localized display name from the
 * "launchTitle" resource, picks one of two GIF icons from the class root by icon kind, and
 * declares no events or properties.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LaunchCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    String title = RulesCATlet.getString("launchTitle");
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(title);
    return bd;
  }

  public Image getIcon(int type) {
    Image result = null;

    // ICON_COLOR_30x30 gets the larger image and kind 1 gets the 16x16 one; any other kind is
    // printed to standard output and null is returned.
    if(type == ICON_COLOR_30x30){
      result = ImageLoader.loadImagefromClassRoot("Resources/RulesEditor_VT.gif"); //$NON-NLS-1$
    } else if(type == 1) {
      result = ImageLoader.loadImagefromClassRoot("Resources/16x16_RulesEditor.gif"); //$NON-NLS-1$

    } else {
      System.out.println("LaunchCommandBeanInfo::getIcon"); //$NON-NLS-1$
      System.out.println("- unrecognized icon kind: " + type); //$NON-NLS-1$
    }
    return result;
  }
}
