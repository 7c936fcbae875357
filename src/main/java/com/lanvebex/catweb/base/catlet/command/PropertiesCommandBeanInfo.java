package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>Role : </b>JavaBean descriptor for <code>PropertiesCommand</code><br>
 * JavaBeans uses this class to use the Command (here a <code>PropertiesCommand</code>)
 * as a real JavaBean. <p>
 */
public class PropertiesCommandBeanInfo extends CommandBeanInfo {

  // Description of the Bean
  private BeanDescriptor desc;

  /** 
   * Method required by JavaBeans.
   * @return null pointer 
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  /** 
   * Method required by JavaBeans.
   * @return null pointer 
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /** 
   * Method required by JavaBeans.
   * @return the bean descriptor, with localized name and help texts 
   */
  public BeanDescriptor getBeanDescriptor() {               

    // The descriptor is built once, on first call, and the same instance is returned afterwards.
    if (desc == null) {

      String localizedName = BaseLanguage.
        getWidgetsString("Button_Properties");

      desc = super.getBeanDescriptor();
      desc.setDisplayName(localizedName);
      
      localizedName = BaseLanguage.
	getMessagesString("PropertiesCmdLongHelp");
      // Both help values are read from the same message key, so the long and short help show the
      // same text.
      desc.setValue("longHelp", localizedName);

      localizedName = BaseLanguage.
	getMessagesString("PropertiesCmdLongHelp");
      desc.setValue("shortHelp", localizedName);
      

    } 
    return desc;
  }

  /** 
   * Method required by JavaBeans.
   * @return an array of <code>Images</code>. 
   */
  public Image[] getIcons(int iconKind) {
    
    // Only the 30x30 colour kind has an image; every other kind yields null.
    if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
      return null;
    }
    
    Image[] images = new Image[1];
    Image image = null;

    image = ImageLoader.
      loadImagefromClassRoot("Resources/IF_OptionsCATlet.gif");
    images[0] = image;
    
    return images;
  }

  /**
   * Method required by JavaBeans.
   * @return the <code>Image</code> to be displayed in a Button. 
   */
  public Image getIcon(int iconKind) {
    // For any kind other than 30x30 colour, getIcons returns null, so no icon is returned.
    Image[] images = this.getIcons(iconKind);
    return images == null ? null : images[0];
  }
}
