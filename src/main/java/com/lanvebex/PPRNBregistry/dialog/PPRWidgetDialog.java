/*
 * Base dialog for navigator widgets that works in two modes. Built from a dialog description, it
 * registers for its own destroy notification. Built with no arguments as a controller, it relies
 * on another dialog's destroy callback calling onDestroyWidget. Either route ends in
 * listenDestroyEvent, which removes the widget from its session's action manager. The action
 * getters return null here, so subclasses override them to offer actions.
 */
package com.lanvebex.PPRNBregistry.dialog;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATSession;

/**
 * Base of the navigator widgets built from a dialog description: the user dialog named by the
 * third constructor argument, with the widget support that subclasses refine (by default the
 * widget supports no actions).
 */
public class PPRWidgetDialog extends CATUserDialog implements PPRWidgetDialogIF
{
  /** The name of the dialog description, also the controller name of the widget. */
  protected String _widgetName;
  /** Whether the destroy of the widget has been handled. */
  private boolean _destroyDone = false;
  /** The session of the dialog whose destroy was received, for a widget created as a controller. */
  private CATSession _destroySession = null;

  /** For a widget created as a controller. */
  public PPRWidgetDialog()
  {
    // No destroy callback is registered here, so the owner must route its destroy notification to
    // onDestroyWidget.
    super();
  }

  public PPRWidgetDialog(CATDialog iParent, String iName, String iDialog)
  {
    super(iParent, iName, iDialog);
    _widgetName = iDialog;
    // Registered on itself, so destroying the dialog triggers the cleanup chain without outside
    // help.
    addCallback(getDestroyNotification(), this, "onDestroyWidget", null);
  }

  public CATDialog getContainerWdg()
  {
    return this;
  }

  public String getCtrlName()
  {
    // A widget built without a description falls back to its dialog name.
    return (_widgetName != null) ? _widgetName : getName();
  }

  public String getNLSName()
  {
    // Looks up the "Title" message, with the controller name as the fallback text.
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
    // The objects are ignored by default: the same actions are offered whatever is selected.
    return getSupportedActions();
  }

  /**
   * Called when the widget is destroyed (its own destroy notification, or a controller's
   * destroy callback): calls listenDestroyEvent once.
   */
  public void onDestroyWidget(CATDialog iDialog, CATNotification iNotification, Object iData)
  {
    // Guards against both destroy routes firing; without it the widget would be unregistered
    // twice.
    if (_destroyDone)
      return;
    _destroyDone = true;
    if (_destroySession == null && iDialog != null)
      _destroySession = iDialog.getSession();
    listenDestroyEvent();
  }

  /**
   * Handles the destroy of the widget: the widget leaves the action manager of its session.
   * Subclasses release their own data and call this method.
   */
  protected void listenDestroyEvent()
  {
    CATSession session = getSession();
    // Falls back to the session captured in onDestroyWidget when the widget no longer has one.
    if (session == null)
      session = _destroySession;
    PPRActionManager manager = PPRActionManager.getPPRActionManager(session);
    if (manager != null)
      manager.unregisterWidget(this);
  }

  /**
   * Closes the widget, as its Cancel button does: the current command of the document manager
   * of the widget is closed. Nothing is closed for a widget outside a document manager.
   *
   * @param iSession the session of the widget
   */
  protected void processCloseNotification(CATSession iSession)
  {
    // The session argument is not used: the document manager is found from the widget itself.
    CATDocumentManager manager = CATDocumentManager.getDocumentManager(this);
    if (manager != null)
      manager.unstack();
  }
}
