/*
 * Describes the refresh command as a bean with no published events or properties, shows it under
 * the localized refresh label from the instance editor bundle, and supplies its icon.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshPCOTreeBeanInfo extends CommandBeanInfo
{
  public RefreshPCOTreeBeanInfo()
  {
  }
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
    String LocalString = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_refresh"));
    BeanDescriptor OBB = super.getBeanDescriptor();
    OBB.setDisplayName(LocalString);
    return OBB;

  }
	public Image getIcon(int iconType)
	{
		// Every icon type yields the same image: the path comes from a customization property and
		// is loaded relative to the class root.
		String path = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMRefresh");
		return ImageLoader.loadImagefromClassRoot(path);

	}
}
