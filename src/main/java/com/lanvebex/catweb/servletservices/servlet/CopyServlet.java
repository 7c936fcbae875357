/*
 * Copies a data leaf to the shared clipboard. The leaf is found by looking up the decoded tempUuid
 * in the temporary object store and is then put into the DataClipboardManager, where PasteServlet
 * later reads it back with getLast or getLastOfType. Every path returns null, so the request never
 * renders a page.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

public class CopyServlet implements RequestPerform {
    private static Trace trace = Trace.getInstance("Casta.Browser");

    public CopyServlet() {
    }

    public ResultObject perform(RequestObject request) {
        Hashtable parameters = request.getParametersAsHashtable();
        String tempUuid = (String)parameters.get("tempUuid");
        // Without a key, nothing is copied and only a trace line records the call.
        if(tempUuid == null) {
            trace.println("CopyServlet :  no tempUuid attribute ");
            return null;
        } else {
            tempUuid = URLDecoder.decode(tempUuid);
            trace.println("CopyServlet : tempUuid " + tempUuid);
            PELeaf leaf = null;
            leaf = (PELeaf)dataObjectStore.get(tempUuid);
            // A key that is unknown to the store leaves the clipboard unchanged, with no error
            // reported.
            if(leaf != null) {
                DataClipboardManager clipboardManager = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
                clipboardManager.put(leaf);
                trace.println("CopyServlet :  LEAF in Clipboard ");
            }

            return null;
        }
    }
}
