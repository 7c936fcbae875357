package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATDate;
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
 *   GetAffectedObjectsService provides the functionality to get the affected objects of a specified object. 
 *     
 */

public class GetAffectedObjectsService extends CATServlet 
{
	/**
	 * Two servlets that read one line of parameters separated by the 0x11 character, send them
	 * joined as the "uuids" parameter to a client command, then replace delimited labels and dates
	 * in the command's result before writing it back as UTF-8.
	 */
	protected final static String	ClassName = "GetAffectedObjectsService";		
	protected final static String	_command		= "VPMNAV_GetAffObjCmd";
	protected final static String	TRACE_NAME		= "ImmersiveLCAServer";	

	private ENOVILogonToken	_token;
	private String			_document;
	protected String[]		_inputParams = null;
	private CATSession		_session = null;

	private static final String TRANS_DELIMITER = String.valueOf('\u0018');//24
	private static final String DATE_DELIMITER = String.valueOf('\u0015');//21
	private Locale locale;

	public GetAffectedObjectsService()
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
		WSTrace	trace	= WSTraceMgr.startMethod( TRACE_NAME, ClassName+"::request()" );
		String	result	= null;

		_token = (ENOVILogonToken)session.getProperty( "EV5." + "LogonToken" );

		_session = session;

		if ( _token == null )
		{
			// Without a logon token in the session, the request is refused with 403 before
			// anything is read.
			req.sendError( 403 );

			trace.endMethod();
			return;
		}

		Writer sout = new OutputStreamWriter( req.getOutput(), "UTF8" );
		trace.println("about to processInput");
		_document = processInput( req );

		parseInput();

		result	= execute();

		// The length is measured in UTF-8 bytes, not characters, to match the writer below. If
		// result is null, this line throws.
		req.setContentLength( result.getBytes( "UTF8" ).length );

		StreamResult( result, sout );
		sout.flush();

