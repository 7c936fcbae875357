package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

/**
 * Servlet that runs the ParentBranch server command, either from an HTTP request or from a dialog,
 * and returns the command's answer text.
 */
public class ParentBranchService extends CATServlet {

  protected static final String ClassName = "ParentBranchService";

  protected static final String _command = "ParentBranch";

  /*
   * A hashtable containing the parameters for the command.
   */
  protected Hashtable _parameters;

  /**
     * A reference to the dialog.
     */

  protected CATDialog _dialog;

  private ENOVILogonToken _token;

  // The document the service was called on to determine the root for the parent
  // branch.
  // BE CAREFUL not all services will have this. Suggest this never be used as
  // the source of any information.
  private String _document;

  // The session passed on when building the command parameters.
  private CATSession _session = null;

  public void request (String iPathInfo, CATSession iSession, CATServletRequest iRequest)
    throws IOException {

    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::onCreate()");
    // The logon token is read from the session under "EV5.LogonToken"; without it the request is
    // rejected before any output is written.
    _token = (ENOVILogonToken) iSession.getProperty ("EV5.LogonToken");
    _session = iSession;

    if (_token == null) {
      // 403: not logged on
      iRequest.sendError (403);
      trace.endMethod();
      return;
    }

    Writer out = new OutputStreamWriter (iRequest.getOutput(), "UTF8");

    // The path info is expected to start with a leading character that is dropped, so "/a=1&b=2"
    // yields "a=1&b=2". A null or empty path info throws here, because there is no guard.
    _document = iPathInfo.substring (1);

    // execute() returns null when the parameter check fails, and the getBytes call below would
    // then throw. The check in this class always passes, so that does not happen today.
    String answer = execute ();

    //set the content length for the response to the length
    //of the string that we will write back to the client as the response
    iRequest.setContentLength (answer.getBytes ("UTF8").length);

    //return the answer
    StreamResult (answer, out);
    // The flush is needed because the writer buffers; without it the client may receive fewer
    // bytes than the content length set above.
    out.flush();

    trace.endMethod();
  }

  /**
     * The onCreate method is invoked when the command is run by the server.
     *
     * @param dial The active dialog.
     * @param idEvent The notification triggering the call.
     * @param data Additional info not used.
     *
     */

  public void onCreate (CATDialog dial, CATNotification idEvent, Object data) {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::onCreate()");
    // In dialog mode the token comes from the dialog, not from the session property.
    _token = EV5Logon.getLogonToken (dial);
    _dialog = dial;
    _session = _dialog.getSession();

    if (_token == null) {
      trace.println ("No logon token - returning no data.");
      // Without a token, the logon document is shown instead of sending any result.
      CATDocumentManager.getDocumentManager (dial).activate ("EV5Logon", "");
    }
    else {
      _document = CATDocumentManager.getDocument (dial);
      CATXMLRenderer.sendMessage (_dialog, "ParentBranch",
                                ImmersiveServices.getBytes (execute ()));
      // The document is unstacked and the dialog destroyed only after the result message has been
      // sent.
      CATDocumentManager.getDocumentManager (dial).unstack();
      dial.requestDestruction();
    }

    trace.endMethod();
  }

  /**
     * The onClose method is invoked when the dialog is closed.
     * @param dialog The active dialog.
     * @param id The notification triggering the call.
     * @param obj Additional info not used.
     */
  public void onClose (CATDialog dialog, CATNotification id, Object obj) {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::onClose()");
    CATDocumentManager.getDocumentManager (dialog).unstack();
    trace.endMethod();
  }

  /**
     * The method will execute the command and return the answer.
     * @return String The answer returned by the command.
     */

  public String execute () {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::execute()");

    // Create a new command on the server.
    ENOVIClientCommand command = ENOVCommandFactory.createClientCommand (
      _command,
      _token);

    // The parameters are parsed the same way as for the expand service.
    Hashtable paramHash = PSExpandService.getCommandParams (_document,
                                                         _session,
                                                         _token);

    // A false result stops before any parameters are set on the command, and execute() then
    // returns null.
    if (!checkCommandParams (paramHash, _token)) {
      trace.println ("Incorrect parameters supplied.");
      trace.endMethod();
      return null;
    }
    // Parameters are parsed and set by PSExpandService, so this command accepts the same input
    // format as the expand service.
    PSExpandService.setCommandParams (paramHash, command);

    String answer = processResults (command.execute (), command);

    trace.endMethod();

    return answer;
  }

  /**
     * Parameter check.
     * @return boolean Always returns true.
     */

  public boolean checkCommandParams (Hashtable iParams, ENOVILogonToken iToken) {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::setCommandParams()");

    // No check is made here; every parameter set is accepted.
    boolean result = true;

    trace.endMethod();

    return result;
  }

  /**
     * Method which returns the result of the command.
     * @param status The status returned from the command on the server.
     * @param comm The server command that returned the results.
     * @return String The result string, or the error text on failure.
     */

  public String processResults (boolean status, ENOVIClientCommand comm) {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::processResults()");
    String answer = "";
    // The command execution didn't have the status that we are
    // looking for that would indicate success...
    trace.println ("Command returned " + status);
    // On failure the answer is the error text built from the command, so callers get a string
    // either way.
    if (!status)
      answer = ImmersiveServices.processResultsForError (status, comm);
    // Command executed successfully so return the command result
    else
      answer = comm.getStringResult ("result");
    if (trace.isEnabled()) {
      // getBytes with a named charset declares a checked exception, so it must be caught even
      // though it is only used for tracing.
      try {
        trace.println ("#### ParentBranch Results [" +
                       answer.getBytes ("UTF8").length + "] {#####");
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      trace.println (answer);
      trace.println ("#### ParentBranch Results }#####");
    }
    trace.endMethod();
    return answer;
  }

  void StreamResult (String answer, Writer out) throws IOException {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName +
                                            "::StreamResult()");

    // Null or empty answers write nothing, which keeps the stream empty to match a content length
    // of zero.
    if (answer != null && answer.length() > 0) {
      out.write (answer);
    }

    trace.endMethod();
  }
}
