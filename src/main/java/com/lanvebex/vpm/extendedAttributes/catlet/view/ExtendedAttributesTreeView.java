package com.lanvebex.vpm.extendedAttributes.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.extendedAttributes.catlet.model.ExtendedAttributesModel;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * <b>Role :</b>  TreeView containing the extended attributes (forms) <p>
 *
 */
public class ExtendedAttributesTreeView extends JPanel
{
    // The JTree listing extended nodes and their attributes
    JTree tree;

	private Trace ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes");
	private VpmAppTreeMouseAdapter ExtendedAttributesMouseAdapter;
  	
        public ExtendedAttributesTreeView(ExtensionTreeNode ext) {
    	
    	
		ExtendedAttributesTrace.println("In ExtendedAttributesTree()");
            tree = new JTree();
            // This client property draws horizontal separator lines between top-level nodes where
            // the look and feel supports it.
            tree.putClientProperty("JTree.lineStyle", "Horizontal");
            
            // The given node becomes the model root; later children are added to it through this
            // same DefaultTreeModel.
            DefaultTreeModel model = new DefaultTreeModel(ext);
            tree.setModel(model);
            tree.setCellRenderer(new ExtendedAttributesTreeRenderer());
            // Selecting row 0 selects the root at start-up.
            tree.addSelectionRow(0);
            
            tree.setVisible(true);
            
            // The adapter is created here, so the contextual menu listener methods work only after
            // construction.
            ExtendedAttributesMouseAdapter = new VpmAppTreeMouseAdapter("ExtendedAttributesPopupMenu");
            ExtendedAttributesMouseAdapter.setPopupManagement(true);
            ExtendedAttributesMouseAdapter.setJTree(tree);
            
            JScrollPane jscp = new JScrollPane();
            // The tree is placed in the scroll pane's viewport so it scrolls as children are
            // added.
            jscp.getViewport().add(tree);
            add(jscp);            
        }
        
        public JTree getTree(){
            return tree;
        }
        
    
    /**
     * Adds a contextual menu listener to this class.
     * @param cmListener the contextual menu listener.
     */
    synchronized public void addContextualMenuListener(ContextualMenuListener cmListener) {
        ExtendedAttributesMouseAdapter.addContextualMenuListener(cmListener);
    }
    
    /**
     * Removes a listener from this class.
     * @param cmListener the contextual menu listener.
     */
    synchronized public void removeContextualMenuListener(ContextualMenuListener cmListener) {
    	ExtendedAttributesMouseAdapter.removeContextualMenuListener(cmListener);
    }

    /**
     * Adds a listener to the tree.
     * @param tl the tree selection listener.
     */
    synchronized public void addTreeSelectionListener(ExtendedAttributesModel tl) {
        // The model itself acts as the selection listener, so selections reach it directly.
        tree.addTreeSelectionListener(tl);
    }

    /**
     * Removes a listener from the tree.
     * @param tl the tree selection listener.
     */
    public void removeTreeSelectionListener(ExtendedAttributesModel tl) {
        tree.removeTreeSelectionListener(tl);
    }
}
