/*
 * Copies the nodes selected in the ECR tree to the shared VPM clipboard once the selection passes
 * checks. doCommand reads the selection from the tree sub-model. A multi-node selection is
 * rejected with an error, and the selection cleared, when the model marks it invalid or when its
 * first node is an ECR or an action. Otherwise copyToClipboard resolves each node to an XNode
 * through ECRModel and places one transferable on the clipboard. A status event is then fired, and
 * a copied ECR is remembered on the tree model. Exceptions are logged and not rethrown.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.datatransfer.ECRXNodeTransferable;
import com.lanvebex.enovia.ecr.catlet.datatransfer.ECRXNodeTransferableSeq;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ECRCopyCommand extends ECRCommand implements ClipboardOwner {
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    public void doCommand() {

        ECRTrace.println("++++++++++  ECRCopyCommand:  doCommand ++++++++++", 5);
        try {
            ECRCATlet catlet = (ECRCATlet) getMasterCATlet();
            ECRTreeSubModel treeModel = (ECRTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
            ECRTreeNode[] nodes = treeModel.getSelectedNodes();

            boolean badSelection = false;

            // perform various validation based on type of selection

            if (nodes.length > 1) {
                // An invalid multi-node selection shows the generic selection error instead of the
                // type-specific ones below.
                if (treeModel.getSelectionValidity()) {

                    // Only the first node's type is checked, so an ECR or action in a later
                    // position does not trigger these errors.
                    String primaryType = nodes[0].getType();

                    if (primaryType.equals("ENOVIA_ECR")) {

                        catlet.displayError((EnoviaLanguage.ECRRB.getString("selErrMsg1")));
                        treeModel.clearSelection();
                        badSelection = true;
                    }
                    if (primaryType.equals("ENOVIA_AFLAction")) {

                        catlet.displayError((EnoviaLanguage.WorkItemsRB.getString("selErrMsg1")));
                        treeModel.clearSelection();
                        badSelection = true;

                    }
                } else {
                    catlet.displayError((EnoviaLanguage.ECRRB.getString("selErrMsg")));
                    treeModel.clearSelection();
                    badSelection = true;
                }

            }
            // A single selection skips every check above and is always copied.
            if (!badSelection) {
                copyToClipboard(nodes);
                //fire this event to display a status.
                fireECRCommandEvent(new ECRCommandEvent(this, null, nodes[0], "displayCopyStatus"));
                // The copied node is stored on the tree model only when the first selected node is
                // an ECR.
                if (nodes[0].getType().equals("ENOVIA_ECR")) {
                    treeModel.setEcrCopyNode(nodes[0]);
                }

            }
        } catch (Exception e) {
            // Any exception, including one from copyToClipboard, ends here and is only logged.
            EnovLogger.exception(this, e, "Exception while in ECRCopyCommand");
        }
    }


    private void copyToClipboard(ECRTreeNode[] nodes) {

        int nbNodes = nodes.length;
        ECRModel ecrModel = ((ECRCATlet) getMasterCATlet()).getECRModel();

        XNodeFlavor[] items = new XNodeFlavor[nbNodes];
        XNode theItem;
        String type;
        boolean containsAffectedObjs = false;

        for (int nn = 0; nn < nbNodes; nn++) {

            type = nodes[nn].getType();
            // Children of the deliverables root are looked up by UUID. Other nodes use their Ref,
            // falling back to UUID when Ref is empty.
            if (((ECRTreeNode) nodes[nn].getParent()).getType().equals("ECR_DELIV_ROOT")) {
                theItem = ecrModel.getXNode(nodes[nn].getNode().UUID);
            } else if (nodes[nn].getNode().Ref.length < 1) {
                theItem = ecrModel.getXNode(nodes[nn].getNode().UUID);
            } else {
                theItem = ecrModel.getXNode(nodes[nn].getNode().Ref);
            }
            // One failed lookup abandons the whole copy, and the clipboard keeps its previous
            // contents.
            if (theItem == null) {
                return;
            }
            items[nn] = new XNodeFlavor(theItem);
            // The flag becomes true if any selected node is an affected object, and it is passed
            // to the transferable.
            if (type.equals("ENOVIA_CMAFFECTED_OBJECT")) {
                containsAffectedObjs = true;
            }
            ECRTrace.println("~~~ Original Type is : " + type);
            ECRTrace.println("~~~ New Type is : " + theItem.Type);

        } //end for

        // final step.  place the transferable object on the clipboard
        Transferable transferData = null;
        //create the transferable

        if (nbNodes == 1) {
            // One node uses the single transferable, and several nodes use the sequence form over
            // the same items array.
            transferData = new ECRXNodeTransferable(items[0], 1, containsAffectedObjs);
        } else {
            transferData = new ECRXNodeTransferableSeq(items, 1, containsAffectedObjs);
        }

        //place transferable on clipboard
        VPMClipboard.clipboard.setContents(transferData, null);

        return;

    }


    /**
     * Does nothing when another owner replaces the clipboard contents.
     */
    public void lostOwnership(Clipboard theClip, Transferable theTransferre) {
    }


    public boolean isDeletable() {
        return false;
    }

}
