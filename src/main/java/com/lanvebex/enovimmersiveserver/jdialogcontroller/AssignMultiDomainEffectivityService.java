/*
 * Creates or modifies multi-domain effectivity through the "VPMNAV_AssignMultiDomainEffectivity"
 * server command. request stores the session, a message catalog and the servlet request in fields,
 * then calls LoadInputParams, which parses the first body line into _params, and execute, which
 * reads _params. execute maps the known keys onto command parameters, runs the command and writes
 * either its "result" string or error XML straight to the stored request. Any exception in request
 * is answered with a default error message taken from the catalog.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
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
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class AssignMultiDomainEffectivityService extends CATServlet
{
  protected final static String ClassName = "AssignMultiDomainEffectivityService";
  protected final static String _command = "VPMNAV_AssignMultiDomainEffectivity";
  protected final static String TRACE_NAME = "ImmersiveLCAServer";
  private ENOVILogonToken _token;
  private CATSession _session = null;
  /**
   * Used by SendError() to look up the default error text; built per request from the session
   * environment and the default locale's language.
   */
  private CATMessageCatalog _msgCatalog = null;
  /**
   * Kept so execute, getInputString and both SendError methods can read from and write to the same
   * request.
   */
  private CATServletRequest _request = null;
  /**
   * Filled by LoadInputParams and read by execute.
   */
  private Hashtable _params = null;

  public void request(String iPathInfo,
                      CATSession iSession,
                      CATServletRequest iRequest)
                      throws IOException
  {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignMultiDomainEffectivityService::request()");
      try
      {
        _token = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
        _session = iSession;
        // The catalog is built before the token check so it is ready for the error paths in this
        // method.
        _msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());
        _request = iRequest;

        // verify user has a valid (logged in) session
        if (_token != null)
        {
            OutputStreamWriter writer = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
            // Must run before execute, which reads _params.
            LoadInputParams();
            execute();
        }
        else
        {
            iRequest.sendError(403);
            trace.endMethod();
        }
      }
      catch (Exception e)
      {
          // Any exception from loading or executing, IOException included, is answered with the
          // default catalog error before the stack trace is printed.
          SendError();
          e.printStackTrace();
      }
      finally
      {
          trace.endMethod();
      }
  }

  // method execute
  public void execute() throws IOException
  {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssignMultiDomainEffectivityService::execute()");

      // get a client command object from the command factory
      ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);

      // Each key is set on the command only when present; "Uuids" is a ';'-separated list turned
      // into a UUID array.
      if (_params.get("Uuids") != null)
          cmd.setUUIDParameter("uuids", getInputUuids((String)_params.get("Uuids")));

      if (_params.get("ModName") != null)
          cmd.setParameter("modname", (String)_params.get("ModName"));

      if (_params.get("Action") != null)
          cmd.setUUIDParameter("action", getInputUuids((String)_params.get("Action"))[0]);

      if (_params.get("Xml") != null)
          cmd.setParameter("xml", (String)_params.get("Xml"));

      // A non-empty "Overwrite" means true unless it is "0" or "false" in any case, e.g. "1" or
      // "yes" give true and "FALSE" gives false; an empty value leaves the parameter unset.
      if ((_params.get("Overwrite") != null) && (((String)_params.get("Overwrite")).length() > 0))
          cmd.setParameter("overwrite", !((String)_params.get("Overwrite")).equals("0")
                && !((String)_params.get("Overwrite")).equalsIgnoreCase("false"));

      // go to the server
      if (!cmd.execute())
      {
          // An empty error text falls back to the catalog's default message.
          String sError = ImmersiveServices.processResultsForError(false, cmd);
          if (sError.length() == 0)
              SendError();
          else
              SendError(sError);
      }
      else
      {
          String sResult = cmd.getStringResult("result");
          // A successful command with a null or empty result writes nothing and sets no content
          // length.
          if ((sResult != null) && (sResult.length() > 0))
          {
              OutputStreamWriter writer = null;
              writer = new OutputStreamWriter(_request.getOutput(), "UTF8");
              _request.setContentLength(sResult.getBytes("UTF8").length);
              writer.write(sResult);
              writer.flush();
          }
      }

      trace.endMethod();
  }

  /**
   * Returns only the first body line; an IOException sends the default error reply and returns
   * null.
   */
  private String getInputString()
  {
      WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::getInputString()");
      String sResult = null;
      try
      {
          InputStreamReader reader = new InputStreamReader(_request.getInput(), "UTF8");
          sResult = (new BufferedReader(reader)).readLine();
      }
      catch(IOException e)
      {
          SendError();
      }
      finally
      {
          trace.endMethod();
      }
      return sResult;
  }

  private void SendError()
  {
      WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::SendError()");
      // Looks up "ErrorCreateModifyEffectivity" under the TRACE_NAME catalog and wraps it as error
      // XML.
      SendError(ImmersiveServices.getErrorMessageXML(new String[]{_msgCatalog.get(TRACE_NAME, "ErrorCreateModifyEffectivity")}));
      trace.endMethod();
  }

  /**
   * Sets the content length from the UTF-8 byte count so it matches what the UTF-8 writer emits; a
   * write failure is only traced.
   */
  private void SendError(String sError)
  {
      WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::SendError()");
      try
      {
          OutputStreamWriter writer = new OutputStreamWriter(_request.getOutput(), "UTF8");
          _request.setContentLength(sError.getBytes("UTF8").length);
          writer.write(sError);
          writer.flush();
      }
      catch(IOException e)
      {
          trace.println("Encounter IOException trying to stream error message.");
      }
      finally
      {
          trace.endMethod();
      }
  }

  /**
   * Splits the input line on '&' into key=value pairs; repeated keys keep the last value.
   */
  private void LoadInputParams()
  {
      WSTrace trace =  WSTraceMgr.startMethod(ClassName, ClassName + "::LoadInputParams()");
      _params = new Hashtable();
      StringTokenizer tok = new StringTokenizer(getInputString(), "&");
      while (tok.hasMoreTokens())
      {
          String sQuery = tok.nextToken();
          StringTokenizer qtok = new StringTokenizer(sQuery, "=");
          if (qtok.hasMoreTokens())
          {
              String sVariable = qtok.nextToken();
              String sValue = qtok.hasMoreTokens() ? qtok.nextToken() : "";
              // values may themselves contain '=', so rejoin the remaining parts
              while (qtok.hasMoreTokens())
                  sValue += "=" + qtok.nextToken();
              _params.put(sVariable, sValue);
          }
      }
      trace.endMethod();
  }

  /**
   * Splits on ';', skipping empty segments and keeping order, e.g. "A;;B" gives {A, B} and an
   * empty string gives an empty array.
   */
  private String[] getInputUuids(String sInputUuids)
  {
      WSTrace trace =  WSTraceMgr.startMethod(ClassName, ClassName + "::getInputUuids()");
      Vector uuidVector = new Vector();
      StringTokenizer uuidTokenizer = new StringTokenizer(sInputUuids, ";");
      while (uuidTokenizer.hasMoreTokens())
      {
          String uuid = uuidTokenizer.nextToken();
          uuidVector.addElement(uuid);
      }
      trace.endMethod();
      return (String[])uuidVector.toArray(new String[uuidVector.size()]);
  }
}
