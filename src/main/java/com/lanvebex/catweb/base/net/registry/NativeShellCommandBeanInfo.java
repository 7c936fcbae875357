/*
 * Describes NativeShellCommand to JavaBeans introspection: the constructor loads the bean class by
 * name, and getPropertyDescriptors maps five string properties onto its accessor pairs.
 */
package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.util.ClassFactory;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NativeShellCommandBeanInfo extends SimpleBeanInfo
  {
  private Class beanClass;

  public NativeShellCommandBeanInfo()
    {
    // Every descriptor below is built against this class, so the string must match
    // NativeShellCommand's package and name.
    beanClass = ClassFactory.createClassForName("com.lanvebex.catweb.base.net.registry.NativeShellCommand");
    }

  public PropertyDescriptor[] getPropertyDescriptors()
    {
    PropertyDescriptor[] properties = null;
    PropertyDescriptor cp    = null;

    try
      {
      properties    = new PropertyDescriptor[5];
      cp            = null;

      // Each descriptor looks up the named getter and setter on beanClass; renaming one makes this
      // throw IntrospectionException.
      cp = new PropertyDescriptor("shell", beanClass, "getShell", "setShell");
      properties[0] = cp;

      cp = new PropertyDescriptor("ddeExec", beanClass, "getDDEExec", "setDDEExec");
      properties[1] = cp;

      cp = new PropertyDescriptor("ddeTopic", beanClass, "getDDETopic", "setDDETopic");
      properties[2] = cp;

      cp = new PropertyDescriptor("ddeAppli", beanClass, "getDDEApplication", "setDDEApplication");
      properties[3] = cp;

      cp = new PropertyDescriptor("ddeIfExec", beanClass, "getDDEIfExec", "setDDEIfExec");
      properties[4] = cp;
      }
    catch (IntrospectionException e)
      {
      // An accessor mismatch becomes an unchecked Error, so getPropertyDescriptors never returns a
      // partly filled array.
      throw new Error(e.toString());
      }

    return properties;
    }

  public BeanDescriptor getBeanDescriptor()
    {
    BeanDescriptor bd = new BeanDescriptor(beanClass);
    bd.setName(null);
    bd.setDisplayName(null);

    return bd;
    }
  }
