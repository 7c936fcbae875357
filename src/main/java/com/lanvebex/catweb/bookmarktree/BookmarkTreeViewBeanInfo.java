/*
 * Describes BookmarkTreeView to JavaBeans introspection. It publishes one item-selection event
 * set, the tree and rootValue properties and one public method, getGUI. Classes are resolved by
 * name through getClass, and every introspection failure is rethrown as an Error.
 */
package com.lanvebex.catweb.bookmarktree;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class BookmarkTreeViewBeanInfo extends SimpleBeanInfo {
  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
      Class beanClass = getClass("com.lanvebex.catweb.bookmarktree.BookmarkTreeView");

      Class icl = getClass("java.awt.event.ItemListener");
      // This constructor form derives addItemListener and removeItemListener from the set name
      // "Item", and uses itemStateChanged as the only listener method.
      EventSetDescriptor itemSelected = new EventSetDescriptor(beanClass, "Item", icl, "itemStateChanged");
      itemSelected.setDisplayName("Tree Items selection");

      return new EventSetDescriptor[] { itemSelected };
    }
    catch (IntrospectionException ie) {
      throw new Error(ie.toString());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      Class beanClass = getClass("com.lanvebex.catweb.bookmarktree.BookmarkTreeView");

      // the properties
      PropertyDescriptor tree = new PropertyDescriptor("tree", beanClass);
      PropertyDescriptor rootValue = new PropertyDescriptor("rootValue",
                beanClass);
      return new PropertyDescriptor[] { tree, rootValue };
    }
    catch (IntrospectionException ie) {
      throw new Error(ie.toString());
    }
  }

  public MethodDescriptor[] getMethodDescriptors() {
    try {
      Class beanClass = getClass("com.lanvebex.catweb.bookmarktree.BookmarkTreeView");

      // the public api
      // getMethod finds public methods declared in BookmarkTreeView or inherited by it; a missing
      // one becomes an Error.
      Method getGUI = beanClass.getMethod("getGUI", null);

      MethodDescriptor getGUIDesc = new MethodDescriptor(getGUI);

      return new MethodDescriptor[] { getGUIDesc };
    }
    catch (Exception ie) {
      throw new Error(ie.toString());
    }
  }

  public Class getClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // A missing class is rethrown as NoClassDefFoundError with the original message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
