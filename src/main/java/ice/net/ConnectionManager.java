package ice.net;

import ice.debug.Debug;
import ice.net.proxy.Proxy;
import ice.net.proxy.ProxyResolver;
import ice.util.alg.Listeners;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages creating, reusing and purging <code>Connections</code>
 * and <code>sockets</code>. The <code>HttpURLConnection</code> class uses
 * the <code>ConnectionManager</code> to obtain a connection for a given
 * address and port. When persistent connections are enabled, connections
 * are kept per (address, port) pair and reused once they are no longer
 * active. A maxPersistentConnections setting limits the number of
 * connections kept for one pair. Once that many connections exist, the
 * requesting thread waits until one of them becomes inactive or has
 * timed out.
 *
 * <p>
 * Under the hood, this implementation of <code>ConnectionManager</code> uses
 * a <code>Hashtable</code> to map (host address, port) to a
 * <code>Vector</code> of connections.
 * </p>
 *
 * @see Connection
 * @see Socket
 *
 * @ice.api
 */
public
class ConnectionManager {

   /**
    * Creates a <code>ConnectionManager</code> with the default settings.
    */
   public ConnectionManager() {
      this(new ConnectionManagerSettings());
   }

   /**
    * Creates a <code>ConnectionManager</code> with the given settings.
    * <p>
    * Configure the connection manager by setting the desired properties
    * in the <code>ConnectionManagerSettings</code> object.
    * </p>
    */
   public ConnectionManager(ConnectionManagerSettings settings) {
      // Each setter validates before assigning. An invalid value in the settings throws
      // IllegalArgumentException out of the constructor.
      setMaxPersistentConnections(settings.getMaxPersistentConnections());
      setNagleEnabled(settings.isNagleEnabled());
      setPersistentConnectionsEnabled(
         settings.arePersistentConnectionsEnabled());
      setPersistentConnectionTimeout(
         settings.getPersistentConnectionTimeout());
      setReadBufferSize(settings.getReadBufferSize());
      setSoTimeout(settings.getSoTimeout());
   }


   ///////////////////////////////////////////////////////////////////////////
   // HttpSession context constructor

   public ConnectionManager(HttpSession httpSession) {
      // This constructor leaves the manager's own setting fields at their Java defaults. Every
      // getter, setter and createSocket reads or writes the session instead.
      this.httpSession = httpSession;
   }

   ///////////////////////////////////////////////////////////////////////////
   // Methods.

   /**
    * Adds the given <code>HttpURLConnectionListener</code>.
    */
   public void addHttpURLConnectionListener(HttpURLConnectionListener listener) {
      if (listener != null) {
         // Listeners.add returns the new set, which is assigned back under the lock so concurrent
         // adds or removes do not lose each other.
         synchronized (this) {
            httpUrlConnectionListenerSet = Listeners.add(
               httpUrlConnectionListenerSet, listener);
         }
      }
   }

   /**
    * Returns <code>true</code> if persistent connections are enabled:
    * <code>false</code> otherwise .
    */
   public boolean arePersistentConnectionsEnabled() {
      if (httpSession == null) {
         return persistentConnectionsEnabled;
      }

      return httpSession.isPersistent;
   }

   /**
    * Returns the value of the maximum number of persistent connections.
    */
   public int getMaxPersistentConnections() {
      if (httpSession == null) {
         return maxPersistentConnections;
      }

      return httpSession.maxInstances;
   }

   /**
    * Same as <code>arePersistentConnectionsEnabled</code>.
    */
   public boolean getPersistent() {
      return arePersistentConnectionsEnabled();
   }

   /**
    * Returns the value of the keep-alive timeout for persistent connections.
    */
   public int getPersistentConnectionTimeout() {
      if (httpSession == null) {
         return persistentConnectionTimeout;
      }

      return httpSession.TIMEOUTVALUE;
   }

   /**
    * Returns the current size of the read buffer.
    */
   public int getReadBufferSize() {
      if (httpSession == null) {
         return readBufferSize;
      }

      return httpSession.READBUFFERSIZE;
   }

