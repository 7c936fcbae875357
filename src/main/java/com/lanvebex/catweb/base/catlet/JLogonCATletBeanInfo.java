/*
 * Describes JLogonCATlet to bean tools: it publishes one "Logon" event set, whose listener method
 * is logonPerformed, exposes serverHost as its only property, and uses a localized display name.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class JLogonCATletBeanInfo extends JCATletBeanInfo {

  private static Class logonListenerClass;
  private static Class beanClass;

	/**
	 * Resolves both classes into static fields, which are shared by every instance and read by the
	 * descriptor methods below.
	 */
	public JLogonCATletBeanInfo()  {
    logonListenerClass = getClass("com.lanvebex.catweb.base.event.LogonListener");
    beanClass = getClass("com.lanvebex.catweb.base.catlet.JLogonCATlet");
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
      EventSetDescriptor desc = new EventSetDescriptor(beanClass, "Logon", logonListenerClass, "logonPerformed");
      desc.setDisplayName("Logon actived");
      return new EventSetDescriptor[] { desc };
	  } catch (IntrospectionException ex) {
			// An introspection failure is rethrown as an Error carrying the exception text.
			throw new Error(ex.toString());
		}
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor pd;
    try {
      pd = new PropertyDescriptor("serverHost", beanClass);
    } catch (IntrospectionException ex) {
      throw new Error(ex.toString());
    }
    return new PropertyDescriptor[] { pd };
	}

  public BeanDescriptor getBeanDescriptor() {
    String label = BaseLanguage.getWidgetsString("Logon_CATlet_Title");
    // Reuses the superclass descriptor and only replaces its display name with the localized
    // title.
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(label);
    return bd;
  }
}
