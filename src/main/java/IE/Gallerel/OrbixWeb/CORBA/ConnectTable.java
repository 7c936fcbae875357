package IE.Gallerel.OrbixWeb.CORBA;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import org.omg.CORBA.CompletionStatus;

/**
 * Table of client connections keyed by string. Stored connections are also kept in a recency list
 * running from mostrecent to leastrecent, and there is a small list of daemon managers. A
 * background thread closes connections that have timed out or exceed the size limit, but only
 * those with refcount zero.
 */
public class ConnectTable implements Runnable 
{
    private Thread			cleanupThread;
    private int                 	maxsize;
    private boolean        		amStopping  	= false;
    /**
     * How long the least recent connection had already been idle at the last cleanup. run
     * subtracts this from the timeout.
     */
    private long			elapsed_idle_time = 0;  

    private Hashtable           	table;
    private ClientConnection    	mostrecent;
    private ClientConnection    	leastrecent;
    // Cache of host names seen when opening connections.
    private Hashtable 			hostnameCache;          
    // Cache of host:port entries.
    private Hashtable                   hostPortList; 
    /**
     * Only the first num_daemons slots of daemons are in use.
     */
    private int 			num_daemons;
    private DaemonMgr[]         	daemons;   
    private ORB         		_orb; 

    private static final String		LOCALHOST  = "localhost";

    public ConnectTable(ORB orb) 
    { 
	_init(orb, orb.config().get_CONNECT_TABLE_SIZE_DEFAULT());
    }
    
    public ConnectTable(ORB orb, int initialSize) 
    { 
	_init(orb, initialSize);
    }

    private void _init(ORB orb, int initialSize)
    {
	_orb                    = orb;
	// A size below 1 is raised to 1, so 0 or -5 both become 1.
	maxsize                 = (initialSize<1) ? 1 : initialSize;
	elapsed_idle_time	= 0;
	table                   = new Hashtable();
	cleanupThread           = null;
	hostnameCache           = new Hashtable(orb.config().get_OBJECT_TABLE_SIZE());
	hostPortList        	= new Hashtable(orb.config().get_OBJECT_TABLE_SIZE());
	num_daemons             = 0;
	// Starts with room for three daemons. add_daemon grows the array three slots at a time.
	daemons                 = new DaemonMgr[3];
    }

    /*
     *  Thread that runs in the background, cleaning up the connection table
     *  upon exit of timeout.     
     * 
     */
    public synchronized void run() 
    {
	long t = 0;
	long timeToWait = 0;
		
	if (_orb.diagOn())
	    _orb.log("connection cleanup thread starting", false);

	while(amStopping == false) 
	{
	    if (_orb.diagOn())
		_orb.log("connection cleanup thread waiting", true);
		    
	    try 
	    {
		long timeout = _orb.config().get_CONNECTION_TIMEOUT();
		// Waits only for the time left before the least recent connection times out. Example: a
		// timeout of 30000 ms with 12000 ms already idle gives an 18000 ms wait.
		timeToWait = timeout - elapsed_idle_time;

		// A remainder of zero or less, or one above the timeout, falls back to the full timeout.
		// The thread is only started when the timeout is positive, so this never calls wait(0),
		// which would not time out.
		if (timeToWait <= 0 || timeToWait > timeout)
		  timeToWait = timeout;
		// wait releases this table's lock while sleeping. A notify from shutdown wakes it early.
		wait(timeToWait);
	    }
	    catch (InterruptedException ex) 
	    { 
		if (_orb.diagOn())
		    _orb.log("connection cleanup thread interrupted", true); 
	    }

	    // Cleanup runs after every wake-up, including an interrupt or a notify.
	    cleanup();
	    // The stop flag is checked after cleanup, so one last pass runs before the thread exits.
	    if (amStopping == true)
	    {
		if (_orb.diagOn())
		    _orb.log("connection cleanup thread stopping", false);
		return;
	    }
	}
    }

    
    /*
     *  Set maximum number of connections in table.
     *  Initiate a cleanup.
     * 
     */
    public synchronized void setMaxSize(int max) 
    {
	maxsize = (max<1) ? 1 : max;
	// Connections still in use are kept, so the table can stay above the new limit.
	if (table.size() > maxsize)
	    cleanup();
    }

