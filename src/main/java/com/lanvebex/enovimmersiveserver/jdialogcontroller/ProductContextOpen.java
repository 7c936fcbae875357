package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Servlet that runs the OpenContext command and returns its result fields as one ';' separated
 * string.
 */
public class ProductContextOpen extends CATServlet {

  protected static final String ClassName = "ProductContextOpen";

  protected static final String _command = "OpenContext";

  /*
   * A hashtable containing the parameters for the command.
   */
  protected Hashtable _parameters;

  /**
     * A reference to the dialog.
     */

  protected CATDialog _dialog;

  private ENOVILogonToken _token;

  // The document the service was called on.
  // BE CAREFUL not all services will have this. Suggest this never be used as
  // the source of any information.
  private String _document;

  // The session passed on when building the command parameters.
  private CATSession _session = null;


  int ExpandAfterRefresh = 0;


  public void request (String iPathInfo, CATSession iSession, CATServletRequest iRequest)
    throws IOException {

    WSTraceMgr.println("-GJI:ProductContextOpen - request");

    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::onCreate()");
    _token = (ENOVILogonToken) iSession.getProperty ("EV5.LogonToken");
    long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of Request = "+l);
    _session = iSession;

    if (_token == null) {
      // 403: not logged on
      iRequest.sendError (403);
      trace.endMethod();
      return;
    }

    Writer out = new OutputStreamWriter (iRequest.getOutput(), "UTF8");

    // Path info is used when present, with its leading character dropped. Otherwise the input is
    // taken from the first line of the posted body.
    if( iPathInfo != null && iPathInfo.length() > 0 ){
      _document = iPathInfo.substring (1);
    }else{
      trace.println("iPathInfo was null or empty, trying to read from post data...");
      _document = processInput(iRequest);
    }


    String answer = null;
    // When there is no input, the command does not run and the response is empty with a content
    // length of 0.
    if( _document != null )
    { // without input the command is not run
      answer = execute();
    }

    //set the content length for the response to the length
    //of the string that we will write back to the client as the response
    iRequest.setContentLength (answer == null ? 0 : answer.getBytes ("UTF8").length);

    //return the answer
    StreamResult (answer, out);
    out.flush();
    long mem = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at end of Request = "+mem);


    trace.endMethod();
  }

  /**
    * private method to process input
    * @return String The first line of the posted data, or null.
    */
  private String processInput(CATServletRequest iRequest) {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::processInput()");
    String readStr = null;

     long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of Input = "+l);


    try {
      InputStreamReader isr = new InputStreamReader(iRequest.getInput(), "UTF8");
      BufferedReader br = new BufferedReader(isr);
      // Only the first line of the body is read; any following lines are ignored. At the end of
      // the stream this returns null.
      readStr = br.readLine();
      trace.println("Here is the input string read from the servlet request:"+ readStr);

    } catch ( IOException ioe ) {
      // A read failure is only traced, and null is returned, which the caller treats as no input.
      trace.println("ERROR: IOException while reading input stream!" );
    } finally {
	long g = Runtime.getRuntime().freeMemory();
        trace.println("Memory size at end of Input = "+g);
	trace.endMethod();
    }
    return readStr;
  }

  /**
     * The method will execute the command and return the answer.
     * @return String The answer as a ';' separated string.
     */

  public String execute () {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::execute()");

    long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of Execute = "+l);

    // Create a new command on the server.
    ENOVIClientCommand command = ENOVCommandFactory.createClientCommand (_command,_token);

    Hashtable paramters = getCommandParams (_document, _session, _token);
    setCommandParams2 (paramters, command);

    long startTime = 0;
    long endTime = 0;

    if ( trace.isEnabled() ) {
      startTime = System.currentTimeMillis();
    }

    boolean status = command.execute();

    if ( trace.isEnabled() ) {
      endTime = System.currentTimeMillis();
      trace.println("-------- Elapsed time for server cmd execution = " + (endTime - startTime) +" ms.");
      startTime = endTime;
    }

    String answer = processResults (status, command);
    if ( trace.isEnabled() ) {
      endTime = System.currentTimeMillis();
      trace.println("-------- Elapsed time for processing results = " + (endTime - startTime) +" ms.");
    }

    long m = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at end of Execute = "+m);
    trace.endMethod();

    return answer;
  }

  /**
     * Input value is an ampersand separated string of
     * param=value pairs. (param1=value1&param2=value2&param3=value3 ...)
     * @param parameters The ampersand separated parameter string.
     * @param session The current session.
     * @param token The logon token.
     * @return Hashtable The parameters by name.
     */

