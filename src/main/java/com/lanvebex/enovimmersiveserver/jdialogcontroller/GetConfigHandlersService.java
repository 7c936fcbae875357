/*
 * Runs the GetConfigHandlers server command and returns its string result, reached in two ways. As
 * a servlet, request checks the session logon token, takes the path after its first character as
 * the document and writes the result as UTF-8. As a dialog callback, onCreate reads the document
 * from the dialog's document manager, sends the result as bytes to "ParentBranch", then unstacks
 * and destroys the dialog. Both routes share execute, which has PSExpandService build the command
 * parameters from _document, _session and _token, so those fields must be set first.
 */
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

public class GetConfigHandlersService extends CATServlet
{
    protected static final String ClassName = "GetConfigHandlersService";
    protected static final String _command = "GetConfigHandlers";

   protected Hashtable        _parameters;
   protected CATDialog        _dialog;

   private ENOVILogonToken _token;
   private String          _document;
   private CATSession      _session = null;

   public void request(String path, CATSession session,
                       CATServletRequest request) throws IOException
   {
       WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::onCreate()");

       _token    = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
       _session  = session;

       // A missing token returns 403 before the path is read or any command is created.
       if (_token==null){
           request.sendError(403);  // SC_FORBIDDEN
           trace.endMethod();
           return;
       }
       Writer writer  = new OutputStreamWriter(request.getOutput(), "UTF8");
       // The path must be non-null and at least one character long; "/x" gives the document "x".
       _document = path.substring(1);
       String results = execute();

       // Content length is the UTF-8 byte count, matching the writer's encoding.
       request.setContentLength(results.getBytes("UTF8").length);
       StreamResult(results, writer);
       writer.flush();
       trace.endMethod();
   }


    public void onCreate(CATDialog iDialog, CATNotification iNt, Object iUserData)
    {
        WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::onCreate()");

        _token  = EV5Logon.getLogonToken(iDialog);
        _dialog = iDialog;
        _session = _dialog.getSession();

        // A missing token activates the EV5Logon document instead of running the command, and this
        // dialog is neither unstacked nor destroyed.
        if(_token == null)
        {
            trace.println("No logon token - returning no data.");
            CATDocumentManager.getDocumentManager(iDialog).activate("EV5Logon", "");
        }
        else
        {
            _document = CATDocumentManager.getDocument(_dialog);
            CATXMLRenderer.sendMessage(_dialog, "ParentBranch", ImmersiveServices.getBytes(execute()));

            // After sending the result the dialog removes itself from the document stack and asks
            // to be destroyed, so it does its work once per creation.
            CATDocumentManager.getDocumentManager(iDialog).unstack();
            iDialog.requestDestruction();
     	}
        trace.endMethod();
    }

    public void onClose(CATDialog iDialog, CATNotification iNt, Object iUserData)
    {
       WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::onClose()");

       CATDocumentManager.getDocumentManager(iDialog).unstack();
       trace.endMethod();
    }

    public String execute()
    {
        WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::execute()");
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);

        Hashtable commandParams = PSExpandService.getCommandParams(_document, _session, _token);

        // checkCommandParams as shown always returns true, so this null return is reached only
        // through a different check.
        if (!checkCommandParams(commandParams, _token)){
            trace.println("Incorrect parameters supplied.");
            trace.endMethod();
            return null;
        }

        PSExpandService.setCommandParams(commandParams, cmd);

        boolean result = cmd.execute();

        String results = processResults(result, cmd);
        trace.endMethod();
        return results;
    }

    /**
     * Accepts any parameter table and token; always returns true.
     */
    public boolean checkCommandParams(Hashtable params, ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::setCommandParams()");
        boolean success = true;
        trace.endMethod();
        return success;
    }

    public String processResults(boolean result, ENOVIClientCommand cmd)
    {
        WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::processResults()");
        String rthis = "";

        trace.println("Command returned " + result);
        String cmdResult = null;

        if (!result)
          cmdResult = ImmersiveServices.processResultsForError(result, cmd);
        else
          cmdResult = cmd.getStringResult("result");

        // The result and its UTF-8 byte size are logged only when tracing is enabled; any
        // exception from the size computation, including one from a null result, is printed and
        // passed over, so the result is still returned.
        if (trace.isEnabled()){
            try {
                trace.println("#### ConfigHandlers Results [" + (cmdResult.getBytes("UTF8")).length + "] {#####");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            trace.println(cmdResult);
            trace.println("#### ConfigHandlers Results }#####");
       }

        trace.endMethod();

        return cmdResult;
    }


    void StreamResult(String result, Writer writer) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod("GetConfigHandlersService", "GetConfigHandlersService::StreamResult()");
        // Writes nothing for null or empty results; the caller still flushes the writer.
        if (result != null && result.length() > 0){
            writer.write(result);
        }

        trace.endMethod();
    }


}
