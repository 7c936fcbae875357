/*
 * Copies the lifecycle selected in the tree onto the shared VPM clipboard and then pastes it
 * straight back as a new lifecycle, all in one command run. initialize must run first. It fills
 * models[0] with the lifecycle model and resolves the tree submodel. start reads the current node
 * from that submodel and later hands it the graph it finds. The command is itself the clipboard
 * content: start builds an XNodeFlavor named after the selected node, with type "LifecycleGraph",
 * registers itself as both contents and owner, and reads the clipboard back through the
 * Transferable methods. isOwner, set by start and cleared by lostOwnership, decides whether
 * getTransferData hands out that flavor or null.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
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

public class NewVersionLifecycleCommand extends Command implements Transferable, ClipboardOwner {
	/**
	 * Payload returned by getTransferData. start rebuilds it only when the current node is
	 * copyable; otherwise it keeps whatever an earlier run left in it, which is null on the first
	 * run.
	 */
	XNodeFlavor copyObject_ = null;
	protected LifecycleTreeSubModel submodel_;
	/**
	 * True from start until lostOwnership clears it. While it is false, getTransferData returns
	 * null even for the supported flavor.
	 */
	private boolean isOwner;
	private Trace trace = Trace.getInstance("LifecycleCommand");
	/**
	 * Set to true when pasteLifecycle has to fall back to getDelLifecycle, and passed on to
	 * createLifecycle.
	 */
	private boolean check = false;


      public NewVersionLifecycleCommand() {
        models = new Model[1];
      }

      public void initialize() {
        models[0] = ((LifecycleCATlet) getMasterCATlet()).getLifecycleModel();
        LifecycleTreeSubModel lTS = null;
        try {
          Class className = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
          // The submodel is looked up by its Class object. If that throws, the exception is only
          // logged and submodel_ keeps its previous value.
          submodel_ = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(className);
        } catch (Exception e) {
			EnovLogger.exception(this, e, "Exception while processing initialize");
        }

      }

// ******* data flavors Transferable interface implementation ********

	public DataFlavor[] getTransferDataFlavors() {

		DataFlavor[] dataFlavors = new DataFlavor[1];

		dataFlavors[0] = VPMDatasFlavor.XnodeFlavor;

		return dataFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {

		// Compares by reference, so only the shared VPMDatasFlavor.XnodeFlavor instance is
		// accepted, not an equal flavor built elsewhere.
		return (flavor == VPMDatasFlavor.XnodeFlavor);
	}

	public Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException, IOException {

		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Once lostOwnership has run, this returns null, which start and PasteLifecycleHeader
		// treat as nothing to paste.
		if (isOwner) {
			return copyObject_;
		}

		return null;
	}
// ------- ownership interface for Clipboard content

	public void lostOwnership(Clipboard clipboard, Transferable contents) {

		// Clearing the flag stops getTransferData from returning copyObject_ to any reader that
		// still holds this command.
		isOwner = false;

	}


// ******* command interface implementation ********

      public void start() {
		XNode copyNode = null;
		Node auxNode = null;
		Node nodes[] = null;
		NodeFlavor auxNodeFlavor[] = new NodeFlavor[0];

		LifecycleNode lifecycleNode = submodel_.getCurNode();
		if (lifecycleNode != null)
		{
			if(lifecycleNode.isCopyable())
			{
				// The new XNode carries only the node's name, the fixed type "LifecycleGraph" and
				// no children. That type string is what start, PasteLifecycleCommand and
				// PasteLifecycleHeader test before pasting.
				copyNode = new XNode(lifecycleNode.getNode().Name, "LifecycleGraph", new Node[0]);
				copyObject_ = new XNodeFlavor(copyNode.Name, copyNode.Type, auxNodeFlavor);
			}
		}
		
		// Set even when no node was copied, so getTransferData then returns the stale or null
		// copyObject_.
		isOwner = true;

		// This command is passed as both contents and owner, replacing whatever the clipboard
		// held.
		VPMClipboard.clipboard.setContents(this, this);

		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));

		// Reading back through the clipboard rather than using copyObject_ directly makes the same
		// flavor and type checks apply as for a normal paste.
		Transferable data = VPMClipboard.clipboard.getContents(this); // the command

		// nothing to paste unless the shared clipboard holds a node
		if (data == null || !data.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
			fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
			return;
		}

		XNodeFlavor xNodeFlavor = null;

		try {
      	xNodeFlavor = (XNodeFlavor)data.getTransferData(VPMDatasFlavor.XnodeFlavor);
		} catch (Exception e) {
			EnovLogger.exception(this, e, "could not get cxnode, exception");
      	fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
			return;
		}

      	// A null flavor or any type other than "LifecycleGraph" skips the paste, but UNSELECTED is
      	// still fired below.
      	if (xNodeFlavor != null && xNodeFlavor.getType().equals("LifecycleGraph")) {
			pasteLifecycle(xNodeFlavor.getName());
      	}

		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
      }

// ------- private methods

	private void pasteLifecycle(String name) {
		com.lanvebex.enovia.lifecycle.graph.LifecycleGraph graph = null;


		try {
				// A live graph with this name is used first; getDelLifecycle is tried only when
				// getGraphByName returns null, and check records that fallback.
				graph = ((LifecycleModel)(models[0])).getGraphByName(name);
				System.out.println("*****We have a lifecycle in PasteLifecycle******");
				if (graph == null)
				{
					graph=((LifecycleModel)(models[0])).getDelLifecycle(name);
					check=true;
				}
        		// When neither lookup finds the name, only a trace line is written and the user
        		// gets no status message.
        		if (graph != null) {
					submodel_.createLifecycle(graph,check);
					System.out.println("*****Create Lifecycle is OK in the pasteLifecycle******");
				} else {
					trace.println("Cannot find lifecycle with name " + name);
				}
 		} catch (Exception e) {
      		//An exception has been detected in the process of the command
			e.printStackTrace();
			EnovLogger.exception(this, e, "Exception while in PasteLifecycleCommand");
      	}


    }


      public void stop() { }
      public void cleanup() { }
      public void suspend() { }
      public void resume() { }




}
