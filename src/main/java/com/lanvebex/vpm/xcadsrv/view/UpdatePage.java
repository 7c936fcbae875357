/*
 * Submits a directory of representations for upload. The "dir" parameter and every "type" value go
 * to the job manager's submitRepDir together with the debug flag, and its reply text is sent back.
 * The demo page's upload form supplies exactly these parameters.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for representation upload from directory page.
 */
public class UpdatePage extends RequestHandlerAdapter {
    static final String PARAM_DIR  = "dir";
    static final String PARAM_TYPE = "type";

    JobMgr _jobMgr;

    public UpdatePage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    /**
     * Refuses remote callers by sending the job manager's error XML for code 12 and returning
     * true, so the request goes no further; local callers get false and normal processing.
     */
    public boolean sendResponseIfNotRemote(boolean isRemote,
            ResponseParser response)
    {
        boolean rv = false;
        if (isRemote) {
            sendResponse(response, _jobMgr.xmlError(12));
            rv = true;
        }
        return rv;
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        boolean debug = isDebug(request);

        String dir = request.getParameter(PARAM_DIR);
        String[] types = request.getParameterValues(PARAM_TYPE);
        String m = _jobMgr.submitRepDir(dir, types, debug);

        sendResponse(response, m);
    }
}
