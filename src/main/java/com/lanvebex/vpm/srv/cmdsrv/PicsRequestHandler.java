/*
 * Contract for a page bound to a URL path: it reads the parsed request and writes into the
 * prepared response.
 */
package com.lanvebex.vpm.srv.cmdsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;

public interface PicsRequestHandler
{
	void processRequest(RequestParser reqParse,ResponseParser respParse);
};
