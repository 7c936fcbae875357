/*
 * Supplies JavaBeans introspection data for the CATIAV4 class. The constructor loads that class by
 * name into the inherited beanClass field, and getPropertyDescriptors exposes only one hidden
 * shell property.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/** Bean Info for CATIAV4.
  */
public class CATIAV4BeanInfo extends SimpleVpmEditorBeanInfo
{

  public CATIAV4BeanInfo()
  {
    TraceInteroperability.println("CATIAV4BeanInfo.CATIAV4BeanInfo()");
    try {
      // If loading fails, only the message is printed and construction still completes.
      this.beanClass = Class.forName("com.lanvebex.vpm.editor.CATIAV4"); }
    catch (Exception e) {
      System.out.println(e.getMessage()); }      
  }

  /**
    * Get the property descriptors for the CATIAV4 class.
    *
    * @return PropertyDescriptor[]
    */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    TraceInteroperability.println("public CATIAV4BeanInfo.getPropertyDescriptors()");
    
    // Return the properties.
    try
    {
      // set hidden property for shell
      {
        PropertyDescriptor shellDescriptor = new PropertyDescriptor("shell"      , beanClass, "getShell"      , "setShell");
        // Hidden marks shell as a property for tools only. Because it is the only descriptor
        // returned, builder tools see no other CATIAV4 properties through this BeanInfo.
        shellDescriptor.setHidden(true);
        return new PropertyDescriptor[] {shellDescriptor}; 
      }
    }
    catch(IntrospectionException e)
    {
      // An introspection failure, such as a missing getShell or setShell, is rethrown as an
      // unchecked Error that carries only the exception text.
      throw new Error(e.toString());
    }
  }
}
