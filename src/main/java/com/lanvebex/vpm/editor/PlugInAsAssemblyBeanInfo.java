/*
 * Bean descriptor for PlugInAsAssembly that only points beanClass at that class and keeps the
 * descriptors inherited from SimpleVpmEditorBeanInfo.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

public class PlugInAsAssemblyBeanInfo extends SimpleVpmEditorBeanInfo {
  
  /**
   * constructor
   */
  public PlugInAsAssemblyBeanInfo() {
    TraceInteroperability.println("public PlugInAsAssemblyBeanInfo()");
    try {
      beanClass = Class.forName("com.lanvebex.vpm.editor.PlugInAsAssembly");
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
  }
}
