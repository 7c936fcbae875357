/*
 * Reports whether the connection answers isVPMAlive with a connected or disconnected message, and
 * prints a trace line to standard output on each call.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.srv.PicsVPMConnection;

/**
 * Tests the VPM Connection.
 */
public class PicsPingPage extends PicsRequestHandlerAdapter {
    
  public PicsPingPage( PicsVPMConnection vc) {
    super( vc);
  }

  public void processRequest( RequestParser rp, ResponseParser resp) {
    boolean bRet = _vc.isVPMAlive();
    String tmp = bRet?"Connected to server":"FRL Disconnected from server";
    
    System.out.println("FRL ping");
    
    sendResponse( resp, tmp);
  }
}