    public synchronized Enumeration elements() 
    {
	return table.elements();
    }

    protected final ClientConnection get(String key) 
    {
	return (ClientConnection)table.get(key);
    }

    public void enterConnection(ClientConnection cc) 
    {
	// If an entry already exists under the same key, it is kept and cc is not added.
	if(get(cc.key)==null) 
	{
	    table.put(cc.key, cc);
	    if (_orb.diagOn())
		_orb.log("connection table after new entry=" + table, true);
	}
    }

    public synchronized void updateConnection(ClientConnection cc, String key) 
    {
	// If cc is not stored under its current key, its key stays unchanged and it is stored under
	// that key, not the passed one.
	if(table.remove(cc.key)!=null) 
	    cc.key = key;
	table.put(cc.key, cc);

	if (_orb.diagOn())
	    _orb.log("connection table after swapping keys=" + table, true);
    }

    /*
     *  hold a connection for an invocation on the passed object.
     * 
     */

    public ClientConnection holdConnection(BaseObject obj, int mode)
    {
        // Lookup order is: the object's cached key, then keys built from the object's host, then
        // the same keys on every remembered host name that resolves to the same address. A new
        // connection is opened only if all of these miss. The returned connection's refcount is
        // always raised by one, so each call must be paired with releaseConnection.
        ClientConnection conn = null;
	// Cleared when a new connection was already counted while being stored, so it is not counted
	// twice.
	boolean needInc = true;

	synchronized(this) 
        {
	    String key = obj._get_key();
	    if (_orb.diagOn())
		_orb.log("getting connection for obj: " + obj, false);
	    String host = obj._host();
	    if(key != null) 
		conn = get(key);

	    if(conn==null) 
	    {
		if (obj._kind==1) 
                {
                    // Example key: "srv@hostA::_iiop_:".
                    key = obj._serverKey(mode) + '@' + host + ':'
                               + ":_iiop_:";
		    conn=_getConnection(key, obj);

		    // No exact match, so try aliases. Each HostCompare may do DNS lookups while this table
		    // is locked.
		    if (conn==null) {
			Enumeration e = hostnameCache.keys();
			while(e.hasMoreElements()) 
                        {
			    String h = (String)e.nextElement();
			    if(HostCompare(h, host)) {         
				key = obj._serverKey(mode) + '@' + h + ':' 
                                  + ":_iiop_:";
				conn = _getConnection(key, obj);
				if(conn != null)
				    break;
			    }
			}
		    }
		}
		else 
                {
		    key = obj._implementation() + '@' + obj._host() + ':' 
		       + obj._marker();
		    conn=_getConnection(key, obj);

		    if (conn==null) 
                    {
                        // Falls back to the entry stored under the "*" marker, for example
                        // "impl@hostA:*".
                        key = obj._implementation() + '@' + host + ':' + '*';
			conn=_getConnection(key, obj);
			if(conn==null) 
			{
			    Enumeration e = hostnameCache.keys();
			    while(e.hasMoreElements()) 
                            {
	                        String h = (String)e.nextElement();
	                        if(HostCompare(h, host)) 
                                {
				    conn=_getConnection(obj._implementation()
				       + '@' + h + ':'
				       + obj._marker(),
				       obj);

        			    if(conn != null)
				       break;
		     		    conn=_getConnection(obj._implementation()
				       + '@' + h + ':' + '*', obj);
				    if(conn != null)
				       break;
                                }
			    }
			}
		    }
		}
	    }
	    		
	    if (conn==null) 
            {
		if(_orb.diagOn())
		    _orb.log("no matching connection found for key " + key + ", opening a new one", false);
		// Remembered so that later lookups can try this name as an alias.
		map_host(host);
				
		conn = new ClientConnection(obj, mode);
				
		// The new connection picks its own key, which may differ from the keys tried above.
		key = conn.key;		
		obj._getProt().configureConnection(conn, obj);
	
		// These connections are not stored in the table, so later lookups never find them.
		if ((conn._isDaemon && obj._kind != 1)
			|| conn.policy.equals("per_method"))
		{
		    if (_orb.diagOn())
		        _orb.log(conn + " not entered in table", true);
		}
		else 
                {
		    synchronized(conn) 
                    {
		        table.put(conn.key, conn);
		        // A stored connection is counted here, so the increment below is skipped.
		        conn.refcount++;
		        needInc = false;
		    }

		    if (_orb.diagOn())
		        _orb.log("connection table after new entry=" + table, true);

		    // The cleanup thread is created on demand and recreated if it has died. With a timeout
		    // of zero or less, no thread is started.
		    if ((cleanupThread == null) || (cleanupThread.isAlive() == false))
                    {
			if (_orb.diagOn())
			    _orb.log("no connection cleanup thread, creating one", true);

       	                if (_orb.config().get_CONNECTION_TIMEOUT() > 0) 
                        { 
		            cleanupThread = new Thread(this);
                            // In an applet, the daemon flag and name are not set. A failure while
                            // setting them is only logged, and the thread is still started.
                            if (!_orb.runningInApplet()) 
			   	try{
					cleanupThread.setDaemon(true);
					cleanupThread.setName("OrbixWeb Connection Monitor thread");
			   	} catch(Exception e) {
					if (_orb.diagOn())
					    _orb.log("exception configuring conn cleanup thread: " + e, true);
			   	}
			   		
			    cleanupThread.start();
			}
                    }
		}
			
	    	// Records the final key on the object so the next call finds this connection directly.
	    	obj._set_key(conn.key);
	    }
 
        // This increment happens inside the table lock, so cleanup cannot close the connection first.
        if (conn!=null && needInc) 
        {
	    synchronized(conn) {conn.refcount++;}
	}
	}
	
	// Moves the connection to the front of the recency list and stamps its access time. Daemon
	// connections are left as they are.
	access(conn);

	if (_orb.diagOn())
	    _orb.log(conn + " reference count incremented to " + conn.refcount, true);
	 
	// This check runs after the connection is counted, so cleanup cannot close the connection
	// being returned.
	if (table.size() > maxsize) 
	    cleanup();	

	return conn;
    }

