package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Stands for the <code>ZoomWindow</code> <code>BeanInfo</code> all the values called
 * by the  <code>BeanBox</code> are redefined here.
 * <p>
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */
public class ZoomWindowBeanInfo extends CommandBeanInfo 
{

  /**
   * Returning null publishes no event set descriptors for this bean.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  /**
   * Returning null exposes no properties for this bean.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  /**
   * @return The <code>BeanDescriptor</code> for the <code>ZoomWindow</code> bean.
   */
  public BeanDescriptor getBeanDescriptor()
    {
    // The display name uses the ZoomArea key, and the icons use the ReframeonArea images.
    String name = ViewerLanguage.getWidgetsString("ZoomArea_Command_Title");
    BeanDescriptor desc = super.getBeanDescriptor();
    desc.setDisplayName(name);
    return desc;
  }

  /**
   * @param iconType One of the ICON_XXXX constant values.
   * @return an array of Image objects representing
   * the icons for the bean. If there is no icon for the
   * specified kind, then return null.
   */
  public Image[] getIcons(int iconType) {
    // Only the 30x30 colour icon kind is served; every other kind yields null.
    if (iconType != CommandBeanInfo.ICON_COLOR_30x30) {
      return null;
    } else {
      Image ZoomWColor30Picture     = null;
      Image ZoomWPressedPicture = null;
      // Both images are loaded in one try, so if either fails both are set to null together.
      try {
      ZoomWColor30Picture = ImageLoader.loadImagefromClassRoot(
	"Resources/I_ReframeonArea.gif");
      ZoomWPressedPicture = ImageLoader.loadImagefromClassRoot(
	"Resources/IF_ReframeonArea.gif");
      } catch (Exception error) {
	Trace.println("ERROR : can not create Icon");
	ZoomWColor30Picture = null;
	ZoomWPressedPicture = null;
      }
      // Index 0 is the normal icon and index 1 the pressed icon; entries may be null after a
      // failed load.
      return new Image[] { ZoomWColor30Picture, ZoomWPressedPicture };
    }
  }

  /**
   * @param iconType One of the ICON_XXXX constant values.
   * @return one Image object representing the icon 
   * for the bean. If there is no icon for the
   * specified kind, then return null.
   */
  public Image getIcon(int iconType) 
  { 
    // getIcon returns only the normal icon at index 0 and passes null through for unsupported
    // kinds.
    Image[] icons = getIcons(iconType);
    return icons == null ? null : icons[0];
  }
}
