/*
 * Command handler whose parameters are reinterpreted as UTF-8 before submission; everything else
 * is inherited from the plain command page.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

import java.io.UnsupportedEncodingException;

/**************************************************************************************
 * Utf8 version of the Command Page.
 */
public class VPMCmdUtf8Page extends VPMCmdPage {
    public VPMCmdUtf8Page(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc, jobMgr);
    }
    /**
     * Each value is turned back into bytes with the platform default charset and decoded again as
     * UTF-8. With a single-byte default, the two characters "Ã©" become the bytes C3 A9 and then
     * "é". A null array is returned unchanged.
     */
    protected String[] getCommandParameters(RequestParser request)
    {
        String[] arr = request.getParameterValues(PARAM_PARAM);
        for (int i = 0; arr != null && i<arr.length; i++) {
            byte[] bytes = arr[i].getBytes(); // Default encoding: assume ANSI
            try {
                arr[i] = new String(bytes, "UTF8");
            } catch (UnsupportedEncodingException uee) {
                // Ignore ill-formatted parameter.  The VPM command will
                // probably fail to recognize it.
            }
        }
        return arr;
    }
}