    /*
     *  Release an outstanding connection held by an invocation
     * 
     */
    
    public void releaseConnection(ClientConnection cc) 
    {
	synchronized(cc) 
	{
	    // At zero the connection becomes eligible for cleanup, but it stays in the table.
	    cc.refcount--;
	}
	
	if (_orb.diagOn())
	  _orb.log(cc + " reference count decremented to " + cc.refcount, true);

	// A negative count means more releases than holds. INTERNAL is raised after the decrement has
	// already been applied.
	if(cc.refcount<0) 
	{
	    throw ExceptionHelper.new_INTERNAL(ErrorMsgs.getMessage(10144, null), 10144, CompletionStatus.COMPLETED_NO);
	}
    }

    /*
     *  Remove timed-out or excess connections with zero reference count,
     *  subsequently update elapsed idle time.
     * 
     */

    private synchronized void cleanup() 
    {
	if (_orb.diagOn())
	    _orb.log("checking for connections to clean out", true);

	// Walks from the least recent end. The timeout scan stops at the first daemon connection or at
	// the first connection still within the timeout. Connections in use are skipped but do not
	// stop the scan.
	ClientConnection cc = leastrecent;
	ClientConnection prev = null;

        /*	
         *  If we have already passed the timeout value, remove connection -
         *  connections are in least recent order.
         */
	while(cc != null && cc._isDaemon == false && 
	     ((System.currentTimeMillis()-cc.accesstime) >= _orb.config().get_CONNECTION_TIMEOUT()))
	{
	    // prev is saved first so the walk can continue if closing unlinks cc.
	    prev = cc.prev;
	    if(cc.refcount==0) 
		cc.remove_and_close(true,new String("IT_CONNECTION_TIMEOUT exceeded; removing conn table entry: "+ cc));
	    cc = prev;
	}

	// Remove the least recent connections if
	// the maximum table size has been exceeded.
	if (table.size() > maxsize) 
        {
            // Example: with maxsize 50 and 61 entries, this gives 11 plus 10 (20% of 50), so up to
            // 21 idle connections are closed. With maxsize 4 the extra is 0.
            int needToRemove = table.size() - maxsize;
			
	    // While removing the needed number, remove 20% of the max as well.
	    needToRemove += (maxsize * 20 / 100);			
			
	    cc = leastrecent;
	    while(cc != null && needToRemove > 0)
	    {
	        prev = cc.prev;
		if(cc.refcount==0) 
                {
		    cc.remove_and_close(true,new String("max table size exceeded; removing conn table entry: " + cc));
		    needToRemove--;
		}
		cc = prev;
	    }
	}

	// Reset idle time.
	elapsed_idle_time = 0;

	// Stores how long the least recent connection has been idle, so run waits only for the time
	// remaining.
	if (leastrecent != null)
	{
		elapsed_idle_time = System.currentTimeMillis() - leastrecent.accesstime;
	}
    }

