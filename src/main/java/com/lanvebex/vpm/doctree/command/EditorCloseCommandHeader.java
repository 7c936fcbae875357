/*
 * Enables the close-editor header only while the selection holds a document revision or document
 * file and the first selected node's root is not a part version. setMasterCATlet subscribes to
 * model events and starts invalid. documentPerformed recomputes validity on each selection event,
 * and cleanup unsubscribes.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class EditorCloseCommandHeader extends CmdHeader
	implements DocumentEventListener
{
	/**
	 * First node of the latest NODE_SELECTED event; it is read only by the root-type check after
	 * validation.
	 */
	private DocTreeNode selectedNode;

	public EditorCloseCommandHeader()
	{
	}

	public void setMasterCATlet(ICATlet tlet)
	{
		super.setMasterCATlet(tlet);
		((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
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
				if (event.getNodes() != null && event.getNodes()[0] != null) {
					this.selectedNode = event.getNodes()[0];
				} else {
					this.selectedNode = null;
				}
				// Validity comes from the whole selection first, and the root check can then only
				// turn it off; for example, a document revision whose root is a part version ends
				// invalid.
				setValid(isSelectionValid(event.getNodes()));
				if ( selectedNode != null && ((VpmCorbaNode)selectedNode.getRoot()).getXNode().Type.equals("ENOVIA_VPMPartVersion")  )
					setValid(false);
				break;
			case DocumentEvent.NODE_UNSELECTED: // node deselected
				// Deselection leaves selectedNode as it was, since the next selection event
				// overwrites it before it is read.
				setValid(false);
				break;
		}
	}

	private final boolean isSelectionValid(DocTreeNode[] nodes)
	{
		// A null array counts as no selection, as documentPerformed tolerates null nodes just above.
		if (nodes == null) return false;
		int nbNodes = nodes.length;
		if (nbNodes == 0) return false;
		boolean result = false;
		// Stops at the first matching node, so one document revision or file among other nodes is
		// enough; null entries leave the result false and the loop continues.
		for (int i = 0; i < nbNodes && !result; ++i) {
			if (nodes[i] == null) {
				result = false;
			} else if (
				nodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
				|| nodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile")
			) {
				result = true;
			}
		}
		return result;
	}

	public void setValid(boolean valid)
	{
		super.setValid(valid);
	}
}
