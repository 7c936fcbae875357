/*
 * Cuts the selected work-item tree nodes. Each node is confirmed with the user in its own dialog,
 * and the confirmed nodes are put on the VPM clipboard. Only when that succeeds are they removed
 * through the master catlet. The _copied flag carries the clipboard result from copyToClipboard
 * back to doCommand. When ENOVServerFlags.isActionEditorPCSFunActivated() is true and more than
 * one node was confirmed, nodes are grouped by type. Groups of several attachments, affected
 * objects or links are then removed by one removeIt call, and the other nodes go through cutIt one
 * at a time after being recorded in the notebook sub-model.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.datatransfer.WIXNodeFlavor;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * <b>WICutCommand Class</b>
 */
public class WICutCommand extends WICommand implements ClipboardOwner {

	private boolean			_pending = false;
	private WITreeNode[] stagedNodes = null;
	/**
	 * Set to true only after the clipboard contents are replaced, and reset to false at the start
	 * of every copyToClipboard call.
	 */
	private boolean			_copied = false;

	private Trace WITrace = Trace.getInstance("ActionTrace");
										 
	/**
	 * Constructor
	 */
	public WICutCommand() 
	{
		super();
	}

	/**
	 * 
	 *  Implementation of abstract method defined in Command class.
	 */
	public void doCommand() 
	{
		try 
		{
			WICATlet appCatlet = ((WICATlet) getMasterCATlet());
			WITreeSubModel model = (WITreeSubModel) appCatlet.getSubModel(WITreeSubModel.class.getName());
			WITreeNode[] selectedNodes = model.getSelectedNodes();
			// Needs at least one selected node; the reference decision below uses this first
			// node's type for the whole selection.
			String nodeType = selectedNodes[0].getType();
			
			boolean isaKindaAction = nodeType.equals("ENOVIA_AFLAction");
			boolean isaKindaLnk =  isaKindaAction ? false : Utilities.isaKindofLnk(nodeType);
	
			boolean isPossible = true;
			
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
					// A valid multi-selection whose first node is an action is refused with
					// selErrMsg1, and its selection is cleared.
					if( selectedNodes[0].getType().equals("ENOVIA_AFLAction"))
					{
						appCatlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg1"));
						model.clearSelection();
						isPossible = false;
					}
    				
    			}
			}
	
