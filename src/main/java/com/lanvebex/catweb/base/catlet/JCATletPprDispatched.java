package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelPprDispatched;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

/**
 * A basic Catlet dedicated to Dispatcher
 */
public abstract class JCATletPprDispatched extends JCATletAbstract implements ICATletPprDispatched
{
  
  private String serverHost;
  private int    serverPort;
  private Context    contextID;
  private SessionToken sessionToken;

  protected int affinity;
  protected ModelPprDispatched[] modelsDispatched;

  private        Trace catletTrace                   = Trace.getInstance ("JCATletPprDisptached");
  private static int   instanceID                    = 0;

  // =========================================================================
  // Constructor
  // =========================================================================

  /**
   * Build the {@link JCATletPprDispatched} instance.
   */
  public JCATletPprDispatched ()
  {
    this (true);
  }

  // =========================================================================
  // Constructor
  // =========================================================================
  /**
   * Initialize a new Catlet for WEB-Interaction lifecycle model and Dispatcher services.
   * Build the {@link JCATletPprDispatched} instance.
   */
  public JCATletPprDispatched (boolean is_stateful)
  {
    super (is_stateful);
    
    // count instances, used to build the dispatch context ID
    synchronized (JCATletPprDispatched.class)
    {
      instanceID ++;
      contextID = generateUID();
    }
    
    // init dispatcher context and session
    initDispatcherIDs(null,-1);
  }

  // =========================================================================
  // Related to connection with Dispatcher service
  // =========================================================================
  
  /**
   * JCATletPprDispatched abstract implementation.
   * Reset Dispatcher context ID with related server: host and port.
   * This could be used to change server connection according to
   * any specific filter, by example password, user's company, ...
   * This method should be called if <code>setContextID</code> is called.
   * @param host The application server host.
   * @param port The application server port.
   */
  protected final void initDispatcherIDs (String host, int port)
  {
    if (host == null) host = ServerAuthenticationServices.getAuthenticationHost();
    if (port == -1)   port = ServerAuthenticationServices.getAuthenticationPort();
    
    // The context ID is created once and kept across later calls, so reconnecting to another
    // server reuses the same context.
    if (contextID == null)   contextID = generateUID();
    
    // The old session is deleted on the previous host and port, so this must happen before the
    // fields below are overwritten.
    if ( sessionToken != null)
    {
      // we need to free AppiServer resources
      try
      {
        DispatcherFactory.getInstance(this.serverHost,this.serverPort).deleteSession(sessionToken);
      }
      catch ( DispatcherException e)
      {
        System.out.println ( "ERROR: can not delete SessionToken => "+e.getMessage());
        catletTrace.printStackTrace (e);
      }
      
      // Cleared even when deletion failed, so a stale token is never reused.
      sessionToken = null;
    }
    
    this.serverHost = host;
    this.serverPort = port;
    
    // create pprDispatcher client server session
    try
    {
      // On failure the token stays null and the models below receive null.
      sessionToken = DispatcherFactory.getInstance(this.serverHost,this.serverPort).createSession(contextID,affinity);
    }
    catch ( DispatcherException e)
    {
      System.out.println ( "ERROR: can not create SessionToken => "+e.getMessage());
      catletTrace.printStackTrace (e);
    }
    
    // set Appi model dispatch information
    if (modelsDispatched != null && modelsDispatched.length>0)
    {
      for ( int i=0; i<modelsDispatched.length; i++)
      {
        modelsDispatched[i].setSessionToken  (sessionToken);
        modelsDispatched[i].setServerHost    (this.serverHost);
        modelsDispatched[i].setServerPort    (this.serverPort);
      }
    }
  }
  
  /**
   * Generate a unique ID for dispatch context.
   */
  private Context generateUID ()
  {
    // Built from the current static count, so two catlets of the same class created in sequence
    // get different IDs.
    Context uid = new Context(instanceID,getClass().getName());

    return uid;
  }
  
  /**
   * Set the unique ID of the Catlet session dispatcher context, and reset dispatcher services.
   * This method must be called before catlet firstactivation and will have no effect later.
   * @param newID the instance ID given to model.
   */
  public final void setContextID (Context newID)
  {
    // Only before first activation; later calls are ignored silently.
    if (firstActivation)
    {
      // An equal ID skips the reconnect, avoiding a needless delete and create of the session.
      if (!contextID.equals(newID))
      {
        contextID = newID;
        // Passing the current host and port keeps the server and only renews the session under the
        // new context.
        initDispatcherIDs(this.serverHost,this.serverPort);
      }
    }
  }

  // =========================================================================
  // Related to access to Dispatcher dispatched model environment information
  // =========================================================================

  /**
   * Get the Appi SessionToken to access Dispatcher server services.
   * @return the SessionToken Object allowing Appi server services.
   */
  public final SessionToken getSessionToken()
  {
    return sessionToken;
  }

  /**
   * Get the server host to which the Catlet is connected.
   * @return the server's hostname
   */
  public final String getServerHost()
  {
    return serverHost;
  }

  /**
   * Get the server port to which the Catlet is connected.
   * @return the server's port number.
   */
  public final int getServerPort()
  {
    return serverPort;
  }

  /**
   * JCATletPprDispatched extend the doCleanup method.
   * Dereference Dispatcher Client objects.
   */
  public final void doCleanup()
  {
    catletTrace.println ("JCATletPprDisptached is cleaned up");
    
    // do basic catlet cleanup
    super.doCleanup();
    
    // delete pprDispatcher client server session
    try
    {
      // The token may already be null if creation failed; the delete is still attempted.
      DispatcherFactory.getInstance(this.serverHost,this.serverPort).deleteSession(sessionToken);
    }
    catch ( DispatcherException e)
    {
      System.out.println ( "ERROR: can not delete SessionToken => "+e.getMessage());
      catletTrace.printStackTrace (e);
    }
    
    sessionToken = null;
    // Clearing the context means a later initDispatcherIDs call would generate a fresh ID.
    contextID    = null;
  }
  
  /**
   * JCATletAbstract abstract implementation.
   * Not available
   */
  public final Model getModel()
  {
    // This catlet has no plain model; callers use getModelPprDispatched instead.
    return null;
  }

  /**
   * JCATletPprDispatched extend the ICATletAbstract interface.
   * Get the BackOffice Appi model of this Catlet.
   */
  public abstract ModelPprDispatched getModelPprDispatched ();
  
  /**
   * JCATletPprDispatched abstract implementation.
   * Not available
   */
  public final String getClientID()
  {
    return null;
  }
}
