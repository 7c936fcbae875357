/*
 * Servlet that returns the current user's person contexts. It takes the logon token from the
 * session, parses name=value pairs from the path info or from the first line of the request body,
 * passes them as parameters to a client command, and writes the string results joined with '#' as
 * UTF-8. request sets the command name, processInput fills the parallel name and value arrays, and
 * execute reads them, so within one request the parse must come before execute.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * The Get Person Contexts By service. This servlet provides the information about the
 * person contexts for the current user.
 *
 */
public class GetPersonContextsByService extends CATServlet
{
	private String[] paramName, valueName;
	private String[] arguments;
	/**
	 * Static, so it is shared by all instances; request assigns it on every call just before it is
	 * used.
	 */
	protected static String _command;
	protected ENOVILogonToken _token;
	
	
	public GetPersonContextsByService()
	{
		// This is a special servlet. So we do not use the generic servlet super class.
	}
	

	public void request(String iPathInfo, CATSession ihSession, CATServletRequest ihRequest)
	throws IOException
	{
		_command="VDO_GetPersonContextsBy";
		processRequest(iPathInfo, ihSession, ihRequest);	
	}   
	        
	
	public void processRequest(String iPathInfo, CATSession ihSession, CATServletRequest ihRequest)
    throws IOException
    {
        // A session without a logon token gets a 403 response and no body.
        _token = (ENOVILogonToken)ihSession.getProperty("EV5.LogonToken");
        if(_token == null){
            ihRequest.sendError(403);
            return;
        }
        _token.getLocale();
        Writer out = null;
			// The writer encodes in UTF8, which is why the content length below is measured in
			// UTF8 bytes.
			out = new OutputStreamWriter(ihRequest.getOutput(), "UTF8");
        WSTraceMgr.println("iPathInfo= "+iPathInfo);
        if(iPathInfo != null && iPathInfo.length() > 0)
        {
        	// The first character of the path info is dropped, so "/a=1&b=2" is parsed as
        	// "a=1&b=2".
        	processInput(iPathInfo.substring(1));
        }
        else
        {
        	String input = processInput(ihRequest);
            // A null line, from an empty body or a read error, leaves the arguments unset, and the
            // command then runs with no parameters.
            if(input != null && input.length() > 0)
        		processInput(input);
        }
        String[] result = execute();
        
        if(result != null)
        {
        	int len = result.length;
        	String s = "";
        	// Each element is followed by '#', so {"c1","c2"} is written as "c1#c2#".
        	for(int i=0; i < len; i++)
        	{
        		if(i != len)
        			s += result[i]+"#";
        		else
        			s += result[i];
        	}
        	ihRequest.setContentLength(s.getBytes("UTF8").length);
        	out.write(s);
        }
        out.flush();
    }
    /**
     * Splits on '&' and then '='. "a=1&b" gives names {"a","b"} and values {"1",""}; only the
     * first two '='-tokens count, and empty tokens are skipped, so "=x" gives name "x" with an
     * empty value.
     */
    void processInput(String input)
    {
    	int k = 0;
    	StringTokenizer st = new StringTokenizer(input, "&");
    	int numberOfArguments = st.countTokens();
    	// arguments is only sized here, not filled; execute uses its length as the pair count.
    	arguments = new String[numberOfArguments];
    	paramName = new String[numberOfArguments];
    	valueName = new String[numberOfArguments];
    	for(k = 0; st.hasMoreTokens(); )
    	{
    		String line = st.nextToken();
    		StringTokenizer line_st = new StringTokenizer(line, "=");
    		int lineTokens = line_st.countTokens();
    		paramName[k] = line_st.nextToken();
    		if(lineTokens < 2)
    			valueName[k] = "";
    		else
    			valueName[k] = line_st.nextToken();
    		k++;
    	}
    	
    }
    /**
     * Reads just the first line of the body as UTF8; an IOException is traced and null is
     * returned.
     */
    private String processInput(CATServletRequest request)
    {
    	InputStream inputBuf=null;
    	
    	String line = null;
    	long freeMem = Runtime.getRuntime().freeMemory();
    	WSTraceMgr.println("Memory size at start of Input = "+freeMem);
		try
		{
			InputStreamReader inp = null;
			inputBuf = request.getInput();
			inp = new InputStreamReader(inputBuf,"UTF8");
			 BufferedReader d 
			       = new BufferedReader(inp);
			 line = d.readLine();

			 WSTraceMgr.println("Here is the input string read from the servlet request:"+line);
		}
		catch(IOException ex)
		{
		 	 WSTraceMgr.println("ERROR: IOException while reading input stream!");
		}
       freeMem = Runtime.getRuntime().freeMemory();
       WSTraceMgr.println("Memory size at end of Input = "+freeMem);
		return line;
    }
    public String[] execute()
    {
    	ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);
    	// arguments stays null if no input was parsed, in which case no parameters are set.
    	int len = (arguments == null) ? 0 : arguments.length;
   	    	
    	for(int i = 0; i < len; i++)
    	{
    		cmd.setParameter(paramName[i], valueName[i]);
    	}
    	
    	boolean bResult = cmd.execute();
    	
    	// The results are read whatever execute returned, and processRequest writes nothing if
    	// they are null.
    	return cmd.getStringResults("personContexts");
    }
}
