/*
 * Enables the color header while the selection holds a document revision or document file, the
 * first selected node has a parent, and that node's root is not a part version. setMasterCATlet
 * subscribes to model events, records the model's current first node and starts invalid.
 * documentPerformed recomputes validity on each selection event, and cleanup unsubscribes.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class EditorColorCommandHeader extends CmdHeader
	implements DocumentEventListener 
{
	/**
	 * First selected node; isSelectionValid reads it for the parent test, and the root-type check
	 * reads it after that.
	 */
	private DocTreeNode selectedNode;

	public EditorColorCommandHeader() 
	{
    }
    
	public void setMasterCATlet(ICATlet tlet) 
	{
		super.setMasterCATlet(tlet);
		((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);

		// Takes the model's current first node at attach time, but validity stays false until the
		// first selection event.
		DocTreeNode[] nodes =
			((DocCATlet)getMasterCATlet())
				.getDocumentModel()
				.getSelectedNodes2();
		if (nodes != null)
			this.selectedNode = nodes[0];

		setValid(false);
	}
	
	public void cleanup()
	{
		((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
	}
    
	public void documentPerformed(DocumentEvent event) 
	{
		switch (event.getType()) {
			case DocumentEvent.NODE_SELECTED: // node selected
				// Sets selectedNode before isSelectionValid runs, because its parent test reads
				// the field rather than the array.
				if (event.getNodes() != null && event.getNodes()[0] != null) {
					this.selectedNode = event.getNodes()[0];
				} else {
					this.selectedNode = null;
				}
				setValid(isSelectionValid(event.getNodes()));
				if ( selectedNode != null && ((VpmCorbaNode)selectedNode.getRoot()).getXNode().Type.equals("ENOVIA_VPMPartVersion")  )
					setValid(false);
				break;
			case DocumentEvent.NODE_UNSELECTED: // node deselected
				setValid(false);
				break;
		}
	}

	private final boolean isSelectionValid(DocTreeNode[] nodes)
	{
		int nbNodes = (nodes == null) ? 0 : nodes.length;
		if (nbNodes == 0) 
			return false;

		boolean result = false;
		for (int i = 0; i < nbNodes && !result; ++i) {
			if (nodes[i] == null) {
				result = false;
			} else if (
				nodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
				|| nodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile")
			) {
				// The parent test uses the first event node, not nodes[i]; for example, a document
				// file in second place passes only if the first selected node has a parent.
				if (this.selectedNode != null && this.selectedNode.getParent() != null)
					result = true;
				else
					result = false;
			}
		}
		return result;
	}

	public void setValid(boolean valid) 
	{
		super.setValid(valid);
	}
}
