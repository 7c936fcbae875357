/*
 * Supplies bean metadata for the apply-filter-column-settings command. The display name comes from
 * a localized short-help string and the icon from a class-root image. Both published events and
 * properties are reported as null.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ApplyFilterPanelColumnSettingsCmdBeanInfo extends CommandBeanInfo
{
  /**
   * Resolved once per BeanInfo instance, when it is constructed, and used as the bean's display
   * name.
   */
  public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_ApplyFilterColumnSettings.ShortHelp");

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beandescriptor = super.getBeanDescriptor();
    beandescriptor.setDisplayName(this.COMMAND_TITLE);
    return beandescriptor;
  }

  public Image getIcon(int i)
  {
    // The same image is returned whatever icon kind is requested, and waitForImage blocks until
    // the image has loaded before it is returned.
    Image image = ImageLoader.loadImagefromClassRoot("Resources/CoordinatePanels.gif");
    ImageLoader.waitForImage(image);
    return image;
  }
}
