/*
 * Describes ExtractDocEditor to the JavaBeans introspector. It names the class, exposes a single
 * EditorObject event set wired to addEditorEventListener and removeEditorEventListener, and takes
 * the display name from the DocumentDirector resource bundle. Properties are left to automatic
 * introspection.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ExtractDocEditorBeanInfo extends SimpleBeanInfo {
  private Class beanClass;
  public ExtractDocEditorBeanInfo(){
   try {
    // If loading fails, the message is printed and beanClass stays null.
    beanClass = Class.forName("com.lanvebex.enovia.docdir.catlet.object.ExtractDocEditor");
                    }
    catch(Exception e){System.out.println(e.getMessage());}
   }
   public PropertyDescriptor[] getPropertyDescriptors(){
    // Null tells the introspector to find properties by reflection.
    return null;
   }

   public EventSetDescriptor[] getEventSetDescriptors(){
     EventSetDescriptor[] lEditEventSet = null;
     EventSetDescriptor lEditEventSetDescriptor;
     try {
      Class lPanelEventListener = Class.forName(
           "com.lanvebex.enovia.docdir.catlet.event.EditorEventListener" );
	  System.out.println("EditorEventListenerClass : " + lPanelEventListener );

      String listenerMethods[] = {"editorActionPerformed"};

      lEditEventSetDescriptor = new EventSetDescriptor(
                     beanClass, "EditorObject",lPanelEventListener , listenerMethods, "addEditorEventListener", "removeEditorEventListener" );
      lEditEventSetDescriptor.setDisplayName("Document Firing EditorObjectEvent");
	  System.out.println("getListenerName : " + lEditEventSetDescriptor.getListenerType() );

      lEditEventSet = new EventSetDescriptor[] { lEditEventSetDescriptor };
       }
     catch (IntrospectionException e) {
      // An IntrospectionException, raised for instance when the add or remove method is missing,
      // becomes an Error; any other exception is printed and null is returned.
      throw new Error(e.toString());
     }
     catch (Exception e){System.out.println(e.getMessage()); }
     return lEditEventSet ;
   }

   public BeanDescriptor getBeanDescriptor(){
      BeanDescriptor bd = new BeanDescriptor(this.beanClass);
      String displayName = EnoviaLanguage.DocumentDirectorRB.getString("localdiskcommand"); System.out.println(displayName);
      bd.setDisplayName(displayName);
      return bd;
   }
}
