/*
 * Lets a model reach the sheet of whichever view shows its instance tree, without depending on
 * that view's class.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.awt.CATTableTree;

/**
 * Representation of the instance tree a model fills (see ItemInstanceModel.setDefaultDatasModel
 * and CellTreeMaster.setSheetActif): the table tree shown, and the column of that table which
 * holds the tree cells.
 */
public interface defaultTreeRepresentation
{
	public CATTableTree getTreeSheet();

	public int getIndexOfCellTreeNode();
}
