/*
 * Runs a server command. The "module" parameter names the module and every "param" value becomes
 * an argument; both are passed to the job manager's submitCmd with the debug flag, and the reply
 * text it returns is sent back. Parameters are read through an overridable hook so that a subclass
 * can change how they are decoded.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for the Command page.
 * Command can be any string (the string must be ANSI for the moment).
 * Command identifier is returned
 */
public class VPMCmdPage extends RequestHandlerAdapter {
    static final String PARAM_MODULE = "module";
    static final String PARAM_PARAM = "param";

    JobMgr _jobMgr;

    public VPMCmdPage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    /**
     * Hook for subclasses; this version returns the "param" values exactly as the request parser
     * decoded them.
     */
    protected String[] getCommandParameters(RequestParser request)
    {
        return request.getParameterValues(PARAM_PARAM);
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        boolean debug = isDebug(request);

        String moduleName = request.getParameter(PARAM_MODULE);
        String[] params = getCommandParameters(request);
        String m = _jobMgr.submitCmd(moduleName, params, debug);
        sendResponse(response, m);
    }
}
