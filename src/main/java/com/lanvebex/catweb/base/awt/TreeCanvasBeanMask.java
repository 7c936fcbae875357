package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.util.TreeCell;

import java.awt.Component;
import java.awt.Rectangle;

/**
 *
 * This class provides an interface for a reusable and self sufficient bean that
 * will be optimized to navigate, display and select a large set of data.<br>
 * It manages selection, expansion, focus, of items in one (or more) railway
 * manner views.<br>
 * <br>
 *
 *
 */
public abstract class TreeCanvasBeanMask extends Component {

	/**
	 * Retrieve the 'Root' of the tree.<br>
	 * <br>
	 * 
	 * @return the 'Root' array of cells.
	 */
	abstract public TreeCell[] getTree();

	/**
	 * Retrieves the bound of an item depending of its index.<br>
	 * <br>
	 * 
	 * @param pIndex
	 *            the index of the item
	 * @return the bound of the cell
	 */
	abstract public Rectangle getBoundsOfItem(int pIndex);

	/**
	 * Retrieves the bound of the checkbox of an item depending of its index.<br>
	 * <br>
	 * 
	 * @param pIndex
	 *            the index of the item
	 * @return the bound of the checkbox of the cell
	 */
	abstract public Rectangle getCheckBoxItem(int pIndex);

	/**
	 * Adds a leaf listener.<br>
	 * <br>
	 * 
	 * @param pListener
	 *            the listener
	 */
	abstract public void addLeafListener(final LeafListener pListener);

	/**
	 * Removes a leaf listener.<br>
	 * <br>
	 * 
	 * @param pListener
	 *            the listener
	 */
	abstract public void removeLeafListener(final LeafListener pListener);

	/**
	 * Adds a contextual menu listener.<br>
	 * <br>
	 * 
	 * @param pListener
	 *            the listener
	 */
	abstract public void addContextualMenuListener(final ContextualMenuListener pListener);

	/**
	 * Removes a contextual menu listener.<br>
	 * <br>
	 * 
	 * @param pListener
	 *            the listener
	 */
	abstract public void removeContextualMenuListener(final ContextualMenuListener pListener);

	/**
	 * Adds a leaves listener.<br>
	 * <br>
	 * 
	 * @param pListener
	 *            the listener
	 */
	abstract public void addLeavesListener(final LeavesListener pListener);

	/**
	 * Removes a leaves listener.<br>
	 * <br>
	 * 
	 * @param pListener
	 *            the listener
	 */
	abstract public void removeLeavesListener(final LeavesListener pListener);

	/**
	 * Knows if this reusable bean allows multiple selected cells in a (or more)
	 * railway manner view.<br>
	 * 
	 * <br>
	 * 
	 * @return true if multiple selection can be performed
	 */
	abstract public boolean allowsMultipleSelection();

	/**
	 * Retrieve the current selection.<br>
	 * <br>
	 * 
	 * @return the array of selected items.
	 */
	abstract public TreeCell[] getCurrentSelection();

	/**
	 * Knows if the cell is currently in the current selection Tree.<br>
	 * <br>
	 * 
	 * @param pCell
	 *            the cell to check
	 * @return true if the cell is in selection tree, false otherwise.
	 */
	abstract public boolean isLeafInSelection(TreeCell pCell);

	/**
	 * Opens the a node.<br>
	 * <br>
	 * 
	 * @param pCell
	 *            the target node
	 */
	abstract public void openNode(TreeCell pCell);

	/**
	 * Closes the a node.<br>
	 * <br>
	 * 
	 * @param pCell
	 *            the target node
	 */
	abstract public void closeNode(TreeCell pCell);

	/**
	 * Selects the items.<br>
	 * <br>
	 * 
	 * @param pCellsToSelect
	 *            the array of items which will be selected
	 */
	abstract public void selectItems(TreeCell[] pCellsToSelect);

	/**
	 * Unselects the items.<br>
	 * <br>
	 * 
	 * @param pCellsToUnselect
	 *            the array of items which will be unselected
	 */
	abstract public void unselectItems(TreeCell[] pCellsToUnselect);

	/**
	 * Activates an item.<br>
	 * <br>
	 * 
	 * @param pLeaf
	 *            the activated cell
	 */
	abstract public void activateItem(TreeCell pLeaf);
}
