package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <code>ImportSmartBOMnewBOMCommandBeanInfo</code> customizes the automatically generated
 * BeanInfo for this class and sets the menu display name.
 */
public class ImportSmartBOMnewBOMCommandBeanInfo extends WICommandBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor desc = super.getBeanDescriptor();
	// The menu label comes from the LCASmartBOMRB resource bundle.
	desc.setDisplayName(EnoviaLanguage.LCASmartBOMRB.getString("ImportNewBomMenu"));

	return desc;
    }

    /**
     * Both descriptor methods return null, so no properties or events are listed here.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

  /**
   * The <code>getIcon</code> method of the BeanInfo interface normally returns the
   * icon associated with a bean class, but returns <code>null</code> here.
   */
  public Image getIcon(int icon) {
    // Returns null for every icon kind, so the command has no icon.
    return null;
  }
}
