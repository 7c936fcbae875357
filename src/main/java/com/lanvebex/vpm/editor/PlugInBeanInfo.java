/*
 * Describes PlugIn as a bean: the constructor loads the class into beanClass, and
 * getPropertyDescriptors exposes its four string properties, all hidden, through PlugIn's
 * accessors.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class PlugInBeanInfo extends SimpleVpmEditorBeanInfo {

  /**
   * constructor
   */
  public PlugInBeanInfo() {
    TraceInteroperability.println("public PlugInBeanInfo()");
    try {
      // If loading fails, only the message is printed and construction goes on.
      beanClass = Class.forName("com.lanvebex.vpm.editor.PlugIn");
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    TraceInteroperability.println("public PlugInBeanInfo.getPropertyDescriptors()");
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
      // an Error, so callers need not declare it.
      throw new Error( ex.toString() );
    }
  }
}
