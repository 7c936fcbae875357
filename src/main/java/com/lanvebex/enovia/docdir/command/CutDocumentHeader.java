/*
 * Keeps the cut command's valid and enabled state in step with the DocDir tree selection. Once the
 * master CATlet is set, the header listens for view-change events. Each event clears the
 * remembered node, rejects multi-node selections that hold links, and screens every selected node.
 * The node that passes is handed to setValidation, which recomputes both flags from its type. The
 * command starts disabled until a selection event arrives.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This Cmd Header controls whether or not the cut command is enabled,
 * depending on the nodes selected in the DocDir tree.
 */
public class CutDocumentHeader
        extends CmdHeader
        implements DocDirViewChgEventListener {

    /**
     * Node that last passed the screening in docDirViewChanged; setValidation reads it and leaves
     * the command disabled while it is null.
     */
    private DocumentNode selectedNode_;
	private DocumentCATlet docCATlet;

	/**
	 * Sets master CATlet
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		docCATlet = (DocumentCATlet) getMasterCATlet();
		// The listener is added to the DocumentCATlet cast above, and cleanup removes it again.
		docCATlet.addDocDirViewChgEventListener(this);
		setEnabled(false);
	}

	private void setValidation() {
		boolean flag = false;

		boolean bMatch = false;

		// Both flags are cleared first, so the early return on a null node leaves the command
		// invalid and disabled.
		setValid(false);
		setEnabled(false);

		// If no object selected, then no object to cut.
		if (selectedNode_ == null) return;

System.out.println(">>>>>>>>>>>>>  inside setValidation()");

		// Types that Cut is applied to.
		String[] displayTypes = {"ENOVIA_VPMDocumentRevision","ENOVIA_VPMDocFile", 
								 "ENOVIA_VPMTPFolderVersion","ENOVIA_VPMTOCVersion", 
								 "CATCatalogDescription"};
		String type = selectedNode_.getType();
		for (int i=0; i<displayTypes.length; i++) {
			if (type.equals(displayTypes[i])) {
				bMatch = true;
				flag = true;
				break;
			}
		}

		// Revisions and files are disabled when the external link flag is set
		if( (selectedNode_.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) ||
			(selectedNode_.getNode().Type.equals("ENOVIA_VPMDocFile")) )
		{
			// Revisions and files stay valid but become disabled while the external link flag is
			// set; for example, a DocFile with the flag on gives valid true and enabled false.
			flag = !docCATlet.getFlagExternalLink() & flag ;
		}
		setValid(bMatch);
        setEnabled(flag);
	}

	// *****************************************************
	// Input DocDirViewChgEvent - DocDirViewChgEventListener
	//			event
	// *****************************************************
	public void docDirViewChanged(DocDirViewChgEvent event) {
		DocumentCATlet.trace.println("Entering CopyDocumentHeader::docDirViewChanged()");
		// Cleared so that no node from an earlier selection is kept when this one is rejected.
		selectedNode_ = null;

		docCATlet.getCatalogController();

		DocumentNode[] nodes = (DocumentNode[]) event.getEventData();

		// With several nodes selected, none may be a link or lie under a link.
		if (nodes.length > 1) {   // multiple nodes selected.
			for (int i=0; i<nodes.length; i++) {
				nodes[i].getXNode();
				DocumentNode currentNode = nodes[i];
				if (currentNode!= null) {
					DocumentNode parent = (DocumentNode)currentNode.getParent();
					if (parent != null) {
						boolean hasHierLink = currentNode.isHierarchicalLink();
						boolean parentHasHierLink = parent.isHierarchicalLink();
						boolean hasAscLink = currentNode.isAssociatedLink();
						boolean parentHasAscLink = parent.isAssociatedLink();
						if (hasHierLink || parentHasHierLink || hasAscLink || parentHasAscLink) {
							setEnabled(false);
							return;
						}
					} else {
						// In a multi-node selection, a node with no parent or a null entry also
						// disables the command.
						setEnabled(false);
						return; // protect
					}
				} else {
					setEnabled(false);
					return; // protect
				}
			}
		}

		for(int i=0;i<nodes.length;i++)
		{
			DocumentNode parent = (DocumentNode)nodes[i].getParent();
			if (parent!= null) {
				XNode parentXNode = parent.getXNode();
				System.out.println("PARENT DISPLAY TYPE IS ::::: " + parent.getDisplayNodeType());
				// A node directly under the catalog, part or document root cannot be cut; the
				// break ends screening with the command disabled.
				if ( parentXNode != null && (parentXNode.Type.equals("displaytypenodecatalogroot") || 
					 parentXNode.Type.equals("displaytypenodepartroot") || 
					 parentXNode.Type.equals("displaytypenodedocumentroot")) )
				{
					setEnabled(false);
					break;
				}
			}

			// Any event other than a document selection disables the command.
			if(event.getType() != DocDirViewChgEvent.DOCUMENT_SELECTED)
			{
				setEnabled(false);
				break;
			}

			DocumentNode realNode = nodes[i];

			XNode xnode = nodes[i].getXNode();

			if ( realNode == null)
			{
				setEnabled(false);
				break;
			}


			if ( realNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
				// But only if not a sheet.
				if ( realNode.isSheet()) {
					setEnabled(false);
					break;
				}
			}

			// Catalog entries must not be Aspects and need a non-empty SubTyp_65 value, the same
			// subtype that cutCatalogCode requires before cutting.
			if( realNode.getDisplayNodeType().equals("displaytypenodecatalog")||
				realNode.getDisplayNodeType().equals("CATCatalogChapter") ||
				realNode.getDisplayNodeType().equals("CATCatalogDescription")){

				if (xnode.Nodes[0].DerivedType.equals("Aspect"))
				{
					setEnabled(false);
					break;
				}

				String subType = realNode.getStringValue("SubTyp_65");

				if(subType.equals("") || subType.equals(null))
				{
					setEnabled(false);
					break;
				}
				else
				{
					setEnabled(true);
				}
			}
			// These setEnabled calls are overridden, because setValidation recomputes both flags;
			// with several nodes, the last node to pass decides the final state.
			setEnabled(true);
			selectedNode_ = realNode;

			setValidation();
		}
		DocumentCATlet.trace.println("Exiting CopyDocumentHeader::docDirViewChanged()");
	} // docDirViewChanged()

	/**
	 * Removes this header as a listener of the CATlet.
	 */
	public void cleanup() {
		// Undoes the registration made in setMasterCATlet before the base cleanup runs.
		DocumentCATlet.trace.println("Entering CopyDocumentHeader::cleanup()");
		((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
		super.cleanup();
		DocumentCATlet.trace.println("Exiting CopyDocumentHeader::cleanup()");
	} // cleanup()

}
