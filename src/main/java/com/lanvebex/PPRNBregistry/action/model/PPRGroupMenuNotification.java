/*
 * Carries which item was chosen in which menu of a group, from the menu model to the callback
 * listening for it.
 */
package com.lanvebex.PPRNBregistry.action.model;

import com.lanvebex.catjdialog.CATNotification;

/**
 * Sent to the callback of a menu model of a group (PPRGroupMenuModel) when one of its items is
 * chosen; carries the item, as the model names it, and the id of the model in the group.
 */
public class PPRGroupMenuNotification extends CATNotification
{
  private String _command;
  private String _menuId;

  public PPRGroupMenuNotification(String iMenuId, String iCommand)
  {
    // Every instance has the name "PPRGroupMenu", so a listener tells menus and items apart only
    // through the two fields.
    super("PPRGroupMenu");
    _menuId = iMenuId;
    _command = iCommand;
  }

  public String getCommand()
  {
    return _command;
  }

  public String getMenuId()
  {
    return _menuId;
  }
}
