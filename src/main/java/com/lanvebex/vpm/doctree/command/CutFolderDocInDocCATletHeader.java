/*
 * Enables or disables the cut command as the document-tree selection and its lock state change.
 * setMasterCATlet registers the header as a DocumentEventListener on the DocCATlet's document
 * model, takes the first selected node and validates it, and documentPerformed validates again on
 * selection and lock events. setValidation looks at the selected node's logical parent: some
 * parent types enable the command directly, while others do so only when the current user holds
 * the matching lockUser value. cleanup() unregisters the listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class CutFolderDocInDocCATletHeader extends CmdHeader
				implements DocumentEventListener
{

	/**
	 * Read from the DocCATlet in setMasterCATlet and cleared in cleanup.
	 */
	private LogonEvent logon = null;
	private DocTreeNode selectedNode = null;
	private CommandManager myManager = null;
	private DocumentModel docModel = null;
	private DocCATlet docCatlet = null;

	public CutFolderDocInDocCATletHeader() {
		super();
   }

	public void setMasterCATlet(ICATlet c) {
		super.setMasterCATlet(c);
		System.out.println("In Cut Command !!!!");
		// The master CATlet must be a DocCATlet for this cast to succeed.
		docCatlet = (DocCATlet)getMasterCATlet();
		docModel = docCatlet.getDocumentModel();

		if(docModel != null)
			docModel.addDocumentEventListener(this);

		logon=((DocCATlet)getMasterCATlet()).getLogonEvent();	
		// Decides through isValidCommand whether a parent XNode accepts the cut command at all.
		myManager = new CommandManager("cut");

		// Take the first selected node as the current selection.
		DocTreeNode [] selectedNodes = (docModel != null) ? docModel.getSelectedNodes2() : null;
		if (selectedNodes != null) {
			if (selectedNodes.length > 0)
				selectedNode = selectedNodes[0];
		}
		System.out.println("Calling setValidation !!!!");
		setValidation();
	}

	/**
	 * Unregistering stops model events from reaching this header; selectedNode and the enabled
	 * state keep their values.
	 */
	public void cleanup() {
		if(docModel != null)
			docModel.removeDocumentEventListener(this);
		logon = null;
	}

	private void setValidation() {
		// Disabling first means each early return below leaves the command disabled.
		setEnabled(false);

		if(selectedNode == null)
			return;

		if(selectedNode.isRoot()) return;

		DocTreeNode parentNode = (DocTreeNode) selectedNode.getParent();

		if(parentNode == null)
			return;

		// A Primary or Secondary grouping node is passed over, so the logical parent is checked;
		// for example, a document under a Primary node under a part version is judged by the part
		// version.
		if(parentNode.getXNode().Type.equals("Primary") || parentNode.getXNode().Type.equals("Secondary")) {
			parentNode = (DocTreeNode) parentNode.getParent();
		}
		if(parentNode == null)
			return;

		if ( parentNode.getLockStatus() != null)
			System.out.println("Logical parent lock status: " + parentNode.getLockStatus().status 
					+ ", " + parentNode.getLockStatus().substatus + ", " 
					+ parentNode.getLockStatus().owner + ", " 
					+ parentNode.getLockStatus().ownerRef + ".");

		XNode parentXNode = parentNode.getXNode();

		if(parentXNode == null) {
			System.out.println( "ParentXNode is null!!!!");
			return;
		}

		XNode xNode = selectedNode.getXNode();
		if ( xNode == null) return;
		// When the selected node is itself a grouping node, the command stays disabled.
		if(xNode.Type.equals("Primary") || xNode.Type.equals("Secondary")) {
			if(AsDesignedPSUtils.isAsDesPSRelated(selectedNode))
				setEnabled(false);
			else
				setEnabled(false);
			return;
		}

		if ( !myManager.isValidCommand(parentXNode) ) {
			System.out.println("Command not enabled!!!!");
			setEnabled(false);
		}		
		else if( parentXNode.Type.equals("ENOVIA_V508GenericComp") ||
				parentXNode.Type.equals("ENOVIA_VPMProductRootClass") ||
				parentXNode.Type.equals("ENOVIA_VPMProductClass") ||
				(!ENOVServerFlags.isLockOnProductSpecActivated() && parentXNode.Type.equals("ENOVIA_VPMProductSpecification")) ||
				parentXNode.Type.equals("ENOVIA_VPMTPRelation") ) 
		{
			// These parent types enable the command unless isAsDesPSRelated reports the node; a
			// product specification comes here only while lock on product specification is off.
			if(AsDesignedPSUtils.isAsDesPSRelated(selectedNode))
				setEnabled(false);
			else
				setEnabled(true);
			return;
		}
		// To activate the commands if its parent is lockedByUser
		else if( parentXNode.Type.equals("ENOVIA_VPMTPFolderVersion") || parentXNode.Type.equals("VPMBOPartInstance") || parentXNode.Type.equals("ENOVIA_VPMPartVersion") || (ENOVServerFlags.isLockOnProductSpecActivated() && parentXNode.Type.equals("ENOVIA_VPMProductSpecification")) || parentXNode.Type.equals("VPMBOProductInstance") ) {
			if(AsDesignedPSUtils.isAsDesPSRelated(selectedNode)) {
				setEnabled(false);
				return;
			}

			// The user name is upper-cased and compared exactly, so a lockUser value of "ABC"
			// matches user "abc", but a stored value of "abc" never does, and a missing value
			// gives false.
			String user = ENOVTypesManager.getCurrentUser().toUpperCase();

			boolean lockUser = false;
			boolean itemlockUser = false;

			// For part instances and versions, either the part-version lock or the item-instance
			// lock held by the user is enough.
			if(parentXNode.Type.equals("VPMBOPartInstance") || parentXNode.Type.equals("ENOVIA_VPMPartVersion")) {

				String value = VpmUtilities.getAttributeValue("lockUser","ENOVIA_VPMPartVersion",parentXNode);
				lockUser = user.equals(value);

				value = VpmUtilities.getAttributeValue("lockUser","ENOVIA_VPMItemInstance",parentXNode);
				itemlockUser = user.equals(value);				
			}
			else if(parentXNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
				String value = VpmUtilities.getAttributeValue("lockUser","ENOVIA_VPMTPFolderVersion",parentXNode);
				lockUser = user.equals(value);
			}
			else if(parentXNode.Type.equals("VPMBOProductInstance") ||
					(ENOVServerFlags.isLockOnProductSpecActivated() && parentXNode.Type.equals("ENOVIA_VPMProductSpecification"))) {
				String value = VpmUtilities.getAttributeValue("lockUser","ENOVIA_VPMProductSpecification",parentXNode);
				lockUser = user.equals(value);

				value = VpmUtilities.getAttributeValue("lockUser","ENOVIA_VPMItemInstance",parentXNode);
				itemlockUser = user.equals(value);				
			}

			// Without a matching lock the command stays disabled from the start of the method.
			if(lockUser || itemlockUser) {
				System.out.println("Command should be enabled!!!!");
				setEnabled(true);
			}
		}
	}	

	/**
	 * NODE_SELECTED validates the first node of the event, or nothing when it has none.
	 * NODE_UNSELECTED disables without validation, and UPDATE_LOCK_NODE validates the same node
	 * again because its parent's lock may have changed. Other event types are ignored.
	 */
	public void documentPerformed(DocumentEvent event) {
		switch(event.getType()) {
		case DocumentEvent.NODE_SELECTED:
			if(event.getNodes() != null && event.getNodes()[0] != null)
				selectedNode = event.getNodes()[0];
			else
				selectedNode = null;
			setValidation();
			break;
		case DocumentEvent.NODE_UNSELECTED:
			selectedNode = null;      
			setEnabled(false);
			break;
		case DocumentEvent.UPDATE_LOCK_NODE:
			setValidation();
			break;
		}
	}	

}