   /**
    * Returns the current socket timeout value.
    */
   public int getSoTimeout() {
      if (httpSession == null) {
         return soTimeout;
      }

      return httpSession.so_Timeout;
   }

   /**
    * Returns <code>true</code> if Nagle's algorithm is being used for
    * sockets created using this connection manager: <code>false</code>
    * otherwise.
    */
   public boolean isNagleEnabled() {
      if (httpSession == null) {
         return nagleEnabled;
      }

      return httpSession.enableNagle;
   }

   /**
    * Removes the given <code>HttpURLConnectionListener</code>.
    */
   public void removeHttpURLConnectionListener(
      HttpURLConnectionListener listener) {
      if (listener != null) {
         synchronized (this) {
            httpUrlConnectionListenerSet = Listeners.remove(
               httpUrlConnectionListenerSet, listener);
         }
      }
   }

   /**
    * Not supported; always throws.
    */
   public static void setLimits(boolean enableMockSockets)
      throws ice.util.UnsupportedOperationException {
      // This always throws, whatever the argument.
      throw new ice.util.UnsupportedOperationException();
   }

   /**
    * Sets the maximum number of persistent connections kept for the same
    * (address, port) pair. Once this many exist, further requests wait
    * for one of them to become available.
    *
    * @exception IllegalArgumentException
    * Thrown if the <code>maxPersistentConnections</code> is less than
    * <code>-1</code>.
    */
   public void setMaxPersistentConnections(int maxPersistentConnections)
      throws IllegalArgumentException {
      checkMaxPersistentConnections(maxPersistentConnections);
      if (httpSession == null) {
         this.maxPersistentConnections = maxPersistentConnections;
      } else {
         httpSession.maxInstances = maxPersistentConnections;
      }
   }

   /**
    * Sets whether Nagle's algorithim will be used for newly
    * created sockets.
    */
   public void setNagleEnabled(boolean nagleEnabled) {
      if (httpSession == null) {
         this.nagleEnabled = nagleEnabled;
      } else {
         httpSession.enableNagle = nagleEnabled;
      }
   }

   /**
    * Enables or disables persistent connections based on the value of
    * <code>enabled</code>.
    *
    * @see #setPersistentConnectionsEnabled
    */
   public void setPersistent(boolean enabled) {
      setPersistentConnectionsEnabled(enabled);
   }

   /**
    * Sets whether persistent connections are enabled based on the value of
    * <code>persistentConnectionsEnabled</code>.
    */
   public void setPersistentConnectionsEnabled(
      boolean persistentConnectionsEnabled) {
      if (httpSession == null) {
         this.persistentConnectionsEnabled = persistentConnectionsEnabled;
      } else {
         httpSession.isPersistent = persistentConnectionsEnabled;
      }
   }

   /**
    * The amount of time (in milliseconds) a persistent connection
    * is allowed to be idle before it is considered timed out.
    *
    * @exception IllegalArgumentException
    * Thrown if the <code>persistConnectionTimeout</code> is less than
    * zero.
    */
   public void setPersistentConnectionTimeout(int persistConnectionTimeout)
      throws IllegalArgumentException {
      checkPersistentConnectionTimeout(persistConnectionTimeout);
      if (httpSession == null) {
         this.persistentConnectionTimeout = persistConnectionTimeout;
      } else {
         httpSession.TIMEOUTVALUE = persistConnectionTimeout;
      }
   }

   /**
    * Sets the size of the read buffer to the given value.
    *
    * @exception IllegalArgumentException
    * Thrown if the <code>readBufferSize</code> value is less than one.
    */
   public void setReadBufferSize(int readBufferSize)
      throws IllegalArgumentException {
      checkReadBufferSize(readBufferSize);
      if (httpSession == null) {
         this.readBufferSize = readBufferSize;
      } else {
         httpSession.READBUFFERSIZE = readBufferSize;
      }
   }

