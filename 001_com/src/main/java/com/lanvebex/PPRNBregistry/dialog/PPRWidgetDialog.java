package com.lanvebex.PPRNBregistry.dialog;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATUserDialog;

/**
 * Base of the navigator widgets built from a dialog description: the user dialog named by the
 * third constructor argument, with the widget support that subclasses refine (by default the
 * widget supports no actions).
 */
public class PPRWidgetDialog extends CATUserDialog implements PPRWidgetDialogIF
{
  /** The name of the dialog description, also the controller name of the widget. */
  protected String _widgetName;

  /** For a widget created as a controller. */
  public PPRWidgetDialog()
  {
    super();
  }

  public PPRWidgetDialog(CATDialog iParent, String iName, String iDialog)
  {
    super(iParent, iName, iDialog);
    _widgetName = iDialog;
  }

  public CATDialog getContainerWdg()
  {
    return this;
  }

  public String getCtrlName()
  {
    return (_widgetName != null) ? _widgetName : getName();
  }

  public String getNLSName()
  {
    return getNLS("Title", getCtrlName());
  }

  public ActionDescription[] getLocalActions()
  {
    return null;
  }

  public ActionDescription[] getSupportedActions()
  {
    return null;
  }

  public ActionDescription[] getSupportedActions(PortalUID[] iUIDs)
  {
    return getSupportedActions();
  }
}
