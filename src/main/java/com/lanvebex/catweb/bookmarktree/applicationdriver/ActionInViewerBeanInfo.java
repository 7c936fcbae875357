/*
 * Describes ActionInViewer to JavaBeans introspection through two event sets. The Selection set is
 * bound to SelectionListener and the Reframe set to ReframeListener, each with its add/remove
 * methods on the bean. A bean descriptor takes its display name from language resources. The bean
 * class is resolved by name once, in the constructor, and the descriptor methods use that result.
 */
package com.lanvebex.catweb.bookmarktree.applicationdriver;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ActionInViewerBeanInfo extends SimpleBeanInfo{
    

  private Class beanClass;
  
  public ActionInViewerBeanInfo(){
    
    try {
        // If lookup fails, the stack trace is printed and beanClass stays null.
        beanClass = Class.forName("com.lanvebex.catweb.bookmarktree.applicationdriver.ActionInViewer");
      }
      catch (Exception e) {
        e.printStackTrace(); 
      }
  }
  

  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
        Class CSelectionListener = getClass("com.lanvebex.catweb.base.event.SelectionListener");
        // EventSetDescriptor looks up each of these names on the listener type, and the add/remove
        // names on the bean class. A name that is not found raises IntrospectionException.
        String methodNames[] = new String[] { "documentSelectionRequested","elementSelectionRequested","documentSelected", "elementSelected" };
        EventSetDescriptor selectionDescriptor = new EventSetDescriptor(beanClass, "Selection",
                                                                CSelectionListener, methodNames,
                                                                "addSelectionListener","removeSelectionListener");
        selectionDescriptor.setDisplayName("Selection PathSelected");
        
        
         Class CReframeListener = getClass("com.lanvebex.catweb.base.event.ReframeListener");
         methodNames = new String[] { "elementReframed", "documentReframed" };
         EventSetDescriptor reframeDescriptor = new EventSetDescriptor(beanClass, "Reframe",
                                                                     CReframeListener, methodNames,
                                                                     "addReframeListener","removeReframeListener");
        
        reframeDescriptor.setDisplayName("Reframe changed");

        EventSetDescriptor descriptors[] = new EventSetDescriptor[] {
            selectionDescriptor, reframeDescriptor};
                                        
        return descriptors;
    }
    catch(IntrospectionException e) {
      // The checked exception becomes an Error that carries only its text, so introspection fails
      // without a checked exception.
      throw new Error(e.toString());
    } 
  }

  public BeanDescriptor getBeanDescriptor() {
    String title = BaseLanguage.getWidgetsString("Unix_CATlet_Title");
    // When super gives no descriptor and the class was found, one is built for beanClass. If the
    // class was not found either, null is returned.
    BeanDescriptor beanDescriptor =  super.getBeanDescriptor();
    // SimpleBeanInfo gives no descriptor, so build one for the bean class
    if (beanDescriptor == null && beanClass != null) {
      beanDescriptor = new BeanDescriptor(beanClass);
    }
    if (beanDescriptor != null) {
      beanDescriptor.setDisplayName(title);
    }
    return beanDescriptor;
  }

  
  
  
  /**
   * Returns null after printing the stack trace when the class cannot be loaded.
   */
  private Class getClass(String sClassName) {
     Class cls = null;
     try{
       cls = Class.forName(sClassName);
     }
     catch(ClassNotFoundException e){
       e.printStackTrace();
     }
     return cls;
   }


  
}
