/*
 * Handlers that BasicHttpServer maps to request URIs and calls once the client's address is
 * allowed.
 */
package com.lanvebex.vpm.httpsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;

/**
 * Handler of the requests received by the HTTP server.
 */
public interface RequestHandler {
  /**
   * Called with true for a non-local client; returning true means the handler has already
   * answered, and the server does nothing more with the request.
   */
  public boolean sendResponseIfNotRemote(boolean bRemote, ResponseParser responseParser);

  public void processRequest(RequestParser requestParser, ResponseParser responseParser);

  public void sendResponse(ResponseParser responseParser, String message);
}
