/*
 * Handles a download request. It reads the from, uuid, ext and to parameters and the debug flag,
 * hands them unchanged to the job manager's submitDownload, and sends back whatever text that call
 * returns. A missing parameter is passed on as whatever getParameter gives for it.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for page downloading representation from PLM
 */
public class DownloadPage extends RequestHandlerAdapter {
    static final String PARAM_FROM = "from";
    static final String PARAM_UUID = "uuid";
    static final String PARAM_EXT = "ext";
    static final String PARAM_TO = "to";

    /**
     * Job manager given to the constructor; every submission from this handler goes through it.
     */
    JobMgr _jobMgr;

    public DownloadPage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        boolean debug = isDebug(request);

        String from = request.getParameter(PARAM_FROM);
        String uuid = request.getParameter(PARAM_UUID);
        String ext  = request.getParameter(PARAM_EXT);
        String to   = request.getParameter(PARAM_TO);
        String m = _jobMgr.submitDownload(debug, from, uuid, ext, to);

        sendResponse(response, m);
    }
}
