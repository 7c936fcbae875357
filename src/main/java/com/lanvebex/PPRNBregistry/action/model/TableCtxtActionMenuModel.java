/*
 * The context menu model of a table: it reuses the whole of ActionMenuModel, with the table as the
 * dialog the menu is called from.
 */
package com.lanvebex.PPRNBregistry.action.model;

import com.lanvebex.catjdialog.CATTable;

/**
 * The contextual menu of the actions on the selected rows of a table; the table model gives it
 * with the selection (setObjectUID) and the model runs the item chosen in the table's menu.
 */
public class TableCtxtActionMenuModel extends ActionMenuModel
{
  public TableCtxtActionMenuModel(CATTable iTable)
  {
    // The table is passed as the menu caller, and no owner widget is given.
    super(iTable);
  }
}
