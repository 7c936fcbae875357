/*
 * Tree model over the shared CfgOptionSetRoot singleton for showing one option set's options under
 * their categories. setObject stores the option set, empties the option-to-node map, and hands
 * that map to the root along with the categories before reloading the tree. getOptionSetPaths then
 * looks each option of the stored set up in that map, so setObject must run first.
 */
package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.model.tree.CfgOptionSetRoot;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;

import java.util.HashMap;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * @memo The tree model for panels showing tree of option sets in a matrix
 *
 */
public class CfgOptionSetTreeModel extends DefaultTreeModel {
	protected VPM1CfgOptionSet  _optionSet = null;
	protected HashMap			_allOptions = new HashMap();

	public CfgOptionSetTreeModel() {
		super(CfgOptionSetRoot.getInstance());
	}

	public void setObject(VPM1CfgOptionSet optionSet,VPM1CfgCategory[] categories) {
		_optionSet = optionSet;
		// Cleared before the root receives it, so lookups only see nodes built for the current
		// categories.
		_allOptions.clear();
		((CfgOptionSetRoot)root).setCategories(categories, _allOptions);

		reload(root);
	}

    /**
     * Returns all tree paths for option set options.
     */
	public TreePath[] getOptionSetPaths() {
		TreePath[]       optionSetPaths;
		VPM1CfgOption[]      selectedOptions;
		TreeNode		 selectedNode;
		Object           nodes[];
		int      		 i;

		selectedOptions = _optionSet.getOptions();
		optionSetPaths = new TreePath[selectedOptions.length];
		for (i = 0; i < optionSetPaths.length; i++) {
			// Each option needs a node in _allOptions. A missing one leaves selectedNode null, and
			// getParent then throws.
			selectedNode = (TreeNode) _allOptions.get(selectedOptions[i]);
			// Every path has exactly three levels: root, category and option.
			nodes = new Object[3];
			nodes[0] = root;
			nodes[1] = selectedNode.getParent(); // The category
			nodes[2] = selectedNode; // The option
			optionSetPaths[i] = new TreePath(nodes);
		}
		return optionSetPaths;
	}
}
