/*
 * Answers an action-history request. It first checks the session for a logon token. It then reads
 * one line of the request body, splits it on a field delimiter character and joins the pieces into
 * the "uuids" parameter of the "VPMNAV_GetActHistoryCmd" client command. The command's result
 * text, or an error text on failure, goes through translate, which swaps delimited aliases for NLS
 * labels and then lets translateDate turn delimited epoch seconds into date-time text. Request
 * state is kept in instance fields, and request runs processInput, parseInput and execute in that
 * order before StreamResult writes the UTF-8 body.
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

public class GetActHistoryService extends CATServlet
{

    protected static final String ClassName = "GetActHistoryService";
    protected static final String _command = "VPMNAV_GetActHistoryCmd";
    protected final static String TRACE_NAME = "ImmersiveLCAServer";
  	
	/**
	 * Logon token read from the session on each request; execute passes it to the command factory.
	 */
	private ENOVILogonToken _token;
   	private String _document;
	/**
	 * Tokens of the last parsed input, filled by parseInput and read by getUUIDs, so execute
	 * depends on parseInput having run.
	 */
	protected String _inputParams[] = null;
	private CATSession _session = null;
	/**
	 * Each alias in the command result sits between two of these characters; translate drops both
	 * and keeps only the label.
	 */
	private static final String TRANS_DELIMITER = String.valueOf( '\u0018' );
	/**
	 * Each date in the text sits between two of these characters as a count of epoch seconds.
	 */
	private static final String DATE_DELIMITER = String.valueOf( '\u0015' );
	private Locale _locale;

        @SuppressWarnings("deprecation")
	public void request(String servlet, CATSession session, CATServletRequest request) throws java.io.IOException
    {
    	WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActHistoryService::request()" );

		_token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");

		_session = session;

		// Without a logon token the request ends with status 403, and nothing is read or run.
		if(_token == null)
		{
			request.sendError(403);
			trace.endMethod();
			return;
		}

		Writer out = new OutputStreamWriter(request.getOutput(),"UTF8");

		trace.println("about to processInput");

		// Only the first body line is kept; a null here, from an empty body or a read error,
		// becomes an empty parameter list in parseInput.
		_document = processInput( request );

		parseInput();

		String result = execute();

		// The length is the UTF-8 byte count, which matches the writer's encoding: "é" is one char
		// but two bytes.
		request.setContentLength(result.getBytes("UTF8").length);

		StreamResult(result, out);

		out.flush();
		
		trace.endMethod();

    }

	public String execute()
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActHistoryService::execute()" );

		String result = "NOTHING";

		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand( _command, _token );

		cmd.setParameter( "uuids", getUUIDs() );

		// The boolean from execute decides whether processResults reads the result text or builds
		// error text.
		result = processResults( cmd.execute(), cmd );

		trace.endMethod();

		return result;

	}

	private String processInput( CATServletRequest request )
	{

	    WSTrace trace = WSTraceMgr.startMethod( "GetActHistoryService","GetActHistoryService::processInput()" );

	    trace.println( "STB in processInput" );

	    String inStr = null;

	    try
	    {

	    InputStreamReader in = new InputStreamReader(request.getInput(),"UTF8");

	    BufferedReader buf = new BufferedReader(in);

	    // readLine returns null at end of stream, and the catch below also leaves inStr null.
	    String tempStr = buf.readLine();
	    inStr = tempStr;

	    trace.println("Here is the input string read from the servlet request:" + tempStr );

	}
	    catch(IOException ioe)
	    {
	        trace.println("ERROR: IOException while reading input stream!");
	    }

	    finally
	    {
	    	trace.endMethod();
	    }

	    return inStr;

	}

    protected void parseInput()
    {

	    WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "AssociatedObjService::processInput()" );

        String parm = null;
        Vector tempStore = new Vector( 5 );

		final char FIELD_DELIM_CHAR = 0x11;

        // A null document counts as empty and gives a zero-length array. StringTokenizer skips
        // empty tokens, so "a", delimiter, delimiter, "b" yields two params.
        StringTokenizer st = new StringTokenizer( _document == null ? "" : _document, String.valueOf( FIELD_DELIM_CHAR ) );

        while( st.hasMoreTokens() )
        {
        	parm = st.nextToken();
        	trace.println("Input param: " + parm );
            tempStore.addElement(parm);
        }

        _inputParams = null;

        // The array is replaced on each parse, so tokens from an earlier request are not kept.
        _inputParams = (String[])tempStore.toArray(new String[tempStore.size()]);

	    trace.endMethod();

	}

	private String getUUIDs()
	{

	    WSTrace trace = WSTraceMgr.startMethod( "GetActHistoryService", "GetActHistoryService::getUUIDs()" );

	    StringBuffer uuidStrings = new StringBuffer("");

	    // Tokens are joined with no separator, so the delimiters between them vanish: "u1",
	    // delimiter, "u2" becomes "u1u2".
	    for (int i = 0, il=_inputParams.length; i<il; i++ )
	    {
	        uuidStrings.append(_inputParams[i]);
        }

	    trace.println("Returning uuid string of " + uuidStrings.toString() );

	    trace.endMethod();

	    return uuidStrings.toString();
	}

	public String processResults(boolean success, ENOVIClientCommand cmd)
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActHistoryService::processResults()" );

		final char RESULT_DELIM_CHAR = 0x18;

		StringBuffer result = new StringBuffer();

		String tmpString = "";

		String errString = "";

		String resultStr1 = "";

		trace.println("Command returned " + success );

		// On failure the error text from ImmersiveServices still goes through the same translation
		// as a normal result.
		if (!success)
		{
			resultStr1 = ImmersiveServices.processResultsForError( success, cmd );
		}

		else
		{
		 	resultStr1 = cmd.getStringResult("result");
		}

 		 String tmpResult = translate(resultStr1);

 		 trace.println("Result csv:" + tmpResult );

 		trace.endMethod();

        return tmpResult;

	}

	// Replaces each alias enclosed in TRANS_DELIMITER by its NLS label, then converts the dates
	public String translate( String unTranslated)
	{
		WSTrace trace = WSTraceMgr.startMethod("GetActHistoryService", "GetActHistoryService::Translate()");

		StringBuffer result = new StringBuffer();

		String log_loc = "ENOVLabelsCommon";

		String tmpResult = "";

		String IBD_loc = "HISTORY";

		String alias = "";

                int index = 0;

		boolean fin = false;

		_locale = Locale.getDefault();

		while (fin != true)
			{

			    int j = 0;
			    // Text before the next opening delimiter is copied unchanged; once none remains,
			    // the rest is appended and the loop ends.
			    int indexAlias = unTranslated.indexOf(TRANS_DELIMITER, index);
			    if (indexAlias == -1)
			    {
			        result.append(unTranslated.substring(index,unTranslated.length()) );
			        fin = true;
			        break;
			    }
			    // j is the closing delimiter, and the alias is the text strictly between the pair.
			    j = unTranslated.indexOf(TRANS_DELIMITER, indexAlias+1);
			    result.append(unTranslated.substring(index,indexAlias));
			    alias = unTranslated.substring(indexAlias + 1, j);

			    tmpResult = null;
			    String _alias = alias;
				String _log_loc = "";
			    
			    // An alias "catalog.key" is first looked up in its own catalog
			    int dot = alias.indexOf(".");
			    // For "A.B.C" the key "B.C" is tried in catalog "A"; if absent, "C" is tried in
			    // "A" and then in ENOVLabelsCommon. For "A.B" with no match, the fallback text
			    // becomes "B".
			    if (dot != -1)
			    {
			    	trace.println("_alias.substring( dot+1 ) = " + alias.substring(dot+1) );
			    	trace.println("_alias.substring( 0, dot ) = " + alias.substring(0, dot) );

					tmpResult = VPMNLSUtils.getExternalValue(alias.substring(dot+1), alias.substring(0, dot), _locale);
				
				if(tmpResult == null)  {
					
					String _alias2 = alias.substring(dot+1);
					int dot2 = _alias2.indexOf(".");
					if(dot2 != -1) {
					
						trace.println("_alias2.substring( dot2+1 ) = " + _alias2.substring(dot2+1) );
						trace.println("_alias.substring( 0, dot ) = " + alias.substring(0, dot) );	
			    	
						_alias = _alias2.substring(dot2+1);
						tmpResult = VPMNLSUtils.getExternalValue(_alias2.substring(dot2+1), alias.substring(0, dot), _locale);
						if(tmpResult == null) {
							tmpResult = VPMNLSUtils.getExternalValue(_alias2.substring(dot2+1), "ENOVLabelsCommon", _locale);
						}
					}
					else
					{
						_alias = _alias2;
					}
					
				}
			    }

			       // As a last resort the whole alias is used as the key, first in
			       // ENOVLabelsCommon and then in HISTORY.
			       if(tmpResult == null) {
				
				tmpResult = VPMNLSUtils.getExternalValue(alias, log_loc, _locale);
				if(tmpResult == null) {
					tmpResult = VPMNLSUtils.getExternalValue(alias, IBD_loc, _locale);
					}
			        }


			    if(tmpResult != null)
			    {
			    	// As a regular expression the dot matches any one character, so each "/P0" and
			    	// the character after it are removed before trimming.
			    	tmpResult = tmpResult.replaceAll("/P0.","").trim();
					// Only labels longer than two characters get an upper-case first letter:
					// "created" becomes "Created", while "ok" stays unchanged.
					if(tmpResult.length()>2) {
						tmpResult = tmpResult.substring(0,1).toUpperCase() + tmpResult.substring(1);
					}
					alias = tmpResult;
			    }



					// If no label was found, the fallback text is written: the alias itself, or
					// its last part when it had a catalog prefix, such as "C" for "A.B.C".
					if(tmpResult == null) {
						index = indexAlias + alias.length();

			      trace.println("Translation2 = " + _alias);

			      result.append(_alias);
			      // Resuming just past the closing delimiter keeps both delimiters out of the
			      // output.
			      index = j + 1;
					}
					else{
					 index = indexAlias + tmpResult.length();

			      trace.println("Translation1 = " + alias);

				result.append(alias);
			      index = j + 1;
			    	}

			}
		trace.println("STB tmpResult = " + result.toString());
		// Dates are converted only after every alias is replaced, working on the already
		// translated text.
		String tmpString = translateDate(result.toString());
		trace.endMethod();
		return tmpString;
	}

	// Replaces each epoch time in seconds enclosed in DATE_DELIMITER by a formatted date and time
        public String translateDate( String unTranslated)
	{
		WSTrace trace = WSTraceMgr.startMethod("GetActHistoryService", "GetActHistoryService::Translate()");

		StringBuffer result = new StringBuffer();

		String tmpResult = "";
		int index = 0;

		boolean fin = false;

	        _locale = Locale.getDefault();

		while (fin != true)
		{
                int j = 0;
		    int indexAlias = unTranslated.indexOf(DATE_DELIMITER, index);
                    trace.println("STB indexAlias = " + indexAlias);
		    if (indexAlias == -1)
		    {
		        result.append(unTranslated.substring(index,unTranslated.length()) );
		        fin = true;
		        break;
		    }
		    j = unTranslated.indexOf(DATE_DELIMITER, indexAlias+1);
                    trace.println("STB index 2 = " + j);
		    result.append(unTranslated.substring(index,indexAlias));
		    String date = unTranslated.substring(indexAlias + 1, j);
		    tmpResult = null;
		    // The text between the delimiters must parse as a long. Seconds become milliseconds,
		    // so "60" gives 60000 ms after the epoch.
		    Long LDate = new Long(date);
		    long tmpDate = LDate*1000;
		    Date executionDate = new Date(tmpDate);
                    // Date and time use the default format style of the default locale.
                    String SDate = DateFormat.getDateTimeInstance().format(executionDate);
		    index = indexAlias + SDate.length();

        	    trace.println("Translation1 = " + SDate);
		    result.append(SDate);

		    index = j + 1;
		}
		trace.endMethod();
		return result.toString();

	}

	void StreamResult(String bodyContent, Writer out) throws IOException
	{

		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActHistoryService::StreamResult()" );

		// Empty content writes nothing.
		if(bodyContent != null && bodyContent.length()>0)
	    	out.write(bodyContent);

		trace.endMethod();

	}


} // End of class
