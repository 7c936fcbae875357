/*
 * Extends the change tree's selection to the descendants of the currently selected nodes when the
 * tree in the catlet's tree view is a VpmJTree. The sub-model and the sub-view are looked up by
 * Class objects that are resolved by name once and then cached in static fields.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView;
import com.lanvebex.vpm.base.awt.VpmJTree;

import javax.swing.JTree;

/**
 * <code>SelectDescendantsCommand</code> can be used to select the descendants of tree nodes
 */
public class SelectDescendantsCommand extends ChangeMgmtCommand {

    static Class ecoTreeSubModelClass;
	static Class ecoTreeViewClass;


    /**
     *  Class constructor.
     */
    public SelectDescendantsCommand() {
        super();
    }

    /**
     * Selects the descendants of the currently selected tree nodes, if the tree
     * is a VpmJTree.
     *
     */
    public void doCommand() {  
    	
    	ECOCATlet catlet = (ECOCATlet) getMasterCATlet();
        ECOTreeSubModel subModel = (ECOTreeSubModel) catlet.getSubModel(ecoTreeSubModelClass==null ? (ecoTreeSubModelClass= classForName("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")):ecoTreeSubModelClass);
        ECOTreeNode[] selectedNodes = subModel.getSelectedNodes();
        // With no selected nodes, or with a tree of another type, nothing is selected, but the
        // UNSELECTED event still fires.
        if (selectedNodes != null && selectedNodes.length > 0) {
            ECOTreeView subView = (ECOTreeView) catlet.getSubView(ecoTreeViewClass==null ? (ecoTreeViewClass= classForName("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView")):ecoTreeViewClass);
            JTree tree = subView.getTree();
            if (tree instanceof VpmJTree) {
                VpmJTree vpmTree = (VpmJTree) tree;
                vpmTree.selectDescendantsOf(selectedNodes);
            }
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * lookup can be used inline in the expressions above.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
           throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
}
