package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A HttpKeepAliveEntry is an HTTP connection which
 * can be kept alive using the HTTP Connection: keep-alive
 * header if server indicates that such behaviour is valid.
 */

public class HttpKeepAliveEntry implements Runnable
{
    /** The keep alive cache containing this keep alive entry. */
    protected HttpKeepAliveCache cache;

    /** 
        The protocol the connection this keep alive entry is communicating with
    */
    protected String protocol;

    /** The host the connection this keep alive entry is communicating with */
    protected String host;

    /** The port the connection this keep alive entry is communicating with */
    protected int port;

    /** The socket connection used for this keep alive entry. */
    protected Socket sock;

    /** 
        True if this connection should be closed, regardless of whether 
        Connection: keep-alive has been specified or not
    */
    protected boolean closeWhenDone = false;
    
    /** 
        True if this connection is currently being used -- only one 
        connection is allowed to use a keep alive entry at a time.
    */
    protected boolean inUse = false;

    /** 
        Determines how long, in seconds, this keep alive entry's connection
        should be kept alive -- if timeout is zero, the timer does not
        close the underlying socket connection.
    */
    protected int keepAliveTimeout = 0;

    /** 
        The timer thread used to decrement keepAliveTimeout.
    */
    protected Thread keepAliveTimer = null;
    
    /**
     * This object represents the signaller that is associated with
     * the inUse object, such that whenever inUse is changed, this
     * signaller is notified
     */
    protected Object inUseSignaller = new Object();

    /** True once close() has run on this entry. */
    private boolean closed = false;

    /** The default length of the keep alive timeout.          */
    public static final int DEFAULT_HTTP_KEEPALIVE_TIMEOUT = 600;
    
    /**
     * Default number of times to keep connection open.
     */
    public static final int DEFAULT_HTTP_MAX_REQUESTS = -1;

    /**
     * Create an entry for keeping a connection alive
     * @param c the cache holding this entry
     * @param p the protocol
     * @param h the host
     * @param po the port
     */
    protected HttpKeepAliveEntry(HttpKeepAliveCache c, 
                                 String p, 
                                 String h,
                                 int po)
    {
        // No socket is opened here; connect() opens it on first use.
        cache = c;
        host = h;
        protocol = p;
        port = po;
        inUse = false;
    }

    /**
     * Create the socket connection to host and port, if not yet open.
     */
    protected synchronized void connect() throws IOException 
    {
        // The socket is opened only once; later calls keep the existing socket.
        if (sock == null) {
            sock = new Socket(host,port);
        }
    }

    /**
     * close this connection completely
     */
    protected void close() throws IOException 
    {
        /*
         * close this connection and make the keepAliveTimeout zero.
         */
        synchronized (inUseSignaller) {
            lockInUse();
            closed = true;
        }
        // lockInUse has already waited for the current user to finish. It leaves inUse true, which
        // keeps this entry out of the cache table.
        keepAliveTimeout = 0;
        if (sock!=null) {
            sock.close();
        }
    }

    /**
     * Get an output stream on this connection
     *
     * @return the OutputStream for this connection
     */
    protected OutputStream getOutputStream() throws IOException
    {
        return sock.getOutputStream();
    }

    /**
     * Get an input stream on this connection
     *
     * @return the InputStream for this connection
     */
    protected InputStream getInputStream() throws IOException
    {
        return sock.getInputStream();
    }

    /**
     * If set is true this connection will be closed when finished with
     *
     * @param set set the closeWhenDone field
     */
    protected void setCloseWhenDone(boolean set) 
    {
        closeWhenDone = set;
    }

    /**
     * Mark this connection as being used.
     * A Connection must be marked as inUse when it is being used and
     * unmarked once this is finished with
     *
     * @param set true if this connection is being used, false if not.
     */
    protected void setInUse(boolean set) 
    {
        String key;
        Hashtable h;

        /*
         * we want to flush all cache requests for this url to ensure
         * that another thread doesnt sneak in
         */
        h = cache.getConnsTable();
        // The table lock is taken before the signaller. This makes the flag change and the table
        // update a single step for any thread using the table.
        key = cache.connKey(protocol,host,port);
        synchronized(h) {
            /**
             * if we are being locked as in use, then we can uniquely
             * access this HttpKeepAliveEntry
             */
            synchronized (inUseSignaller) {
                inUse = set;
                if (inUse) { 
                    // Removing the entry while it is in use keeps getConnFromCache from handing it
                    // to a second caller.
                    h.remove(key); 
                } else {
                    // When the reply did not allow keep-alive, releasing the entry closes it.
                    // Otherwise the entry goes back into the table under its usual key.
                    if (closeWhenDone) {
                        try { 
                            close(); 
                        } catch(IOException e) {}
                    } else { 
                        cache.putConnInCache(key, this);
                    }
                }
                /**
                 * if we are setting it as unused or locking it in use then
                 * we need to notify other waiting threads
                 */
                inUseSignaller.notifyAll();
            }
        }
    }

