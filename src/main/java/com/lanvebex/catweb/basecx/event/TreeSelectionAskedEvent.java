/*
 * Carries a requested tree selection change: the new paths, the paths that were selected when the
 * request was made, and whether the new paths replace, add to or remove from the selection.
 */
package com.lanvebex.catweb.basecx.event;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Instances of this class represent asks for new selection paths
 */
public class TreeSelectionAskedEvent extends EventObject {
	public static final int TREEPATH_SET = 0;
	public static final int TREEPATH_ADDED = 1;
	public static final int TREEPATH_REMOVED = 2;

	private TreePath[] newTreePaths;
	private TreePath[] oldTreePaths;
	private int type;

	/**
	 * Both arrays are stored as given, not copied. The action value is meant to be a TREEPATH
	 * constant but is not checked.
	 */
	public TreeSelectionAskedEvent(Object source, TreePath[] newPaths, TreePath[] oldPaths, int action) {
		super(source);

		newTreePaths = newPaths;
		oldTreePaths = oldPaths;
		type = action;
	}

	public TreePath[] getNewTreePath() {
		return newTreePaths;
	}
	public TreePath[] getOldTreePath() {
		return oldTreePaths;
	}
	public int getType() {
		return type;
	}
}
