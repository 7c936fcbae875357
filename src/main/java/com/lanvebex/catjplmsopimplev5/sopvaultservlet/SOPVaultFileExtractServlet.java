/*
 * Serves downloads of vault documents through the inherited extract-servlet flow. parsePathInfo
 * turns the path info into a vault URL through SOPVaultDoc and stores the resulting VaultDocument
 * as the "DocImpl" request parameter. sendData then gets the document through getDocImpl, opens a
 * vault input stream with the session's logon token, and copies it to the response with content
 * length and date headers. HEAD requests get headers only.
 */
package com.lanvebex.catjplmsopimplev5.sopvaultservlet;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultDocInputStream;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.ds.lcajctntmgmt.lcajctntmgmtservlets.LCAServletRequestInfo;
import com.ds.lcajctntmgmt.lcajctntmgmtservlets.VaultFileExtractServlet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class SOPVaultFileExtractServlet extends VaultFileExtractServlet {

	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.SOPVaultFileServlet";

	/**
	 * Returns false when the path info is missing or cannot be parsed, for example an identifier
	 * without '_', which makes SOPVaultDoc throw; the exception is printed and swallowed.
	 */
	protected boolean parsePathInfo(LCAServletRequestInfo iInfo) {
		boolean b = false;
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultFileExtractServlet::parsePathInfo");
		try {
			if (iInfo._pathInfo == null) {
				trace.println ("_pathInfo is null");
				return b;
			}
			String streamDescIdentifier = iInfo._pathInfo;

            SOPVaultDoc sopVaultDoc = new SOPVaultDoc(streamDescIdentifier);
            byte[] V_VaultDoc = sopVaultDoc.getVaultDocBytes();

			VaultDocument docRef = new VaultDocument(V_VaultDoc);
			
			iInfo.addParameter("DocImpl", docRef);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			trace.endMethod();
		}
		return b;
	}

	protected void sendData(LCAServletRequestInfo iInfo) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultFileExtractServlet::sendData");
        VaultDocInputStream vis = null;
		try {
			ENOVIDocument docRef = getDocImpl(iInfo);
			ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(iInfo._session);
			// Without a logon token the vault cannot be read, so the request ends with status 500
			// before any stream is opened.
			if (logonToken == null) {
			    trace.printError("Failed to get ENOVILogonToken");
			    iInfo._request.sendError(500);
			    return;
			}
			// get the vault file stream
			byte[] docUUID = docRef.getVaultDocUUID();
			if (docUUID != null) {
				try {
					// Opening vault streams is serialized on the VaultUtilities class monitor, so
					// concurrent downloads through this method open one stream at a time; failures
					// are logged and leave vis null.
					synchronized(VaultUtilities.class) {
						vis = VaultUtilities.getVaultDocInputStream(docUUID, logonToken);
					}
				}
				catch (ENOVWebException enovex) {
					trace.println("caught an exception of expected type ENOVWebException (from VaultUtilities.getVaultDocInputStream)");
					enovex.printStackTrace();
					String[] msgs = enovex.getMessages();
					for ( int i = 0; i < msgs.length; i++) {
					    trace.println(msgs[i]);
					}
				}
				catch (Exception ex) {
					trace.println("caught an exception different from expected ENOVWebException (from VaultUtilities.getVaultDocInputStream)");
					ex.printStackTrace();
				}
			}
			else {
				trace.println("Failed to get vault document uuid");
			}
			    
			// A missing UUID and a failed open both arrive here, so either case answers 404 with
			// zero length.
			if (vis == null) {
				trace.println("Failed to get vault stream");
			    iInfo._request.setContentLength(0);
				iInfo._request.sendError(404);
				return;
			}
			Date lastModif = docRef.getLastModified();
			trace.println("lastModif = " + lastModif);
			if (null != lastModif){
				long lastMillis = lastModif.getTime();
				iInfo._request.setDateHeader("Last-Modified", lastMillis);
			}
			long currTime = System.currentTimeMillis();
			iInfo._request.setDateHeader("Date", currTime);
			boolean onlySendHeaders = false;
				if (((iInfo._request.getMethod()).equalsIgnoreCase("HEAD"))) {
				onlySendHeaders = true;
			}
			// Content length comes from the vault file size and is set before the body, so a HEAD
			// reply reports the same size a GET would send.
			int toSendSize = vis.getFileSize();
			iInfo._request.setContentLength(toSendSize);
			trace.println("setContentLength = " + toSendSize);
			if (!onlySendHeaders) {
			    int chunkSize = PropertyManager.getIntegerValue("VaultClient", "VaultClient_BlockSize", 1024 * 1024);
			    trace.println("not a HEAD request, so push output. chunk size = " + chunkSize);
				byte[] chunkarray = new byte[chunkSize];
                OutputStream os = iInfo._request.getOutput();
				boolean bin_error = false;
				try {
					// Each pass reads at most chunkSize bytes, shrinking to the remainder on the
					// last pass: a 2.5 MiB file with the default 1 MiB chunk goes out as 1 MiB, 1
					// MiB, then 0.5 MiB. A read of zero bytes stops the loop and, once the output
					// is closed, resets the content length to zero.
					while (!bin_error && toSendSize > 0) {
						if (toSendSize < chunkSize) {
							chunkSize = toSendSize;
						}
						int sizeRead = vis.read(chunkarray, 0, chunkSize);
						os.write(chunkarray, 0, sizeRead);
						bin_error = (sizeRead == 0);
						toSendSize -= sizeRead;
					}
				}
				finally {
					os.close();
					trace.println("close OutputStream ");
					if (bin_error) {
						trace.println("badData : return a 0 length output");
						iInfo._request.setContentLength(0);
					}
				}
			}
			else {
		   	    trace.println("HEAD request : no output content, just return the size");
			}
		}
		catch (Exception exc) {
			trace.println("SOPVaultFileExtractServlet::sendData caught an exception");
			exc.printStackTrace();
		}
		finally {
			// The vault stream is closed whatever happened above, and errors from close are only
			// traced.
			if (vis != null) {
				trace.println("SOPVaultFileExtractServlet::sendData now invokes vis.close()");
				try {
				vis.close();
				}
				catch (IOException ioexc) {
					trace.println("SOPVaultFileExtractServlet::sendData caught IOException from  vis.close()");
				}
				catch (Exception excc) {
					trace.println("SOPVaultFileExtractServlet::sendData caught Exception from  vis.close()");
				}
				trace.endMethod();
			}
		}
	}

	/**
	 * No file name is supplied for downloads.
	 */
	protected String getFilename(LCAServletRequestInfo iInfo) {
		return null;
	}
}
