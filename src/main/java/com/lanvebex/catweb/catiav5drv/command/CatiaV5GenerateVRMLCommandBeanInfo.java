/*
 * Describes the command to bean tools: it publishes no events, leaves properties to automatic
 * analysis, sets a localized display name and supplies two 30x30 color images, which getIcon
 * narrows to the first.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/*-----------------------------------------------------------------------*/
/**
 * The BeanInfo of the Catia V5 VRML generation command.
 */
/*-----------------------------------------------------------------------*/
public class CatiaV5GenerateVRMLCommandBeanInfo extends CommandBeanInfo
{

  /*---------------------------------------------------------------------*/
  // overridden methods
  /*---------------------------------------------------------------------*/
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  /**
   * Under java.beans rules, null asks the Introspector to find properties by automatic analysis.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    String displayName =
      BaseLanguage.getWidgetsString("GenerateVRMLV5_Command_Title");
    // The name is set on the inherited descriptor, so whatever else the superclass put there is
    // kept.
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(displayName);
    return beanDescriptor;
  }

  /**
   * Returns the icons for the 30x30 color kind only, <CODE>null</CODE> otherwise.
   */
  public Image [] getIcons(int iconKind)
  {
    if (iconKind != CommandBeanInfo.ICON_COLOR_30x30)
      return null;
    Image imageOn = ImageLoader.loadImagefromClassRoot(
        "Resources/I_VRML_V5_CATLet.gif");
    Image imageOff = ImageLoader.loadImagefromClassRoot(
        "Resources/IF_VRML_V5_CATLet.gif");

    // getIcon returns index 0, the image loaded first.
    return new Image [] {imageOn, imageOff };
  }

  public Image getIcon(int iconKind)
  {
    Image [] icons = getIcons(iconKind);
    // Any kind other than 30x30 color makes getIcons return null, and that null is passed on.
    if (icons == null)
      return null;
    return icons [0];
  }
}
