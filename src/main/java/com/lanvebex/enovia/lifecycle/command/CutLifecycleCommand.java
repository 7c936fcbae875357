/*
 * Cuts the lifecycle selected in the tree. It records a copy of the lifecycle's graph in the
 * lifecycle model, asks the user to confirm, deletes the lifecycle on the server if confirmed, and
 * places itself on the shared VPM clipboard. initialize must run before start, because start casts
 * models[0], which initialize sets, to LifecycleModel. The command is its own Transferable and
 * ClipboardOwner: isOwner, set in start and cleared in lostOwnership, decides whether
 * getTransferData hands out the cut XNodeFlavor. start ends by firing UNSELECTED, so the command
 * finishes in one call.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * A command that cuts the selected lifecycle to the clipboard.
 */

public class CutLifecycleCommand extends Command implements Transferable,
		ClipboardOwner {
	/**
	 * The confirmation text and the dialog title are read from the lifecycle resource bundle once
	 * for each instance, when it is constructed.
	 */
	private final String msg_cut_confirm = EnoviaLanguage.LifecycleRB
			.getString("msg_cut_confirm");
	private final String cut_lifecycle_title = EnoviaLanguage.LifecycleRB
			.getString("cut_lifecycle_title");

	/**
	 * True from the moment start puts this object on the clipboard until another owner replaces
	 * it; getTransferData returns data only while it is set.
	 */
	private boolean isOwner;
	/**
	 * Name and type of the cut lifecycle, with an empty array of child flavors; it stays null
	 * until start finds a copyable node.
	 */
	XNodeFlavor cutObject_ = null;

	protected LifecycleTreeSubModel submodel;

	public CutLifecycleCommand() {
		// A single model slot, filled by initialize with the CATlet's LifecycleModel.
		models = new Model[1];
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor df[] = new DataFlavor[1];
		df[0] = VPMDatasFlavor.XnodeFlavor;
		return df;
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		// The flavors are compared by identity, so only the shared VPMDatasFlavor.XnodeFlavor
		// instance is accepted, not an equal DataFlavor built elsewhere.
		if (df == VPMDatasFlavor.XnodeFlavor) {
			return true;
		}

		return false;
	}

	public Object getTransferData(DataFlavor df)
			throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(df)) {
			// A supported flavor still yields null once ownership has been lost.
			if (isOwner) {
				return cutObject_;
			}
			return null;
		} else {
			throw new UnsupportedFlavorException(df);
		}
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		isOwner = false;
	}

	// Command Interface Methods

	/**
	 * Executed after the Command's models are set up. Allows the command to
	 * initialize models dependent upon CATlet models.
	 */
	public void initialize() {
		LifecycleModel reusedObjectModel_ = ((LifecycleCATlet) getMasterCATlet())
				.getLifecycleModel();
		models[0] = reusedObjectModel_;
	}

	/**
	 * Executed when command is enabled
	 */
	public void start() {
		NodeFlavor[] v = new NodeFlavor[0];
		LifecycleGraph originalObjetcGraph = null;

		try {
			// If the lookup fails, the exception is logged and submodel keeps whatever value it
			// already had.
			Class smcl = Class
					.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
			submodel = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet())
					.getSubModel(smcl);
		} catch (Exception ex) {
			EnovLogger.exception(this, ex,
					"Exception while processing initialize");
		}

		LifecycleNode node = submodel.getCurNode();

		// The node must be present and copyable. Otherwise nothing is recorded or deleted,
		// although the clipboard is still set below.
		if (node != null && node.isCopyable()) {
			XNode lifecycleNode = new XNode(node.getNode().Name,
					"LifecycleGraph", new Node[0]);
			this.cutObject_ = new XNodeFlavor(lifecycleNode.Name,
					lifecycleNode.Type, v);
			// The graph copy is stored in the model under the lifecycle name before the dialog
			// opens, so it is kept even if the user declines the deletion.
			originalObjetcGraph = new LifecycleGraph(node.getGraph(), true);
			((LifecycleModel) this.models[0]).putDelLifecycle(
					lifecycleNode.Name, originalObjetcGraph);
			// JOptionPane.OK_OPTION and YES_OPTION share the same value, so answering yes in this
			// yes/no dialog triggers the server deletion.
			if (CATJOvalButtonPane.showConfirmDialog(null,
					this.msg_cut_confirm, this.cut_lifecycle_title,
					JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
				deleteFromServer(node);
			}

		}

		// Ownership is flagged before setContents, so a request for the data made right after the
		// call is answered with cutObject_.
		this.isOwner = true;
		VPMClipboard.clipboard.setContents(this, this);

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	public void deleteFromServer(LifecycleNode node) {
		// Get name to be deleted
		XNode[] rc = new XNode[1];
		rc[0] = new XNode(node.getNode().Name, "LifecycleGraph", new Node[0]);

		// The tree submodel is updated only when the model reports that the server deletion
		// succeeded; otherwise the tree is left as it was.
		if (((LifecycleModel) this.models[0]).deleteLifecycles(rc)) {
			submodel.deleteLifecycle();
			submodel.expandList();
		}
	}

	/**
	 * Executed when command terminates
	 */
	public void stop() {
	}

	/**
	 * Executed after command has stopped
	 */
	public void cleanup() {
	}

	/**
	 * Executed if Window is put in the background
	 */
	public void suspend() {
	}

	/**
	 * Executed if Window goes in the foreground after backing
	 */
	public void resume() {
	}
}