			if(isPossible)
			{
				// Confirmed nodes are packed at the front of tempNodes, and count tracks how many
				// there are. For example, with three selected nodes where the user cancels the
				// second, tempNodes holds the first and third nodes and count is 2.
				WITreeNode[] tempNodes = new WITreeNode[selectedNodes.length];
				int count=0;
				for(int i =0; i < selectedNodes.length;i++)
				{	
					WITreeNode[] temp = new WITreeNode[1];
					temp[0] = selectedNodes[i];
					
					// Each node is wrapped in a one-element array because confirmCutNodes reads
					// only the first element.
					if(confirmCutNodes(temp))
					{
						tempNodes[count]=selectedNodes[i];
						count++;
					}	
				}
	
	
				if(count > 0) 
				{
					WITreeNode[] finalTreeNodes = new WITreeNode[count];
					// Nodes are grouped by type
		            Map groups = new HashMap();
		            // It is under FUN and there are more than a node to process
		            boolean hasGroups = (count > 1 && ENOVServerFlags.isActionEditorPCSFunActivated());
					// Copies the confirmed nodes into an array of exact size. When grouping
					// applies, each node is also filed in a Vector keyed by its type string, and
					// the Vector is created the first time that type appears.
					for(int i =0; i < count;i++) 
					{
						finalTreeNodes[i] = tempNodes[i];
						
						//Group the nodes by type
		                if (hasGroups) {
		                    String type = tempNodes[i].getType();
		                    Vector curGroup = (Vector)groups.get(type);
		                    if (curGroup == null) {
		                        Vector newGroup = new Vector();
		                        newGroup.add(tempNodes[i]);
		                        groups.put(type, newGroup);
		                    } else {
		                        curGroup.add(tempNodes[i]);
		                    }   
		                }
		                
					}
					
					boolean isReference = false;
					if( isaKindaLnk || isaKindaAction)
					{
						isReference = true;
					}
					copyToClipboard(finalTreeNodes, isReference);
					// If any node could not become an XNode, nothing has been removed yet and the
					// cut stops here, so no node is removed without being on the clipboard.
					if (!_copied)
					{
						return;
					}
			  
					WINtbkSubModel ntbkModel = (WINtbkSubModel ) appCatlet.getSubModel(WINtbkSubModel.class.getName());
	
		            // for each group
					// Cut the object with remove it with the right command (for multi obj)
		            if (hasGroups) {
		                // The grouped path records the whole confirmed set in the notebook model
		                // at once, then walks the groups in HashMap iteration order rather than
		                // selection order.
		                ntbkModel.setDeletedTreeNodes(finalTreeNodes);
		                Iterator it = groups.entrySet().iterator();
		                while (it != null && it.hasNext()) {
		                    Map.Entry     groupsMe = (Map.Entry)it.next();
		                    String currentType = (String)groupsMe.getKey();
		                    // Attachments, affected objects and links are removed together
		                    boolean isExecCat1 = (currentType.equals("ENOVIA_AFLAttachement") ||
		                                         Utilities.isaKindofAff(currentType) ||
		                                         Utilities.isaKindofLnk(currentType));
		                    Vector currentGroup = (Vector)groupsMe.getValue();
		                    int currentGroupSize = currentGroup.size();
		                    // For example, three attachments form one group of size 3 and are
		                    // removed by a single removeIt call, using the container of the
		                    // group's last node. A lone attachment, or nodes of any other type, go
		                    // through cutIt one by one.
		                    if (currentGroupSize > 1 && isExecCat1) {
		                        // in this case it means we have a lot of nodes to delete
		                        // they are all the same type
		                        appCatlet.removeIt(currentGroup, currentType, getWINodeParent((WITreeNode)(currentGroup.get(currentGroupSize - 1)))); // multi cut
		                    } else {
		                        for (int i =0; i < currentGroupSize;i++) {
		                            WITreeNode currentTreeNode = (WITreeNode)currentGroup.get(i);
		                            // Each node is recorded as deleted in the notebook model
		                            // before cutIt runs on it.
		                            ntbkModel.setDeletedTreeNode(currentTreeNode);
		                            appCatlet.cutIt(currentTreeNode);
		                        }
		                    }
		                }
		            } else {
		                for (int i =0; i < finalTreeNodes.length;i++) 
		                {
		                    ntbkModel.setDeletedTreeNode(finalTreeNodes[i]);
		                    
		                    appCatlet.cutIt(finalTreeNodes[i]);
						}
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			System.out.println("Exception while in WICutCommand");
		}
	}


	/**
	 * This method returns the node that contain the current node
	 */
	private WITreeNode getWINodeParent(WITreeNode currentTreeNode) {	
		// The container is normally the grandparent, because the direct parent is a grouping node.
		// Under WI_AFF_OBJ_SUBTYPE_PRC_ROOT there is one more level, so the great-grandparent is
		// used instead. These ancestors must exist.
		WITreeNode parentNode = (WITreeNode)currentTreeNode.getParent().getParent();
		// Check if it's and object subtype node type
		WITreeNode currentNode = (WITreeNode)currentTreeNode.getParent();
		
		String type = currentNode.getType();
		
		if( type.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
				parentNode = (WITreeNode)currentTreeNode.getParent().getParent().getParent();
		return parentNode;
	}
	
		
	/**
	 * Method confirmCutNodes.
	 *
	 */
	private boolean confirmCutNodes(WITreeNode[] selectedNodes) 
	{
		WITrace.println("++++++++++  WICutCommand:  confirmCutNodes ++++++++++", 5);

		String[] properties = {EnoviaLanguage.WorkItemsRB.getString("confirmCutOk"), EnoviaLanguage.WorkItemsRB.getString("confirmCutCancel")};
		
	  	// The message names only the first node, which is why doCommand passes one node at a time.
	  	Object[] arguments = { selectedNodes[0].getName()};
	  
		String message = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("confirmCut"), arguments);
		int i = -1;
	
	    i = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet) getMasterCATlet(), properties, 1, 2, -1,
			message,BaseLanguage.getWidgetsString("Messages_Warning"), null );
	  
		// Only a return of 0 counts as confirmation; any other value leaves the node out of the
		// cut.
		return (i == 0);
	}

	/**
	 * Method copyToClipboard.
	 */
	private void copyToClipboard(WITreeNode[] selectedNodes, boolean isReference) 
	{
	
		// Cleared first so that an early return below reports failure to doCommand.
		_copied = false;
		int nbNodes = selectedNodes.length;
		
		XNodeFlavor[] queryList = new XNodeFlavor[nbNodes];
		
		for(int i = 0 ;i < nbNodes ; i++ )
		{
			XNode newXNode = Utilities.getTreeXNode( selectedNodes[i],false);
			
			if (newXNode == null)
			{
				// Returning here leaves _copied false, which makes doCommand abandon the cut
				// before removing anything.
				return;
			}
		
		
		    //If is a Link, then send query flavor
		  	
		  	queryList[i] = new WIXNodeFlavor(newXNode, isReference); 


			WITrace.println("~~~ Original Type is : "+selectedNodes[i].getType());
			WITrace.println("~~~ New Type is : "+newXNode.Type);
		}
	  
		Transferable t = null;
		if(nbNodes == 1)
		{
			t = new QueryXNodeFlavor(queryList[0]);    
		}
		else
		{
			t = new QueryXNodeSeqFlavor(queryList);
		}
	  
		VPMClipboard.clipboard.setContents(t, null);
		// Reached only after setContents, telling doCommand that it may remove the nodes.
		_copied = true;
	}



	/**
	 * Method lostOwnership.
	 */
	public void lostOwnership(Clipboard clip, Transferable contents) {
	}

	/**
	 * @return true if the Command can be deleted. Implementations should return true,
	 * unless the command must remain active. i.e. A View which location changes does not return
	 * true, even if the location of the View in the catlet is modified.
	 */
	public boolean isDeletable() {
		return false;
	}
}
