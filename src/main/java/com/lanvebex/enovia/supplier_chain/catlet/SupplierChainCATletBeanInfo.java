/*
 * Describes the supplier chain CATlet as a bean: it gives a localized display name taken from the
 * supplier chain resource bundle, a fixed icon, and no published event descriptors.
 */
package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class SupplierChainCATletBeanInfo extends JCATletBeanInfo
{
  
  private Class beanClass = getClass("com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet");
  
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public Image getIcon(int p1)
  {
      // The requested icon kind p1 is ignored, so every request gets the same image from the class
      // root.
      return ImageLoader.loadImagefromClassRoot("Resources/supplierchain_icon.gif");    
  }

  public BeanDescriptor getBeanDescriptor() 
  {
    String strNomCAtlet =BaseLanguage.getWidgetsString("Property_Font");
    strNomCAtlet = VpmLanguage.SupplierChainRB.getString("SupplierChainCATlet_Title");
    // The superclass descriptor is reused, and only its display name is replaced with the
    // localized title.
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName( strNomCAtlet);
    return beanDescriptor;

  }  
  
}
