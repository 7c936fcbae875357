package com.lanvebex.vpm.base.awt;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Interface for the Mask Component used to interract with the tree
 *
 */
public abstract class CATTableTreeMask
extends JPanel
{

	/**
	 * @return workzone used depends upon implementation
	 */
	public abstract WorkzoneInterface getWorkzone();



	/**
	 * @return number of visible lines for the tree
	 */
	public abstract int getLength();


	/**
	 * @return list of visible leaf cells
	 */

	public abstract Vector getTreeCells();



	/**
	 * Select or ctrl select the cell for the tree component
	 */
	public abstract boolean operateSelection(Cell cell,boolean extendSelection,boolean ctrlselection);

	/**
	 * Expand the cell in the tree component
	 */
	public abstract boolean expand(Cell cell);

	/**
	 * Collapse the cell in the tree
	 */
	public abstract boolean collapse(Cell cell);

	/**
	 * Get list of path to the cell in the tree - As a path to the selected cell would come first
	 */
	public abstract Vector getPath(Cell cell);

	/**
	 * Cell is expanded ?
	 */
	public abstract boolean isExpanded(Cell cell);

}