   /**
    * Sets the socket timeout value to the given length of time in milliseconds.
    *
    * @exception IllegalArgumentException
    * Thrown if the <code>soTimeout</code> is less than zero.
    */
   public void setSoTimeout(int soTimeout) throws IllegalArgumentException {
      checkSoTimeout(soTimeout);
      if (httpSession == null) {
         this.soTimeout = soTimeout;
      } else {
         httpSession.so_Timeout = soTimeout;
      }
   }

   /**
    * Creates a new socket configured with the current socket timeout
    * and Nagle setting.
    */
    protected Socket createSocket(InetAddress address, int port)
       throws IOException {
      Socket newSocket = new Socket(address, port);
      if (httpSession == null) {
         newSocket.setSoTimeout(soTimeout);
         // TCP_NODELAY set to true turns Nagle's algorithm off, so the flag is the inverse of
         // nagleEnabled.
         newSocket.setTcpNoDelay(!nagleEnabled);
      } else {
         newSocket.setSoTimeout(httpSession.so_Timeout);
         newSocket.setTcpNoDelay(!httpSession.enableNagle);
      }

      return newSocket;
   }

   /**
    * Throws an <code>HttpURLConnectionEvent</code> instance of the given
    * <code>eventType</code> to all registered
    * <code>HttpURLConnectionListener</code>s. The given
    * <code>httpRequest</code> is used as the <code>HttpRequest</code>
    * of the <code>HttpURLConnectionEvent</code>; the response is
    * <code>null</code>.
    * <p>
    * If the event turns out to be consumed then appropriate flags on the
    * given <code>httpUrlConnection</code> are set on behalf of the consumer.
    * </p>
    */
   protected void fireHttpURLConnectionEvent(HttpURLConnection httpUrlConnection,
                                             int eventType,
                                             HttpRequest httpRequest)
       throws IllegalArgumentException {
      // The response is passed as null, so listeners see only the request.
      fireHttpURLConnectionEvent(httpUrlConnection,
                                 eventType,
                                 httpRequest,
                                 null);
   }

   /**
    * Throws an <code>HttpURLConnectionEvent</code> instance of the given
    * <code>eventType</code> to all registered
    * <code>HttpURLConnectionListener</code>s, carrying the given
    * <code>httpRequest</code> and <code>httpResponse</code>.
    * <p>
    * If the event turned out to be consumed then the following code fragment
    * is executed: <code>
    *    if (eventType == 1)
    *      httpUrlConnection.requestCancelled = true;
    *    else if (eventType == 3)
    *      httpUrlConnection.responseCancelled = true;
    * </code>
    * </p>
    */
   protected void fireHttpURLConnectionEvent(HttpURLConnection httpUrlConnection,
                                             int eventType,
                                             HttpRequest httpRequest,
                                             HttpResponse httpResponse)
      throws IllegalArgumentException {
      if (httpUrlConnectionListenerSet != null) {
         HttpURLConnectionEvent httpUrlConnectionEvent =
            new HttpURLConnectionEvent(httpUrlConnection,
                                       eventType,
                                       httpRequest,
                                       httpResponse);
         // The listener set holds either a single listener or an Object[] of listeners, as kept by
         // Listeners.add and Listeners.remove. Listeners are called in array order.
         if (httpUrlConnectionListenerSet instanceof Object[]) {
            Object[] listeners = (Object[])httpUrlConnectionListenerSet;
            for (int i = 0; i < listeners.length; i++) {
               ((HttpURLConnectionListener)listeners[i]).
               onHttpURLConnectionEvent(httpUrlConnectionEvent);
            }
         } else {
            ((HttpURLConnectionListener)httpUrlConnectionListenerSet).
            onHttpURLConnectionEvent(httpUrlConnectionEvent);
         }

         // Consuming an event cancels only for eventType 1 (request) and 3 (response). For other
         // types, consumption has no effect here.
         if (httpUrlConnectionEvent.isConsumed()) {
            if (eventType == 1) {
               httpUrlConnection.requestCancelled = true;
            } else if (eventType == 3) {
               httpUrlConnection.responseCancelled = true;
            }
         }
      }
   }

   ///////////////////////////////////////////////////////////////////////////

