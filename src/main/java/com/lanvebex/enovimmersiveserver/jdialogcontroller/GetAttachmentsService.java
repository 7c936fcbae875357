/*
 * Runs the VPMNAV_GetAttachCmd server command for a servlet request and writes its post-processed
 * text result back as UTF-8. request checks the session logon token, reads the first line of the
 * body, splits it into parameters and joins them into the command's "uuids" parameter. The command
 * result goes through translate, which replaces each marked internal alias with a localized label,
 * and then through translateDate, which turns each marked seconds count into a medium-length date.
 * State passes through instance fields: request sets _token and _document, parseInput sets
 * _inputParams, and execute needs both to have run first.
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

public class GetAttachmentsService extends CATServlet
{
    protected static final String ClassName = "GetAttachmentsService";
    protected static final String _command = "VPMNAV_GetAttachCmd";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    private ENOVILogonToken _token;
    /**
     * Raw first line of the request body, or null if reading failed; parseInput treats null as an
     * empty string.
     */
    private String          _document;
    /**
     * Body tokens in request order; stays null until parseInput runs, so getUUIDs must not be
     * called before it.
     */
    protected String []      _inputParams = null;
    private CATSession      _session = null;
    /**
     * Marks both ends of an internal alias in the command result, so these markers are expected in
     * pairs.
     */
    private static final String TRANS_DELIMITER = String.valueOf((char)24);
    /**
     * Marks both ends of a date value given in seconds, or a single space for no date; also
     * expected in pairs.
     */
    private static final String DATE_DELIMITER = String.valueOf((char)21);

   /**
    * Reset to the JVM default locale on every translate and translateDate call, so labels and
    * dates follow the server locale.
    */
   private Locale locale;

    public void request(String path, CATSession session,
                        CATServletRequest request) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetAttachmentsService::request()");

        _token   = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
        _session = session;

        // Without a logon token the request is refused with 403 before the body is read or any
        // command is created.
        if (_token==null){
            request.sendError(403);  // SC_FORBIDDEN
            trace.endMethod();
            return;
        }
        Writer writer  = new OutputStreamWriter(request.getOutput(), "UTF8");
        trace.println("about to processInput");
        // Order matters: processInput fills _document, parseInput splits it into _inputParams, and
        // only then can execute build the uuids parameter.
        _document = processInput(request);
        parseInput();

        String results = execute();

        // Content length is the UTF-8 byte count, matching the writer's encoding; a character
        // count would be too small for any non-ASCII text, since "é" is one char but two bytes.
        request.setContentLength(results.getBytes("UTF8").length);
        StreamResult(results, writer);
        writer.flush();
        trace.endMethod();
    }

    public String execute()
    {
		final int NB_PARAMS = 1;

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetAttachmentsService::execute()");

        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);
        //No target object here..

        // Setup parameters for the SERVER_COMMAND
        //
        cmd.setParameter("uuids",  getUUIDs());

        // A false result sends processResults down the error branch instead of reading the
        // "result" string.
        boolean result = cmd.execute();

        String results = processResults(result, cmd);
		trace.endMethod();
		return results;
    }

   private String  processInput(CATServletRequest request)
   {
		WSTrace trace = WSTraceMgr.startMethod("GetAttachmentsService", "GetAttachmentsService::processInput()");

		trace.println("STB in processInput");
		try {

			InputStreamReader reader = new InputStreamReader(request.getInput(), "UTF8");
			BufferedReader buffreader = new BufferedReader(reader);
			// Only the first line of the request body is read
			String requestbuff = buffreader.readLine();
			trace.println("Here is the input string read from the servlet request:" + requestbuff);
			// Returns the first line without its terminator, or null for an empty body; an
			// IOException is logged and also yields null.
			return requestbuff;
		} catch (IOException ie) {
			trace.println("ERROR: IOException while reading input stream!");
		}
		finally
		{
			trace.endMethod();
		}

		return null;
    }

    protected void parseInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::processInput()");
        Vector al = new Vector(5);
        // StringTokenizer drops empty tokens, so A, delimiter, delimiter, B yields just A and B,
        // and a null or empty body yields an empty array.
        StringTokenizer params = new StringTokenizer(_document == null ? "" : _document, String.valueOf((char)17));

        java.lang.String param ;
        while (params.hasMoreTokens()) {
           param = params.nextToken();
           trace.println("Input param: " + param);
           al.addElement(param);
        }
        java.lang.String[] elements = null;
        _inputParams = (java.lang.String[])al.toArray(new java.lang.String[al.size()]);
        trace.endMethod();
        return;
    }


    private String getUUIDs()
    {
		WSTrace trace = WSTraceMgr.startMethod("GetAttachmentsService", "GetAttachmentsService::getUUIDs()");

        StringBuffer retUUIDs = new StringBuffer("");

        // Concatenates the tokens in order with nothing between them, so the delimiters removed by
        // parseInput are not put back: tokens A and B give "AB".
        for(int i =0; i < _inputParams.length; i++)
           retUUIDs.append(_inputParams[i]);

        trace.println("Returning uuid string of " + retUUIDs.toString());

        trace.endMethod();

        return (retUUIDs.toString());
    }

    public String processResults(boolean result, ENOVIClientCommand cmd)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetAttachmentsService::processResults()");
        StringBuffer stb = new StringBuffer("");
        String rthis = "";
        String rthat = "";

        trace.println("Command returned " + result);
        String cmdResult = null;

        // On failure the error text from ImmersiveServices takes the place of the result and goes
        // through the same translation.
        if (!result)
          cmdResult = ImmersiveServices.processResultsForError(result, cmd);
        else
          cmdResult = cmd.getStringResult("result");

        // replace the marked aliases and dates with their external values
        String csv = translate(cmdResult);

        trace.println("Result csv:"+csv);

        trace.endMethod();
        return csv;
    }

    /**
     * Copies text between alias markers unchanged and replaces each marked alias with a label or
     * fallback text; the finished text then goes through translateDate, so alias markers are
     * resolved before date markers.
     */
    public String translate(String stringIn) {
         WSTrace trace = WSTraceMgr.startMethod("GetAttachmentsService", "GetAttachmentsService::Translate()");

        StringBuffer csvList= new StringBuffer();
        int index1=0;
        int indexAlias=0;
        int indexAlias2=0;
        boolean isEof=false;
        int charPos=0;
        String family = "";
        String _alias=null;
        String _alias2 = "";
        String alias2 = "";

        locale = Locale.getDefault();
        //parse response string at Translation markers, take out each internal alias, get the
        //translation then build the string in the output
       do{

/// take the alias out and translate it

                indexAlias = stringIn.indexOf(TRANS_DELIMITER,index1);
                // No further marker: copy the rest of the text from index1 and end the loop.
                if(indexAlias ==-1){
                    csvList.append(stringIn.substring(index1,stringIn.length()));
                    charPos = stringIn.length();
                    isEof=true;

                }
                else
                {
                    // The closing marker is searched for after the opening one; the alias is the
                    // text strictly between them, and scanning resumes after the closing marker.
                    indexAlias2 = stringIn.indexOf(TRANS_DELIMITER,indexAlias+1);
                    csvList.append(stringIn.substring(index1,indexAlias));
                    //get the next one in the list
                    _alias = stringIn.substring(indexAlias + 1,indexAlias2);
                    String _label = null;
                    _alias2 = _alias;

                            int dotPos = 0;

                            // An alias "Fam.Key" is first looked up as key "Key" in resource
                            // "Fam".
                            dotPos = _alias.indexOf(".");
                            if (dotPos != -1)
                            {
                                trace.println("_alias.substring( dot+1 ) = " + _alias.substring( dotPos +1));
                                trace.println("_alias.substring( 0, dot ) = " + _alias.substring( 0, dotPos));

                                _label = VPMNLSUtils.getExternalValue(_alias.substring( dotPos +1), _alias.substring( 0, dotPos), locale);

                                // Retry for three-part aliases: for "Fam.A.B" the first lookup
                                // used key "A.B"; now key "B" is tried in "Fam", then in
                                // ENOVLabelsCommon, and "B" becomes the fallback text. Without a
                                // second dot the fallback is the text after the first dot.
                                if (_label == null) {
                                    String keyL2 = _alias.substring(dotPos + 1);
                                    int dotPos2 = keyL2.indexOf(".");
                                    if (dotPos2 != -1){
                                       trace.println("_alias2.substring( dot2+1 ) = " + keyL2.substring(dotPos2 +1));
                                       trace.println("_alias.substring( 0, dot ) = " + _alias.substring( 0, dotPos));
                                       _alias2 = keyL2.substring(dotPos2 +1);
                                       _label = VPMNLSUtils.getExternalValue(keyL2.substring(dotPos2 +1), _alias.substring( 0, dotPos), locale);
                                       if (_label == null)
                                           _label = VPMNLSUtils.getExternalValue(keyL2.substring(dotPos2 +1), "ENOVLabelsCommon", locale);
                                    } else
                                       _alias2 = keyL2;
                                }
                            }

                            // Last lookup uses the whole alias as the key in ENOVLabelsCommon; for
                            // an alias with no dot this is the only lookup.
                            if (_label == null)
                                _label = VPMNLSUtils.getExternalValue(_alias, "ENOVLabelsCommon", locale);

                        if (_label  != null) {
                           _alias2 = _label ;
                        }

                    // Both branches append _alias2: the label if one was found, otherwise the
                    // fallback chosen above, which is the raw alias when it had no dot.
                    if (_label  != null){
                       charPos = indexAlias+_label.length();
                       trace.println("Translation1 = " + _alias2);

                       csvList.append(_alias2);
                       index1 = indexAlias2+1;
                    }
                    else{
                       charPos = indexAlias+_alias.length();
                       trace.println("Translation2 = " + _alias2);

                       csvList.append(_alias2);
                       index1 = indexAlias2+1;
                    }

                }

        }while(isEof==false);

        trace.println("STB tmpResult = " + csvList.toString());

        String finalTried = translateDate(csvList.toString());

        trace.endMethod();
        return finalTried;
    }

