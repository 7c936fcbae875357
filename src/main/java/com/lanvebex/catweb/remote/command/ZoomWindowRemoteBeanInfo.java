package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** <p>
 *   Bean information of the ZoomWindowRemote command.
 * </p>
 */
public class ZoomWindowRemoteBeanInfo extends CommandBeanInfo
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
   * @return the inherited descriptor with a localized display name
   */
  public BeanDescriptor getBeanDescriptor()
  {
      // Reuses the ZoomIn title key, looked up through ViewerLanguage.
      String title = ViewerLanguage.getWidgetsString("ZoomIn_Command_Title");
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
	Image redButton=null,greenButton=null;
    try
    {
        redButton = ImageLoader.loadImagefromClassRoot("Resources/I_ReframeonArea.gif");
    	greenButton = ImageLoader.loadImagefromClassRoot("Resources/IF_ReframeonArea.gif");
    }
    catch (Exception ex)
    {
        Trace.println("ERROR : can not create Icon");
        // If loading fails, the red image is forced to null, while the green one keeps whatever
        // was loaded before the exception.
        redButton = null;
    }
    // The array is returned even after a load error, so its entries may be null.
    Image[] icons = new Image[2];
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
