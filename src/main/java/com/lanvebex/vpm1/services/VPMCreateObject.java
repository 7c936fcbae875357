/*
 * Runs a multi-step object creation dialog inside a page renderer, from choosing a type through
 * running portal access commands to a success page. Init builds the first page: a choice between
 * Action and another object, plus an environment combo box. Execute handles every later
 * submission. It routes on the pressed button and on the ident taken from _commandKey, then runs a
 * Create command or request and renders the mask that comes back. Request arguments are written
 * back as hidden attributes after each step, so they return with the next submission. Settings are
 * static and loaded once, and the renderer is taken from each event's source.
 */
package com.lanvebex.vpm1.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.infra.CATSpecRequest;
import com.lanvebex.vpm1.renderer.catlet.VPMGUIListenerHelper;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIEvent;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIListener;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUIAttribute;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUIComboBox;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUIInput;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUILink;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUIRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Relies on members inherited from VPMGUIListenerHelper (oPortalAccessModel, oDataDriverManager,
 * strProtocol, CheckDriver, DecodeHashtable, GetIdentFromCommandKey, FirePortalURL). Each instance
 * keeps one renderer reference between calls.
 */
public class VPMCreateObject extends VPMGUIListenerHelper implements VPMGUIListener {
    /**
     * Replaced by the event source in Init and Execute. LaunchSelectObjectInEnv, FireCreateAction
     * and the back-link listener use whichever renderer was stored last, so one of those two must
     * run first.
     */
    private VPMPageRenderCATlet oPageRenderCATlet = null;

    private static Trace vpmTrace = Trace.getInstance("VPMCreateObject");
    /**
     * Set by the first construction, so later instances skip reloading multiDriver and xmlAction.
     * In this class both flags are only written to the trace.
     */
    private static boolean propLoaded = false;
    private static boolean multiDriver = false;
    private static boolean xmlAction = false;

    // heading pattern of the create page: {0} = type, {1} = environment
    private static String str_createNewObj = VPMServicesLanguage.getWidgetsString("CreateObject.Title");
    /**
     * Sent as a non-acknowledged message when the paste (-50) or load values (-51) branch finds no
     * leaf on the clipboard.
     */
    private static String msgClipboardEmpty = VPMServicesLanguage.getMessagesString("msgClipboardEmpty");

    /**
     * Command of the Next button on the first page. Execute pairs it with the _ObjType radio value
     * to pick the Action redirect or the type list for an environment.
     */
    final private static String COMMAND_SELECT_ENV = "COMMAND_SELECT_ENV";
    /**
     * Button on the type list page. Execute has no special test for it, so it falls through to the
     * main creation path with _ObjType and _Env set.
     */
    final private static String COMMAND_SELECT_OBJECT = "COMMAND_SELECT_OBJECT";
    /**
     * Radio values used on the first page only. Later steps reuse _ObjType for a real type alias.
     */
    final private static String OBJECT_OTHER = "OBJECT_OTHER";
    final private static String OBJECT_ACTION = "OBJECT_ACTION";

    /**
     * The first instance reads the MultiDriver property and the XML action setting into the static
     * fields. Later instances only write the trace line.
     */
    public VPMCreateObject() {

        vpmTrace.println("Constructor Create New Object Object");

        if (!propLoaded) {
            propLoaded = true;
            multiDriver = cdmaProperties.getBoolean("MultiDriver");
            vpmTrace.println(" Multi Driver  = " + multiDriver);
            xmlAction = vpmSettingsServices.isXMLActionRequired();
            vpmTrace.println(" xmlAction Property = " + xmlAction);
        }
    }

