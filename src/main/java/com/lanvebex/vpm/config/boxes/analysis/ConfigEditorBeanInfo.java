/*
 * Describes ConfigEditor's single "BO" event set to JavaBeans introspection. Listeners use the
 * BOInitialized method and register through addBOListener and removeBOListener. Both classes are
 * loaded by name, and load failures are only printed.
 */
package com.lanvebex.vpm.config.boxes.analysis;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ConfigEditorBeanInfo extends SimpleBeanInfo {
	
	private Class beanClass;
	
	public ConfigEditorBeanInfo() {
	   	
	  try {
	   	beanClass=Class.forName("com.lanvebex.vpm.config.boxes.analysis.ConfigEditor");
	  } catch (Exception _excep) { System.out.println(_excep.getMessage());}
	}

  public EventSetDescriptor[] getEventSetDescriptors() {
      
 	   try {
 	   
		 	Class BOListenerClass= null;
		
		 // If this lookup fails, the message is printed and a null listener type reaches the
		 // descriptor.
		 try { BOListenerClass = Class.forName("com.lanvebex.vpm.event.BOListener"); }
		    catch (Exception _excep) { System.out.println(_excep.getMessage());}
		
		
     String[] listenerMethodNames = { "BOInitialized" };
     
     // The descriptor resolves the named add, remove and listener methods on the classes and
     // reports failures as IntrospectionException.
     EventSetDescriptor theDesc = new EventSetDescriptor(beanClass,
                  "BO", BOListenerClass,
                  listenerMethodNames,
                  "addBOListener", "removeBOListener");
         
    theDesc.setDisplayName("BO Event");
    EventSetDescriptor esds[] = { theDesc }; 
    
    return esds;

    } catch (IntrospectionException iexc) {
      // Wrapped in an unchecked Error, so callers need not handle the checked exception.
      throw new Error(iexc.toString());
    }
  }	
}