     public synchronized boolean is_open(String key) 
     {
         // A null or unknown key counts as not open.
         if (key == null) return false;
         ClientConnection conn = (ClientConnection)table.get(key);
         if (conn == null) return false;
         return conn.is_open;
     }

     /*
      *  destroy all connections in the connection table
      * 
      */

     public synchronized void destroyAllConnections()
     {
         if (_orb.diagOn())
             _orb.log( "shutting down all connections in table", false);

         ClientConnection	cc;
         Enumeration		list;

         try
         {
             // The loop ends only when nextElement throws NoSuchElementException, which the catch
             // below swallows.
             list = this.elements();
             while(true)
             {
                  cc=(ClientConnection)list.nextElement();
                  cc.close(true,new String("destroying all connections; removing conn table entry: "+ cc));

                  /* 
		    * Table changes after closing an opened connection
		    */
                  if (cc.getConnectionProtocol() == 1)
                       list = this.elements();
             }
         } catch(NoSuchElementException e) {}

         table.clear();
         System.gc();
     }

   
     /*  
      *  destroy the connection with the given key if it is not in use
      */

     public synchronized boolean destroyConnection(String key)
     {
         if (key==null) return false;
         ClientConnection conn = (ClientConnection)table.get(key);
         // A key with no entry counts as already gone and returns true. A null key or a connection
         // still in use returns false.
         if (conn==null) return true;

         if (conn.refcount>0) return false;

         if (_orb.diagOn())
             _orb.log("close connection " + conn, true);

	 synchronized(conn) 
         {
          boolean rc = conn.remove_and_close(true,new String("destroying connection; removing conn table entry: "+ conn));
	  if(rc==true)
             conn=null;
          return rc;
	  }
     }

   /*
    *  Remove the passed connection entry from the connection table if present.
    * 
    */
   public synchronized void destroy(ClientConnection cc)
    {
        // Now remove from list
        if (cc.prev != null) cc.prev.next=cc.next;
        if (cc.next != null) cc.next.prev=cc.prev;
        // If cc was at either end of the list, its neighbour becomes the new end.
        if (mostrecent == cc) mostrecent=cc.next;
        if (leastrecent == cc) leastrecent=cc.prev;
        if (_orb.diagOn())
            _orb.log("removing connection " + cc, true);
                    
        cc.prev=null;
        cc.next=null;
        table.remove(cc.key);
        // The entry under old_key is removed as well, so no second key keeps pointing at cc.
        if (cc.old_key != null && cc.old_key!=cc.key)
            table.remove(cc.old_key);

        if (_orb.diagOn())
    	    _orb.log("connection table after removal=" + table, true);

        // Removing a daemon connection also drops the daemon manager for that host.
        if (cc._isDaemon)
           remove_daemon(cc.host);
    }
    
