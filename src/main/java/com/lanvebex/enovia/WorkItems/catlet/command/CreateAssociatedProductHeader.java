/*
 * Enables or disables the associated-product command on each work item tree selection, and
 * relabels its context menu entry on action nodes. wiTreeNodeSelected stores the selected node in
 * wnode for createCtxMenuRep, so the label follows the most recent selection event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateAssociatedProductHeader extends TreeSelectionDependentHeader
{   private Trace WITrace = Trace.getInstance("ActionTrace");
	/**
	 * Null until the first selection event arrives.
	 */
	private WITreeNode wnode ;                              // work item tree node

    public CreateAssociatedProductHeader()
    {}

	public void wiTreeNodeSelected(WITreeSelectionEvent tse)
	{
		WITrace.println("++++++++++ CreateAssociatedProductHeader is called!!!  ++++++++++", 5);
		WITreeNode root = tse.getSelectedNode();
		wnode = root;
		String type = root.getType();
		WITrace.println("The node type is "+ type,5);
        
		// Climbs to the nearest ENOVIA_AFLAction ancestor, or stays on the node if it is one;
		// without one it stops at the tree top, whose completion flag is read instead.
		while (!root.getType().equals("ENOVIA_AFLAction") && root.getParent() != null )
						root = (WITreeNode) root.getParent();
			
		WITreeNode nodes[]= null;
		if (tse.getSource() instanceof WITreeSubModel) {
			WITreeSubModel treeSubModel = (WITreeSubModel) tse.getSource();
			nodes = treeSubModel.getSelectedNodes();
		}			
			
		// The ternary binds last, so status is true only when the selected node is an action or
		// WI_ASSO_PROD_ROOT and C508_isCompleted is not "TRUE"; e.g. a WI_ASSO_PROD_ROOT under a
		// completed action gives false.
		boolean status = 	
			   (!tse.getSelectedNode().getType().equals("ENOVIA_AFLAction") &&
			   !tse.getSelectedNode().getType().equals("WI_ASSO_PROD_ROOT"))
               || root.getStringValue("C508_isCompleted").equals("TRUE") ? false : true;

        // Requires a WITreeSubModel source with exactly one selected node; otherwise the command
        // is disabled.
        status = status && nodes != null && nodes.length == 1;
		setValid(status);
		setEnabled(status);
	}


	/**
	 * On an action node the menu text is changed to the CtxObject resource; before any selection
	 * the default label is kept.
	 */
	public CmdRep createCtxMenuRep(Container container)
	{
		CmdRep cmdrep = super.createCtxMenuRep(container);
		if (wnode != null && wnode.getType().equals("ENOVIA_AFLAction"))
		{   if (cmdrep != null)
			{   cmdrep.setText(EnoviaLanguage.WorkItemsRB.getString("CtxObject"));
			}
        }
		return cmdrep;
    }

}
