/*
 * Serves a browser page for DLnames repositories and files and hands the chosen file back to the
 * page that opened it. perform first shows an optional loading page and updates the sort state. It
 * then stores the raw request parameters in dataObjectStore under a fresh key and takes one of
 * three branches. If a file was picked, it redirects back with that key and the file location. If
 * only a repository was picked, it lists that repository's files. Otherwise it starts the driver
 * and lists the repositories. The collected values are rendered as HTML only when the requested
 * output is text/html; for any other output an empty result is returned. The protocol, sort column
 * and sort direction are static, so all instances and requests share them.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.DriverFilterIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.dlnamesDriver.DlnamesDriver;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

public class GetDLnamesFile extends RequestHelpers implements RequestPerform
{

    /**
     * perform switches this trace on at its start and off just before returning.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    private static String protocol = " ";
    /**
     * The sort column and direction are shared across requests. Any request carrying SortedColumn
     * flips ascending, even when the same column is clicked again.
     */
    private static String sortedColumn = "0";
    private static boolean ascending = true;

    /**
     * Progress page instance used to show the loading animation and its progress value.
     */
    private StartPage startPage;
    private String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString( "classicVPM1_Global.ConnectServerVPM1");
    private String str_loading  = "Loading...";

    public GetDLnamesFile()
    {
        // Each construction reads the protocol setting again into the shared static field.
        vpmTrace.println("\n\n\n\n\n GetDLnamesFile 'tor");
        startPage =  StartPage.getInstance( false );
        DataSettingManager settingManager =  (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = settingManager.get("protocol");
    }

    public ResultObject perform(RequestObject service)
    {
        vpmTrace.setActive(true);
        vpmTrace.println("\n\n\n\n\n  GetDLnamesFile Perform");

        String parameters = service.getParameters();
        vpmTrace.println(" parameters = " + parameters);

        Hashtable hashtable_args = getParametersAsHashtable(parameters);
        vpmTrace.println(" hashtable_args = " + hashtable_args);

        String download_html = (String) hashtable_args.get("ShowStatus");

        // ShowStatus is compared with "true" ignoring case; any other value or its absence skips
        // the loading page.
        if ((download_html != null) && (download_html.toLowerCase().compareTo("true") == 0)) {
        // Displays the Download Animated Page

        String instanceName = (String)hashtable_args.get("InstanceName");

        vpmTrace.println(" Start Page is launched " );

        startPage.downloadHTMLPage();
        startPage.change(0,str_loading);
        // The page URL is built from the start page's destination folder and page name, with
        // InstanceName appended as a query parameter, and opened through a portal URL event.
        startPage.setAutoMode(90,2500);
        String strUrl = "file:///" + startPage.getDestination() + startPage.getWebPageName()
                            + "?InstanceName=" + instanceName;

        vpmTrace.println(" Start Page url fired = " + strUrl );

        ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();

        applicationPortalURLHelper.firePortalURLEvent(strUrl);
        }
        // Progress is set to 100 on every request, whether or not the loading page was started in
        // this call.
        startPage.change(100,str_loading);

        String sColumnCliked = (String) hashtable_args.get("SortedColumn");
        if (sColumnCliked != null)
        {
            sortedColumn = sColumnCliked;
            ascending = !ascending;
        }

        //
        // we put the necessary to Recall these parameters in a Portal Object within the
        // DataObjectStore. this object will be used as an Input parameter of the recall url
        //
        String dataStoreKey = new String("DLNames" + String.valueOf(System.currentTimeMillis()));
        dataObjectStore.put(dataStoreKey, parameters);

        hashtable_args.put("_portalParametersFrom", dataStoreKey);

        // A selected file takes priority over a selected repository or the repository list.
        if (hashtable_args.get("_portalFileSelected") != null)
        {
            CSSRedirectPage redirectPage = new CSSRedirectPage("File Browser");

            // Returns to the most recent history entry whose address does not contain
            // GetDLnamesFile, which is the page that opened this browser.
            String redirect = service.getHistory().getBackEntryNotContaining("GetDLnamesFile");
            String dlname = (String) hashtable_args.get("_portalFileSelected");
            // With an empty file name the redirect gets no extra parameters and the stored value
            // stays the raw request parameters.
            if ((dlname != null) && (dlname.length() > 0)) {
            String rep = (String) hashtable_args.get("_portalRepSelected");
            String dlname_full = "CATDLN://" + rep + "/" + dlname;
            String remoteFileParameter = "<Parameter><Keyword>_InterneSource</Keyword>" +
                              "<Value>" + dlname_full + "</Value></Parameter>";
            vpmTrace.println(" File Location = " + remoteFileParameter);
            redirect += "&_portalParametersFrom=" + dataStoreKey;
            redirect += "&_remoteFile=" + dlname_full;
            // Replaces the raw parameters stored under the same key with the encoded XML
            // parameter, so the caller that reads _portalParametersFrom receives the remote file
            // location.
            dataObjectStore.put(dataStoreKey, vpmStringServices.encode(remoteFileParameter));
            }
            vpmTrace.println("\n ==> Redirection = " + redirect);
            vpmTrace.println("\n ==> parameters = " + dataObjectStore.get((String) hashtable_args.get("_portalParametersFrom")));
            redirectPage.addRedirection( redirect);
            return new ResultObject(null, redirectPage.toString());
        }
        else if (hashtable_args.get("_portalRepSelected") != null)
        {
            String rep = (String) hashtable_args.get("_portalRepSelected");
            // To be optimized because of a second call to the query root.
            // The first was done to load the repositories

            DlnamesDriver driver = DlnamesDriver.getInstance();
            // The repository is found again by listing the roots and matching each trimmed name.
            PELeaf[] folders = driver.getDataIF().QueryRoot(null, null, null);

            for (int i = 0; i < folders.length; i++)
            {
                if (rep.equals(folders[i].getName().trim()))
                {
                    // Only a folder that is a PENode is opened, and the loop stops at the first
                    // match.
                    if (folders[i] instanceof PENode)
                    {
                        String filter = (String) hashtable_args.get("_portalDLFilter");
                        if ((filter != null) && (filter.length() > 0))
                        {
                            // The filter reaches the driver only when it implements
                            // DriverFilterIF, but it is echoed back into the arguments either way.
                            if (driver instanceof DriverFilterIF)
                            {
                                // apply the filter when the driver supports it
                                ((DriverFilterIF)driver).setFilter(filter, null);
                            }
                            hashtable_args.put("_portalDLFilter", filter);
                        }

                        // The folder's entries become trimmed names in the _portalDLFiles array.
                        PELeaf[] dlfiles = driver.getDataIF().openNode((PENode)folders[i]);
                        String[] files = new String[dlfiles.length];
                        for (int k = 0; k < dlfiles.length; k++)
                            files[k] = dlfiles[k].getName().trim();
                        hashtable_args.put("_portalDLFiles", files);
                        break;
                    }
                }
            }
            // The subtitle is set even when no folder matched; in that case _portalDLFiles is
            // simply absent.
            hashtable_args.put("_portalPageSubTitle", rep.trim());
        }
        else
        {
            //
            // we get the different Remotes to be consulted and put them into a targeted answer
            //
            DlnamesDriver driver = DlnamesDriver.getInstance();
            Hashtable table = new Hashtable();
            table.put("ClientID", CommonSupport.getClientId());
            table.put("Host", CommonSupport.getServerHost());
            // The driver is started with the client id and server host before its roots are
            // queried.
            driver.start(new InformationObject(table, null));

            vpmTrace.println("\n\n\n\t ==> aDrv / getName() = " + driver.getName());

            PELeaf[] folders = driver.getDataIF().QueryRoot(null, null, null);
            vpmTrace.println("\n ==> DLnames / repositories length = " + folders.length);

            String[] rep = new String[folders.length];
            for (int i = 0; i < folders.length; i++)
            {
                vpmTrace.println("\t ==> Rep[" + i + "] = " + folders[i].getName());
                rep[i] = folders[i].getName().trim();
            }
            // The trimmed repository names go to the renderer as _portalDLRep.
            hashtable_args.put("_portalDLRep", rep);
        }

        // Default empty result, kept for any output other than text/html.
        ResultObject ro = new ResultObject(null, "");

        if (service.getOutput().equals("text/html"))
        {
            vpmTrace.println(" GetDLnamesFile : running in text/html");
            HTMLrenderHelper renderer = HTMLStyleClass.getHTMLRenderHelper(this);
            // The shared sort column and direction are added just before rendering, so the page
            // shows the state after any toggle above.
            hashtable_args.put("SortedColumn", sortedColumn);
            hashtable_args.put("Ascending", new Boolean(ascending));
            ro = renderer.render(hashtable_args, service);
        }

        vpmTrace.setActive(false);

        return ro;
    } // perform


    public String getXML()
    {
        // Returns an empty string.
        return new String("");
    }
}
