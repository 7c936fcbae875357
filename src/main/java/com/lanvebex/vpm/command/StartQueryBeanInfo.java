/*
 * Describes the StartQuery command as a bean: its display name comes from the query resource
 * bundle, its icon is the I_Find resource, and it publishes two event sets built from StartQuery's
 * listener methods. The add, remove and listener method names given here must match those in
 * StartQuery exactly, or building the descriptors fails.
 */
package com.lanvebex.vpm.command;

import java.awt.Image;

public class StartQueryBeanInfo extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
{
  // Display name of the command
  public java.lang.String COMMAND_TITLE = com.lanvebex.vpm.base.util.VpmLanguage.VPMQueryRB.getString("vpm_query");
  
  public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
  {
    try {
      java.lang.Class startclass= getClass("com.lanvebex.vpm.command.StartQuery");

	  // Index 0 holds the TransferObject set and index 1 the QueryFilters set.
	  java.beans.EventSetDescriptor esd[]= new java.beans.EventSetDescriptor[2];
	  	  
      java.lang.Class listenerDescriptor0= getClass("com.lanvebex.vpm.event.TransferObjectListener");
      java.lang.String[] methodnames0= new java.lang.String[] { "transferObjectPerformed" };
      // Introspection resolves addTransferObjectListener and removeTransferObjectListener on
      // StartQuery and transferObjectPerformed on the listener type; any name that does not match
      // raises IntrospectionException.
      esd[0]= new java.beans.EventSetDescriptor(startclass,
                  "TransferObject",
                  listenerDescriptor0,
                  methodnames0,
                  "addTransferObjectListener",
                  "removeTransferObjectListener");
      esd[0].setDisplayName("StartQuery firing TransferObjectEvent");

      java.lang.Class listenerDescriptor1= getClass("com.lanvebex.vpm.event.QueryFiltersListener");
      java.lang.String[] methodnames1= new java.lang.String[] { "queryFiltersPerformed" };
      // The add and remove names here carry an extra "Event" word, following
      // addQueryFiltersEventListener in StartQuery rather than the event set name.
      esd[1]= new java.beans.EventSetDescriptor(startclass,
                  "QueryFilters",
                  listenerDescriptor1,
                  methodnames1,
                  "addQueryFiltersEventListener",
                  "removeQueryFiltersEventListener");
      esd[1].setDisplayName("QueryFiltersEvent fired by Affected action Command");
      return esd;
    } catch (java.beans.IntrospectionException exception) {
      // Rethrows the checked introspection failure as an Error, so the caller gets no partial
      // array.
      throw new java.lang.Error(exception.toString());
    }
  }

  /**
   * declares the properties for the bean
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  /**
   * Declare some metadata here
   */
  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    java.beans.BeanDescriptor  beanDescriptor= super.getBeanDescriptor();
    beanDescriptor.setDisplayName(COMMAND_TITLE);
    return beanDescriptor;
  }

  /**
   * Does this bean have a special icon that represents it in a higher-context?
   */
  public Image getIcon(int iconKind)
  {
    Image image = null;
    image = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Find");
    com.lanvebex.catweb.tools.awt.ImageLoader.waitForImage(image);
    return image;
  }

}
