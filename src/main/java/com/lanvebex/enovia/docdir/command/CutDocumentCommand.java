package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
  * Cut Document Command
  *
  * Description: CutDocumentCommand will copy the currently selected
  *				nodes in the DocDir CATlet to the clipboard to be cut.
  *				(If an attempt is made to cut a Hierarchical or
  *				Associated link, an attempt will be made to delete that
  *				link rather than the entire object).
  */
public class CutDocumentCommand extends DocumentCommand implements ClipboardOwner {
	// The boolean isOwner tells whether or not this command currently
	// owns the clipboard.
	private boolean isOwner;

	// The XNodeFlavor of the object that we are copying (or cutting).
	private XNodeFlavor copyObject_ = null;

	protected String markerServer;

	// Text messages for the status bar after a cut has completed - successfully or not.
	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("cutSuccess");
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("cutFailed");

	DocumentCATlet _docCATlet = null;
	DocumentModel _docModel = null;
	// These are used for updates after the Catalog is modified.
	private CatalogModel _catalogModel;
	private CatalogTreeController _controller;

	public CutDocumentCommand()
	{
		super();
	}

	public void  initialize() {
		super.initialize();

		// The master CATlet must be a DocumentCATlet; the model, controller and catalog model are
		// all taken from it here, so initialize() has to run before any cut.
		_docCATlet = (DocumentCATlet) getMasterCATlet();
		_docModel = _docCATlet.getDocumentModel();
		_controller = _docCATlet.getCatalogController();
		_catalogModel = _controller.getCatalogModel();
	}

