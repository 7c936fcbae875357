/*
 * Describes the paste command as a bean. Its display name comes from the localized "command_paste"
 * resource, and its icon is loaded from the path held in the custom property IE_ENOVIA_VPMPaste.
 * No properties or published events are declared.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * PasteRefCommand JavaBean descriptor
 */
public class PasteRefCommandBeanInfo extends CommandBeanInfo {
        

  /**
   * Returning null leaves property discovery to standard bean introspection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

    public BeanDescriptor getBeanDescriptor() {
    String name = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(name);
    return bd;
  }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }


  /**
   * The same image is returned whatever iconKind is requested.
   */
  public Image getIcon(int iconKind){
	return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));
  }

}
