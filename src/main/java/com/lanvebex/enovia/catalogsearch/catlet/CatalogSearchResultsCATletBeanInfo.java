/*
 * Describes the search results catlet to bean tools: a localized display name, 16 and 32 pixel
 * color icons, no properties and no published event sets.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CatalogSearchResultsCATletBeanInfo extends JCATletBeanInfo {
  /**
   * Resolved from the class name string when the bean info is constructed.
   */
  private Class beanClass = getClass("com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet");

  public EventSetDescriptor[] getPublishedEventDescriptors(){
    return null;
  }
  
  public java.awt.Image getIcon(int iconKind) {
    java.awt.Image icon = null;
    // Any other icon kind, such as the monochrome ones, leaves icon null.
    if (iconKind == BeanInfo.ICON_COLOR_32x32) {
      icon = ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
    }
    else
      if (iconKind == BeanInfo.ICON_COLOR_16x16) {
        icon = ImageLoader.loadImagefromClassRoot("Resources/lifecycle16.gif");
      }
    return icon;
  }
  
      public PropertyDescriptor[] getPropertyDescriptors() {
            // An empty array, rather than null, means no properties are exposed.
            return new PropertyDescriptor[0];
      }
  
  public BeanDescriptor getBeanDescriptor(){
    // No customizer class is given. The display name comes from the catalog resource bundle.
    BeanDescriptor bd = new BeanDescriptor(beanClass, null);
    bd.setDisplayName(EnoviaLanguage.CatalogRB.getString("catletName"));
    return bd;
  }

}
