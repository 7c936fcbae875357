/*
 * Replies with the fixed text "Pics online" to every request, ignoring its parameters and never
 * using the connection.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.srv.PicsVPMConnection;

/**
 * Returns a static message.
 */
public class PicsStatusPage extends PicsRequestHandlerAdapter {
  
  public PicsStatusPage( PicsVPMConnection vc) {
    super( vc);
  }
          
  public void processRequest( RequestParser rp, ResponseParser resp) {
    String response = new String("Pics online");
    sendResponse( resp, response);
  }
}
