/*
 * Base class for the command handlers, giving them one way to write a text body. It sets
 * Content-length from the encoded bytes, writes them, then flushes and closes the stream, so each
 * response ends after a single send.
 */
package com.lanvebex.vpm.req;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.vpm.httpsrv.RequestHandler;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implementation of the {@link RequestHandler} interface that
 * simplifies the response.
 * 
 */
public abstract class RequestHandlerAdapter implements RequestHandler {
	
	
	public boolean sendResponseIfNotRemote(boolean remote, ResponseParser resp) {
		return false;
	}
	
	/**
	 * Sends the given text as the response body.
	 * 
	 * @param resp the response to write to
	 * @param str the text to send
	 */
	public void sendResponse(ResponseParser resp, java.lang.String str) {
		ServerOutputStream out = null;
		try {
			// The length header counts the bytes of the default-charset encoding, not characters,
			// and it is set before the output stream is fetched and written.
			byte[] byteArray = str.getBytes();
			resp.setHeader("Content-length", Integer.toString(byteArray.length));

			out = resp.getOutputStream();
			DataOutputStream dataOutput = new DataOutputStream(out);
			dataOutput.write(byteArray, 0, byteArray.length);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
        finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                }
                catch (IOException e) {}
            }
        }
	}
}
