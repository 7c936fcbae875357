/*
 * Front servlet that decides, for each request, whether the path names a pending upload or a
 * download. It strips a leading '/', then looks the identifier up in the session's
 * "strIdenToStrDescHashTable": a hit goes to the upload handler, anything else to the extract
 * servlet. One handler of each kind is created per instance and shared by every request it
 * receives.
 */
package com.lanvebex.catjplmsopimplev5.sopvaultservlet;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.Hashtable;

public class SOPVaultFileServlet extends CATServlet {

	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.SOPVaultFileServlet";

    private SOPVaultFileUploadServlet _uploadServlet;
    private SOPVaultFileExtractServlet _downloadServlet;
    
    public SOPVaultFileServlet() {
    	_uploadServlet = new SOPVaultFileUploadServlet();
		_downloadServlet = new SOPVaultFileExtractServlet();
    }

    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultFileServlet::request");
        try
        {
            trace.println("reqMeth = " + iRequest.getMethod());

            String streamDescIdentifier = iPathInfo;
            trace.println("iPathInfo = [" + streamDescIdentifier + "]");
            // Identifiers are stored without the leading '/', so "/V1_a.bin" must become
            // "V1_a.bin" before the table lookup can match.
            if (iPathInfo != null && iPathInfo.charAt(0) == '/') 
            {
            	streamDescIdentifier = iPathInfo.substring(1);
	            trace.println("iPathInfo = [" + streamDescIdentifier + "]");
            }
            String pathInfo = streamDescIdentifier;

            // This property is only traced; it plays no part in routing.
            String uploadStreamIdent = (String) iSession.getProperty("UploadStreamIdent");
            trace.println ("UploadStreamIdent = " + uploadStreamIdent);

            // Identifiers pending upload are kept in the session table; anything else is a download
			Hashtable strIdenToStrDescHash = (Hashtable)iSession.getProperty ("strIdenToStrDescHashTable");
			// The upload handler removes consumed entries, so once an identifier has been
			// uploaded, later requests for it fall through to the download branch.
			if ((strIdenToStrDescHash != null) && (strIdenToStrDescHash.containsKey (pathInfo)))
			{
			    _uploadServlet.request( pathInfo, iSession, iRequest);
			}
			else
			{
				// download
				_downloadServlet.request( pathInfo, iSession, iRequest);
			}
        } finally
        {
            trace.endMethod();
        }
    }
}
