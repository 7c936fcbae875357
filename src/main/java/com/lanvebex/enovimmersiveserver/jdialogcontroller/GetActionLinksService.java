/*
 * Answers an action-links request. A logon token from the session is required. The first body line
 * is split on a field delimiter and rejoined into the "uuids" parameter of the
 * "VPMNAV_GetActionLinksCmd" client command. The command's result, or error text on failure, is
 * translated and written as UTF-8. Translation replaces delimited aliases with NLS labels, falling
 * back through ENOVLabelsCommon and WorkItems. It then rewrites delimited epoch seconds as
 * medium-style dates in the default locale. execute reads _inputParams, so it depends on
 * parseInput having run first, which request arranges.
 */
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

public class GetActionLinksService extends CATServlet
{

    protected static final String ClassName = "GetActionLinkService";
    protected static final String _command = "VPMNAV_GetActionLinksCmd";
    protected final static String TRACE_NAME = "ImmersiveLCAServer";

	/**
	 * Token taken from the session's "EV5.LogonToken" property; execute creates the command with
	 * it.
	 */
	private ENOVILogonToken _token;
	private String _document;
	/**
	 * Parsed tokens of the current request, written by parseInput and concatenated by getUUIDs.
	 */
	protected String _inputParams[] = null;
	private CATSession _session = null;
	/**
	 * Aliases in the command result are wrapped in a pair of these characters, which translate
	 * removes.
	 */
	private static final String TRANS_DELIMITER = String.valueOf( '\u0018' );
	/**
	 * Dates in the result are wrapped in a pair of these characters and hold epoch seconds.
	 */
	private static final String DATE_DELIMITER = String.valueOf( '\u0015' );
	private Locale _locale;


	@SuppressWarnings("deprecation")
    public void request(String servlet, CATSession session, CATServletRequest request) throws java.io.IOException
    {
            WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActionLinkService::request()" );

		_token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");

		_session = session;

	// A session without a token gets status 403, and the body is neither read nor processed.
	if(_token == null)
	{
            request.sendError(403);
            trace.endMethod();
            return;
	}

		Writer out = new OutputStreamWriter(request.getOutput(),"UTF8");

	trace.println("about to processInput");

		// The first line of the body, or null if the stream is empty or reading fails.
		_document = processInput( request );

	parseInput();

		String result = execute();

	// The content length is the UTF-8 byte count of the result, so non-ASCII labels are measured
	// in bytes, not chars.
	request.setContentLength(result.getBytes("UTF8").length);

	StreamResult(result, out);

        out.flush();

        trace.endMethod();
    }

	public String execute()
	{
            WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActionLinkService::execute()" );

        String result = "NOTHING";

            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand( _command, _token );

	   cmd.setParameter( "uuids", getUUIDs() );

	   result = processResults( cmd.execute(), cmd );

	   trace.endMethod();

	   return result;

      }

	private String processInput( CATServletRequest request )
	{
	    WSTrace trace = WSTraceMgr.startMethod( "GetActionLinkService","GetActionLinkService::processInput()" );

	    trace.println( "STB in processInput" );

		String inStr = null;

	    try
	    {

	    InputStreamReader in = new InputStreamReader(request.getInput(),"UTF8");

	    BufferedReader buf = new BufferedReader(in);

	    // Any further lines of the body are ignored.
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

	    WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "TransferService::processInput()" );

        String parm = null;
        Vector tempStore = new Vector( 5 );

		final char FIELD_DELIM_CHAR = 0x11;

        // A null document gives no tokens, and runs of delimiters produce no empty tokens.
        StringTokenizer st = new StringTokenizer( _document == null ? "" : _document, String.valueOf( FIELD_DELIM_CHAR ) );

        while( st.hasMoreTokens() )
        {
        	parm = st.nextToken();
	    trace.println("Input param: " + parm );
            tempStore.addElement(parm);
        }

        _inputParams = null;

        // The array is sized to the token count and rebuilt on every parse.
        _inputParams = (String[])tempStore.toArray(new String[tempStore.size()]);

	    trace.endMethod();

	}

