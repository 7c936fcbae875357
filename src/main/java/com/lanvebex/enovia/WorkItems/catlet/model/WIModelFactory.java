package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 *  Model factory and controller of the WIModel objects
 */
class WIModelFactory implements LogonListener {
  public WIModel         wiModel   = null;

  public String          marker    = null;

  public String          host      = null;

  public String          clientID  = null;
  
  public WIModelFactory() {
    Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
  }
  
  /**
   * catch the login event to store the marker and host of the server
   * @param e an instance of the LogonEvent interface which specify the current clientID and the server host
   */
  public void logonPerformed(LogonEvent e) {

    String currentUserName = ENOVTypesManager.getCurrentUser();
    String currentOS = e.getClientID();
    // The event's server host serves both as the marker passed to StartingModel and as the stored
    // host.
    String theMarker = e.getServerHost();
    StartingModel sm = (new StartingModel(currentOS, theMarker));
    // The marker field keeps the one StartingModel reports, not the raw server host.
    String currentMarker = sm.getMarkerServer();
    String currentHost = theMarker;
    wiModel = new WIModel(currentOS, currentHost);
    if (wiModel == null) {
        System.out.println("############ wiModel is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!*********");
    }
    this.marker = currentMarker;
    this.host = currentHost;
    String currentClientID = currentOS;

  }  

}