    /**
     * Return true if this connection is in use, false if not.
     */
    protected boolean getInUse() 
    {
        synchronized (inUseSignaller) {
            return inUse;
        }
    }

    /** lock the inUse object in the case in which the we want to change
     *  the inUse state from false to true.
     */
    protected void lockInUse() 
    {
        /**
         * this waits until there is only one thread of control competing
         * to set this entry as inUse.
         */
        synchronized (inUseSignaller) {
            /** 
             * the inUseSignaller must be locked before waiting on it
             */
            while (inUse) {
                try {
                    // notifyAll wakes every waiter, so inUse is checked again after each wake-up
                    // and only one thread gets through. An interrupt is ignored and the wait
                    // continues.
                    inUseSignaller.wait();
                } catch (InterruptedException e) {} 
                /**
                 * whenever we are woken on the inUseSignaller,
                 * we check to make sure that we can lock it, and if so
                 * we then do
                 */
            }
            /** 
             * we have exited the wait loop, so now we mark the
             * entry as in use
             */
            setInUse(true);
        }
    }

    /**
     * Start timer; the delay is determined by the Keep-Alive header value,
     * whose format is timeout=$keepAliveTimeout,max=$numberOfRequests.
     *
     * @param rest the details of this timer entry
     */
    protected synchronized void startTimer(String rest) 
    {
        int timeout = DEFAULT_HTTP_KEEPALIVE_TIMEOUT;
        int times = DEFAULT_HTTP_MAX_REQUESTS;

        if (rest != null) {
            // Tokens are split on ',' and '='. For timeout=15,max=100 the timeout becomes 15.
            // Unknown keys are skipped, and an unparsable number keeps the default of 600 seconds.
            StringTokenizer t = new StringTokenizer(rest,",=");
            while (t.hasMoreElements()) {
                try {
                    String s = t.nextToken();
                    if (s.equals("timeout")) {
                        timeout = Integer.parseInt(t.nextToken());
                    } else if (s.equals("max")) {
                        times = Integer.parseInt(t.nextToken());
                    }
                } catch (NumberFormatException e) {}
            }
        }

        // Each Keep-Alive header restarts the countdown, so a reused connection gets its full idle
        // time again.
        keepAliveTimeout = timeout;

        // Each entry has at most one timer thread. A later call only refreshes keepAliveTimeout,
        // which the running thread keeps decrementing.
        if (keepAliveTimer==null) {
            keepAliveTimer = new Thread(this,toString());
            if (!JvmSupport.runningInApplet()) {
                // Outside an applet the timer is a daemon thread, so it does not keep the JVM
                // alive.
                keepAliveTimer.setDaemon(true);
            }
            keepAliveTimer.start();
        }
    }

    /**
     * Run method implementation for Runnable
     */
    public void run() 
    {
        try {
            if (keepAliveTimeout<=0) {
                return;
            }
            while (keepAliveTimeout>0) {
                // The countdown drops one per second. With timeout=15, the socket is closed about
                // 15 seconds after the last refresh.
                Thread.sleep(1000);
                keepAliveTimeout--;
            }
            synchronized (inUseSignaller) {
                while (inUse && !closed) {
                    inUseSignaller.wait();
                }
                if (!closed) {
                    try {
                        close();
                    } catch(IOException e) {}
                }
            }
        } catch (InterruptedException e) { }
        // Clearing the field lets a later startTimer call start a new thread.
        keepAliveTimer = null;
    }

    public String toString()
    {
        // This string is also the timer thread's name.
        return "HttpKeepAliveEntry[" + 
            (keepAliveTimeout>0 ? "timeout=" + keepAliveTimeout + "," : "") +
            "socket=" + sock + 
            "]";
    }

    private void log(String msg, boolean out)
    {
        _CORBA.Orbix.log().entry(msg, out);
    }
}
