/*
 * Submits documents for download and representation computing. A "path" parameter takes priority
 * and is passed alone to submitDocs; only when it is absent are all "uuid" values passed instead.
 * The text that submitDocs returns is sent back, and, like the update page, this page refuses
 * remote callers with error 12.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for downloading documents from PLM and uploading new representations.
 */
public class XCADPage extends RequestHandlerAdapter {
    static final String PARAM_PATH = "path";
    static final String PARAM_UUID = "uuid";

    JobMgr _jobMgr;

    public XCADPage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    /**
     * Returns true after sending the error XML when the caller is remote, which tells the caller
     * to stop; otherwise it returns false.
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

        String m = null;
        String path = request.getParameter(PARAM_PATH);
        if (path != null) {
            m = _jobMgr.submitDocs(path, debug);
        } else {
            String[] uuids = request.getParameterValues(PARAM_UUID);
            m = _jobMgr.submitDocs(uuids, debug);
        }
        sendResponse(response, m);
    }
}
