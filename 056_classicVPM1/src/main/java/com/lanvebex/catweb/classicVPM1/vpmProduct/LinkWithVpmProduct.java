/*
 * Links PART_LIST objects from the clipboard under target objects by running the server's
 * UpdateGraph command, then mirrors the new links in the local tree. The targets are the objects
 * stored under the request's _portalObject key, and the links come from the last clipboard
 * selection. perform fills one hashtable of arguments in stages: command key, fixed settings,
 * graph info, uuid, matrix and quantity. It sends that table to the portal access model once for
 * each target and clipboard item. After each successful call, clones of the pasted object get
 * uuids built from the computed link keys. They are added as uncommitted links under the target
 * and under every other leaf with the same ids, optionally recorded, and refreshed. The same
 * hashtable is then used to render a result page or a quantity step page, or the request closes at
 * once.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

public class LinkWithVpmProduct extends RequestHelpers implements RequestPerform {
    boolean xmlExpandRequired = false;
    /**
     * Shared trace channel for every instance; all diagnostic output of perform goes through it.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    String str_ConnectServerVPM1 = ClassicVPM1Language
            .getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String str_LoadingAction = ClassicVPM1Language
            .getWidgetsString("classicVPM1_Global.LoadingAction");

    /**
     * Localised labels and messages loaded once, when the class is loaded. str_Next is also
     * compared with the submitted button value to detect the quantity step.
     */
    private static String str_save;
    private static String str_Next;
    private static String str_notingInClipboard;
    private static String str_typeNotAllowed;
    private static String str_Result_OK;
    private static String str_Result_KO;

    static {
        str_save = ClassicVPM1Language
                .getWidgetsString("HTMLStyleLinkWith.Save");
        str_Next = ClassicVPM1Language
                .getWidgetsString("HTMLStyleLinkWith.Next");
        str_notingInClipboard = ClassicVPM1Language
                .getWidgetsString("HTMLStyleLinkWith.NotingInClipboard");
        str_typeNotAllowed = ClassicVPM1Language
                .getWidgetsString("HTMLStyleLinkWith.TypeNotAllowed");
        str_Result_OK = ClassicVPM1Language
                .getWidgetsString("HTMLStyleLinkWith.Result_OK");
        str_Result_KO = ClassicVPM1Language
                .getWidgetsString("HTMLStyleLinkWith.Result_KO");
    }

    /**
     * Only traces the creation; all work happens in perform, which keeps no state between requests
     * apart from the static strings.
     */
    public LinkWithVpmProduct() {
        vpmTrace.println("Constructor LinkWithVpmProduct Object");
    }

    /**
     * Returns early on cancel, on a server error or thrown exception, or when the confirmation
     * page can be skipped. Otherwise it renders HTML only when the requested output is text/html,
     * and returns an empty ResultObject for any other output type.
     */
    public ResultObject perform(RequestObject rq) {
        ResultObject resObj = null;

        rq.getParameters();

        Hashtable hashtable_args = rq.getParametersAsHashtable();
        vpmTrace.println(" LinkWithVpmProduct / PARAMETERS : "
                + hashtable_args);

        // Add Command Type
        PortalAccessModel pam = vpmPAMServices.getPAM();
        try {
            // The UpdateGraph command mask supplies _commandKey. Any Throwable here is swallowed,
            // so the request goes on without that key rather than failing.
            PAResult resultCommand = pam.getMaskOfstaticCommand("UpdateGraph");
            if (resultCommand != null)
                hashtable_args.put("_commandKey", resultCommand.getIdent());
        } catch (Throwable e) {
        }

        // Add Graphic settings
        hashtable_args.put("_modificationType", "Paste");
        hashtable_args.put("_XMLVersion", "1.00");

        hashtable_args.put("_insertLog", "1");

        BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager
                .getInstance();
        PELeaf[] oldSel = null;

        boolean addSequence = true;
        PELeaf oldPELeaf = null;
        PELeaf newPELeaf = null;

        String dataStoreKey;
        // The store entry may be a PELeaf array or a single PELeaf. A single leaf is wrapped in a
        // one-element array so the loop below treats both cases alike.
        dataStoreKey = (String) hashtable_args.get("_portalObject");
        if (dataStoreKey != null) {
            vpmTrace.println("dataStoreKey = " + dataStoreKey);
            if (dataObjectStore.get(dataStoreKey) instanceof PELeaf[]) {
                oldSel = (PELeaf[]) dataObjectStore.get(dataStoreKey);
            }

            if ((oldSel == null) && (dataObjectStore.get(dataStoreKey) != null)) {
                oldSel = new PELeaf[1];
                oldSel[0] = (PELeaf) dataObjectStore.get(dataStoreKey);
            }
        }

        // With no target, the paste is disabled: addSequence stays false and the page later shows
        // the KO result without any server call.
        if ((oldSel == null) || (0 == oldSel.length)) {
            // Impossible to access Server object
            hashtable_args.put("Result", str_Result_KO);
            addSequence = false;
        }

        // oldPELeaf is preset only for a single target. When the paste loop runs it is reassigned
        // to each target in turn, so the rendered OldPELeaf is then the last target.
        if ((oldSel != null) && (oldSel.length == 1))
            oldPELeaf = oldSel[0];

        // ////////////////////////////////////////////////
        // get the last Part_List in Clipboard
        // ////////////////////////////////////////////////
        DataClipboardManager dataClipboardManage;
        dataClipboardManage = (DataClipboardManager) DataGlobalDirectoryServer
                .get("DataClipboardManager");
        PELeaf[] newSel = dataClipboardManage.getLastSelection();
        if ((newSel != null) && (newSel.length != 0)) {
            // Only the first clipboard element is checked here. The paste loop checks each element
            // again and silently skips the ones that are not PART_LIST.
            if ((newSel[0].getType().getName()).compareTo("PART_LIST") != 0) {
                // First element in Clipboard is not a PART_LIST
                hashtable_args.put("LinkWithMessage", "( "
                        + newSel[0].getType().getName() + " ) "
                        + str_typeNotAllowed);
                addSequence = false;
            }
        } else {
            // Nothing in Clipboard
            hashtable_args.put("LinkWithMessage", str_notingInClipboard);
            addSequence = false;
        }

        // newPELeaf is kept only for the rendered page; the loop below reassigns it to a clone of
        // each clipboard item.
        if ((addSequence) && (newSel != null) && (newSel.length >= 1))
            newPELeaf = newSel[0];

        DataSettingManager setManager = (DataSettingManager) DataGlobalDirectoryServer
                .get("DataSettingManager");

        // Cancel is checked only after both selections have been read. It returns a redirect to
        // the close-page servlet, built from the protocol setting, and executes nothing.
        if (hashtable_args.get("_portalCancel") != null) {
            // CANCEL setting not action
            vpmTrace.println("\n\n Perform CANCEL : ");
            String strPT = setManager.get("protocol");
            String strClosePageServlet = strPT
                    + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            // Return Redirect servlet to close the page
            String strLoading = strClosePageServlet;
            CSSRedirectPage redirectVPM = new CSSRedirectPage("wait...",
                    strLoading);
            return new ResultObject(redirectVPM.toString());
        }

        // Pressing the button labelled str_Next sets _portalQuantity. That blocks the paste and
        // selects the Quantity step page below.
        if (hashtable_args.get("_portalSubmit") != null
                && ((String) hashtable_args.get("_portalSubmit"))
                        .equals(str_Next)) {
            hashtable_args.put("_portalQuantity", "true");
        }

        // The number of copies defaults to 1, and text that is not a number keeps that default.
        // For example, "3" gives three links and "abc" gives one. "-2" sends the user back to the
        // quantity step with a message and drops the field. Zero passes this check.
        int quantity = 1;
        if (hashtable_args.get("_portalNbPaste") != null) {
            try {
                quantity = (new Integer(
                        (String) hashtable_args.get("_portalNbPaste")))
                                .intValue();
            } catch (NumberFormatException nbEx) {
            }
            if (quantity < 0) {
                hashtable_args.put("LinkWithMessage",
                        " Invalid value : "
                                + (String) hashtable_args.get("_portalNbPaste"));
                hashtable_args.put("_portalQuantity", "true");
                hashtable_args.remove("_portalNbPaste");
            }
        }
        // Same position is on only for the value "true", in any letter case.
        String str_samePos = (String) hashtable_args.get("_portalSamePosition");
        boolean samePosition = str_samePos != null
                && (str_samePos.compareToIgnoreCase("true") == 0);

        // The paste runs only when both selections are valid and no quantity step is pending.
        // Every target is paired with every clipboard item, and each pair gets its own server
        // call.
        if ((addSequence) && (hashtable_args.get("_portalQuantity") == null)) {
            int i;
            PAResult resultExecCommand = null;

            for (i = 0; i < oldSel.length; i++) {
                oldPELeaf = oldSel[i];
                // A target with no loaded children is expanded one level before links are added
                // under it.
                if ((((PENode) oldPELeaf).getChildren() == null)
                        || (((PENode) oldPELeaf).getChildren().length == 0)) {
                    vpmTreeServices.expandNode((PENode) oldPELeaf, 1);
                }

                for (int m = 0; m < newSel.length; m++) {
                    newPELeaf = newSel[m];
                    if ((newPELeaf != null)
                            && (newPELeaf.getType().getName()
                                    .compareTo("PART_LIST") == 0)) {

                        // clone the object. it will be use as new link
                        if (newPELeaf instanceof PENode)
                            newPELeaf = ((PENode) newPELeaf).PENodeClone();
                        else
                            newPELeaf = newPELeaf.PELeafClone();

                        vpmTrace.println(" LinkWithVpmProduct / "
                                + "\n\t oldPeleaf = " + oldPELeaf
                                + "\n\t newPeLeaf = " + newPELeaf);

                        vpmTrace.println(" LinkWithVpmProduct / "
                                + "LAST LEAF in Clipboard " + newPELeaf);
                        // ***********************************************************
                        // execute paste on server and so create vpm object
                        // for all instances of quantity.
                        // ***********************************************************
                        hashtable_args.put("_quantity", new Integer(quantity));
                        vpmTrace.println("LinkWithVpmProduct : create "
                                + quantity + " links");

                        // One further clone per requested copy, so that each link created on the
                        // server gets its own local leaf.
                        PELeaf[] newPELeaf3 = new PELeaf[quantity];
                        boolean isNode = newPELeaf instanceof PENode;
                        for (int k = 0; k < quantity; k++) {
                            if (isNode)
                                newPELeaf3[k] = ((PENode) newPELeaf)
                                        .PENodeClone();
                            else
                                newPELeaf3[k] = newPELeaf.PELeafClone();
                        }

                        // getGraphInfo fills sameIneach as a side effect. A non-empty result is
                        // sent as a PAList under _clink; otherwise _clink is an empty string.
                        Vector sameIneach = new Vector();
                        hashtable_args.put("_graphId",
                                vpmTreeServices.getGraphInfo(
                                        oldPELeaf,
                                        sameIneach));
                        if (sameIneach.size() != 0) {
                            String[] result = new String[sameIneach.size()];
                            sameIneach.copyInto(result);
                            hashtable_args.put("_clink", new PAList(10, result));
                        } else
                            hashtable_args.put("_clink", "");

                        hashtable_args.put("_VpmUuid",
                                newPELeaf.getUuid().toFullString());

                        // With same position, the relative matrix is newT multiplied by the
                        // inverted rotation of oldT, with identity used for a missing
                        // transformation, and every copy keeps newT. Otherwise every copy takes
                        // the target's absolute transformation and an identity relative matrix.
                        double[] matrix = null;
                        if (samePosition) {
                            double[] newT = newPELeaf.getTransformation();
                            if (newT == null)
                                newT = vpmDataServices.getIdentity();

                            double[] oldT = oldPELeaf.getTransformation();
                            if (oldT == null)
                                oldT = vpmDataServices.getIdentity();
                            matrix = vpmDataServices.multiply(newT,
                                    vpmDataServices.invertRotationMatrix(oldT));
                            for (int k = 0; k < quantity; k++) {
                                newPELeaf3[k].setRelativeTransformation(matrix);
                                newPELeaf3[k].setTransformation(newT);
                            }
                        } else {
                            matrix = vpmDataServices.getIdentity();
                            for (int k = 0; k < quantity; k++) {
                                newPELeaf3[k].setTransformation(oldPELeaf
                                        .getTransformation());
                                newPELeaf3[k].setRelativeTransformation(matrix);
                            }
                        }

                        // Only the first twelve matrix values are sent, as strings, in the _matrix
                        // list.
                        String[] result = new String[12];
                        for (int k = 0; k < 12; k++)
                            result[k] = String.valueOf(matrix[k]);
                        hashtable_args.put("_matrix", new PAList(10, result));

                        String[] key_Clink = null;

                        try {
                            resultExecCommand = pam
                                    .executeCommand(hashtable_args);

                            // On a non-zero error the argument table is cut down to the store key
                            // and the result, and the error page is rendered at once. Remaining
                            // pairs are not processed, and links made by earlier pairs stay in
                            // place.
                            if (resultExecCommand.getError() != 0) {
                                hashtable_args.clear();
                                hashtable_args.put("_portalObject", dataStoreKey);
                                hashtable_args.put("_portalResult",
                                        resultExecCommand);
                                HTMLrenderHelper htmlRenderHelper = HTMLStyleClass
                                        .getHTMLRenderHelper(this);
                                return htmlRenderHelper.render(hashtable_args,
                                        rq);

                            }

                            // Scans the returned mask for the _ClinkInstance attribute, whose
                            // properties hold the computed link keys and the count of uncommitted
                            // changes.
                            PAMaskIF localPAMaskIF = resultExecCommand.getMask();
                            int number_ClinkInstance = localPAMaskIF
                                    .getNumberOfAttributes();

                            PAAttribute localAttribute = null;
                            int l = 0;
                            while (l < number_ClinkInstance) {
                                localAttribute = localPAMaskIF.getAttribute(l);
                                if (localAttribute.getAttributeName().equals(
                                        "_ClinkInstance"))
                                    break;
                                l++;
                            }

                            // _ComputedClink is cut into 16-character keys, one per copy. When it
                            // is too short, the whole string is repeated quantity times. For
                            // example, quantity 3 with a 16-character value gives 48 characters
                            // and three identical keys.
                            key_Clink = new String[quantity];
                            String attribute = (String) localAttribute
                                    .getProperty("_ComputedClink");
                            vpmTrace
                                    .println("\n\n\n\t  Number of Computed Links = "
                                            + attribute.length() / 16
                                            + "\n\n");
                            if (attribute.length() < quantity * 16) {
                                for (int k = 1; k < quantity; k++) {
                                    attribute += (String) localAttribute
                                            .getProperty("_ComputedClink");
                                }
                            }
                            for (int k = 0; k < quantity; k++)
                                key_Clink[k] = attribute.substring(k * 16,
                                        (k + 1) * 16);

                            // In the new commit mode the commit and rollback icons show the number
                            // of uncommitted modifications returned by the server.
                            if (vpmSettingsServices
                                    .isNewCommitModification()) {
                                // Update current modification
                                vpmTreeServices.updateCommitAndRollbackIcons(
                                        newPELeaf, (Integer) localAttribute
                                                .getProperty("_NbModifNotCommited"));
                            }
                        } catch (Throwable e) {
                            // Any Throwable during the call or the key parsing ends the request
                            // with a KO PAResult that carries the exception message, rendered
                            // through the normal helper.
                            e.printStackTrace();
                            hashtable_args.put("_portalResult", new PAResult(1,
                                    str_Result_KO, String.valueOf(e.getMessage()), false));
                            return HTMLStyleClass.getHTMLRenderHelper(this)
                                    .render(hashtable_args, rq);
                        }

                        // Each copy's uuid becomes its own full uuid string followed by its
                        // computed key, converted back to a CDMAUuid.
                        for (int k = 0; k < quantity; k++) {
                            String tmpClink = newPELeaf3[k].getUuid()
                                    .toFullString();
                            // Note all modification occurred on Link are at the
                            // Clink

                            CDMAUuid clinkUuid = vpmDataServices
                                    .toCDMAUuid(tmpClink + key_Clink[k]);
                            newPELeaf3[k].setUuid(clinkUuid);
                        }

                        // newPELeaf4 holds the link added under the target for each copy. vLink
                        // also collects the links added under every other leaf reached from the
                        // root with the target's CoId and CompId. The target itself is skipped,
                        // and those extra links copy their attributes from the target's link.
                        PELeaf[] newPELeaf4 = new PELeaf[quantity];
                        Vector<PELeaf> vLink = new Vector<PELeaf>();
                        for (int k = 0; k < quantity; k++) {
                            Vector<PELeaf> vSameEach = new Vector<PELeaf>();
                            newPELeaf4[k] = bookmarkTreeManager
                                    .addNoCommittedLink(oldPELeaf,
                                            newPELeaf3[k]);

                            vpmTypeServices.getIconColorAndAttributes(newPELeaf4[k]);

                            vLink.add(newPELeaf4[k]);

                            String[] coIdCompId = vpmDataServices
                                    .GetCoIdCompId(oldPELeaf);
                            Vector nodes = vpmTreeServices.findRefLeaf(
                                    vpmTreeServices.getRootNode(oldPELeaf),
                                    coIdCompId[0], coIdCompId[1], vSameEach);
                            for (int l = 0; l < nodes.size(); l++) {
                                if (oldPELeaf == (PELeaf) nodes.get(l))
                                    continue;
                                PELeaf tmpPELeaf = ((PELeaf) nodes.get(l));
                                PELeaf tmpNewPELeaf = (PELeaf) tmpPELeaf;
                                PELeaf rep = bookmarkTreeManager
                                        .addNoCommittedLink(tmpNewPELeaf,
                                                newPELeaf3[k]);
                                newPELeaf4[k].CopyInto(rep);
                                vLink.add(rep);
                            }
                        }

                        // Undo actions are recorded only outside the new commit mode, one per copy
                        // under the target. The links added under the other matching leaves are
                        // not recorded.
                        if (vpmSettingsServices.isNewCommitModification() == false) {
                            DataActionRecorder actionRecorder = (DataActionRecorder) DataGlobalDirectoryServer
                                    .get("DataActionRecorder");

                            // recorded action code depends on whether the position is kept
                            byte actionType = (byte) (samePosition ? 64 : 8);

                            for (int k = 0; k < newPELeaf4.length; k++) {
                                actionRecorder
                                        .record(new RecordableDataAction(
                                                actionType,
                                                oldPELeaf,
                                                newPELeaf4[k]));
                            }
                        }

                        // Every new link, including the ones under matching leaves, refreshes the
                        // PSN representation of its father, when there is one, and its bookmark
                        // tree entry.
                        for (int k = 0; k < vLink.size(); k++) {
                            PELeaf tmp = (PELeaf) vLink.elementAt(k);
                            VPM1PSNTreeNode tmpPSNNode = null;
                            if (tmp.getFather() != null)
                                tmpPSNNode = (VPM1PSNTreeNode) tmp.getFather()
                                        .getSystemProperty("PSNRep");

                            if (tmpPSNNode != null)
                                tmpPSNNode.updateFromPELeaf(true, true);
                            bookmarkTreeManager.update(tmp);
                        }
                    }
                }

            }

            // OK is set only after every target and clipboard pair has completed without an early
            // return.
            hashtable_args.put("Result", str_Result_OK);

            // When settings allow it and the last command result permits, the request closes
            // instead of showing a confirmation page.
            if (vpmSettingsServices.isConfirmationPageNotRequired()
                    && IsConfirmationPageRemovable(resultExecCommand) == true) {
                return close(rq);
            }
        } else {
            // KO covers both a disabled paste and a pending quantity step. In the second case the
            // Quantity step page is still rendered below.
            hashtable_args.put("Result", str_Result_KO);
        }

        resObj = new ResultObject(null, "");
        String rqOutput = rq.getOutput();
        if (rqOutput.equals("text/html")) {
            vpmTrace.println(" LinkWithVpmProduct Perform : running in "
                    + "text/html");

            HTMLrenderHelper htmlRenderHelper;
            // A pending _portalQuantity selects the Quantity step template; otherwise the normal
            // result template is used.
            if ((hashtable_args.get("_portalQuantity") != null))
                htmlRenderHelper = HTMLStyleClass
                        .getHTMLRenderHelperAsStep(this, "Quantity");
            else
                htmlRenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

            if (oldPELeaf != null) {
                hashtable_args.put("OldPELeaf", oldPELeaf);
            }

            if (newPELeaf != null)
                hashtable_args.put("NewPELeaf", newPELeaf);

            // MultiPELeaf is the original clipboard array, not the clones.
            if ((newSel != null) && (newSel.length != 0))
                hashtable_args.put("MultiPELeaf", newSel);

            resObj = htmlRenderHelper.render(hashtable_args, rq);
            return resObj;
        }
        return resObj;
    }
}
