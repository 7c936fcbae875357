/*
 * Builds a fixed-width command from four request parameters and passes it to the connection's
 * loadRep, replying with text that says whether the load was sent. Only caenv and catab are
 * padded; coid and compid are appended as given.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.srv.PicsVPMConnection;

/**
* Responses to a load command from a given HTML page.
 */
public class PicsLoadPage extends PicsRequestHandlerAdapter {

  public PicsLoadPage( PicsVPMConnection vc) {
    super( vc);
  }
  
  public void processRequest( RequestParser rp, ResponseParser resp) {
    String caEnv = rp.getParameter( "caenv");
    caEnv = completeWithSpace( caEnv, 8);
    String caTab = rp.getParameter( "catab");
    caTab = completeWithSpace( caTab, 18);
    String CoId = rp.getParameter( "coid");
    String CompId = rp.getParameter( "compid");
    // With short inputs, "CATCON  " fills offsets 0 to 7, caenv 8 to 15, catab 16 to 33, and coid
    // starts at 34.
    String cmdStr = new StringBuffer().append( "CATCON  ").append( caEnv)
                                      .append( caTab)
                                      .append( CoId)
                                      .append( CompId).toString();
    String ret = (_vc.loadRep( cmdStr))?"Load sent to V5":"Unable to send load to V5"; 
    sendResponse( resp, ret);
  }
   
  // Pads the string with trailing spaces up to the given length.
  public String completeWithSpace( String str, int len) {
    StringBuffer sb = new StringBuffer(len);
    sb.append( str);
    // The loop starts at the input's own length, so "AB" with len 8 gains six spaces, and a string
    // already at or over len comes back unchanged.
    for (int i= str.length(); i< len; ++i)
      sb.append(" ");
    return sb.toString();
  }  
}
