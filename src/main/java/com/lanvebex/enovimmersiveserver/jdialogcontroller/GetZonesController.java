/*
 * Handles a client dialog callback that fetches the zones of the dialog's current document and
 * sends them back to the client. getZones first calls authorize, because the logon token it
 * returns is needed to create the GetZones client command. setCommandParameters then sets the
 * command's Uuid from the dialog's document through getUuid. After the command runs, either an
 * error message or the UTF-8 bytes of the "Zones" result are sent to the client. exit then
 * unstacks and destroys the dialog.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.UnsupportedEncodingException;

/**
 * GetZonesController runs the GetZones command for the current document and
 * sends the resulting list of zones back to the client.
 */
public class GetZonesController
{
    /**
     * Class.toString yields "class " followed by the fully qualified name, so trace output carries
     * that prefix.
     */
    private static final String TRACE_NAME = GetZonesController.class.toString();
    public static final String GETZONES_LATETYPE_CMD = "GetZones";
    private static final String EV5_LOGON_CMD = "EV5Logon";
    /**
     * Used as the message name of a successful reply and as the second argument when the logon
     * dialog is stacked.
     */
    private static final String THIS_CMD = "GetZones";



  public GetZonesController()
  {
    WSTraceMgr.startMethod(TRACE_NAME, "GetZonesController.getZones()").endMethod();
  }



  /**
   * getZones executes the GetZones command and sends its "Zones" result to the
   * client. On failure the error message is sent as a LockBaseError message.
   * @param caller Who called you. The client view.
   * @param notification The CATNotification that triggered this callback.
   * @param data Data passed by the client view. Not used.
   */
  public void getZones(CATDialog caller, CATNotification notification, Object data)
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GetZonesController.getZones(CATDialog, CATNotification, Object)");
    ENOVILogonToken logon = this.authorize(caller);
    // authorize has already stacked the logon dialog here, so the method returns without calling
    // exit and the dialog stays on the stack.
    if (logon == null)
    {
      tracer.endMethod();
      return;
    }
    ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(GETZONES_LATETYPE_CMD, logon);
    // getUuid throws IllegalArgumentException when the dialog has no document; it propagates out
    // before the command runs, skipping exit and tracer.endMethod.
    this.setCommandParameters(cmd, caller);

    boolean execStatus = cmd.execute();

    if (!execStatus)
    {
      tracer.println("Request to LCA failed.");
      // Only the error text from ImmersiveServices reaches the client; an empty string means no
      // message is sent at all on this path.
      String errorMessage = ImmersiveServices.processResultsForError (execStatus, cmd);
      if (!errorMessage.equals (""))
      {
        CATXMLRenderer.sendMessage (caller, "LockBaseError", ImmersiveServices.getBytes (errorMessage));
      }
    }
    else
    {
      // A null "Zones" result sends nothing but still reaches exit below.
      String zones = cmd.getStringResult("Zones");

      if (zones != null)
      {
        tracer.println("Response from LCA is " + zones);
        byte[] zonesArray = null;
        try
        {
          // If "UTF8" were rejected, the bytes fall back to the platform default charset, so the
          // client could receive another encoding.
          zonesArray = zones.getBytes("UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
          tracer.println("ERROR: UTF8 Unsupported Encoding Exception, returning default encoding!");
          zonesArray = zones.getBytes();
        }
        CATXMLRenderer.sendMessage(caller, THIS_CMD, zonesArray);
      }
    }
    // Runs on both the success and failure paths, so once a token exists and getUuid succeeds the
    // dialog is always unstacked and destroyed.
    exit(caller);
    tracer.endMethod();
  }



  /**
   * Authorize retrieves the logon token of the calling dialog. If there is no
   * token, the logon dialog is stacked so the client gets logged on.
   * @param caller Who called you. The client view.
   * @return The logon token if authorized, else null.
   */
  private ENOVILogonToken authorize(CATDialog caller)
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GetZonesController.authorize(CATDialog)");
    ENOVILogonToken logon = EV5Logon.getLogonToken(caller);

    if (logon == null)
    {
      tracer.println("While authorizing could not find valid security token. Will be redirected to logon.");
      // The logon dialog is stacked on this dialog's document manager; callers treat the null
      // return as "stop now".
      CATDocumentManager.getDocumentManager(caller).stack(EV5_LOGON_CMD, THIS_CMD);
    }
    tracer.endMethod();
    return(logon);
  }



  /**
   * setCommandParameters sets the current Uuid parameter.
   * @param cmd The command to configure
   * @param sender A reference to the Dialog requesting the command
   */
  private void setCommandParameters(ENOVIClientCommand cmd, CATDialog sender)
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "BoundingBoxController.setCommandParameters(ENOVIClientCommand, CATDialog)");
    cmd.setParameter("Uuid",this.getUuid(sender));
    tracer.endMethod();
  }



  /**
   * Retrieve the GUID from the dialog
   * @param sender
   * @return Input argument for the command. GUID of object to retrieve
   */
  private String getUuid(CATDialog sender)
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GetZonesController.getUuid(CATDialog)");
    // The dialog's document identifier is used directly as the Uuid command parameter.
    String uuid = CATDocumentManager.getDocument(sender);

    // Both null and "" are rejected with an IllegalArgumentException that has no message.
    if ( uuid == null || uuid.length() <= 0)
    {
      tracer.endMethod();
      throw new IllegalArgumentException();
    }
    else
    {
      tracer.println("Entity for which a list of zones will be retrieved has a uuid of " + uuid);
      tracer.endMethod();
      return(uuid);
    }
}




  /**
   * Unstacks and destroys the current dialog.
   * @param caller
   */
  private void exit(CATDialog caller)
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GetZonesController.exit(CATDialog)");
    // The dialog is unstacked from its document manager before its destruction is requested.
    CATDocumentManager.getDocumentManager(caller).unstack();
    caller.requestDestruction();
          tracer.endMethod();
  }

}
