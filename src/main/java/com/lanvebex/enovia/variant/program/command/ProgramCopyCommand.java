package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Implements the CopyCommand for CATlet purposes (program). As a consequence
 * this command is able to support program as well as milestone<br>
 * 
 */
public class ProgramCopyCommand extends CopyCommand {
	/**
	 * To get the selected objects<br>
	 * 
	 * @return XNode[] contents of the program clipboard
	 */
	protected XNode[] getXnodeObjs() {
		// Only Milestone objects in the selection are copied; other selected nodes are ignored.
		Vector v = ((ProgramCATlet) getMasterCATlet()).getSelection(Milestone.class);
		XNode[] nodes = new XNode[v.size()];
		for (int i = 0; i < v.size(); i++) {
			Milestone milestone = (Milestone) v.elementAt(i);
			// The copy holds clones, so later edits to the milestones do not change what was
			// copied.
			nodes[i] = (XNode) milestone.getXNode().clone();
		}
		// Example: two milestones give the message "2 " followed by the copyOk text. An empty
		// selection shows copyFail and returns an empty array.
		if (nodes.length > 0)
			getMasterCATlet()
					.displayStatusBarMessage(nodes.length + " " + VariantLanguage.getString("copyOk"));
		else
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("copyFail"));

		return nodes;
	}
}
