/*
 * Base for commands that run either inside an open dialog or from a bare session. Without a
 * dialog, the navigation a command would perform is returned as an ActionCtrlIF instead of being
 * carried out on windows. Both public execute entry points reset the shared _ctrl, _dialog and
 * _parms fields before calling the subclass's execute(CATSession), so every helper sees only the
 * current call's state. The "Objects", "PortalUIDs" and "UUIDs" parameter entries are derived from
 * one another on demand and cached back into the table. The dialog helpers publish the selection
 * and the command as session volatile properties, then pass those property names as a semicolon
 * list to stackDialog or activateDialog.
 */
package com.lanvebex.pprnblcabase.command;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandIF;
import com.lanvebex.pprnblcabase.pprcommand.PPRDialogCommandIF;
import com.lanvebex.pprnblcabase.pprcommand.PPRO2ACommandIF;
import com.lanvebex.pprnblcabase.utils.ENOVDispMessage;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.util.Hashtable;

/**
 * Each execute call overwrites all three fields, so an instance only ever holds the state of its
 * latest call.
 */
public abstract class LCABaseCommand
  implements PPRDialogCommandIF, PPRO2ACommandIF
{
  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCABaseCommand";
  public static final int ACTION_CTRL_VERSION = 1;
  public static final String ACTION_CTRL_MOTOR = "JDialog";

  /**
   * Returned by execute(CATSession, Hashtable); stays null unless a helper ran with no dialog and
   * built an action in showURL, stackDialog or activateDialog.
   */
  protected ActionCtrlIF _ctrl = null;
  /**
   * Non-null only when entered through execute(CATDialog, Hashtable); the helpers test it to
   * choose between acting on windows and filling _ctrl.
   */
  protected CATDialog _dialog = null;
  /**
   * May be null, in which case the getters return null; storeParameter creates it on first use.
   */
  protected Hashtable _parms = null;

  /**
   * Runs after the fields are set, so implementations can call the getters and the stack and
   * activate helpers directly.
   */
  protected abstract void execute(CATSession paramCATSession);

  /**
   * The dialog must be non-null, since its session is read here; with _dialog set, the navigation
   * helpers act on windows instead of building _ctrl.
   */
  public void execute(CATDialog dialog, Hashtable parms)
  {
    this._ctrl = null;
    this._dialog = dialog;
    this._parms = parms;
    execute(dialog.getSession());
  }

  /**
   * With no dialog, helpers record their navigation in _ctrl, which is returned, or null if none
   * ran; if several navigating helpers run, only the last ActionCtrl survives.
   */
  public ActionCtrlIF execute(CATSession session, Hashtable parms) {
    this._ctrl = null;
    this._dialog = null;
    this._parms = parms;
    execute(session);
    return this._ctrl;
  }

  /**
   * Null when there are no parameters or no "Command" entry; a value of another type throws
   * ClassCastException.
   */
  public PPRCommandIF getCommand() {
    return (PPRCommandIF)getParameter("Command");
  }

  public String getCommandType() {
    return (String)getParameter("Type");
  }

  public Object getParameter(String key) {
    Object value = null;
    if (this._parms != null)
      value = this._parms.get(key);
    return value;
  }

  protected ENOVILogonToken getLogonToken(CATSession session)
  {
    return LCAJDialogUtils.getLogonToken(session);
  }

  /**
   * Delegates to getParmObjects, which may fetch data objects from UUIDs and cache the array in
   * _parms.
   */
  public ENOVIDataObject[] getObjects(CATSession session) {
    ENOVIDataObject[] objects = null;
    if (this._parms != null)
      objects = getParmObjects(session, this._parms);
    return objects;
  }

  /**
   * Can set off the chain PortalUIDs from Objects from UUIDs, each derived array being stored back
   * into _parms.
   */
  public PortalUID[] getPortalUIDs(CATSession session) {
    PortalUID[] uids = null;
    if (this._parms != null)
      uids = getParmPortalUIDs(session, this._parms);
    return uids;
  }

  /**
   * Whenever _parms exists the result comes from getParmUUIDs, which also derives UUIDs from
   * Objects or PortalUIDs if the entry is missing.
   */
  public String[] getUUIDs(CATSession session) {
    String[] uuids = (String[])getParameter("UUIDs");
    if (this._parms != null)
      uuids = getParmUUIDs(session, this._parms);
    return uuids;
  }

  /**
   * Extra objects are ignored silently here, unlike getSingleObjectUUID, which traces a warning.
   */
  protected ENOVIDataObject getSingleObject(CATSession session) {
    ENOVIDataObject object = null;
    ENOVIDataObject[] objects = getObjects(session);
    if ((objects != null) && (objects.length >= 1)) {
      object = objects[0];
    }
    return object;
  }

  protected String getSingleObjectUUID(CATSession session)
  {
    WSTrace trace = WSTraceMgr.startMethod("LCAJDialog.LCAJdgBase.LCABaseCommand", "LCABaseCommand.getSingleObjectUUID()");
    try
    {
      String obj_uuid = null;
      String[] uuids = getUUIDs(session);
      // For example, three UUIDs trace a warning and return the first; an empty or null array
      // traces an error and returns null.
      if ((uuids != null) && (uuids.length != 0)) {
        if (uuids.length > 1) {
          trace.println("WARNING: Multiple objects passed to single object command implementation " + getClass().getName());
        }
        obj_uuid = uuids[0];
      } else {
        trace.println("ERROR: No object passed to command implementation " + getClass().getName());
      }
      return obj_uuid;
    }
    finally {
      // Closing in finally writes the method-end trace on both return paths.
      trace.endMethod();
    }
  }

  /**
   * Removing one selection entry leaves the other two in place, and the getParm methods will
   * rebuild it from them.
   */
  public Object removeParameter(String key) {
    Object value = null;

    if (this._parms != null)
      value = this._parms.remove(key);
    return value;
  }

  protected void showURL(CATSession session, String url) {
    if (this._dialog != null)
    {
      CATSessionManager mgr = CATSessionManager.getSessionManager(session);
      mgr.newURLWindow(null, url, null);
    }
    else {
      // Without a dialog the action is handed back to the caller through _ctrl
      this._ctrl = new ActionCtrl(url, 5, 1, "JDialog", null);
    }
  }

  /**
   * Severity 3 marks failure and 4 success; the dialog passed on may be null when none is active.
   */
  protected void showStatusMessage(CATSession session, boolean failed) {
    CATDialog dialog = getActiveDialog(session);
    String text = getCommandStatusMessage(session, failed);

    LCAJDialogUtils.showStatusMessage(dialog, new Message(text, failed ? 3 : 4));
  }

  protected void showStatusMessage(CATSession session, String title, String text, boolean failed) {
    CATDialog dialog = getActiveDialog(session);
    LCAJDialogUtils.showStatusMessage(dialog, title, text, failed);
  }

  protected void showStatusMessage(CATSession session, Message msg) {
    CATDialog dialog = getActiveDialog(session);
    LCAJDialogUtils.showStatusMessage(dialog, msg);
  }

  /**
   * Falls back to the session's "ActiveDialog" volatile property; when both are missing it prints
   * a stack trace and returns null rather than throwing, so callers must allow null.
   */
  public CATDialog getActiveDialog(CATSession session) {
    CATDialog dialog = this._dialog;

    if (dialog == null) {
      dialog = (CATDialog)session.getVolatileProperty("ActiveDialog");
      if (dialog == null) {
        Exception e = new Exception("Cannot show status message.  Active dialog not found.");
        e.printStackTrace();
      }
    }
    return dialog;
  }

  /**
   * Lookup order is the command's own catalog key, then the command title plus generic
   * LCACommandStatus text; for a command named "Delete" that failed, the first key tried is
   * "Message.Delete.FailedTitle".
   */
  public String getCommandStatusTitle(CATSession session, boolean failed) {
    PPRCommandIF cmd = getCommand();
    String title = null;
    if (cmd != null) {
      String catName = cmd.getMsgCatalog();
      if (catName != null) {
        String key = "Message." + cmd.getName();
        if (failed)
          key = key + ".FailedTitle";
        else
          key = key + ".SuccessTitle";
        title = JdgResourceManager.getStringValue(session, catName, key, null);
      }
      // The failed branch appends the "CommandFailed" text and the success branch the
      // "CommandSuccessful" text.
      if (title == null)
        if (failed)
          title = cmd.getTitle(session) + " " + JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.CommandFailed.Title", "Command Failed");
        else
          title = cmd.getTitle(session) + " " + JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.CommandSuccessful.Title", "Command Completed Successfully");
    }
    else {
      // With no command, the key is looked up in the catalog named after the current XML dialog,
      // with the key itself as the default.
      String key = "Message.CommandFailed";
      String xmlDlg = LCAJDialogUtils.getXMLDlgName(this._dialog);
      title = JdgResourceManager.getStringValue(session, xmlDlg, key, key);
    }

    return title;
  }

  protected String getCommandStatusMessage(CATSession session, boolean failed)
  {
    // Requires a non-null command; the second argument is true on success.
    String text = getCommand().getCmdCompletionMessage(session, !failed, null);

    if (text == null) {
      // As in getCommandStatusTitle, the failed branch reads the "CommandFailed" entry and the
      // other branch reads "CommandSuccessful".
      if (failed)
        text = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.CommandFailed", "Command failed.");
      else {
        text = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.CommandSuccessful", "Command completed successfully.");
      }
    }

    return text;
  }

  /**
   * Three outcomes: a new command window activating the dialog, stacking onto the current dialog's
   * document manager, or, with no dialog, an ActionCtrl at position 8 for a new window and 2
   * otherwise, with parms wrapped in a one-element array.
   */
  protected void stackDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    if (this._dialog != null) {
      if (openNewWindow) {
        CATSessionManager mgr = CATSessionManager.getSessionManager(session);
        CATDocumentManager docMgr = mgr.newCommandWindow(null, true);
        docMgr.activate(dialogName, parms);
      } else {
        CATDocumentManager mgr = CATDocumentManager.getDocumentManager(this._dialog);
        mgr.stack(dialogName, parms);
      }
    } else {
      String[] listParms = { parms };
      int position = openNewWindow ? 8 : 2;
      this._ctrl = new ActionCtrl(dialogName, position, 1, "JDialog", listParms);
    }
  }

  protected void stackObjectDialog(CATSession session, String dialogName, String uuid, String parms, boolean openNewWindow)
  {
    String properties = "UUID;LCACommandObject";
    // The properties are set before the dialog is stacked so it can read them by the names listed
    // in the parameter string; e.g. parms "Mode=Edit" gives "UUID;LCACommandObject;Mode=Edit".
    session.setVolatileProperty("UUID", uuid);
    session.setVolatileProperty("LCACommandObject", getCommand());
    if (parms != null)
      properties = properties + ";" + parms;
    stackDialog(session, dialogName, properties, openNewWindow);
  }

  /**
   * Publishes only the first PortalUID, derived through getPortalUIDs if needed.
   */
  protected void stackPPRObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    PortalUID[] uids = getPortalUIDs(session);
    String properties = "PortalUID;LCACommandObject";
    // Returns quietly if no PortalUIDs can be derived or the array is empty, as the multi variant
    // does.
    if ((uids == null) || (uids.length == 0))
      return;
    session.setVolatileProperty("PortalUID", uids[0]);
    session.setVolatileProperty("LCACommandObject", getCommand());
    if (parms != null)
      properties = properties + ";" + parms;
    stackDialog(session, dialogName, properties, openNewWindow);
  }

  protected void stackMultiObjectDialog(CATSession session, String dialogName, boolean openNewWindow)
  {
    // Null parms means only the selection and command names are passed.
    stackMultiObjectDialog(session, dialogName, null, openNewWindow);
  }

  /**
   * Publishes the whole UUID array under "UUIDs", not a single element; with no selection it
   * traces and does nothing.
   */
  protected void stackMultiObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    WSTrace trace = WSTraceMgr.startMethod("LCAJDialog.LCAJdgBase.LCABaseCommand", "LCABaseCommand.stackMultiObjectDialog()");

    try
    {
      String[] uuids = getUUIDs(session);
      if ((uuids == null) || (uuids.length == 0))
      {
        trace.println("No object passed to command implementation " + getClass().getName()); return;
      }
      String properties = "UUIDs;LCACommandObject";
      session.setVolatileProperty("UUIDs", uuids);
      session.setVolatileProperty("LCACommandObject", getCommand());
      if (parms != null)
        properties = properties + ";" + parms;
      stackDialog(session, dialogName, properties, openNewWindow);
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Same flow as stackMultiObjectDialog, but the PortalUID array is published under "PortalUIDs".
   */
  protected void stackMultiPPRObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    WSTrace trace = WSTraceMgr.startMethod("LCAJDialog.LCAJdgBase.LCABaseCommand", "LCABaseCommand.stackMultiObjectDialog()");

    try
    {
      PortalUID[] uids = getPortalUIDs(session);
      if ((uids == null) || (uids.length == 0))
      {
        trace.println("No object passed to command implementation " + getClass().getName()); return;
      }
      String properties = "PortalUIDs;LCACommandObject";
      session.setVolatileProperty("PortalUIDs", uids);
      session.setVolatileProperty("LCACommandObject", getCommand());
      if (parms != null)
        properties = properties + ";" + parms;
      stackDialog(session, dialogName, properties, openNewWindow);
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Differs from stackMultiObjectDialog only in going through activateDialog.
   */
  protected void activateMultiObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    WSTrace trace = WSTraceMgr.startMethod("LCAJDialog.LCAJdgBase.LCABaseCommand", "LCABaseCommand.activateMultiObjectDialog()");
    try
    {
      String[] uuids = getUUIDs(session);
      if ((uuids == null) || (uuids.length == 0))
      {
        trace.println("No object passed to command implementation " + getClass().getName()); return;
      }
      String properties = "UUIDs;LCACommandObject";
      session.setVolatileProperty("UUIDs", uuids);
      session.setVolatileProperty("LCACommandObject", getCommand());
      if (parms != null)
        properties = properties + ";" + parms;
      activateDialog(session, dialogName, properties, openNewWindow);
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Mirrors stackDialog, except that an existing dialog's manager activates rather than stacks,
   * and the dialog-less position is 4 instead of 2.
   */
  protected void activateDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    if (this._dialog != null) {
      if (openNewWindow) {
        CATSessionManager mgr = CATSessionManager.getSessionManager(session);
        CATDocumentManager docMgr = mgr.newCommandWindow(null, true);
        docMgr.activate(dialogName, parms);
      } else {
        CATDocumentManager mgr = CATDocumentManager.getDocumentManager(this._dialog);
        mgr.activate(dialogName, parms);
      }
    } else {
      String[] listParms = { parms };
      int position = openNewWindow ? 8 : 4;
      this._ctrl = new ActionCtrl(dialogName, position, 1, "JDialog", listParms);
    }
  }

  /**
   * Default hook value for subclasses to override.
   */
  protected boolean stackMultiObjectOneDialog()
  {
    return false;
  }

  /**
   * These overloads default parms to null and openNewWindow to false.
   */
  protected void stackSingleObjectDialog(CATSession session, String dialogName) {
    stackSingleObjectDialog(session, dialogName, null, false);
  }

  protected void stackSingleObjectDialog(CATSession session, String dialogName, String parms) {
    stackSingleObjectDialog(session, dialogName, parms, false);
  }

  protected void stackSingleObjectDialog(CATSession session, String dialogName, boolean openNewWindow)
  {
    stackSingleObjectDialog(session, dialogName, null, openNewWindow);
  }

  protected void stackSingleObjectDialog(CATSession session, String dialogName, String parms, boolean openNewWindow) {
    WSTrace trace = WSTraceMgr.startMethod("LCAJDialog.LCAJdgBase.LCABaseCommand", "LCABaseCommand.stackSingleObjectDialog()");
    try
    {
      // A null UUID has already been traced as an error, so returning here just leaves the
      // navigation undone.
      String obj_uuid = getSingleObjectUUID(session);
      if (obj_uuid == null)
        return;
      stackObjectDialog(session, dialogName, obj_uuid, parms, openNewWindow);
    }
    finally {
      trace.endMethod();
    }
  }

  protected void stackEntityDialog(CATSession session, String dialogName, String parms, boolean openNewWindow)
  {
    // The type is passed inline rather than as a session property; a null type becomes the text
    // "Type=null" through string concatenation.
    String properties = "LCACommandObject;Type=" + getCommandType();
    session.setVolatileProperty("LCACommandObject", getCommand());
    if (parms != null)
      properties = properties + ";" + parms;
    stackDialog(session, dialogName, properties, openNewWindow);
  }

  public Object storeParameter(String key, Object value) {
    // Null keys and values are skipped because Hashtable rejects both; storing one selection entry
    // does not clear the other two, unlike the replaceParm methods.
    if ((key != null) && (value != null)) {
      if (this._parms == null)
        this._parms = new Hashtable();
      this._parms.put(key, value);
    }
    return value;
  }

  public void raiseObjectUpdatedNotification(CATSession session, ENOVIDataObject object) {
    // A null object or session makes this a silent no-op.
    if ((object != null) && (session != null)) {
      LCAObjectUpdatedNotification notification = new LCAObjectUpdatedNotification(session, object);

      CATHookup hookup = LCAObjectUpdatedNotification.getObjectUpdatedHookup(session);

      hookup.sendNotification(notification);
    }
  }

  public static String getParmCommandType(Hashtable parms) {
    // parms must be non-null.
    return (String)parms.get("Type");
  }

  /**
   * Uses the cached "Objects" entry, or fetches one data object per UUID and caches the array.
   * With only PortalUIDs [p1, p2], UUIDs come from p1.getID() and p2.getID(), two objects are
   * fetched, and all three arrays end up cached.
   */
  public static ENOVIDataObject[] getParmObjects(CATSession session, Hashtable parameters) {
    ENOVIDataObject[] objects = (ENOVIDataObject[])parameters.get("Objects");

    if (objects == null) {
      String[] uuids = getParmUUIDs(session, parameters);
      if (uuids != null) {
        objects = new ENOVIDataObject[uuids.length];
        for (int i = 0; i < uuids.length; i++)
          objects[i] = LCAJDialogUtils.getDataObject(session, uuids[i]);
      }
      if (objects != null)
        parameters.put("Objects", objects);
    }
    return objects;
  }

  /**
   * Goes through objects, so a table holding only UUIDs triggers object fetches first.
   */
  public static PortalUID[] getParmPortalUIDs(CATSession session, Hashtable parameters) {
    PortalUID[] uids = (PortalUID[])parameters.get("PortalUIDs");
    if (uids == null) {
      ENOVIDataObject[] objects = getParmObjects(session, parameters);
      if (objects != null) {
        uids = new PortalUID[objects.length];
        for (int i = 0; i < objects.length; i++)
          uids[i] = LCAJPortalUtils.getPortalUID(session, objects[i]);
      }
      if (uids != null)
        parameters.put("PortalUIDs", uids);
    }
    return uids;
  }

  /**
   * Prefers Objects over PortalUIDs when both exist; it only reads existing entries and fetches
   * nothing.
   */
  public static String[] getParmUUIDs(CATSession session, Hashtable parameters) {
    String[] uuids = (String[])parameters.get("UUIDs");
    if (uuids == null) {
      ENOVIDataObject[] objects = (ENOVIDataObject[])parameters.get("Objects");
      if (objects != null) {
        uuids = new String[objects.length];
        for (int i = 0; i < objects.length; i++)
          uuids[i] = objects[i].getObjectUUID();
      }
      else {
        PortalUID[] uids = (PortalUID[])parameters.get("PortalUIDs");
        if (uids != null) {
          uuids = new String[uids.length];
          for (int k = 0; k < uids.length; k++)
            uuids[k] = uids[k].getID();
        }
      }
      if (uuids != null)
        parameters.put("UUIDs", uuids);
    }
    return uuids;
  }

  /**
   * Each replace method drops the other two selection entries, so later getters rebuild them from
   * the new value rather than returning stale arrays.
   */
  public static void replaceParmObjects(Hashtable parameters, ENOVIDataObject[] objects) {
    parameters.put("Objects", objects);
    parameters.remove("PortalUIDs");
    parameters.remove("UUIDs");
  }

  public static void replaceParmPortalUIDs(Hashtable parameters, PortalUID[] uids) {
    parameters.remove("Objects");
    parameters.put("PortalUIDs", uids);
    parameters.remove("UUIDs");
  }

  public static void replaceParmUUIDs(Hashtable parameters, String[] uuids) {
    parameters.remove("Objects");
    parameters.remove("PortalUIDs");
    parameters.put("UUIDs", uuids);
  }

  protected void processMessageForCATMessageArea(ENOVIClientCommand cmd, CATSession session, boolean failed)
  {
    // The command's messages are pushed first, and a null status message then skips only the
    // message-area notification.
    MessageStack.pushMessages(cmd, session);

    Message jmsg = getStatusMessage(session, failed);
    if (jmsg == null) {
      return;
    }
    ENOVDispMessage dispMessage = new ENOVDispMessage(jmsg, null);
    // The notification is tagged with _dialog, which is null when the command ran without a
    // dialog.
    CATPrivate.CATMessageNotification notify = new CATPrivate.CATMessageNotification("MessageForCATMessageArea", this._dialog, dispMessage);

    CATHookup hookup = CATHookup.getHookup(session);

    hookup.sendNotification(notify);
  }

  /**
   * Uses the same severities as showStatusMessage(session, failed); an override returning null
   * suppresses the message-area notification.
   */
  protected Message getStatusMessage(CATSession session, boolean failed)
  {
    getActiveDialog(session);
    String text = getCommandStatusMessage(session, failed);

    return new Message(text, failed ? 3 : 4);
  }
}
