package com.lanvebex.PPRNBbase.corba;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.CorbaConnectionHandlerAccess;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps CORBA connection handlers per user and host, in a static two-level table keyed first by
 * the session property "PPR.UserHandlerConnection" and then by host name, so sessions that carry
 * the same key share handlers.
 */
public class WASCorbaConnectAccess implements CorbaConnectionHandlerAccess
{
   private final static String COMPONENT_NAME = "WASCorbaConnectAccess";
   private static CATIMonitor _trace = CATMonitorManager.get(COMPONENT_NAME);
   // String : userAccess
   // Hashtable <HostName,CorbaConnectionHandler>
   private static Hashtable h_userHandler =new Hashtable();
   
   /**
    * Cached handler for sessions that have "EV5_SocketsPorts" set true; it is returned only while it
    * is still the current user's handler for the host asked for.
    */
   private static CorbaConnectionHandler _mypreferedHandler=null;

   public WASCorbaConnectAccess()
   {
   }

   /** 
    * Remove  clients in CATSession
    * @param session CATSession
   */
   public static void removeClientInSession(CATSession session)
   {
      // A null session only dumps the current stack; nothing is disconnected.
      if(session!=null)
      {
         String userAccessKey = (String)session.getProperty("PPR.UserHandlerConnection");
         _trace.traceText("userAccessKey="+userAccessKey);
         if( userAccessKey != null)
         {
            Hashtable h_handler = (Hashtable)h_userHandler.get(userAccessKey);
            if(h_handler!=null)
            {
               // Handlers are disconnected but stay in the table, so a later get for this key
               // still returns them.
               Enumeration handlers = h_handler.elements();
               while (handlers.hasMoreElements())
               {
                  CorbaConnectionHandler currentCorbaHandler = (CorbaConnectionHandler)handlers.nextElement();
                  currentCorbaHandler.disconnectAllClients();
               }
            }
         }
         
      }
      else
      {
         Thread.dumpStack();
      }
   }

   /**
    * Gets the CorbaConnectionHandler of the given host.
    * @param iHostName Name of the host.
    * @return corbaConnectionHandler
    */
   public synchronized CorbaConnectionHandler get(String iHostName)
   {
      _trace.traceText("*****WASCorbaConnectAccess**** get("+iHostName+")");
      // Retrieve the current CATSession
      CATSession session = CATSession.getCurrentSession();
      if(session != null)
      {
    	  // Socket Port session or Boost ?
		  Boolean socketPort = (Boolean)session.getProperty("EV5_SocketsPorts");
		  // A cached handler is returned to socket-port sessions only while it is the current
		  // user's handler for the host asked for.
		  String cachedUserKey = (String)session.getProperty("PPR.UserHandlerConnection");
		  Hashtable cachedHandlers = (cachedUserKey==null) ? null : (Hashtable)h_userHandler.get(cachedUserKey);
		  if ((socketPort!=null) && (socketPort.booleanValue()) &&(_mypreferedHandler!=null)
		      && (cachedHandlers!=null) && (iHostName!=null) && (cachedHandlers.get(iHostName)==_mypreferedHandler))
			 return(_mypreferedHandler);

    	  
         // return the userAccessKey
         String userAccessKey = (String)session.getProperty("PPR.UserHandlerConnection");
         if ( (userAccessKey != null) && (h_userHandler != null ))
         {
            // return the hashtable of host name and corba connection handler
            Hashtable h_handler = (Hashtable)h_userHandler.get(userAccessKey);
            if ( h_handler != null)
            {
               // return the corba connection handler associated to the given host name
            	 if (!((socketPort==null) || (!socketPort.booleanValue())))
            	 {
            		 // Caches whatever the lookup returns, including null for an unknown host; a
            		 // null leaves the cache unset, so the next socket-port call does the lookup
            		 // again.
            		 _mypreferedHandler=(CorbaConnectionHandler)h_handler.get(iHostName);
            		 return _mypreferedHandler;
            	 }
            	 else
            		 return((CorbaConnectionHandler) h_handler.get(iHostName));
            }
         }
      }
      // Null when there is no session, no key, no table for the key, or no handler for the host.
      return( null); 
   }

