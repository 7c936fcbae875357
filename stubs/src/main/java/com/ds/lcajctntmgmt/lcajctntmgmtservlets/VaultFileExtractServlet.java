/*
 * Stand-in for com.ds.lcajctntmgmt.lcajctntmgmtservlets.VaultFileExtractServlet of the LCA content
 * management servlets: serves the file of a vault document. A request's path info is parsed into
 * the document ("DocImpl") and then the data are sent; subclasses override both steps. Here the
 * path info names a document object registered for the session with addCachedObject (the ENOVIA
 * translate service registers the document whose URL it gives, <LCAVaultFile servlet>/<UUID>), and
 * the base sendData sends the file of its vault document, read through the session's logon token
 * from the vault server.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultDocInputStream;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.IOException;
import java.io.OutputStream;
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

    /** Sends the file of the document's vault document; 404 when it has none or it can't be read. */
    protected void sendData(LCAServletRequestInfo info) {
        VaultDocInputStream in = null;
        try {
            byte[] vaultDoc = getDocImpl(info).getVaultDocUUID();
            in = vaultDoc == null ? null : VaultUtilities.getVaultDocInputStream(vaultDoc, LCAJDialogUtils.getLogonToken(info._session));
            if (in == null) {
                info._request.sendError(404);
                return;
            }
            byte[] data = in.readAllBytes();
            info._request.setContentLength(data.length);
            OutputStream out = info._request.getOutput();
            out.write(data);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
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
