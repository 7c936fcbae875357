/*
 * Base for the page handlers: it holds the connection they share and writes a complete text reply,
 * so each subclass only builds a string and calls sendResponse. isDebug is true whenever the debug
 * parameter is present, whatever its value.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.vpm.srv.PicsVPMConnection;
import com.lanvebex.vpm.srv.cmdsrv.PicsRequestHandler;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class PicsRequestHandlerAdapter implements PicsRequestHandler {
  
  // The VPM Connection.
  protected PicsVPMConnection _vc;
  static final String PARAM_DEBUG = "debug";
  
  
  
  protected PicsRequestHandlerAdapter( PicsVPMConnection vc) {
    _vc = vc;
  }
        
  protected void sendResponse( ResponseParser resp, String server_response) {
    
    ServerOutputStream sos = null;
    String response = server_response;
    try {
      // writeBytes sends one byte per char and drops each high byte, so the char count equals the
      // bytes written.
      resp.setHeader("Content-length", Integer.toString(response.length()));
      sos = resp.getOutputStream();
      DataOutputStream dos = new DataOutputStream(sos);
      dos.writeBytes(response);
    } catch(IOException e) {
      e.printStackTrace();
      // A write failure is only printed and never reported to the caller; the finally block still
      // flushes and closes any stream obtained, ignoring errors.
      return ;
    }
    finally {
      if (sos != null) {
        try {
          sos.flush();
          sos.close();
        }
        catch(IOException e1) {
        }
      }
    }
  }
  
  protected boolean isDebug( RequestParser rp) {
    return( rp.getParameter( PARAM_DEBUG) != null);
  }
  
}
