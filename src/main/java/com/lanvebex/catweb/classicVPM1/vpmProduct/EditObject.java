/*
 * Loads one object through the portal access model of a chosen driver and renders its edit page.
 * perform reads the driver from Driver and the object alias from _Alias. When that model is
 * connected, it fetches the object and, for a non-null object, its _IDENTITYCARD mask, storing
 * them under Object and maskonObject. The parameter table is then rendered as HTML. Errors during
 * loading are swallowed, so the page is still rendered with whatever was stored.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class EditObject extends RequestHelpers implements RequestPerform
{
    /**
     * Trace for component debug.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    private String protocol = null;

    /**
     * Constructor.
     */
    public EditObject()
    {
                System.out.println("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ");

        vpmTrace.println("Constructor SimpleQueryResults");
        // Read once, from the global DataSettingManager, when the object is built.
        protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }

    /**
     * Loads the object given by its alias and driver, with its identity card mask, and renders the edit page.
     *
     * @param request the request to perform received from the client
     *
     * @return the rendered result
     */
    public ResultObject perform(RequestObject request)
    {
        String parameters = request.getParameters();
        vpmTrace.println(" SimpleQueryResults Perform ");
        Hashtable params = getParametersAsHashtable(parameters);
        String val = (String) params.get("Driver");
                System.out.println("________________ DRIVER DRIVER = " + val);
        String alias = (String) params.get("_Alias");
                System.out.println("________________ EASYOBJECT EASYOBJECT = " + params.get("EASYOBJECT"));
        // The driver name selects which portal access model is used and is also passed to
        // getObject.
        PortalAccessModel pam = vpmPAMServices.getPAM(val);
        // When the model is not connected, the page is rendered from the request parameters alone.
        if (pam.isConnected()) 
        {
            CATISpecObject object = null;
            try 
            {
                object = pam.getObject(alias, "", val);
                                System.out.println("________________ OBJECT OBJECT = " + object);
                params.put("Object", object);
                if (object != null) 
                {
                    PAMaskIF mask = pam.getMaskOnObject(object, "_IDENTITYCARD");
                                        System.out.println("________________ MASK MASK = " + mask);
                    params.put("maskonObject", mask);
                }
            } 
            catch (Throwable e) {
                // Stack traces are printed only when the PRODUCT-VPM1 trace is active; otherwise
                // failures leave no output.
                if (vpmTrace.getActive()) {
                    e.printStackTrace();
                }
            }
        }

        // Returned with empty content for any output other than text/html.
        ResultObject ro = new ResultObject(null, "");
        if (request.getOutput().equals("text/html"))
        {
            vpmTrace.println(" EditObject Perform : running in text/html");
            ro = HTMLStyleClass.getHTMLRenderHelper(this).render(params, request);
        }



        return ro;
    }
}