    /*
     *  Move the passed connection to the front of the list.  
     *  Note: last one should still be removed first.
     * 
     */
    protected final synchronized void access(ClientConnection cc)
    {
         // Daemon connections never enter the recency list, so timeout and size cleanup never
         // reach them.
         if (cc._isDaemon == false) 
         {
         cc.accesstime = System.currentTimeMillis();
         if(cc==mostrecent)
             return;

         // if it is in list, remove it and put at front
         if (cc.prev != null) cc.prev.next=cc.next;
         if (cc.next != null) cc.next.prev=cc.prev;
         if (cc==leastrecent) 
            leastrecent=cc.prev;
         // Covers the first connection accessed, which becomes both ends of the list.
         if (leastrecent==null)
            leastrecent=cc;
         cc.prev=null;
         cc.next=mostrecent;
         if (mostrecent != null)
            mostrecent.prev=cc;
         mostrecent=cc;
         }
    }

    
    public DaemonMgr get_daemon(String host) 
    { 
       return get_daemon(host, false);
    }

    /*
     *  obtain the daemon running on the specified host 
     *  getting a new one if it does not exist w/ the 
     *  OrbixWeb implementation 
     */
    public DaemonMgr get_daemon(String host, boolean contactNonBELDaemond) 
    {
        // Reuses a known daemon on the same host. When contactNonBELDaemond is true, a daemon
        // whose protocol kind is 1 is passed over.
        for(int i=0; i<num_daemons; i++) 
	{
            if(HostCompare(daemons[i]._host(), host) &&
            		((contactNonBELDaemond == false) || (daemons[i]._protocolKind() != 1)))
		return daemons[i]; 
	}

	// No match, so a new manager is bound and remembered. The binding itself runs without holding
	// the table lock.
	DaemonMgr dmgr = DaemonMgr._bind("", host, contactNonBELDaemond, _orb);
        add_daemon(dmgr);

        return dmgr;    
    }

    /*
     *  add a daemon to the daemon table, growing the table if needed
     * 
     */
    public synchronized void add_daemon(DaemonMgr dmgr) 
    {
        if(num_daemons >= daemons.length)	
	{
	    // Grows by three slots, for example from 3 to 6.
	    DaemonMgr[] n = new DaemonMgr[num_daemons+3];
	    System.arraycopy(daemons, 0, n, 0, num_daemons);
	    daemons = n;
	}
	daemons[num_daemons] = dmgr;
	num_daemons++;
    }

    public synchronized void remove_daemon(String host) 
    {
        for(int i=0; i<num_daemons; i++) 
	{
            if(HostCompare(daemons[i]._host(), host)) 
	    {
                // Shifts the later entries down to keep the array packed. Only the first matching
                // host is removed.
                for(; i<num_daemons-1; i++)
                    daemons[i] = daemons[i+1];
		num_daemons--;
		return;
	    }
        }
    }


    /*
     *  remember a host name, so later connection lookups can try it
     *  as an alias of the requested host
     *  
     */
    public void map_host(String n) 
    {
        // Each name is stored once. The value is only a marker; lookups enumerate the keys.
        if (hostnameCache.get(n) != null)
            return;

        hostnameCache.put(n, Boolean.TRUE);
    }

    /*
     *  Set the internal daemon port number associated with the passed host
     * 
     */
    public void setHostPort(String hostname, int port)
    {
        if (hostname == null) return;

        String       host;
        Enumeration  e;

        // At least we try to do the best job we can to avoid duplicating the entry
        // e.g. where the same entry is entered with the short name and then it 
        // is entered with the full-name...
                for( e=hostPortList.keys(); e.hasMoreElements(); )
                {
                   host=(String) e.nextElement();
                   // An existing entry that resolves to the same address gets the new port and
                   // keeps the name it was first stored under.
                   if( HostCompare(hostname,host) )
                   {
                         hostPortList.put(host,new Integer(port));
                         return;
                   }
                }
                hostPortList.put(hostname, new Integer(port));
    }

