/*
 * Gives JavaBeans introspection a single "Cursor" event set for DSWebtopSupport, pairing
 * CursorListener's two methods with its add and remove listener methods. Classes are looked up by
 * name through getClass, and the listener class is cached in a static field after the first
 * lookup.
 */
package com.lanvebex.catweb.portalDesktop.util;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
  * BeanInfo informations for DSWebtopSupport
  * 
  */
public class DSWebtopSupportBeanInfo extends SimpleBeanInfo {

 private static Class cursorListenerClass;
 public static Class getClass(String name)
 {
 try {
 	return Class.forName(name);
  }
  catch (ClassNotFoundException cnfe) {
  	// Turns the checked lookup failure into an unchecked error, so callers need no try block.
  	throw new NoClassDefFoundError(cnfe.getMessage());
  }
 }
    
 public final EventSetDescriptor[] getEventSetDescriptors() 
 {
  try 
  {
   Class classDSWebtopSupport = getClass ("com.lanvebex.catweb.portalDesktop.util.DSWebtopSupport");
   String cursorEvents[] = {"displayWaitingCursor", "displayNonWaitingCursor"};
   EventSetDescriptor cursorEventSet = new EventSetDescriptor(classDSWebtopSupport,
        "Cursor", (cursorListenerClass == null) 
        ? (cursorListenerClass =  getClass("com.lanvebex.catweb.base.event.CursorListener"))
        : cursorListenerClass,
        cursorEvents, "addCursorListener", "removeCursorListener");
		cursorEventSet.setDisplayName("Cursor changed");

		return new EventSetDescriptor[] {cursorEventSet};
	} catch (IntrospectionException e) {
		// A bad event set, such as a misnamed listener method, surfaces here as an Error.
		throw new Error(e.toString());
	}
  }

}
