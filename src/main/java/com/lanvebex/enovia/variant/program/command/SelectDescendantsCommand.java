/*
 * Extends the tree selection to cover the descendants of the nodes currently selected in the
 * program view. apply reads the EnovTreeNode selection from the CATlet. If that selection is
 * non-empty and the view's tree is an EnovJTree, it hands the nodes to selectDescendantsOf;
 * otherwise it does nothing.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;

import java.util.Vector;

import javax.swing.JTree;

/**
 * This command selects the descendants of the selected tree nodes.
 *
 */
public class SelectDescendantsCommand extends ProgramCommand
{
	/**
	 * Cache for the EnovTreeNode class, resolved by name on first use.
	 */
	static Class enovTreeNodeClass;

	public SelectDescendantsCommand()
	{
	}
    public boolean subInitialize()
	{
		return true;
	}
	public void apply(ProgramObjectController programCntrlr)
    throws ProgramException{
		ProgramCATlet catlet = getProgramCATlet();
		Vector v = catlet.getSelection((enovTreeNodeClass == null)
										   ? (enovTreeNodeClass = loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode"))
										   : enovTreeNodeClass);
		EnovTreeNode[] selectedNodes = new EnovTreeNode[v.size()];
		// The selection was filtered by EnovTreeNode, so every element fits into the typed array.
		v.copyInto( selectedNodes );
		if ((selectedNodes != null) && (selectedNodes.length > 0)) {
			JTree tree = catlet.getProgramView().getTree();
			// A plain JTree has no descendant selection, so in that case the command quietly does
			// nothing.
			if (tree instanceof EnovJTree) {
				((EnovJTree)tree).selectDescendantsOf(selectedNodes);
			}
		}
    }
    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup can be
     * used inline in an expression.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
