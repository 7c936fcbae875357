/*
 * Keeps per-adapter runtime state and reads per-adapter configuration from the session
 * environment. getRegisterManager picks the registry: a per-session one for the session the
 * current thread serves, else a shared one. The register and get methods then fill and read five
 * hashtables in that registry. getImplPropertyForAdapter is the single entry point to the
 * environment. createImplementationForAdapter, getAdapters and all the access-widget methods build
 * on it. The widget methods all start from getDeclaredWidgets, which parses the AccessWidgets
 * list, and some then filter it through per-widget factories.
 */
package com.lanvebex.PPRNBregistry.services.register;

import com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Registry of the adapters of the portal (ENOVIA, Workspace, Classic VPM1 ...), keyed by adapter
 * name: the data object each adapter registers (its driver), its logon proxy, its connection
 * information, its session token and its web service. Implementation classes of an adapter are
 * declared in the environment as "PPRAdapter.&lt;adapter&gt;.&lt;property&gt;".
 * Each session a request of the web container serves (a user) has its registry, kept in its
 * properties, so that an adapter logged on in one session is not in another; the client that
 * serves no session has one.
 */
public class WSRegisterManager
{
   /**
    * The shared registry, returned whenever the given session is not the thread's current one,
    * including when there is no session.
    */
   private static final WSRegisterManager _manager = new WSRegisterManager();

   /** The session property that holds the registry of a session. */
   private static final String SESSION_PROPERTY = "PPRNBRegistry.WSRegisterManager";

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

   /** The registry of the session the current thread serves, else the one of the client. */
   public static WSRegisterManager getRegisterManager()
   {
      return getRegisterManager(CATSession.getCurrentSession());
   }

   /**
    * The registry of the session when the current thread serves it (a request of the web
    * container), made on first use; else the one of the client.
    */
   public static WSRegisterManager getRegisterManager(CATSession iSession)
   {
      // Only the session the current thread serves gets its own registry. Any other session, or
      // null, falls back to the shared one, so state registered there is visible to every such
      // caller.
      if (iSession == null || iSession != CATSession.getCurrentSession())
         return _manager;
      // Locking on the session makes the check and the creation atomic, so two concurrent requests
      // of one session end up with the same registry.
      synchronized (iSession)
      {
         WSRegisterManager manager = (WSRegisterManager) iSession.getProperty(SESSION_PROPERTY);
         if (manager == null)
         {
            manager = new WSRegisterManager();
            iSession.setProperty(SESSION_PROPERTY, manager);
         }
         return manager;
      }
   }

   /** Registers the data (driver) of an adapter, replacing the former one. */
   public void register(String iAdapter, Object iData)
   {
      // A null data removes the entry instead of storing null, which Hashtable refuses; a null
      // adapter still makes Hashtable throw NullPointerException.
      if (iData == null) _datas.remove(iAdapter); else _datas.put(iAdapter, iData);
   }

   /** Returns the data registered for the adapter, or null. */
   public Object getDatas(String iAdapter)
   {
      return iAdapter == null ? null : _datas.get(iAdapter);
   }