	/**
	 * Called when another owner replaces the clipboard contents. If no paste followed the cut, the
	 * CATlet restores the cut nodes so the objects are not left removed.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		isOwner = false;
		if (!_docCATlet.getPasteDoneSinceCut())
		{
			_docCATlet.restoreNodeforPasteNotDoneAfterCut();
			DocumentCATlet.trace.println("TWL in lostOwnership command");
		}
	}

	// Copies the selected nodes to the clipboard and then removes them from their parent.
	// Returns false only if the copy to the clipboard did not happen.
	protected boolean startCommand()
	{
		DocumentCATlet.trace.println("Entering CutDocumentCommand::startCommand()");

		XNode xnode = null;
		XNode tmpXNode = null;
		XNode parentXNode = null;

		NodeFlavor[] selectedNodes = new NodeFlavor[0];
		DocumentNode[] nodes = _docCATlet.getCurrentNodes();



		// The cut is only attempted after the copy has been placed on the clipboard. The command
		// always returns true once the copy succeeds, even if performCut() reports a failure.
		if(copyObjectToBeCut() ) {
			DocumentCATlet.trace.println("Object copied to clipboard Successfully");

// Activate performCut().

System.out.println("inside of CUT, performCut call");
			if ( performCut() ) {
				DocumentCATlet.trace.println("True Cut Successful");
			} else {
				DocumentCATlet.trace.println("True Cut failed");
			}
			// Event type 1 is fired here again, in addition to the one fired at the end of
			// copyObjectToBeCut().
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			DocumentCATlet.trace.println("Exiting CutDocumentCommand::startCommand()");
			return true;
		}
		return false;
	}

	protected void finishCommand(boolean valid)
	{}

	public void suspend()
	{}

	public void resume()
	{}

	public boolean validateViewPanel()
	{
		return true;
	}

	public void setViewDefaults()
	{}

	protected JPanel getViewPanel()
	{
		return null;
	}

	// Is the node selected(/marked/picked/clicked) released.
	// This sends an error message if the file is released.
	protected boolean isReleased(DocumentNode[] currentNodes)
	{
		// Stays false unless a single released node is selected; with several nodes the error
		// message is still sent for each released file, but false is returned.
		boolean retval = false;
		XNode xnode[] = new XNode[1];

		for (int m=0; m<currentNodes.length; m++) {
			xnode[0] = currentNodes[m].getXNode();
			if (xnode == null) {
				continue;
			}
			if (xnode[0] == null) continue;

			// Only document files are checked; the server call returns the preferred iteration
			// format, whose second Node carries the isFinal attribute.
			if (xnode[0].Type.equals("ENOVIA_VPMDocFile")) {

				XNode[] Format = _docModel.makeServerCall(xnode, "getPreferred", "ENOVIA_VPMDocumentIterationFormat", true);

				if (Format != null) {
					if (Format[0] != null) {

						DocumentNode currentRev = new DocumentNode(Format[0], Format[0].Nodes[1], "displaytypenodemasterrevision", "displaytypenodeformatfile");
						String isFinal = currentRev.getStringValue("isFinal");
						// A missing isFinal value would make this equals call throw, so the
						// attribute is expected on every format returned here.
						if (isFinal.equals("TRUE")) {
							DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errCutRel"));
							if (currentNodes.length == 1) {
								return true;
							}
						}
					}
				}
			}
		}
		return retval;
	}

	protected boolean copyObjectToBeCut() {

		System.out.println("copyObjectToBeCut");

		XNode xnode = null;
		XNode component = null;
		XNode prevXNode = null;
		NodeFlavor[] selectedNodes = new NodeFlavor[0];
		DocumentNode[] currentNodes = _docCATlet.getCurrentNodes();

		boolean BadLink = false;

		XNode[] realNodes = new XNode[currentNodes.length];
		QueryXNodeSeqFlavor toSwingClipboard = null;
		XNodeFlavor[] nodeSeq = new XNodeFlavor[currentNodes.length];


		for (int m=0; m<currentNodes.length; m++) {
			realNodes[m] = currentNodes[m].getXNode();
			xnode = realNodes[m];
			if (xnode == null) {
				continue;
			}

			// For a catalog chapter the attached catalog XNode replaces the description XNode when
			// one exists, and the catalog flag is set for the later paste.
			if (xnode.Type.equals("displaytypenodecatalog") || (xnode.Type.equals("CATCatalogDescription") )) {
				// Cut is applied to a chapter of the catalog.
				// NOTE: For chapters, we don't want to use the CATCAtalogDescription, we want to use the other xnode.
				XNode tempXNode = currentNodes[m].getAttachedCatalogXNode();
				if (tempXNode != null ) {
					xnode = tempXNode;
				} else {
					xnode = realNodes[m];
					System.out.println("Copying Catalog Chapter");
				}
				DocDirUtil.setFromCatalogs(true);
			}

			// A null XNode was skipped above, so its slot in nodeSeq stays null and realNodes[m]
			// stays null.
			NodeFlavor[] node = new NodeFlavor[xnode.Nodes.length];

			for (int i=0; i<xnode.Nodes.length; i++) {
				Node tmpNode = xnode.Nodes[i];
				// This code creates a deep copy of the Node UUID using an internal array.
				byte [] imuuid = new byte[tmpNode.UUID.length];  // make a place to hold contents of the first one
				System.arraycopy( tmpNode.UUID,0,imuuid,0,tmpNode.UUID.length);  // now make a deep copy

				node[i] = new NodeFlavor(imuuid,tmpNode.Type,tmpNode.Name,tmpNode.Level, tmpNode.Name);
			}
			nodeSeq[m] = new XNodeFlavor(xnode.Name, xnode.Type, node);
			// The sequence is rebuilt on every pass, so after the loop it holds all nodes; with no
			// selection it stays null.
			toSwingClipboard = new QueryXNodeSeqFlavor(nodeSeq);

			realNodes[m] = xnode;
		}// end of for (int m=0; m<currentNodes.length; m++) {

		isOwner = true;  // Means we have generated a new set of values for the clipboard.
		Vector nodes = new Vector();
		XNode selectedNodes1[] = null;

		for (int m=0; m<realNodes.length; m++) {  // For each of the selected nodes in the tree...
			if (realNodes[m] == null) continue;
			//Check whether node is a catalog, if yes do not add it to vector
			if (realNodes[m].Type.equals("CATCatalogDescription") ||
				realNodes[m].Type.equals("displaytypenodecatalog") ||
				realNodes[m].Type.equals("CATCatalogChapter") ) {
				_docCATlet.displayStatusBarMessage(successMsg);
			} else {
				nodes.addElement(realNodes[m]);
			}

			// The array is rebuilt after each element; only the one made on the last pass is used.
			selectedNodes1 = new XNode[nodes.size()];
			nodes.copyInto(selectedNodes1);
		}



		if (selectedNodes1 != null && selectedNodes1.length > 0) {
			if(_docModel.copySeq(selectedNodes1)) {
				_docCATlet.displayStatusBarMessage(successMsg);

	        } else {
				_docCATlet.displayStatusBarMessage(failMsg);
			}
		}

		// Reset the clipboard owner before placing the new contents
		VPMClipboard.clipboard.resetOwner();
		// Place the object copied
		VPMClipboard.clipboard.setContents(toSwingClipboard, this);
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		DocumentCATlet.trace.println("Copy Successful");
		return true;

	}

	protected boolean performCut() {

		// Removes the selected nodes from their parent: catalog objects are cut
		// through the catalog model, links are deleted, folder members are
		// removed from the folder.

		XNode parentXNode = null;

		_docCATlet.displayStatusBarMessage("performCut");


		DocumentNode[] currentNodes = _docCATlet.getCurrentNodes();

		XNode realNodes[] = new XNode[currentNodes.length];
		for (int m=0; m<currentNodes.length; m++) {
			realNodes[m] = currentNodes[m].getXNode();
		}

		// All selected nodes are treated as children of the first node's parent; the first node
		// must have a parent or this line throws.
		parentXNode = ((DocumentNode)currentNodes[0].getParent()).getXNode();



System.out.println("PARENT DISPLAY TYPE IS ::::: " + ((DocumentNode)currentNodes[0].getParent()).getDisplayNodeType());

		// Every branch inside reads currentNodes[0] and handles the whole selection, so the loop
		// body runs only once.
		for(int m=0; m<currentNodes.length; m++){
			XNode ifparentXNode = currentNodes[m].getXNode();
System.out.println("CHILD TYPE IS ::::: " + ifparentXNode.Type);
System.out.println("PARENT TYPE IS ::::: " + parentXNode.Type);
System.out.println("m is ::::: " +	m);


			XNode selectedNodes[] = new XNode[currentNodes.length];
			for (int i=0; i<currentNodes.length; i++) {
				selectedNodes[i] = currentNodes[i].getXNode();
			}
System.out.println("selectedNodes(before if number ::::: " +	m);
			if (parentXNode != null) {
				if (parentXNode.Type.equals("displaytypenodecatalog") || parentXNode.Type.equals("CATCatalogDescription")) {
					// Cut is applied to a chapter of the catalog.
					if (currentNodes != null && currentNodes.length > 0 ) {
						XNode xnode1 = currentNodes[0].getXNode();

						cutCatalogCode();

					}

				} else {
					// Folder removal applies only when neither the first node nor its parent is a
					// hierarchical or associated link and the parent is a folder version. A null
					// parent also blocks this branch.
					if (!(currentNodes[0].isAssociatedLink()) && 
						!(((DocumentNode)currentNodes[0].getParent() == null) || (((DocumentNode)currentNodes[0].getParent()).isAssociatedLink())) && 
						!(currentNodes[0].isHierarchicalLink()) && 
						!(((DocumentNode)currentNodes[0].getParent() == null) || (((DocumentNode)currentNodes[0].getParent()).isHierarchicalLink())) && 
						parentXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
					{
						XNode xnode1[];
						// The folder goes first, followed by every selected node, e.g. two
						// selected nodes give a three-element array.
						xnode1 = new XNode[currentNodes.length + 1];
						xnode1[0] = ((DocumentNode)currentNodes[0].getParent()).getXNode();
						System.arraycopy(realNodes, 0, xnode1, 1, realNodes.length);

						// On a failed folder removal the method stops and still returns true, so
						// the caller logs success.
						if (!(_docModel.makeServerCall(xnode1, "deleteFromFolder", "")))
						{
							_docCATlet.displayStatusBarMessage(failMsg);
							return true;
						} else {
							_docCATlet.displayStatusBarMessage(successMsg);
						}
					}

					if ( (currentNodes[0].isAssociatedLink()) || 
						((DocumentNode)currentNodes[0].getParent() != null) && (((DocumentNode)currentNodes[0].getParent()).isAssociatedLink()) )
					{

						// Element 0 is the link's parent object; element 1 is one XNode listing
						// the V_Id and UUID of every selected node.
						XNode xnodeList[] = new XNode[2];

						if (currentNodes[0].isAssociatedLink()) {
							xnodeList[0] = currentNodes[0].getAssociatedLinkParentXNode();
						} else {
							xnodeList[0] = ((DocumentNode)currentNodes[0].getParent()).getAssociatedLinkParentXNode();
						}

						EnovXNode armyOfNodes = new EnovXNode();
						for (int m2=0; m2<selectedNodes.length; m2++) {
							Node anode = DocDirUtil.createNode(1);
							Any v_object_id = null;
							try {
								// A failed conversion leaves the value null and the node is still
								// sent with its UUID.
								v_object_id = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(selectedNodes[m2].Nodes[0], "V_ID"));
							} catch (SystemException ex) {
								System.out.println("Model ==> addNameAndValueToNode: " + ex.toString());
								ex.printStackTrace();
							}

							anode.AttributeList[0].Name = "V_Id";
							anode.AttributeList[0].Value = v_object_id;
							anode.UUID = selectedNodes[m2].Nodes[0].UUID;
							armyOfNodes.add(new EnovigatorNode(anode));
						}

						xnodeList[1] = armyOfNodes.xnode;

						if (_docModel.makeServerCall(xnodeList, "deleteAssociatedLink", "")) {
							_docCATlet.displayStatusBarMessage(successMsg);
						} else {
							_docCATlet.displayStatusBarMessage(failMsg);
						}

					} else if ( (currentNodes[0].isHierarchicalLink()) || 
								((DocumentNode)currentNodes[0].getParent() != null) && (((DocumentNode)currentNodes[0].getParent()).isHierarchicalLink())) 
					{
						// Only the first selected node's link is deleted, and the method returns
						// after it without visiting the other selections.
						DocumentNode[] singleCurrentNodes = new DocumentNode[1];
						singleCurrentNodes[0] = currentNodes[0];
						XNode[] singleSelectedNodes = new XNode[singleCurrentNodes.length];
						singleSelectedNodes[0] = selectedNodes[0];

						EnovXNode armyOfNodes = null;

						XNode objXNode = null;

						XNode xnodeList[] = new XNode[2];

						if (singleCurrentNodes[0].isHierarchicalLink()) {
							// For a table of contents the tree parent is the link parent, and the
							// child UUID comes from the hierarchical link's child rather than the
							// shown node.
							if (singleCurrentNodes[0].isTOC()) {
								xnodeList[0] = ((DocumentNode)singleCurrentNodes[0].getParent()).getXNode();
							} else {
								xnodeList[0] = singleCurrentNodes[0].getHierarchicalLinkParentXNode();
							}
						} else {
								xnodeList[0] = ((DocumentNode)singleCurrentNodes[0].getParent()).getHierarchicalLinkParentXNode();
						}

						armyOfNodes = new EnovXNode();

						for (int m2=0; m2<singleSelectedNodes.length; m2++) {
							Node anode = DocDirUtil.createNode(1);
							Any v_object_id = null;
							try {
								v_object_id = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(singleSelectedNodes[m2].Nodes[0], "V_ID"));
							} catch (SystemException ex) {
								System.out.println("Model ==> addNameAndValueToNode: " + ex.toString());
								ex.printStackTrace();
							}

							anode.AttributeList[0].Name = "V_Id";
							anode.AttributeList[0].Value = v_object_id;

							if (singleCurrentNodes[0].isTOC()) {
								anode.UUID = _docCATlet.getCurrentNodes()[m2].getHierarchicalLinkChildXNode().Nodes[0].UUID;
							} else {
								anode.UUID = singleSelectedNodes[m2].Nodes[0].UUID;
							}
							armyOfNodes.add( new EnovigatorNode(anode));
						}

						xnodeList[1] = armyOfNodes.xnode;

						if (_docModel.makeServerCall(xnodeList, "deleteHierarchicalLink", "")) {
							_docCATlet.displayStatusBarMessage(successMsg);
						} else {
							_docCATlet.displayStatusBarMessage(failMsg);
						}
						return true;
					}  // end else if (currentNodes[0].isHierachicalLink) {
				} // else end to else {

			} // Catalog
			break;
		} // end for (int m=0; m<currentNodes.length; m++) {
		return true;
	}



	protected boolean cutCatalogCode() {
		DocumentNode[] currentNodes = _docCATlet.getCurrentNodes();
		XNode[] realNodes = new XNode[0];
		boolean success = false;
		XNode parentXNode = null;
		// The sub type is read from the first node only and gates the cut of every node; an empty
		// or null value cuts nothing and returns false.
		String subType = _docCATlet.getCurrentNodes()[0].getStringValue("SubTyp_65");


		parentXNode = currentNodes[0].getXNode();
		Object selectedNode;
		Object selectedObject;
		Object parentNode;

		selectedNode = null;
		selectedObject = null;
		parentNode = null;
		for(int i=0;i<currentNodes.length;i++)
		{
			DocumentNode parent = (DocumentNode)currentNodes[i].getParent();
			// The loop stops at the first node without a parent, leaving later nodes uncut.
			if(parent==null) break;
			XNode xParent=parent.getXNode();
			if (parent.getNode().Type.equals("displaytypenodecatalogroot") ) {
				Node[] nodes = new Node[1];
				nodes[0] = parent.getNode();
				// The catalog root has no real object, so a synthetic Root Chapter XNode wraps its
				// node as the parent.
				xParent = new XNode("Root Chapter","Root Chapter",nodes);
			}
			XNode xChild=currentNodes[i].getXNode();
			// A node is cut only if this session holds its lock; the result reflects the last node
			// cut.
			if(_controller.checkLockOwner(xChild) && subType!=null && !subType.equals(""))
			{
				XNode[] objXNodes = _catalogModel.cutCatalogObject(xChild,xParent,true);
				if(objXNodes!=null)
				{
					success = true;
				}
				else
				{
					success = false;
				}
				// The change event is fired even on failure, with a null object list.
				CatalogDataChangeEvent catalogDataChangeEvt = new CatalogDataChangeEvent(this, objXNodes, 2, 202);
				fireCatalogDataChangeEvent(catalogDataChangeEvt);
				if(success){
					_docCATlet.displayStatusBarMessage(successMsg);
				}else{
					_docCATlet.displayStatusBarMessage(failMsg);
				}
			}
		}
		return success;
	}

	public void fireCatalogDataChangeEvent(CatalogDataChangeEvent evt) {
		_controller.fireChangeEvent(evt);
	}
}
