/*
 * Wraps one branch of a tree as an array of TreeCell.
 */
package com.lanvebex.catweb.base.util;

/**
 * A Tree can be composed of several Branches that are represented with a set of
 * Cell stored in an array.
 *
 */
public class TreeCellArray {
	private	TreeCell[]	tab;

	/**
     * Constructor for a branch of a tree.
     * @param aTab -> tree branch.
     */
	public TreeCellArray(TreeCell[] aTab) {
		// Keeps the caller's array itself, so changes made through either reference show in
		// getArray.
		tab = aTab;
	}

	/**
     * Get a tree branch.
     * @return tree branch array.
     */
	public TreeCell[] getArray() {
		return(tab);
	}
}
