/*
 * Stops the server on request. The localized "m_ending" message is sent back first, and only then
 * is terminate called on the connection, so the client gets its reply before shutdown begins.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.XCADServerLanguage;

/**************************************************************************************
 * Request Handler for stopping the server page.
 */
public class StopPage extends RequestHandlerAdapter {
    public StopPage(VPMConnection vc)
    {
        super(vc);
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        sendResponse(response, STOP_MSG);
        _vc.terminate();
    }

    /**
     * Looked up once when the class is loaded, so every stop request sends the same text.
     */
    private static final String STOP_MSG;
    static {
        STOP_MSG = XCADServerLanguage.getMessage("m_ending");
    }
}
