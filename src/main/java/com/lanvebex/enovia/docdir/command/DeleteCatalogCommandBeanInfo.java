/*
 * Describes DeleteCatalogCommand as a bean: a localized display name from the catalog bundle and
 * an icon, with no published events or properties.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class DeleteCatalogCommandBeanInfo
  extends CommandBeanInfo
{

  /**
   * Looked up once per BeanInfo instance, when it is constructed.
   */
  public  String COMMAND_TITLE   = EnoviaLanguage.CatalogRB.getString("DELETE_CATALOG_CMD");

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor descriptor = super.getBeanDescriptor();
    descriptor.setDisplayName(COMMAND_TITLE);
    return descriptor;
  }





   /**
    * Returns the same image for every requested type and blocks until it has loaded.
    */
   public Image getIcon(int type) {
      Image img=ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
      ImageLoader.waitForImage(img);
      return img;
    }

}