   public
   CachedInputStream createInputStream(java.net.HttpURLConnection  httpUrlConnection,
                                       CacheManager            memoryCache,
                                       Connection              connection,
                                       byte[]                  readBuffer,
                                       int                     contentLength,
                                       int                     readSize) {
      return new CachedInputStream(httpUrlConnection,
                                   memoryCache,
                                   connection,
                                   readBuffer,
                                   contentLength,
                                   readSize);
   }

   /*
    * Checks the timeout on all elements of the given Vector and removes
    * them from the vector if they have timed out.  Returns the number removed.
    */
   private
   int checkTimeout(Vector connectionVector) {
      int numRemoved = 0;
      PersistentConnection element = null;
      // Stepping i back after a removal makes the element that shifted into slot i get checked
      // too. For [A(timed out), B(timed out), C], A is removed at i=0, and B, now at index 0, is
      // checked next.
      for (int i = 0; i < connectionVector.size(); i++) {
         element = (PersistentConnection)connectionVector.elementAt(i);
         if (element.hasTimedOut()) {
            connectionVector.removeElementAt(i);
            i--;
            numRemoved++;
         }
      }

      return numRemoved;
   }

   /*
    * Looks for a PersistentConnection that is not active.  If none is available
    * and doTimeoutCheck is false, returns null; otherwise sleeps briefly and
    * tries again.  Every tenth round it also returns a timed-out connection
    * from the vector if one exists.
    */
   private
   PersistentConnection waitfor(Vector connectionVector, boolean doTimeoutCheck) {
      int size = connectionVector.size();
      if (size == 0)
         return null;

      //
      // We'll dump the elements into an array for faster checking.
      //
      if (persistentConnectionCache.length < size)
         persistentConnectionCache = new PersistentConnection[size];
      for (int i = 0; i < size; i++)
         persistentConnectionCache[i] = (PersistentConnection)connectionVector.elementAt(i);

      int loops = 0;
      // Inactivity is checked only against the snapshot taken on entry. Connections added to the
      // vector later are seen only by the timeout scan below.
      while (true) {
         for (int i = 0; i < size; i++)
            if (!persistentConnectionCache[i].isActive())
               return persistentConnectionCache[i];

         if (doTimeoutCheck == false)
            return null;

         try {
            Thread.sleep(200L);
         } catch (InterruptedException e) {
         }

         // Polling every 200 ms, the live vector is scanned for a timed-out connection every tenth
         // round, about every 2 seconds. The counter is reset so the next scan comes another ten
         // rounds later. An interrupt during the sleep is swallowed and the loop carries on.
         if (++loops == 10) {
            synchronized (createLock) {
	       size = connectionVector.size();
               for (int i = 0; i < size; i++) {
                  PersistentConnection element;
		  element = (PersistentConnection)connectionVector.elementAt(i);
                  if (element.hasTimedOut())
                     return element;
               }
	       loops = 0;
	    }
         }
      }
   }

