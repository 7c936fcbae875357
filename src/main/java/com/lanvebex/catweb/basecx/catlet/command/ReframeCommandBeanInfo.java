package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo customizer for the Reframe command
 */
 public class ReframeCommandBeanInfo extends CommandBeanInfo
{
  /**
   * The default constructor.
   */
  public ReframeCommandBeanInfo() {}
  
  /**
   * Gets the published events.
   * @return The list of events published by this bean: the command
   * does not publish event. 
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // Returning null means no event sets are published for this bean.
    return null;
  }

  /**
   * Gets the list of properties published by the command.
   * <BR> The command has no accessor modifier
   * @return The list of properties.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Returning null means no properties are exposed for editing.
    return null;
  }

  /**
   * Gets the object descriptor of the command.
   * @return The object descriptor.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    String			title;
    BeanDescriptor	beanDescriptor;

    // The display name is looked up by key in the widget resources each time the descriptor is
    // asked for.
    title = BaseV5Language.getWidgetsString("Reframe_Command_Title");
    
    beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(title);
    return beanDescriptor;
  }

  /**
   * Gets the icons associated with this command.
   * <BR>Only 30x30 color icons are defined.
   * @return The array of associated icons: the active and the inactive icon.
   */
  public  Image[] getIcons(int iconType)
  {
    Image[]	images;
    Image	image;
    Image	inactiveImage;

    // Any icon type other than 30x30 color gives null, and getIcon then returns null as well.
    if (iconType != ICON_COLOR_30x30)
    {
      return null;
    }
    
    image			= ImageLoader.loadImagefromClassRoot("Resources/I_Reframe.gif");
    inactiveImage	= ImageLoader.loadImagefromClassRoot("Resources/IF_Reframe.gif");
    
    // Index 0 holds the active icon and index 1 the inactive one; getIcon relies on this order.
    images = new Image[2];
    images[0] = image;
    images[1] = inactiveImage;
    return images;
  }

  /**
   * Gets the icon associated with this command.
   * <BR>Only 30x30 color icons are defined.
   * @return The active icon.
   */
  public  Image getIcon(int iconType)
  {
    // For an unsupported icon type getIcons returns null and so does this method.
    Image[] images = getIcons(iconType);
    return images == null ? null : images[0];
  }
}
