/*
 * Submits an upload job. The "from" parameter is taken as the document UUID and "to" as the
 * representation UUID; both are passed with the debug flag to submitUpload, and its reply text is
 * sent back.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for Upload.
 */
public class UploadPage extends RequestHandlerAdapter {
    static final String PARAM_FROM = "from";
    static final String PARAM_TO  = "to";

    /**
     * Job manager given to the constructor; the upload submission goes through it.
     */
    JobMgr _jobMgr;

    public UploadPage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        boolean debug = isDebug(request);

        String docUUID = request.getParameter(PARAM_FROM);
        String repUUID = request.getParameter(PARAM_TO);
        String m = _jobMgr.submitUpload(debug, docUUID, repUUID);

        sendResponse(response, m);
    }
}
