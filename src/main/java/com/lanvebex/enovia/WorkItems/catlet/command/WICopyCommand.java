/*
 * Copies the nodes selected in the work-item tree to the shared VPM clipboard as XNode flavors.
 * doCommand reads the selection from the tree sub-model and rejects some multi-selections with an
 * error message and a cleared selection. Otherwise it calls copyToClipboard and fires a
 * displayCopyStatus WICommandEvent to the registered listeners, which include the master catlet
 * once initialize has run. Whether nodes are copied by reference depends only on the first
 * selected node's type.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.datatransfer.WIXNodeFlavor;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * <b>WICopyCommand Class</b>
 *
 *
 */
public class WICopyCommand extends WICommand implements ClipboardOwner {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    /**
     * Constructor
     */
    public WICopyCommand() 
    {
        super();
    }

    /**
     * Copies the selected nodes to the clipboard.
     */
    public void doCommand() 
	{
		WITrace.println("++++++++++  WICopyCommand:  doCommand ++++++++++", 5);
		try 
		{
			WICATlet appCatlet = ((WICATlet) getMasterCATlet());
			WITreeSubModel model = (WITreeSubModel) appCatlet.getSubModel(WITreeSubModel.class.getName());
			WITreeNode[] selectedNodes = model.getSelectedNodes();
			// Needs at least one selected node; with an empty array this line throws, and the
			// exception is only logged by the catch below.
			String nodeType = selectedNodes[0].getType();
			
			boolean isaKindaAction = nodeType.equals("ENOVIA_AFLAction");
			// Link checking is skipped for actions, so the two flags are never both true.
			boolean isaKindaLnk =  isaKindaAction ? false : Utilities.isaKindofLnk(nodeType);
			boolean isPossible = true;
			
			// A single node skips both checks; for example, two nodes that the model reports as an
			// invalid selection show selErrMsg and copy nothing.
			if (selectedNodes.length > 1) 
			{
				if(model.getSelectionValidity() == false)
				{
					appCatlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
					model.clearSelection();
					isPossible = false;
				}
				else
				{
					// A valid multi-selection is still refused when its first node is an action,
					// with selErrMsg1.
					if( isaKindaAction)
					{
						appCatlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg1"));
						model.clearSelection();
						isPossible = false;
					}
				}
			}
	
			if(isPossible)
			{		
				boolean isReference = false;
				// Links and actions go on the clipboard as references, all other node types by
				// value.
				if( isaKindaLnk || isaKindaAction)
				{
					isReference = true;
				}
				copyToClipboard(selectedNodes, isReference);
				fireWICommandEvent(new WICommandEvent(this, null, selectedNodes[0], "displayCopyStatus"));
			}
		} 
		catch (Exception ex) 
		{
			EnovLogger.exception(this,ex,"Exception while in WICopyCommand"); 
		}
    }

    /**
     * @param  selectedNodes  The nodes to put on the clipboard
     * @param  isReference  Whether the nodes are copied as references
     */
    private void copyToClipboard(WITreeNode[] selectedNodes, boolean isReference) 
	{
	
		int nbNodes = selectedNodes.length;
		((WICATlet) getMasterCATlet()).getWIModel();
		XNodeFlavor[] queryList = new XNodeFlavor[nbNodes];
		
		for(int i = 0 ;i < nbNodes ; i++ )
		{
			// Nodes are converted to XNodes in selection order; if any conversion returns null the
			// method returns before setContents, so this call leaves the clipboard unchanged.
			XNode newXNode = Utilities.getTreeXNode( selectedNodes[i],false);
			
			if (newXNode == null)
			{
				return;
			}
			//If is a Link, then send query flavor
		  	queryList[i] = new WIXNodeFlavor(newXNode, isReference); 
			WITrace.println("~~~ Original Type is : "+selectedNodes[i].getType());
			WITrace.println("~~~ New Type is : "+newXNode.Type);
		}
	  
		Transferable t = null;
		// One node is wrapped as a QueryXNodeFlavor, several as a QueryXNodeSeqFlavor holding them
		// in selection order.
		if(nbNodes == 1)
		{
			t = new QueryXNodeFlavor(queryList[0]);    
		}
		else
		{
			t = new QueryXNodeSeqFlavor(queryList);
		}
	  
		// No owner is passed, so lostOwnership is not notified for this content.
		VPMClipboard.clipboard.setContents(t, null);
	}

    /**
     * Does nothing.
     */
    public void lostOwnership(Clipboard clip, Transferable contents) {

    }

    /**
     * @return  true if the command is deletable
     */
    public boolean isDeletable() {
        return false;
    }

}