    /**
     * Handles every submission after the first page. First come the Next-button shortcuts. Then it
     * records the back level, checks the driver and resolves the environment. Special command
     * idents run next, and each one either returns or changes the args for the main path. The main
     * path runs the command, renders its mask, and then redirects or carries the arguments
     * forward.
     */
    public void Execute(VPMGUIEvent evt) {
        // Taken again on every event, so later calls draw on the renderer that sent this event.
        oPageRenderCATlet = (VPMPageRenderCATlet)evt.getSource();

        Hashtable hashtable_args = evt.getParameters();
        String btnPressed = evt.getCommand();
        // Holds OBJECT_ACTION or OBJECT_OTHER from the first page, and a type alias on later
        // steps. In the two Next checks it is dereferenced without a null test, so the first page
        // must submit a selected radio value.
        String objType = (String)hashtable_args.get("_ObjType");

        // Action was chosen: the renderer is closed and the action creation URL is fired. No
        // portal command runs.
        if ((btnPressed != null) && (btnPressed.compareTo(COMMAND_SELECT_ENV) == 0) && (objType.compareTo(OBJECT_ACTION) == 0)) {
            oPageRenderCATlet.CloseRendererHard();
            FireCreateAction();

            return;
        }

        // Other object was chosen: the page is rebuilt as a list of creatable types for the
        // environment picked in the combo box.
        if ((btnPressed != null) && (btnPressed.compareTo(COMMAND_SELECT_ENV) == 0) && (objType.compareTo(OBJECT_OTHER) == 0)) {
            LaunchSelectObjectInEnv((String)hashtable_args.get("_Env"));

            return;
        }

        // Recorded only when absent, so every later step keeps the history level of the page that
        // opened the dialog. The back link and the success page return to that level.
        if (hashtable_args.get("BackLevel") == null) {
            hashtable_args.put("BackLevel",
                               String.valueOf(oPageRenderCATlet.GetHistoryLevel()));
        }

        vpmTrace.println("\n");
        vpmTrace.println("----------------------------------------------------------------------");
        vpmTrace.println(" hashtable_args = " + hashtable_args);
        vpmTrace.println("----------------------------------------------------------------------");

        // The driver is fixed here and the _Driver argument is never read. Below, _Driver is
        // removed from the args before the command runs and then set back to this name.
        String driverName = "Classic VPM1"; // Force Driver to ClassicVPM

        if (driverName != null) {
            driverName = URLDecoder.decode(driverName);
        }

        vpmTrace.println("_Driver = " + driverName + "  ==> " +
                         "driverUUID = " + driverName);

        // Decode hashtable
        DecodeHashtable(hashtable_args);

        // If CheckDriver refuses, nothing is rendered for this event.
        if (!CheckDriver()) {
            return;
        }

        // The raw _ObjType is kept. It is later formatted with formatSUName for the Create command
        // and reduced with getSURootName for the heading.
        String typeAlias = objType;
        String env = (String)hashtable_args.get("_Env");

        // The environment is resolved only when a button was pressed. Requests without a command
        // keep whatever _Env they carry, which may be none.
        if (btnPressed != null) {
            vpmTrace.println("\n\n" + " Create : " + "( Type = " + objType +
                             ", Environment = " + env + ", Driver = " +
                             driverName + " )");

            hashtable_args.put("_ObjType", objType);
            // Built only for the trace output below.
            defaultUuidImpl xUuid = new defaultUuidImpl(env, objType);

            vpmTrace.println(" Environment: xUuid = " + xUuid);

            if (env != null) {
                hashtable_args.put("_Env", env);
            } else {
                String[] envs;
                vpmTrace.println(" Environment: type = " + objType + "\t" +
                                 "typeAlias = " + typeAlias);

                // With no _Env, the type is looked up under the "default" environment. Its alias
                // then gives the list of environments that define it.
                defaultUuidImpl newUuid = new defaultUuidImpl("default", objType);
                vpmTrace.println(" Environment: newUuid = " + newUuid);

                returnValue back =
                    oDataDriverManager.getTypeByUuid(driverName, newUuid, null);

                // The lookup must return at least one leaf, and that leaf must be a PEType.
                // Otherwise the index or the cast below throws.
                PELeaf[] _newLeaf = back.getReturnValues();
                vpmTrace.println(" Environment: Error = " + back.getErrorCode() +
                                 ", " + "status = " + back.getStatus());

                vpmTrace.println(" Environment: back[0] = " + _newLeaf[0]);

                // On Alias :
                envs = ((PEType)_newLeaf[0]).getEnvironmentListForAlias(typeAlias);

                // The environment list is walked only when tracing is active, so normal runs skip
                // the loop.
                if (vpmTrace.getActive()) {
                    for (int si = 0; si < envs.length; si++) {
                        vpmTrace.println("\t" + objType + " envs[" + si +
                                         "] = " + envs[si]);
                    }
                }
                // The first listed environment is used. For example, if the alias exists in {E1,
                // E2}, _Env becomes E1. An empty list throws here.
                hashtable_args.put("_Env", envs[0]);
            }
        }

        PAMaskIF maskOnObject = null;
        CATISpecObject resultObject = null;
        // May be null when no button was pressed and no _Env was sent.
        String envInUse = (String)hashtable_args.get("_Env");
        try {
            // The returned environment is not kept. A PortalAccessException is only printed, and
            // processing continues with the same envInUse.
            oPortalAccessModel.getEnvironment(envInUse);
        } catch (PortalAccessException e) {
            e.printStackTrace();
        }
        // Names the button pressed on the previously rendered mask. GetIdentFromCommandKey
        // extracts the ident that picks a branch below. Unknown idents and a missing key go
        // straight to running the command.
        String commandKey = (String)hashtable_args.get("_commandKey");

        vpmTrace.println(" commandKey = " + commandKey);

        if (commandKey != null) {
            String ident = GetIdentFromCommandKey(commandKey);

            vpmTrace.println(" Perform : ident = " + ident);
            // Both -1 and -9 close the renderer hard, and no command is run.
            if ((ident.equals("-1")) ||
                (ident.equals("-9"))) {

                vpmTrace.println("\n\n Perform CANCEL : ");
                oPageRenderCATlet.CloseRendererHard();

                return;
            } else if ((ident != null) && (ident.equals("-6"))) {

                vpmTrace.println("\n\n Perform Upload File : ");
                // The pending next key becomes the command key and is marked as a hidden Next
                // press. The main path below then runs that next command with the uploaded file.
                // The old button and URL entries are dropped so they are not sent again.
                String nextKey = (String)hashtable_args.remove("_commandKeyNext");
                hashtable_args.put("_commandKey", nextKey);
                hashtable_args.put("_portalButton_" + nextKey, "nextHidden");
                hashtable_args.remove("_portalButton");
                hashtable_args.remove("_portalCurrentURL");

                // Names the argument that will receive the final target path. In this branch it is
                // always _InterneSource.
                hashtable_args.put("AttrToValuate", "_InterneSource");

                dataUpDownloader oDownloader =
                    (dataUpDownloader)DataGlobalDirectoryServer.get(
                        "DataUpDownLoader");

                String remoteTarget =
                    (String)hashtable_args.get("_remoteTarget");
                String interneFile =
                    (String)hashtable_args.get("_InterneSource");
                String remoteFile = null;

                // An _InterneSource with the CATDLN: prefix is treated as a remote file itself.
                // Otherwise the separate _remoteFile argument, if any, is the remote source.
                if ((interneFile != null) &&
                    interneFile.trim().startsWith("CATDLN:")) {
                    remoteFile = interneFile;
                } else {
                    remoteFile = (String)hashtable_args.get("_remoteFile");
                }

                boolean downloadRequired =
                    (remoteFile != null && remoteFile.length() > 0);

                // A remote file is first downloaded into the local temp directory
                if (downloadRequired) {
                    BrowserServices oBSrv = BrowserServices.getBrowserServices();
                    // The extension, including its dot, is kept for the local temp copy. For
                    // example, remote x/y.dat becomes <tempPath><millis>.dat, and a name with no
                    // dot gets .tmp. The last dot anywhere in the path counts, including one in a
                    // directory name.
                    int pos = remoteFile.lastIndexOf(".");
                    String suffix = (pos != -1)
                                    ? remoteFile.substring(pos)
                                    : ".tmp";
                    String localFile = oBSrv.getTempPath() +
                                       System.currentTimeMillis() + suffix;

                    vpmTrace.println("localTarget = " + localFile);

                    Document[] docTarget = new Document[1];
                    docTarget[0] = new FileDocumentV4(remoteFile);

                    String localTargets[] = new String[1];
                    localTargets[0] = localFile;

                    String dl[] = new String[1];
                    dl[0] = localTargets[0];
                    // After the download, interneFile points at the local copy. From here on it
                    // must be non-null, because lastIndexOf is called on it.
                    oDownloader.download(docTarget, dl, localTargets);

                    interneFile = localTargets[0];
                }

                String[] sources = { interneFile };
                Document[] docs = new Document[1];
                // This time the suffix is taken without its dot and joined back with "." below.
                // For example, a.txt gives /tmp/<millis>.txt.
                int pos = sources[0].lastIndexOf(".");

                String bufOnTarget = "";

                // For an empty source, bufOnTarget stays "" and docs[0] stays null. If
                // _remoteTarget is set, it overrides the generated /tmp name entirely.
                if (interneFile.length() > 0) {
                    bufOnTarget = "/tmp/" +
                                  String.valueOf(System.currentTimeMillis());

                    if (remoteTarget != null) {
                        bufOnTarget = remoteTarget;
                    } else if (pos != -1) {
                        String suffix =
                            sources[0].substring(pos + 1, sources[0].length());
                        bufOnTarget += "." + suffix;
                    }

                    docs[0] = new FileDocumentV4(bufOnTarget);
                }

                String[] dl2 = { sources[0] };

                // If the upload fails, the stack is traced and the attribute falls back to the
                // local source path, so the next command still gets a value.
                try {
                    oDownloader.upload(sources, docs, dl2);
                } catch (Throwable thro) {
                    vpmTrace.printStackTrace(thro);
                    bufOnTarget = interneFile;
                }

                // The resolved path is stored under _InterneSource. The page is cleared without a
                // refresh so the main path can render the next mask into it.
                hashtable_args.put((String)hashtable_args.get("AttrToValuate"),
                                   bufOnTarget);
                oPageRenderCATlet.ClearPageWithoutGUIRefresh();
            } else if ((ident != null) && (ident.equals("-8"))) {
                // File Upload => Call UploadCatiaV5
                vpmTrace.println("\n\n Perform Upload CATIAV5 File : ");

                // The current key is saved as _portalCommandKeyNext, and the whole request is
                // handed to VPMUploadCatiaV5. This class does no more for this event.
                hashtable_args.put("_portalCommandKeyNext", commandKey);
                hashtable_args.remove("_commandKey");
                hashtable_args.remove("_portalButton");
                hashtable_args.remove("_portalCurrentURL");

                oPageRenderCATlet.SendRedirect("com.lanvebex.vpm1.services.VPMUploadCatiaV5",
                                                 "", hashtable_args);

                return;
            } else if ((ident != null) && (ident.equals("-50"))) { // Paste Command

                vpmTrace.println("\n\n Perform Paste Part ");

                DataClipboardManager clipboardManager =
                    (DataClipboardManager)DataGlobalDirectoryServer.get(
                                          "DataClipboardManager");
                // Only the most recent clipboard entry is used.
                PELeaf leaf = clipboardManager.getLast();

                if (leaf == null) {
                    String msg = msgClipboardEmpty;
                    CommonSupport.sendNonAckMessage(2,
                                                    msg);
                    return;
                } else {
                    // Launch the command
                    hashtable_args.put("_commandKey", (String)hashtable_args.remove("_commandKeyNext"));

                    // If Part
                    if (leaf.getType().getName().startsWith("PART")) {
                        hashtable_args.put("_VpmUuid", leaf.getUuid().toFullString());
                    }

                    oPageRenderCATlet.ClearPageWithoutGUIRefresh();
                    // The back level is reset to the current history, so back returns to this page
                    // instead of the dialog's first page.
                    hashtable_args.put("BackLevel",
                                       String.valueOf(oPageRenderCATlet.GetHistoryLevel()));
                }
            } else if ((ident != null) && (ident.equals("-51"))) { // Load
                                                                       // Values

                DataClipboardManager clipboardManager =
                    (DataClipboardManager)DataGlobalDirectoryServer.get(
                                          "DataClipboardManager");
                PELeaf leaf = clipboardManager.getLast();

                if (leaf != null) {
                    VPMGUIInput[] allInputs = null;
                    PEAttribute[] attrs =
                        leaf.getAttributes();
                    String[] values =
                        leaf.getAttributeValues();
                    // Each visible input whose name contains an attribute name gets that
                    // attribute's value. attrs and values are read as parallel arrays. Because the
                    // match is by substring, one input can match several attributes, and the last
                    // match wins. The method returns without running a command.
                    allInputs = oPageRenderCATlet.GetAllVisibleInputs();

                    for (int i = 0; i < allInputs.length; i++) {
                        for (int j = 0; j < attrs.length; j++) {
                            if (allInputs[i].getName().indexOf(attrs[j].getName()) >=
                                0) {
                                allInputs[i].setValue(values[j]);
                            }
                        }
                    }
                } else {
                    String msg = msgClipboardEmpty;
                    CommonSupport.sendNonAckMessage(2,
                                                    msg);
                }
                return;
            } else if ((ident != null) && (ident.equals("-4"))) { // Create Bookmarks

                // Result is the stored PAResult of a finished step (see the Result put further
                // down), sent back through the hidden attributes. The created object is converted
                // to a leaf, flagged for restoring, and bookmarked.
                PAResult oPAResult = (PAResult)hashtable_args.get("Result");

                if (oPAResult != null) {
                    CATISpecObject oSPCResult = oPAResult.getObject();
                    PELeaf objLeaf =
                        vpmDataServices.fromSPCToPELeaf(oSPCResult,
                                                              null,
                                                              vpmPAMServices.CLASSIC_VPM1);
                    objLeaf.putInternalProperty("hasToBeRestored", "true");
                    CommonSupport.addBookmarkInProject(objLeaf);
                }

                return;
            }
        }

        PAResult result = null;
        // May add _SaveOptionMask before the command runs. This happens only for VPMDOCUMENT
        // extracts.
        PrepareForCATIAV5Extract(hashtable_args);
        try {

            // These keys are stripped so they are not passed to the command. _Driver is put back
            // right after, so it survives as a hidden attribute.
            hashtable_args.remove("_commandKeyNext");
            hashtable_args.remove("_Driver");
            hashtable_args.remove("Result");

            // A command key containing a space designates a default command or a request
            if ((commandKey != null) && (commandKey.indexOf(' ') != -1)) {

                // A key starting with "null" has no named request, so the default command is run
                // from the args alone. Any other key is resolved to its CATSpecRequest first.
                if (commandKey.startsWith("null")) {
                    result = oPortalAccessModel.executeCommand(hashtable_args);
                } else {
                    CATSpecRequest req = oPortalAccessModel.getRequestFromKey(commandKey);

                    result = oPortalAccessModel.executeRequest(req, hashtable_args);
                }
            } else {
                // Without a composite key, this is the first step: the explicit Create command
                // runs with _ObjType formatted as an SU name.
                hashtable_args.put("_ObjType",
                                   TypeHelper.formatSUName(typeAlias,
                                                           1));

                result =
                        oPortalAccessModel.executeCommand("Create",
                                                                    vpmPAMServices.CLASSIC_VPM1,
                                                                    hashtable_args,
                                                                    new Hashtable());
            }
            vpmTrace.println(" PAResult on Command selected " + result);
            hashtable_args.put("_Driver", driverName);

            maskOnObject = result.getMask();
            resultObject = result.getObject();

            vpmTrace.println(" result on Command selected " +
                             " ShortMessage = " + result.getShortMessage());
            vpmTrace.println(" result on Command selected " +
                             "getLongMessage() = " + result.getLongMessage());
            vpmTrace.println(" result on Command selected " +
                             "maskOnObject() = " + maskOnObject);
            vpmTrace.println(" result on Command selected " +
                             "result.getObject() =  " + resultObject);
        } catch (Throwable oThr) {
            oThr.printStackTrace();
        }

        if (maskOnObject != null) {
            PACommandsIF objectCommands = ((PAMask)maskOnObject).getCommands();

            vpmTrace.println(" command On Object " + objectCommands);

            if (objectCommands != null) {
                String createMode =
                    (String)hashtable_args.get("_portalCreateObjectMode");

                vpmTrace.println(" createMode = " + createMode);

                // Copy / Paste: the created object goes to the clipboard and is linked to the portal object
                if ((createMode != null) && createMode.equals("CopyPaste")) {
                    // In CopyPaste mode, only the first command with ident -4 is handled. Its
                    // object is put on the clipboard, and a link URL for the instance named by
                    // _portalObject is fired. That object must be in dataObjectStore.
                    PACommandIF[] commandlist = objectCommands.getCommands();

                    for (int i = 0; i < commandlist.length; i++) {
                        if (commandlist[i] != null) {
                            String cmdIdent = ((PACommand)commandlist[i]).getIdent();

                            vpmTrace.println(" command[" + i +
                                             "] / getIdent() = " + cmdIdent);

                            if (cmdIdent.equals("-4")) {
                                if (resultObject != null) {
                                    PELeaf objLeaf =
                                        vpmDataServices.fromSPCToPELeaf(resultObject,
                                                                        null,
                                                                        driverName);

                                    vpmTrace.println("Copy in Clipboard / Leaf = " +
                                                     objLeaf.getName() + " from (" +
                                                     driverName + ")");

                                    ((DataClipboardManager)DataGlobalDirectoryServer.get(
                                        "DataClipboardManager")).put(objLeaf);

                                    String portalObject =
                                        (String)hashtable_args.get("_portalObject");
                                    PELeaf instanceLeaf =
                                        (PELeaf)dataObjectStore.get(portalObject);

                                    String paste_url =
                                        strProtocol +
                                        "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct";

                                    paste_url += "?toolbar=false";
                                    paste_url += "&ShowStatus=true";
                                    paste_url += "&_portalCommandName=UpdateGraph.SU";
                                    paste_url += "&_portalObject=" + portalObject;
                                    paste_url += "&InstanceName=" +
                                                 vpmStringServices.encode(instanceLeaf.getName());

                                    vpmTrace.println("Paste URL = " + paste_url);
                                    FirePortalURL(paste_url);
                                }

                                break;
                            }
                        }
                    }
                }
            }

            // Fills the two placeholders of the title pattern, for example a root type name and
            // the environment. env may be null here when no button was pressed.
            Object[] items =
            { TypeHelper.getSURootName(typeAlias), env };

            oPageRenderCATlet.AddHeading(MessageFormat.format(str_createNewObj,
                                                              items));

            // The mask is rendered before any redirect below, so a success redirect still happens
            // after rendering.
            oPageRenderCATlet.RenderPage(result);

            // A finished or failed result is kept in the args. The hidden attributes then carry it
            // to a later -4 bookmark request.
            if (result.isLastStep() || (result.getError() != 0)) {
                hashtable_args.put("Result", result);
            }

            if (result.isLastStep()) {

                if (hashtable_args.get("BackLevel") != null) {

                    // retrieve History Level to do a Back
                    int backLevel =
                        Integer.parseInt((String)hashtable_args.get("BackLevel"));

                    // backLevel is effectively final, so the listener captures the level recorded
                    // for this dialog.
                    ActionListener action_back =
                        new ActionListener(){
                            public void actionPerformed(ActionEvent e) {
                                    oPageRenderCATlet.GotoHistory(backLevel);
                            }
                        };

                    VPMGUILink back = new VPMGUILink("back", action_back);
                    oPageRenderCATlet.AddComponent(back);
                }

                // A -4 command on the final mask together with a created object means success. The
                // object is stored under a time-based key, and the success page gets that key plus
                // the back level.
                PACommandsIF commands = maskOnObject.getCommands();

                if (commands != null) {
                    PACommandIF[] commandlist = commands.getCommands();

                    for (int i = 0; i < commandlist.length; i++) {

                        if ((commandlist[i] != null) &&
                            commandlist[i].getIdent().equals("-4")) {
                            if (resultObject != null) {
                                String obj_key =
                                    new String("temp" +
                                               String.valueOf(System.currentTimeMillis()));
                                PortalAccessObjectStore.put(obj_key,
                                                            resultObject);
                                vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");

                                Hashtable hash1 = new Hashtable();
                                hash1.put("ObjectUuid", obj_key);

                                if (hashtable_args.get("BackLevel") != null)
                                    hash1.put("BackLevel",
                                              hashtable_args.get("BackLevel"));

                                String oCPage = new String("com.lanvebex.vpm1.services.VPMSuccessCreatePage");
                                oPageRenderCATlet.SendRedirect(oCPage,
                                                               "CreateObject",
                                                               hash1);
                                return;
                            }
                        }
                    }
                }
            }

            // Hidden attributes from the mask take priority, and args only fill keys that are
            // missing. For example, a mask hiding _Env=A keeps A even if the args say B.
            Hashtable hiddentTable = maskOnObject.getHiddenAttributes();
            Enumeration enumKey = hashtable_args.keys();

            while (enumKey.hasMoreElements()) {
                String key = (String)enumKey.nextElement();

                if (!hiddentTable.containsKey(key)) {
                    hiddentTable.put(key, hashtable_args.get(key));
                }
            }
            oPageRenderCATlet.setHiddenAttrs(hiddentTable);
        }
    }

