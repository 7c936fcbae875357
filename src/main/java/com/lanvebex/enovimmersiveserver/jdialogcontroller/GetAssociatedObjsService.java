/*
 * Serves one request for the objects associated with the given ones. It checks for a logon token
 * in the session, reads one line of the request body and splits it on the 0x11 character into
 * parameters. It joins those parameters into the "uuids" parameter of a server command, takes the
 * command's result string or an error string, and rewrites the delimited label aliases and dates
 * in it for the locale. It then writes the text back as UTF-8. The instance fields carry state
 * from one step to the next, so request must call processInput, parseInput and execute in that
 * order.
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
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *   GetAssociatedObjsService provides the functionality to get the associated objects of a specified object. 
 *     
 */

public class GetAssociatedObjsService extends CATServlet 
{
    /**
     * Used to build the method names written to the trace.
     */
    protected final static String	ClassName 		= "GetAssociatedObjsService";		
    /**
     * Name of the server command that execute asks the command factory to create.
     */
    protected final static String	_command		= "VPMNAV_GetAssociatedObjCmd";
    protected final static String	TRACE_NAME		= "ImmersiveLCAServer";	

    /**
     * Set by request from the session; execute needs it to create the command, so it must be set
     * before execute runs.
     */
    private ENOVILogonToken	_token;
    /**
     * First line of the request body as read by processInput; parseInput splits it.
     */
    private String			_document;
    /**
     * Filled by parseInput and read by getUUIDs; it is null until parseInput has run, so getUUIDs
     * must not be called first.
     */
    protected String[]		_inputParams = null;
    private CATSession		_session = null;
    
    private static final String TRANS_DELIMITER = String.valueOf('\u0018'); //24
    /**
     * Character 21 brackets a count of seconds in the result, which translateDate turns into a
     * formatted date.
     */
    private static final String DATE_DELIMITER 	= String.valueOf('\u0015');//21
    
    /**
     * Reset to the JVM default locale at each call of translate and translateDate, so both labels
     * and dates follow the server's default locale.
     */
    private Locale locale;
 
    public GetAssociatedObjsService()
    {
        super();
    }
    
    /**
     * request
     * 
     * @param method
     * @param session
     * @param req
     * @exception IOException
     */
    public void request( String method, CATSession session, CATServletRequest req ) throws java.io.IOException
    {
        WSTrace			trace	= WSTraceMgr.startMethod( TRACE_NAME, ClassName+"::request()" );
        String			result	= null;
            
        // The token is looked up under the key "EV5.LogonToken"; if it is absent, the request is
        // refused before the body is read.
        _token = (ENOVILogonToken)session.getProperty( "EV5." + "LogonToken" );
        
        _session = session;
        
        if ( _token == null )
        {
            // The error is sent before any writer exists, so no result text is written on this
            // path.
            req.sendError( 403 );
            
            trace.endMethod();
            return;
        }
        
        // The writer encodes as UTF-8, the same encoding used below to compute the content length,
        // so the header matches the bytes sent.
        Writer sout = new OutputStreamWriter( req.getOutput(), "UTF8" );
        trace.println("about to processInput");
        // Each step relies on a field set by the one before: processInput sets _document,
        // parseInput sets _inputParams, and execute reads them.
        _document = processInput( req );
        
        parseInput();
        
        result	= execute();

        // The length is counted in UTF-8 bytes, not characters; for example "é" counts as 2.
        req.setContentLength( result.getBytes( "UTF8" ).length );
        
        StreamResult( result, sout );
        // OutputStreamWriter buffers its output, so without this flush part of the result may
        // never reach the response stream.
        sout.flush();
        
        trace.endMethod();
    }
    
    /**
     * execute
     * 
     * Runs the command on the input UUIDs and returns the processed result.
     */
    public String execute( )
    {
        boolean				retVal = true;

        WSTrace				trace		= WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::execute()" );
        
        // A new command is created on each call and bound to the session's logon token.
        ENOVIClientCommand Cmd = ENOVCommandFactory.createClientCommand( _command, _token );
        
        // Pass the input UUIDs to the command
        Cmd.setParameter( "uuids", getUUIDs() );       
        
        // Process the results
        String Output = processResults( Cmd.execute() , Cmd );
        
        trace.endMethod();
        
        return( Output );

    }
    
    /**
     * processInput
     * 
     * @param request
     * @return String
     */
    
    private String processInput( CATServletRequest request )
    {
        WSTrace				trace		= WSTraceMgr.startMethod ( "GetAssociatedObjsService", ClassName+"::processInput()" );

        InputStreamReader	isr			= null;
        BufferedReader		bufr		= null;
        String				inputString = null;
        
        trace.println( "STB in processInput");
        
        try
        {
            // The body is decoded as UTF-8, matching the encoding of the response.
            isr = new InputStreamReader(request.getInput(), "UTF8");
            bufr = new BufferedReader(isr);
            // Only one line of input is read. A read failure gives null, which parseInput
            // takes as empty input.
            inputString = bufr.readLine();
            
            trace.println( "Here is the input string read from the servlet request:" + inputString );
        }
        catch ( IOException ioErr )
        {
            trace.println( "ERROR: IOException while reading input stream!" );
        }
        finally
        {
            trace.endMethod();
        }
        
        return( inputString );
    }
    
