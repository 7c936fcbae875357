/*
 * A toolbar of actions for one type: it registers that single type with its adapter and
 * environment, then resolves a chosen action's targets from the table's selected row keys at click
 * time.
 */
package com.lanvebex.PPRNBregistry.action.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATToolbar;

/**
 * The toolbar of the actions on the objects of one type listed in a table: a chosen action runs
 * on the selected rows of the table (their keys are the PortalUIDs of the objects).
 */
public class TableToolbarActionMenuModel extends TypeActionMenuModel
{
  private CATTable _table;

  public TableToolbarActionMenuModel(CATTable iTable, CATToolbar iToolbar, String iAdapter, String iEnvironment, String iType)
  {
    // No owner widget is given; the toolbar is only the menu caller.
    super(iToolbar, null);
    _table = iTable;
    // Wraps the single type in one-element arrays, so the menu offers the actions of exactly that
    // type.
    setType2Action(new String[] {iAdapter}, new String[] {iEnvironment}, new String[] {iType});
  }

  public PortalUID[] retrievePortalUIDList()
  {
    // With no table or no selection the list is empty, so onMenu in the parent launches nothing.
    String[] keys = (_table == null) ? null : _table.getSelectedKeys();
    if (keys == null)
      return new PortalUID[0];
    PortalUID[] uids = new PortalUID[keys.length];
    for (int i = 0; i < keys.length; i++)
      uids[i] = PortalUIDServices.convertToUID(keys[i]);
    return uids;
  }
}
