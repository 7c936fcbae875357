/*
 * Root of the option-set tree, reached only through getInstance because the constructor is
 * private. setCategories rebuilds one category node per category, and each node fills the
 * option-to-node map while it is created. The root has no parent and is always mandatory. It
 * counts as selected only when every category node is selected.
 */
package com.lanvebex.vpm1.rulemgr.model.tree;

import com.lanvebex.vpm1.rulemgr.model.CfgNamedObjectVector;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;

import java.util.HashMap;

public class CfgOptionSetRoot implements javax.swing.tree.TreeNode, OptionSetNode {

	private CfgOptionSetRoot() {
		super();
	}

	public String toString() {
		return("Option Set");
	}

	/**
	 * Clearing first means a later call replaces the tree instead of appending to it. The map
	 * passed in is not cleared here, so earlier entries remain unless the caller resets it.
	 */
	public void setCategories(VPM1CfgCategory [] categories, HashMap optoptnodemap) {
		_catvec.clear();
		for (int i = 0; i < categories.length; i++) {
			_catvec.add(new CfgCategoryNode(this, categories[i], optoptnodemap));
		}
	}

	// javax.swing.tree.TreeNode interface
	public java.util.Enumeration children() {
		return(_catvec.elements());
	}

	public boolean getAllowsChildren() {
		return _catvec.size() > 0;
	}

	public javax.swing.tree.TreeNode getChildAt(int childIndex) {
		return childIndex < _catvec.size() ? (CfgCategoryNode)_catvec.get(childIndex) : null;
	}

	public int getChildCount() {
		return _catvec.size();
	}

	public int getIndex(javax.swing.tree.TreeNode node) {
		for(int i = 0; i < _catvec.size(); i++) {
			if(_catvec.get(i) == node)
				return i;
		}
		return -1;
	}

	public javax.swing.tree.TreeNode getParent() {
		return null;
	}

	public boolean isLeaf() {
		return _catvec.size() == 0;
	}

	public static CfgOptionSetRoot getInstance() {
		return _instance;
	}

	public boolean isSelected() {
		// With no categories the loop does not run, and the root reports selected.
		for(int i = 0; i < _catvec.size(); i++) {
			if(! ((CfgCategoryNode)_catvec.get(i)).isSelected())
				return false;
		}
		return true;
	}

	public boolean isMandatory() {
		return true;
	}

	
	protected static CfgOptionSetRoot _instance = new CfgOptionSetRoot();
	protected CfgNamedObjectVector _catvec = new CfgNamedObjectVector();

}
