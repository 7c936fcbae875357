/*
 * Wraps one configuration category as a Swing tree node whose children are option nodes, built
 * once in the constructor from the category's options. The constructor also records each option
 * against its new node in a map supplied by the caller, so the caller can later find the tree node
 * for an option. Name and mandatory status are read from the wrapped category on each call, while
 * selection is a flag kept on the node itself.
 */
package com.lanvebex.vpm1.rulemgr.model.tree;

import com.lanvebex.vpm1.rulemgr.model.CfgNamedObjectVector;
import com.lanvebex.vpm1.rulemgr.server.NamedObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;

import java.util.HashMap;

public class CfgCategoryNode implements javax.swing.tree.TreeNode, NamedObject, OptionSetNode {

	public CfgCategoryNode(CfgOptionSetRoot parent, VPM1CfgCategory category, HashMap optoptnodemap) {
		_parent = parent;
		_category = category;
		_optvec = new CfgNamedObjectVector();
		_selected = false;
		
		VPM1CfgOption [] options = category.getOptions();
		// Options are added in the order the category returns them, so child indexes follow that
		// array. A map entry for an option that is already in the map is replaced by the new node.
		for (int i = 0; i < options.length; i++) {
			CfgOptionNode option = new CfgOptionNode(this, options[i]);
			_optvec.add(option);
			// register the relationship  option <-> option node
			optoptnodemap.put(options[i], option);
		}
	}

	public String getName() {
		return _category.getName();
	}

	public String toString() {
		return _category.getName();
	}

	// javax.swing.tree.TreeNode interface
	public java.util.Enumeration children() {
		return(_optvec.elements());
	}

	public boolean getAllowsChildren() {
		return _optvec.size() > 0;
	}

	public javax.swing.tree.TreeNode getChildAt(int childIndex) {
		// An index equal to or beyond the child count returns null.
		return childIndex < _optvec.size() ? (CfgOptionNode)_optvec.get(childIndex) : null;
	}

	public int getChildCount() {
		return _optvec.size();
	}

	public int getIndex(javax.swing.tree.TreeNode node) {
		for(int i = 0; i < _optvec.size(); i++) {
			// Compares by identity rather than equals, so only the exact node instance created in
			// the constructor is found; any other node gives -1.
			if(node == _optvec.get(i))
				return i;
		}
		return -1;
	}

	public javax.swing.tree.TreeNode getParent() {
		return _parent;
	}

	public boolean isLeaf() {
		return _optvec.size() == 0;
	}

	public void setSelected(boolean selected) {
		_selected = selected;
	}

	public boolean isSelected() {
		return _selected;
	}

	public boolean isMandatory() {
		return _category.isMandatory();
	}
	
	protected CfgOptionSetRoot _parent;
	protected VPM1CfgCategory _category;
	protected CfgNamedObjectVector _optvec;
	protected boolean _selected;
}
