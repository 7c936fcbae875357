/*
 * Copies the results selected in the master search view to two clipboards: a PS clipboard through
 * the query model, and the shared VPMClipboard as Java transfer flavors. initialize must run
 * before start, because start casts models[0], which initialize takes from the master, to
 * VPMQueryModel. start collects the selection as XNodes, chooses a path from the first node's
 * type, and reports the combined outcome on the status bar. On each normal exit it fires an
 * UNSELECTED event, so the command ends after one run. The Vector overload of copyToClipboard
 * builds the Java transferable and reads it back to confirm the copy.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSeqSelection;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

/**
 * Copies the selected search results to the PS and Java clipboards.
 */
public class CopyQueryCmd extends Command implements ClipboardOwner {


    /**
     * Holds the first selected node after start; it is set only when the selection is non-empty.
     */
    XNode myXNode = null;

    /**
     * Allocates one slot each for the view and the model; initialize fills them from the master
     * CATlet.
     */
    public CopyQueryCmd() {
        super.views = new ViewInterface[1];
        super.models = new Model[1];
    }

    /**
     * Suspending delegates to stop, which does nothing here.
     */
    public void suspend() {
        stop();
    }

    public void resume() {
        // This method is intentionally left blank
    }

    public void start() {
        // Starts empty, so a master of neither supported kind leaves nothing to copy and start
        // goes straight to the UNSELECTED event.
        Vector v = new Vector();

        if (getMasterCATlet() instanceof SearchResultInterface) {
            v = (((SearchResultInterface) getMasterCATlet()).getSelection());
        } else if (getMasterCATlet() instanceof ENOVISearchResult) {
            // ENOVISearchResult selections are converted one by one to XNodes, so both kinds of
            // master feed the same list.
            ENOVIObject[] enoviaPO = ((ENOVISearchResult) getMasterCATlet()).getSelection();
            for (int i = 0; i < enoviaPO.length; i++) {
                v.addElement(ENOVObjectUtility.convertToXNode(enoviaPO[i]));
            }
        } else
            System.out.println("CopyQueryCmd::start()->Error!!.Invalid Type");

        // The null check covers a getSelection that returns null; an empty selection copies
        // nothing.
        if (null != v && v.size() > 0) {
            myXNode = (XNode) v.elementAt(0);

            int cnt = v.size();
            // The Vector is copied into an array because the PS copy and the milestone copy both
            // take XNode[].
            XNode[] theNodes = new XNode[cnt];
            for (int i = 0; i < cnt; i++) {
                theNodes[i] = (XNode) v.elementAt(i);
            }

            //For Milestone and SpecEdit cases we do only the Java copy and not PS
            if (theNodes[0].Type.equals("ENOVIA_MILESTONE") || theNodes[0].Type.equals("ENOVIA_SPECIFICATION")) {
                // Only the Java clipboard is written here, with the plain sequence selection and
                // no owner, and no status message is shown.
                copyToClipboard(theNodes);
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }

            //Also added to take care of the document use-cases
            boolean bPSCopyStatus;
            // The path is chosen from the first node's type alone; for example, a doc-file first
            // node sends every selected node through GetXNodes.
            if (theNodes[0].Type.equals("ENOVIA_VPMDocFile")) {
                //calling getxnodes to get the doc on a ps icon presend on clipboard in form of doc,psicon
                //as the function returns XNode[] format so created one new for a psicon itself so that
                //the nomral behaviour is preserved and wiht a ps icon wiht name and type only in V5 tree view
                XNode[] newTheNodes = VDO_GetXNodes.GetXNodes(theNodes);
                // Expects GetXNodes to return at least cnt entries with two or more nodes each;
                // each entry is cut to its first two nodes and takes its name and type from the
                // second.
                for (int i = 0; i < cnt; i++) {
                    XNode new_aNode = new XNode();
                    new_aNode.Nodes = new Node[2];
                    new_aNode.Nodes[0] = newTheNodes[i].Nodes[0];
                    new_aNode.Nodes[1] = newTheNodes[i].Nodes[1];
                    new_aNode.Name = newTheNodes[i].Nodes[1].Name;
                    new_aNode.Type = newTheNodes[i].Nodes[1].Type;
                    newTheNodes[i] = new_aNode;
                }
                // models[0] is typed as Model, so it is cast through Object to reach
                // copyToPSClipboard.
                bPSCopyStatus = ((VPMQueryModel) (Object) models[0]).copyToPSClipboard(newTheNodes);
            } else {
                bPSCopyStatus = ((VPMQueryModel) (Object) models[0]).copyToPSClipboard(theNodes);
            }
            // The Java copy receives the original Vector, not newTheNodes; copyToClipboard(Vector)
            // does its own doc-file reduction for each node.
            boolean bJavaCopyStatus = copyToClipboard(v);

            // There are four outcomes. Both true shows SBCopy with SBSuccess, and both false shows
            // SBCopy with SBFailed. For example, PS true and Java false falls to the last branch
            // and shows SBJavaCopy with SBFailed.
            if (bPSCopyStatus && bJavaCopyStatus)
                getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBCopy") + " " + VpmLanguage.VPMQueryRB.getString("SBSuccess"));
            else if (!bPSCopyStatus && !bJavaCopyStatus)
                getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBCopy") + " " + VpmLanguage.VPMQueryRB.getString("SBFailed"));
            else if (!bPSCopyStatus)
                getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBPSCopy") + " " + VpmLanguage.VPMQueryRB.getString("SBFailed"));
            else
                getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBJavaCopy") + " " + VpmLanguage.VPMQueryRB.getString("SBFailed"));


        }
        // Fired even when nothing was selected, so the command is deselected in every case that
        // reaches this line.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
        // This method is intentionally left blank
    }