   public void registerLogonProxy(String iAdapter, Object iProxy)
   {
      // Unlike register, a null adapter or proxy here makes Hashtable.put throw
      // NullPointerException; the same holds for the other register methods below.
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

   /**
    * Returns one value of the connection information stored for a session token (the logon token
    * is kept there under the session id), or null.
    */
   public Object getTokenBasedConnectionInfo(Object iToken, String iName)
   {
      // Two lookups: the token selects a table and the name selects a value; a null at either step
      // gives null.
      Hashtable info = iToken == null ? null : (Hashtable) _tokenInfos.get(iToken);
      return (info == null || iName == null) ? null : info.get(iName);
   }

   /** Forgets the connection information stored for a session token. */
   public void removeTokenBasedConnectionInfo(Object iToken)
   {
      if (iToken != null)
         _tokenInfos.remove(iToken);
   }

   /** Returns one value of the connection information of an adapter, as a string, or null. */
   public String getConnectionInfo(String iAdapter, String iName)
   {
      Hashtable info = iAdapter == null ? null : (Hashtable) _connectionInfos.get(iAdapter);
      Object value = (info == null || iName == null) ? null : info.get(iName);
      // Values are returned through toString, so a value that is not a string comes back in its
      // text form.
      return value == null ? null : value.toString();
   }

   public void registerSessionToken(String iAdapter, Object iToken)
   {
      _sessionTokens.put(iAdapter, iToken);
   }

   /** Returns the session token registered for the adapter, or null. */
   public SessionToken getSessionToken(String iAdapter)
   {
      // The stored object is cast to SessionToken, so an object of another class registered
      // through registerSessionToken throws ClassCastException here.
      return iAdapter == null ? null : (SessionToken) _sessionTokens.get(iAdapter);
   }

   /**
    * Returns the name of the web service of the adapter: the environment value
    * "PPRAdapter.&lt;adapter&gt;.WebService" of the current session, or null.
    */
   public String getWebServiceForAdapter(String iAdapter)
   {
      // Reads the environment of the thread's current session, so it gives null when the thread
      // serves none.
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
      // Trimmed so that spaces around a class name or list in the environment do not matter; an
      // empty value stays empty, not null.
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
         // Builds a new instance on every call through the public no-argument constructor; nothing
         // is cached.
         return Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
         // Any failure, from a missing class to a throwing constructor, is printed and turned into
         // null, so callers only test for null or for the expected interface.
         System.err.println("WSRegisterManager: cannot create " + iProperty + " of adapter " + iAdapter
                            + " (" + className + "): " + e);
         return null;
      }
   }

   /**
    * @return the adapters of the environment value PPRAdapters, in their order
    */
   public String[] getAdapters(CATSession iSession)
   {
      // A missing session, environment or value gives an empty array, never null.
      return split((iSession == null || iSession.getEnv() == null) ? null : iSession.getEnv().getValue("PPRAdapters", null));
   }

   private static String[] split(String iList)
   {
      Vector items = new Vector();
      if (iList != null)
      {
         StringTokenizer st = new StringTokenizer(iList, ",");
         while (st.hasMoreTokens())
         {
            String item = st.nextToken().trim();
            // Items are trimmed, empty ones dropped and exact duplicates kept once; for example "
            // A, B,,A " gives {A, B}.
            if (item.length() > 0 && !items.contains(item))
               items.addElement(item);
         }
      }
      String[] result = new String[items.size()];
      items.copyInto(result);
      return result;
   }

   /**
    * @return widget -&gt; command of the access widgets the adapter declares, and their order
    */
   private Vector getDeclaredWidgets(CATSession iSession, String iAdapter, Hashtable ioCommands)
   {
      Vector widgets = new Vector();
      // AccessWidgets is a comma-separated list whose entries are either widget or widget=command.
      String[] entries = split(getImplPropertyForAdapter(iSession, iAdapter, "AccessWidgets"));
      for (int i = 0; i < entries.length; i++)
      {
         int eq = entries[i].indexOf('=');
         // For example "SimpleSearch = cmdS" gives widget SimpleSearch with command cmdS, and
         // "Details" gives widget Details with the empty command.
         String widget = (eq < 0) ? entries[i] : entries[i].substring(0, eq).trim();
         String command = (eq < 0) ? "" : entries[i].substring(eq + 1).trim();
         // The first entry of a widget wins; a later entry for the same widget with another
         // command is ignored.
         if (!widgets.contains(widget))
         {
            widgets.addElement(widget);
            ioCommands.put(widget, command);
         }
      }
      return widgets;
   }

   /**
    * @return the access widgets the adapter declares, in the order they are declared
    */
   public String[] getSupportedAccessWidgets(CATSession iSession, String iAdapter)
   {
      // Lists every declared widget with no factory check; the table of commands is thrown away.
      Vector widgets = getDeclaredWidgets(iSession, iAdapter, new Hashtable());
      String[] result = new String[widgets.size()];
      widgets.copyInto(result);
      return result;
   }

