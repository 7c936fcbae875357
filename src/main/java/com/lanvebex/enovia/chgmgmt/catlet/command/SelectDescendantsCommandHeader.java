package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.vpm.base.util.VpmNode;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * <code>SelectDescendantsCommandHeader</code> checks whether the tree nodes have children, and
 * enables the command if any of the nodes have one or more children.
 */
public class SelectDescendantsCommandHeader extends TreeSelectionDependentHeader
        implements TreeExpansionListener {

	static Class ecoTreeViewClass;

	/**
     *  Class constructor.
     */
    public SelectDescendantsCommandHeader() {
        super();
    }

    /**
     * Registers with the tree of the ECO tree view, so cleanup must remove the same listener from
     * that tree.
     */
    public void setMasterCATlet(ICATlet cat) {
        super.setMasterCATlet(cat);
        ECOCATlet catlet = (ECOCATlet) getMasterCATlet();
        ECOTreeView subView = (ECOTreeView) catlet.getSubView(ecoTreeViewClass==null ? (ecoTreeViewClass= classForName("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView")):ecoTreeViewClass);
        JTree tree = subView.getTree();
        tree.addTreeExpansionListener(this);
    }

    /**
     * The listener is removed before the superclass cleanup runs, while the master catlet is still
     * reachable.
     */
    public void cleanup() {
        ECOCATlet catlet = (ECOCATlet) getMasterCATlet();
        ECOTreeView subView = (ECOTreeView) catlet.getSubView(ecoTreeViewClass==null ? (ecoTreeViewClass= classForName("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView")):ecoTreeViewClass);
        JTree tree = subView.getTree();
        tree.removeTreeExpansionListener(this);
        super.cleanup();
    }
    
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
        // when the tree selection changes, update the state of the command
        updateEnablement();
    }

    /**
     * With exactly one selected node, collapsing it disables the command; collapsing some other
     * node leaves the state as it is. Any other selection is recomputed in full.
     */
    public void treeCollapsed(TreeExpansionEvent event) {
        // when a tree node is collapsed, check whether it is the single selected
        // node, and, if so, disable the command
        ECOTreeNode selectedNodes[] = getECOTreeSubModel().getSelectedNodes();
        if (selectedNodes != null && selectedNodes.length == 1 && selectedNodes[0] != null) {
            if (selectedNodes[0].equals(event.getPath().getLastPathComponent())) {
                setEnabled(false);
            }
        } else {
            updateEnablement();
        }
    }

    /**
     * With exactly one selected node, expanding it enables the command; with any other selection
     * the state is recomputed.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        // when a tree node is expanded, check whether it is the single selected node,
        // and, if so, enable the command
        ECOTreeNode selectedNodes[] = getECOTreeSubModel().getSelectedNodes();
        if (selectedNodes != null && selectedNodes.length == 1 && selectedNodes[0] != null) {
            if (selectedNodes[0].equals(event.getPath().getLastPathComponent())) {
                setEnabled(true);
            }
        } else {
            updateEnablement();
        }
    }

    /**
     * Enabled only when at least one selected node is expanded and has children; a null or empty
     * selection disables the command.
     */
    private void updateEnablement() {
        // check whether any of the selected nodes is expanded and has children;
        // if so, enable the command, otherwise disable the command.
        boolean enable = false;
        ECOTreeNode selectedNodes[] = getECOTreeSubModel().getSelectedNodes();
        if (selectedNodes != null) {
            for (int i=0; i<selectedNodes.length; i++){
                VpmNode node = selectedNodes[i];
                if (node != null && node.isExpanded() && node.getChildCount() > 0) {
                    enable = true;
                    break;
                }
            }
        }
        setEnabled(enable);
    }
	static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
           throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
