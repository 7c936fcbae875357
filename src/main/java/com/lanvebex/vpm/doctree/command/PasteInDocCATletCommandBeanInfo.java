package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for the PasteInDocCATletCommand class.
 *
 * <p>This class extends {@link com.lanvebex.catweb.base.catlet.command.CommandBeanInfo CommandBeanInfo}
 *
 */
public class PasteInDocCATletCommandBeanInfo extends CommandBeanInfo {

  /**
   * Initializes the Published events available in this CATlet.
   *
   * @return A list of the descriptors for the filter's published events
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Null means no published events and no bean properties.
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /**
   * To set the display name (the content displayed in the popup menu).
   *
   * @return The descriptor for the bean.
   */
  public BeanDescriptor getBeanDescriptor() {
    // The menu label comes from the "command_paste" resource key.
    String displayName = VpmLanguage.VPMInstanceEditorRB.getString("command_paste");
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(displayName);
    return beanDescriptor;
  }

}
