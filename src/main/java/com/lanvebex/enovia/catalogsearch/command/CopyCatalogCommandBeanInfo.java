package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo the CmdCopy command.
 * 
 */
public class CopyCatalogCommandBeanInfo
	extends CommandBeanInfo
{

  /**
   * The copy command publishes no events.
   */
  public EventSetDescriptor[]
  getPublishedEventDescriptors()
  {
    // No event sets are published by this bean.
    return null;
  }

  /**
   * The command exposes no properties.
   * @return null
   */
  public PropertyDescriptor[]
  getPropertyDescriptors()
  {
    // No properties are exposed for design-time editing.
    return null;
  }

  /**
   * The BeanDescriptor provides global information.
   * 
   */
  public BeanDescriptor
  getBeanDescriptor()
  {
    BeanDescriptor
        bd = super.getBeanDescriptor();
    // The display name is looked up in the catalog resource bundle under the "copyCommand" key.
    bd.setDisplayName(EnoviaLanguage.CatalogRB.getString("copyCommand"));
    return bd;
  }

  /**
   * Returns the same icon for every icon kind.
   */
  public java.awt.Image
  getIcon(int iconKind)
  {
    // The image is returned without waiting for it to finish loading.
    return ImageLoader.loadImagefromClassRoot("Resources/save.gif");
  }
}
