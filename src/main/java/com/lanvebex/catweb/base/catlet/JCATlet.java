package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Abstract catlet that keeps track of logon and server connection events.
 */
public abstract class JCATlet extends JCATletAbstract implements LogonListener, ServerConnectionListener {
    /** array of models managed by this catlet */
    protected Model[] models;

    /**
     * Empty strings, not null, until a logon event supplies real values.
     */
    private String serverHost = "";

    private String clientID = "";

    private Trace catletTrace = Trace.getInstance("JCATlet");
        
public JCATlet() {
    // The no-argument constructor always builds a synchronous catlet.
    this(true);
}

 public JCATlet(boolean isSynchronous) {
    super(isSynchronous);

  // In perfo mode, start and stop exits bracket the subscriptions and name the concrete class.
  if (CommonSupport.isPerfoMode()){
  Object[] params  = {this.getClass().getName()};
         CommonSupport.getPerfoUserExit().executeExit("StartCATletConst",params);
   }

    //Hookup to LogonListener
    Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
    
    //Hookup to ServerConnectionListener
    ServerConnectionServices.getInstance().addServerConnectionListener(this);

  if (CommonSupport.isPerfoMode()){
       Object[] params  = {this.getClass().getName()};
       CommonSupport.getPerfoUserExit().executeExit("StopCATletConst",params);
  }
 }

/**
 * Perform cleanup - override to provide additional cleanup
 */
public void doCleanup() {

    //Trace
    catletTrace.println ("JCATlet is cleaned up");
    
    //Unhookup from LogonListener
    Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
    
    //Unhookup from ServerConnectionListener
    ServerConnectionServices.getInstance().removeServerConnectionListener(this);
    
    // Both subscriptions are dropped before the parent cleanup, so no logon or connection event
    // reaches a catlet that is being torn down.
    super.doCleanup();
}

/**
 * Returns the Catlet model
 *
 * @return  the first model, or null if there is none
 */
public Model getModel() {
    // This returns null when models is null or empty, and otherwise the first entry.
    return (((models!=null)&&(models.length>0))?models[0]:null);
}


public void setServerHost(String sh){
    serverHost = sh;
}

public String getServerHost(){
    return serverHost;
}

public void  setClientID(String cid) {
    clientID = cid;
}

public String getClientID(){
    return clientID;
}

/***************************************************************************/
/** LogonListener management
/***************************************************************************/

public void logonPerformed(LogonEvent evt) {
    // A logon overwrites both values, including any set through the setters.
    clientID = evt.getClientID();
    serverHost = evt.getServerHost();
    catletTrace.println ("JCATlet received a logon performed: "+clientID+" "+serverHost);
}
    
/***************************************************************************/
/** ServerConnectionListener management
/***************************************************************************/

public void serverCrashed(ServerConnectionEvent evt) {
 // Subclasses may override to react to a server crash
}
/**
 * Timeouts are deliberately ignored here.
 */
public void serverTimeout(ServerConnectionEvent evt) {
 // Nothing to do
}
}
