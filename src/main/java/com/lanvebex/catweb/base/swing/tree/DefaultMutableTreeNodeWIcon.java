package com.lanvebex.catweb.base.swing.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultMutableTreeNodeWIcon extends DefaultMutableTreeNode
		implements
			TreeNodeWithIcon {
	/**
	 * May be null; every constructor without an icon argument leaves it null.
	 */
	protected Icon iconNode;

	/**
	 * Build a Node with no icon
	 */
	public DefaultMutableTreeNodeWIcon() {
		// Children are allowed by default in all constructors that do not take allowsChildren.
		this(null, true, null);
	}

	/**
	 * Build a Node with an icon only
	 */
	public DefaultMutableTreeNodeWIcon(Icon icon) {
		this(null, true, icon);
	}

	/**
	 * Build a Node with an userObject and no icon
	 */
	public DefaultMutableTreeNodeWIcon(Object userObject) {
		this(userObject, true, null);
	}

	/**
	 * Build a Node with an userObject and an icon
	 */
	public DefaultMutableTreeNodeWIcon(Object userObject, Icon icon) {
		this(userObject, true, icon);
	}

	/**
	 * Build a Node with no icon
	 */
	public DefaultMutableTreeNodeWIcon(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
		iconNode = null;
	}

	/**
	 * Build a Node with an userObject and an icon
	 */
	public DefaultMutableTreeNodeWIcon(Object userObject,
			boolean allowsChildren, Icon icon) {
		super(userObject, allowsChildren);
		iconNode = icon;
	}

	/**
	 * Get the icon attach on the node
	 */
	public Icon getIcon() {
		return iconNode;
	}

	/**
	 * Set the icon on the node
	 */
	public void setIcon(Icon icon) {
		iconNode = icon;
	}
}
