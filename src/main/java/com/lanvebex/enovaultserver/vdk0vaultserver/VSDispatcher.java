/*
 * Runs worker threads that take CORBA requests from a shared VSThreadFilter and give each one back
 * to the ORB's BOA to execute on that thread, while recording which client connection the thread
 * is serving. All dispatchers share one static filter and VSComImpl, installed by the first
 * constructor call that supplies them, and a static continue flag that stops every worker; each
 * instance also has its own stop flag. The connection key set in run is published through
 * setCurrentLocalRemotePort. Another thread calling getCurrentLocalRemotePort with a key either
 * blocks on this dispatcher's monitor, or registers the key so the next matching request sets a
 * close-callback flag that isCloseCallBackRunning reads once. Each instance also hands out its own
 * SAXReader through IVSSAXParserProvider.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import IE.Gallerel.OrbixWeb.CORBA.BOA;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.IVSSAXParserProvider;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.net.InetAddress;
import java.net.Socket;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;

public class VSDispatcher 
  extends Thread
  implements IVSSAXParserProvider
{
    ////////////////////////////////////////////////////////////////////////////
    // Static members
    ////////////////////////////////////////////////////////////////////////////
    public static VSThreadFilter m_threadfilter = null;
    /**
     * Static, like m_threadfilter: it is set only by the first five-argument constructor that
     * finds it null, so later dispatchers that pass a different VSComImpl still share the first
     * one.
     */
    private static VSComImpl     m_VSComImpl    = null;
    
    
    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////
    protected static boolean  m_continue         = true;
    /**
     * One reader per dispatcher, created in either constructor and returned by getSAXReader, so
     * each worker hands out its own reader instead of one shared across threads.
     */
    protected       SAXReader _SAXReader         = null;
    /**
     * Key of the connection this thread is serving, built in run from the socket's ports and
     * remote address. "0" means idle, and setting "0" is what wakes threads waiting in
     * getCurrentLocalRemotePort.
     */
    protected       String    _svLocalRemotePort = "0";
    /**
     * Key registered by getCurrentLocalRemotePort when it did not match the current one. The next
     * non-"0" setCurrentLocalRemotePort compares against it once and then clears it, so one
     * registration is used up by a single request.
     */
    protected       String    _svCallBackLocalRemotePort = null;
    /**
     * True only when the request just started matches the registered key. It is cleared by a "0"
     * update, by a non-matching request and by the read in isCloseCallBackRunning.
     */
    protected       boolean   _IsCloseCallBackRunning = false;
    /**
     * Per-instance stop request, checked only at the start of each loop pass in run, so the thread
     * ends after the pass it is in.
     */
    protected       boolean   _bvStop            = false;
    /**
     * Priority argument passed to m_threadfilter.removeHead on every pass.
     */
    public          int       _nvPriority        = 2;
    /**
     * Request currently being handled by this thread.
     */
    public          Request   _request           = null;
    /**
     * Index passed to the constructor; it is only stored here.
     */
    public          int       _nvIndex           = 0;
    public          byte[]    _DataBuffer        = null; 
    
    
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public VSDispatcher ()
    {
        // This constructor sets only the SAXReader. It does not set the shared filter, so run
        // relies on a five-argument dispatcher having installed m_threadfilter first.
        VaultTrace.beginMethod("VSDispatcher::VSDispatcher default constructor");
        // Field initializers run before the constructor body, so _SAXReader is always null here
        // and the reader is always created.
        if (null == _SAXReader)
        {
            // -------------------------
            // Create the SAXReader
            // -------------------------
            _SAXReader = new SAXReader();
        }        
        
        VaultTrace.endMethod("VSDispatcher::VSDispatcher default constructor");
    }    
    
    public VSDispatcher ( ThreadGroup     iThreadGroup, 
                          String          iThreadName, 
                          int             nvIndex,
                          VSThreadFilter  threadFilter,
                          VSComImpl       VSComImpl )
    {
        // The thread gets its name and group before any other field is set, since super must come
        // first.
        super(iThreadGroup, iThreadName);
        
        VaultTrace.beginMethod("VSDispatcher::VSDispatcher");
        
        // -------------------------
        // Set ThreadFilter
        // -------------------------
        if (null == m_threadfilter)
        {
            // Only the first dispatcher constructed installs the filter; arguments from later
            // constructors are ignored, so all dispatchers share one request source and one thread
            // count.
            m_threadfilter = threadFilter;
        }
        
        // -------------------------
        // Set VSComImpl
        // -------------------------
        if (null == m_VSComImpl)
        {
            // The same first-one-wins rule as the filter: the first non-null VSComImpl stays for
            // every dispatcher.
            m_VSComImpl    = VSComImpl;
        }
        
        // -------------------------
        // Create the SAXReader
        // -------------------------
        if (null == _SAXReader)
        {
            _SAXReader = new SAXReader();
        }
        
        // -------------------------
        // Set the thread index
        // -------------------------
        _nvIndex = nvIndex;
        
        VaultTrace.endMethod("VSDispatcher::VSDispatcher");
    }
    
    
    ////////////////////////////////////////////////////////////////////////////
    // Member variables accessors and mutators
    ////////////////////////////////////////////////////////////////////////////
    public synchronized static void setContinueFlagOn () 
    {
        m_continue = true;
    }
    public synchronized static void setContinueFlagOff () 
    {
        // This class-wide flag makes every dispatcher leave its loop at its next check, not only
        // this one.
        m_continue = false;
    }
    public synchronized static boolean getContinueFlag ()
    {
        return m_continue;
    }
    
    
    public synchronized void setStopFlagOn ()
    {
        VaultTrace.beginMethod("VSDispatcher::setStopFlagOn");
        
        // Unlike setContinueFlagOff, this stops only this dispatcher, and only once run re-checks
        // the flags.
        _bvStop = true;
        
        VaultTrace.endMethod("VSDispatcher::setStopFlagOn");
    }
    
    
    public synchronized void setStopFlagOff ()
    {
        VaultTrace.beginMethod("VSDispatcher::setStopFlagOff");
        
        _bvStop = false;
        
        VaultTrace.endMethod("VSDispatcher::setStopFlagOff");
    }
    
        
    public synchronized boolean getStopFlag ()
    {
        
        return _bvStop;
    }
    
    
    public synchronized String getCurrentLocalRemotePort ()
    {
        // Returns the key without waiting; it is "0" until the first request with a socket has
        // been handled.
        return _svLocalRemotePort;
    }

    /**
     * The calling thread passes the key of a connection. If this dispatcher is serving that key,
     * the caller waits on this object's monitor, releasing the lock so setCurrentLocalRemotePort
     * can run, until a "0" update calls notifyAll or the configured wait elapses. It then returns
     * the key as it stands, which after a timeout may still be the same key. Otherwise the key is
     * registered for the next request and the current key is returned at once. A null argument
     * throws NullPointerException; an interrupted wait throws InterruptedException.
     */
    public synchronized String getCurrentLocalRemotePort (String iCallBackLocalRemotePort) 
      throws InterruptedException 
    {
        if (iCallBackLocalRemotePort.equals(_svLocalRemotePort))
           {
                VaultTrace.println( "VSDispatcher::getCurrentLocalRemotePort: " +
                                    "Thread <"             + 
                                    Thread.currentThread().getName() +
                                    "> will wait for thread <"       +
                                    getName() +
                                    "> execution completion." );

                // A caller that waits does not register its key, and any older registration is
                // dropped.
                _svCallBackLocalRemotePort = null;
                // A positive m_MaxWaitTimeAtCloseCallBack bounds the wait in milliseconds; for
                // example, 5000 returns after about 5 s even if no "0" update arrives. Zero or a
                // negative value waits with no limit, which also avoids passing a negative value
                // to wait.
                if(VaultServerMain._VaultServerMain.m_MaxWaitTimeAtCloseCallBack > 0)
                {
                    VaultTrace.println( "VSDispatcher::getCurrentLocalRemotePort: " +
                                        "wait time in ms: " +
                                        VaultServerMain._VaultServerMain.m_MaxWaitTimeAtCloseCallBack);
                    
                    this.wait(VaultServerMain._VaultServerMain.m_MaxWaitTimeAtCloseCallBack);
                }
                else
                {
                    this.wait();
                }
        }
        else
        {
            // This key is not being served now, so it is remembered; if the next
            // setCurrentLocalRemotePort carries the same value, _IsCloseCallBackRunning is set.
            _svCallBackLocalRemotePort = iCallBackLocalRemotePort;
        }
        
        return _svLocalRemotePort;
    }
    
    
    /**
     * Set client socket parameters
     * @param iLocalRemotePort: local port + remote port + remote host address
     */
    public synchronized void setCurrentLocalRemotePort ( String iLocalRemotePort )
    {
        VaultTrace.beginMethod("VSDispatcher::setCurrentLocalRemotePort");
        
        try 
        {
            // The new key is stored first in every branch, so readers see it whatever comparison
            // follows. iLocalRemotePort must be non-null, or equals throws.
            _svLocalRemotePort = iLocalRemotePort;
            
            // "0" marks the dispatcher idle. It wakes every thread waiting in
            // getCurrentLocalRemotePort and drops both the registration and the flag.
            if (iLocalRemotePort.equals("0"))
            {
                VaultTrace.println("  INFO: VSDispatcher object is going to notify all waiting threads.");
                _IsCloseCallBackRunning = false;
                _svCallBackLocalRemotePort = null;
                this.notifyAll();
            }
            else 
            {
                // A registration is compared against exactly one non-"0" key and is cleared
                // afterwards, matched or not. Example: register "A" while serving "B", and the
                // next request is "C": the flag is false and "A" is forgotten, so a later "A" no
                // longer sets it.
                if (null != _svCallBackLocalRemotePort)
                {
                    if ( iLocalRemotePort.equals(_svCallBackLocalRemotePort) )
                    {
                        VaultTrace.println("  INFO: This thread is the one we want.");
                        VaultTrace.println("Thread <" + Thread.currentThread().getName() + "> will wait for CloseCallBack completion.");
                        _IsCloseCallBackRunning = true;
                    }
                    else
                    {
                        VaultTrace.println("  INFO: This thread is not the wanted one.");
                        _IsCloseCallBackRunning = false;
                    }
                    
                    _svCallBackLocalRemotePort = null;
                }
                else 
                {
                    VaultTrace.println("  INFO: _svCallBackLocalRemotePort not set.");
                    _IsCloseCallBackRunning = false;
                }                
            }
        }
        finally 
        {
            VaultTrace.endMethod("VSDispatcher::setCurrentLocalRemotePort.");
        }        
    }    
    
    
    public synchronized boolean isCloseCallBackRunning ()
    {
        // Read-and-clear: the method returns true at most once for each matching request, and a
        // second call returns false until another match.
        boolean bCallBackRun = _IsCloseCallBackRunning;
        _IsCloseCallBackRunning = false;
        return(bCallBackRun);
    }
    
    public synchronized void resetCallBackLocalRemotePort ()
    {
        // Drops a pending registration without changing the current key or the flag.
        _svCallBackLocalRemotePort = null;
    }
    
    
    ////////////////////////////////////////////////////////////////////////////
    // Methods executed by the underlying thread
    ////////////////////////////////////////////////////////////////////////////
    public void run ()
    {
        // The thread registers itself in the shared filter, then repeatedly takes a request,
        // records its connection key and lets the BOA execute it on this thread. It stops once the
        // shared continue flag or this instance's stop flag is off. Errors in a single request are
        // printed and the loop goes on.
        VaultTrace.beginMethod("VSDispatcher::run");   
        
        Object             l_req         = null;
        Object             l_result      = null;
        Object             l_result1     = null;
        Object             l_result2     = null;
        Object             l_result3     = null;
        Object             l_list        = null;
        Object             l_inarg       = null;
        Object             l_socketChannel     = null;
        long               l_socketHashCode    = -1;
        long               l_socketConnHashCode= -1;
        Socket             l_socketConnection  = null;
        Integer            l_Integer           = null;
        Byte               l_Byte              = null;
                
        try
        {
        // Paired with decreaseCurrentThreadsNumber in the outer finally, which runs however the
        // method exits.
        m_threadfilter.increaseCurrentThreadsNumber();
        
        VSComImpl lvsVSI = VSDispatcher.m_VSComImpl;
        // The ORB is fetched once per thread and cast to BOA for each request. If it is not a BOA,
        // each cast throws ClassCastException, which the per-request catch prints.
        ORB lOrb = VSComImpl.getORB();
        
        // Both flags are read under their locks only at the top of each pass.
        while ((true == getContinueFlag()) && (false == getStopFlag()))
        {
            try 
            {
                VaultTrace.println("");
                VaultTrace.println("");
                VaultTrace.println("*********************************************************************************************");
                VaultTrace.println ("Thread: <" + getName() + ">: Waiting for a request: <" + VaultTrace.getStringTimestamp() + ">");                              
    
                // -------------------------
                // Get a request
                // -------------------------
                _request = null;
                // _request is cleared first, so if removeHead throws, the field does not keep the
                // previous request.
                _request = m_threadfilter.removeHead(_nvPriority);
                    
                // -------------------------
                // Check and handle the request
                // -------------------------
                if ( (null == _request) || (false == (_request instanceof Request)) )
                {
                    // A null result is skipped and the flags are checked again. Because _request
                    // is typed Request, the instanceof test can fail only for null, so both cases
                    // end in continue.
                    VaultTrace.println("ERROR: <l_req CORRUPTED>!!!");
                    if (null == _request)
                    {
                        VaultTrace.println("ERROR: null == l_req!!!");
                        continue;
                    }
                    else 
                    {
                        VaultTrace.println("  INFO: null != l_req.");
                    }
     
                    if ( false == (_request instanceof Request) )
                    {
                        VaultTrace.println("ERROR: false == (l_req instanceof Request)!!!");
                    }
                    
                    continue;
                }
    
                try 
                {
                    VaultTrace.println("Thread: <" + getName() + ">: Working: <" + VaultTrace.getStringTimestamp() + ">");                              
                    // The cast to the BOA package's Request subtype exposes the client socket; a
                    // request of another class throws ClassCastException, which the catch below
                    // prints before the loop moves on.
                    l_socketConnection = (Socket) ((IE.Gallerel.OrbixWeb.CORBA.Request)_request).getClientConnection();

                    // Requests without a socket are logged and never dispatched.
                    if ( null != l_socketConnection )
                    {
                        InetAddress l_clientLocalHostAddress = null;              
                        InetAddress l_clientRemoteHostAddress= null;
                        String      l_LocalHostAddress = null;
                        String      l_LocalHostName    = null;
                        String      l_RemoteHostAddress = null;
                        String      l_RemoteHostName    = null;
                        long        l_localport         = -1;
                        long        l_remoteport        = -1;
                        String      l_StringLocalPort   = null;
                        String      l_StringRemotePort  = null;
                        String      l_StringLocalRemotePort = null;
                        
                        l_clientLocalHostAddress = l_socketConnection.getLocalAddress();
                        l_clientRemoteHostAddress= l_socketConnection.getInetAddress();
    
                        l_LocalHostAddress  = l_clientLocalHostAddress.getHostAddress();
                        // getHostName may perform a reverse name lookup, which can delay each
                        // request before dispatch.
                        l_LocalHostName     = l_clientLocalHostAddress.getHostName();
                        
                        l_RemoteHostAddress = l_clientRemoteHostAddress.getHostAddress();
                        l_RemoteHostName    = l_clientRemoteHostAddress.getHostName();
                        
                        l_localport         = l_socketConnection.getLocalPort();
                        l_remoteport        = l_socketConnection.getPort();
                        
                        l_StringLocalPort   = String.valueOf(l_localport);
                        l_StringRemotePort  = String.valueOf(l_remoteport); 
                        
                        // The key joins local port, remote port and remote host address with no
                        // separator. For example, local 1570 and remote 52311 give "157052311"
                        // followed by the address text.
                        l_StringLocalRemotePort = l_StringLocalPort + l_StringRemotePort + l_RemoteHostAddress;
                        // The key is published before dispatch, so a thread in
                        // getCurrentLocalRemotePort sees this connection as busy during
                        // continueThreadDispatch; this call also uses up any pending registration.
                        setCurrentLocalRemotePort(l_StringLocalRemotePort);
                        
                        VaultTrace.println("  INFO: RemoteHostAddress        : <" + l_RemoteHostAddress + ">");
                        VaultTrace.println("  INFO: RemoteHostName           : <" + l_RemoteHostName + ">");
                        VaultTrace.println("  INFO: LocalHostAddress         : <" + l_LocalHostAddress + ">");
                        VaultTrace.println("  INFO: LocalHostName            : <" + l_LocalHostName + ">");
                        VaultTrace.println("  INFO: Local  communication port: <" + l_StringLocalPort + ">");
                        VaultTrace.println("  INFO: Remote communication port: <" + l_StringRemotePort + ">");
                        VaultTrace.println("  INFO: LocalRemote          port: <" + l_StringLocalRemotePort + ">");
               
                        VaultTrace.println("before continueThreadDispatch");
                        BOA boa = (BOA) lOrb;
                        // run itself never sets the key back to "0", so between requests it keeps
                        // the last connection's value.
                        boa.continueThreadDispatch(_request);
                        VaultTrace.println("after continueThreadDispatch: <" + VaultTrace.getStringTimestamp() + ">");
                    }
                    else
                    {
                        VaultTrace.println("ERROR: <null == l_socketConnection>!!!");      
                    }
                        
                }
                catch ( Throwable throwable )
                {
                    // Per-request errors, including a failed cast and failures raised from
                    // dispatch, go to standard output rather than VaultTrace and do not end the
                    // thread.
                    System.out.println(                                                                                                             "----------  EXCEPTION BEGIN ----------");
                    System.out.println(                                                                                                             "-- Exception in VSDispatcher::run: Throwable exception during continueThreadDispatch: Thread: " + getName() + ">");
                    System.out.println(                                                                                                             "-- Exception time: " +    VaultTrace.getStringTimestamp());
                    System.out.println(                                                                                                             "-- ERROR: error message          : <" + throwable.toString() + ">");
                    System.out.println(                                                                                                             "----------  EXCEPTION END   ----------");
                }
                finally 
                {
                    VaultTrace.println("***********************************************************************");                  
                    VaultTrace.println("");
                    VaultTrace.println("");
                }     
            }
            catch (Throwable throwable) 
            {
                // Catches what escapes the inner block, such as a throwing removeHead, so the loop
                // continues with the next pass.
                System.out.println(                                                                                                               "----------  EXCEPTION BEGIN ----------");
                System.out.println(                                                                                                               "-- Throwable Exception in VSDispatcher::run: inside while loop: Thread: " + getName() + ">");
                System.out.println(                                                                                                               "-- Exception time: " +    VaultTrace.getStringTimestamp());
                System.out.println(                                                                                                               "-- ERROR: error message          : <" + throwable.toString() + ">");
                System.out.println(                                                                                                               "----------  EXCEPTION END   ----------");
            }
        }
        
        // end while{}
        }
        catch (Throwable throwable)
        {
            // Reached when code outside the per-pass try throws, such as the filter or ORB calls
            // made before the loop.
            System.out.println(                                                                                                         "----------  EXCEPTION BEGIN ----------");
            System.out.println(                                                                                                         "-- Throwable Exception in VSDispatcher::run: Thread: <" + getName() + "> EndOfrun");
            System.out.println(                                                                                                         "-- Exception time: " +    VaultTrace.getStringTimestamp());
            System.out.println(                                                                                                         "-- ERROR: error message          : <" + throwable.toString() + ">");
            System.out.println(                                                                                                         "----------  EXCEPTION END   ----------");
        }
        finally
        {
            // Runs on every exit path, so the filter's thread count drops when this thread ends.
            m_threadfilter.decreaseCurrentThreadsNumber();
            System.out.println  (                                                                                                         "VSDispatcher::run: Thread: <" + getName() + "> EndOfrun at: " +    VaultTrace.getStringTimestamp());
            VaultTrace.endMethod("VSDispatcher::run");            
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods which implement IVSSAXParserProvider
    ////////////////////////////////////////////////////////////////////////////
    public SAXReader getSAXReader()
    {
        // Returns this instance's reader, which the shown constructors always create.
        return _SAXReader;
    }
}
