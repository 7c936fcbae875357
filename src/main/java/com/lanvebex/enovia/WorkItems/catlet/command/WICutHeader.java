/*
 * Enables the cut header only for ordinary nodes that belong to an unfinished action. It walks up
 * from the selected node to the nearest ENOVIA_AFLAction node, or to the top node when there is
 * none. Cutting is disabled for root and grouping nodes, for action nodes themselves, and when the
 * found node's C508_isCompleted value is TRUE.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/**
 * <B>WICutHeader Class</B>
 * 
 */

public class WICutHeader extends TreeSelectionDependentHeader
{
	private Trace WITrace = Trace.getInstance("ActionTrace");
																					
	public void wiTreeNodeSelected(WITreeSelectionEvent event) 
	{
		WITrace.println("++++++++++ WICutHeader is called!!!  ++++++++++",5);	
		 boolean status = true;
		 String nodeType = event.getSelectedNode().getType();
		 WITreeNode actionNode = event.getSelectedNode();
		 // The loop stops at once when the selected node is itself an action.
		 while ((!actionNode.getType().equals("ENOVIA_AFLAction")) && (actionNode.getParent()!=null))
		   actionNode = (WITreeNode)actionNode.getParent(); 
		 
		 if (nodeType.equals("WI_TREE_ROOT") || nodeType.equals("WI_AFF_OBJ_ROOT") || 
		   nodeType.equals("WI_AFF_OBJ_SUBTYPE_ROOT") || nodeType.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") || 
		   nodeType.equals("WI_ATTACH_ROOT") || nodeType.equals("WI_LINK_ROOT") ||
		   nodeType.equals("WI_ASSO_PROD_ROOT") || nodeType.equals("ENOVIA_AFLAction") || 
		   actionNode.getStringValue("C508_isCompleted").equals("TRUE") ) { 
			status = false;	  
		} else {
			status = true;		
		}
		
		// Enabled and valid are kept equal, as in the other tree-selection headers.
		setEnabled(status);
		setValid(status);
	}
}