/**
 * Same scan as translate but for date markers: each marked value is seconds since the epoch,
 * multiplied by 1000 into milliseconds and formatted as a medium date in the default locale and
 * time zone; "86400", for example, becomes the day after the epoch.
 */
public String translateDate(String stringIn) {
         WSTrace trace = WSTraceMgr.startMethod("GetAttachmentsService", "GetAttachmentsService::Translate()");

        StringBuffer csvList= new StringBuffer();
        int index1=0;
        int indexAlias=0;
        int indexAlias2=0;
        boolean isEof=false;
        int charPos=0;
        String _alias=null;

        locale = Locale.getDefault();
        //parse response string at date markers, take out each date in seconds, format it
        //then build the string in the output
       do{

/// take the date out and format it

                indexAlias = stringIn.indexOf(DATE_DELIMITER,index1);
                trace.println("STB indexAlias = " + indexAlias);
                if(indexAlias ==-1){
                    csvList.append(stringIn.substring(index1,stringIn.length()));
                    charPos = stringIn.length();
                    isEof=true;

                }
                else
                {
                    indexAlias2 = stringIn.indexOf(DATE_DELIMITER,indexAlias+1);
                    trace.println("STB index 2 = " + indexAlias2);

                    csvList.append(stringIn.substring(index1,indexAlias));
                    //get the next one in the list
                    _alias = stringIn.substring(indexAlias + 1,indexAlias2);
                    String _label = null;

                    // A single space stands for no date and is copied as one space; any other
                    // value must parse as a long, or the NumberFormatException propagates to the
                    // caller.
                    if (!_alias.equalsIgnoreCase(" "))
					{
                        long longdate = new Long (_alias).longValue() * 1000;
						Date dateTime1;
                        dateTime1 = new Date (longdate);
                        // Date only, without the time part
                        DateFormat df2 = DateFormat.getDateInstance ( DateFormat.MEDIUM, locale ) ;
                        _label = df2.format(dateTime1);
                    }
                    else
                      _label = " ";

                    charPos = indexAlias+_label.length();
                    trace.println("Translation1 = " + _label);

                    csvList.append(_label);
                    index1 = indexAlias2+1;
                }

        }while(isEof==false);

        trace.endMethod();
        return csvList.toString();
    }



    /**
     * Writes nothing for null or empty text; request still flushes, and the content length it set
     * is 0 for an empty string.
     */
    void StreamResult(String result, Writer writer) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetAttachmentsService::StreamResult()");
        if (result != null && result.length() > 0){
            writer.write(result);
        }

        trace.endMethod();
    }

}
