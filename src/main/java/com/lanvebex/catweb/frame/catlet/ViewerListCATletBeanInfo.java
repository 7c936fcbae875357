/*
 * Describes to JavaBeans introspection the one event set ViewerListCATlet publishes, a PortalURL
 * event delivered through PortalURLListener.portalURLSelected.
 */
package com.lanvebex.catweb.frame.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class ViewerListCATletBeanInfo extends JCATletBeanInfo {

	protected EventSetDescriptor[] getPublishedEventDescriptors(){
	    
	   	Class myClass = getClass("com.lanvebex.catweb.frame.catlet.ViewerListCATlet");
	   	
		Class myListenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
		 
	    EventSetDescriptor selectDescriptor = null;
		
		try {
			// The name "PortalURL" makes introspection look for addPortalURLListener and
			// removePortalURLListener on the source class; if that fails, the exception is
			// swallowed and null is returned.
			selectDescriptor = new EventSetDescriptor(myClass, "PortalURL",myListenerClass, "portalURLSelected");
			selectDescriptor.setDisplayName("PortalURL selected");
		}
		catch (IntrospectionException e) {}
	  
  		if (selectDescriptor != null)
  		{
  			EventSetDescriptor[] eventSets = {  				
                selectDescriptor                                            
            };
  			
  			return eventSets;
  		}
  		
  		else return null;  	   	
     }
	
	
}
