/*
 * Turns a request into a fresh RequestPerform by reflectively instantiating the class named by the
 * request type, through one lazily created dispatcher; no instances are pooled.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

public class RequestDispatcher {
  
  private static Trace trace = Trace.getInstance("Casta.Browser");
  
  static RequestDispatcher UAM = null; 
  Hashtable running_services_objects = new Hashtable();
  Hashtable factory_objects          = new Hashtable();
  static Object NON_RUNNING = new Object();
  static Object NON_FOUND = new Object();
  
  private synchronized void initialize(String uri_table)
  {
  }

  public synchronized RequestPerform get2(RequestObject req)
  {
      Object uam   = null;
      String type = req.getType();
      System.out.println("Request Dispatcher :: Requesting type " + type);
      trace.println("Basic Services of Request Dispatcher : No type Instances Pooling");
      // A URI under the jdghtml or jdgxml path overrides the requested type with a fixed servlet
      // class, and a type starting with css gets no performer at all.
      if( req.getUri().indexOf("/casta/jdghtml/")!=-1)
      {
       type = "com.lanvebex.catweb.casta.CATHTMLCastaServlet";
      }
      else
      if( req.getUri().indexOf("/casta/jdgxml/")!=-1)
      {
       type = "com.lanvebex.catweb.casta.CATXMLCastaServlet";
      }
      if (type.startsWith("css"))
      {
         return null;
      }
      // this is a TYPE
      try
      {
        // Any failure, such as an unknown class or a class that does not implement RequestPerform,
        // is printed and yields null.
        return (RequestPerform) ClassFactory.createClassForName(type).newInstance();
      }
      catch(Exception e) { e.printStackTrace(); return null; }
  }

  public static synchronized RequestPerform get(RequestObject request_object)
  {
    if(UAM == null)
    {
     UAM = new RequestDispatcher();
    }
    return UAM.get2(request_object);
  }



}
