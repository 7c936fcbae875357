/*
 * Bean description of the item instance model. It publishes one event set, "Instance", naming its
 * listener type, listener method and add/remove methods. It sets a display name on the inherited
 * bean descriptor. Classes are looked up by name through the inherited getClass helper.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ItemInstanceModelBeanInfo extends CommandBeanInfo {

  protected Class beanClass;

  public ItemInstanceModelBeanInfo () {
    super ();
    beanClass = getClass("com.lanvebex.vpm.product.catlet.model.ItemInstanceModel");
  }

  public EventSetDescriptor[] getPublishedEventDescriptors () {
    try {
       EventSetDescriptor instanceEds =
         new EventSetDescriptor (beanClass, "Instance", getClass("com.lanvebex.vpm.product.catlet.event.InstanceEventListener"), 
                                 new String [] {"InstancePerformed"},
                                 "addInstanceEventListener", "removeInstanceEventListener");
        instanceEds.setDisplayName ("Instance Event");

        EventSetDescriptor[] aResult = {instanceEds};
        return aResult;
    } catch (IntrospectionException ex) {
        // IntrospectionException, raised for example when the named add/remove methods are not
        // found, is rethrown as an unchecked Error.
        throw new Error (ex.toString ());
    }
  }

  public PropertyDescriptor [] getPropertyDescriptors () {
        // Returning null tells the Introspector to find the bean's properties by reflection.
        return null;
  }

  public BeanDescriptor getBeanDescriptor () {
        BeanDescriptor result = super.getBeanDescriptor ();
        result.setDisplayName ("ItemInstanceModel Hookup");

        return result;
  }


}
