/*
 * Describes JCATletPprDispatched as a JavaBean, inheriting JCATletAbstractBeanInfo behaviour and
 * only setting the described class.
 */
package com.lanvebex.catweb.base.catlet;

/**
 * JavaBeans descriptor for JCATletPprDispatched
 * @see JCATletPprDispatched
 */
public class JCATletPprDispatchedBeanInfo extends JCATletAbstractBeanInfo
{

  public JCATletPprDispatchedBeanInfo()
  {
    // The class is named by a fully qualified string, so moving or renaming JCATletPprDispatched
    // requires updating it here.
    beanClass = getClass("com.lanvebex.catweb.base.catlet.JCATletPprDispatched");
  }
}