		trace.endMethod();
	}

	/**
	 * execute
	 * 
	 * @param none
	 * @return Result string
	 */

	public String execute( )
	{

		boolean	retVal = true;

		WSTrace	trace		= WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::execute()" );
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
		WSTrace	trace = WSTraceMgr.startMethod( "GetAffectedObjectsService", ClassName+"::processInput()" );

		InputStreamReader	isr  = null;
		BufferedReader		bufr = null;
		String				inputString = null;

		trace.println( "STB in processInput");

		try
		{
			isr = new InputStreamReader(request.getInput(), "UTF8");
			bufr = new BufferedReader(isr);
			// Only the first line of the body is read. On an IOException, null is returned, and
			// parseInput then takes it as empty input.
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
		WSTrace				trace = WSTraceMgr.startMethod ( TRACE_NAME, "TransferService::processInput()" );
		StringTokenizer		st1;
		String				wsdata;
		Vector				paramVector = new Vector( 5 );


		// StringTokenizer skips empty tokens, so consecutive 0x11 characters add no parameter.
		st1 = new StringTokenizer( _document == null ? "" : _document, String.valueOf('\021'));

		while ( st1.hasMoreTokens() )
		{
			wsdata = st1.nextToken();
			trace.println( "Input param: " + wsdata );
			paramVector.addElement( wsdata );
		}

		_inputParams = null;

		// Populate the string array with Vector elements
		_inputParams = (String[])paramVector.toArray(new String[paramVector.size()]);

		trace.endMethod ();
	}

	/**
	 * getUUIDs
	 * 
	 * @param none
	 * @return ObjectS string
	 */

	private String getUUIDs( )
	{
		WSTrace				trace			= WSTraceMgr.startMethod(ClassName, ClassName+"::getUUIDs()");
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
	 * @param boolean Command execution results
	 * @return results string
	 * 
	 * This function processes the command results and returns the translated result string.
	 */

	public String processResults( boolean retVal, ENOVIClientCommand Cmd )
	{
		WSTrace			trace = WSTraceMgr.startMethod( TRACE_NAME, ClassName+"::processResults()");
		StringBuffer	tempstr = new StringBuffer();
		String			returnData = "";
		String			errorMsg="";

		trace.println( "Command returned " + retVal );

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
	 * Replaces the delimited label aliases in the input string with their NLS
	 * translations, then translates the delimited dates.
	 */

	public String translate(String theString)
	{

		WSTrace				trace = WSTraceMgr.startMethod ( "GetAffectedObjectsService", ClassName+"::Translate()" );
		String				_alias = "";
		String				EXTERNAL_ID = "";
		String				defaultValue = "";
		String				translatedValue = "";
		String				tmpResult = "";

		boolean				exitWhile = false;
		int					indexAlias = 0;
		int					lastIndex = 0;
		int					dataOffset = 0;

		StringBuffer str = new StringBuffer();
		int startIndex = 0;
		//Get the current NLS
		locale = Locale.getDefault();

		while (exitWhile != true)
		{
			startIndex = indexAlias + dataOffset;
			// Each label is wrapped between two TRANS_DELIMITER characters. A label whose closing
			// delimiter is missing makes lastIndex -1, and the substring below then throws.
			indexAlias = theString.indexOf(TRANS_DELIMITER,startIndex);
			if (indexAlias == -1 )
			{
				//we have reached the end of theString be finish up by appending the rest of string
				str.append(theString.substring(startIndex, theString.length()));
				exitWhile = true; //we are done here
				break;
			}  
			else
			{
				//keep going for this chunk
				lastIndex = theString.indexOf(TRANS_DELIMITER, indexAlias+1);
			}
			str.append(theString.substring(startIndex, indexAlias));
			String _alias1 = theString.substring(indexAlias + 1, lastIndex);
			String _alias2 = "";
			defaultValue = "";
			_alias = _alias1;
			translatedValue = null;
			EXTERNAL_ID = "";

			// Labels are tried from the most specific form to the least. First the part before the
			// first dot is used as the catalog and the rest as the key. Then the text after the
			// second dot is looked up in that same catalog and in ENOVLabelsCommon. Last, the
			// whole label is looked up in ENOVLabelsCommon.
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
			// This fallback uses the untouched label _alias1, not the shortened _alias, so a
			// dotted label is also tried whole.
			if(translatedValue == null)
            {
				translatedValue = VPMNLSUtils.getExternalValue(_alias1, "ENOVLabelsCommon", locale);
            }
			if( translatedValue != null )
			    _alias = translatedValue;

			// If no lookup succeeds, the shortened _alias is written out, which is the text after
			// the first or second dot. The delimiters themselves are dropped in both cases.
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

			// Any earlier change to indexAlias is overwritten here. Only the position of the
			// closing delimiter carries over to the next pass.
			indexAlias = lastIndex;
			dataOffset = 1; // Account for the second delim.
		
		}
		tmpResult = str.toString();
		trace.println("STB tmpResult = " + tmpResult);

		//translate date
		tmpResult = translateDate(tmpResult);

		trace.endMethod();
		return tmpResult;
	}
	
	
	public String translateDate(String theString)
	{
		WSTrace				trace = WSTraceMgr.startMethod ( "GetAffectedObjectsService", ClassName+"::Translate()" );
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
			// Each date is wrapped between two DATE_DELIMITER characters. An unpaired delimiter
			// makes lastIndex -1, and the substring then throws.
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
				trace.println("STB date = " + _alias1);
			
				_alias = _alias1;
				// The date is given in seconds
				LDate = null;
				// The text must be a whole number of seconds, or a NumberFormatException stops the
				// request. For example, 86400 becomes 86400000 ms, which is the day after the
				// epoch, and it is formatted in the default locale's MEDIUM style.
				LDate = new Long(_alias);
				trace.println("STB LDate = " + LDate);
	
				long tmpDate1 = LDate * 1000L;
				// cDat is only printed to the trace and does not affect the output.
				CATDate cDat = new CATDate(107,2,13);
				trace.println("CATDate = " + cDat.getTime());
				trace.println("STB tmpDate = " + tmpDate1);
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
	void StreamResult(String result, Writer sout) throws java.io.IOException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::StreamResult()");

		// Nothing is written for an empty result, which matches the zero content length set by the
		// caller.
		if ( ( result != null ) && ( result.length() > 0 ) )
		{
			sout.write( result );
		}

		trace.endMethod();
	}
}
