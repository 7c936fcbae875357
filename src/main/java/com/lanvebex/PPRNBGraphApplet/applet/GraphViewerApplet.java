/*
 * Reads the page's parameters, works out the servlet URL, and shows a GraphViewerConnection that
 * either connects anew to the server or is rebuilt from a cached viewer. The cache key is the
 * "Root" value in the Parameters string. Through destroy, the connection stores its viewer in the
 * static cache under that key, so a later init with the same Root reuses it.
 */
package com.lanvebex.PPRNBGraphApplet.applet;

import com.lanvebex.PPRNBGraphApplet.applet.services.AppletServices;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Hashtable;

import javax.swing.JApplet;

/**
 * JApplet used to create/reuse a GraphViewerConnection.
 * This class provides an access to GraphViewerConnection under the
 * form of an Applet (extension of public class JApplet).
 */
public class GraphViewerApplet extends JApplet {
   private boolean isEqual(final Object obj1, final Object obj2) {   
      if (obj1 == null) {
         return (obj2 == null);      
      } else {
         return obj1.equals(obj2);
      }
   }



   public void init() {
      Cursor cursor = getCursor();
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // Gets servlet from Applet's parameters
      String servlet = getParameter("servlet");
      if (servlet.startsWith("/")) {
         String pageName = getDocumentBase().toString();
         servlet = pageName.substring(0, pageName.lastIndexOf("/applet")) + "/xml";
      }

      String cmdHTML = getParameter("cmdHTML");
         
      // Gets other applet's parameters
      String command = getParameter("GraphLayout");
      command = getParameter("Command");
      String document = getParameter("Document");
      String parameters = getParameter("Parameters");
      String CommandID = getParameter("CommandID");
      String SessionID = getParameter("SessionID");
      String Resource = getParameter("resourceURI");
		
      System.out.println(" - servlet: "+servlet);
      System.out.println(" - command: "+command);
      System.out.println(" - document: "+document);
      System.out.println(" - parameters: "+parameters);
      System.out.println(" - command ID: "+CommandID);
      // The session ID is a credential: only show whether it is set
      System.out.println(" - session ID: "+(SessionID == null ? null : "****"));
      System.out.println(" - resourceURI: "+Resource);
		
      // Checks if this GraphViewerApplet was yet constructed (reuse) or not
      if (parameters != null) {
         // The "Root" entry becomes the cache key; with no Parameters, hID stays null and the
         // cache is never used.
         Hashtable pars = AppletServices.extractParameters(parameters);
         hID = (String)pars.get("Root");
      }
	   System.out.println("hID="+hID);
      local_connection = new GraphViewerConnection();
      local_connection._applet = this;
      Object oc = null;
      if (hID!=null) oc = cache.get(hID);
      // On a cache miss, the connection talks to the server; on a hit, it only stores the
      // parameters and rebuilds the viewer from the cached object.
      if (oc==null) {
         // GraphViewerApplet was not yet constructed (no reuse)
         local_connection.connect(servlet,command,document,parameters,CommandID,SessionID,Resource, cmdHTML);
         this.getContentPane().setLayout(new BorderLayout());
         this.getContentPane().add("Center", local_connection);
      } else {
        // GraphViewerApplet was yet constructed (reuse)
        local_connection.setConnectionParameters(servlet,command,document,parameters,CommandID,SessionID,Resource, cmdHTML);
        local_connection.initFromCache(hID, oc);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add("Center", local_connection);
      }
      this.validate();
      
      // Restores the cursor saved before the wait cursor was set.
      this.setCursor(cursor);
   }



   public void start() {
      local_connection.onStart();
   }
   

   public void destroy() {
      // Only when a key exists does the connection put its viewer into the cache, and only then is
      // the connection released.
      if (hID!=null) {
         local_connection.stop(hID, cache);
         local_connection._applet = null;
         local_connection = null;
      }
   }


   public void setSize(int width, int height) {
      super.setSize(width,height);
      // Re-lays out the content pane for the new size.
      this.validate();
   }



   public class COMClassObject {   
   }
   

   private String           hID   = null;
   /**
    * Static, so it outlives one applet instance and is shared by every instance in the same class
    * loader.
    */
   private static Hashtable cache = new Hashtable();
   private GraphViewerConnection          local_connection = null;
}
