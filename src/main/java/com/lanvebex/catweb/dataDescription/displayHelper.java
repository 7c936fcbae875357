/*
 * Turns a type path into a portal URL and publishes it to registered listeners. The constructor
 * registers the object with Hookup as a publisher. start prefixes the path, appends toolbar=false,
 * wraps the result in a one-element PortalURL array and passes it to every listener added through
 * addPortalURLListener.
 */
package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.databackend.dataType.displayHelperIF;

import java.util.Vector;

public class displayHelper implements displayHelperIF {

   private Vector portalListeners = new Vector(0);

   public displayHelper(){
     Hookup.addPublisher(this);
   }

   /**
    * Start an URL
    */
   public void start(String inUri){

     // Build the portal url
     String url = "httpdriver://localhost/casta/type." + inUri;
     String newURL = "";

     if(url.indexOf("?") == -1)
       newURL = url + "?toolbar=false";
     else
       newURL = url + "&toolbar=false";

     System.out.println("Property Portal URL:" + newURL);
     try {
       PortalURL[] urls = {
          new PortalURL(newURL)
       };
       firePortalURLEvent(new PortalURLEvent(this, urls, 0));

     }catch(Exception e){
       e.printStackTrace();
     }
   }

   /**
    * Add a listener for PortalURLEvent
    */
   public void addPortalURLListener(PortalURLListener listener) {
      portalListeners.addElement(listener);
   }

   /**
    * Remove a listener for PortalURLEvent
    */
   public void removePortalURLListener(PortalURLListener listener) {
      portalListeners.removeElement(listener);
   }

   /**
    * Fire PortalURLEvent evenements
    */
   public void firePortalURLEvent(PortalURLEvent pue) {
      Vector targets;
      synchronized (this) {
         // Works on a copy of the list, so listeners that add or remove themselves during delivery
         // don't disturb this loop.
         targets = (Vector)portalListeners.clone();
      }
      for(int i = 0; i < targets.size(); i++) {
         PortalURLListener target = (PortalURLListener)targets.elementAt(i);
         target.portalURLSelected(pue);
      }
   }

}
