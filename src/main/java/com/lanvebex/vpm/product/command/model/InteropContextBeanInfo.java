/*
 * Describes the bean events of InteropContext for introspection: a single event set named
 * "ProductEditor", delivered through ProductEditorListener.productEditorInitialized and matching
 * the add and remove methods InteropContext exposes.
 */
package com.lanvebex.vpm.product.command.model;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;


public class InteropContextBeanInfo extends SimpleBeanInfo {

  protected Class beanClass =
	getClass("com.lanvebex.vpm.product.command.model.InteropContext");

  public EventSetDescriptor[] getEventSetDescriptors(){
    try {
      EventSetDescriptor eventSets[] = new EventSetDescriptor[1];
      
      (eventSets[0] = new EventSetDescriptor(beanClass,
                                             "ProductEditor",
                                             getClass("com.lanvebex.vpm.event.ProductEditorListener"),
                                             "productEditorInitialized")
       ).setDisplayName("Product Editor activation");
      
      return eventSets;
    } catch(IntrospectionException error){
      // Introspection failures are rethrown as an Error.
      throw new Error(error.toString());
    }
  }

  /**
   * Returns null rather than failing when the class is missing or the name is null.
   */
  private Class getClass(String _className) {
    if (_className == null) return null;
    try {
      return Class.forName(_className);
    } catch (ClassNotFoundException cnfe){
      return null;
    }
  }

}
