package com.lanvebex.pprdispatcherserver.pprdsservices;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.pprdispatcherserver.pprdsservices.pool.ServerPoolingServices;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public final class DispatcherServer
{
  private PPRDSLogonORBImpl m_dispatcherServerLogonServices = null;    
  private PPRDSConsumerORBImpl m_dispatcherServerConsumerServices = null;
  private PPRDSThreadFilter m_filter = null;  // Thread queue filter
  private Vector m_threads = null;
  private ThreadGroup m_group = null;
  private static final int A_THREADS = 1;    // Number of threads used to handle A queue 
  private static final int R_THREADS = 1;    // Number of threads used to handle R queue 

  private static final String _dispatcherServerPoolPropertiesFileName = "ServerPool.xml" ; 
  private static final String _newtraceConfigFileName  = ".newtrace";
  private static final String _dispatcherServerPropertiesPathVariableName = "PPRDispatcherServer_PropertiesFilePath";
  
  private static String _dispatcherServerPropertiesPath = null;
  
  public static String getPropertiesPath()
  {
    return _dispatcherServerPropertiesPath;
  }

  
  public static void main(String[] args) 
  {
    System.out.println("***********************************");
    System.out.println("*** Dispatcher Server main      ***");
    System.out.println("***********************************");
    
    try 
    {
      BrowserServices.get().loadLibrary("PLNnativeJNI");
      System.out.println("PLNnativeJNI loaded");
    }
    catch(Throwable e) 
    {
      System.out.println("PLNnativeJNI is not loaded");
      e.printStackTrace();
    }
    
    try
    {
      // When the variable is unset the path stays null, and DispatcherUtilities then loads files
      // from the classpath instead of a directory.
      _dispatcherServerPropertiesPath = BrowserServices.get().getenv(_dispatcherServerPropertiesPathVariableName);
      if(null == _dispatcherServerPropertiesPath)
        System.out.println (_dispatcherServerPropertiesPathVariableName + " not exported: will load the properties file from the classpath");
    }
    catch (Throwable e) {} // just in case... ignore all errors
    System.out.println("Dispatcher Server Properties path is: " + _dispatcherServerPropertiesPath);
    
    Properties properties = System.getProperties();
    // The default of "false" means tracing is enabled only by an explicit debug=true.
    if(properties.getProperty("debug", "false").equalsIgnoreCase("true")){
      // Activate the traces for debugging
      Trace.activateAllTraces(true);
      Trace.setNameDisplayed(true);
      Trace.setThreadDisplayed(true);
      String newtraceConfigfile = null;
      String newtraceConfigfilePath;
      // The trace config file is read from the properties directory if set, otherwise from the
      // user's home directory.
      if(_dispatcherServerPropertiesPath!=null)
        newtraceConfigfilePath = _dispatcherServerPropertiesPath;
      else
      {
        newtraceConfigfilePath = System.getProperty("user.home");
      }
      newtraceConfigfile = newtraceConfigfilePath + File.separator + _newtraceConfigFileName;
        
      System.out.println("Get newtrace config file from: " + newtraceConfigfile);
      CATMonitorManager.setTraceConfigurationFile(newtraceConfigfile);
    }
    
    // Instantiate the server
    DispatcherServer server = new DispatcherServer();

    // Start the server
    server.go(properties, args);
  }

  // Private constructor: instances are only created by main().
  private DispatcherServer()  
  {
    // No processing needed here. All actual processing done in go() which allows main method
    //  to become a static method.
  }

  public final void go(Properties props, String[] args)  
  {
    // Start the server pool...
    System.out.println ("Start the server pool...");
    // The pool is initialised and started before the ORB, so pooled connections exist before any
    // CORBA request arrives.
    ServerPoolingServices poolServices = ServerPoolingServices.getInstance();
    // init the pool from its description file
    poolServices.initPool(_dispatcherServerPoolPropertiesFileName);
    poolServices.startPool();

    
    ORB orb = null;
    
    // fill in the ORB Class to initialize... we are directly handling
    // CORBA related code. Thread pooling is instantiated afterwards.
    try
    {
    	// These ORB class properties must be set before ORB.init, which reads them to choose the
    	// OrbixWeb implementation.
    	props.put ("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
    	props.put ("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
      System.setProperties(props);
      
    	// If init throws, orb stays null and the request handlers below are built with a null ORB.
    	orb = ORB.init(args, props);
      
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    // configure OrbixWeb
    _CORBA.Orbix.setConfigItem ("IT_CONNECTION_TIMEOUT", String.valueOf (-1));
    // These Orbix settings are applied after ORB.init and before the servants are created.
    _CORBA.Orbix.setConfigItem ("IT_IMPL_READY_IF_CONNECTED", String.valueOf (false));
    // The requests are served on the handler threads below, so the BOA keeps each thread's request.
    _CORBA.Orbix.setConfigItem ("IT_MULTI_THREADED_SERVER", String.valueOf (true));
    boolean bindUsingIiop = false;
    String bindUsingIiopStr =  BrowserServices.get().getSystemProperty("iiop");
    // Only the exact string "true" turns on IIOP binding; "TRUE" or "yes" leave it off.
    if(bindUsingIiopStr!=null && bindUsingIiopStr.equals("true"))
      bindUsingIiop = true;
    System.out.println ("BIND_USING_IIOP = " + bindUsingIiop);
    _CORBA.Orbix.setConfigItem ("IT_BIND_USING_IIOP", String.valueOf (bindUsingIiop));
    
    // The consumer servant is created first because the logon servant takes it as a constructor
    // argument.
    try
    {
      // Create the consumer servant
      m_dispatcherServerConsumerServices = new PPRDSConsumerORBImpl ();
      // Create the logon servant
      m_dispatcherServerLogonServices = new PPRDSLogonORBImpl (m_dispatcherServerConsumerServices);
    }
    catch (SystemException e) {e.printStackTrace();}

    // Set up a IO callback handler on the ORB server side connection
    try
    {
      // If servant creation failed, the logon servant passed here is still null.
      _CORBA.Orbix.registerIOCallback (new ServerIOCallback (m_dispatcherServerLogonServices));
    }
    catch (SystemException e) {e.printStackTrace();}
    
    // Initialize the thread pool
    // -------------------------------------------------------------------------
    m_filter = new PPRDSThreadFilter();  // The Queue manager
    m_threads = new Vector (A_THREADS + R_THREADS);
    
    // Thread Group allows collection of threads to be queried for status or 
    //  acted upon as a group
    m_group = new ThreadGroup("PPRDSThreadGroup");
    String threadName = null;
    PPRDSRequestHandler hdlr = null;
    // threadIdx keeps counting across both loops, so the R thread names continue after the A ones,
    // e.g. PPRDS-A-Thread-0 then PPRDS-R-Thread-1.
    int threadIdx = 0;
    
    // Create "A" thread(s)
    for (int i=0; i<A_THREADS; i++)
    {
      threadName = "PPRDS-A-Thread-" + Integer.toString(threadIdx);
      hdlr = new ARequestHandler(m_group, threadName, m_filter, orb);
      m_threads.addElement(hdlr);
      threadIdx++;
    }
    
    // Create "R" thread(s)
    for (int i=0; i<R_THREADS; i++)
    {
        threadName = "PPRDS-R-Thread-" + Integer.toString(threadIdx);
        hdlr = new RRequestHandler(m_group, threadName, m_filter, orb);
        m_threads.addElement(hdlr);
        threadIdx++;
    }
    
    // Start the threadpool
    try
    {
      // Thread start failures are caught once, so a failure stops the remaining handlers in the
      // list from starting.
      final int iMax = m_threads.size();

      for (int i=0; i<iMax; i++)
      {
        hdlr = (PPRDSRequestHandler)m_threads.elementAt(i);
        hdlr.start();
      }
    }
    catch (SystemException e) 
    {
      System.err.println("ERROR: <SystemException>: <" + e.toString() + ">");
    }

    // impl_is_ready
    try
    {
      // This call blocks for as long as the server serves requests; with a timeout of -1 the
      // shutdown code below runs only after it returns.
      _CORBA.Orbix.impl_is_ready ("DispatcherServer", -1);
    }
    catch (SystemException e) {e.printStackTrace();}
    
    System.out.println ("Stop the server pool...");
    // The pool is stopped before the handler threads are told to exit.
    ServerPoolingServices.getInstance().stopPool();

    PPRDSRequestHandler t = null;

    try
    {
      // Reset the Request Handler continue flag so threads tidy up and exit
      PPRDSRequestHandler.setContinueFlagOff(); 

      // Make sure any threads waiting on the regular or priority queue 
      // pop out and exit.
      m_filter.notifyAllThreads();

      // Join and stop all the threads.
      final int iMax = m_threads.size();
      // The continue flag is cleared and waiting threads are woken before joining, otherwise join
      // could block forever on a thread parked in the queue.
      for (int i=0; i<iMax; i++)
      {
        t = (PPRDSRequestHandler)m_threads.elementAt(i);
        t.join();
        // stop is called only after join has returned, on a thread that has already ended.
        t.stop();
      }
    }
    catch(Exception e) 
    {
      e.printStackTrace ();    
    }

    System.out.println("End of Dispatcher Server");
  }
}
