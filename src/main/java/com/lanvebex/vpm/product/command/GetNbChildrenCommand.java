package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.command.ChildrenNumberCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.Vector;

/**
 * This class enables to get the number of children of an instance.
 * 
 * @see com.lanvebex.vpm.command.ChildrenNumberCommand
 */
public class GetNbChildrenCommand extends ChildrenNumberCommand
{

	/**
	 * Get the array of selected nodes, document revisions excluded.
	 * @return the array of selected nodes.
	 */
	protected XNode[] getSelectedElements()
	{
		// The selection may be null; the loop guard then yields an empty array.
		CellTree[] selection = ((VpmApplicationCATlet) getMasterCATlet())
				.getItemInstanceModel().getCurrentSelection();

		Vector nodesSelection = new Vector();

		// Cells without an XNode and document revisions are skipped; the other nodes keep their
		// selection order.
		for (int i = 0; selection != null && i < selection.length; i++)
			if (selection[i].getXNode() != null
					&& !selection[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
				nodesSelection.addElement(selection[i].getXNode());

		XNode nodes[] = new XNode[nodesSelection.size()];

		nodesSelection.copyInto(nodes);

		return nodes;
	}
}
