/*
 * Returns job status text. All values of the repeated "id" parameter are handed together to the
 * job manager's getJobStatus, and its result is sent as the reply. Without any "id" parameter,
 * whatever getParameterValues returns for a missing name is passed on.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for status page.
 */
public class StatusPage extends RequestHandlerAdapter {
    static final String PARAM_ID = "id";

    JobMgr _jobMgr;

    public StatusPage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        String[] ids = request.getParameterValues(PARAM_ID);
        String m = _jobMgr.getJobStatus(ids);
        sendResponse(response, m);
    }
}
