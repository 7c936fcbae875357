/*
 * Selects, in the rules tree, the descendants of each node currently selected in the rules CATlet.
 * The selection is read as EnovTreeNode instances, copied into an array and handed to the tree's
 * selectDescendantsOf.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.JTree;

/**
 * This command is executed by the 'select descendants' keyword. It selects the
 * descendant nodes of each selected node.
 *
 */
public class SelectDescendantsCommand extends RulesCommand {

    public boolean subInitialize()
    {
        return true;
    }

    public void apply(RulesController rulesController) throws ENOVGeneralException
    {
        RulesCATlet catlet = getRulesCATlet();
        Vector selectedVector = catlet.getSelection(EnovTreeNode.class);
        
        // copyInto fills the array in selection order, so its length equals the selection size.
        EnovTreeNode[] selectedNodes = new EnovTreeNode[selectedVector.size()];
        selectedVector.copyInto(selectedNodes);

        // The length test skips the tree call when nothing is selected.
        if (selectedNodes != null && selectedNodes.length > 0) {
            JTree tree = catlet.getRulesMainView().getTree();
            // If the tree is a plain JTree rather than an EnovJTree, the selection is left
            // unchanged.
            if (tree instanceof EnovJTree) ((EnovJTree) tree).selectDescendantsOf(selectedNodes);
        }
    }
    
}
