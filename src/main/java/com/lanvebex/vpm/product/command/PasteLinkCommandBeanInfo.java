package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>Description : </b>
 * Specific BeanInfo class related to PasteLinkCommand.
 * It defines the display name and the icon of the command bean.
 * <p>
 */
public class PasteLinkCommandBeanInfo extends CommandBeanInfo {
  /**
   *   Access to the published event descriptor list.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Returning null leaves the event descriptors to the default handling of the caller.
    return null;
  }


  /**
   *   Access to the property descriptor list.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /**
   *   Access to the bean descriptor.
   */
  public BeanDescriptor getBeanDescriptor() {
    // The display name comes from the "command_pastelink" resource, shared with
    // PasteLinkUnderPCOBeanInfo.
    String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_pastelink"));
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(displayName);
    return bd;
  }


  /**
   *   icons method definition
   */
  public java.awt.Image getIcon(int iconkind) {
    // The icon kind is ignored; the same image path, read from customPE, is used for every size.
    return com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));
  }

}
