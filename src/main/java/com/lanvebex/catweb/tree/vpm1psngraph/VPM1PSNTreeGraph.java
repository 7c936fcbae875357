/*
 * Narrows the tree graph's current selection to its data leaves. Each selected VPM1PSNTreeNode
 * contributes its PELeaf in selection order, and a null or empty selection gives an empty array
 * rather than null.
 */
package com.lanvebex.catweb.tree.vpm1psngraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeGraph;

import java.util.ArrayList;
import java.util.Vector;

public class VPM1PSNTreeGraph extends
		VPMTreeGraph
{
	private static Trace treeTrace =
			Trace.getInstance("VPMTreeGraph");

	
	public PELeaf[] getSelectionAsPELeaf()
	{
		ArrayList arySl = getSelection();
		
		Vector vectorRet = new Vector();

		for (int i = 0; arySl != null && i < arySl.size(); i++)
		{
			Object obj = arySl.get(i);
			// Any other selected object is skipped, including the plain VPMTreeNode activator and
			// assembly placeholders.
			if (obj instanceof VPM1PSNTreeNode)
			{
				VPM1PSNTreeNode node = (VPM1PSNTreeNode) obj;
				vectorRet.add(node.getPELeaf());
			}
		}

		PELeaf[] arrayRet = new PELeaf[vectorRet.size()];
		vectorRet.copyInto(arrayRet);

		return arrayRet;
	}

}
