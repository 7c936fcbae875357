/*
 * Expands every node of the product class tree in one run. initialize takes the JTree from the
 * catlet's product class view. start then walks the tree model depth first, expanding each child's
 * path, shows a status message and fires UNSELECTED so the command ends at once. initialize must
 * run before start, which reads monTree.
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

public class ExpandAllPCTree extends Command
{
    private JTree monTree ;

	public ExpandAllPCTree()
	{
	    // One view slot, filled in initialize with the catlet's view.
	    views = new ViewInterface[1];
	}


    public void initialize()
    {
    	views[0] = ((PCEditorCATlet)getMasterCATlet()).getView();
		monTree = ((productClassView)views[0]).getTopComponent();
    }

    public void suspend() {} // Ignore

    public void resume() {} // Ignore

	/**
	 * For each child, expands the path from the root to it if it is not yet expanded, then
	 * recurses into it; a node with no children ends the recursion. The casts require
	 * DefaultMutableTreeNode nodes and a DefaultTreeModel.
	 */
	private void expandTreeRec( Object root )
	{
		int noChild = ( ( (DefaultMutableTreeNode) root).getChildCount() );

		if ( noChild > 0 )
		{
			for (int index = 0; index < noChild; index++)
			{
				TreeNode simpleNode = ( ( (DefaultMutableTreeNode) root).getChildAt(index) );
				//expand le neud
				TreeNode[] path = ((DefaultTreeModel)monTree.getModel()).getPathToRoot( simpleNode );
				TreePath treePath = new TreePath( path );
				if ( !monTree.isExpanded ( treePath ) )
				{
					monTree.expandPath(treePath);
				}
				//appel ce meme traitement si le noeud a d' autres enfants
				expandTreeRec( simpleNode );//appel recursif
			}// for
		}// if
	}

    public void start()
	{
		// The waiting cursor stays up for the whole walk, which visits every node of the tree.
		CommonSupport.showWaitingCursor();
		Object root = ( monTree.getModel().getRoot() );
		expandTreeRec ( root );
		CommonSupport.hideWaitingCursor();
		((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage( ProductClassLanguage.getWidgetsString("SBExpandTreeS") );
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    public void stop() {} // Ignore

    
    public void cleanup() {}

}
