/*
 * Describes the ViewpointBrowserSupport bean to java.beans introspection by publishing one event
 * set: propertyChange events delivered to PropertyChangeListener through addPropertyChangeListener
 * and removePropertyChangeListener. Both Class objects are loaded by name on first use and cached
 * in static fields.
 */
package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.util.Trace;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ViewpointBrowserSupportBeanInfo extends SimpleBeanInfo
{
  private static Trace trace = Trace.getInstance("BeanInfo");

  public EventSetDescriptor[] getEventSetDescriptors()
  {
    return getPublishedEventDescriptors();
  }

  protected EventSetDescriptor[] getPublishedEventDescriptors()
  {
    Object obj = null;

    EventSetDescriptor aeventsetdescriptor[] = new EventSetDescriptor[1];
    String names[] =  {"propertyChange"};
    aeventsetdescriptor[0] = null;

    EventSetDescriptor eventsetdescriptor = null;
    try
    {
      // Each class is looked up only while its cached field is still null. loadClass turns a
      // ClassNotFoundException into a NoClassDefFoundError, so a missing class escapes as an Error
      // rather than landing in the catch below.
      eventsetdescriptor = new EventSetDescriptor((viewpointBrowserSupportClass == null ? (viewpointBrowserSupportClass = loadClass("com.lanvebex.catweb.basecx.catlet.view.ViewpointBrowserSupport")) : viewpointBrowserSupportClass), "PropertyChangeEvent", (propertyChangeListenerClass == null ? (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener")) : propertyChangeListenerClass), names, "addPropertyChangeListener", "removePropertyChangeListener");

    }
    catch(IntrospectionException introspectionexception)
    {
      trace.println("\t... Exception in new EventSetDescriptor");
      trace.println("\t... " + introspectionexception);
      eventsetdescriptor = null;
    }

    // If the descriptor could not be built, the array still has length one, but its single entry
    // is null.
    aeventsetdescriptor[0] = eventsetdescriptor;
    return aeventsetdescriptor;
  }

  static Class viewpointBrowserSupportClass;
  static Class propertyChangeListenerClass;
  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
