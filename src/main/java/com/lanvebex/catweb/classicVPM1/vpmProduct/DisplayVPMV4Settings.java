/*
 * Serves the VPM V4 settings page for the Classic VPM1 driver. perform first makes sure the driver
 * can be reached: with a protocol other than httpdriver it may redirect the browser to a driver
 * start URL, and with httpdriver it may open the start page for a stopped driver. It then connects
 * through the DataDriverManager and renders an error page when the server level compares as 2
 * against 01.06.14. Otherwise it resolves the command key and runs the command on the portal
 * access model. The mask, commands, result and object it finds are stored in the parameter table
 * that the HTML render helper uses to build the page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * This class allow to modify the settings needed by VPM
 *
 */
public class DisplayVPMV4Settings extends RequestHelpers implements RequestPerform {

    /**
     * Trace for component debug set up to the value "PRODUCT-VPM1"
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Start page that is updated with the connection message when the driver is started, and
     * updated again after the connection attempt in perform.
     */
    StartPage startPage;
    String connectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

    private static String shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");
    private static String longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");

    /**
     * Static, so all instances share it, and each call to perform reassigns it from the global
     * directory.
     */
    private static DataDriverManager ddm = null;
    /**
     * Shown on the start page whenever the connection step throws or reports a non-zero error
     * code.
     */
    String unableToConnect = "Unable to connect to VPM1 server";

    /**
     * Constructor
     */
    public DisplayVPMV4Settings() {
        vpmTrace.println("Constructor Display VPM V4 settings");
        startPage = StartPage.getInstance(false);
    }