    /**
     * Builds the type list for one environment. First the environment is loaded. Then only types
     * named PART_LIST, CATIA_MODEL or starting with DOC are offered. An alias is offered only when
     * the environment's creatable objects include one whose root name equals it.
     */
    private void LaunchSelectObjectInEnv(String env) {
        if (!CheckDriver()) {
            return;
        }

        vpmTypeServices.LoadEnvironment("Classic VPM1",
                                        env);

        try {
            oPageRenderCATlet.setTitle("Create Object");
            oPageRenderCATlet.AddHeading(VPMServicesLanguage.getWidgetsString("CreateObject.Please_choose_a_type"));
            VPMGUIRadioButton radioButtonBehavior =
                new VPMGUIRadioButton("_ObjType");

            returnValue back =
                oDataDriverManager.getAllTypeFor(vpmPAMServices.CLASSIC_VPM1,
                                                        null);
            PELeaf[] typeLeaf = back.getReturnValues();

            for (int i = 0; i < typeLeaf.length; i++) {
                String type = typeLeaf[i].getName();

                if (type.equals("PART_LIST") || type.equals("CATIA_MODEL") ||
                    type.startsWith("DOC")) {

                    String alias[] =
                        ((PEType)typeLeaf[i]).getAliases();

                    for (int j = 0; j < alias.length; j++) {
                        try {
                            // Fetched once for every alias. A PortalAccessException skips only
                            // that alias.
                            String creatableObjects[] =
                                oPortalAccessModel.getCreatableObjects(env);

                            for (int k = 0; k < creatableObjects.length;
                                 k++) {
                                if (TypeHelper.getSURootName(creatableObjects[k]).equals(alias[j])) {
                                    String val = alias[j];
                                    radioButtonBehavior.AddItem(TypeHelper.formatSUName(val,
                                                                                        1),
                                                                val);

                                    // Stops at the first match, so each alias is added at most
                                    // once.
                                    break;
                                }
                            }
                        } catch (PortalAccessException oPAExc) {
                            oPAExc.printStackTrace();
                        }
                    }
                }
            }

            Hashtable hashtable_args = new Hashtable();
            hashtable_args.put("_Env", env);
            // Only _Env is hidden, so the next Execute receives the environment along with the
            // chosen _ObjType alias.
            oPageRenderCATlet.setHiddenAttrs(hashtable_args);

            oPageRenderCATlet.AddAttribute("Create", radioButtonBehavior);

            oPageRenderCATlet.AddButton(COMMAND_SELECT_OBJECT,
                                        VPMServicesLanguage.getWidgetsString("CreateObject.Create"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the dialog. CheckDriver runs before the renderer is stored, so a refusal
     * leaves oPageRenderCATlet unchanged.
     */
    public void Init(VPMGUIEvent evt) {
        if (!CheckDriver()) {
            return;
        }

        oPageRenderCATlet = (VPMPageRenderCATlet)evt.getSource();
        String title = VPMServicesLanguage.getWidgetsString("CreateObject.CreateObject");

        oPageRenderCATlet.setTitle(title);
        Hashtable args = evt.getParameters();

        // A request that already carries _portalCreateObjectMode, such as CopyPaste, skips the
        // chooser and goes straight to Execute.
        if ((args != null) &&
            ((String)evt.getParameters().get("_portalCreateObjectMode")) !=
            null) {
            Execute(evt);
            return;
        } else if ((args != null) && ((String)args.get("envName")) != null && ((String)args.get("envName")).trim().length() > 0 &&
                   ((String)args.get("objName")) != null && ((String)args.get("objName")).trim().length() > 0) {
            //Full Create URL to jump to sub page
            String env = (String)args.get("envName");
            String obj = (String)args.get("objName");

            // For Static_VPM1, only ACTION is handled here. Any other object in that environment
            // falls through to the chooser page.
            if (env.equalsIgnoreCase("Static_VPM1") && obj.equalsIgnoreCase("ACTION")) {
                oPageRenderCATlet.CloseRendererHard();
                FireCreateAction();

                return;
            } else if (!env.equalsIgnoreCase("Static_VPM1")) {
                // Turns the object name into its alias in the given environment. The type must
                // exist for this driver, or getType's result cannot be used.
                String alias = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1)
                                              .getType(obj).getAlias(env);
                String objType = TypeHelper.formatSUName(alias,
                                                         1);
                args.put("_Env", env);

                // If no formatted name comes back, _ObjType is left as it was.
                if (objType != null) {
                    args.put("_ObjType", objType);
                }

                Execute(evt);

                return;
            }
        }
        // Default first page. Its Next button returns to Execute with COMMAND_SELECT_ENV.
        oPageRenderCATlet.AddHeading(VPMServicesLanguage.getWidgetsString("CreateObject.Please_choose_a_type"));

        VPMGUIRadioButton radioButtonBehavior = new VPMGUIRadioButton("_ObjType");

        // Action or Other Object
        radioButtonBehavior.AddItem(OBJECT_ACTION, "Action");
        radioButtonBehavior.AddItem(OBJECT_OTHER, VPMServicesLanguage.getWidgetsString("CreateObject.OtherObject"));

        // From
        VPMGUIComboBox comboBox = new VPMGUIComboBox("_Env");

        // Every environment of the Classic VPM1 driver is offered. The combo box is attached as a
        // child of the radio group, so both are shown together.
        String[] envs = vpmTypeServices.get("Classic VPM1")
                                       .getEnvList();

        for (int f = 0; f < envs.length; f++) {
            comboBox.AddItem(envs[f], envs[f]);
        }

        VPMGUIAttribute attribute =
            new VPMGUIAttribute(VPMServicesLanguage.getWidgetsString("CreateObject.From"),
                                comboBox);

        attribute.MakeBackgroundLight();
        radioButtonBehavior.AddChild(attribute);
        oPageRenderCATlet.AddAttribute("Create", radioButtonBehavior);

        // Button Next
        oPageRenderCATlet.AddButton(COMMAND_SELECT_ENV,
                                    VPMServicesLanguage.getWidgetsString("CreateObject.Next"));
    }

    /**
     * Make any necessary actions required for proper catiaV5 extraction
     */
    protected static void PrepareForCATIAV5Extract(Hashtable hashtable) {
        // Only VPMDOCUMENT requests can need a save option mask, so all other types return at
        // once.
        String objType = (String)hashtable.get("_ObjType");

        if ((objType == null) || !objType.equals("VPMDOCUMENT"))
            return;

        // first check if this is a catiaV5 extract: a key ending with .INTERNE_SOURCE must have the value 'CATIA V5'
        boolean isCATIAV5Extract = false;
        Enumeration enumKeys = hashtable.keys();

        // Only the first key ending in .INTERNE_SOURCE decides the result. Its value must be a
        // non-null String, and the match is exact and case-sensitive.
        while (enumKeys.hasMoreElements()) {
            String key = (String)enumKeys.nextElement();

            if (key.matches(".*\\.INTERNE_SOURCE$")) {
                String value = (String)hashtable.get(key);
                isCATIAV5Extract = (value.equals("CATIA V5"));

                break;
            }
        }

        if (!isCATIAV5Extract)
            return;

        // the save option mask is read from CATIAV5_ExtractFrom using Reflection
        int saveOptionMask = 0;

        try {
            // The class is looked up by name at run time, so this code compiles without it.
            // getSaveOptionMask is called as a static method that returns an Integer. Any failure
            // is printed and leaves the mask at 0.
            Class catiaV5ExtractFrom =
                Class.forName("com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_ExtractFrom");
            saveOptionMask =
                ((Integer)(catiaV5ExtractFrom.getMethod("getSaveOptionMask").invoke(null))).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero mask, whether read or defaulted, adds no entry.
        if (saveOptionMask != 0) {
            hashtable.put("_SaveOptionMask", Integer.toString(saveOptionMask));
        }
    }

    /**
     * Closes the renderer, then fires a fixed portal URL that runs the CreateAction command. No
     * request arguments are passed on.
     */
    private void FireCreateAction() {
        oPageRenderCATlet.CloseRendererHard();

        String redirect_url =
            new String(strProtocol +
                       "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction");

        redirect_url += "?toolbar=false";
        redirect_url += "&ShowStatus=true";
        redirect_url += "&_portalCommandName=CreateAction";
        redirect_url += "&_portalPageTitle=Create Action";

        vpmTrace.println(" ACTION SELECTED redirect_url = " + redirect_url);
        FirePortalURL(redirect_url);
    }

    /**
     * Nothing to release. The renderer reference stays until the next Init or Execute replaces it.
     */
    public void Close() {
    }

    /**
     * Nothing to clean. The static settings and the clipboard are shared and are not reset here.
     */
    public void Clean() {
    }
}