    /**
     * Splits the input received from the Immersive client into its parameters,
     * which are separated by the 0x11 character.
     */
    protected void parseInput ()
    {
        WSTrace			trace 				= WSTraceMgr.startMethod ( TRACE_NAME, "TransferService::processInput()" );
        StringTokenizer st1;
        String			wsdata;
        Vector			paramVector 		= new Vector( 5 );

        // A null document becomes the empty string, which gives no tokens and so an empty
        // parameter array. StringTokenizer also skips empty tokens, so "A\021\021B" yields two
        // parameters and leading or trailing separators add none.
        st1 = new StringTokenizer( _document == null ? "" : _document, String.valueOf('\021'));
        while ( st1.hasMoreTokens() )
        {
            wsdata = st1.nextToken();
            trace.println( "Input param: " + wsdata );
            paramVector.addElement( wsdata );
        }
        
        // The array is rebuilt on every call, so values from an earlier request on this instance
        // do not carry over.
        _inputParams = null;
         
        // Populate the string array with Vector elements
        _inputParams = (String[])paramVector.toArray(new String[paramVector.size()]);
        
        trace.endMethod ();
    }
    
    /**
     * getUUIDs
     * 
     * Concatenates the input parameters into one UUID string.
     */
    private String getUUIDs( )
    {
        WSTrace				trace			= WSTraceMgr.startMethod(ClassName, ClassName+"::getUUIDs()");
        // The parameters are appended with no separator, so ["A","B"] becomes "AB"; any separation
        // the command needs must already be inside the parameters.
        StringBuffer		postObjs		= new StringBuffer("");
        
        // Stuff the input parameter UUIDs into the string buffer
        for ( int i = 0; i < _inputParams.length; i++ )
        {
            //add the current value from the input param
            postObjs.append( _inputParams[i] );
        }
        
        trace.println( "Returning uuid string of " + postObjs.toString() );
        trace.endMethod();
        
        return( postObjs.toString() );
    }
    
    
    
    /**
     * processResults
     * 
     * @param retVal
     * @return String
     * 
     */
    public String processResults( boolean retVal, ENOVIClientCommand Cmd )
    {
        WSTrace			trace = WSTraceMgr.startMethod( TRACE_NAME, ClassName+"::processResults()");
        StringBuffer	tempstr = new StringBuffer();
        String			returnData = "";
        String			errorMsg="";
                
        trace.println( "Command returned " + retVal );
        
        // On failure the error string from ImmersiveServices replaces the result, and it also
        // passes through translate below.
        if( retVal == false )
        {
            // Generic error handler
            returnData = ImmersiveServices.processResultsForError( retVal, Cmd );
        }
        else //The command is executed successfully, So get the result String.
            returnData = Cmd.getStringResult("result");
        
        //Translate the labels and dates
        returnData = translate(returnData);
        trace.println( "Result csv:" + returnData );
        trace.endMethod();
        
        
        return returnData;
    }
    
    
    
