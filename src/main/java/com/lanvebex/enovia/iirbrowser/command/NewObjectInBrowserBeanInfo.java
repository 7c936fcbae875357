package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * NewObjectInBrowser command bean info.
 */
public class NewObjectInBrowserBeanInfo extends CommandBeanInfo
{
  /**
   * Class Trace
   */
  static
  {
    // Referencing the four trace channels at class load makes them exist before any command or
    // view asks for them.
    Trace.getInstance("IIRBrowserCATlet.CATLET_TRACE"   );
    Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE"    );
    Trace.getInstance("IIRBrowserCATlet.VIEW_TRACE"     );
    Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE"  );
  }

  /**
   * Gets the property descriptors.
   * @return the property descriptors.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Null means no properties are exposed through this bean info.
    return null;
  }

  /**
   * Gets the bean descriptor.
   * @return the bean descriptor.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();

    // sets the display name
    beanDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("New_Label"));

    return beanDescriptor;
  }
}
