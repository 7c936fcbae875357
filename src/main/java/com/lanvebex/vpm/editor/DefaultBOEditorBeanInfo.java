/*
 * Describes to JavaBeans introspection one event set named BO on DefaultBOEditor. Its BOListener
 * has the single method BOInitialized and is registered through addBOListener and
 * removeBOListener. Both classes are loaded by name, and load failures are only printed.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class DefaultBOEditorBeanInfo extends SimpleVpmEditorBeanInfo
{

 /**
  * This private field hides the beanClass inherited from SimpleVpmEditorBeanInfo; the constructor
  * and getEventSetDescriptors use this one.
  */
 private Class beanClass;

 public DefaultBOEditorBeanInfo()
 {
    TraceInteroperability.println("DefaultBOEditorBeanInfo.DefaultBOEditorBeanInfo()");
    try {
      this.beanClass = Class.forName("com.lanvebex.vpm.editor.DefaultBOEditor");
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }      
 }

  /**
    * Get the event descriptors.
    *
    * @return EventSetDescriptor[]
    */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    TraceInteroperability.println("public DefaultBOEditorBeanInfo.getEventSetDescriptors()");
    // Return the events.
    try
    {
      Class listenerClass = null;
      try {
        listenerClass    = Class.forName("com.lanvebex.vpm.event.BOListener"); }
      catch (Exception e){
        System.out.println(e.getMessage()); }      
        
      String[] listenerMethodNames = {"BOInitialized" };
      // EventSetDescriptor checks by reflection that the add and remove methods exist on beanClass
      // and take listenerClass. A mismatch raises IntrospectionException, which is turned into an
      // Error below.
      EventSetDescriptor df = new EventSetDescriptor(beanClass, "BO", listenerClass, listenerMethodNames,
						      "addBOListener", "removeBOListener");
						     
      df.setDisplayName("BO Event");			  
    
      return new EventSetDescriptor[] {df };
    }
    catch(IntrospectionException e)
    {
      throw new Error(e.toString());
    }
  }
}
