/*
 * Describes a bean by looking up a class by name and reporting an empty property list, so
 * introspection shows no properties for it.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SimpleVpmEditorBeanInfo extends SimpleBeanInfo
{

  protected Class beanClass = null;

  public SimpleVpmEditorBeanInfo()
  {

    TraceInteroperability.println("SimpleVpmEditorBeanInfo::SimpleVpmEditorBeanInfo()");

    try
    {
      // If the lookup fails, only the message is printed and beanClass stays null.
      beanClass = Class.forName("com.lanvebex.vpm.editor.PlugInNoContext");
    }
    catch(Exception e)
    {
      System.out.println(e.getMessage());
    }

  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {

    // An empty array, unlike null, stops the Introspector from finding properties by reflection.
    PropertyDescriptor[] PropDescriptorList = {};

    return PropDescriptorList;

  }

}
