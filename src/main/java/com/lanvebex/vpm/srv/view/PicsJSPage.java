/*
 * Answers every request with a one-line script that, when run, calls document.write to insert an
 * empty hidden div with id test3dcom; parameters are ignored.
 */
package com.lanvebex.vpm.srv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.srv.PicsVPMConnection;

/**
 * Returns a small javascript that writes a hidden div into the page.
 */
public class PicsJSPage extends PicsRequestHandlerAdapter {   
    
  public PicsJSPage( PicsVPMConnection vc) {
    super( vc);
  }
        
  public void processRequest( RequestParser rp, ResponseParser resp) {
    // Quotes are escaped for both Java and the JavaScript string literal, so the sent text reads
    // document.write("<div id=\"test3dcom\" ...></div>");.
    String payload = new String("document.write(\"" +
                                "<div id=\\\"test3dcom\\\"" +
                                " style=\\\"display:none;\\\"></div>" +
                                "\");");
    sendResponse( resp, payload);
  }
}
