/*
 * Enables or disables the affected-object command whenever a work item tree node is selected, and
 * relabels its context menu entry on action nodes. wiTreeNodeSelected stores the selected node in
 * wnode and createCtxMenuRep reads it later, so the label follows the most recent selection event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateAffectedObjectHeader extends TreeSelectionDependentHeader
{   private Trace WITrace = Trace.getInstance("ActionTrace");
	/**
	 * Last node reported to wiTreeNodeSelected; null until the first selection event arrives.
	 */
	private WITreeNode wnode ;  // work item tree node

    public CreateAffectedObjectHeader()
    {

    }

    public void wiTreeNodeSelected(WITreeSelectionEvent tse)
	{
		WITrace.println("++++++++++ CreateAffectedObjectHeader is called!!!  ++++++++++", 5);
		WITreeNode root = tse.getSelectedNode();
		wnode = root;
		String type = root.getType();
		WITrace.println("The node type is "+ type,5);
		// Climbs to the nearest ENOVIA_AFLAction ancestor, or stays on the node if it is one; with
		// no such ancestor it stops at the tree top, and that node's completion flag is read
		// instead.
		while (!root.getType().equals("ENOVIA_AFLAction") && root.getParent() != null )  {
			root = (WITreeNode) root.getParent();
		}

		WITreeNode nodes[]= null;
		if (tse.getSource() instanceof WITreeSubModel) {
			WITreeSubModel treeSubModel = (WITreeSubModel) tse.getSource();
			nodes = treeSubModel.getSelectedNodes();
		}			
			
			
		// The ternary binds last, so status is the negation of the whole OR: true only when the
		// selected node is an action, WI_AFF_OBJ_SUBTYPE_ROOT or WI_AFF_OBJ_ROOT and
		// C508_isCompleted is not "TRUE"; e.g. a WI_AFF_OBJ_ROOT under an open action gives true.
		boolean status = 	
			   (!tse.getSelectedNode().getType().equals("ENOVIA_AFLAction") &&
			   !tse.getSelectedNode().getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") &&
			   !tse.getSelectedNode().getType().equals("WI_AFF_OBJ_ROOT"))
               || root.getStringValue("C508_isCompleted").equals("TRUE") ? false : true;

        // Also requires the event to come from a WITreeSubModel with exactly one selected node; a
        // multi-selection or any other source disables the command.
        status = status && nodes != null && nodes.length == 1;

		setValid(status);
		setEnabled(status);  // if its validated, its also enabled
	}


	/**
	 * wnode is set by wiTreeNodeSelected; before any selection event the default label is
	 * kept.
	 */
	public CmdRep createCtxMenuRep(Container container)
	{

		CmdRep cmdrep = super.createCtxMenuRep(container);
		if (wnode != null && wnode.getType().equals("ENOVIA_AFLAction"))
		{   if (cmdrep != null)
			{   cmdrep.setText(EnoviaLanguage.WorkItemsRB.getString("CtxAffObj"));
			}
		}
		return cmdrep;
	}

}
