/*
 * Contract for a PSN tree: root lookup by an option string, child navigation, a command manager
 * for node selections, and listener registration plus firing of PSNTreeModelEvent objects.
 */
package com.lanvebex.psn.interfaces;

import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.event.PSNTreeModelListener;

public interface PSNTreeModel {

	public PSNTreeNode getRoot(String option);

	public void updateRoot(PSNTreeNode root);

	public int getChildCount(PSNTreeNode parent);

	public PSNTreeNode[] getChildren(PSNTreeNode node, int type);

	public boolean isLeaf(PSNTreeNode parent);

	public PSNCommandManager getCommandManager();

	public void addPSNTreeModelListener(PSNTreeModelListener listener);

	public void removePSNTreeModelListener(PSNTreeModelListener listener);

	public void firePSNTreeEvent(PSNTreeModelEvent event);
	
	public void setAsMultipleNode(PSNTreeNode node,PSNTreeNode multinode);
	
	public boolean isExpandable(PSNTreeNode node);
	
	public void setShowLocks (boolean showLocks);

}
