/*
 * Servlet that answers a subscription query with a list of filtered subscriptions. request rejects
 * sessions without a logon token with 403. It then reads one line of input, splits it into
 * subscriber, type and event, and runs execute. It writes the joined records as UTF-8 with an
 * exact content length. The steps pass data through instance fields (_token, _document,
 * _inputParams, who, typ, evt), so processInput, parseInput and execute must run in that order
 * within one request.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * IDSubscriptionController is a servlet that reads a subscriber, type and event
 * filter from the request and returns the matching subscriptions to the client.
 */
public class IDSubscriptionController extends CATServlet
{
  /**
   * Used only as a prefix for trace method names.
   */
  protected static final String ClassName = "GetSubscriptions";
  protected static final String TRACE_NAME = "ImmersiveLCAServer";
  /**
   * Set from the session on every request; execute reads its session token, so execute relies on
   * request's null check having passed.
   */
  protected ENOVILogonToken  _token;
  private   CATMessageCatalog _msgCatalog;
  private   Locale            locale;
  private   String            who = "", typ = "",evt = "";
  private   String            _document;
  protected String            _inputParam = null;
  /**
   * Filled by parseInput; execute reads elements 0 to 2, so the input must split into at least
   * three tokens.
   */
  protected String[]          _inputParams = null;
  private   CATSession        _session = null;


  /**
   * The default constructor does nothing
   */
  public IDSubscriptionController()
  {
    super();
  }



  /**
   * Handles the servlet request. Without a logon token in the session the
   * request is rejected; otherwise the input is parsed, the subscriptions are
   * retrieved and written back to the client.
   */
  public void request (String id_, CATSession session, CATServletRequest request) throws IOException
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::request()");
    _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
    _session = session;

    if (_token == null)
    {
      // Sends 403 with no body and leaves before any input is read.
      request.sendError(403);
      tracer.endMethod();
      return;
    }
    Writer xos = new OutputStreamWriter(request.getOutput(), "UTF8");

    // Order matters: processInput fills _document, parseInput splits it into _inputParams, and
    // execute reads those.
    _document =  processInput(request);
    parseInput();
    String[] results = execute();
    String strSep = String.valueOf((char)17);
    String resultIn = "";
    for (int i=0; i<results.length; i++)
    {
     	resultIn += results[i];
      resultIn += strSep; //Result separator
    }
	  Writer xos1 = new OutputStreamWriter(request.getOutput(), "UTF8");
    // Content length counts UTF-8 bytes, not characters, to match the writer's encoding; a
    // character such as é counts twice.
    request.setContentLength(resultIn.getBytes("UTF8").length);

    // Write out the subscription data
    StreamResult(resultIn, xos1);
    // OutputStreamWriter buffers its output, so without this flush the written text may not reach
    // the request output.
    xos1.flush();
    tracer.endMethod();
  }



  /**
   * Retrieve the available subscriptions for the specified string
   * @return String[] Array of subscription data for input object
   */
  public String[] execute ()
  {

		int count = 1;
		SubscriptionDetails[] subsobj = null;
		String publisherType = null;
		String publisherName = null;
		String eventName = null;
    // FS has the same value as request's result separator. Every record starts with it and request
    // also appends one, so consecutive records are divided by two char 17 characters.
    int FS = 17; // Field Separator
    int IS = 18; // Item Separator
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::execute()");
    int length = _inputParams.length;

     who =_inputParams[0];
     typ =_inputParams[1];
     evt =_inputParams[2];

    // The placeholders "TYPE" and "EVENT" mean no filter
    int typMatched=0, evtMatched=0;
    // compareTo returns 0 only on an exact, case-sensitive match. The placeholder becomes "",
    // meaning no filter on that field.
    typMatched = typ.compareTo("TYPE");
    evtMatched = evt.compareTo("EVENT");

    if(typMatched == 0)
    	typ = "";
    if(evtMatched == 0)
    	evt = "";

    // who is passed unchanged; only typ and evt have placeholder handling.
    subsobj = VPMPubSubModel.getAllFiltSubscriptions(who,typ,evt,_token.getSessionToken());

    String [] results = new String [subsobj.length];
    int counter = 0;
    StringBuffer strBuff = new StringBuffer();
    for(counter = 0;counter<subsobj.length;counter++){
	    	tracer.println(subsobj[counter].toString());


        strBuff.append((char)FS);
    	strBuff.append(subsobj[counter].eventName);

    	strBuff.append((char)IS);
    	strBuff.append(subsobj[counter].publisherType);

    	strBuff.append((char)IS);
    	strBuff.append(subsobj[counter].publisherNickname);

      strBuff.append((char)IS);
    	strBuff.append(AppliOctetSeq.toHexString(subsobj[counter].publisherID));

    	results[counter] = strBuff.toString();
      // The buffer is reused, so it is cleared after each record to keep records from
      // accumulating.
      strBuff.delete(0, strBuff.length());
    }

    tracer.endMethod();

    return results;
  }

  private String processInput (CATServletRequest request)
  {
    WSTrace tracer = WSTraceMgr.startMethod ("GetSubscriptions", "GetSubscriptions::processInput()");
    String query = null;
    try
    {
      BufferedReader reader = new BufferedReader (new InputStreamReader (request.getInput(), "UTF8"));
      // Only the first line of the body is read, without its terminator; query stays null if the
      // stream is empty or reading fails.
      query = reader.readLine();
      tracer.println ("Here is the input string read from the servlet request:" +  query);
    }
    catch (java.io.IOException e)
    {
      tracer.println ("ERROR: IOException while reading input stream!");
    }
    finally
    {
      tracer.endMethod();
    }

    return (query);
  }


  /**
   * Splits the input document at the item separator (char 18) into _inputParams.
   * _inputParam keeps the original request.
   */

  protected void parseInput ()
  {
    WSTrace tracer = WSTraceMgr.startMethod (TRACE_NAME, "TransferService::processInput()");

    // Get ready to parse
    Vector v = new Vector (3);
    _inputParam = _document;
    StringTokenizer tokenizer = new StringTokenizer( _document, String.valueOf((char)18) );

    // Parse
    while (tokenizer.hasMoreTokens())
    {
      v.addElement(tokenizer.nextToken());
    }
    String dummy = null;
    dummy = null;
    _inputParams = (String[])v.toArray(new String[v.size()]);
    tracer.endMethod();
  }

  protected void StreamResult(String result, Writer xos) throws IOException
  {
    WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::StreamResult()");

    // A null or empty result writes nothing, which matches a content length of 0.
    if (result != null && result.length() > 0)
    {
      xos.write(result);
    }
    tracer.endMethod();
  }
}