   /**
    * Removes in the structure a corba connection handler for one host.
    * @param iHostName Name of the host.
    */
   public void remove(String iHostName)
   {
      // Unlike get, this method is not synchronized; Hashtable methods are synchronized
      // individually.
      _trace.traceText("*****WASCorbaConnectAccess**** remove("+iHostName+")");
      // Retrieve the current CATSession
      CATSession session = CATSession.getCurrentSession();
      if(session != null)
      {
         // return the userAccessKey
         String userAccessKey = (String)session.getProperty("PPR.UserHandlerConnection");
         if ( (userAccessKey != null) && (h_userHandler != null ))
         {
            // return the hashtable of host name and corba connection handler
            Hashtable h_handler = (Hashtable)h_userHandler.get(userAccessKey);
            if ( h_handler != null)
            {
               // remove the CorbaConectionHandler of the host iHostName
               h_handler.remove(iHostName);
            }
         }
      }
   }

   /**
    * Inserts a new corba connection handler for one host.
    * @param iHostName Name of the host.
    * @param iCorbaConnectionHandler CorbaConnectionHandler.
    */
   public void put(String iHostName, CorbaConnectionHandler iCorbaConnectionHandler)
   {
      _trace.traceText("*****WASCorbaConnectAccess**** put("+iHostName+", "+iCorbaConnectionHandler+")");
      // Retrieve the current CATSession
      CATSession session = CATSession.getCurrentSession();
      if(session != null)
      {
         // return the userAccessKey
         String userAccessKey = (String)session.getProperty("PPR.UserHandlerConnection");
         Hashtable h_handler = null;
         // First put for a session creates its table and key; get, remove and getHostList never
         // create one, so they find nothing until a put has run.
         if (userAccessKey==null)
         {
            h_handler = new Hashtable();
            // The key is the session hash code as text, so two sessions with equal hash codes
            // would share one table.
            userAccessKey = "" + session.hashCode();
            h_userHandler.put(userAccessKey,h_handler);
            _trace.traceText("*****WASCorbaConnectAccess**** \tPPR.UserHandlerConnection="+userAccessKey);
            session.setProperty("PPR.UserHandlerConnection",userAccessKey);
         }
         else
            // return the hashtable of host name and corba connection handler
            h_handler = (Hashtable)h_userHandler.get(userAccessKey);
         // Null when the session carries a key with no table in the map; the handler is then
         // dropped without notice.
         if(h_handler != null)
            // put the specified connection handler, associated with the host name, in the structure
            h_handler.put(iHostName, iCorbaConnectionHandler);
      }
   }
   
   /**
    * Returns the handler host list used by the same user.
    * @return hostList
    */
   public Vector getHostList(){
	      // Retrieve the current CATSession
	      CATSession session = CATSession.getCurrentSession();
	      // Null, not an empty vector, when there is no session, key or table for the key.
	      Vector hostList = null;
	      if(session != null)
	      {
	         // return the userAccessKey
	         String userAccessKey = (String)session.getProperty("PPR.UserHandlerConnection");
	         if ( (userAccessKey != null) && (h_userHandler != null ))
	         {
	            // return the hashtable of host name and corba connection handler
	            Hashtable h_handler = (Hashtable)h_userHandler.get(userAccessKey);
	            if ( h_handler != null)
	            {
	               // collect the host names of the user's handlers
	            	hostList = new Vector(h_handler.size());
	            	// Hashtable key order is unspecified, so the host order in the list is not
	            	// stable.
	            	Enumeration keys = h_handler.keys();
	            	while (keys.hasMoreElements()) {
	            		Object key = keys.nextElement();
	            		hostList.addElement(key);
	            	}
	            }
	         }
	      }
	      return hostList;
   }

}