   /**
    * @return the access widgets of the adapter offered for the type of the environment, in the
    *         order they are declared
    */
   public String[] getSupportedAccessWidgets(CATSession iSession, String iAdapter, String iEnvironment, String iType)
   {
      Hashtable commands = getSupportedAccessWidgetsWithCommand(iSession, iAdapter, iEnvironment, iType);
      // The declared order is filtered by the supported table, because a Hashtable keeps no order.
      Vector widgets = getDeclaredWidgets(iSession, iAdapter, new Hashtable());
      Vector supported = new Vector();
      for (int i = 0; i < widgets.size(); i++)
         if (commands.containsKey(widgets.elementAt(i)))
            supported.addElement(widgets.elementAt(i));
      String[] result = new String[supported.size()];
      supported.copyInto(result);
      return result;
   }

   /**
    * @return widget -&gt; command of the access widgets of the adapter offered for the type of the
    *         environment (never null)
    */
   public Hashtable getSupportedAccessWidgetsWithCommand(CATSession iSession, String iAdapter, String iEnvironment, String iType)
   {
      Hashtable commands = new Hashtable();
      // getDeclaredWidgets fills commands with the declared command of each widget.
      Vector widgets = getDeclaredWidgets(iSession, iAdapter, commands);
      Hashtable supported = new Hashtable();
      for (int i = 0; i < widgets.size(); i++)
      {
         String widget = (String) widgets.elementAt(i);
         String command = (String) commands.get(widget);
         // Each widget may have its own factory class, declared as
         // PPRAdapter.<adapter>.AccessWidget.<widget>.Factory.
         Object factory = createImplementationForAdapter(iSession, iAdapter, "AccessWidget." + widget + ".Factory");
         // A widget without a usable factory is kept with its declared command.
         if (factory instanceof PPRFactoryCommandIF)
         {
            PPRFactoryCommandIF f = (PPRFactoryCommandIF) factory;
            if (!f.isWidgetSupported(iSession, widget, iType, null, null))
               continue;
            // A command the factory gives for the type overrides the declared one; null keeps the
            // declared one.
            String typeCommand = f.getCommand(iSession, widget, iType, null, null);
            if (typeCommand != null)
               command = typeCommand;
         }
         if (command != null)
            supported.put(widget, command);
      }
      return supported;
   }

   /**
    * @return true when the access widget of the adapter is offered for the type of the environment
    */
   public boolean isWidgetSupported(CATSession iSession, String iWidget, String iAdapter, String iEnvironment, String iType)
   {
      // Recomputes the whole table on each call, which creates a factory for every declared
      // widget.
      return iWidget != null && getSupportedAccessWidgetsWithCommand(iSession, iAdapter, iEnvironment, iType).containsKey(iWidget);
   }

   /**
    * @param iRequired the widgets an adapter must all declare (null: none)
    * @param iIgnored the widgets that do not count: an adapter must declare another one (null: none)
    * @return the adapters declaring the widgets, in the order of PPRAdapters, with their names
    *         shown
    */
   public PPRNLSStringArrayIF getAdaptersSupportingAccessWidgets(CATSession iSession, String[] iRequired, String[] iIgnored)
   {
      String[] adapters = getAdapters(iSession);
      Vector kept = new Vector();
      Vector names = new Vector();
      for (int a = 0; a < adapters.length; a++)
      {
         Vector widgets = getDeclaredWidgets(iSession, adapters[a], new Hashtable());
         boolean ok = true;
         // Stops at the first required widget that is missing.
         for (int i = 0; iRequired != null && i < iRequired.length && ok; i++)
            ok = widgets.contains(iRequired[i]);
         if (ok && iIgnored != null)
         {
            // other becomes true when some declared widget is none of the ignored ones. For
            // example, ignored {Details} rejects an adapter that declares only {Details} but keeps
            // one that declares {Details, SimpleSearch}.
            boolean other = false;
            for (int i = 0; i < widgets.size() && !other; i++)
            {
               other = true;
               for (int j = 0; j < iIgnored.length && other; j++)
                  other = !widgets.elementAt(i).equals(iIgnored[j]);
            }
            ok = other;
         }
         // An adapter that declares no widget is never kept, even when no widget is required.
         if (ok && !widgets.isEmpty())
         {
            kept.addElement(adapters[a]);
            names.addElement(PPRAdapterServices.getAdapterNLSName(iSession, adapters[a]));
         }
      }
      // Adapter names and their shown names are two parallel Vectors of the same length and order.
      return new PPRNLSStringArray(kept, names);
   }
}
