/*
 * Renders the driver selection page. perform parses the request parameters, adds the queriable
 * drivers of the PortalAccessManager under "_Drivers", and hands the table to the HTML render
 * helper.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class DriverSelection extends RequestHelpers implements RequestPerform
{
    /**
     * Trace for component debug.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    private String protocol = null;
    private static String sortedColumn = "4";
    private static boolean ascending = true;
    private static boolean init = true;

    /**
     * Constructor.
     */
    public DriverSelection()
    {
        vpmTrace.println("Constructor DriverSelection");
        // The protocol is read once, from the global DataSettingManager, when the object is built.
        protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }

    /**
     * Renders the selection page with the queriable drivers.
     *
     * @param request the request to perform received from the client
     * @return the rendered result
     */
    public ResultObject perform(RequestObject request)
    {
        String parameters = request.getParameters();
        vpmTrace.println(" ____ DriverSelection ");
        Hashtable params = getParametersAsHashtable(parameters);

        PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();

        // The renderer finds the driver list under the "_Drivers" key. All other request
        // parameters are passed through unchanged.
        params.put("_Drivers", pam.getQueriableDriver());

        // Returned with empty content for any output other than text/html.
        ResultObject ro = new ResultObject(null, "");
        if (request.getOutput().equals("text/html"))
        {
            vpmTrace.println(" DriverSelection Perform : running in text/html");
            HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
            ro = helper.render(params, request);
        }
        return ro;
    }
}
