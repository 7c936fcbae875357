/*
 * Pastes what the shared VPM clipboard holds under the node selected in the ECR tree. doCommand
 * reads the clipboard, turns a single XNode, a sequence of XNodes or a configured product into
 * XNodes, and hands each one to pasteToFolder, which picks a handler from the selected tree node's
 * type. The attachment, affected-object and deliverable handlers wrap the XNode in new tree nodes
 * and pass them, with the current work item, to the ECR model. The ECR-root handler stores a copy
 * node on the tree submodel and fires a createECRCopy event. Every call of doCommand ends by
 * firing an UNSELECTED command event.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ECRPasteCommand extends ECRCommand implements ClipboardOwner {
	/**
	 * Debug trace.
	 */
	private Trace ECRTrace = Trace.getInstance("ECRTrace");
	public ECRPasteCommand() {
	}
	/** Engine method that runs when the Paste operation is invoked
	
	 */
	public void doCommand() {
		ECRTrace.println("++++++++++  ECRPasteCommand:  doCommand ++++++++++",5);
		Transferable contents = VPMClipboard.clipboard.getContents(this);
		ECRTrace.println(new StringBuffer().append("[ECRPasteCommand: PASTE fetched [").append(contents).append("] from clipboard]").toString());
		try
		{
			// A null result ends the command here, but the finally block below still runs.
			if( contents == null ) return;
			ECRCATlet ecrCATlet = (ECRCATlet) getMasterCATlet();
			ECRTreeSubModel sub = (ECRTreeSubModel)
					ecrCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
			// nodeOfSubModel decides which handler runs, while currentWi is passed through to the
			// handlers and put first in the arrays they give the model.
			ECRTreeNode nodeOfSubModel = sub.getCurrentNode();
			ECRTreeNode currentWi =	sub.getCurrentWi();
			XNode[] tmpTransferables = null;
			XNodeFlavor[] transferables = null;
			productClass ps = null;
			// Flavors are tried in this order and only the first supported one is used, so
			// contents offering several flavors are pasted once.
			if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				    transferables = new XNodeFlavor[1];
					ECRTrace.println("xnode flavor supported");
					// In each of the three branches, errors in reading or pasting are traced and
					// printed to the error stream but not shown to the user.
					try
					{
						Object results1 = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
						ECRTrace.println(new StringBuffer().append("the object is ").append(results1).toString());
						transferables[0] = (XNodeFlavor) results1;
						tmpTransferables = new XNode[1];
						tmpTransferables[0] = Utilities.convertXNodeFlavorToXNode(transferables[0]);
						pasteToFolder(nodeOfSubModel, tmpTransferables[0], ecrCATlet, currentWi);
					}
					catch (Exception e)
					{
						ECRTrace.println("could not get xnode, exception");
						e.printStackTrace();
					}
			}
			else if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				ECRTrace.println("xnodeseq flavor supported");
				try
				{
					Object results1 = contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					ECRTrace.println(new StringBuffer().append("the object is ").append(results1).toString());
					transferables = (XNodeFlavor[]) results1;
					tmpTransferables = new XNode[transferables.length];
					// Each XNode is converted and pasted right away, so an exception partway
					// through stops the rest while the earlier ones stay pasted.
					for (int i=0; i<transferables.length; i++)
					{
						tmpTransferables[i] = Utilities.convertXNodeFlavorToXNode(transferables[i]);
						pasteToFolder(nodeOfSubModel, tmpTransferables[i], ecrCATlet, currentWi);
					}
				}
				catch (Exception e)
				{
					ECRTrace.println("could not get xnodeseq, exception");
					e.printStackTrace();
				}
			}
			else if (contents.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor)) {
				ECRTrace.println("configuratedPRCFlavor flavor supported");
				try
				{
					ps = (productClass)contents.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
					tmpTransferables = new XNode[1];
					// The product object supplies its XNode directly, with no flavor conversion.
					tmpTransferables[0] = ps.getXNode();
					pasteToFolder(nodeOfSubModel, tmpTransferables[0], ecrCATlet, currentWi);
				}
				catch (Exception e)
				{
					ECRTrace.println("could not get configuratedPRC, exception");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any other failure, such as a failed cast of the master CATlet or submodel, ends the
			// command silently.
			return;
		}
		finally{
		    
		    System.out.println("fire the status from do command");
		    fireCommandEvent(new CommandEvent(ECRPasteCommand.this,ECRPasteCommand.this,CommandEvent.UNSELECTED));

		}
	}

	//begin Paste into Attach Folder for non WI Nodes
	/** Engine method that runs when the Paste operation is invoked
	 */
	private void doAttachPastefromOther(XNode node, ECRCATlet ecrcatlet,
						     ECRTreeNode currentTreeNode )
	{
	ECRTrace.println("++++++++++  ECRPasteCommand:  doAttachPastefromOther ++++++++++",5);
	ECRTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
		Utilities.DumpXnode(node, "", 1);
	ECRTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");
		ECRTreeNode[] treeNode = new ECRTreeNode[2];
		ECRModel model = (ECRModel) (Object) ecrcatlet.getModel();
		ECRTreeNode attachTreeNode = null;
		int len = 0;
		//if VPMDoc use second node, else use last node
		boolean isVPMDoc = node.Type.equals("ENOVIA_VPMDocFile");
		attachTreeNode = new ECRTreeNode("ENOVIA_AFLAttachement");
		// The attachment points at the UUID of Nodes[1] for a VPM document file and of the last
		// entry in Nodes otherwise; for a three-entry Nodes of another type, that is Nodes[2].
		if (isVPMDoc)
			len=1;
		else
			len=node.Nodes.length-1;
		attachTreeNode.setRef(node.Nodes[len].UUID);
		treeNode[1] = attachTreeNode;
		// The model receives a two-element array: the current work item first, then the new
		// attachment.
		treeNode[0] = currentTreeNode;
		ECRTrace.println("[ECRPasteCommand: Node[0]]");
		treeNode[0].dump();
		ECRTrace.println("[ECRPasteCommand: Node[1]]");
		treeNode[1].dump();
		ECRTrace.println("[ECRPasteCommand: invoking addAttachments on ECRModel]");
		model.addAttachments(treeNode);
	}
	//end Paste into Attach Folder for non WI Nodes
	//begin send to ZONE for non WI Nodes
	/**
	 *	 Method for pasting to folder from other applications
	 */
	public void pasteToFolder(ECRTreeNode nodeOfSubModel, XNode node0, ECRCATlet ecrcatlet,
						  ECRTreeNode currentTreeNode )
	{
	ECRTrace.println("++++++++++  ECRPasteCommand:  pasteToFolder ++++++++++",5);
		// Dispatches on the type of the selected node: a folder root or its matching item type
		// picks the handler, and any other type pastes nothing.
		if (nodeOfSubModel.getType().equals("ECR_ATTACH_ROOT")
			|| nodeOfSubModel.getType().equals("ENOVIA_AFLAttachement"))
		{
		doAttachPastefromOther(node0, ecrcatlet, currentTreeNode);
		}
		else if (nodeOfSubModel.getType().equals("ECR_AFF_OBJ_ROOT")
			|| nodeOfSubModel.getType().equals("ENOVIA_CMAFFECTED_OBJECT"))
		{
		doAffectedPastefromOther(node0, ecrcatlet, currentTreeNode);
		}
		else if (nodeOfSubModel.getType().equals("ECR_DELIV_ROOT")
			|| nodeOfSubModel.getType().equals("ENOVIA_AFLAction"))
		{
		doDelivPastefromOther(node0, ecrcatlet, currentTreeNode);
		}
		else if (nodeOfSubModel.getType().equals("ECR_TREE_ROOT"))
		{
		doECRPastefromOther(node0, ecrcatlet, currentTreeNode);
		}
		//end send to ZONE for non WI Nodes
	}
	//begin Paste To ECR Folder for non WI Nodes
	/**
	 *	 Method for pasting to folder from other applications
	 */
	private void doECRPastefromOther(XNode node,
								 ECRCATlet ecrcatlet,
								 ECRTreeNode currentTreeNode)
	{

		ECRTreeNode actionTreeNode = new ECRTreeNode("ENOVIA_ECR");
		ECRModel model = (ECRModel) (Object) ecrcatlet.getModel();

		// The XNode is fetched again from the model by the UUID of the pasted node's first entry;
		// if the model has no such XNode, nothing is pasted.
		XNode xnode = model.getXNode(node.Nodes[0].UUID);
		if( xnode == null ) return;
		// The last entry of the fetched XNode's Nodes supplies the copy's node, UUID, Ref, derived
		// type and name; with two entries, that is Nodes[1].
		int ecrNodeLen = (xnode != null ?
		xnode.Nodes.length-1: -1);

		actionTreeNode.setNode(xnode.Nodes[ecrNodeLen]);
		Object envID = actionTreeNode.getAttr("Environment");
		// The Environment attribute is filled from the XNode only when the node does not already
		// carry one.
		if( envID == null ) actionTreeNode.addNewAttribute("Environment", xnode.Environment);
		actionTreeNode.dump();
				
		// TODO: Check Derived type
		ECRTrace.println(new StringBuffer().append("type is ").append(xnode.Type).toString());
		
		actionTreeNode.setUUID(xnode.Nodes[ecrNodeLen].UUID);
		actionTreeNode.setRef(xnode.Nodes[ecrNodeLen].Ref);
		
			String di = xnode.Nodes[ecrNodeLen].DerivedType;
			// A null or empty DerivedType falls back to the entry's Type.
			if (di!=null && !di.equals("")) {
				actionTreeNode.setDerivedType(xnode.Nodes[ecrNodeLen].DerivedType);
			}
			else {
				actionTreeNode.setDerivedType(xnode.Nodes[ecrNodeLen].Type);
				ECRTrace.println(new StringBuffer().append("**VBP Derived type is Null").append(xnode.Nodes[ecrNodeLen].Type).toString());
			}
			ECRTrace.println(new StringBuffer().append("**VBP Derrived type in Paste is: ").append(xnode.Nodes[ecrNodeLen].Type).toString());
			actionTreeNode.setName(xnode.Nodes[ecrNodeLen].Name);
		ECRTreeSubModel sub = (ECRTreeSubModel) ecrcatlet.getSubModel(
					"com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
					
		// The copy node is stored on the tree submodel, then announced through a createECRCopy
		// event that carries it in both object slots.
		sub.setEcrCopyNode(actionTreeNode);
				
		this.fireECRCommandEvent(new ECRCommandEvent(
			   this,
			   actionTreeNode,
			   actionTreeNode,
			   "createECRCopy"));
	}
	//end Paste To ECR Folder for non WI Nodes
	//begin Paste into Affected Folder for non WI Nodes
	/** Engine method that runs when the Paste operation is invoked
	*/
	private void doAffectedPastefromOther(XNode node,ECRCATlet ecrcatlet,
								  ECRTreeNode currentTreeNode )
	{
	ECRTrace.println("++++++++++  ECRPasteCommand:  doAffectedPastefromOther ++++++++++",5);
	ECRTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
		Utilities.DumpXnode(node, "", 1);
	ECRTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");
		ECRTreeNode[] treeNode = new ECRTreeNode[2];
		ECRModel ecrModel = (ECRModel) (Object) ecrcatlet.getModel();
		ECRTreeNode actionTreeNode = new ECRTreeNode("ENOVIA_CMAFFECTED_OBJECT");
		int len = 0;
		//ToDo Check Derived type
		ECRTrace.println(new StringBuffer().append("type is ").append(node.Type).toString());
		// Uses the same entry choice as for attachments; UUID and Ref both take that entry's UUID,
		// and the derived type is always ENOVIA_CMAFFECTED_OBJECT.
		if (node.Type.equals("ENOVIA_VPMDocFile"))
			len=1;
		else
			len=node.Nodes.length-1;
		actionTreeNode.setUUID(node.Nodes[len].UUID);
		actionTreeNode.setRef(node.Nodes[len].UUID);
		actionTreeNode.setDerivedType("ENOVIA_CMAFFECTED_OBJECT");
		treeNode[1] = actionTreeNode;
		treeNode[0] = currentTreeNode;
		ECRTrace.println("[ECRPasteCommand: Node[0]]");
		treeNode[0].dump();
		ECRTrace.println("[ECRPasteCommand: Node[1]]");
		treeNode[1].dump();
		ECRTrace.println("[ECRPasteCommand: invoking addAffectedObjects on ECRModel]");
		// The model gets the current work item and the new affected-object node, in that order.
		ecrModel.addAffectedObjects(treeNode);
	}
	//end Paste into Affected Folder for non WI Nodes

	//begin Paste into Action Folder for non WI Nodes
	/** Engine method that runs when the Paste operation is invoked
       
	*/
	private void doDelivPastefromOther(XNode node,ECRCATlet ecrcatlet,
								ECRTreeNode currentTreeNode)
	{
	ECRTrace.println("++++++++++  ECRPasteCommand:  doDelivPastefromOther ++++++++++",5);
		ECRCATlet ecrCATlet = (ECRCATlet) getMasterCATlet();
	ECRTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
		Utilities.DumpXnode(node, "", 1);
	ECRTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");
		ECRTreeNode actionTreeNode =new ECRTreeNode("ENOVIA_AFLAction");
		// Only the first entry of Nodes is used, for both its attributes and its UUID.
		Node baseNode = node.Nodes[0];

		// Each attribute of the first node is added under its own name, with its value.
		if (baseNode.AttributeList != null) {
			// With a null AttributeList the loop is skipped and the action node carries only its
			// UUID; each value is converted to a string before being stored.
			for (int i = 0; i < baseNode.AttributeList.length; i++){
				String tmpName = baseNode.AttributeList[i].Name;
				actionTreeNode.addNewAttribute(baseNode.AttributeList[i].Name,
					VpmUtilities.convertAnyToString(node.Nodes[0].AttributeList[i].Value));
				}
		}

		actionTreeNode.setUUID(node.Nodes[0].UUID);
			
		// The link node carries the derived type PASTE and is sent alongside the action node.
		ECRTreeNode deliverableLinkTreeNode = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
		deliverableLinkTreeNode.setDerivedType("PASTE");
		
		// The model receives three nodes in a fixed order: current work item, new action item,
		// deliverable link.
		ECRTreeNode[] treeNode = new ECRTreeNode[] {
				currentTreeNode,
				actionTreeNode,
				deliverableLinkTreeNode};
			ECRTrace.println("[ECRPasteCommand: Node[0]]");
			treeNode[0].dump();
			ECRTrace.println("[ECRPasteCommand: Node[1]]");
			treeNode[1].dump();
			ECRTrace.println("[ECRPasteCommand: Node[2]]");
			treeNode[2].dump();
			ECRTrace.println("[ECRPasteCommand: invoking addActionItems on ECRModel]");
			ECRModel ecrModel = (ECRModel) (Object) ecrcatlet.getModel();
			ecrModel.addActionItems(treeNode);
		
		// notify the model's listeners of the paste status
		ECRModel model = (ECRModel) (Object) ecrcatlet.getModel();
		// Unlike the other handlers, this one also fires the model's paste status after adding.
		model.firePasteStatus();
	}
	//end Paste into Action Folder for non WI Nodes


	/**
	 * Lost ownership of clipboard
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}
	public boolean isDeletable() {
		return false;
	}
}