    /**
     * Connects to the VPM1 server, executes the settings command and renders the settings page.
     *
     * @param request the request to perform received from the client
     *
     * @return the rendered result, or null if the connection failed
     */
    public ResultObject perform(RequestObject request) {
        String parameters = request.getParameters();
        vpmTrace.println("DisplayVPMV4Settings Perform : PARAMETERS " + parameters);
        Hashtable params = getParametersAsHashtable(parameters);

        // The protocol setting selects which of the two startup branches below runs.
        String protoc = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

        if (!protoc.startsWith("httpdriver")) {

            // A non-null result is used as the URL to visit to start the driver. A null result
            // goes straight on to the connection step.
            String surl_to_start = ((DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet")).checkDriverStarted("Classic VPM1");

            if (surl_to_start != null)
            {
                String show = (String) params.get("ShowStatus");
                String prefix = "&_url=";
                // ShowStatus is only read here, not removed, so it stays in params and reaches the
                // command and the renderer below. The comparison ignores case, so "TRUE" and
                // "True" both select the longer prefix.
                if (show != null && show.toLowerCase().compareTo("true") == 0) {
                    prefix = "&ShowStatus=true&_url=";
                }

                // Example: with ShowStatus=true the URL gains "&ShowStatus=true&_url=" followed by
                // the current history entry.
                surl_to_start += prefix;
                surl_to_start += request.getHistory().getCurrent();
                vpmTrace.println("url_to_start:" + surl_to_start);

                String output = request.getOutput();
                // Only HTML callers get the redirect. For any other output the method falls
                // through and still tries to connect.
                if (output.equals("text/html"))   //callback is html
                {
                    String redirectedPage = null;
                    redirectedPage = new CSSRedirectPage("Authentification", surl_to_start).toString();
                    return (new ResultObject(null, redirectedPage));
                }


            }


        } else if (protoc.startsWith("httpdriver")) {
            CDriver cdriver = ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory")).getCDriver("Classic VPM1");
            vpmTrace.println("DisplayVPMV4Settings Perform : State of the driver " + cdriver.getState());
            // Using remove rather than get takes ShowStatus, and InstanceName below, out of
            // params, so neither is passed to the command or the page.
            String show = (String) params.remove("ShowStatus");
            // The start page is launched only when the caller asked for status and the driver
            // state is NON_RUNNING.
            if (show != null && show.toLowerCase().compareTo("true") == 0 && cdriver.getState() == CDriver.NON_RUNNING) {
                String instanceName = URLDecoder.decode((String) params.remove("InstanceName"));
                vpmTrace.println(" Start Page is launched ");
                startPage.downloadHTMLPage();
                startPage.change(0, connectServerVPM1);
                startPage.setAutoMode(90, 2500);

                // The decoded instance name is appended as a query parameter to the local start
                // page file, which is then handed to the portal through a URL event.
                String url = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=" + instanceName;

                new ApplicationPortalURLHelper().firePortalURLEvent(url);
            }
        }

        // Runs on the table left after the removals above, before that table is passed to
        // executeCommand and to the renderer.
        hashtableDecode(params);

        // Connect to VPM1
        ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

        returnValue r0;
        try 
        {
            // Listing the types of the Classic VPM1 driver is the step that opens the connection.
            // Any Throwable here ends the request with null after the start page shows
            // unableToConnect.
            r0 = ddm.getAllTypeFor("Classic VPM1", null);
        } 
        catch (Throwable t) 
        {
            System.out.println(" An error occured during the Connection with Vpm1 Server");
            t.printStackTrace();
            String message = unableToConnect;
            startPage.change(message);
            return null;
        }

        vpmTrace.println("DisplayVPMV4Settings Perform : Connect r0.getReturnValues():" + r0.getReturnValues());
        vpmTrace.println("DisplayVPMV4Settings Perform : Connect r0.getErrorCode():" + r0.getErrorCode());
        vpmTrace.println("DisplayVPMV4Settings Perform : Connect r0.getStatus():" + r0.getStatus());

        // A non-zero error code is handled the same way as a thrown error: the start page shows
        // the message and the method returns null.
        if (r0.getErrorCode() != 0) {
            System.out.println(" An error occured during the Connection with Vpm1 Server");
            String message = unableToConnect;
            startPage.change(message);
            return null;
        } else 
        {
            startPage.change(100, connectServerVPM1);
        }

        // Check the VPM server level against 01.06.14 and render the error page if unsupported
        if (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.14") == 2) {
            // For any output other than text/html this empty result is returned unchanged.
            ResultObject ro0 = new ResultObject(null, "");
            if (request.getOutput().equals("text/html")) {
                Object[] params0 = new Object[1];
                // The long message is formatted with "01.06.15" as its first argument.
                params0[0] = new String("01.06.15");
                String longErrMsg = new String(MessageFormat.format(longErrorMessage, params0));
                vpmTrace.println(" DisplayVPMV4Settings Perform ERROR: running in text/html");
                HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
                params.put("ShortErrorMessage", shortErrorMessage);
                params.put("LongErrorMessage", longErrMsg);
                ro0 = helper.render(params, request);
            }
            return ro0;
        }

        ResultObject ro1 = null;

        PAMask pm = null;
        CATISpecObject object = null;
        PAResult resObj = null;
        PACommandsIF pcom = null;
        PAMaskIF sortI = null;

        PortalAccessModel pam = vpmPAMServices.getPAM();

        // When the caller sends no _commandKey, the mask of the static command
        // DisplayVPMV4Settings supplies its ident, which is stored back into params so
        // executeCommand sees it. A failed lookup is ignored and leaves ck null.
        String ck = (String) params.get("_commandKey");
        if (ck == null) {
            try {
                PAResult res = pam.getMaskOfstaticCommand("DisplayVPMV4Settings");
                if (res != null) {
                    ck = res.getIdent();
                    params.put("_commandKey", ck);
                }
            } catch (Throwable e) {
            }
        }

        // Example: the key "abc 12" gives ident "12". A null key gives null, which skips the
        // cancel check below.
        String ident = this.getIdentFromCommandKey(ck);

        // Traitement particulier du ident "-1"
        if ((ident != null) && (ident.equals("-1"))) {
            //this must be a synonim of cancel
            vpmTrace.println("Settings::perform : CANCEL button detected");
            // The redirect points to the ClosePageServlet under the casta path of the configured
            // protocol.
            String url = protoc + "casta/type.";
            url += "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            String redirectedPage = new CSSRedirectPage("wait...", url).toString();
            CommonSupport.hideWaitingCursor();
            return new ResultObject(redirectedPage);
        }

        // If executeCommand throws, resObj, sortI and object stay null, and the page is rendered
        // with only the title added.
        try {
            resObj = pam.executeCommand(params);
            sortI = resObj.getMask();
            object = resObj.getObject();
        } catch (Throwable e) {
            e.printStackTrace();
        }


        vpmTrace.println(" Perform : ident = " + ident);
        if (sortI != null) {
            // The raw mask is stored for the renderer and is also cast to PAMask to reach its
            // commands, which are stored only when present.
            params.put("_portalMaskOnObject", sortI);
            pm = (PAMask) sortI;
            pcom = pm.getCommands();
            vpmTrace.println(" command On Object " + pcom);
            if (pcom != null) {
                params.put("_portalCommandsOnObject", pcom);
            }
        }
        if (resObj != null) params.put("_portalResult", resObj);
        if (object != null) params.put("_portalSpecObject", object);
        // The title is set for every rendered page, whether or not the command succeeded.
        params.put("_portalPageTitle", "VPM V4 Settings");


        // The output is only text/html
        if (request.getOutput().equals("text/html")) {
            HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
            ro1 = helper.render(params, request);
        }

        // ro1 stays null for any output other than text/html.
        return ro1;
    }


    /**
     * Returns the part of the key after its last space. A key without a space is returned whole,
     * because lastIndexOf gives -1 and substring then starts at 0; for example,
     * "DisplayVPMV4Settings 7" gives "7".
     */
    protected String getIdentFromCommandKey(String ck_i) {
        if (ck_i == null) return null;
        int index = ck_i.lastIndexOf(' ');
        return ck_i.substring(index + 1);
    }

}
