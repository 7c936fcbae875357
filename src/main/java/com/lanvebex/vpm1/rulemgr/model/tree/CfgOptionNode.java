/*
 * Leaf tree node that wraps a single configuration option and exposes its name and the option
 * itself. It reports no children, and its parent is whichever node created it, such as a category
 * node.
 */
package com.lanvebex.vpm1.rulemgr.model.tree;

import com.lanvebex.vpm1.rulemgr.server.NamedObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;

import java.util.Vector;

import javax.swing.tree.TreeNode;

public class CfgOptionNode implements javax.swing.tree.TreeNode, NamedObject {

	public CfgOptionNode(TreeNode parent, VPM1CfgOption option) {
		_parent = parent;
		_option = option;
	}

	public String getName() {
		return _option.getName();
	}

	public String toString() {
		return _option.getName();
	}

	public VPM1CfgOption getOption() {
		return _option;
	}

	// javax.swing.tree.TreeNode interface
	public java.util.Enumeration children() {
		// Enumerates a shared empty vector, so no node needs its own collection.
		return(_zerovec.elements());
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public javax.swing.tree.TreeNode getChildAt(int childIndex) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public int getIndex(javax.swing.tree.TreeNode node) {
		return -1;
	}

	public javax.swing.tree.TreeNode getParent() {
		return _parent;
	}

	public boolean isLeaf() {
		return true;
	}

	/**
	 * Shared by all instances and left empty here, so children() enumerates nothing.
	 */
	protected static final Vector _zerovec = new Vector();
	protected javax.swing.tree.TreeNode _parent;
	protected VPM1CfgOption _option;
}
