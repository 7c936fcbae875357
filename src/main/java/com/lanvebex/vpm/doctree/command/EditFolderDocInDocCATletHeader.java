/*
 * Keeps this command header enabled only while the first selected node in the master DocCATlet's
 * document model is a folder version or a document revision. setMasterCATlet subscribes the header
 * to model events and takes the starting selection from the model. documentPerformed updates that
 * selection on each selection event, and both paths end in setValidation, which recomputes the
 * enabled flag. cleanup removes the listener that setMasterCATlet added, so it only undoes a
 * registration made earlier.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class EditFolderDocInDocCATletHeader extends CmdHeader implements DocumentEventListener {
	/**
	 * First node of the current selection, or null when nothing is selected; it is the only input
	 * that setValidation reads.
	 */
	private DocTreeNode selectedNode;
	public EditFolderDocInDocCATletHeader() {}

	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null) {
			((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
		}

		// Only the first selected node is kept.
		DocTreeNode[] nodes = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null
				? ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
		if(nodes!=null && nodes.length>0)
			selectedNode = nodes[0];
		// Runs even when the model is null, so the header starts disabled when there is nothing to
		// select.
		setValidation();
	}
	
	public void cleanup() {
		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null) {
			((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
		}
	}
	/**
	 * Disables first and re-enables only on a match, so a null node, a node with no XNode or any
	 * other type leaves the command off; for example, Type "ENOVIA_VPMPartVersion" ends disabled.
	 */
	private void setValidation(){
		setEnabled(false);		
		if(selectedNode!=null && selectedNode.getXNode()!=null ){
			XNode xnode = selectedNode.getXNode();
			if(xnode.Type.equals("ENOVIA_VPMTPFolderVersion") || xnode.Type.equals("ENOVIA_VPMDocumentRevision")){
				setEnabled(true);
			}
		}
	}
	public void documentPerformed(DocumentEvent event) {
		switch (event.getType()) {
			case DocumentEvent.NODE_SELECTED: // node selected
				// Only element 0 is read, so a multi-selection is judged by its first node alone.
				if (event.getNodes() != null && event.getNodes()[0] != null) {
					selectedNode = event.getNodes()[0];		
				}
				else{
					selectedNode = null;
				}
				setValidation();
				break;
			case DocumentEvent.NODE_UNSELECTED: // node deselected
				// Clears the node as well as disabling, so the stored selection matches the
				// disabled state.
				selectedNode = null;		
				setEnabled(false);
				break;
		}
	}
}
