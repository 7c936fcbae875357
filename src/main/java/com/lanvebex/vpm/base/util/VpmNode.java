/*
 * Tree node that carries an expansion flag, false when created, and builds its TreePath from the
 * root down through getPath.
 */
package com.lanvebex.vpm.base.util;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class VpmNode extends DefaultMutableTreeNode{

	private boolean isExpanded;

	public VpmNode()
	{
		isExpanded = false;
	}
	public void setExpanded(boolean expanded)
	{
		isExpanded = expanded;
	}
	public boolean isExpanded()
	{
		return isExpanded;
	}
	public TreePath getTreePath()
	{
		TreeNode[] path = getPath();
		return new TreePath(path);
	}
	
}
