/*
 * Runs the "AssyReuse" server command for a list of object UUIDs and sends back its error list as
 * text. request rejects sessions without a logon token, takes the request document from the path
 * info or, failing that, the first body line, and calls execute. execute parses the document
 * through the no-argument processInput into _parameters and _uuids, runs the command with the
 * UUIDs, and lets processResults turn the "OutGoingErrorList" strings into the reply. StreamResult
 * writes that reply in UTF-8. Free memory and, when tracing is on, elapsed times are logged at
 * each stage.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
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

public class AssemblyReuse extends CATServlet
{
    protected final static String ClassName = "AssemblyReuse";
    protected final static String _command = "AssyReuse";
    /**
     * Key/value pairs from the '&'-separated document, rebuilt on every processInput() call.
     */
    protected Hashtable _parameters;
    protected CATDialog _dialog;
    private ENOVILogonToken _token;
    private String _document;
    private CATSession _session = null;
    int ExpandAfterRefresh = 0;
    private Vector _uuidVector = null;
    /**
     * Final UUID array passed as "IncomingUUIDList"; filled from _uuidVector in processInput().
     */
    private String _uuids[];

    public AssemblyReuse()
    {
    }

    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest)
        throws IOException
    {
    	WSTraceMgr.println("-GJI:AssemblyReuse - request");
        WSTrace trace = WSTraceMgr.startMethod("AssemblyReuse", "AssemblyReuse::onCreate()");
        // A session without the logon token is not logged in: it gets 403 and the method returns
        // before any output writer is created.
        _token = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
        long memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at start of Request = ").append(memory).toString());
        _session = iSession;
        // verify user has a valid (logged in) session
        if(_token == null)
        {
            iRequest.sendError(403);
            trace.endMethod();
            return;
        }
        // The content length below is computed from UTF-8 bytes, matching this writer's encoding,
        // so the header agrees with what is written.
        OutputStreamWriter writer = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
        // The first character of the path info is dropped, e.g. "/uuidList=A;B" becomes
        // "uuidList=A;B".
        if(iPathInfo != null && iPathInfo.length() > 0)
            _document = iPathInfo.substring(1);
        else
        {
            trace.println("iPathInfo was null or empty, trying to read from post data...");
            _document = processInput(iRequest);
        }
        String result = null;
        // When neither source gives a document (readLine hit end of stream or failed), execute is
        // skipped, the result stays null, the content length is 0 and nothing is written.
        if(_document != null)
            result = execute();
        iRequest.setContentLength(result != null ? result.getBytes("UTF8").length : 0);
        StreamResult(result, writer);
        writer.flush();
		memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at end of Request = ").append(memory).toString());
        trace.endMethod();
    }

    // method processInput
    private String processInput(CATServletRequest request)
    {
        WSTrace trace = WSTraceMgr.startMethod("AssemblyReuse", "AssemblyReuse::processInput()");
        String returnString = null;
        long memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at start of Input = ").append(memory).toString());
        try
        {
            InputStreamReader reader = new InputStreamReader(request.getInput(), "UTF8");
            returnString = (new BufferedReader(reader)).readLine();
            trace.println((new StringBuffer()).append("Here is the input string read from the servlet request:").append(returnString).toString());
            memory = Runtime.getRuntime().freeMemory();
    		trace.println((new StringBuffer()).append("Memory size at end of Input = ").append(memory).toString());
        }
        catch(IOException e)
        {
            trace.println("ERROR: IOException while reading input stream!");
        }
        finally
        {
            trace.endMethod();
        }
        return returnString;
    }

    // method execute
    public String  execute()
    {
        boolean success = true;
        String returnString = null;
        WSTrace trace = WSTraceMgr.startMethod("AssemblyReuse", "AssemblyReuse::execute()");
        long memory = Runtime.getRuntime().freeMemory();
 		trace.println((new StringBuffer()).append("Memory size at start of Execute = ").append(memory).toString());
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);
        processInput();
        cmd.setParameter("IncomingUUIDList", _uuids);
        long lTime1 = 0L;
        long lTime2 = 0L;
        // Clock readings are taken only when tracing is enabled, so timing costs nothing
        // otherwise.
        if(trace.isEnabled())
            lTime1 = System.currentTimeMillis();
        success = cmd.execute();
        if(trace.isEnabled())
        {
            lTime2 = System.currentTimeMillis();
            trace.println((new StringBuffer()).append("-------- Elapsed time for server cmd execution = ").append(lTime2 - lTime1).append(" ms.").toString());
            // Moving the start mark here makes the second figure cover result processing alone,
            // not the server call.
            lTime1 = lTime2;
        }
        returnString = processResults(success, cmd);
        if(trace.isEnabled())
        {
            lTime2 = System.currentTimeMillis();
            trace.println((new StringBuffer()).append("-------- Elapsed time for processing results = ").append(lTime2 - lTime1).append(" ms.").toString());
        }
		memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at end of Execute = ").append(memory).toString());
        trace.endMethod();
        return returnString;
    }

    // method processResults
    public String processResults(boolean success, ENOVIClientCommand cmd)
    {
        WSTrace trace = WSTraceMgr.startMethod("AssemblyReuse", "AssemblyReuse::processResults()");
        StringBuffer buf = new StringBuffer();
        String returnString = "";
        String resultsArr[] = null;
        trace.println((new StringBuffer()).append("Command returned ").append(success).toString());
        long memory = Runtime.getRuntime().freeMemory();
        trace.println((new StringBuffer()).append("Memory size at start of startProcessResults = ").append(memory).toString());
        resultsArr = cmd.getStringResults("OutGoingErrorList");
		memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at end of ProcessResults = ").append(memory).toString());
        if(resultsArr != null && resultsArr.length > 0)
        {
            // Strings are joined with no separator, e.g. {"E1;", "E2;"} gives "E1;E2;".
            for(int i = 0; i < resultsArr.length; i++)
            {
                returnString = (new StringBuffer()).append(returnString).append(resultsArr[i]).toString();
                trace.println((new StringBuffer()).append("The result csv is").append(returnString).toString());
            }

        } else
        {
            // "0" is the reply when the error list is null or empty.
            returnString = "0";
        }
        trace.endMethod();
        return returnString;
    }

    /**
     * Writes nothing for a null or empty result, consistent with the zero content length request
     * sets for null.
     */
    public void StreamResult(String sResult, Writer writer)
        throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod("AssemblyReuse", "AssemblyReuse::StreamResult()");
		long memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at start of startStreamResult = ").append(memory).toString());
        if(sResult != null && sResult.length() > 0)
        {
        	writer.write(sResult);
        }
		memory = Runtime.getRuntime().freeMemory();
		trace.println((new StringBuffer()).append("Memory size at end of StreamResult = ").append(memory).toString());
        trace.endMethod();
    }

    
    /**
     * Parses _document, so it needs the document set by request. Segments are split on '&' and
     * each on '='; a segment with only '=' characters is skipped, a key without a value maps to
     * "", only the text up to a second '=' is kept as the value ("k=a=b" stores "a"), and a
     * repeated key keeps its last value.
     */
    public void processInput()
    {
        WSTrace trace = WSTraceMgr.startMethod("AssemblyReuse", "TransferService::processInput()");
        _parameters = new Hashtable(10);
        // Initial capacity guess of one slot per 250 document characters plus one, e.g. a
        // 600-character document gives 600/250 + 1 = 3.
        int initialsize = _document.length() / 250 + 1;
        _uuidVector = new Vector(initialsize);
        StringTokenizer token = new StringTokenizer(_document, "&");
        while(token.hasMoreTokens()) 
        {
            String input = token.nextToken();
            StringTokenizer st = new StringTokenizer(input, "=");
            if (!st.hasMoreTokens()) {
                continue;
            }
            String key = st.nextToken();
            String value = st.hasMoreTokens() ? st.nextToken() : "";
            _parameters.put(key, value);
        }
        token = null;
        
        // The UUID list is taken out of the parameter table and split on ';'; empty segments are
        // skipped, so "A;;B" yields {A, B}.
        String temp = (String)_parameters.get("uuidList");
        _parameters.remove("uuidList");
        token = new StringTokenizer(temp, ";");
        while(token.hasMoreTokens()) 
        {
            String input = token.nextToken();
            _uuidVector.addElement(input);
        }
        token = null;
        // Copies the vector into the array, keeping the order of the input list.
        _uuids = new String[_uuidVector.size()];
        for(int i = 0; i < _uuidVector.size(); i++)
            _uuids[i] = _uuidVector.elementAt(i).toString();

        trace.endMethod();
    }
}
