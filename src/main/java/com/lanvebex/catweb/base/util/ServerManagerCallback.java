/*
 * Forwards data-available notifications from the CORBA server manager on one host to local
 * ServerDataListener objects. After construction, connect() must be called: it builds an ORB-side
 * listener, resolves the manager's data source through ServerConnectionServices, and subscribes
 * the listener to it. Each remote notification goes to fireServerDataEvent, which fans it out to
 * the listeners kept in the Vector. Removing the last listener unsubscribes from the source.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerDataEvent;
import com.lanvebex.catweb.base.event.ServerDataListener;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * This class implements a CORBA callback from the Server Manager.
 */
public class ServerManagerCallback
{
  private String                 m_serverHost;
  private CATDataAvailableListenerORBImpl         m_listener;
  private CATDataAvailableSourceORB      m_source;
  private Vector                 m_serverDataListeners;
  /**
   * Passed as the release argument of resolveCorbaObject, which drops the first character before
   * looking up the server.
   */
  private static String          kSERVER_MANAGER_SYMBOLIC_NAME = ":CATIAServerManager";
  private static Trace           trace = Trace.getInstance("CallbacksFromServerManager");



  /**
   * Build a callback object associated with a Server Manager on a given Host.
   * @param serverHost : the name of the host where the Server Manager is running.
   */
  public ServerManagerCallback(String serverHost)
  {
    m_serverHost          = serverHost;
    m_serverDataListeners = new Vector(); 
  }


  public boolean connect()
  {
    CorbaConnectionHandler cH = CorbaConnectionHandler.get(m_serverHost);
    if(cH == null) return false;

    // Each remote dataAvailable call is forwarded to fireServerDataEvent, so it reaches whichever
    // listeners are registered at that moment.
    m_listener = new CATDataAvailableListenerORBImpl(cH.getORB()) 
    {
      public void dataAvailable(CATDataAvailableSourceORB source, String data) throws SystemException
      {
        fireServerDataEvent(source,data);
      }
    };

    // Null when no matching server is found; then nothing is subscribed and connect returns false.
    m_source = (CATDataAvailableSourceORB)ServerConnectionServices.resolveCorbaObject(kSERVER_MANAGER_SYMBOLIC_NAME,
                                                                             m_serverHost,
                                                                             "com.lanvebex.catweb.base.util.CATDataAvailableSourceORB");
         
    if(m_source != null)
    {
      trace.println("...proxy source created");
      m_source.addDataAvailableListener(m_listener);
      trace.println("...listener added");
      return true;
    }
    else
    {
      trace.println("ERROR: Can't subscribe on DataAvailableEvent on this server");
      return false;
    }
  }


  public void addListener(ServerDataListener listener)
  {
    m_serverDataListeners.addElement(listener);
  }


  public void removeListener(ServerDataListener listener)
  {
    m_serverDataListeners.removeElement(listener);
    // Only removing the last listener unsubscribes; m_source stays set, so later addListener calls
    // get no events until connect runs again.
    if(m_serverDataListeners.size() == 0)
    {
      if(m_source == null) return;
      try
      {
        m_source.removeDataAvailableListener(m_listener);
      }
      catch(SystemException exc)
      {
        trace.println("ERROR: Failed to remove a DataAvailable listener");
        exc.printStackTrace();
      }
    }
  }


  public void fireServerDataEvent(CATDataAvailableSourceORB source,String data)
  {
    trace.println("EVENT: Data available from ServerManager: "+data);
    ServerDataEvent sde = new ServerDataEvent(source,data);
    // Every listener receives the same ServerDataEvent instance, in the order the listeners were
    // added.
    for(int i=0; i < m_serverDataListeners.size(); i++)
    {
      ((ServerDataListener)m_serverDataListeners.elementAt(i)).
      serverDataAvailable(sde);
    }
  }
}
