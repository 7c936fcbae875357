/*
 * Collapses every expanded node below the root of the product class editor's tree in one step.
 * initialize must run before start, because it fetches the editor's view and its JTree. start then
 * walks the tree from the model root, shows a status message and fires an UNSELECTED command event
 * for itself.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Collapse the full product class tree
 *
 */
public class CollapseAllPCTree extends Command {
	
	/**
	 * Tree taken from the view in initialize; start needs it to be set.
	 */
	private JTree monTree;

	public CollapseAllPCTree(){
		views = new ViewInterface[1];
	}
	
    public void initialize() {        
        views[0] = ((PCEditorCATlet)getMasterCATlet()).getView();
        monTree = ((productClassView)views[0]).getTopComponent();
    }

    public void suspend() {    

    }

    public void resume() {
    }	
	
	/**
	 * Works depth-first: expanded children that have children of their own are collapsed before
	 * their parent's path. JTree remembers descendant expansion when only a parent is collapsed,
	 * so collapsing just the parent would leave that state behind. Each child path is collapsed
	 * whether or not it was expanded. The casts require a DefaultTreeModel of
	 * DefaultMutableTreeNodes.
	 */
	private void collapseTreeRec(Object startNode){		
		int count = ((DefaultMutableTreeNode)startNode).getChildCount();
		
		if (count>0){
			for (int i=0; i<count; i++) {
					
				
				
				TreeNode LeafNode = ((DefaultMutableTreeNode)startNode).getChildAt(i);
				TreePath treeP = new TreePath( ((DefaultTreeModel)monTree.getModel()).getPathToRoot(LeafNode));
				
				int childCount = ((DefaultMutableTreeNode)LeafNode).getChildCount();				
  				if (monTree.isExpanded(treeP) && (childCount>0) ){												
					collapseTreeRec(LeafNode);
				}
				
				monTree.collapsePath ( treeP );
			}
		}		
	}

    public void start() {     
        CommonSupport.showWaitingCursor();
		
		// The root path itself is not collapsed, only its descendants, so the first-level children
		// stay visible.
		collapseTreeRec(monTree.getModel().getRoot());   
      
		CommonSupport.hideWaitingCursor();         
		((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCollapseTreeS")); 
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    
    }

    public void cleanup() {
    
    }

}
