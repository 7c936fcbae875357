/*
 * Supplies JavaBeans introspection data for CATJTreeBean: one event set named Item, using
 * ItemListener's itemStateChanged, and one property, tree, reached through getTree and setTree.
 * Classes are looked up by name, and lookup or introspection failures become errors.
 */
package com.lanvebex.catweb.base.swing;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CATJTreeBeanBeanInfo extends SimpleBeanInfo
{
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    try
    {
      Class test = getClass("com.lanvebex.catweb.base.swing.CATJTreeBean");
      Class listenerClass = getClass("java.awt.event.ItemListener");

      // The descriptor looks for addItemListener and removeItemListener taking an ItemListener on
      // the bean, which CATJTreeBean declares.
      EventSetDescriptor esd = new EventSetDescriptor( test,
                                                       "Item",
                                                       listenerClass,
                                                       "itemStateChanged");

      esd.setDisplayName("Tree Items selection");

      EventSetDescriptor result[] = { esd };
           
      return result;

    }
    catch(IntrospectionException ix)
    {
      throw new Error( ix.toString() );
    }
  }


  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      Class test = getClass("com.lanvebex.catweb.base.swing.CATJTreeBean");
      // This constructor expects the getTree and setTree accessors on the bean class.
      PropertyDescriptor pd = new PropertyDescriptor("tree", test);
     

      PropertyDescriptor result[] = {pd};

      return result;

    }
    catch(IntrospectionException ix)
    {
      throw new Error( ix.toString() );
    }
  }

  // helper methods
  public Class getClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException x)
    {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }

}