    /**
     * Walks the string and copies plain text unchanged. Each pair of character 24 delimiters, with
     * its alias, is replaced by the alias's NLS translation, or by a fallback text when no
     * translation is found. The label pass then hands its output to translateDate.
     */
    public String translate(String theString)
    {
        
        WSTrace				trace = WSTraceMgr.startMethod ( "GetAssociatedObjsService", ClassName+"::Translate()" );
        String				_alias = "";
        String				EXTERNAL_ID = "";
        String				defaultValue = "";
        String				translatedValue = "";
        String				tmpResult = "";
 
        boolean				exitWhile = false;
        int					indexAlias = 0;
        int					lastIndex = 0;
        int					dataOffset = 0;
        
        int startIndex = 0;
        StringBuffer str = new StringBuffer();
        // Get the current NLS
        locale = Locale.getDefault();
        
        while (exitWhile != true)
        {
            // In the first round both values are 0. After that, indexAlias holds the closing
            // delimiter of the previous alias and dataOffset is 1, so the search resumes just past
            // that delimiter.
            startIndex = (indexAlias + dataOffset);
            indexAlias = theString.indexOf(TRANS_DELIMITER,startIndex);
            if (indexAlias == -1 ) {// done
                str.append(theString.substring(startIndex, theString.length()));
                exitWhile = true;
                break;
            } else {// keep going
                // The alias is the text between this delimiter and the next one.
                lastIndex = theString.indexOf(TRANS_DELIMITER, indexAlias+1);
            }
            str.append(theString.substring(startIndex, indexAlias));
            String _alias1 = theString.substring(indexAlias + 1, lastIndex);
            String _alias2 = "";
            defaultValue = "";
            _alias = _alias1;
            translatedValue = null;
            EXTERNAL_ID = "";
            
            // For "Cat.Key" the first lookup uses "Key" and "Cat". If that fails and the remainder
            // has another dot, as in "Cat.Sub.Key", lookups use "Key" with "Cat" and then "Key"
            // with "ENOVLabelsCommon". The fallback text becomes the part after the second dot, or
            // after the only dot.
            int dot = _alias.indexOf (".");
            if(dot!=-1)
            {
				trace.println("_alias.substring( dot+1 ) = " + _alias.substring( dot+1 ));
				trace.println("_alias.substring( 0, dot ) = " + _alias.substring( 0, dot ));
            	translatedValue = VPMNLSUtils.getExternalValue(_alias.substring(dot+1),_alias.substring(0, dot),locale);
                if( translatedValue == null)
                {
                    _alias2 = _alias.substring(dot+1);
                    int dot2 = _alias2.indexOf (".");
                    if (dot2 != -1)
                    {
	    				trace.println("_alias2.substring( dot2+1 ) = " + _alias2.substring( dot2+1 ));
	    				trace.println("_alias.substring( 0, dot ) = " + _alias.substring( 0, dot ));
                    	_alias = _alias2.substring(dot2+1);
                        translatedValue = VPMNLSUtils.getExternalValue(_alias2.substring(dot2+1),_alias1.substring(0, dot),locale);
                        if (translatedValue == null)
                        {
                            translatedValue = VPMNLSUtils.getExternalValue(_alias2.substring(dot2+1), "ENOVLabelsCommon", locale);
                        }
                    }
                    else
                        _alias = _alias2; //Use this value
                }
            }
            // As a last resort, the whole alias, dots included, is looked up in
            // "ENOVLabelsCommon".
            if(translatedValue == null)
            {
            	translatedValue = VPMNLSUtils.getExternalValue(_alias1, "ENOVLabelsCommon", locale);
            }
            // A found translation is appended. Otherwise the fallback text from above is appended:
            // for "Cat.Key" that is "Key", and an alias with no dot is appended as it stands.
            if( translatedValue != null )
            	_alias = translatedValue;
            
            if( translatedValue != null )
            {
                indexAlias = indexAlias + translatedValue.length();
                trace.println("Translation1 = " + _alias );
                str.append(_alias);
            }
            else{
            	indexAlias = indexAlias + _alias.length();
				trace.println("Translation2 = " + _alias);
                str.append(_alias);
            }
            dataOffset = 1;
            // The next round searches from just past the closing delimiter, which keeps it from
            // being read as the opening of the next alias.
            indexAlias = lastIndex;
        }// while
        tmpResult = str.toString();
        trace.println("STB tmpResult = " + tmpResult);
        
        //Date format - Call a translate date function.
        tmpResult = translateDate(tmpResult);
        
        trace.endMethod();
        return tmpResult;
    }
    
    public String translateDate(String theString)
    {
        WSTrace				trace = WSTraceMgr.startMethod ( "GetAssociatedObjsService", ClassName+"::Translate()" );
        String				_alias = "";
        Long				LDate = null;
        String				tmpDateString = "";
        
        
        boolean				exitWhile = false;
        int					indexAlias = 0;
        int					lastIndex = 0;
        int					dataOffset = 0;
        
        int startIndex = 0;
        StringBuffer str = new StringBuffer();
        // Get the current NLS
        locale = Locale.getDefault();
        
        while (exitWhile != true)
        {
            startIndex = (indexAlias + dataOffset);
            indexAlias = theString.indexOf(DATE_DELIMITER,startIndex);
            trace.println("STB indexAlias = " + indexAlias);
            if (indexAlias == -1 ) {// done
                str.append(theString.substring(startIndex, theString.length()));
                exitWhile = true;
                break;
            } else {// keep going
                lastIndex = theString.indexOf(DATE_DELIMITER, indexAlias+1);
                trace.println("STB index 2 = " + lastIndex);
            }
            str.append(theString.substring(startIndex, indexAlias));
            String _alias1 = theString.substring(indexAlias + 1, lastIndex);
            
            _alias = _alias1;
            // The date is given in seconds
            LDate = null;
            // The text must be a decimal integer; anything else makes the Long constructor throw
            // NumberFormatException, and nothing here catches it.
            LDate = new Long(_alias);
            
            // Seconds are multiplied by 1000 because java.util.Date takes milliseconds.
            long tmpDate1 = LDate * 1000L;
            Date sb = new Date(tmpDate1);
            tmpDateString = DateFormat.getDateInstance(DateFormat.MEDIUM,locale).format(sb);
            indexAlias = indexAlias + tmpDateString.length();
            
            trace.println("Translation1 = " + tmpDateString );
            str.append(tmpDateString);
            indexAlias = lastIndex;
            dataOffset = 1;
        }// while
        String theRet = str.toString();
        trace.endMethod();
        return theRet;
    }

    
    /***************************************************************************
     * StreamResult
     * 
     * @param result
     *            result string
     * @param sout
     *            StreamWriter
     * @return void
     * @exception IOException
     */
    void StreamResult( String result, Writer sout ) throws java.io.IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::StreamResult()");
        
        // An empty result writes nothing; request has already set its content length to 0.
        if ( ( result != null ) && ( result.length() > 0 ) )
        {
            sout.write( result );
        }
        
        trace.endMethod();
    }
}
