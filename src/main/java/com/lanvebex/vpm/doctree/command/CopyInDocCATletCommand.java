/*
 * Copies the document tree's current selection: start reads the selected nodes from the document
 * model, hands their XNodes to the model's copy, then places a transfer object on the shared VPM
 * clipboard, a single-node flavor for one selection and a sequence flavor otherwise. initialize
 * must run before start because it fills the single model and view slots. start ends by firing
 * UNSELECTED even when nothing was selected.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class CopyInDocCATletCommand
	extends Command
	implements ClipboardOwner {
	private static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");

	/**
	 * Set only when exactly one node is selected; it keeps the last such node between runs.
	 */
	private DocTreeNode selectedNode;

	//views :[0] :DocumentView
	//models : [0] :DocumentModel
	public CopyInDocCATletCommand() {
		views = new ViewInterface[1];
		models = new Model[1];
	}


	public void initialize() {

		models[0] = ( (DocCATlet) getMasterCATlet()).getDocumentModel();
		views[0] = getMasterCATlet().getView();

	}

	public void start() {

		// A null selection skips copying entirely; an empty array takes the multi-node branch and
		// sends an empty sequence flavor.
		if ( ( (DocumentModel) models[0]).getSelectedNodes2() != null) {

			DocTreeNode[] tmp = new DocTreeNode[ ( (DocumentModel) models[0]).getSelectedNodes2().length];
			XNode[] listNode = new XNode[tmp.length];

			for (int j = 0; j < tmp.length; j++) {
				tmp[j] = ( (DocumentModel) models[0]).getSelectedNodes2()[j];
				listNode[j] = tmp[j].getXNode();
			}

			// One selected node goes out as a single flavor; with three nodes, three XNodeFlavors
			// are wrapped in one sequence flavor.
			if (tmp.length == 1) {
				selectedNode = ( (DocumentModel) models[0]).getSelectedNodes2()[0];
				if (selectedNode != null) {
					XNode[] param = new XNode[1];
					param[0] = selectedNode.getXNode();

					( (DocumentModel) models[0]).copy(param);

					sendToClipBoard(selectedNode.getXNode());
				}
			}
			else {
				( (DocumentModel) models[0]).copy(listNode);
				sendMultiToClipBoard(listNode);
			}

		}

		fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	private void sendToClipBoard(XNode xNode) {
		if (xNode != null) {
			// Each Node of the XNode becomes one NodeFlavor, in the same order; its UUID is copied
			// into a fresh array, and its Name fills both the third and fifth constructor
			// arguments.
			int nbr = xNode.Nodes.length;

			NodeFlavor[] nodeFlavor = new NodeFlavor[nbr];
			byte[] uuid = null;
			Node n1 = null;
			int l;
			for (int i = 0; i < nbr; i++) {
				n1 = xNode.Nodes[i];
				l = n1.UUID.length;
				uuid = new byte[l];
				for (int j = 0; j < l; j++)
					uuid[j] = n1.UUID[j];

				nodeFlavor[i] = new NodeFlavor(uuid, n1.Type, n1.Name, n1.Level, n1.Name);
			}

			XNodeFlavor rootNodeFlavor =
				new XNodeFlavor(xNode.Name, xNode.Type, nodeFlavor);

			QueryXNodeFlavor queryXNodeFlavor = new QueryXNodeFlavor(rootNodeFlavor);

			// Registers this command as clipboard owner, so a later copy replacing the contents
			// calls lostOwnership here.
			VPMClipboard.clipboard.setContents(queryXNodeFlavor, this);

		}
	}
	/**
	 * Builds one XNodeFlavor per XNode the same way sendToClipBoard does, but without a null check
	 * on the elements.
	 */
	private void sendMultiToClipBoard(XNode[] xnode) {

		XNodeFlavor[] xNodeFlavorTmp = new XNodeFlavor[xnode.length];

		NodeFlavor nodeFlavor[] = null;
		Node tmp = null;
		byte[] uuidTmp = null;
		XNode node = null;
		for (int i = 0; i < xnode.length; i++) {
			node = xnode[i];
			nodeFlavor = new NodeFlavor[node.Nodes.length];
			for (int pos = 0; pos < node.Nodes.length; pos++) {
				tmp = node.Nodes[pos];
				uuidTmp = new byte[tmp.UUID.length];
				System.arraycopy(tmp.UUID, 0, uuidTmp, 0, tmp.UUID.length);
				nodeFlavor[pos] = new NodeFlavor(uuidTmp, tmp.Type, tmp.Name, tmp.Level, tmp.Name);
			}
			xNodeFlavorTmp[i] = new XNodeFlavor(node.Name, node.Type, nodeFlavor);
		}

		QueryXNodeSeqFlavor flavor = new QueryXNodeSeqFlavor(xNodeFlavorTmp);
		VPMClipboard.clipboard.setContents(flavor, this);

	}

	public void stop() {
	}

	public void cleanup() {
	}

	public void suspend() {
	}

	public void resume() {
	}

	/**
	 * Nothing is released when ownership passes to other contents.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

}
