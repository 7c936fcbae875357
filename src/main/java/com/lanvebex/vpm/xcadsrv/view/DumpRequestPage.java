/*
 * Echoes the request's parameters back as plain text, one name=value line per parameter name, in
 * the order the parser enumerates them.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

import java.util.Enumeration;

/**************************************************************************************
 * Request Handler for displaying all request's parameters.
 */
public class DumpRequestPage extends RequestHandlerAdapter {
    /**
     * Reused across calls on this instance and emptied at the start of each call, so no text
     * carries over from a previous request.
     */
    protected StringBuffer _buffer;

    public DumpRequestPage(VPMConnection vc)
    {
        super(vc);
        _buffer = new StringBuffer();
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        _buffer.setLength(0);

        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            String[] values = request.getParameterValues(name);
            _buffer.append(name);
            _buffer.append("=");
            // Only the first value of a repeated parameter is written, so a=1&a=2 produces the
            // single line a=1.
            _buffer.append(values[0]);
            _buffer.append("\n");
        }
        sendResponse(response, _buffer.toString());
    }
}
