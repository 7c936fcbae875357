package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * CopyCommand is the action for "Copy" in the contextual menu
 */
public class CopyCommand extends Command implements ClipboardOwner {
	private SubstituteInstanceTreeNode selectedNode;
	private SubstituteInstanceTreeNode[] selection;
	/**
	 * True only between setObjects and stop, so start copies the injected selection instead of the
	 * model's.
	 */
	private boolean invokedFromCut = false;

	/**
	 * Creates a new instance of the command
	 */
    public CopyCommand() {
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /**
     * Initializes the command
     */
    public void initialize() {
        // Must run before start, because start reads the model from models[0].
        models[0] = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
        views[0] = getMasterCATlet().getView();
    }

    /**
     * Populates the clipboard 
     */
    public void start() {
        // sets the selected node
        if (invokedFromCut == false)
            selectedNode = ((SubstituteInstanceModel) models[0]).getSelectedNodes()[0];
        else
            selectedNode = selection[0];

        // A null first node skips the copy but still fires the end event. An empty selection array
        // throws before this check.
        if (selectedNode != null) {
            XNode[] selectedXNode = new XNode[1];
            selectedXNode[0] = selectedNode.getXNode();
            // The node is handed to the model's copy and also placed on the system clipboard.
            SubstituteInstanceModel.copy(selectedXNode);

            sendToClipBoard(selectedNode.getXNode());
        }

        //informs selectors about the end of command:
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Stores the xnode in the clipboard
     * @param XNodeObject XNode to be stored
     */
    private void sendToClipBoard(XNode XNodeObject) {
        if (XNodeObject != null) {
            int nbNodes = XNodeObject.Nodes.length;

            XNodeFlavor flavor = null;
            NodeFlavor[] nodes = new NodeFlavor[nbNodes];
            for (int j = 0; j < nbNodes; j++) {
                Node node = XNodeObject.Nodes[j];

                // UUID bytes are copied into a new array so the clipboard entry does not share the
                // node's array.
                byte[] uuidClone = new byte[node.UUID.length];
                for (int i = 0; i < uuidClone.length; i++)
                    uuidClone[i] = node.UUID[i];

                // The node name is passed for both the name and the last argument.
                nodes[j] = new NodeFlavor(uuidClone,
                        node.Type,
                        node.Name,
                        node.Level,
                        node.Name);
            }
            flavor = new XNodeFlavor(XNodeObject.Name, XNodeObject.Type, nodes);
            QueryXNodeFlavor qx =  new QueryXNodeFlavor(flavor) ;
            // This command becomes the clipboard owner; lostOwnership does nothing.
            VPMClipboard.clipboard.setContents(qx, this);
        }
    }

    /**
     * Terminates the command
     */
    public void stop() {
        // Resets the cut mode so the next plain copy uses the model selection again.
        invokedFromCut = false;
    }

    /**
     * Cleans up the command
     */
    public void cleanup() {
    }

    /**
     * Supends the command's process
     */
    public void suspend() { }

    /**
     * Resumes the command's process
     */
    public void resume() { }

    /**
     * Sets the selection objects used by the CutCommand
     * @param selection SubstituteInstanceTreeNode[] 
     */
    public void setObjects(SubstituteInstanceTreeNode[] selection) {
        this.selection = selection;
        // The next start uses this array and reads only its first element.
        invokedFromCut = true;
    }

    /**
     * Method required for <code>ClipboardOwner</code> interface.
     * @param clipboard The Cliboard producing the event.
     * @param contents The Contents of the clipboard.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) { }
}
