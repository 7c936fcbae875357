/*
 * Panel that shows one configuration tree at a time. The renderer and the mouse adapter are built
 * once and reused. On each "fillView" event the panel builds a new JTree over the given
 * ConfigTreeModel, rebinds the adapter to it, swaps the scroll pane and expands every node.
 * Context menu listeners are kept on the adapter rather than the tree, so they stay in place when
 * the tree is replaced. getCfgTree returns null until the first fill.
 */
package com.lanvebex.vpm.ConfigTree.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ConfigCATletView extends JPanel implements ViewInterface  {

	private CfgTraces cfgTraces =	CfgTraces.getInstance("ConfigCATletView");

 	/**
 	 * Replaced on every fill; holders of an earlier reference keep the old tree.
 	 */
 	private JTree cfgTree;
 	
 	private ConfigTreeCellRenderer ConfigRenderer;
 	
 	private CATJScrollPane ScrollPane;
 	
 	private VpmAppTreeMouseAdapter cfgMouseAdapter;  
 	
	public ConfigCATletView() {	
		cfgTraces.trace_in("ConfigCATletView");
 		setLayout(new BorderLayout());
		ConfigRenderer = new ConfigTreeCellRenderer();
		cfgMouseAdapter = new VpmAppTreeMouseAdapter("ConfigCATletPopupMenu");  //$NON-NLS-1$
		cfgMouseAdapter.setPopupManagement(true);
		cfgTraces.trace_out();
	}
	
	/* (non-Javadoc)
	 * @return 
	 * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
	 */
	public Component getGUI() {
		return this;
	}

	/* (non-Javadoc)
	 * @param evt 
	 * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt)		 {
 		// Other property names are ignored.
 		if (evt.getPropertyName().equals("fillView")) { //$NON-NLS-1$
 			cfgTraces.trace_in("ConfigCATletView::propertyChange");
        	ConfigTreeModel treeModel = (ConfigTreeModel)evt.getNewValue();
        	// A new tree is built each time, so selection listeners on the old tree do not carry
        	// over; ConfigCATlet adds its listener again after the fill.
        	cfgTree = new JTree(treeModel);
 			cfgTree.setCellRenderer(ConfigRenderer);
 			cfgTree.setRootVisible(true);

 			// The adapter is pointed at the new tree so popup handling follows the replacement.
 			cfgMouseAdapter.setJTree(cfgTree);
 			// The scroll pane of an earlier fill is removed, so the new tree takes the center alone.
 			if (ScrollPane != null) remove(ScrollPane);
 			ScrollPane = new CATJScrollPane(cfgTree);
 			add(ScrollPane, "Center"); //$NON-NLS-1$
 			revalidate();
 			// The root must be a DefaultMutableTreeNode for this cast and for expandAll.
 			DefaultMutableTreeNode root  = (DefaultMutableTreeNode)treeModel.getRoot();
  			expandAll(root);
 			cfgTraces.trace_out();
 		}
     }
	

	   /**
	    * Expands the given node's path, then every child's path, recursing depth first, so the
	    * recursion is as deep as the subtree.
	    */
	   public void expandAll(DefaultMutableTreeNode node){
	        TreePath tp = new TreePath(node.getPath());// expand this node, then recursively all its children
	        cfgTree.expandPath(tp);
	        for (Enumeration eChild = node.children(); eChild.hasMoreElements();) {
	            DefaultMutableTreeNode child = (DefaultMutableTreeNode) eChild.nextElement();  // expand child
	            TreePath tpChild = new TreePath(child.getPath());
	            cfgTree.expandPath(tpChild);
	            expandAll(child);
	        }
	    }
	   
	/**
	 * Method geting the current effectivity Tree
	 * 
	 */
	public JTree getCfgTree() { return cfgTree; }
	
	/**
	 * addContextualMenuListener
	 * 
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
		// Listeners go to the mouse adapter, which is bound to whichever tree is current.
		cfgMouseAdapter.addContextualMenuListener(listener);
	}
	
	/**
	 * removeContextualMenuListener
	 * 
	 */	
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
		cfgMouseAdapter.removeContextualMenuListener(listener);
	}

}
