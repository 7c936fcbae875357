/*
 * Assigns an effectivity through the "VPMNAV_AssignEffCmd" server command. request checks the
 * session's logon token, then runs three steps in order over shared fields: processInput reads the
 * first body line into _document, parseInput copies it into _inputParam, and execute sends it as
 * "effStr". processResults picks the reply, either the command's "result" string or the error text
 * from ImmersiveServices.processResultsForError, and StreamResult writes it in UTF-8.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class AssignEffectivityService extends CATServlet
{
  protected final static String ClassName = "AssignEffectivityService";
  protected final static String _command = "VPMNAV_AssignEffCmd";
  protected final static String TRACE_NAME = "ImmersiveLCAServer";
  protected String[] _inputParams = null;
  /**
   * Set by parseInput from _document and read by execute, so parseInput must run before execute.
   */
  protected String _inputParam = null;
  private ENOVILogonToken _token;
  private String _document;
  private CATSession _session = null;


  public void request(String iPathInfo,
                      CATSession iSession,
                      CATServletRequest iRequest)
                      throws IOException
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignEffectivityService::request()");
    // A session without the logon token gets 403 and nothing else is written.
    _token = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
    _session = iSession;

    // verify user has a valid (logged in) session
    if(_token != null)
    {
        OutputStreamWriter writer = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
        // Only the first body line is read; it is null at end of stream or after an IOException,
        // and parseInput passes that null on unchanged.
        _document = processInput(iRequest);
        parseInput();
        String result = execute();
        // A successful command returning no "result" string gives a null result, which is
        // sent as an empty reply.
        iRequest.setContentLength(result == null ? 0 : result.getBytes("UTF8").length);
        StreamResult(result, writer);
        writer.flush();
    }
    else
    {
        iRequest.sendError(403);
    }
    trace.endMethod();
  }

  // method execute
  public String  execute()
  {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignEffectivityService::execute()");

      boolean success = true;
      String returnString = null;

      // get a client command object from the command factory
      ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);

      // The whole input line goes to the server as one parameter, with no splitting.
      cmd.setParameter("effStr", _inputParam);

      // go to the server
      success = cmd.execute();

      returnString = processResults(success, cmd);

      trace.endMethod();
      return returnString;
  }

  // method processInput
  private String processInput(CATServletRequest request)
  {
      WSTrace trace = WSTraceMgr.startMethod("AssignEffectivityService", "AssignEffectivityService::processInput()");

        String returnString = null;
        try
        {
            InputStreamReader reader = new InputStreamReader(request.getInput(), "UTF8");
            BufferedReader docreader = new BufferedReader(reader);
            returnString = docreader.readLine();
            trace.println("Here is the input string read from the servlet request:" + returnString);
        } catch (IOException ioe)
        {
            trace.println("ERROR: IOException while reading input stream!");
        }
        finally
        {
            trace.endMethod();
        }
      return returnString;
  }

  protected void parseInput()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignEffectivityService::processInput()");

    // the whole input line is the effectivity string
    _inputParam = _document;
    trace.endMethod();
  }


  // method processResults
  public String processResults(boolean success, ENOVIClientCommand cmd)
  {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignEffectivityService::processResults()");

      StringBuffer buf = new StringBuffer();
      String returnString = "";
      trace.println("Command returned " + success);

      if(!success)
      {
          returnString = ImmersiveServices.processResultsForError(success, cmd);
      }
      else
      {
          returnString = cmd.getStringResult("result");
      }

      trace.println("Result csv:" + returnString);
      trace.endMethod();
      return returnString;
  }



  /**
   * Writes nothing for a null or empty result, matching the zero content length that request sets
   * for null.
   */
  void StreamResult(String sResult, Writer writer)
          throws IOException
  {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignEffectivityService::StreamResult()");
      if ((sResult != null) && (sResult.length() > 0) )
      {
          writer.write(sResult);
      }
      trace.endMethod();
  }

}
