/*
 * Returns an expand string for a list of UUIDs. After checking the session logon token, it takes
 * its input from the path info or, when that is empty, from the first line of the request body,
 * then runs the VPMNavGetExpandString client command. The input is a set of '&'-separated
 * key=value pairs; the no-argument processInput parses them, takes the uuidList value and rebuilds
 * it as semicolon-terminated UUIDs for the IncomingUUIDList parameter. request fills _document,
 * execute calls processInput and then the command, and processResults returns the command's
 * "result" string, which is written back as UTF-8. Free heap and, when tracing is on, elapsed
 * times are logged along the way.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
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
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the Servlet for Downloading the Expand String of a call to the
 * Manager.
 * 
 * 
 */
public class GetExpandString extends CATServlet {

 protected static final String ClassName = "GetExpandString";
 protected static final String _command = "VPMNavGetExpandString";
 /**
  * Key/value pairs parsed from the input; uuidList is removed after being read, so only the other
  * pairs remain.
  */
 protected Hashtable _parameters;
 private ENOVILogonToken _token;

 private String _document;
 private CATSession _session = null;
 int ExpandAfterRefresh = 0;
 /**
  * UUIDs split from the uuidList value, in input order; the vector is rebuilt on every
  * processInput call.
  */
 private Vector _uuidVector = null;
 /**
  * Semicolon-terminated UUID string sent to the command, for example "A;B;".
  */
 private String _uuids;

 /**
  * Handles an incoming service requests.
  * 
  * @param iPathInfo
  *         URI following servlet alias
  * @param iSession
  *         servlet's session
  * @param iRequest
  *         servlet request object the servlet receives
  * @throws IOException
  */
 public void request(String iPathInfo, CATSession iSession,
   CATServletRequest iRequest) throws IOException {
  WSTraceMgr.println("GetExpandString - request");

  WSTrace trace = WSTraceMgr.startMethod("GetExpandString",
    "GetExpandString::onCreate()");

  _token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");
  long memorySize;
  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at start of Request = " + memorySize);
  _session = iSession;

// If no token, return HTTP 403
  if (_token == null) {
   iRequest.sendError(403);
   trace.endMethod();
   return;
  }

  OutputStreamWriter owr = new OutputStreamWriter(iRequest.getOutput(), "UTF8");

  // The path info begins with the separator that follows the servlet alias, so substring(1) drops
  // that first character: "/uuidList=A" becomes "uuidList=A".
  if (iPathInfo != null && iPathInfo.length() > 0) {
   _document = iPathInfo.substring(1);
  } else {
   trace.println("iPathInfo was null or empty, trying to read from post data...");
   _document = processInput(iRequest);
  }

  String result = null;
  // With no input at all the command is not run; result stays null, the content length is 0 and
  // nothing is written.
  if (_document != null) {
   result = execute();
  }

  iRequest.setContentLength(result != null ? result.getBytes("UTF8").length : 0);

  StreamResult(result, owr);
  owr.flush();

  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at end of Request = " + memorySize);
  trace.endMethod();
 }

 /**
  * Process input received from the connector
  * 
  * @return the raw inputString
  */
 private String processInput(CATServletRequest req) {
  WSTrace trace = WSTraceMgr.startMethod("GetExpandString",
    "GetExpandString::processInput()");

  String input = null;
  long memorySize;
  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at start of Input = " + memorySize);
  try {
   InputStreamReader owr = new InputStreamReader(req.getInput(), "UTF8");
   BufferedReader bfRd = new BufferedReader(owr);
   input = bfRd.readLine();
   trace.println("Here is the input string read from the servlet request:"
     + input);
  } catch (IOException ie) {
   trace.println("ERROR: IOException while reading input stream!");
  } finally {
   memorySize = Runtime.getRuntime().freeMemory();
   trace.println("Memory size at end of Input = " + memorySize);
   trace.endMethod();
  }

  return input;
 }

