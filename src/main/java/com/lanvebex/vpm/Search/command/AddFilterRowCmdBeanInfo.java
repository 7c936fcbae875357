/*
 * Supplies the Add Row command's localized title, help text and icon. It declares no properties
 * and no events of its own.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddFilterRowCmdBeanInfo extends CommandBeanInfo
{
	public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_AddRow.ShortHelp");

  /**
   * Under the java.beans convention, null means no explicit descriptors are supplied, so
   * introspection falls back to reflection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(COMMAND_TITLE);
    // The long-help text is stored under the "shortHelp" key.
    bd.setValue("shortHelp", VpmLanguage.VPMQueryRB.getString("help_AddRow.LongHelp"));
    return bd;
  }

	public Image getIcon(int kind) {
    // The kind argument is ignored, so the same image is returned for every icon kind.
    // waitForImage blocks until the image is loaded.
    Image img = ImageLoader.loadImagefromClassRoot("Resources/I_AddRow.gif");
    ImageLoader.waitForImage(img);
    return img;
  }
}
