/*
 * Describes one event set for the command header class, "PortalURL", whose listener type and
 * owning class are both looked up by name.
 */
package com.lanvebex.vpm.editor.command;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ChooseEditorCommandHeaderBeanInfo extends SimpleBeanInfo
{

  private Class beanClass;

  public ChooseEditorCommandHeaderBeanInfo()
  { 
    try
    {

      // If this lookup fails, only the message is printed and beanClass stays null for the
      // descriptor built below.
      beanClass = Class.forName("com.lanvebex.vpm.editor.command.ChooseEditorCommandHeader");

    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  public EventSetDescriptor[] getEventSetDescriptors()
  {
    try
    {
      Class URLListener = null;
      try
      {
        URLListener = Class.forName("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
      }
      catch(Exception e)
      {
        System.out.println(e.getMessage());
      }

      String selectionMethod = "portalURLSelected";

      // The add and remove method names must match public methods on beanClass taking the listener
      // type, or the constructor throws IntrospectionException.
      EventSetDescriptor selectionActionDescriptor = new EventSetDescriptor(beanClass, "PortalURL", URLListener, new String[] { selectionMethod }, "addPortalURLListener", "removePortalURLListener");
      selectionActionDescriptor.setDisplayName("PortalURL Selected");

      EventSetDescriptor [] ESDList = { selectionActionDescriptor };
      return ESDList;
    }
    catch (IntrospectionException e) {
      // Introspection failures come out as an unchecked Error.
      throw new Error(e.toString());
    }
  }
}
