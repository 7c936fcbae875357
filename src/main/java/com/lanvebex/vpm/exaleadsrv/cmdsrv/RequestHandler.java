/*
 * Is the callback for one routed path. WebServer calls it only after the host check has passed and
 * status 200 is set, and closes the socket once it returns.
 */
package com.lanvebex.vpm.exaleadsrv.cmdsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;

public interface RequestHandler {

    public void processRequest(RequestParser rp, ResponseParser resp);
}
