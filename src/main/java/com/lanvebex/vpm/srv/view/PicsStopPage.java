/*
 * Ends the whole Java process as soon as any request reaches this handler.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.srv.PicsVPMConnection;

/**
 * Stops the server.
 */
public class PicsStopPage extends PicsRequestHandlerAdapter {
  
  public PicsStopPage( PicsVPMConnection vc) {
    super( vc);
  }
          
  public void processRequest( RequestParser rp, ResponseParser resp) {
    // sendResponse is never reached, so the client gets no reply body.
    System.exit(0);
  }
}