 /**
  * execute
  * 
  */
 public String execute() {

  boolean commandStatus;
  String result = "";
  WSTrace trace = WSTraceMgr.startMethod("GetExpandString",
    "GetExpandString::execute()");
  long memorySize;
  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at start of Execute = " + memorySize);
  ENOVIClientCommand theCommand = ENOVCommandFactory.createClientCommand(
    "VPMNavGetExpandString", _token);

  // Parsing happens here, after the command is created and before setParameter, so _uuids is set
  // when it is read.
  processInput();

  theCommand.setParameter("IncomingUUIDList", _uuids);

  long start = 0;
  long end = 0;

  // Timestamps are taken only when tracing is enabled, so a disabled trace makes no clock calls.
  if (trace.isEnabled()) {
   start = System.currentTimeMillis();
  }

  commandStatus = new Boolean(theCommand.execute()).booleanValue();

  if (trace.isEnabled()) {
   end = System.currentTimeMillis();
   trace.println("-------- Elapsed time for server cmd execution = "
     + (end - start) + " ms.");
   // Resetting start makes the next figure cover only processResults, not the command as well.
   start = end;
  }

  result = processResults(commandStatus, theCommand);

  if (trace.isEnabled()) {
   end = System.currentTimeMillis();
   trace.println("-------- Elapsed time for processing results = "
     + (end - start) + " ms.");
  }

  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at end of Execute = " + memorySize);
  trace.endMethod();

  return result;
 }

 /**
  * Helper method to process the results of the command
  * 
  * @param succeeded
  *         the return value from the command execution.
  * @return the result from the command
  */
 public String processResults(boolean succeeded,
   ENOVIClientCommand iCommand) {
  WSTrace trace = WSTraceMgr.startMethod("GetExpandString",
    "GetExpandString::processResults()");

  StringBuffer strBuf = new StringBuffer();
  String result = "";
  trace.println("Command returned " + succeeded);
  long memorySize;
  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at start of startProcessResults = "
    + memorySize);
  // The succeeded flag is only traced; the string stored under "result" is returned in both cases.
  result = iCommand.getStringResult("result");

  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at end of ProcessResults = " + memorySize);
  trace.endMethod();
  return result;
 }

 public void StreamResult(String result, Writer owr)
   throws IOException {
  WSTrace trace = WSTraceMgr.startMethod("GetExpandString",
    "GetExpandString::StreamResult()");
  long memorySize;
  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at start of startStreamResult = "
    + memorySize);

  // A null or empty result writes nothing, matching the zero content length set in request.
  if (result != null && result.length() > 0) {
   owr.write(result);
  }
  memorySize = Runtime.getRuntime().freeMemory();
  trace.println("Memory size at end of StreamResult = " + memorySize);
  trace.endMethod();
 }

 // Process input received from the user & parse user data received
 public void processInput() {
  WSTrace trace = WSTraceMgr.startMethod("GetExpandString",
    "GetExpandString::processInput()");

  _parameters = new Hashtable(10);

  StringTokenizer st;
  String key, value;
  int size = _document.length();

  // The initial capacity estimate is one slot per 250 input characters plus one: a 1000-character
  // document gives 5. The vector still grows beyond that if needed.
  int size2 = size / 250 + 1;
  _uuidVector = new Vector(size2);

  st = new StringTokenizer(_document, "&");
  while (st.hasMoreTokens()) {
   String token = st.nextToken();
   StringTokenizer stValues = new StringTokenizer(token, "=");
   // A pair with no "=" or with an empty value is stored with an empty value.
   if (!stValues.hasMoreTokens()) {
    continue;
   }
   key = stValues.nextToken();
   // Only the first two '='-separated parts count, so "k=v=w" stores v under k. A token made only
   // of '=' characters is skipped, and a later duplicate of a key replaces the earlier value.
   value = stValues.hasMoreTokens() ? stValues.nextToken() : "";
   _parameters.put(key, value);
  }
  st = null;
  String incomingUUIDString = (String) _parameters.get("uuidList");
  _parameters.remove("uuidList");
  // Semicolons with nothing between them yield no token, so "A;;B" gives A and B.
  StringTokenizer uuidStringToks = new StringTokenizer(
    incomingUUIDString, ";");
  while (uuidStringToks.hasMoreTokens()) {
   String token = uuidStringToks.nextToken();
   _uuidVector.addElement(token);
  }
  uuidStringToks = null;

  // Every UUID gets a trailing semicolon, so "A;B" is sent as "A;B;".
  StringBuffer theUuids = new StringBuffer("");
  for (int i = 0; i < _uuidVector.size(); i++) {
   theUuids.append(_uuidVector.elementAt(i));
   theUuids.append(";");
  }
  _uuids = theUuids.toString();
  trace.println("_uuids = " + _uuids);
  trace.endMethod();
 }
}
