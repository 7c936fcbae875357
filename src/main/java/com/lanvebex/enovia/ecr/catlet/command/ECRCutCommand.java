/*
 * Cuts the nodes selected in the ECR tree. It checks the selection, asks the user to confirm each
 * node separately, and puts the XNodes of the confirmed nodes on the shared VPM clipboard. Only
 * once that succeeds does it remove them from the tree. copyToClipboard reports success through
 * _copied, which it clears on entry and sets only after setContents, so doCommand reads the flag
 * right after the call.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ECRCutCommand  extends ECRCommand implements ClipboardOwner {


	//
	// ATTRIBUTES
	//

	/**
	 * Pending MAngaged staged delete.
	 */
	private boolean _pending = false;

	/**
	 * The global variable for our Nodes
	 */
	private ECRTreeNode[] stagedNodes = null;

	/**
	 * Set by copyToClipboard once the clipboard holds the nodes.
	 */
	private boolean _copied = false;

	private Trace ECRTrace = Trace.getInstance("ActionTrace");


	public void doCommand()
	{
		ECRTrace.println("++++++++++  ECRCopyCommand:  doCommand ++++++++++", 5);

		try
		{
			ECRCATlet ecrCATlet = (ECRCATlet) getMasterCATlet();
			ECRTreeSubModel sub = (ECRTreeSubModel) ecrCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

			ECRTreeNode[] selectedNodes = sub.getSelectedNodes();

			boolean continueOp = true;
			// A single selected node skips these checks. With several, an invalid selection or one
			// whose first node is an ECR is refused, the selection is cleared, and nothing is
			// copied or cut.
			if( selectedNodes.length > 1 )
			{
				if( sub.getSelectionValidity() )
				{
					if( selectedNodes[0].getType().equals("ENOVIA_ECR") )
					{
						ecrCATlet.displayError(EnoviaLanguage.ECRRB.getString("selErrMsg1"));
						sub.clearSelection();
						continueOp=false;
					}
				}
				else
				{
					ecrCATlet.displayError(EnoviaLanguage.ECRRB.getString("selErrMsg"));
					sub.clearSelection();
					continueOp=false;
				}
				
			}

			if( continueOp )
			{
				ECRTreeNode[] nodes = new ECRTreeNode[selectedNodes.length];
				int count=0;
				// Each node gets its own confirmation dialog, and confirmed nodes are packed in
				// order at the front of nodes. For example, with three selected and the second
				// refused, nodes holds the first and third plus a null slot, and count is 2.
				for( int i=0; i<selectedNodes.length; i++)
				{
					ECRTreeNode[] tArray = new ECRTreeNode[1];
					tArray[0] = selectedNodes[i];
					boolean cont = confirmCutNodes(tArray);

					if( cont )
					{
						nodes[count++] = selectedNodes[i];
					}
				}
				// An empty selection, or refusal of every node, leaves count at 0, so the
				// clipboard is untouched and nothing is cut.
				if( count>0 )
				{
					ECRTreeNode[] realNodes = new ECRTreeNode[count];
					for( int k=0; k<count; k++ )
					{
						realNodes[k] = nodes[k];
					}

				    copyToClipboard(realNodes);
				    // If an XNode lookup failed, the clipboard was not changed, so no node is cut
				    // without its XNode being on the clipboard.
				    if( !_copied )
				    {
				    	return;
				    }

					for( int j=0; j<count; j++)
					{
						ECRNtbkSubModel cutCopyCATLetSubModel = (ECRNtbkSubModel) ecrCATlet
												.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel");
		
						// The notebook submodel is told of each node before cutIt removes it, one
						// node at a time.
						cutCopyCATLetSubModel.setDeletedTreeNode(realNodes[j]);
				
						ecrCATlet.cutIt(realNodes[j]);
					}
					
				}
			}
		}
		catch( Exception e )
		{
			// Any failure, such as a cast or lookup error, is traced and its text shown to the
			// user; nodes already cut before the failure stay cut.
			ECRTrace.println(new StringBuffer().append("ECRCutCommand: doCommand failed: ").append(e).toString());
			((ECRCATlet) getMasterCATlet()).displayError(e.toString());
		}
	}

	/**
	 * Puts the XNodes of the given tree nodes on the clipboard
	 */
	private void copyToClipboard(ECRTreeNode[] selectedNodes )
	{
		_copied = false;
		int nodeCount = selectedNodes.length;

		ECRModel ecrModel = ((ECRCATlet) getMasterCATlet()).getECRModel();

		XNodeFlavor[] xnodeFlavor = new XNodeFlavor[nodeCount];
		for(int i=0; i<nodeCount; i++)
		{
			XNode selectedXNode = null;
			// Use the reference unless the node lies directly under the deliverables root
			// or has no reference; otherwise fall back to the node's own UUID
			if (!((ECRTreeNode) selectedNodes[i].getParent()).getType().equals("ECR_DELIV_ROOT") && selectedNodes[i].getNode().Ref.length >= 1)
			{
				selectedXNode = ecrModel.getXNode(selectedNodes[i].getNode().Ref);
			}
		
			else
			{
				selectedXNode = ecrModel.getXNode(selectedNodes[i].getNode().UUID);
			}
			
			// If any XNode cannot be found, the method returns and the clipboard keeps its
			// previous contents; no partial set is placed on it, and doCommand cuts nothing.
			if( selectedXNode == null )
			{
				return;
			}
			XNodeFlavor tempCheckedOutModel = new XNodeFlavor(selectedXNode);

			xnodeFlavor[i] = tempCheckedOutModel;
			ECRTrace.println(new StringBuffer().append("~~~ Original Type is : ").append( selectedNodes[i].getType()).toString());
			ECRTrace.println(new StringBuffer().append("~~~ New Type is : ").append(selectedXNode.Type).toString());

		}
	   
		QueryXNodeFlavor queryXNodeFlavor = null;
		QueryXNodeSeqFlavor queryXNodeSeqFlavor = null;

		Transferable contents = null;      
		// A single node goes on the clipboard as one XNode flavor; two or more go as a sequence
		// flavor holding all of them in selection order.
		if (nodeCount == 1)
		{
			queryXNodeFlavor = new QueryXNodeFlavor(xnodeFlavor[0]);
			contents = queryXNodeFlavor;
		}
	    else
	    {
		    queryXNodeSeqFlavor = new QueryXNodeSeqFlavor(xnodeFlavor);
			contents = queryXNodeSeqFlavor;
		}

		VPMClipboard.clipboard.setContents(contents, null);
		_copied = true;
	
	}
	
	

	/**
	 * Method for confirming the Cut operation on nodes
	 */
	private boolean confirmCutNodes(ECRTreeNode[] selectedNode)
	{
		ECRTrace.println("++++++++++  ECRCutCommand:  confirmCut ++++++++++", 5);
		
		String[] buttonLabels = new String [] {EnoviaLanguage.ECRRB.getString("confirmCutOk"),EnoviaLanguage.ECRRB.getString("confirmCutCancel") };
		JCATlet currentCatlet = null;

		String messageAppend = null;
		// Only the first array element is read; the prompt is the localized confirmCut text, a
		// space, the node name and " ?".
		messageAppend = EnoviaLanguage.ECRRB.getString("confirmCut") + " " + selectedNode[0].getName();

		String message = new StringBuffer().append(messageAppend).append("").append(" ?").toString();

		currentCatlet = (JCATlet) getMasterCATlet();

		int res =

			CATJOvalButtonPane.createCATJOvalButtonPanel ( 
				currentCatlet,
				buttonLabels,
				1,
				2,
				-1,
				message,
				BaseLanguage.getWidgetsString("Messages_Warning"),
				null
			);
		// True only when the pane returns 0; any other result counts as a refusal, and doCommand
		// skips that node.
		return( res == 0 );
	}

	
	

	
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}

		public boolean isDeletable() {
		return false;
	}
}
