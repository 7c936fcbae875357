/*
 * Stand-in for com.ds.lcajctntmgmt.lcajctntmgmtservlets.VaultFileExtractServlet of the LCA content
 * management servlets: serves the file of a vault document. A request's path info is parsed into
 * the document ("DocImpl") and then the data are sent; subclasses override both steps. Here the
 * path info names a document object registered for the session with addCachedObject. Streaming
 * vault files is the work of the content management server, which this installation does not
 * have, so the base sendData answers 501 (not implemented); subclasses send the data themselves.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;

import java.io.IOException;
import java.util.Hashtable;

public class VaultFileExtractServlet extends CATServlet {

    private static final String CACHE = "VaultFileExtractServlet.cachedObjects";

    /** Registers a document object of the session, so that its UUID can be asked for. */
    public static void addCachedObject(CATSession session, ENOVIDataObject object) {
        synchronized (session) {
            Hashtable cache = (Hashtable) session.getProperty(CACHE);
            if (cache == null) {
                cache = new Hashtable();
                session.setProperty(CACHE, cache);
            }
            cache.put(object.getObjectUUID(), object);
        }
    }

    public void request(String pathInfo, CATSession session, CATServletRequest request) throws IOException {
        LCAServletRequestInfo info = new LCAServletRequestInfo(pathInfo, session, request);
        if (parsePathInfo(info)) {
            sendData(info);
        } else {
            request.sendError(404);
        }
    }

    /** Finds the document the path info names among the session's registered objects. */
    protected boolean parsePathInfo(LCAServletRequestInfo info) {
        if (info._pathInfo == null || info._session == null) {
            return false;
        }
        String uuid = info._pathInfo.startsWith("/") ? info._pathInfo.substring(1) : info._pathInfo;
        Hashtable cache = (Hashtable) info._session.getProperty(CACHE);
        ENOVIDataObject object = cache == null ? null : (ENOVIDataObject) cache.get(uuid);
        Object doc = object == null ? null : object.getInterface();
        if (!(doc instanceof ENOVIDocument)) {
            return false;
        }
        info.addParameter("DocImpl", doc);
        return true;
    }

    protected void sendData(LCAServletRequestInfo info) {
        try {
            info._request.sendError(501);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The document found by parsePathInfo. */
    protected ENOVIDocument getDocImpl(LCAServletRequestInfo info) {
        return (ENOVIDocument) info.getParameter("DocImpl");
    }

    /** The file name to send the data under; none is known here. */
    protected String getFilename(LCAServletRequestInfo info) {
        return null;
    }
}
