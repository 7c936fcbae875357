/*
 * Publishes portal URL selections to listeners kept in a Vector, after the constructor registers
 * the instance with Hookup as a publisher. Each fire overload wraps its URL or string into a
 * one-element PortalURLEvent and passes it to the event overload, which calls every listener in
 * the order they were added. A string that cannot be parsed into a PortalURL is traced and
 * dropped, so no event is fired.
 */
package com.lanvebex.catweb.helpers;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * Publishes PortalURL events to the registered PortalURLListeners.
 */
public class ApplicationPortalURLHelper {
    
 private static com.lanvebex.catweb.base.util.Trace helperTrace = com.lanvebex.catweb.base.util.Trace.getInstance("Menu Helper");
    
    private Vector portalListeners = new Vector();
	
	public ApplicationPortalURLHelper(){
		Hookup.addPublisher(this);
	    helperTrace.println("ApplicationPortalURLHelper is created");
	}
	
	public void addPortalURLListener(PortalURLListener listener){
		portalListeners.addElement(listener);
	}

	public void removePortalURLListener(PortalURLListener listener){
		portalListeners.removeElement(listener);
	}
    
   public void firePortalURLEvent(PortalURLEvent pue){
		Vector listeners;
		synchronized (this) {
			// Looping over a copy lets a listener add or remove listeners during dispatch without
			// changing which listeners this loop calls.
			listeners = (Vector) portalListeners.clone();
		}
		for(int i=0; i<listeners.size(); i++)
			((PortalURLListener)listeners.elementAt(i)).portalURLSelected(pue);
	}
	
	public void firePortalURLEvent(PortalURL portal_url){

		PortalURL[] portal_urls = new PortalURL[1];
		portal_urls[0] = portal_url;
		
		firePortalURLEvent(new PortalURLEvent(this, portal_urls, 0));
	}
	public void firePortalURLEvent(String portal_url_string){
	
		PortalURL portal_url;
		try {
			portal_url = new PortalURL(portal_url_string);
		} catch (Exception ex) {
	        helperTrace.println("--- Invalid PortalURL ---");
	        // The stack trace is printed only when this trace is active.
	        if (helperTrace.getActive()){
	        	ex.printStackTrace();
	        }
	        return;
		}
		
		PortalURL[] portal_urls = new PortalURL[1];
		portal_urls[0] = portal_url;
		
		firePortalURLEvent(new PortalURLEvent(this, portal_urls, 0));
	}

}
