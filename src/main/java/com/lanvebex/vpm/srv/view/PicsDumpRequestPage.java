/*
 * Echoes a request's parameters back as plain text, one "name=value" line per parameter, keeping
 * only the first value of each, and sends it through the adapter's sendResponse.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.srv.PicsVPMConnection;

import java.util.Enumeration;

/**
 * Just dumps out the parameters of a request.
 */
public class PicsDumpRequestPage extends PicsRequestHandlerAdapter {  
  protected StringBuffer _buffer = new StringBuffer();
 
  public PicsDumpRequestPage( PicsVPMConnection vc) {
    super( vc);
  }
    
  public void processRequest( RequestParser rp, ResponseParser resp) {
    // The buffer is a field that is reused across calls, so it is cleared first to keep earlier
    // requests' lines out of this reply.
    _buffer.setLength( 0);
    Enumeration names = rp.getParameterNames();
    while (names.hasMoreElements()) {
      String param = (String) names.nextElement();
      String values[] = rp.getParameterValues(param);
      _buffer.append(param);
      _buffer.append("=");
      _buffer.append(values[0]);
      _buffer.append("\n");
    }  
    sendResponse( resp, _buffer.toString());
  }
}
