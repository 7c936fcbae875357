/*
 * Resets the compare tree's display before the inherited zero-graph start runs. The tree is
 * collapsed to its root, its scale is set to 1.0, and then the base start is called. Both helper
 * steps get the tree through getTree, which reaches it via the master CATlet's tree view. Each
 * step logs to the command trace and returns quietly if the tree is not a VPMTree.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ZeroGraphBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.widgets.tree.VPMTree;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * @class ZeroGraph
 */
public class ZeroGraph extends ZeroGraphBase {

	/**
	 * Execute the command.
	 */
	public void start() {
		// collapse tree to root
		collapseTree();
		// set tree zoom to 1.0
		resetZoom();
		
		// Called last, after the collapse and the zoom reset have been applied.
		super.start();
	}

	/**
	 * Collapse tree to root.
	 */
	protected void collapseTree() {
		// get vpm tree
		VPMTree tree = null;

		try {
			tree = (VPMTree) getTree();
		} catch (ClassCastException e) {
			cmdTrace.println("ERROR in ZeroGraph::collapseTree", 0);
			cmdTrace.println("- tree not instance of VPMTree", 0);
			return;
		}

		// determine root path
		TreePath rootPath = null;

		try {
			rootPath = tree.getPathForNode((TreeNode) (tree.getModel())
					.getRoot());
		} catch (ClassCastException e) {
			cmdTrace.println("ERROR in ZeroGraph::collapseTree", 0);
			cmdTrace.println("- tree root not instance of TreeNode",
					0);
			return;
		}

		// A null root path leaves nothing to collapse, so the method logs the problem and returns.
		if (rootPath == null) {
			cmdTrace.println("ERROR in ZeroGraph::collapseTree", 0);
			cmdTrace.println("- Could not determine root of tree", 0);
			return;
		}

		// collapse tree to root
		tree.collapsePath(rootPath);
	}

	/**
	 * Reset tree zoom to 1.0
	 */
	protected void resetZoom() {
		// get vpm tree
		VPMTree tree = null;

		try {
			tree = (VPMTree) getTree();
		} catch (ClassCastException e) {
			cmdTrace.println("ERROR in ZeroGraph::resetZoom", 0);
			cmdTrace.println("- tree not instance of VPMTree", 0);
			return;
		}

		// set zoom to 1.0
		tree.setScale(1.0);
	}
	
	 protected Trace createTraceInstance()
	 {
		 return Trace.getInstance("PS_Compare_Command");
	 }

	 
	 /**
	  * Any exception while reaching the tree, such as a master CATlet that is not a
	  * PSCompareCATlet, is printed and turned into a null result.
	  */
	 protected Object getTree() {
			Object tree;
			
			try{
					tree =   ((PSCompareCATlet)getMasterCATlet()).getTreeView().getTree();
			}catch (Exception e){
					e.printStackTrace();
					tree = null;
			}
				return tree;
	 } 

}
