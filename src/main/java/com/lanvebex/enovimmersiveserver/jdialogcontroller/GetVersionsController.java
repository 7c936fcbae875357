/*
 * Lists the versions of an object identified by a UUID, either for a servlet request or for a
 * dialog. request takes a document string from the path info or the first posted line, execute
 * splits it into _UUID and _ID, getAllVersions resolves the object and keeps one object per
 * V_version value sorted by name, and getCSVResults encodes the rows that StreamResult writes out.
 * onCreate follows the same path for a dialog: it parses a ';' input and sends the rows as a
 * QueryResults message before unstacking. Per-request state lives in instance fields (_token,
 * _UUID, _ID, _dataObj), so _token and _UUID must be set before getAllVersions runs, since it
 * reads those fields. The parameter helpers prepare and read app commands on their own.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class GetVersionsController extends CATServlet
{

  protected final static String ClassName = "GetVersionsController";
  private static final String TRACE_NAME = "ImmersiveLCAServer";

    protected final static String _command       = "GetAllVersions";
    public CATDialogBox           _dialogBox;

    private String                _input;
    private CATDialog             _dialog;
    private CATSession            _session;
    private ENOVILogonToken       _token;
    private String                _objType;
    private String                _ID;
    private String                _UUID;
    private String                _Temp1_Id;
    private String                _Temp2_Id;
    private String                _Temp3_Id;
    /**
     * Single control characters (codes 17 and 18) that getCSVResults writes after every cell and
     * after every row; they are static and not final, so assigning them changes every later
     * result.
     */
    static String                 COL_SEPARATOR = String.valueOf( ( char ) 17 );
    static String                 ROW_SEPARATOR = String.valueOf( ( char ) 18 );

    private ENOVIDataObject       _dataObj;

    private CATServletRequest     _request;
    private Locale                locale;
    private CATMessageCatalog     _msgCatalog   = null;
    private Writer                _writer;
    private String                _xmlQueryStr  = null;
    private boolean               _filterHasRange  = false;
    private String                _document;
    /**
     * Set to 1 or 0 by checkCommandParams from the ExpandAfterRefresh parameter; it is
     * package-visible and kept per instance.
     */
    int                           ExpandAfterRefresh    = 0;
    /**
     * Values for the Flags parameter that checkCommandParams substitutes for WithDoc; WITH_DOCS is
     * used when WithDoc is absent or "1", WITHOUT_DOCS for any other value.
     */
    private static final String   WITH_DOCS  = "31";
    private static final String   WITHOUT_DOCS  = "15";
    private static final String   NO_SHEET_MODE  = "0";
    /**
     * Control character (code 22) that execute expects between the UUID and the ID in the request
     * document.
     */
    private static final String   TRANS_DELIMITER = String.valueOf((char)22);


    public void request( String iPathInfo,CATSession iSession,CATServletRequest iRequest ) throws IOException
    {
	
	WSTraceMgr.println("-GJI:PSExpandService - request");

	WSTrace trace = WSTraceMgr.startMethod( ClassName, ClassName+"::onCreate()" );
	
	// The logon token comes from the session; without it the request ends at once with HTTP 403
	// and nothing else runs.
	_token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");

	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println("Memory size at start of Request = " + freeMem);

	_session = iSession;
	if(_token == null) {
	    iRequest.sendError( 403 );
	    trace.endMethod();
	    return;
	}

	OutputStream output = iRequest.getOutput();

	if( iPathInfo != null && iPathInfo.length() > 0 ) {
	    // Drops the first character of the path, so "/U1..." becomes "U1...".
	    _document = iPathInfo.substring(1); // '/*' is replaced as iDocument as parameter to onGet
	} else {
	    trace.println("iPathInfo was null or empty, trying to read from post data...");
	    // Only the first line of the posted body is used; a read failure or empty body leaves
	    // _document null.
	    _document = processInput(iRequest);
	}

	byte[] result = null;

	// With a null document or a failed execute, result stays null, so the content length is 0 and
	// StreamResult writes nothing.
	if (_document != null) result = execute() ;

	// The length is set before any bytes are written to output.
	iRequest.setContentLength(result != null ? result.length : 0);

	StreamResult(result,output);

	output.flush();

	freeMem = Runtime.getRuntime().freeMemory();
	trace.println("Memory size at end of Request = " + freeMem);

	trace.endMethod();
    }


    /**
     * Decodes the request body as UTF-8 and returns only its first line, or null at end of stream
     * or after an IOException, which is logged and not rethrown.
     */
    private String processInput( CATServletRequest iRequest )
    {
	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::processInput()");    

	String inputString = null;
	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println("Memory size at start of Input = " + freeMem);

	try
	{
	    InputStreamReader inputISReader = new InputStreamReader(iRequest.getInput(),"UTF8");

	    BufferedReader stream = new BufferedReader(inputISReader);

	    inputString = stream.readLine();

	    trace.println("Here is the input string read from the servlet request:"+inputString);

	}
	catch( IOException ex )
	{
	    trace.println("ERROR: IOException while reading input stream!");
	}
	finally{

	    freeMem = Runtime.getRuntime().freeMemory();
	    trace.println("Memory size at end of Input = " + freeMem);

	    trace.endMethod();
	}
	return inputString;
    }

    /**
     * Splits _document into _UUID and _ID, then builds the CSV bytes; returns null when the
     * document cannot be split or when getAllVersions throws ENOVWebException, whose messages are
     * only traced.
     */
    public byte[] execute( )
    {
	byte[] result = null;

	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::execute()");

	try
	{
	    int transDelimiterIndex = 0;
	    int token;
	    // Example: "U1" + code 22 + "P-100 A" gives _UUID "U1" and _ID "P-100". Without the
	    // delimiter, indexOf returns -1, substring(0, -1) throws StringIndexOutOfBoundsException
	    // and the method returns null.
	    transDelimiterIndex = _document.indexOf(TRANS_DELIMITER, transDelimiterIndex);
	    trace.println("Processing token...");
			    
	    try {
		//parse document string by the DELIMITER
		//the string is ObjectUUID + DELIMITER + ObjectName/ID
		//getting the uuid
		_UUID = _document.substring(0, transDelimiterIndex );
		
		trace.println("_UUID= " + _UUID);
		
		// The ID ends at the first space after the delimiter, so the document needs a space after
		// the ID; without one, indexOf returns -1 and the same exception path returns null.
		token = _document.indexOf(" ",transDelimiterIndex+1);
		_ID = _document.substring(transDelimiterIndex+1, token);
		trace.println("_ID= " + _ID);
	    } catch (NoSuchElementException e) {
		trace.println("NoSuchElementException caught!");
		trace.println("ERROR: Check command input!");
	    } catch (StringIndexOutOfBoundsException e) {
		trace.printError("ERROR: Check command input!");
		trace.endMethod();
		return null;
	    }
	    trace.println("Calling getAllVersions...");
	    // getAllVersions resolves the object from the _UUID field and _token, which are set above
	    // and in request.
	    ENOVIDataObject queryResults[] = getAllVersions(_objType,_ID,_token);
	    result = getCSVResults(queryResults);
	}catch(ENOVWebException err)
	{

	    if (err.getMessages() == null ) {
		trace.printError("No messages");
		trace.printError(err);
	    } else {
		String[] messages = err.getMessages();
		for (int i = 0; i < messages.length; i++)
		    trace.printError("message = " + messages[i]);
	    }

	}

	trace.endMethod();

	return result;
    }

    /**
     * Copies result into an in-memory buffer sized to it and writes that to output; a null or
     * empty result writes nothing. The output stream is not closed here; request flushes it
     * afterwards.
     */
    void StreamResult( byte[] result, OutputStream output ) throws IOException
    {
	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::StreamResult()");  

	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at start of startStreamResult = " + freeMem );

	ByteArrayOutputStream line = new ByteArrayOutputStream(result != null ? result.length : 0);

	trace.println( "-GJI:StreamResult");

	if( result != null && result.length > 0 )
	{
	    trace.println( "-GJI:StreamResult--result!=null");
	    line.write(result,0,result.length);
	    line.writeTo(output);
	    line.flush();
	    line.close();
	}

	freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at end of StreamResult = " + freeMem );
	trace.endMethod();
    }

    /**
     * Turns "a=1&b=2" into a table {a=1, b=2}; a later duplicate name overwrites the earlier
     * value. StringTokenizer collapses repeated delimiters, so "a==1" gives "1" and empty pairs
     * are skipped.
     */
    public static Hashtable getCommandParams( String paramString,CATSession iSession, ENOVILogonToken token )
    {

	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::getCommandParams()"); 

	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at start of Param = " + freeMem);

	// parameters are delimited by &
	StringTokenizer stringtokenizer = new StringTokenizer( paramString, "&" );
	Hashtable hashtable = new Hashtable();
	trace.println( "Parameters to PSExpand : " );

	while( stringtokenizer.hasMoreTokens() )
	{
	    String s = stringtokenizer.nextToken();

	    trace.println( "\t" + s );

	    StringTokenizer st1 = new StringTokenizer( s, "=" );

	    String paramName = st1.nextToken();
	    String paramValue="";

	    // A pair with no value, such as "a" or "a=", makes nextToken throw NoSuchElementException,
	    // which is not caught here and ends the whole call.
	    paramValue = st1.nextToken();

	    if (paramName.equals("Filter"))
	    {

		// Only the Filter value is rejoined, because XML attributes contain '='. Example:
		// "Filter=<q t=\"P\"/>" splits into "<q t", "\"P\"/>", which are rejoined as "<q
		// t=\"P\"/>".
		while( st1.hasMoreTokens() )
		{
		    paramValue=paramValue+"="+st1.nextToken();
		}

		String str = paramValue;
		trace.println("The new XML:"+str);

		trace.println("Creating XMLReader");
		XMLReader InputXMLParser_U = new XMLReader();
		trace.println("Creating StringBufferInputStream from xml string");
		StringReader sbi =  new StringReader(str);
		if (sbi==null) {
		    trace.println("StringReader is null!");
		    continue;
		}
		InputSource input = new InputSource(sbi);
		if (input==null) {
		    trace.println("InputSource is null!");
		    continue;
		}
		trace.println("Calling parseDocument to get DOM Document");
		try {
		    // A parse failure is logged and the filter is still handed on through getDocument
		    // below.
		    InputXMLParser_U.parse(input);
		}catch (Exception e) { 
		    trace.println("Exception occured while parsing input, skip filter");
		    e.printStackTrace();
		} 

		// Get XML Document from associated Reader
		Document xmldoc = InputXMLParser_U.getDocument();

		// transform the XML replacing workflow types with real types
		str = EnhancedQueryController.ConvertWFTypesToRealTypes(xmldoc,iSession,token);

		trace.println("The new XML:"+str);

		paramValue = str; 
	    }
	    trace.println( "-GJI:paramName=" + paramName + "   paramValue=" + paramValue );


	    hashtable.put( paramName, paramValue );
	}

	trace.println( "Hastable is now :\n" + hashtable.toString() );

	freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at end of Param = " + freeMem );

	trace.endMethod();
	return hashtable;
    }

    /**
     * Rewrites the table in place for the command: WithDoc becomes Flags, Depth becomes Level
     * (default "1"), ExpandAfterRefresh is moved into the field, and SheetMode defaults to
     * NO_SHEET_MODE. It always returns true.
     */
    public boolean checkCommandParams( Hashtable hashtable, ENOVILogonToken token )
    {

	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::checkCommandParams()"); 

	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at start of startCheckParam = " + freeMem );

	String WithDoc;
	String depth;

	boolean status = true;
	WithDoc = (String) hashtable.get( "WithDoc" );

	//WithDoc is replaced by the Flags parameter, which defines
	//whether attachments are wanted or not
	hashtable.remove("WithDoc");

	// Example: WithDoc "0" gives Flags "15", while a missing WithDoc or "1" gives "31".
	if (WithDoc != null && !WithDoc.equals("1")) {
	    hashtable.put( "Flags",WITHOUT_DOCS);}
	else
	    hashtable.put( "Flags",WITH_DOCS);

	String eEAR = (String) hashtable.get("ExpandAfterRefresh");
	hashtable.remove("ExpandAfterRefresh");

	// Any value other than "0", such as "2", counts as enabled.
	if ( eEAR != null && !eEAR.equals("0") )
	    ExpandAfterRefresh = 1;
	else
	    ExpandAfterRefresh = 0;

	depth = (String) hashtable.get( "Depth" );
	hashtable.remove("Depth");
	if (depth == null)
	    hashtable.put( "Level","1");
	else
	    hashtable.put( "Level",depth);

	//Default to no sheet mode.
	if (!hashtable.containsKey("SheetMode") )
	    hashtable.put( "SheetMode", NO_SHEET_MODE);

	String attrfilter = (String) hashtable.get("AttributeFilter");
	if(attrfilter != null && attrfilter.trim().length() > 0) {
	    trace.println("\tAttributeFilter\t<"+attrfilter+">");

	    // Wildcards are translated before date handling: "Name~A*" becomes "Name=A%". The Domain
	    // then comes from the PartInstance query type.
	    attrfilter = attrfilter.replace('*','%');
	    attrfilter = attrfilter.replace('~','=');
	    trace.println("\t  translated to\t<"+attrfilter+">");

	    //set the domain from the PartInstance type
	    String types_for_domain = "PartInstance";
	    ENOVIType ENOVItype = ENOVTypeFactory.getTypeEngine(token).getType(types_for_domain,ENOVTypeMask.QUERY_MASK);
	    if (ENOVItype==null) {
		trace.println("Type "+types_for_domain+" not found.");
	    }
	    hashtable.put( "AttributeFilter",DMUQuery.treatDates(attrfilter,ENOVItype) );
	    hashtable.put( "Domain",ENOVItype.getModelerName());
	}
	String xmlfilter = (String) hashtable.get("Filter");
	// A non-blank XML filter also sets Domain from the PartInstance type; the Filter value itself
	// is left as given.
	if(xmlfilter != null && xmlfilter.trim().length() > 0) {
	    trace.println("\tFilter\t<"+xmlfilter+">");

	    //set the domain from the PartInstance type
	    String types_for_domain = "PartInstance";
	    ENOVIType ENOVItype = ENOVTypeFactory.getTypeEngine(token).getType(types_for_domain,ENOVTypeMask.QUERY_MASK);
	    if (ENOVItype==null) {
		trace.println("Type "+types_for_domain+" not found.");
	    }
	    hashtable.put( "Domain",ENOVItype.getModelerName());
	}

	freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at end of CheckParam = " + freeMem );

	trace.endMethod();
	return status;
    }


    /**
     * Builds the client command from _token, so request or onCreate must have set the token first.
     */
    public void clearCache()
    {
	//Refresh the client cache
	ENOVIClientCommand clearcache = ENOVCommandFactory.createClientCommand( "RefreshCmd",_token );

	clearcache.execute();

    }


    /**
     * Passes every table entry to appcommand.setParameter in the table's enumeration order. Each
     * value is cast to String, and a definition that already exists is printed and skipped without
     * stopping the loop.
     */
    public static void setCommandParams2( Hashtable hashtable,ENOVIAppCommand appcommand )
    {

	WSTrace trace = WSTraceMgr.startMethod( ClassName, ClassName+"::setCommandParams2()" );

	Enumeration enumeration = null;

	String paramValue = null;

	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at start of startSetParam = " + freeMem );

	enumeration = hashtable.keys();
	while( enumeration.hasMoreElements() )
	{
	    String paramName = (String) enumeration.nextElement();
	    paramValue = (String) hashtable.get(paramName);

	    if (trace.isEnabled())
		trace.println( "### " + paramName + " = " + paramValue );

	    try
	    {
		appcommand.setParameter(paramName, paramValue);

	    }
	    catch( ENOVDefinitionAlreadyExistsException enovdefinitionalreadyexistsexception )
	    {
		enovdefinitionalreadyexistsexception.printStackTrace();
	    }
	}

	freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at end of SetParam = " + freeMem );

	trace.endMethod();
    }


    /**
     * Reads the "result" byte output of an executed command. Any exception while reading leaves
     * csv null. When flag is false, csv is replaced by the UTF-8 bytes of the text from
     * ImmersiveServices.processResultsForError, whatever the command returned.
     */
    public byte[] processResults(boolean flag,ENOVIAppCommand command)
    {

	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::processResults()"); 

	String err[] = new String[1];
	byte[] csv = null;
	try
	{
	    csv = command.getByteArrayResult("result");
	}
	catch( Exception exc )
	{
	    System.err.println("Exception : "+exc.getMessage());
	    exc.printStackTrace();
	}
	//csv is null if the output parameter request to the command did not succeed
	if (csv == null)
	    {
	      System.err.println("ERROR: No Result returned from server.........");
	    }
    else
    {
	        trace.println("-GJI: Results returned-csv.length="+csv.length);
	    }
	
	
	long freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at start of startProcessResults = " + freeMem );
	trace.println( "Command returned " + flag );
	//Check if command succeeded
	if( flag != true )
	{

	    trace.println("ERROR");
	
	    err[0] = ImmersiveServices.processResultsForError(flag,command);
	    try {
		// If UTF-8 encoding failed, csv would keep the command's bytes or stay null.
		csv = err[0].toString().getBytes("UTF8");
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }
	}
	
	trace.println( "#### Expand Results }#####" );
	freeMem = Runtime.getRuntime().freeMemory();
	trace.println( "Memory size at end of ProcessResults = " + freeMem );
	trace.endMethod();
	return csv;
    }

    /**
     * Dialog entry point: it reads the document passed to the dialog, checks logon, lists versions
     * and sends them as QueryResults. An ENOVWebException stores its messages in the session under
     * EV5.ErrorStack and stacks the Error dialog, and the finally block ends the trace on every
     * path.
     */
    public void onCreate( CATDialog dialog, CATNotification notification,Object object )
    {
	WSTrace trace = WSTraceMgr.startMethod(
		TRACE_NAME, ClassName+"::onCreate()");

	try
	{
	    trace.println("GetVersionsController: IN onCreate()");
	    trace.println("IN: onCreate()");

	//Retrieve the information passed to this dialog from the GetXMLData command
	_input = CATDocumentManager.getDocument( dialog );
	trace.println("Full Input: " + _input);

	// The work runs only while _dialog is still null, that is once per instance; a later call on
	// the same instance only rereads the input.
	if( _dialog == null )
	{
	    //create variables from fields for easy access
	    _dialog = dialog;
	    _session = _dialog.getSession();

	    //Get the token from the user's session (if it exists)
	    //Verify that a default logon token exists in current session
	    ENOVILogonToken token = EV5Logon.getLogonToken(_dialog);

	    //Check to see if the token is null
	    //If true then forward the user to the logon screen
	    if(token == null){
		//If the token is null then forward the user to logon screen
		trace.println("No logon token - forwarding to logon panel.");
		// Without a token the logon dialog is activated and the method returns; the finally block
		// still ends the trace.
		CATDocumentManager.getDocumentManager(dialog).activate("EV5Logon", "");
		return;
	    } else {

		trace.println("Token is OK, proceed with command.");
	    }

	    _token = token;
	    //parse the input by ';'
	    //the string is ObjectUUID + ';' + ObjectName/ID
	    StringTokenizer iPathInfo = new StringTokenizer(_input, ";");

	    trace.println("Processing token...");

	    // Example: "U1;P-100 A B C" gives _UUID "U1". nextToken(" ") switches the delimiter to
	    // space and returns ";P-100", from which substring(1) removes the ';'. The next three
	    // words are then appended to give "P-100 A B C". Fewer than three extra words throws
	    // NoSuchElementException, which leaves _ID as "P-100", and words beyond three are dropped.
	    try {

		//getting uuid
		_UUID = iPathInfo.nextToken();
		trace.println("_UUID= " + _UUID);
		//getting the object Name/ID
		_ID = iPathInfo.nextToken(" ");
		_ID = _ID.substring(1);

		//Handling EV5 names with spaces

		_Temp1_Id = iPathInfo.nextToken();
		_Temp2_Id = iPathInfo.nextToken();
		_Temp3_Id = iPathInfo.nextToken();
		_ID = _ID.concat(" ");
		_ID = _ID.concat(_Temp1_Id);
		_ID = _ID.concat(" ");
		_ID = _ID.concat(_Temp2_Id);
		_ID = _ID.concat(" ");
		_ID = _ID.concat(_Temp3_Id);

		trace.println("_ID= " + _ID);

	    } catch (NoSuchElementException e) {
		trace.println("NoSuchElementException caught!");
		trace.println("ERROR: Check command input!");
	    }

	    trace.println("Calling getAllVersions...");
	    ENOVIDataObject result[] = getAllVersions(_objType,_ID,_token);

	    // With a null result nothing is sent, but the dialog is still unstacked and destroyed
	    // below.
	    if(result != null) {

		//Create & Send STB Results
		byte[] csv_result = getCSVResults(result);

		CATXMLRenderer.sendMessage(_dialog, "QueryResults",
					   csv_result);
	    }

	    //Removing the dialog
	    CATDocumentManager.getDocumentManager(_dialog).unstack();
	    _dialog.requestDestruction();
	    }
	} catch(ENOVWebException err)
	{
	    //If there is an exception then show the error dialog
		String[] messages;

	    messages = err.getMessages();
	    if (messages == null ) {
		trace.printError("No messages");
		trace.printError(err);
		// An empty array is stored in place of null, so the Error dialog always finds an array
		// under EV5.ErrorStack.
		messages = new String[0];
	    }
	    
	    for(int i=0; i<messages.length; i++)
	        trace.println("message = " + messages[i]);

	    _session.setProperty("EV5.ErrorStack",messages);
	    CATDocumentManager.getDocumentManager(_dialog). stack( "Error", "" );
	    
	} finally 
	{
		trace.endMethod();
	}
	
    }

    public void onOK( CATDialog d, CATNotification n, Object e )
    {
	// OK and Cancel both only unstack the current dialog from its document manager.
	CATDocumentManager.getDocumentManager(d).unstack();
    }

    public void onCancel( CATDialog d, CATNotification n, Object e )
    {
	CATDocumentManager.getDocumentManager(d).unstack();
    }

    // This method builds the CSV result bytes from the given objects

    public byte[] getCSVResults(ENOVIDataObject[] result) 
    {
	// The layout is a leading column and row separator, then per object "name, name, UUID", each
	// ending in COL_SEPARATOR, with ROW_SEPARATOR after each object. Example for A(u1): COL ROW A
	// COL A COL u1 COL ROW. An empty array yields an empty buffer; result must not be null,
	// because its length is read directly.
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,ClassName+"::getCSVResults()");

	long startTime = 0;
		if(trace.isEnabled()) {
			startTime = System.currentTimeMillis();
		}

	StringBuffer sb = new StringBuffer();
	int length = result.length;

  trace.println("Creating csv for " + length + " objects");

	if(length != 0){
	    sb.append(COL_SEPARATOR);
	    sb.append(ROW_SEPARATOR);

	    for(int i=0; i<length; i++) {
		// Put column information into string buffer: Name, Name, UUID

		sb.append(result[i].getObjectName());

    trace.println("STB Result Name = "+result[i].getObjectName());

		sb.append(COL_SEPARATOR);
		sb.append(result[i].getObjectName());
		sb.append(COL_SEPARATOR);
		sb.append(result[i].getObjectUUID());
		sb.append(COL_SEPARATOR);
		sb.append(ROW_SEPARATOR);
	    }

		if(trace.isEnabled()) {
	    	long  estimatedTime = System.currentTimeMillis() - startTime;

	    	trace.println("TOTAL TIME FOR CSV GEN: "+estimatedTime+" ms");
		    trace.println("TOTAL STRING SIZE: "+sb.length()+" chars");
		    trace.println("THE CSV STRING:"+sb);
		}
	}
	// Conversion of the buffer to bytes is delegated to ImmersiveServices.getBytes.
	byte[] csv_result = ImmersiveServices.getBytes(sb);
	trace.endMethod();
	return csv_result;
    }

    /*
      The getAllVersions method gets all versions of the object with the current UUID,
      one object per version, sorted by name.
    */
    public ENOVIDataObject[] getAllVersions(String sel_obj_type, String obj_name,ENOVILogonToken token)throws ENOVWebException
    {
	WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, ClassName+"::getAllVersions(...)");

	trace.println("In getAllVersions(...)!");

	// The object is looked up by the _UUID field with _token, and its type selects how the
	// candidate versions are found.
	ENOVIDataResolutionObject dataResolutionObj = ENOVDataResolutionFactory.getDataResolutionEngine(_token);
	_dataObj = dataResolutionObj.getObjectFromUUID(_UUID,ENOVTypeMask.QUERY_MASK);
	String iObjType=_dataObj.getObjectType();

	trace.println("STB TechPack Attr");
	_dataObj.getAttributes();

	ENOVIDataObject [] results = null;
	// For TechPack types (case-insensitive), the GetAllVersions client command is run with the
	// UUID and its "Result" objects are read. Any other type is queried by its V_ID, for example
	// "V_ID=P-100", and types containing "PartInstance" are queried as "Part".
	if (iObjType.equalsIgnoreCase("TechPack")) {

	    ENOVIClientCommand iClientCmd = ENOVCommandFactory.createClientCommand( _command, _token);

	    iClientCmd.setParameter("UUID",_UUID);

	    //Execute command
	    iClientCmd.execute();

	    results = iClientCmd.getObjectResults("Result");

	} else {
	    String vid = _dataObj.getAttrString("V_ID");
	    String query = "V_ID="+vid;

	    if(iObjType.indexOf("PartInstance") != -1) iObjType = "Part";
	    trace.println("Calling query controller with: type="+iObjType+" name= "+vid);
	    QueryController uuid_controller = new QueryController(iObjType,query, _token);

	    results = uuid_controller.getResults();
	}



	// keep one object per version
	Vector filteredVect=new Vector();
	// Seen versions are kept as ";v;" entries so that one version cannot match inside another:
	// with ";A;" stored, "AB" is searched as ";AB;" and is not found. The first object per version
	// is kept in result order, re-resolved from its UUID. A null version becomes ";null;", so all
	// such objects count as one version. A null results array yields an empty output array.
	String slst = "";
	if (results != null) {
	    for (int i=0; i < results.length; i++) {
		String cur_ver = results[i].getAttrString("V_version");
		if (slst.indexOf(";"+cur_ver+";") == -1) {
		    trace.println("Found a new version: "+cur_ver);
		    slst += ";"+cur_ver+";";

		    ENOVIDataObject rslObj=dataResolutionObj.getObjectFromUUID(results[i].getObjectUUID(),ENOVTypeMask.QUERY_MASK);

		    filteredVect.addElement(rslObj);
		}
	    }
	}


	ENOVIDataObject [] STBFilteredResults = new ENOVIDataObject[filteredVect.size()];
	for (int j=0; j < filteredVect.size(); j++){
	    trace.println("Rebuilding ENOviDataObject #"+j);
	    STBFilteredResults[j]=(ENOVIDataObject)filteredVect.elementAt(j);
	}

	// bubble sort by object name
	int swapped = 1;
	// Bubble sort by getObjectName using case-sensitive String.compareTo, so "B" sorts before "a"
	// and equal names keep their order. The loop repeats full passes until one makes no swap.
	while (swapped==1) {
	    swapped=0;
	    for (int i=0; i<STBFilteredResults.length-1;i++) {
		if ((STBFilteredResults[i].getObjectName()).compareTo(STBFilteredResults[i+1].getObjectName())>0) {
		    //swap
		    ENOVIDataObject tempValue=STBFilteredResults[i];
		    STBFilteredResults[i]=STBFilteredResults[i+1];
		    STBFilteredResults[i+1]=tempValue;
		    swapped++;
		}
	    }  //for
	    // swapped counts the swaps made in the pass and is reset to 1 so that the loop runs
	    // another pass.
	    if (swapped>0)
		swapped=1;
	    else
		swapped=0;
	} //while
	trace.endMethod();
	return STBFilteredResults;
    }
}
