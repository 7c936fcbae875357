/*
 * Returns a list of domain strings for a servlet request by running the LCANAV_GetListOfDomainsCmd
 * server command. request takes a parameter string from the path minus its first character or,
 * when the path is empty, from the first line of the body. parseInput turns the first "name=value"
 * pair of that string into _paramName and _paramValue, which getListOfDomains passes to the
 * command. The returned strings are written back as UTF-8, each followed by a separator character.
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
import java.util.StringTokenizer;

public class GetConfigDomainsService extends CATServlet
{
    protected static final String ClassName = "GetConfigDomainsService";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    private ENOVILogonToken _token;
    private String _pathInfo = null;
    protected String _paramValue = null;
    protected String _paramName = null;

    public void request(String path, CATSession session,
                        CATServletRequest request) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetConfigDomainsService::onCreate()");

        _token    = (ENOVILogonToken)session.getProperty("EV5.LogonToken");

        // A path "/a=1" gives "a=1": the first character is dropped.
        if(path != null && path.length() > 0 )
           _pathInfo = path.substring(1);
        else
        {
           trace.println("iPathInfo was null or empty, trying to read from post data...");
           _pathInfo = processInput(request);
        }

        parseInput();

        String results = "";
        String domains[] = getListOfDomains();
        // A null list leaves an empty body. Every entry, including the last, is followed by the
        // separator, so {"A","B"} gives A, separator, B, separator.
        if (domains != null)
        {
           for(int i=0; i < domains.length; i++)
           {
              results += domains[i];
              results += String.valueOf((char)0x11);
           }
        }

        Writer writer  = new OutputStreamWriter(request.getOutput(), "UTF8");

        // Content length is the UTF-8 byte count, matching the writer's encoding.
        request.setContentLength(results.getBytes("UTF8").length);
        StreamResult(results, writer);
        writer.flush();
        trace.endMethod();
    }

    public void parseInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetConfigDomainsService::parseInput()");
        // With no parameter string the fields keep their current values and may stay null, in
        // which case getListOfDomains sends no parameter.
        if (_pathInfo != null && _pathInfo.length() > 0) {
            String param;
            trace.println("Inside parsing logic...");
            // Only the first '&'-separated pair is used: "a=1&b=2" sets name "a" and value "1",
            // and b is ignored.
            StringTokenizer params = new StringTokenizer(_pathInfo, "&");
            if (params.hasMoreTokens()) {
                trace.println("Inside while logic...");
                param = params.nextToken();
                trace.println("\t" + param);
                StringTokenizer pair = new StringTokenizer(param, "=");
                _paramName = pair.hasMoreTokens() ? pair.nextToken() : "";
                // A pair without a value becomes GetApprovedDomains with value "0". Because
                // StringTokenizer skips leading delimiters, "=5" also ends up here: "5" is read as
                // the name and no value follows.
                if(pair.hasMoreTokens())
                {
                    _paramValue = pair.nextToken();
                }
                else
                {
                    _paramValue = "0";
                    _paramName = "GetApprovedDomains";
                }

                trace.println("_paramName = " + _paramName);
                trace.println("_paramValue = " + _paramValue);
            }
        }
        trace.endMethod();
    }


   private String  processInput(CATServletRequest request)
   {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetConfigDomainsService::processInput()");
      try {
          InputStreamReader reader = new InputStreamReader(request.getInput(), "UTF8");
          BufferedReader buffreader = new BufferedReader(reader);
          String requestbuff = buffreader.readLine();
          trace.println("Here is the input string read from the servlet request:" + requestbuff);
          return requestbuff;
      } catch (IOException ie) {
          trace.println("ERROR: IOException while reading input stream!");
      } finally {
          trace.endMethod();
      }

      return null;
    }

    void StreamResult(String result, Writer writer) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetConfigDomainsService::StreamResult()");
        if (result != null && result.length() > 0){
            writer.write(result);
        }

        trace.endMethod();
    }

    public String[] getListOfDomains()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetConfigDomainsService::getListOfDomains");
    	try
    	{
      		ENOVIClientCommand cmd =  ENOVCommandFactory.createClientCommand("LCANAV_GetListOfDomainsCmd", _token);
      		// With no parsed name the command runs without parameters.
      		if (_paramName != null)
      			cmd.setParameter(_paramName, _paramValue);

      		boolean result = cmd.execute();
      		trace.println("Command -GetListOfDomainsCmd- execution result = " + result);

      		// Stays null when execute returns false, so the caller sees no domains for a failed
      		// command as well as for an empty result.
      		String retObjects[] = null;
      		if ( result ){
      			retObjects = cmd.getStringResults("result");
      			if (retObjects == null || retObjects.length < 1){
        			trace.println("No results from GetListOfDomains command");
      			}
      			else{
        			for (int i=0; i<retObjects.length; i++){
          				trace.println("retObjects[" + i + "] = " + retObjects[i]);
              		}
   	  		}
	  	 	}
	  	 	return retObjects;
	   	}
    	finally{
        	trace.endMethod();
    	}
    }


}
