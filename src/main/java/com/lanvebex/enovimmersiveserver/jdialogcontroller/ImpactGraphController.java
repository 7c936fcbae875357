/*
 * Runs the ImpactGraph application command, either as a servlet request or as a dialog callback.
 * request takes the logon token from the session, rejecting its absence with 403. It then takes
 * the parameter string from id_ without its first character and streams execute's bytes back with
 * their length. onCreate takes the token from the dialog: without one it activates the logon
 * dialog, otherwise it runs execute on the dialog's document and then unstacks and destroys the
 * dialog. execute parses "&"-separated key=value pairs, normalizes them with checkCommandParams,
 * copies them onto the command and returns the command's byte result or its UTF-8 error text.
 * _token and _document are instance fields that both entry points set before calling execute.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ImpactGraphController extends CATServlet
{
  /**
   * Serves both as the trace name and as the prefix of traced method names.
   */
  protected final static String ClassName = "ImmersiveLCAServer";
  protected final static String _command = "ImpactGraph";

  protected Hashtable _parameters ;
  private   ENOVILogonToken  _token;
  private   String _document;
  protected CATDialog _dialog;

  /**
   * Direction used when the input supplies none.
   */
  private static final String IMPACTED_BY = "ImpactedBy";
    private static final String IMPACTS_ON = "ImpactedBy";
  private static final String ALL_LEVELS = "999";
  /**
   * The two HideConn values checkCommandParams switches between.
   */
  private static final String WITHOUT_CONN = "0";
  private static final String WITH_CONN = "1";

  public void request (String id_, CATSession session, CATServletRequest request) throws IOException
  {
    
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::onCreate()");
    _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
     if (_token == null)
     {
      request.sendError(403);
      tracer.endMethod();
      return;
    }
    tracer.println("IN request >>>>> ");

    // The first character of id_ is dropped; the remainder is the "&"-separated parameter string
    // that execute parses.
    _document = id_.substring(1);
    OutputStream os = request.getOutput();
	  byte[] result = null;
    result = execute();
    // The content length is the exact byte count of the result, which StreamResult writes in full.
    request.setContentLength(result.length);
    StreamResult(result, os);
    os.flush();
    tracer.endMethod();
    
  }

  public void onCreate (CATDialog sender, CATNotification notification, Object data)
  {
    byte[] result  = null;
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::onCreate()");
    _token = EV5Logon.getLogonToken(sender);
     _dialog = sender;
    tracer.println("IN onCreate >>>>> ");

    if (_token == null)
    {
      tracer.println("No logon token - returning no data.");
      // Without a token the logon dialog is activated and this dialog is neither unstacked nor
      // destroyed.
      CATDocumentManager.getDocumentManager(sender).activate("EV5Logon","");
    }
    else
    {
      // The dialog's document is used as the parameter string, so it must use the same
      // key=value&... form as the servlet path.
      _document = CATDocumentManager.getDocument(sender);
      result = execute();
         
      CATDocumentManager.getDocumentManager(sender).unstack();
      sender.requestDestruction();
      
    }
    
    tracer.endMethod();
    
  }


  public void onClose (CATDialog sender, CATNotification notification, Object data)
  {
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::onClose()");

    CATDocumentManager.getDocumentManager(sender).unstack();

    tracer.endMethod();
  }


  public byte[] execute ()
  {
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::execute()");
    // The command is created from the token's session token before parameters are checked; both
    // callers ensure _token is not null first.
    ENOVIAppCommand cmdAplCtx = ENOVAppCommandFactory.createCommand(this._command, _token.getSessionToken());

    byte[] result = null;

    // Transfer the parameters parsed from the document to the command
    Hashtable params = getCommandParams(_document);
    // checkCommandParams rewrites params in place (HideConn, Depth to Level, Direction, Type)
    // before they are copied onto the command.
    if (checkCommandParams(params, _token) == false)
    { // Incorrect parameters supplied
      tracer.println("Incorrect parameters supplied.");
      tracer.endMethod();
      return null;
    }

    setCommandParams(params, cmdAplCtx);

    long startTime = 0;
    long endTime = 0;

    // Timing is measured only when tracing is on. startTime is reset to endTime so the second
    // figure covers only processResults.
    if (tracer.isEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    boolean execStatus = cmdAplCtx.execute();
    if (tracer.isEnabled())
    {
      endTime = System.currentTimeMillis();
      long cmdExecTime = endTime - startTime;
      tracer.println("-------- Elapsed time for server cmd execution = " + cmdExecTime + " ms.");
      startTime = endTime;
    }

    result = processResults(execStatus, cmdAplCtx);

    if (tracer.isEnabled())
    {
      endTime = System.currentTimeMillis();
      long cmdExecTime = endTime - startTime;
      tracer.println("-------- Elapsed time for processing results = " + cmdExecTime + " ms.");
    }
    tracer.endMethod();
    return result;
  }


  public static Hashtable getCommandParams(String input)
  {
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::setCommandParams()");
  	// Example: "Depth=2&HideConn=&Type=T" gives Depth→"2", HideConn→"" (the tokenizer yields no
  	// value token) and Type→"T". A repeated key keeps its last value, and "a=b=c" stores "b".
  	StringTokenizer inputTokenizer = new StringTokenizer(input,"&");
  	Hashtable parameters = new Hashtable();

  	tracer.println("Parameters to ImpactGraph : ");
  	while (inputTokenizer.hasMoreTokens())
  	{
  		String parameter = inputTokenizer.nextToken();
  		tracer.println("\t" + parameter);
  		StringTokenizer parameterTokenizer = new StringTokenizer(parameter,"=");
      parameters.put(parameterTokenizer.nextToken(),parameterTokenizer.hasMoreTokens() ? parameterTokenizer.nextToken() : "");
  	}
    tracer.println("Hastable is now :\n" + parameters.toString());
    tracer.endMethod();
  	return parameters;
  }


  public boolean checkCommandParams(Hashtable parameters, ENOVILogonToken cas)
  {
    boolean valid = true;
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::setCommandParams()");
    Hashtable checkedParameters = null;
    String paramValue = null;
    String hideConnAllowed = null;

    // HideConn is inverted: absent or "0" becomes "1"; any other value, including "" and "1",
    // becomes "0".
    hideConnAllowed = (String)parameters.get("HideConn");
    parameters.remove("HideConn");

    if(hideConnAllowed == null || hideConnAllowed.equals(WITHOUT_CONN))
      parameters.put("HideConn", WITH_CONN);
    else
      parameters.put("HideConn", WITHOUT_CONN);

    // Depth is renamed to Level, which defaults to "1" when absent.
    String depth = (String)parameters.get("Depth");
    parameters.remove("Depth");
    if (depth == null)
    {
    	parameters.put("Level", "1");
    }
    else
    {
    	parameters.put("Level", depth);
    }

    String direction = (String)parameters.get("Direction");
    parameters.remove("Direction");
    if (direction == null)
    {
    	parameters.put("Direction", IMPACTED_BY);
    }
    else
    {
    	parameters.put("Direction", direction);
    }

    // Type defaults to "VPMTPDependence" when absent.
    String type = (String)parameters.get("Type");
    parameters.remove("Type");
    if (type == null)
    {
    	parameters.put("Type", "VPMTPDependence");
    }
    else
    {
    	parameters.put("Type", type);
    }

    tracer.endMethod();
    return valid;
  }


  public static void setCommandParams(Hashtable parameters, ENOVIAppCommand cmd)
  {
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::setCommandParams()");
    String k = null;
    String v = null;
    // Hashtable key order is unspecified, so parameters reach the command in no fixed order. A
    // duplicate definition is printed and the loop continues with the next key.
    Enumeration e = parameters.keys();
    while (e.hasMoreElements())
    {
      try
      {
        k = (String)e.nextElement();
        v = (String)parameters.get(k);
        if (tracer.isEnabled())
          tracer.println("### " + k + " = " + v);
        cmd.setParameter(k, v);
      }
      catch (ENOVDefinitionAlreadyExistsException exc)
      {
        exc.printStackTrace();
      }
    }
    tracer.endMethod();
  }


  public byte[] processResults(boolean status, ENOVIAppCommand cmdAplCtx)
  {
    WSTrace tracer = WSTraceMgr.startMethod( ClassName, ClassName+"::processResults()");

    byte[] result = null;

    tracer.println("Command returned " + status);
    // On failure the result is the UTF-8 text from ImmersiveServices; on success it is the
    // command's "result" byte array.
    if (status == false)
    {
      try
      {
        result = ImmersiveServices.processResultsForError (status, cmdAplCtx).getBytes("UTF8");
      }
      catch(UnsupportedEncodingException exc)
      {
        exc.printStackTrace();
      }
    }
    else
    {
      tracer.println("Getting byte array");
      result = cmdAplCtx.getByteArrayResult("result");
    }

    tracer.println("Byte size = " + result.length);

    if( tracer.isEnabled() )
    {
      try
      {
        tracer.println("#### Expand Results [" + result.length + "] {#####");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      tracer.println("#### Expand Results }#####");
    }
    tracer.endMethod();
    return result;
  }

  void StreamResult(byte[] GJIResult, OutputStream xos) throws IOException
  {
    WSTrace tracer = WSTraceMgr.startMethod(ClassName, ClassName + "::StreamResult()");

    long freeMem = Runtime.getRuntime().freeMemory();
    tracer.println("Memory size at start of startStreamResult = " + freeMem);

    // The whole result is copied into a buffer sized to its length, then written to xos in one
    // writeTo call.
    ByteArrayOutputStream out = new ByteArrayOutputStream(GJIResult.length);

 
    tracer.println("-GJI:StreamResult");

    // A null or empty result writes nothing to xos.
    if (GJIResult != null && GJIResult.length > 0)
    {

       tracer.println("-GJI:StreamResult--result!=null");

      out.write(GJIResult,0,GJIResult.length);

      // Send the response to the client
      out.writeTo(xos);
      out.flush();
      out.close();
     
    }

    freeMem = Runtime.getRuntime().freeMemory();
    tracer.println("Memory size at end of StreamResult = " + freeMem);
    tracer.endMethod();
  }




}
