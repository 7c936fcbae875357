package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extract Command Bean Info.
 *
 */
public class ExtractDocumentCommandBeanInfo extends CommandBeanInfo {


  /**
   * Get the event descriptors (there are none)
   * @return null 
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // Null signals that this command publishes no events.
    return null;
  }//getPublishedEventDescriptors()

  /**
   * Get the property descriptors (there are none)
   * @return null
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }//getPropertyDescriptors()

 
  /**
   * Get the bean descriptor.
   * @return the bean descriptor for this class
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Starts from the parent descriptor and overrides only the display name and short help with
    // localized text.
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("extractDocumentCommand"));
    // "shortHelp" is a named attribute read by whoever displays the bean, not a standard
    // BeanDescriptor property.
    bd.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("extractDocumentCommandShortHelp"));

    return bd;
  }//getBeanDescriptor()

  /**
   * Get the icon.
   * @param type the integer representing the type of icon
   * @return the associated icon to this type
   */
  public Image getIcon(int type)
  {

    // correct icon.
    String path = "Resources/tb_extract.gif";

    Image image = null;

    // Load image.
    image = ImageLoader.loadImagefromClassRoot(path);

    return image;

  }//getIcon()

}//ExtractDocumentCommandBeanInfo
