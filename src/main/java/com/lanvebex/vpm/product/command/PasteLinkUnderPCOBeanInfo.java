/*
 * Describes the paste-link command to the bean framework. The display name comes from the
 * localized "command_pastelink" resource, and the icon comes from the image path configured under
 * "IE_ENOVIA_VPMPaste" for every icon kind. The event and property descriptor lists are returned
 * as null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PasteLinkUnderPCOBeanInfo extends CommandBeanInfo
{
  /**
   *   Access to the published event descriptor list.    
   */
  public  EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  /**
   *   Access to the property descriptor list.  
   */
  public  PropertyDescriptor[] getPropertyDescriptors() {
    
    return null;
  }
  
  /**
   *   Access to the bean descriptor.
   */
  public BeanDescriptor getBeanDescriptor() {
    String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_pastelink"));
    BeanDescriptor bd  = super.getBeanDescriptor();
    // The superclass descriptor is kept, with only its display name replaced.
    bd.setDisplayName(displayName);
    return bd;
  }

  /**
   *   icons method definition
   */
  
  public  java.awt.Image getIcon(int iconkind) {
    return com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(com.lanvebex.vpm.base.util.VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));
  }
}
