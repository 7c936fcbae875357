/*
 * Receives file uploads for identifiers registered in the session and writes them into the vault.
 * request sends PUT and POST to handleUpload and answers other methods with a fixed two-byte body.
 * handleUpload takes the matching stream descriptor and UUID out of two session tables under a
 * shared lock, derives the vault URL via SOPVaultDoc, and streams the request body into the vault
 * through streamDataToVault. For some formats it then runs a post-upload save command built from
 * the same values. The tables must already be in the session when the upload arrives, since the
 * front servlet routes on them.
 */
package com.lanvebex.catjplmsopimplev5.sopvaultservlet;

import com.lanvebex.catjplmsopimplev5.sopjimplev5.CommandFactory;
import com.lanvebex.catjplmsopimplev5.sopjimplev5.TokenUtils;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPStreamDescriptor;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPUuid;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultDocOutputStream;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class SOPVaultFileUploadServlet {

	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.SOPVaultFileServlet";

	/**
	 * A single static lock, so table updates are serialized across all sessions and instances, not
	 * just within one session.
	 */
	private static final Object SESSION_TABLES_LOCK = new Object();

	public SOPVaultFileUploadServlet() {
		// nothing
	}

	public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultFileUploadServlet::request");
		try
		{
			String requestMethod = iRequest.getMethod();
			if ((requestMethod.equals("PUT") || (requestMethod.equals("POST")))) {
				handleUpload(iPathInfo, iSession, iRequest);
			} else {
				// anything else
				String dummyCviBytes = "YO";
				byte[] bytes = dummyCviBytes.getBytes();
				// The body is two bytes, so with the 4096-byte chunk the loop below runs once:
				// sendChunk becomes 2, two bytes are read and written, and toSendSize drops to 0.
				int toSendSize = bytes.length;
				trace.println ("toSendSize = " + toSendSize);
				iRequest.setContentLength(toSendSize);
				// HEAD replies carry only the content length set above.
				if (!requestMethod.equals("HEAD")) {
				    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				    int defaultChunkSize = 4096;
					trace.println ("chunk size = " + defaultChunkSize);
                    byte[] chunkarray = new byte[defaultChunkSize];
                    OutputStream os = iRequest.getOutput();
					int nbRead = 0;
					int sendChunk = 0;
                    while (toSendSize > 0) {
                    	trace.println ("toSendSize = " + toSendSize);
                    	sendChunk = defaultChunkSize;
                        if (toSendSize < defaultChunkSize) {
                        	sendChunk = toSendSize;
                        }
						trace.println ("sendChunk = " + sendChunk);
                        nbRead = bais.read(chunkarray, 0, sendChunk);
                        trace.println ("sizeRead = " + nbRead);
                        os.write(chunkarray, 0, nbRead);
                        toSendSize -= nbRead;
                    }
					bais.close();
				}
			}
		} finally
		{
			trace.endMethod();
		}
	}
	/**
	 * Bundles the values gathered by handleUpload so that postUploadSave receives them as one
	 * argument.
	 */
	private static class FileUploadData {
		public SOPUuid uuid;
		public SOPStreamDescriptor streamDesc;
		public String V_VaultName;
		public byte[] V_VaultDoc;
		public long fileSize;
		public SOPILogonToken logonToken;
	}

	private void handleUpload (String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultFileUploadServlet::handleUpload");
		try {
			// Both tokens are needed: the SOP token for the post-upload command, and the ENOVI
			// token derived from it for vault writes; if either is missing the request returns
			// without writing anything.
			SOPILogonToken logonToken = (SOPILogonToken) iSession.getProperty ("SOPILogonToken");
			if (logonToken == null) {
				System.err.println("ERROR! SOPILogonToken missing from session");
				return;
			}
			ENOVILogonToken enoviLogonToken = TokenUtils.getENOVILogonToken(logonToken);
			if (enoviLogonToken == null) {
				System.err.println("ERROR! Failed to get ENOVILogonToken");
				return;
			}

			SOPStreamDescriptor streamDesc;
			SOPUuid uuid;
			synchronized (SESSION_TABLES_LOCK) {
			// Both tables are taken out of the session while they are examined, so another request
			// in the same session sees no table until they are put back.
			Hashtable strIdenToStrDescHash = (Hashtable) iSession.removeProperty ("strIdenToStrDescHashTable");
			if ( null == strIdenToStrDescHash ) {
				System.err.println ("ERROR! strIdenToStrDescHash Hashtable is NULL!!");
				return;
			}

			Hashtable strIdenToUuidHash = (Hashtable) iSession.removeProperty ("strIdenToUUIDHashTable");
			if ( null == strIdenToUuidHash ) {
				System.err.println ("ERROR! strIdenToUUIDHash Hashtable is NULL!!");
				return;
			}

			// retrieve the StreamDescriptor object that is to be used within the HashTable
			streamDesc = (SOPStreamDescriptor) strIdenToStrDescHash.get (iPathInfo);
			if (streamDesc == null) {
				System.err.println("ERROR! UploadStreamDesc missing from HashTable");
				return;
			}

			// retrieve the Uuid object that is to be used within the HashTable
			uuid = (SOPUuid) strIdenToUuidHash.get(iPathInfo);
			if (uuid == null) {
				System.err.println ("ERROR! UploadUuid missing from HashTable");
				return;
			}

			trace.println("Both UUID and StreamDesc are found within Hashtable.. ");
			// Removing the entry marks this identifier as consumed, so it is no longer routed to
			// upload.
			strIdenToStrDescHash.remove (iPathInfo);
			strIdenToUuidHash.remove (iPathInfo);

			// Put the tables back into the session while other uploads are still pending
			if ((strIdenToStrDescHash.size() > 0) && (strIdenToUuidHash.size() > 0)) {
				trace.println("Both Hashtable still contains UUID and StreamDesc.. " + strIdenToUuidHash.size());
				iSession.setProperty("strIdenToStrDescHashTable", strIdenToStrDescHash);
				iSession.setProperty("strIdenToUUIDHashTable", strIdenToUuidHash);
			}
			}

			// parse the stream identifier to extract VaultName and VaultDoc
            SOPVaultDoc sopVaultDoc = new SOPVaultDoc(streamDesc);
            String V_VaultName = sopVaultDoc.getVaultAlias();
            byte[] V_VaultDoc = sopVaultDoc.getVaultDocBytes();

            long fileSize = streamDataToVault(iRequest, V_VaultDoc, enoviLogonToken);
            trace.println("fileSize = " + fileSize);
            // Zero means no bytes arrived and -1 means the vault stream could not be opened;
            // either aborts the upload with a RuntimeException before any post-upload save.
            if (fileSize <= 0) {
            	throw new RuntimeException("ERROR! No data written to vault file");
            }
            FileUploadData data = new FileUploadData();
            data.uuid = uuid;
            data.streamDesc = streamDesc;
            data.V_VaultName = V_VaultName;
            data.V_VaultDoc = V_VaultDoc;
            data.fileSize = fileSize;
            data.logonToken = logonToken;

            // Only these formats (or the CATData extension) trigger a post upload save
            if (streamDesc.getFormat() == 4 ||
                    streamDesc.getFormat() == 6 ||
                    streamDesc.getExtension().compareTo("CATData") == 0 ||
                    streamDesc.getFormat() == 1 ||
                    streamDesc.getFormat() == 2) {
                // compareTo == 0 requires an exact, case-sensitive "CATData"; uploads matching
                // none of the conditions are stored in the vault without this save.
                postUploadSave (data, iSession);

            }
            // The reply to a successful upload has an empty body.
            iRequest.setContentLength(0);
        }
		finally {
			trace.endMethod();
		}
	}

	/**
	 * Copies the request body into the vault document named by iVaultDoc through a
	 * BufferedOutputStream sized to the vault block size. It returns the number of bytes counted
	 * as written, or -1 when no vault output stream can be opened.
	 */
	private static long streamDataToVault (
			CATServletRequest iRequest,
			byte[] iVaultDoc,
			ENOVILogonToken iLogonToken) throws IOException
	{
        VaultDocOutputStream vos = null;
		
        try {

		WSTraceMgr.println("writing file data to vault");

		int chunkSize = VaultUtilities.getVaultBlockSize();
        WSTraceMgr.println("sendChunk = " + chunkSize);
		long totalWritten = 0L;
		InputStream is = iRequest.getInput();
		try {
			vos = VaultUtilities.getVaultDocOutputStream(iVaultDoc, iLogonToken);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		if (vos == null) {
            return -1;
		}
		BufferedOutputStream bos = new BufferedOutputStream(vos, chunkSize);
		
		int totalRead = 0;
		int retryCount = 0;
		int sleepTime = 100;
		
		int contentLen = iRequest.getContentLength();
		WSTraceMgr.println("contentLen = " + contentLen);
		// With a known length the body is read until exactly contentLen bytes have arrived; the
		// buffer never exceeds 4096 bytes, so a 300-byte body uses a 300-byte buffer.
		if (contentLen > 0) {
			long startTime = System.currentTimeMillis();
		    byte[] chunkarray = new byte[Math.min(contentLen, 4096)];
			do {
				int sizeRead = is.read(chunkarray);
				if (sizeRead > 0) {
				    bos.write(chunkarray, 0, sizeRead);
				    totalRead += sizeRead;
				    retryCount = 0;
				} else {
					// Any successful read resets the counter, so the limit counts only consecutive
					// empty reads at 100 ms each; the 408 is sent before the IOException is
					// thrown.
					++retryCount;
					try {
						Thread.sleep(sleepTime);
					} catch (Exception ex) {}
					// retry 10 seconds before error
					if (retryCount >= 100) {
						String errorMsg = "ERROR! Insufficent data on input stream, read " + totalRead + " of the expected " + contentLen + " bytes";
						WSTraceMgr.println(errorMsg);
						// timeout
						iRequest.sendError(408);
						throw new IOException(errorMsg);
					}
				}
			}
			while (totalRead != contentLen);

			long stopTime = System.currentTimeMillis();
			if (WSTraceMgr.isEnabled())
	        	WSTraceMgr.println(
	        			"elapsed time to write " + contentLen
	        			+ " bytes = " + (stopTime - startTime) + "ms");

			totalWritten = contentLen;
		}
		else {
            // Without a content length the body is copied one byte at a time while available()
            // reports data, and the total is the sum of those counts; the copy ends as soon as
            // available() returns 0.
            int numAvail = is.available();
    		WSTraceMgr.println("numAvail = " + numAvail);
    		for (; numAvail > 0; ) {
    			totalWritten += numAvail;
    			
    		    for (int i = 0; i < numAvail; i++) {
    		    	bos.write(is.read());
    		    }
        		numAvail = is.available();
        		WSTraceMgr.println("numAvail = " + numAvail);
    		}
		}

		// The buffer is flushed before the vault stream is closed, since bos itself is never
		// closed and could still hold up to chunkSize bytes.
		bos.flush();
		vos.close();
		// Nulling vos keeps the finally block from closing it a second time; that block closes it
		// only when an exception left it open.
		vos = null;
		
		return totalWritten;
		
        } finally {
			if (vos != null)
				vos.close();
		}
	}
	
	/**
	 * Runs the "SOP_PostUploadSave" command with the document UUID converted by DataObjectFactory,
	 * the stream descriptor fields, and the vault alias and URL bytes. Any failure is only
	 * printed, so the upload still replies as successful.
	 */
	private void postUploadSave(FileUploadData iData, CATSession iSession) {
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "SOPVaultFileUploadServlet::postUploadSave");
		try {
		    byte[] uuid = DataObjectFactory.getUuid(iData.uuid);
		    String identifier = iData.streamDesc.getIdentifier();
		    String extension = iData.streamDesc.getExtension();
			int format = iData.streamDesc.getFormat();
			String fileName = iData.streamDesc.getFileName();
			long lastModif = iData.streamDesc.getLastModified();

		    if (trace.isEnabled()) {
    		    trace.println("streamDesc.getIdentifier()   = " + identifier);
    		    trace.println("streamDesc.getExtension()    = " + extension);
				trace.println("streamDesc.getFileName()     = " + fileName);
    		    trace.println("streamDesc.getLastModified() = " + lastModif);
    		    trace.println("V_VaultName = " + iData.V_VaultName);
    		}

			// Create the exec command
			String cmdName = "SOP_PostUploadSave";
			ENOVIAppCommand enoviAppCmd = CommandFactory.createCommand(cmdName, iData.logonToken);

			enoviAppCmd.setByteArrayParameter("docRev", uuid);
			enoviAppCmd.setParameter("sd.identifier", identifier);
			enoviAppCmd.setParameter("sd.extension", extension);
			enoviAppCmd.setParameter("sd.format", format);
			enoviAppCmd.setParameter("sd.fileName", fileName);

			enoviAppCmd.setParameter("sd.lastModifed", (int) lastModif);
						
			enoviAppCmd.setParameter("V_VaultName", iData.V_VaultName);
			enoviAppCmd.setByteArrayParameter("V_VaultDoc", iData.V_VaultDoc);

			boolean ok = enoviAppCmd.execute();
			WSTraceMgr.println("SOP_SaveNavRep ok = " + ok);
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally
		{
			trace.endMethod();
		}
	}
}
