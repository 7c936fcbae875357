/*
 * A concrete command whose own execute does nothing, so running it only binds a dialog and a
 * parameter table. Nearly all overrides call the superclass version unchanged, widening protected
 * helpers such as stackDialog, getSingleObjectUUID and the status methods to public. Code outside
 * the class hierarchy can then drive dialogs and parameter lookups through an instance. An execute
 * call must come first, since every helper reads the _dialog and _parms it sets.
 */
package com.lanvebex.pprnblcabase.command;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprnblcabase.utils.Message;

import java.util.Hashtable;

public class LCANavCommand extends LCABaseCommand
{
  /**
   * Empty, so execute(session, parms) always returns null: _ctrl is reset and nothing in this body
   * sets it.
   */
  protected void execute(CATSession session)
  {
  }

  public void execute(CATDialog dialog, Hashtable parms) {
    // After this, helpers act on the bound dialog's windows instead of building an ActionCtrl.
    super.execute(dialog, parms);
  }

  public String getCommandType()
  {
    return super.getCommandType();
  }

  public Object getParameter(String key)
  {
    return super.getParameter(key);
  }

  protected ENOVILogonToken getLogonToken(CATSession session)
  {
    return super.getLogonToken(session);
  }

  public ENOVIDataObject[] getObjects(CATSession session)
  {
    return super.getObjects(session);
  }

  public PortalUID[] getPortalUIDs(CATSession session)
  {
    return super.getPortalUIDs(session);
  }

  public String[] getUUIDs(CATSession session)
  {
    return super.getUUIDs(session);
  }

  protected ENOVIDataObject getSingleObject(CATSession session)
  {
    return super.getSingleObject(session);
  }

  /**
   * Widened to public; traces a warning on several UUIDs and an error on none.
   */
  public String getSingleObjectUUID(CATSession session)
  {
    return super.getSingleObjectUUID(session);
  }

  public Object removeParameter(String key)
  {
    return super.removeParameter(key);
  }

  /**
   * Public so outside callers can report status, though the active dialog may be null.
   */
  public void showStatusMessage(CATSession session, boolean failed)
  {
    super.showStatusMessage(session, failed);
  }

  public void showStatusMessage(CATSession session, String title, String text, boolean failed)
  {
    super.showStatusMessage(session, title, text, failed);
  }

  public void showStatusMessage(CATSession session, Message msg)
  {
    super.showStatusMessage(session, msg);
  }

  public CATDialog getActiveDialog(CATSession session)
  {
    return super.getActiveDialog(session);
  }

  public String getCommandStatusTitle(CATSession session, boolean failed)
  {
    return super.getCommandStatusTitle(session, failed);
  }

  /**
   * Widened to public; throws NullPointerException when the parameters hold no command.
   */
  public String getCommandStatusMessage(CATSession session, boolean failed)
  {
    return super.getCommandStatusMessage(session, failed);
  }

  /**
   * Without a bound dialog this stores an ActionCtrl in the protected _ctrl field instead of
   * opening anything.
   */
  public void stackDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.stackDialog(session, dialogName, parms, openNewWindow);
  }

  public void stackObjectDialog(CATSession session, String dialogName, String uuid, String parms, boolean openNewWindow)
  {
    super.stackObjectDialog(session, dialogName, uuid, parms, openNewWindow);
  }

  public void stackPPRObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.stackPPRObjectDialog(session, dialogName, parms, openNewWindow);
  }

  public void stackMultiObjectDialog(CATSession session, String dialogName, boolean openNewWindow)
  {
    super.stackMultiObjectDialog(session, dialogName, openNewWindow);
  }

  public void stackMultiObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.stackMultiObjectDialog(session, dialogName, parms, openNewWindow);
  }

  public void stackMultiPPRObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.stackMultiPPRObjectDialog(session, dialogName, parms, openNewWindow);
  }

  /**
   * Activates rather than stacks the multi-object dialog.
   */
  public void activateMultiObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.activateMultiObjectDialog(session, dialogName, parms, openNewWindow);
  }

  public void activateDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.activateDialog(session, dialogName, parms, openNewWindow);
  }

  /**
   * Keeps the base default of false.
   */
  public boolean stackMultiObjectOneDialog()
  {
    return super.stackMultiObjectOneDialog();
  }

  public void stackSingleObjectDialog(CATSession session, String dialogName)
  {
    super.stackSingleObjectDialog(session, dialogName);
  }

  public void stackSingleObjectDialog(CATSession session, String dialogName, String parms)
  {
    super.stackSingleObjectDialog(session, dialogName, parms);
  }

  public void stackSingleObjectDialog(CATSession session, String dialogName, boolean openNewWindow)
  {
    super.stackSingleObjectDialog(session, dialogName, openNewWindow);
  }

  public void stackSingleObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.stackSingleObjectDialog(session, dialogName, parms, openNewWindow);
  }

  /**
   * Passes the command type inline as Type=... in the parameter string.
   */
  public void stackEntityDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    super.stackEntityDialog(session, dialogName, parms, openNewWindow);
  }

  public Object storeParameter(String key, Object value)
  {
    return super.storeParameter(key, value);
  }

  public void raiseObjectUpdatedNotification(CATSession session, ENOVIDataObject object)
  {
    super.raiseObjectUpdatedNotification(session, object);
  }

  /**
   * These statics hide the base versions rather than overriding them, and forward unchanged, so
   * calling through either class gives the same result.
   */
  public static String getParmCommandType(Hashtable parms)
  {
    return LCABaseCommand.getParmCommandType(parms);
  }

  public static ENOVIDataObject[] getParmObjects(CATSession session, Hashtable parameters)
  {
    return LCABaseCommand.getParmObjects(session, parameters);
  }

  public static PortalUID[] getParmPortalUIDs(CATSession session, Hashtable parameters)
  {
    return LCABaseCommand.getParmPortalUIDs(session, parameters);
  }

  public static String[] getParmUUIDs(CATSession session, Hashtable parameters)
  {
    return LCABaseCommand.getParmUUIDs(session, parameters);
  }

  /**
   * The other two selection entries are dropped, so the next getter rebuilds them from these
   * objects.
   */
  public static void replaceParmObjects(Hashtable parameters, ENOVIDataObject[] objects)
  {
    LCABaseCommand.replaceParmObjects(parameters, objects);
  }

  public static void replaceParmPortalUIDs(Hashtable parameters, PortalUID[] uids)
  {
    LCABaseCommand.replaceParmPortalUIDs(parameters, uids);
  }

  public static void replaceParmUUIDs(Hashtable parameters, String[] uuids)
  {
    LCABaseCommand.replaceParmUUIDs(parameters, uuids);
  }
}
