/*
 * Handles one PubSub request: it decodes the request parameters into a hashtable, optionally shows
 * a start page first, resolves the target object, runs a command through a PortalAccessModel and
 * renders the outcome as HTML. The hashtable is the shared channel between steps: keys such as
 * _portalObject, _uuidObject, _commandKey and _portalButton are read from it, and keys such as
 * _VpmUuid, _portalResult and _portalSpecObject are written back for the command execution and the
 * HTML render helper. Objects cross requests through dataObjectStore under string keys. Paste,
 * cancel and a failing command end the request early with a redirect page instead of a render.
 */
package com.lanvebex.vpmnt.pubsub;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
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
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;

/**
 * This class implements the front-end part of the PubSub
 */
public class SubscribeXML extends RequestHelpers implements RequestPerform {

    /**
     * Trace channel shared by all instances; its getActive flag also decides whether a failing
     * command prints its stack trace.
     */
    private static Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");
    /**
     * Singleton start page used both as the optional splash before the command runs and as a
     * progress display (0 at start, 100 after execution).
     */
    private StartPage startPage;
    /**
     * Static and overwritten by every constructor call, so all instances share the last value
     * read; it prefixes the paste and close-page servlet URLs built in perform.
     */
    private static String protocol = " ";

    /**
     * Constructor
     */
    public SubscribeXML() {
        vpmTrace.println("Constructor SubscribeXML Object");
        startPage = StartPage.getInstance();
        // Reads the "protocol" entry of the globally registered DataSettingManager; the value is
        // used as the leading part of servlet URLs.
        protocol = (((DataSettingManager)
            DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");
    }

    /**
     * @see com.lanvebex.catweb.casta.RequestPerform#perform (com.lanvebex.catweb.casta.RequestObject)
     */
    public ResultObject perform(RequestObject httpCastaRequest) {
        CommonSupport.showWaitingCursor();
        String parameters = httpCastaRequest.getParameters();
        // This hashtable is mutated throughout perform and finally handed as a whole to
        // executeCommand and to the render helper.
        Hashtable hashtable_args = getDecodedParametersAsHashtable(parameters);

        vpmTrace.println("\n\n\n\n\n");
        vpmTrace.println("----------------------------------------------------------------------");
        vpmTrace.println(" hashtable_args = "+hashtable_args);
        vpmTrace.println("----------------------------------------------------------------------");

        String text = "Loading...";
        // Removed, not just read, so the flag is not forwarded into the follow-up URL or the
        // command; the test ignores case, so "TRUE" also qualifies.
        String seeStatus = (String)hashtable_args.remove("ShowStatus");
        if ((seeStatus != null)  && (seeStatus.toLowerCase().compareTo("true") == 0)){
            // In a non-zero runtime mode the start page itself is returned; its auto mode loads
            // nextDocumentURL, which is this same request without ShowStatus, so the second pass
            // skips this whole block.
            if (startPage.getRuntimeMode() != 0) {
                startPage.change(0,text);
                startPage.setAutoMode(90, 2500);
                // For example a URI of this servlet plus the remaining parameters rebuilt by
                // getHashtableAsURLParameters.
                String nextDocumentURL = httpCastaRequest.getUri() +
                getHashtableAsURLParameters(hashtable_args);
                vpmTrace.println(" SubscribeXML Perform : StartPage PES Mode URI = " + nextDocumentURL);
                startPage.setNextDocument(nextDocumentURL);
                CommonSupport.hideWaitingCursor();
                return new ResultObject(startPage.getHTMLPage());
            }

            // Names the CATlet that shows the start page; it is put into the page URL and used to
            // poll the CATlet's current document title.
            String vCATletInstName = (String) hashtable_args.get("InstanceName");
            vpmTrace.println(" Start Page is launched in : "+vCATletInstName);

            // The page is downloaded first because the URL below points at the local copy under
            // getDestination.
            startPage.downloadHTMLPage();

            startPage.change(0,text);
            startPage.setAutoMode(90, 2500);
            String nextDocumentURL = "file:///" +
            startPage.getDestination() +
            startPage.getWebPageName() +
            "?InstanceName="+vpmStringServices.encode(vCATletInstName);
            ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
            // Loading is triggered through a portal URL event; the code below only waits for the
            // title to match and does not check that the load succeeded.
            portalURLHelper.firePortalURLEvent(nextDocumentURL);
            vpmTrace.println(" SubscribeXML Perform : the Thread is "+Thread.currentThread().getName());
            // The wait loop runs only off the AWT thread; blocking the AWT thread while polling
            // would keep the CATlet from ever showing the start page, so the titles would never
            // match. Off that thread the loop ends when the CATlet reports the start page title,
            // after 3 s, or when the thread is interrupted.
            if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
                // Wait until the start page is displayed in the CATlet
                String vPageTitle = CommonSupport.getCurrentDocumentNameOfCATlet(vCATletInstName);
                String startTitle = startPage.getTitle();
                int nbWait = 0;
                // The post-increment lets nbWait values 0 to 14 pass, so at most 15 sleeps run
                // before the test fails; a null title keeps the loop going like a mismatch.
                while (((vPageTitle == null) || (startTitle.compareTo(vPageTitle) != 0)) && nbWait++ < 15) {
                    try {
                        // Polls every 200 ms, at most 3 s as launchStartPage waits; an interrupt
                        // ends the wait.
                        Thread.sleep(200);
                        vPageTitle = CommonSupport.getCurrentDocumentNameOfCATlet(vCATletInstName);
                    } catch (InterruptedException _e) {
                        // Restores the interrupt flag that sleep cleared, so code further up can
                        // still see it.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }

        String driverName = (String) hashtable_args.get("_driver");
        // Default driver when the request names none; the same name selects the PortalAccessModel
        // twice below.
        if (driverName == null) driverName = "Classic VPM1";
        vpmTrace.println(" SubscribeXML / driverName  = " + driverName);

        String vCommandName = (String) hashtable_args.get("_portalCommandName");
        vpmTrace.println("vCommandName = "+vCommandName);
        // Only traced; nothing below uses this fallback name.
        String _CommandName = (vCommandName != null) ? vCommandName : "PubSub.SU";
        vpmTrace.println("_CommandName = "+_CommandName);


        PELeaf part = null;
        String uuidObject = null;

        // Store key of a PELeaf put there by an earlier request or by the branch below; the entry
        // is read and its type traced at once, so the key must map to a PELeaf.
        String dataStoreKeyFatherPart = (String) hashtable_args.get("_portalObject");
        if (dataStoreKeyFatherPart != null) {
            vpmTrace.println("dataStoreKeyFatherPart Father Part = "+ dataStoreKeyFatherPart);
            part = (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);
            vpmTrace.println(" PELeaf type = "+part.getType().getName());
        }

        if (part == null) {
            vpmTrace.println("\n ---> SubscribeXML / JDIALOG");


            String uuidPortalObject = (String) hashtable_args.get("_uuidObject");
            vpmTrace.println(" uuidPortalObject = " + uuidPortalObject);
            // With neither _portalObject nor _uuidObject there is no target, so an empty result is
            // returned at once.
            if (uuidPortalObject == null) return new ResultObject(null, "");

            // The UUID string is parsed into its environment (trimmed) and type, which
            // pam.getObject needs together with the raw UUID.
            CDMAUuid cdmaUuid = new CDMAUuid(uuidPortalObject.getBytes());
            vpmTrace.println(" cdmaUuid / " + cdmaUuid.toFullString() +
                ", cree with env = " + cdmaUuid.getPrivateEnv());
            String specEnv = cdmaUuid.getEnv().trim();
            String specType = cdmaUuid.getCatab();
            vpmTrace.println(" specEnv, specType = "+specEnv+" "+specType);

            PortalAccessModel pam = vpmPAMServices.getPAM(driverName);

            vpmTrace.println(" getObject ...");
            part = vpmDataServices.fromSPCToPELeaf(
                pam.getObject(uuidPortalObject, specType, specEnv),
                uuidPortalObject);

            // Key is "temp" followed by the current time in milliseconds; storing the part and
            // writing the key back lets the render step and later requests find it as if it had
            // been passed in.
            dataStoreKeyFatherPart = new String("temp" + String.valueOf(System.currentTimeMillis()));
            dataObjectStore.put(dataStoreKeyFatherPart, part);
            hashtable_args.put("_portalObject", dataStoreKeyFatherPart);

            vpmTrace.println(" ---> SubscribeXML / JDIALOG \n");
        }
        vpmTrace.println("part = " + part);
        String env = (part != null) ? part.getUuid().getEnv().trim() : "Static_VPM1";

        PortalAccessModel pam = vpmPAMServices.getPAM(driverName);

        String commandAlias = (String) hashtable_args.get("_portalButton");
        vpmTrace.println("commandAlias = "+ commandAlias);
        CATISpecObject specObject = null;
        PACommandsIF commandsOnObject = null;
        PAMaskIF maskOnObject = null;
        PAResult result = null;

        // INIT mode (no button pressed): the UUID passed on as _VpmUuid is only the ident for
        // ACTION types and the full string for every other type.
        if ((commandAlias == null) && (part != null)){
            vpmTrace.println("## Run a special command for INIT mode, type = "+part.getType().getName());
            if (part.getType().getName().equals("ACTION")){
                uuidObject = part.getUuid().getIdent();
            }
            else{
                uuidObject = part.getUuid().toFullString();
            }
            hashtable_args.put("_VpmUuid", uuidObject);
        }
        vpmTrace.println("_uuidObject = "+
            uuidObject);
        if (uuidObject != null)
            hashtable_args.put("_VpmUuid", uuidObject);

        String ident = null;
        String idObject = null;
        String commandKey = null;
        // A pressed button maps its command key to an ident, which selects the paste or cancel
        // paths below; without a button no ident is set, so those paths cannot run.
        if(commandAlias != null){
            commandKey = (String) hashtable_args.get("_commandKey");
            vpmTrace.println("commandKey = "+ commandKey);
            ident = this.getIdentFromCommandKey(commandKey);
            vpmTrace.println("ident = "+ ident);
        }
        else{
            commandKey = (String) hashtable_args.get("_commandKey");
            // Without a command key the ident of the PubSub static command mask is used; any
            // failure is swallowed and leaves commandKey null.
            if (commandKey == null){
                try{
                    PAResult mask = pam.getMaskOfstaticCommand("PubSub");
                    if (mask != null){
                        commandKey = mask.getIdent();
                        hashtable_args.put("_commandKey", commandKey);
                    }
                }
                catch(Throwable _throw){// Ignore
                }
            }
        }

        // Paste goes through PasteServlet, whose redirect parameter returns here; the button keys
        // are dropped and the command key kept as _portalPasteFor, so the return trip runs the
        // command instead of pasting again.
        if ((ident != null) && (ident.equals("Paste"))){
            vpmTrace.println(" SubscribeXML Perform Paste : ");
            String pasteURL = protocol +
                "casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet?Request=LAST";
            hashtable_args.put("_portalPasteFor", commandKey);
            hashtable_args.remove("_commandKey");
            hashtable_args.remove("_portalButton");
            hashtable_args.remove("_portalCurrentURL");
            String currentURLWithoutPaste = getHashtableAsURLParameters(hashtable_args);
            vpmTrace.println("currentURLWithoutPaste = " + currentURLWithoutPaste);
            // The return URL is encoded so its own parameters stay inside the redirect value
            // rather than becoming PasteServlet parameters.
            String encodedRedirect = vpmStringServices.encode(protocol +
                "casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML"+
                currentURLWithoutPaste);

            String urlForPaste = pasteURL+"&redirect="+encodedRedirect;
            vpmTrace.println("urlForPaste = " + urlForPaste);
            CSSRedirectPage redir_html = new CSSRedirectPage ("redirectpage", urlForPaste);
            return new ResultObject (redir_html.toString());
        }
        else if((ident != null) && (ident.equals("-1"))){
            vpmTrace.println(" SubscribeXML: Perform CANCEL ");
            String urlForClosePage = protocol +
                "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            CSSRedirectPage redir_html = new CSSRedirectPage ("wait...", urlForClosePage);
            CommonSupport.hideWaitingCursor();
            return new ResultObject (redir_html.toString());
        }

        vpmTrace.println("\n\n ## Loop on the next command");

        try {
            // First Step: run a command from the scratch
            vpmTrace.println(" Before execute / hashtable_args = "+hashtable_args);
            long t1 = System.currentTimeMillis();
            // The command receives every collected argument, including _VpmUuid and _commandKey
            // set above; the elapsed time is traced in seconds.
            result = pam.executeCommand(hashtable_args);
            long t2 = System.currentTimeMillis();
            vpmTrace.println("\t executeCommand / ellapsed time = " + ((float) (t2 - t1) / 1000.0) + " sec");
            vpmTrace.println(" PAResult on Command selected " + result);
            if (result != null) {
                maskOnObject = result.getMask();
                try{
                    // A failing getObject is tolerated: specObject stays null and the mask alone
                    // supplies the commands.
                    specObject = result.getObject();
                }
                catch(Throwable _throw){
                    _throw.printStackTrace();
                }

                vpmTrace.println(" result on Command selected :");
                vpmTrace.println("\t ShortMessage = " + result.getShortMessage());
                vpmTrace.println("\t getLongMessage()= "+result.getLongMessage());
                vpmTrace.println("\t maskOnObject() = " + maskOnObject);
                vpmTrace.println("\t getObject() = " + specObject);
                vpmTrace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree());
                vpmTrace.println("\t _CommandName = " + _CommandName);
                vpmTrace.println(" result on Command selected " +
                    "isLastStep() = " + result.isLastStep()+", " +
                    " getError() = " + result.getError());
                // A non-zero error code is carried to the renderer under _portalResult.
                if (result.getError() != 0){
                    hashtable_args.put("_portalResult", result);
                }

                // commandsOnObject is still null here, so the first branch runs whenever a mask
                // exists; only without a mask are the commands taken from the spec object.
                if ((commandsOnObject == null) && (maskOnObject != null)) {
                    commandsOnObject = maskOnObject.getCommands();
                    vpmTrace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
                }
                else if ((commandsOnObject == null) && (specObject != null)) {
                    commandsOnObject = pam.getAllCommandsOnObject(specObject);
                    vpmTrace.println("commandsOnObject && specObject = " + commandsOnObject);
                }
            }
        } catch (Throwable _throw) {

            // Any Throwable from the command ends like a cancel, with the close-page redirect; the
            // stack trace is printed only when tracing is active.
            if (vpmTrace.getActive()){
                _throw.printStackTrace();
            }
            vpmTrace.println(" SubscribeXML: Perform CANCEL ");
            String urlForClosePage = protocol +
                "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            CSSRedirectPage redir_html = new CSSRedirectPage ("wait...", urlForClosePage);
            CommonSupport.hideWaitingCursor();
            return new ResultObject (redir_html.toString());
        }
        startPage.change(100,text);
        String _type = (String) hashtable_args.get("type");
        vpmTrace.println("RunCommandVpmProduct Perform : type "+_type);
        // When a "type" argument exists, the whole decoded original parameter string is passed on
        // as _portalParameters.
        if (_type != null) {
            hashtable_args.put("_portalParameters", URLDecoder.decode(parameters));
        }

        String dataStoreKeyParametersFrom =
            (String) hashtable_args.get("_portalParametersFrom");
        // A stored prefix overrides the value just set: the decoded stored string is prepended to
        // the decoded parameters, e.g. "a=1&" and "b=2" give "a=1&b=2".
        if (dataStoreKeyParametersFrom != null) {
            String parametersFrom =
                (String) dataObjectStore.get(dataStoreKeyParametersFrom);

            vpmTrace.println("RunCommandVpmProduct Perform : parametersFrom "+URLDecoder.decode(parametersFrom)+URLDecoder.decode(parameters));
            hashtable_args.put("_portalParameters", URLDecoder.decode(parametersFrom) + URLDecoder.decode(parameters));
        }
        // This empty result is what is returned when the requested output is not text/html.
        ResultObject resultObject = new ResultObject(null, "");
        if (httpCastaRequest.getOutput().equals("text/html")) {
            vpmTrace.println(" SubscribeXML Perform : running in text/html");
            HTMLrenderHelper htmlOutputHelper =
                HTMLStyleClass.getHTMLRenderHelper(this);

            vpmTrace.println("\n\n\n\n\n part = "+ part);
            vpmTrace.println(" specObject = " + specObject);
            vpmTrace.println(" commandsOnObject = " + commandsOnObject);
            vpmTrace.println(" maskOnObject = " + maskOnObject);
            // The store key is put back, so the renderer finds the part also when it came from
            // _portalObject in the request.
            if (part != null) {
                hashtable_args.put("_portalObject", dataStoreKeyFatherPart);
            }
            if (specObject != null) {
                hashtable_args.put("_portalSpecObject", specObject);
            }
            if (commandsOnObject != null) {
                hashtable_args.put("_portalCommandsOnObject", commandsOnObject);
            }
            if (maskOnObject != null) {
                hashtable_args.put("_portalMaskOnObject", maskOnObject);
            }
            // The render helper gets everything through the hashtable, including the spec object,
            // commands and mask added just above.
            resultObject = htmlOutputHelper.render(hashtable_args, httpCastaRequest);
        }
        CommonSupport.hideWaitingCursor();
        return resultObject;
    }
}
