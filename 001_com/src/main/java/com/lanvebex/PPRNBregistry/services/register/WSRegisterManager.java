package com.lanvebex.PPRNBregistry.services.register;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;

import java.util.Hashtable;

/**
 * Registry of the adapters of the portal (ENOVIA, Workspace, Classic VPM1 ...), keyed by adapter
 * name: the data object each adapter registers (its driver), its logon proxy, its connection
 * information, its session token and its web service. Implementation classes of an adapter are
 * declared in the environment as "PPRAdapter.&lt;adapter&gt;.&lt;property&gt;".
 * One registry serves the whole client.
 */
public class WSRegisterManager
{
   private static final WSRegisterManager _manager = new WSRegisterManager();

   /** adapter -> registered data (driver) */
   private final Hashtable _datas = new Hashtable();
   /** adapter -> Hashtable of connection information */
   private final Hashtable _connectionInfos = new Hashtable();
   /** session token -> Hashtable of connection information */
   private final Hashtable _tokenInfos = new Hashtable();
   /** adapter -> session token */
   private final Hashtable _sessionTokens = new Hashtable();
   /** adapter -> logon proxy */
   private final Hashtable _logonProxies = new Hashtable();

   public static WSRegisterManager getRegisterManager()
   {
      return _manager;
   }

   public static WSRegisterManager getRegisterManager(CATSession iSession)
   {
      return _manager;
   }

   /** Registers the data (driver) of an adapter, replacing the former one. */
   public void register(String iAdapter, Object iData)
   {
      if (iData == null) _datas.remove(iAdapter); else _datas.put(iAdapter, iData);
   }

   /** Returns the data registered for the adapter, or null. */
   public Object getDatas(String iAdapter)
   {
      return iAdapter == null ? null : _datas.get(iAdapter);
   }

   public void registerLogonProxy(String iAdapter, Object iProxy)
   {
      _logonProxies.put(iAdapter, iProxy);
   }

   /** Returns the logon proxy of the adapter, or null. */
   public Object getLogonProxy(String iAdapter)
   {
      return iAdapter == null ? null : _logonProxies.get(iAdapter);
   }

   /** Stores the connection information (name -&gt; value) of an adapter. */
   public void registerConnectionInfo(String iAdapter, Hashtable iInfo)
   {
      _connectionInfos.put(iAdapter, iInfo);
   }

   /** Stores the connection information of a session token. */
   public void registerTokenBasedConnectionInfo(Object iToken, Hashtable iInfo)
   {
      _tokenInfos.put(iToken, iInfo);
   }

   /** Returns one value of the connection information of an adapter, as a string, or null. */
   public String getConnectionInfo(String iAdapter, String iName)
   {
      Hashtable info = iAdapter == null ? null : (Hashtable) _connectionInfos.get(iAdapter);
      Object value = (info == null || iName == null) ? null : info.get(iName);
      return value == null ? null : value.toString();
   }

   public void registerSessionToken(String iAdapter, Object iToken)
   {
      _sessionTokens.put(iAdapter, iToken);
   }

   /** Returns the session token registered for the adapter, or null. */
   public SessionToken getSessionToken(String iAdapter)
   {
      return iAdapter == null ? null : (SessionToken) _sessionTokens.get(iAdapter);
   }

   /**
    * Returns the name of the web service of the adapter: the environment value
    * "PPRAdapter.&lt;adapter&gt;.WebService" of the current session, or null.
    */
   public String getWebServiceForAdapter(String iAdapter)
   {
      return getImplPropertyForAdapter(CATSession.getCurrentSession(), iAdapter, "WebService");
   }

   /**
    * Returns the property of an adapter declared in the session environment as
    * "PPRAdapter.&lt;adapter&gt;.&lt;property&gt;" (most often the name of an implementation class), or null.
    */
   public String getImplPropertyForAdapter(CATSession iSession, String iAdapter, String iProperty)
   {
      if (iSession == null || iSession.getEnv() == null || iAdapter == null)
         return null;
      String value = iSession.getEnv().getValue("PPRAdapter." + iAdapter + "." + iProperty, null);
      return value == null ? null : value.trim();
   }

   /**
    * Returns a new instance of the implementation class declared for the adapter under the property
    * (see getImplPropertyForAdapter), or null when none is declared or it cannot be created.
    */
   public Object createImplementationForAdapter(CATSession iSession, String iAdapter, String iProperty)
   {
      String className = getImplPropertyForAdapter(iSession, iAdapter, iProperty);
      if (className == null)
         return null;
      try
      {
         return Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
         System.err.println("WSRegisterManager: cannot create " + iProperty + " of adapter " + iAdapter
                            + " (" + className + "): " + e);
         return null;
      }
   }
}
