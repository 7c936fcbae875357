/*
 * Reports liveness as plain text. isVPMAlive on the shared connection chooses between "Connected
 * to server" and "Disconnected from server", whereas the connection page calls connectToVPM
 * instead.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

/**************************************************************************************
 * Request Handler for the Ping page.
 */
public class PingPage extends RequestHandlerAdapter {
    public PingPage(VPMConnection vc)
    {
        super(vc);
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        String m;
        if (_vc.isVPMAlive()) {
            m = "Connected to server";
        } else {
            m = "Disconnected from server";
        }
        sendResponse(response, m);
    }
}
