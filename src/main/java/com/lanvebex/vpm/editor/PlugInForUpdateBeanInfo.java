/*
 * Reuses PlugInBeanInfo's descriptors for PlugInForUpdate. The inherited constructor first sets
 * beanClass to PlugIn and this one then replaces it, so a failed load leaves PlugIn in place.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

public class PlugInForUpdateBeanInfo extends PlugInBeanInfo 
{
  /**
   * constructor
   */
  public PlugInForUpdateBeanInfo() 
  {
    TraceInteroperability.println("public PlugInForUpdateBeanInfo()");
    try 
    {
      beanClass = Class.forName("com.lanvebex.vpm.editor.PlugInForUpdate");
    }
    catch (Exception ex) 
    {
      System.out.println(ex.getMessage());
    }    
  }
}
