/*
 * Renders the configuration page of an associated part. perform parses the request's Keyword/Value
 * markup with construct_parameter and opens the start page when ShowStatus is true. For HTML
 * output it renders a page whose table holds only Object, PartName and a Refresh flag. When
 * nothing was rendered, a ResultObject with empty content is returned instead, so callers always
 * receive a non-null result.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

/**
 * Renders the configuration page of an associated part.
 *
 */
public class EditConfigHandlerAssociated implements RequestPerform {

    /**
     * Trace for component debug set up to the value "PRODUCT-VPM1"
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    StartPage startPage;
    private static PENode vAssociatedPart = null;

    String connectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

    /**
     * Constructor.
     */
    public EditConfigHandlerAssociated() {
        vpmTrace.println("Constructor EditConfigHandlerAssociated Object");
        startPage = StartPage.getInstance(false);
    }


    /**
     * Optionally launches the start page, then renders the page with the Object and PartName parameters.
     *
     * @param request the request to perform received from the client
     *
     * @return the rendered result, never null
     */
    public ResultObject perform(RequestObject request) 
    {
        ResultObject ro = null;

        String parameters = request.getParameters();
        vpmTrace.println(" EditConfigHandlerAssociated Perform : PARAMETERS " + parameters);
        Hashtable params = construct_parameter(parameters);

        // Start Page
        String showStatus = (String) params.get("ShowStatus");
        // The comparison ignores case, so "TRUE" also launches the start page. Parameters are read
        // here with get, and InstanceName is used as sent, without URL decoding.
        if (showStatus != null && showStatus.toLowerCase().compareTo("true") == 0) 
        {
            String instanceName = (String) params.get("InstanceName");
            vpmTrace.println(" Start Page is launched ");
            startPage.downloadHTMLPage();
            startPage.change(0, connectServerVPM1);
            startPage.setAutoMode(90, 2500);
            // The instance name is appended as a query parameter to the local start page file,
            // which the portal then opens through a URL event. If InstanceName is absent, string
            // concatenation appends the text "null".
            String url = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=" + instanceName;
            ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
            portalURLHelper.firePortalURLEvent(url);
        }


        if (request.getOutput().equals("text/html")) {
            vpmTrace.println(" EditConfigHandlerAssociated Perform : running in text/html");
            HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
            // A fresh table is used, so only the keys copied below reach the renderer. Parameters
            // such as ShowStatus and InstanceName are not passed on.
            Hashtable renderParams = new Hashtable();

            String key = (String) params.get("Object");
            if (key != null) {
                renderParams.put("Object", key);
            }
            key = (String) params.get("PartName");
            if (key != null) {
                renderParams.put("PartName", key);
            }

            // Refresh is set to true on every render.
            renderParams.put("Refresh", new Boolean(true));

            ro = helper.render(renderParams, request);
        }

        // Covers non-HTML output as well as a null result from the renderer.
        if (ro == null) {
            ro = new ResultObject(null, "");
        }

        return ro;
    }

    /**
     * Always returns an empty string.
     */
    public String getXML() {
        return new String("");
    }

    /**
     * Parses repeated markup of the form <Keyword>k</Keyword><Value>v</Value>. Each pair is stored
     * under key k; a later pair with the same key replaces an earlier one, and pairs with an empty
     * key are skipped. Each keyword must be closed and followed directly by a <Value> element
     * closed by </Value>, because the offsets below assume that layout. Example:
     * "<Keyword>PartName</Keyword><Value>P1</Value>" yields PartName=P1.
     */
    private Hashtable construct_parameter(String parameters) {
        Hashtable prm = new Hashtable();
        int begin = 0;
        int begin_tag_key = 0;

        vpmTrace.println("parameters:" + parameters);

        begin_tag_key = parameters.indexOf("<Keyword>", begin);

        while (begin_tag_key != -1) {
            int end_tag_key = parameters.indexOf("</Keyword>", begin_tag_key);
            // The offset 9 is the length of "<Keyword>".
            String key = parameters.substring(begin_tag_key + 9, end_tag_key);

            // the value starts right after "</Keyword><Value>"
            begin = end_tag_key + "</Keyword>".length() + "<Value>".length();

            String value = parameters.substring(begin, parameters.indexOf("</Value>", begin));

            if (key.length() > 0) {
                String __value = value;
                // substring never returns null, so the value is kept exactly as parsed, possibly
                // empty.
                if (__value == null) {
                    __value = "";
                }
                prm.put(key, __value);
            }
            // The search resumes from the start of this pair's value, past its keyword.
            begin_tag_key = parameters.indexOf("<Keyword>", begin);
        }

        return prm;
    }

}