	private String getUUIDs()
	{

	    WSTrace trace = WSTraceMgr.startMethod( "GetActionLinkService", "GetActionLinkService::getUUIDs()" );

	    StringBuffer uuidStrings = new StringBuffer("");
	// Parameters are concatenated with nothing between them: "u1", delimiter, "u2" is sent as
	// "u1u2", and an empty list sends "".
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
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActionLinkService::processResults()" );

		final char RESULT_DELIM_CHAR = 0x18;

        StringBuffer result = new StringBuffer();

		String resultStr1 = "";

    	trace.println("Command returned " + success );

        // A failed command yields error text from ImmersiveServices, which is still passed through
        // translate.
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
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetActionLinkService::Translate()");

		StringBuffer result = new StringBuffer();

		String log_loc = "ENOVLabelsCommon";

		String tmpResult = "";

	    String WI_loc = "WorkItems";

		String alias = "";

        int index = 0;

		boolean fin = false;

		// Label lookups use the JVM default locale, reset on each call.
		_locale = Locale.getDefault();

		while (fin != true)
			{

			    int j = 0;
			    // When no opening delimiter is left, the remaining text is appended unchanged and
			    // scanning stops.
			    int indexAlias = unTranslated.indexOf(TRANS_DELIMITER, index);
			    if (indexAlias == -1)
			    {
			        result.append(unTranslated.substring(index,unTranslated.length()) );
			        fin = true;
					break;
			    }
			    // The closing delimiter is searched for after the opening one, and the alias is
			    // the text between them.
			    j = unTranslated.indexOf(TRANS_DELIMITER, indexAlias+1);
			    result.append(unTranslated.substring(index,indexAlias));
			    alias = unTranslated.substring(indexAlias + 1, j);

			    tmpResult = null;
      			     String _alias = alias;
			     String _log_loc = "";
			    
			    // An alias "catalog.key" is first looked up in its own catalog
			    int dot = alias.indexOf(".");
			    // For "A.B.C" the lookups are key "B.C" in catalog "A", then "C" in "A", then "C"
			    // in ENOVLabelsCommon. For "A.B" with no match, "B" becomes the fallback text.
			    if (dot != -1)
			    {
			    	trace.println("_alias.substring( dot+1 ) = " + alias.substring(dot+1) );
			    	trace.println("_alias.substring( 0, dot ) = " + alias.substring(0, dot) );

					tmpResult = VPMNLSUtils.getExternalValue(alias.substring(dot+1), alias.substring(0, dot), _locale);
					
				if(tmpResult == null) {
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
					_alias = _alias2;
					}
			    }

				// Whatever is still unresolved is looked up with the full alias as key, in
				// ENOVLabelsCommon first and then WorkItems.
				if(tmpResult == null){
					tmpResult = VPMNLSUtils.getExternalValue(alias, log_loc, _locale);
				if(tmpResult == null)	{
					tmpResult = VPMNLSUtils.getExternalValue(alias, WI_loc, _locale);
				}
				}

				// A found label is used exactly as returned, with no trimming or case change.
				if(tmpResult != null) {
					alias = tmpResult;
				}
				
				// With no label, the fallback is the alias, or its part after the catalog prefix.
				if(tmpResult == null) {
					index = indexAlias + alias.length();
					trace.println("Translation2 = " + _alias);
					result.append(_alias);
					index = j + 1;
				}
				else{
					index = indexAlias + tmpResult.length();
					trace.println("Translation1 = " + alias);
					result.append(alias);
				    // Moving past the closing delimiter means neither delimiter reaches the
				    // output.
				    index = j + 1;
					}

				
               		}
			trace.println("STB tmpResult = " + result.toString());
			// Dates are converted on the alias-translated text, after the whole alias pass ends.
			tmpResult = translateDate(result.toString());
			trace.endMethod();
			return tmpResult;
	}

	// Replaces each epoch time in seconds enclosed in DATE_DELIMITER by a formatted date
	public String translateDate( String unTranslated)
	{
		WSTrace trace = WSTraceMgr.startMethod("GetActionLinkService", "GetActionLinkService::Translate()");

		StringBuffer result = new StringBuffer();

		String tmpResult = "";
		int index = 0;


		boolean fin = false;

	        _locale = Locale.getDefault();

		while (fin != true)
		{
                int j = 0;
		    int indexDate = unTranslated.indexOf(DATE_DELIMITER, index);
                    trace.println("STB indexAlias = " + indexDate);
		    if (indexDate == -1)
		    {
		        result.append(unTranslated.substring(index,unTranslated.length()) );
		        fin = true;
		        break;
		    }
		    j = unTranslated.indexOf(DATE_DELIMITER, indexDate+1);
                    trace.println("STB index 2 = " + j);
		    result.append(unTranslated.substring(index,indexDate));
		    String date = unTranslated.substring(indexDate + 1, j);
                    trace.println("STB date = " + date);
		    tmpResult = null;
		    // The delimited text must parse as a long number of seconds. It is scaled by 1000 to
		    // the milliseconds Date expects, so "3600" becomes 3600000.
		    Long LDate = new Long(date);
                    trace.println("STB LDate = " + LDate);
			long tmpDate = LDate*1000;
                    // Create a test date
                    CATDate test = new CATDate(107,2,13);
                    trace.println("CATDate = " + test.getTime());
                    trace.println("STB tmpDate = " + tmpDate);
		    Date executionDate = new Date(tmpDate);
                    // Only the date is printed, in the medium style of the default locale; the
                    // time of day is dropped.
                    String SDate = DateFormat.getDateInstance(DateFormat.MEDIUM, _locale).format(executionDate);
		    index = indexDate + SDate.length();

        	    trace.println("Translation1 = " + SDate);
		    result.append(SDate);

		    // Scanning resumes after the closing delimiter, so the delimiters are left out of the
		    // result.
		    index = j + 1;
		}
		trace.endMethod();
		return result.toString();

	}

	void StreamResult(String bodyContent, Writer out) throws IOException
	{

		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "GetActionLinkService::StreamResult()" );

		// Nothing is written for empty content.
		if(bodyContent != null && bodyContent.length()>0)
	    	out.write(bodyContent);

		trace.endMethod();

	}

} // End of class
