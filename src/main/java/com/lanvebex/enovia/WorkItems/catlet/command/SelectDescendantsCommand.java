/*
 * Extends the current tree selection to the descendants of the selected work-item nodes, then
 * fires an UNSELECTED command event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.vpm.base.awt.VpmJTree;

import javax.swing.JTree;

/**
 *  A command to select a node's descendants of an already selected node
 */
public class SelectDescendantsCommand extends WICommand
{

    /**
     *  Defines the command behavior.
     */
    public void doCommand()
    {
        // Retrieve A CATlet
        WICATlet masterCATlet = (WICATlet)getMasterCATlet();

        // The sub model is looked up by its class name string, while the view below is looked up
        // by class object.
        WITreeSubModel treeSubModel = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode[] currentSelections = treeSubModel.getSelectedNodes();
        // With no selection, nothing changes in the tree, but the command still ends with the
        // event below.
        if ( (null != currentSelections) && (currentSelections.length > 0) )
        {
            WITreeView wiTree = (WITreeView)masterCATlet.getSubView(com.lanvebex.enovia.WorkItems.catlet.view.WITreeView.class);
            JTree tree = wiTree.getTree();
            // Only a VpmJTree can select descendants; a tree of any other type is left untouched.
            if ( (null != tree) && (tree instanceof VpmJTree) )
            {
                ((VpmJTree)tree).selectDescendantsOf(currentSelections);
            }
        }

        // Fired on every path, so the command always deselects itself after running.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
