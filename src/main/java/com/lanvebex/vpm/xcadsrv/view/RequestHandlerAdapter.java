/*
 * Base class for the page handlers. It keeps the connection passed to the constructor, offers a
 * default remote check that never answers, reads the debug flag, and writes a string reply with
 * its byte length as Content-length. Subclasses implement processRequest and override the remote
 * check where they need to refuse callers.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.vpm.httpsrv.RequestHandler;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**************************************************************************************
 * RequestHandler adapter implementation (mostly empty methods in order to create subclasses
 * easily).
 */
public abstract class RequestHandlerAdapter implements RequestHandler {
    protected VPMConnection _vc;

    static final String PARAM_DEBUG = "debug";

    protected RequestHandlerAdapter(VPMConnection vc)
    {
        _vc = vc;
    }

    /**
     * By default it never sends anything and returns false, so the caller goes on to process the
     * request; the update and XCAD pages override it to refuse remote callers.
     */
    public boolean sendResponseIfNotRemote(boolean isRemote,
            ResponseParser response)
    {
        return false;
    }
    /**
     * Sends the response back to client, by using the platform default encoding.
     * @param parser the response
     * @param response the string to send as response
     */
    public void sendResponse(ResponseParser parser, String response)
    {
        ServerOutputStream sos = null;
        try {
            // Content-length is taken from the encoded bytes, not from the characters, so a
            // character that encodes to two bytes counts twice.
            byte[] content = response.getBytes();
            parser.setHeader("Content-length",
                              Integer.toString(content.length));
            sos = parser.getOutputStream();
            DataOutputStream dos = new DataOutputStream(sos);
            dos.write(content, 0, content.length);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (sos != null) {
                try {
                    sos.flush();
                    sos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    protected boolean isDebug(RequestParser request)
    {
        // Only the presence of the parameter matters; its value is never examined.
        return (request.getParameter(PARAM_DEBUG) != null);
    }
    static final Charset UTF8 = Charset.forName("UTF-8");
}
