package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * The command is enabled whenever a tree node gets selected, and the selected node is remembered
 * for labelling the context menu.
 */
public class NewCommandHeader extends TreeSelectionDependentHeader
{
	private WITreeNode  wnode;
	private	Trace 		WITrace = Trace.getInstance("ActionTrace");
	public NewCommandHeader() 
	{
	}

	public void wiTreeNodeSelected(WITreeSelectionEvent event)
	{
		WITrace.println("++++++++++ CreateWIHeader is called!!!  ++++++++++", 5);
		wnode = event.getSelectedNode();
		setValid(true);
		setEnabled(true);
	}

	public CmdRep createCtxMenuRep(Container container)
	{
		CmdRep cmdrep = super.createCtxMenuRep(container);
		// wnode stays null until a node has been selected. Before that the default label is kept.
		// The label changes only for ENOVIA_AFLAction nodes.
		if(wnode != null && wnode.getType().equals("ENOVIA_AFLAction") && cmdrep != null)
			cmdrep.setText(EnoviaLanguage.WorkItemsRB.getString("CtxAction"));		
		return cmdrep;
	}
}
