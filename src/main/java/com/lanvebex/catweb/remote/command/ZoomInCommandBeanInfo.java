package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *
 * ZoomIn Commande.
 *
 *
 */
public class ZoomInCommandBeanInfo extends CommandBeanInfo
{
  /**
   * Return the default EventSetDescriptors for this class.
   * @return null
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
	// Null means no event sets are described for this command.
	return null;
  }

  /**
   * Return the default PropertyDescriptors for this class.
   * @return null
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
	// Null means no properties are described for this command.
	return null;
  }

  /**
   * Return a BeanDescriptor to describe this class.
   * @return the inherited descriptor with the display name set
   */
  public BeanDescriptor getBeanDescriptor()
  {
      // A fixed English title that is not looked up through ViewerLanguage.
      String title="Zoom In";
      BeanDescriptor bd = super.getBeanDescriptor();
      bd.setDisplayName(title);
      return bd;
  }

  /**
   * Return array of Icons to use when displaying this command to the user.
   * @param iconKind Which type of icon is used.
   * @return red/green buttons
   * enabled and Not Enabled
   */
  public Image[] getIcons(int iconKind)
  {
	// Only the 30x30 colour kind has images; any other kind returns null.
	if (iconKind != ICON_COLOR_30x30) return null;
	Image redButton = ImageLoader.loadImagefromClassRoot("Resources/I_ZoomIn.gif");
	Image greenButton = ImageLoader.loadImagefromClassRoot("Resources/IF_ZoomIn.gif");
	Image[] icons = new Image[2];
	// Index 0 (the red image) is the one getIcon returns.
	icons[0] = redButton;
	icons[1] = greenButton;
	return icons;
  }

  /**
   * Return Icon to use when displaying this command to the user.
   * @param iconKind Which type of icon is used.
   * @return first of icons for icons by iconKind.
   */
  public Image getIcon(int iconKind)
  {
	Image[] icons = getIcons(iconKind);
	return icons == null ? null : icons[0];
  }
}
