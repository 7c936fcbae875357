/*
 * Gives JavaBeans introspection one hidden shell property for DocOdma, backed by getShell and
 * setShell. The constructor loads DocOdma by name into the inherited beanClass.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/** Bean Info for DocOdma.
  */
public class DocOdmaBeanInfo extends SimpleVpmEditorBeanInfo
{

  public DocOdmaBeanInfo()
  {
      TraceInteroperability.println("DocOdmaBeanInfo.DocOdmaBeanInfo()");
      try {
          this.beanClass = Class.forName("com.lanvebex.vpm.editor.DocOdma"); }
      catch (Exception e) {
          // If loading fails, only the message is printed and construction still completes.
          System.out.println(e.getMessage()); }      
  }

  /**
    * Get the property descriptors for the DocOdma class.
    *
    * @return PropertyDescriptor[]
    */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
      TraceInteroperability.println("DocOdmaBeanInfo.getPropertyDescriptors()");
      try {
          // set hidden property for shell
          PropertyDescriptor shellDescriptor = new PropertyDescriptor("shell"      , beanClass, "getShell", "setShell");
          shellDescriptor.setHidden(true);
          return new PropertyDescriptor[] {shellDescriptor};
      }
      catch(IntrospectionException e)
      {
          // Missing or mismatched accessors surface as an unchecked Error that holds the exception
          // text.
          throw new Error(e.toString());
      }
  }
}
