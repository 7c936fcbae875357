package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.model.tree.CfgCategoryNode;
import com.lanvebex.vpm1.rulemgr.model.tree.CfgOptionNode;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * @memo The tree selection model for panels showing tree of option sets in a matrix
 * 
 */
public class CfgOptionSetSelnModel extends DefaultTreeSelectionModel {
	/**
	 * At most one option per category: a later option in the same category replaces the earlier
	 * path.
	 */
	protected HashMap	_optionSet; // key is category tree node (one selected option per category)
	protected CfgOptionSetTreeModel  _treeModel;

	public CfgOptionSetSelnModel(CfgOptionSetTreeModel treeModel) {
		_treeModel = treeModel;
		_optionSet= new HashMap();
	}

	public void clearSelection() {
	    CfgCategoryNode	treeNode;
	    Iterator		i;
	    TreeNode        changedAncestor = null;

		// Nothing is selected, so no node events are sent.
		if (_optionSet.size() == 0)
			return;

		i = _optionSet.keySet().iterator();
		while (i.hasNext()) {
			treeNode = (CfgCategoryNode)i.next();
			treeNode.setSelected(false);
			_treeModel.nodeChanged(treeNode);
			// All categories are assumed to share a parent, so only the last parent seen gets one
			// change event.
			changedAncestor = treeNode.getParent();
		}
		_treeModel.nodeChanged(changedAncestor);
		_optionSet.clear();
		super.clearSelection();
	}

	/**
	 * Deselection requests are ignored; the selection is only dropped through clearSelection or
	 * replaced per category.
	 */
	public void removeSelectionPath(TreePath path) {
		// This tree selection models keeps selection on all tree
		return;
	}

	public void removeSelectionPaths(TreePath[] paths) {
		// This tree selection models keeps selection on all tree
		return;
	}

	public void addSelectionPath(TreePath path) {
	    Object	treeNode;

		treeNode = path.getLastPathComponent();
		// Only option nodes are selectable; clicks on a category or the root are ignored.
		if (treeNode instanceof CfgOptionNode) {
			treeNode = (CfgCategoryNode)((CfgOptionNode)treeNode).getParent();
			// Category nodes are marked and repainted only the first time one of their options is
			// selected.
			if (!_optionSet.containsKey(treeNode)) {
				((CfgCategoryNode)treeNode).setSelected(true);
				_treeModel.nodeChanged((TreeNode)treeNode);
				_treeModel.nodeChanged(((TreeNode)treeNode).getParent());
			}
			_optionSet.put(treeNode, path);
		}
	}

	public void setSelectionPaths(TreePath[] paths) {
		int      	i, j;
		TreePath    pths[];

		// The given path list is not the complete tree selection, but only a part of it,
		// because of the fact that this model uses rather an addSelectionPath addition.
		// As a consequence, addSelectionPath is used to spread selection and correctly
		// report through event slection.
		for (i = 0; i < paths.length; i++) 
			addSelectionPath(paths[i]);

		// Build list of paths corresponding to selection.
		// Note that user may reselect the same option several times.
		pths = new TreePath[_optionSet.size()];
		// The base selection is set to one path per category, built from the map rather than the
		// given paths.
		j = 0;
		for (Iterator l = _optionSet.values().iterator() ; l.hasNext() ;)
	    	pths[j++] = (TreePath) l.next();

		super.setSelectionPaths(pths);
    }
}