   /*
    * @see HttpURLConnection#getConnection.
    */
   public
   Connection getConnection(HttpURLConnection httpUrlConnection,
                                URL url,
                                InetAddress address,
                                int port)
      throws IOException {
      //
      // If the class of the given connection does not match the protocol
      // of the URL, open a fresh connection for the URL and take the port
      // from its proxy, falling back to the protocol's default port.
      //
      if (httpUrlConnection != null) {
         String protocol = url.getProtocol();
         String className = httpUrlConnection.getClass().getName();
         // A connection object whose class does not match the URL's protocol is replaced by a
         // fresh one from url.openConnection(). If the resolver gives a Proxy, its port is used.
         // Otherwise the default port is swapped, 80 to 443 for https. An exception from the
         // resolver is logged and treated as no proxy.
         if (protocol.equals("https")
               && !className.equals("ice.https.HttpsURLConnection")) {
            httpUrlConnection = (HttpURLConnection)url.openConnection();
            ProxyResolver proxyResolver =
               httpUrlConnection.getInstanceProxyResolver();
            if (proxyResolver != null) {
               ConnectionRoute route = null;
               try {
                  route =
                     proxyResolver.findProxyForUrl(httpUrlConnection.getURL());
               } catch (Exception e) {
                  Debug.ex(e);
               }

               if (route != null && route instanceof Proxy) {
                  Proxy proxy = (Proxy)route;
                  port = proxy.getPort();
               } else {
                  if (port == 80)
                     port = 443;
               }
            } else {
               if (port == 80)
                  port = 443;
            }
         } else if (protocol.equals("http")
                    && !className.equals("ice.net.HttpURLConnection")) {
            //
            // Same logic as above, with port 443 mapped back to 80.
            //
            httpUrlConnection = (HttpURLConnection)url.openConnection();
            ProxyResolver proxyResolver =
               httpUrlConnection.getInstanceProxyResolver();
            if (proxyResolver != null) {
               ConnectionRoute route = null;
               try {
                  route = proxyResolver.findProxyForUrl(httpUrlConnection.getURL());
               } catch (Exception e) {
                  Debug.ex(e);
               }

               if (route != null && route instanceof Proxy) {
                  Proxy proxy = (Proxy)route;
                  port = proxy.getPort();
               } else {
                  if (port == 443)
                     port = 80;
               }
            } else {
               if (port == 443)
                  port = 80;
            }
         }
      }

      // When a session is attached, every setting and pool comes from the session. The fields of
      // this manager are used only when httpSession is null.
      boolean isPersistent =
         httpSession == null ? persistentConnectionsEnabled :
                               httpSession.isPersistent;

      if (isPersistent) {
         String key;
         Vector pconnVector;

         if (httpSession == null) {
            //
            // Clean the allocated connections if need be.
            //
            if ((System.currentTimeMillis() - cleanedTimestamp) >
                  CLEAN_INTERVAL) {
               synchronized (cleanLock) {
                  cleanedTimestamp = System.currentTimeMillis();

                  Enumeration      e = connectionTable.keys();
                  // The key count is read once before the loop, so the loop runs once per key
                  // present at the start.
                  int              count = connectionTable.size();
                  for (int i = 0; i < count; i++) {
                     key = (String)e.nextElement();
                     pconnVector = (Vector)connectionTable.get(key);
                     checkTimeout(pconnVector);
                     if (pconnVector.size() == 0) {
                        connectionTable.remove(key);
                     }
                  }
               }
            }
         } else {
            //
            // Clean the allocated connections if need be.
            //
            if ((System.currentTimeMillis() - httpSession.lastCleanedAt) >
                  httpSession.CLEAN_INTERVAL) {
               synchronized (httpSession.cleanLock) {
                  httpSession.lastCleanedAt = System.currentTimeMillis();

                  Enumeration      e = httpSession.theConnections.keys();
                  int              count = httpSession.theConnections.size();
                  for (int i = 0; i < count; i++) {
                     key = (String)e.nextElement();
                     pconnVector = (Vector)httpSession.theConnections.get(key);
                     checkTimeout(pconnVector);
                     if (pconnVector.size() == 0) {
                        httpSession.theConnections.remove(key);
                     }
                  }
               }
            }
         }

         PersistentConnection pconn = null;

         synchronized (createLock) {
            key = new StringBuffer().append(address.getHostAddress()).append(
                     ':').append(port).toString();

            if (httpSession == null) {
               //
               // Try to re-use an inactive PersistentConnection if one exists.
               //
               if (connectionTable.containsKey(key)) {
                  pconnVector = (Vector)connectionTable.get(key);
                  checkTimeout(pconnVector);
                  // Below the per-key limit, an inactive connection is reused or a new one is
                  // added. At or above the limit, the thread blocks in waitfor until one frees up
                  // or times out. A timed-out connection is swapped for a fresh one in the same
                  // slot, so the vector size does not grow.
                  if (maxPersistentConnections < 0
                        || (pconnVector.size() < maxPersistentConnections)) {
                     pconn = waitfor(pconnVector, false);
                     if (pconn != null) {
                        if (!pconn.hasTimedOut()) {
                           pconn.reInit();
                           return pconn;
                        } else {
                           pconnVector.removeElement(pconn);
                           pconn = new PersistentConnection(null,
                                                            HttpURLConnection.getGlobalCacheManager(),
                                                            this,
                                                            HttpURLConnection.getGlobalMemoryManager());
                           // TODO Should pass HttpURLConnection here.
                           pconnVector.addElement(pconn);
                        }
                     } else {
                        pconn = new PersistentConnection(null,
                                                         HttpURLConnection.getGlobalCacheManager(),
                                                         this,
                                                         HttpURLConnection.getGlobalMemoryManager());
                        // TODO Should pass HttpURLConnection here.
                        pconnVector.addElement(pconn);
                     }
                  } else {
                     // With doTimeoutCheck true, waitfor only returns once it finds an inactive or
                     // timed-out connection. This thread keeps createLock the whole time, so other
                     // callers of getConnection wait behind it.
                     pconn = waitfor(pconnVector, true);
                     if (!pconn.hasTimedOut()) {
                        pconn.reInit();
                        return pconn;
                     } else {
                        pconnVector.removeElement(pconn);
                        pconn = new PersistentConnection(null,
                                                         HttpURLConnection.getGlobalCacheManager(),
                                                         this,
                                                         HttpURLConnection.getGlobalMemoryManager());
                        pconnVector.addElement(pconn);
                     }
                  }
               } else {
                  pconnVector = new Vector();
                  pconn = new PersistentConnection(null,
                                                   HttpURLConnection.getGlobalCacheManager(),
                                                   this,
                                                   HttpURLConnection.getGlobalMemoryManager());
                  pconnVector.addElement(pconn);
                  // TODO Should pass HttpURLConnection here.
                  connectionTable.put(key, pconnVector);
               }
            } else {
               //
               // Try to re-use a PersistentConnection if one exists.
               //
               if (httpSession.theConnections.containsKey(key)) {
                  pconnVector = (Vector)httpSession.theConnections.get(key);
                  checkTimeout(pconnVector);
                  if (httpSession.maxInstances < 0
                        || (pconnVector.size() < httpSession.maxInstances)) {
                     pconn = waitfor(pconnVector, false);
                     if (pconn != null) {
                        if (!pconn.hasTimedOut()) {
                           pconn.reInit();
                           return pconn;
                        } else {
                           pconnVector.removeElement(pconn);
                           pconn = new PersistentConnection(HttpURLConnection.getGlobalCacheManager(),
                                                            null,
                                                            httpSession);
                           pconnVector.addElement(pconn);
                        }
                     } else {
                        pconn = new PersistentConnection(HttpURLConnection.getGlobalCacheManager(),
                                                         null,
                                                         httpSession);
                        pconnVector.addElement(pconn);
                     }
                  } else {
                     pconn = waitfor(pconnVector, true);
                     if (!pconn.hasTimedOut()) {
                        pconn.reInit();
                        return pconn;
                     } else {
                        pconnVector.removeElement(pconn);
                        pconn = new PersistentConnection(HttpURLConnection.getGlobalCacheManager(),
                                                         null,
                                                         httpSession);
                        pconnVector.addElement(pconn);
                     }
                  }
               } else {
                  pconnVector = new Vector();
                  pconn = new PersistentConnection(HttpURLConnection.getGlobalCacheManager(),
                                                   null,
                                                   httpSession);
                  pconnVector.addElement(pconn);
                  // TODO Should pass HttpURLConnection here.
                  httpSession.theConnections.put(key, pconnVector);
               }
            }
         }

         // Reused connections have already been returned inside the lock, so only a newly created
         // PersistentConnection gets here. Its socket is opened after createLock is released, so
         // other threads are not held while this one connects.
         if (pconn.awaitingSocketCreation()) {
            pconn.setSocket(httpUrlConnection.createSimpleSocket(address, port));
            return pconn;
         } else {
            return null;
         }
      } else {
         // Without persistence, every call opens a new socket and wraps it in a BasicConnection
         // that is never pooled. The two BasicConnection constructors take their arguments in
         // different orders.
         if (httpSession == null) {
            return new BasicConnection(httpUrlConnection.createSimpleSocket(address,
                                                                  port),
                                       HttpURLConnection.getGlobalCacheManager(),
                                       this,
                                       HttpURLConnection.getGlobalMemoryManager());
         }

         return new BasicConnection(HttpURLConnection.getGlobalCacheManager(),
                                    httpUrlConnection.createSimpleSocket(address,
                                                                  port),
                                    httpSession);
      }
   }


