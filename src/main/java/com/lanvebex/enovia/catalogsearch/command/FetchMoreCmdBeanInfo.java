package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo associated with the FetchMore Command
 * <p>
 * This command is valid for the Catalog Search Filter Catlet
 *
 */
public class FetchMoreCmdBeanInfo extends CommandBeanInfo 
{
  public String COMMAND_TITLE = EnoviaLanguage.CatalogRB.getString("FETCH_MORE_CMD");

  /**
   * Return the list of events fired by a FetchMoreCmd, currently no events are used
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() 
  {
    // Null means no published events are described for this command.
    return null;
  }
  
  /**
   * Define the properties necessary to make a FetchMoreCmd operational
   */
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    // Null means no bean properties are described for this command.
    return null;
  }
  
  /**
   * Get the BeanDescriptor for the FetchMoreCmd
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = super.getBeanDescriptor();
    // Display name comes from the catalog resource bundle, so it follows the client language.
    bd.setDisplayName(COMMAND_TITLE);
    return bd;
  }

  /**
   * Get the icon for the command
   */
  public Image getIcon(int iconKind) 
  {
    Image iconImage = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
    // Blocks until the image is fully loaded so callers never get a partly loaded icon.
    ImageLoader.waitForImage(iconImage);
    return iconImage;
  }
}