    /*
     *  For a given name obtain its daemons port number.
     *  If no value currently exists, return the default daemon port
     * 
     */
    public int getHostPort(String hostname)
    {
        if (hostname != null)
        {
           String       host;
           Enumeration  e;

           // Search through the hostPortList to see if we have a match        
           for( e=hostPortList.keys(); e.hasMoreElements(); )
           {  
               host=(String) e.nextElement();
               // The first entry that resolves to the same address wins. Hashtable enumeration
               // order decides which one that is.
               if( HostCompare(hostname,host) )
                   return ((Integer) hostPortList.get(host)).intValue();
           }    
        }
        
        // No entry found for host so set to be default daemon port
	return _orb.config().get_ORBIXD_PORT();
    }


    /*
     *  compare two hostnames for equality.  
     */
    public boolean HostCompare(String host1, String host2) 
    {    
	// Two hosts are equal when any resolved address of one equals any address of the other. Names
	// are canonicalised first, falling back to the raw names if that fails. Any later lookup
	// failure returns false.
	int n,m;
	String localDomain = _orb.config().get_LOCAL_DOMAIN();
	InetAddress[] a1, a2;
        String name1, name2;

        try 
        {
		 try{
		 name1= InetAddress.getByName(host1).getHostName();
		 name2= InetAddress.getByName(host2).getHostName(); 
		 } catch(Exception e){ name1 = host1; name2 = host2;}
		 
                 // localhost, plain or with the local domain, is resolved through this machine's
                 // own address, so it matches this host's external name.
                 if (name1.equals(LOCALHOST) || name1.equals(LOCALHOST+"."+localDomain))
                    a1=InetAddress.getAllByName(InetAddress.getLocalHost().getHostAddress());
                 else        		
                    a1= InetAddress.getAllByName(name1);

                 if (name2.equals(LOCALHOST) || name2.equals(LOCALHOST+"."+localDomain))
                    a2= InetAddress.getAllByName(InetAddress.getLocalHost().getHostAddress());
                 else
                    a2= InetAddress.getAllByName(name2);
        } 
        catch (Exception e) 
	      { 
		     return false; 
	      }
	    for(n=0 ; n<a1.length; n++)
	    {
	     for(m=0 ; m<a2.length; m++)
	     {
	        if(a1[n].equals(a2[m]))
	        {
	          return true;
	        }
	     }
	    }
	    return false;
    }


    private ClientConnection _getConnection(String key, BaseObject obj)
    {
         ClientConnection conn = (ClientConnection)table.get(key);
         if(conn!=null) 
         {
         	// A stored connection is refused by returning null when the security policy rejects
         	// it. Type 1 needs secure connects to be allowed; type 0 needs the object's interface
         	// to be allowed insecure.
         	if(conn.getConnectionType() == 1 &&
           		!_orb.getSecurityPolicy().getCanSecureConnect())
				return null;
	
			if(conn.getConnectionType() == 0 &&
			!_orb.getSecurityPolicy().isAllowedInsecureInterface(obj._interfaceMarker()))
				return null;

            if (_orb.diagOn())
                _orb.log("found connection " + conn, true);
		
            // The key of a per_method connection is not recorded on the object.
            if (!conn.policy.equals("per_method"))
                obj._set_key(conn.key);
         }

         return conn;
    }

   /*
    *  clean up connection table in preparation for ORB closing
    * 
    */

    protected void shutdown()
    {
        if (_orb.diagOn())
            _orb.log("clearing out connection table", false);
        
        // Set before the connections are destroyed so the cleanup thread exits after its next
        // wake-up.
        amStopping=true;
    	 
    	destroyAllConnections(); 
   
    	try
        {
            synchronized(this) 
    	    {
		// wake the cleanup thread, which waits on this table
		if(cleanupThread != null) 
		   notify();
    	    }
	    // Only the reference is dropped. The thread ends by itself once it sees amStopping.
	    cleanupThread = null;
        } catch(Exception e){}
    }

     
    /*
     *  shutdown connection table when finalized
     * 
     */
    
    protected void finalize()
    {
        shutdown();
    }


     /*
      *  clear the connection table
      */

     protected void clear()
     {
         table.clear();
     }

     
     protected DaemonMgr[] getDaemonConnections()
     {
         // Returns the live array. Only the first num_daemons slots are in use.
         return daemons;
     }

}
