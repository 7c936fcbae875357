/*
 * The actions are built from type-level PortalUIDs, while the objects they run on are fetched only
 * when an item is chosen. setType2Action must be called to set the types before any action is
 * shown. onMenu then asks the subclass for the current objects and launches the chosen item on
 * them.
 */
package com.lanvebex.PPRNBregistry.action.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;

import java.util.Vector;

/**
 * The menu of the actions on the objects of types (setType2Action): the actions are those of
 * the types (PortalUIDs of the adapter, environment and type, with no identifier), and a chosen
 * action runs on the objects the subclass retrieves then (retrievePortalUIDList), such as the
 * selected rows of a table; with no object, nothing is run.
 */
public abstract class TypeActionMenuModel extends ActionMenuModel
{
  /**
   * Starts empty rather than null, so getActionObjects never returns null.
   */
  private PortalUID[] _typeUIDs = new PortalUID[0];

  public TypeActionMenuModel(CATDialog iMenuCaller, PPRWidgetDialogIF iOwnerWidget)
  {
    super(iMenuCaller, iOwnerWidget);
  }

  /**
   * @return the objects a chosen action runs on
   */
  public abstract PortalUID[] retrievePortalUIDList();

  /**
   * Sets the types the actions are those of: the i-th type is iTypes[i] of the adapter
   * iAdapters[i] and the environment iEnvironments[i]. Null types are skipped.
   */
  public void setType2Action(String[] iAdapters, String[] iEnvironments, String[] iTypes)
  {
    Vector uids = new Vector();
    // Each type is paired with the adapter and environment at the same index, or null when those
    // arrays are shorter. For example, adapters {"A"}, no environments and types {"T1", null,
    // "T2"} give (A, "", "", T1) and (null, "", "", T2).
    for (int i = 0; iTypes != null && i < iTypes.length; i++)
    {
      if (iTypes[i] == null)
        continue;
      String adapter = (iAdapters != null && i < iAdapters.length) ? iAdapters[i] : null;
      String environment = (iEnvironments != null && i < iEnvironments.length) ? iEnvironments[i] : null;
      // A null environment becomes "" and the identifier is always "", so the UID names a type,
      // not an object.
      PortalUID uid = PortalUID.getPortalUID(adapter, (environment == null) ? "" : environment, "", iTypes[i]);
      if (uid != null)
        uids.addElement(uid);
    }
    _typeUIDs = new PortalUID[uids.size()];
    uids.copyInto(_typeUIDs);
    // Replaces the previous list and hands the type UIDs to the base model, so the menu offers the
    // actions of these types.
    setObjectUID(_session, _typeUIDs);
  }

  protected PortalUID[] getActionObjects()
  {
    return _typeUIDs;
  }

  /**
   * Runs the item on the objects retrieved now.
   */
  public void onMenu(String iItem, CATDialog iDialog)
  {
    // Objects are read at click time, so the action follows the current selection, not the one
    // present when the types were set.
    PortalUID[] uids = retrievePortalUIDList();
    if (uids != null && uids.length > 0)
      launchAction(iDialog, iItem, uids);
  }
}
