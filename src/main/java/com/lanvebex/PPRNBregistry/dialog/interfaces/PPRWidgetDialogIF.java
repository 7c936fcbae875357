package com.lanvebex.PPRNBregistry.dialog.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.catjdialog.CATDialog;

/**
 * A widget that can be placed in the navigator and that tells which actions it supports.
 */
public interface PPRWidgetDialogIF
{
  /** @return the dialog that holds the widget */
  public CATDialog getContainerWdg();

  /** @return the name of the widget controller */
  public String getCtrlName();

  /** @return the name of the widget shown to the user */
  public String getNLSName();

  /** @return the actions of the widget itself */
  public ActionDescription[] getLocalActions();

  /** @return the actions the widget supports */
  public ActionDescription[] getSupportedActions();

  /** @return the actions the widget supports on the given objects */
  public ActionDescription[] getSupportedActions(PortalUID[] iUIDs);
}
