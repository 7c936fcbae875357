/*
 * Sends the product-structure leaves selected in the portal to CATIA V5 through the cut interface,
 * then redirects the client to ReplaceVpmProduct. perform decodes the request parameters and looks
 * up the leaves stored in dataObjectStore under the key in _portalObject. It passes them to
 * CATIAV5_ConnectionID.handleID and then to CATIAV5_Cut_, which is built with DMUV5 properties for
 * the current client ID. Whether or not that step succeeds, the same parameters are re-encoded
 * onto a casta URL and returned as a redirect page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_ConnectionID;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_Cut_;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

/**
 * Servlet used to send CATPart or CATProduct to CATIA to replace one or several component into a product
 * structure (necessary before performing ReplaceVpmProduct).
 */

public class SendReplaceToCATIAServlet extends RequestHelpers implements RequestPerform {

    private static Trace sndReplaceTrace = Trace.getInstance("ITV5-CATIAV5Driver");

    public void SendReplaceServlet() {
        sndReplaceTrace.println("Constructor SendReplaceToCATIAServlet Object");
    }

    public ResultObject perform(RequestObject reqObject) {
        sndReplaceTrace.println(" Send Replace to CATIA : ");
        String datas = reqObject.getParameters();
        String compositeURL;

        sndReplaceTrace.println(" SendReplaceToCATIAServlet Perform : PARAMETERS " + datas);
        // The decoded table is kept whole, so every incoming parameter, _portalObject included, is
        // forwarded unchanged to ReplaceVpmProduct at the end.
        Hashtable paramsSendReplaceToCATIA = getDecodedParametersAsHashtable(datas);

        try {
            String object = (String) paramsSendReplaceToCATIA.get("_portalObject");
            PELeaf[] selectedPELeaf = null;
            if (object != null) {
                // The store may hold either an array of leaves or a single leaf; a single leaf is
                // wrapped in a one-element array so the cut call always receives an array.
                if(dataObjectStore.get(object) instanceof PELeaf[])
                    selectedPELeaf = (PELeaf[]) dataObjectStore.get(object);
                if (selectedPELeaf == null) {
                    selectedPELeaf = new PELeaf[1];
                    selectedPELeaf[0] = (PELeaf) dataObjectStore.get(object);
                }
            }

            if (selectedPELeaf != null) {
                CATIAV5_ConnectionID.handleID(selectedPELeaf);
                // The client ID from the global InformationObject selects which portal's
                // DMUV5.properties settings are loaded.
                InformationObject infoObj = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
                String portalName = (String) infoObj.getProperty("ClientID");
                DMUV5Properties props = new DMUV5Properties("DMUV5.properties", portalName);

                InvokeIF cutIF = new CATIAV5_Cut_(infoObj, props, 7);
                String[] params = new String[2];
                params[0] = "CATIA_V5";
                params[1] = DMUV5Language.getWidgetsString("Cut_");
                cutIF.Invoke(0, params, selectedPELeaf, null);
            }
        }
        catch (Exception e) {
            sndReplaceTrace.println("SendReplaceToCV5 error");
            e.printStackTrace();
        }
        String currentParamSendReplaceToCATIA = getHashtableAsEncodedURLParameters(paramsSendReplaceToCATIA);

        sndReplaceTrace.println("currentParamSendReplaceToCATIA = " + currentParamSendReplaceToCATIA);

        DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        String protocol = settingManager.get("protocol");

        // No separator is added between the protocol setting and "casta", so the configured
        // protocol value must already end with whatever precedes that path.
        compositeURL = protocol +
                "casta" +
                "/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceVpmProduct" +
                                currentParamSendReplaceToCATIA;
        CSSRedirectPage redirect = new CSSRedirectPage("wait...", compositeURL);
        // The waiting cursor is hidden before returning, since the redirect page replaces the
        // current one.
        CommonSupport.hideWaitingCursor();

        // Return the redirect page to ReplaceVpmProduct
        ResultObject createdObject = new ResultObject(redirect.toString());

        return createdObject;
    }
}
