package com.lanvebex.catweb.base.swing.tree;

import javax.swing.Icon;

/**
 * Lets a renderer fetch a per-node icon; a null return means the node has none.
 */
public interface TreeNodeWithIcon {
	/**
	 * Get the icon attach on the node
	 */
	public Icon getIcon();
}
