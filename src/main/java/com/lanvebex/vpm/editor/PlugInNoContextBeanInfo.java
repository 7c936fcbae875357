/*
 * Describes PlugInNoContext as a bean with the same four hidden string properties as PlugIn, bound
 * to PlugInNoContext's own accessors.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class PlugInNoContextBeanInfo extends SimpleVpmEditorBeanInfo {

  /**
   * constructor
   */
  public PlugInNoContextBeanInfo() {
    TraceInteroperability.println("PlugInNoContextBeanInfo.PlugInNoContextBeanInfo()");
    try {
      // A failed load only prints the message.
      beanClass = Class.forName("com.lanvebex.vpm.editor.PlugInNoContext");
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
  }
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // A new array of four descriptors is built on each call.
      PropertyDescriptor result1 = new PropertyDescriptor("shell",beanClass,"getShell","setShell");
      result1.setHidden( true);
      PropertyDescriptor result2 = new PropertyDescriptor("name",beanClass,"getName","setName");
      result2.setHidden( true);
      PropertyDescriptor result3 = new PropertyDescriptor("option",beanClass,"getOption","setOption");
      result3.setHidden( true);
      PropertyDescriptor result4 = new PropertyDescriptor("identification",beanClass,"getIdentification","setIdentification");
      result4.setHidden( true);
      PropertyDescriptor setData[] = new PropertyDescriptor[] { result1,result2,result3,result4 };
      return setData; 
    }
    catch( IntrospectionException ex)
    {
      // If beanClass lacks one of the named accessors, the IntrospectionException is rethrown as
      // an Error.
      throw new Error( ex.toString() );
    }
  }
}