    public void cleanup() {
        // This method is intentionally left blank
    }

    /**
     * Must run before start, because start casts models[0] to VPMQueryModel.
     */
    public void initialize() {
        views[0] = getMasterCATlet().getView();
        models[0] = getMasterCATlet().getModel();
    }

    /**
     * Used only on the milestone and specification path; it returns no status.
     */
    private void copyToClipboard(XNode[] theNodes) {
        XNodeSeqSelection transferSelection = new XNodeSeqSelection(theNodes);
        VPMClipboard.clipboard.setContents(transferSelection, null);
    }

    private boolean copyToClipboard(Vector Xnodes) {
        //Copy the Nodes into Clipboard
        boolean bCopyStatus = true;

        // Holds one flavor per selected XNode, filled in the same order as the Vector.
        XNodeFlavor[] xFlavor = new XNodeFlavor[Xnodes.size()];

        for (int cnt = 0; cnt < Xnodes.size(); cnt++) {
            XNode xNode = (XNode) Xnodes.elementAt(cnt);
            System.out.println("xNode.Type = " + xNode.Type);
            // The check runs per element, so a doc file anywhere in a mixed selection is reduced,
            // whereas the PS path looks only at the first node.
            if (xNode.Type.equals("ENOVIA_VPMDocFile")) {
                //keep only the first two nodes and take name and type from the second one
                XNode new_aNode = new XNode();
                new_aNode.Nodes = new Node[2];
                new_aNode.Nodes[0] = xNode.Nodes[0];
                new_aNode.Nodes[1] = xNode.Nodes[1];
                new_aNode.Name = xNode.Nodes[1].Name;
                new_aNode.Type = xNode.Nodes[1].Type;
                xNode = new_aNode;
            }
            NodeFlavor[] nodeFlavor = new NodeFlavor[xNode.Nodes.length];
            for (int nCnt = 0; nCnt < xNode.Nodes.length; nCnt++) {
                Node aNode = xNode.Nodes[nCnt];
                // The UUID bytes go into a fresh array, so the flavor does not share the node's
                // array.
                byte[] ba = new byte[aNode.UUID.length];
                System.arraycopy(aNode.UUID, 0, ba, 0, aNode.UUID.length);
                // The node name is passed as both the third and the fifth argument.
                NodeFlavor nf = new NodeFlavor(ba, aNode.Type, aNode.Name, aNode.Level, aNode.Name);
                System.out.println("aNode.Type = " + aNode.Type + " aNode.Name = " + aNode.Name);
                nodeFlavor[nCnt] = nf;
            }
            xFlavor[cnt] = new XNodeFlavor(xNode.Name, xNode.Type, nodeFlavor);

        }
        // Exactly one XNode uses the single flavor and two or more use the sequence flavor; for
        // example, three selected results give a QueryXNodeSeqFlavor with three entries.
        if (xFlavor.length == 1) {
            QueryXNodeFlavor queryXnodeFlavor = new QueryXNodeFlavor(xFlavor[0]);
            // Registers this command as owner, so lostOwnership is called when other contents
            // replace it.
            VPMClipboard.clipboard.setContents(queryXnodeFlavor, this);
            try {
                // Reading the data back confirms the copy; any exception marks the Java copy as
                // failed.
                XNodeFlavor xnodeFlavor = (XNodeFlavor) queryXnodeFlavor.getTransferData(VPMDatasFlavor.XnodeFlavor);
                NodeFlavor[] nFlavor = xnodeFlavor.getNodeFlavor();
                VPMQueryModel.VPMQueryTrace.println("Search:CopyQueryCmd: Vpmclipboard, copied, nodes # " + nFlavor.length);
            } catch (Exception e) {
                VPMQueryModel.VPMQueryTrace.println("Search:CopyQueryCmd: exception while confirming copy = " + e);
                e.printStackTrace();
                bCopyStatus = false;
            }

        } else {
            QueryXNodeSeqFlavor queryXnodeSeqFlavor = new QueryXNodeSeqFlavor(xFlavor);
            VPMClipboard.clipboard.setContents(queryXnodeSeqFlavor, this);
            try {
                // Same confirmation for the sequence flavor; a failed read-back returns false.
                XNodeFlavor[] xnodeFlavor = (XNodeFlavor[]) queryXnodeSeqFlavor.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                VPMQueryModel.VPMQueryTrace.println("Search:CopyQueryCmd: Vpmclipboard, copied, XNodes # " + xnodeFlavor.length);
            } catch (Exception e) {
                VPMQueryModel.VPMQueryTrace.println("Search:CopyQueryCmd: exception while confirming copy = " + e);
                e.printStackTrace();
                bCopyStatus = false;
            }
        }
        System.out.println("bCopyStatus = " + bCopyStatus);
        return bCopyStatus;
    }

    /**
     * Nothing is released when ownership is lost.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

}
