/*
 * Streams a document's file to the HTTP client. The PortalUID request parameter becomes a UID, and
 * the content is fetched through the PPR web-service engine in the caller's session. The bytes are
 * then written out with a MIME type taken from the UID's extension.
 */
package com.lanvebex.PPRNPEWS.servlet;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.catjsystem.CATFileServlet;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The "pprwsdownload" servlet: answers <code>start?PortalUID=&lt;PortalUID&gt;</code> with the file
 * of the document, read through the web service of its adapter (getDocumentStream) in the session
 * of the request; 404 when the adapter gives no file for it.
 */
public class PPRWSDownloadServlet extends CATServlet
{
	public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException
	{
		PortalUID uid = PortalUIDServices.convertToUID(iRequest.getParameter("PortalUID"));
		byte[] content = null;
		try
		{
			// Any CATPPRCtrlError from the engine is only printed, so content stays null and the
			// request ends in a 404 below.
			content = PPREngineControler.getPPRWSEngine().getDocumentStream(iSession, uid);
		}
		catch (CATPPRCtrlError e)
		{
			e.printStackTrace();
		}
		if (content == null)
		{
			iRequest.sendError(404);
			return;
		}
		// Without an extension no content type is set, and only the length and the body are sent.
		if (uid.getExtension() != null)
			iRequest.setContentType(CATFileServlet.getMimeType("." + uid.getExtension()));
		// The length comes from the full byte array, which is written in one call and then closed.
		iRequest.setContentLength(content.length);
		OutputStream out = iRequest.getOutput();
		out.write(content);
		out.close();
	}
}
