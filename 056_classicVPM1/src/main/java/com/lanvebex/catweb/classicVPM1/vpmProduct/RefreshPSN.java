/*
 * Refreshes, on the server, the PSN of the leaves stored under the request's _portalObject key,
 * then either closes the request or renders the result. Parameters are decoded into a hashtable,
 * the store key is URL-decoded again, and the leaf array is looked up in dataObjectStore.
 * vpmTreeServices.RefreshPSN returns a table whose entries, including _portalResult, are merged
 * into the request arguments before rendering.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Refreshes the PSN of the selected objects.
 */

public class RefreshPSN extends RequestHelpers implements RequestPerform {
    private static Trace vpmTrace = Trace.getInstance("Expand Dependencies");
    private static String protocol = " ";
    private StartPage startPage;
    private String str_Loading = PELanguage.getWidgetsString("Loading_Str");
    private String _CommandName = null;

    /**
     * Constructor for the perform Object.
     */
    public RefreshPSN() {
        vpmTrace.println("Constructor RefreshPSN Object");
        startPage = StartPage.getInstance();
        DataSettingManager setManager = (DataSettingManager) DataGlobalDirectoryServer
                .get("DataSettingManager");
        // Each new instance overwrites the shared static protocol with the current protocol
        // setting.
        protocol = setManager.get("protocol");
    }

    /**
     * Refreshes the PSN of the objects stored under the _portalObject key and
     * renders the result.
     */
    public ResultObject perform(RequestObject rq) {
        vpmTrace.println("RefreshPSN.perform(RequestObject rq)");

        String parameters = rq.getParameters();

        vpmTrace.println("----------------------------------------------------------------------", 2);
        vpmTrace.println(" parameters = " + parameters, 2);
        vpmTrace.println("----------------------------------------------------------------------", 2);

        Hashtable hashtable_args = getDecodedParametersAsHashtable(parameters);

        vpmTrace.println("----------------------------------------------------------------------");
        vpmTrace.println(" hashtable_args = " + hashtable_args);
        vpmTrace.println("----------------------------------------------------------------------");

        PELeaf[] starts = null;
        PELeaf start = null;
        String dataStoreKey;
        dataStoreKey = (String) hashtable_args.get("_portalObject");
        if (dataStoreKey != null) {
            // The key is URL-decoded once more before the lookup. This decoded value is also the
            // one put back as _portalObject for the rendered page.
            dataStoreKey = URLDecoder.decode(dataStoreKey);
            // The store entry must be a PELeaf array. Its first element is used only for the trace
            // and to decide whether _portalObject is put back.
            starts = (PELeaf[]) dataObjectStore.get(dataStoreKey);
            start = starts[0];
        }

        vpmTrace.println(" part = " + start + " ( dataStoreKey = "
                + dataStoreKey + " )");

        // Refresh the PSN on the server
        Hashtable aResultTable;

        aResultTable = vpmTreeServices.RefreshPSN(starts);

        // The _portalResult entry of the refresh result decides whether the confirmation page can
        // be skipped and the request closed.
        if (vpmSettingsServices.isConfirmationPageNotRequired()
                && IsConfirmationPageRemovable((PAResult) aResultTable
                                .get("_portalResult")) == true) {
            return close(rq);
        }

        ResultObject resObj = null;
        resObj = new ResultObject(null, "");
        String rqOutput = rq.getOutput();
        // Only text/html output is rendered; any other output type gets the empty ResultObject
        // created above.
        if (rqOutput.equals("text/html")) {
            vpmTrace.println(" RefreshPSN Perform : running in " + "text/html");
            HTMLrenderHelper htmlRenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
            if (start != null)
                hashtable_args.put("_portalObject", dataStoreKey);
            // Refresh result entries are copied over the request arguments, replacing any entry
            // with the same key.
            Enumeration enum_ = aResultTable.keys();
            while (enum_.hasMoreElements()) {
                Object key = enum_.nextElement();
                hashtable_args.put(key, aResultTable.get(key));
            }
            resObj = htmlRenderHelper.render(hashtable_args, rq);
        }

        return resObj;
    }
}