  public static Hashtable getCommandParams (String parameters, CATSession session, ENOVILogonToken token) {

    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::getCommandParams()");

    long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of Param = "+l);

    // Pairs are split on '&' and then on '='. For example, "a=1&Filter=<x y=\"2\"/>" gives a -> 1
    // and Filter -> <x y="2"/>.
    StringTokenizer tokenizer = new StringTokenizer (parameters, "&");
    Hashtable paramHash = new Hashtable();

    trace.println("Parameters to OpenContext : ");
    while (tokenizer.hasMoreTokens()) {
      String paramName = tokenizer.nextToken();
      trace.println("\t" + paramName);
      StringTokenizer tokenizer1 = new StringTokenizer (paramName, "=");
      // A segment without '=' or without a value is skipped. Any
      // value after a second '=' is dropped unless the name is Filter.
      if (tokenizer1.countTokens() < 2) {
        trace.println("Skipping parameter without name or value: " + paramName);
        continue;
      }
      String paramValue = tokenizer1.nextToken();
      paramName = paramValue;
      paramValue = tokenizer1.nextToken();
	  // if the param name is Filter, then the XML must be converted
	  if (paramName.equals ("Filter") ) {
		  // the paramValue isn't the entire Filter yet because there could
		  // be an embedded "=" in it. Need to get the rest of the value
		  while ( tokenizer1.hasMoreTokens() ) {
			// Filter values may contain '=' themselves, so the split parts are joined back
			// together here.
			paramValue += ("=" + tokenizer1.nextToken() );
		  }
		  // the filter XML is in paramValue, convert it to DB values.
		  String xmlString = paramValue;
		  trace.println ("The new XML:" + xmlString);
		  trace.println ("Creating XMLReader");

		  XMLReader xmlReader = new XMLReader();
		  trace.println ("Creating StringBufferInputStream from xml string");

		  StringReader reader = new StringReader (xmlString);
		  if (reader == null) {
		  trace.println ("StringReader is null!");
		  continue;
		  } else {
			InputSource is = new InputSource (reader);
			if (is == null) {
			  trace.println ("InputSource is null!");
			  continue;
			} else {
			  Document queryFilterDoc = null;

			  trace.println ("Calling parseDocument to get DOM Document");

			  // A parse failure is only traced. The document obtained next may then be incomplete
			  // or null and is still passed on for conversion.
			  try {
				xmlReader.parse (is);
			  } catch (Exception e) {
				trace.println ("Exception occured while parsing input, skip filter");
				e.printStackTrace();
			  }

			  queryFilterDoc = xmlReader.getDocument();

			  // The filter XML is replaced by the output of the type conversion before it is
			  // stored.
			  xmlString = EnhancedQueryController.ConvertWFTypesToRealTypes (queryFilterDoc, session, token);
			  trace.println ("The new XML:" + xmlString);
		      paramValue = xmlString;
			} // (is == null)
		  } // (reader == null)
     } // if (param == Filter)
      trace.println("-GJI:paramName="+paramName+"   paramValue="+paramValue);
	  // A repeated parameter name overwrites the earlier value, so the last one wins.
	  paramHash.put (paramName, paramValue);
    }

    trace.println("Hastable is now :\n" + paramHash.toString());
    long m = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at end of Param = "+m);

    trace.endMethod();
    return paramHash;
  }

  public static void setCommandParams2 (Hashtable paramHash, ENOVIClientCommand comm) {

    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::setCommandParams2()");
    String _document = null;
    String _cmdDoc = null;

    long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of startSetParam = "+l);

    // Hashtable key order is unspecified, so parameters reach the command in no particular order.
    Enumeration enumer = paramHash.keys();
    while (enumer.hasMoreElements()) {
      String paramName = (String) enumer.nextElement();
      String paramValue = (String) paramHash.get (paramName);
        if (trace.isEnabled() ) {
          trace.println ("### " + paramName + " = " + paramValue);
        }
      try {
        comm.setParameter (paramName, paramValue);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    long m = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at end of SetParam = "+m);

    trace.endMethod();
  }

  /**
     * Method which parses the result, and converts it to a ';' separated string.
     * @param status The status returned from the command on the server.
     * @param comm The server command that returned the results.
     * @return String The result as a ';' separated string.
     */

  public String processResults (boolean status, ENOVIClientCommand comm) {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::processResults()");
    String separator = ";";
    StringBuffer answer = new StringBuffer();
    String answer2 = "";

    // The command execution didn't have the status that we are
    // looking for that would indicate success...
    trace.println ("Command returned " + status);

    String rootIconName = "";
    String productName = "";
    String productDescr = "";
    String resolveEC = "";
    String resolveCH = "";
    String resolveDom = "";
    String rootLocation = "";

    long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of startProcessResults = "+l);

    // On failure the error text is returned instead of the field list.
    if (status == false) {
      answer2 = ImmersiveServices.processResultsForError (status, comm);
    }
    else {
      String e1 = comm.getStringResult ("QueryFilter");
      String uPRC = comm.getStringResult ("PRCUUID");
      String uPart = comm.getStringResult ("PartUUID");
      String uZone = comm.getStringResult ("ZoneUUID");
      String uCH = comm.getStringResult ("CHUUID");
      String dID = comm.getStringResult ("DomainID");
      String ePage = comm.getStringResult ("ActivePage");

      // Fields are appended in a fixed order (filter, PRC, part, zone, CH, domain, page), each
      // followed by ';', so seven fields give seven separators. A missing result is appended as
      // the text "null".
      answer2 = answer2 + e1 + separator;
      answer2 = answer2 + uPRC + separator;
      answer2 = answer2 + uPart + separator;
      answer2 = answer2 + uZone + separator;
      answer2 = answer2 + uCH + separator;
      answer2 = answer2 + dID + separator;
      answer2 = answer2 + ePage + separator;
    }

    trace.println("Result csv:" + answer2);

    long m = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at end of ProcessResults = "+m);


    trace.endMethod();

    return (answer2);
  }


  void StreamResult (String answer, Writer out) throws IOException {
    WSTrace trace = WSTraceMgr.startMethod (ClassName, ClassName + "::StreamResult()");
    long l = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at start of startStreamResult = "+l);
    if (answer != null && answer.length() > 0) {
      out.write (answer);
    }
    long m = Runtime.getRuntime().freeMemory();
    trace.println("Memory size at end of StreamResult = "+m);
    trace.endMethod();
  }

}