   ///////////////////////////////////////////////////////////////////////////
   // Argument checking methods.

   static
   void checkMaxPersistentConnections(int maxPersistentConnections) {
      // -1 is the lowest value accepted. allocateInstance treats any negative limit as no limit.
      if (maxPersistentConnections < -1) {
         throw new IllegalArgumentException("maxPersistentConnections < -1");
      }
   }

   static
   void checkPersistentConnectionTimeout(int persistConnectionTimeout) {
      if (persistConnectionTimeout < 0) {
         throw new IllegalArgumentException(
            "persistentConnectionTimeout < 0");
      }
   }

   static
   void checkReadBufferSize(int readBufferSize) {
      if (readBufferSize < 1) {
         throw new IllegalArgumentException("readBufferSize < 1");
      }
   }

   static
   void checkSoTimeout(int soTimeoutValue) {
      if (soTimeoutValue < 0) {
         throw new IllegalArgumentException("soTimeout < 0");
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   // Private Properties

   private Object                             createLock = new Object();
   private long                               cleanedTimestamp;
   private Object                             cleanLock = new Object();
   private Object                             httpUrlConnectionListenerSet;
   private Hashtable                          connectionTable = new Hashtable();
   private int                                maxPersistentConnections;
   private boolean                            nagleEnabled;
   /**
    * The starting capacity is 20; waitfor enlarges it to the largest vector size it meets.
    */
   private PersistentConnection[]             persistentConnectionCache = new PersistentConnection[20];
   private boolean                            persistentConnectionsEnabled;
   private int                                persistentConnectionTimeout;
   private int                                readBufferSize;
   private int                                soTimeout;

   ////////////////////////////////////////////////////////////////////////////
   // Private Properties (dynamic)

   private HttpSession                        httpSession;

   ////////////////////////////////////////////////////////////////////////////
   // Private Properties (static)

   private static final ConnectionManagerSettings FALLBACK_CONNECTION_MANAGER_SETTINGS
         = new ConnectionManagerSettings();
   private static final int                       CLEAN_INTERVAL = 10000;


   ///////////////////////////////////////////////////////////////////////////
   // Instance counting.

   /*
    * Counts a new instance and, if a limit is set, sleeps while the
    * number of instances in use exceeds it.
    */
   static void allocateInstance() {
      // The count and limit live on a static default settings object, not on the settings of any
      // manager. A negative limit such as -1 turns counting off entirely.
      int maxInstances = FALLBACK_CONNECTION_MANAGER_SETTINGS.getMaxPersistentConnections();
      if (maxInstances >= 0) {
         synchronized (FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesLock) {
            FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesInUse++;
            while (FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesInUse
                  > maxInstances) {
               try {
                  FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesLock.wait(100L);
               } catch (InterruptedException e) {
               }
            }
         }
      }
   }

   static void freeInstance() {
      if (FALLBACK_CONNECTION_MANAGER_SETTINGS.getMaxPersistentConnections()
            >= 0) {
         // The decrement is skipped under a negative limit, matching allocateInstance, so the
         // count only moves when both sides are counting.
         synchronized (FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesLock) {
            FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesInUse--;
            FALLBACK_CONNECTION_MANAGER_SETTINGS.instancesLock.notifyAll();
         }
      }
   }


   protected  InetAddress getByName(String name)
      throws SecurityException, UnknownHostException {
      return getByName(name, true);
   }

   protected InetAddress getByName(String name, boolean applyInternetFilter)
      throws SecurityException, UnknownHostException {
      InetAddress result = null;

      // When applyInternetFilter is false, name is not used and the local host address is
      // returned.
      result = applyInternetFilter ?
               InetAddress.getByName(name) :
               InetAddress.getLocalHost();

      return result;
   }
}
