/*
 * Supplies bean metadata whose display name comes from the WorkItems resource bundle. Events,
 * properties and icon are all reported as null.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;

public class BookmarkWICommandBeanInfo extends WICommandBeanInfo {

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
      return null;
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
      return null;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {
      java.beans.BeanDescriptor bd = super.getBeanDescriptor();
      // The bundle key is the fully qualified class name followed by ".Name", so each subclass
      // looks up its own entry.
      bd.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(getClass().getName() + ".Name"));
      return bd;
    }

    public Image getIcon(int iconType) {
      return null;
    }
}
