/*
 * Returns the domain names configured in the ENOVIA.CreateDomain property of the EnoviaEntity
 * properties, once the session holds a logon token. The comma-separated list is split and each
 * name is trimmed. The names are sent back as UTF-8, each followed by the character with code 17.
 * No request body is read and no client command is run; the token only gates access.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * This class is the Servlet for getting the list of domains.
 */

public class GetDomainList extends CATServlet {

	protected static final String		ClassName = "GetDomainList";
	protected static final String		TRACE_NAME = "ImmersiveLCAServer";
	private ENOVILogonToken _token;
	
	private CATSession _session = null;		/* session object */

  	/**
   	 * Handles an incoming service requests.  
  	 * @param iPathInfo       URI following servlet alias  
   	 * @param iSession        servlet's session 
   	 * @param iRequest        servlet request object the servlet receives 
   	 * @throws IOException 
     */
 	public void request (	String iPathInfo, 
    		CATSession iSession,
    		CATServletRequest iRequest ) throws IOException  { 
 		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
 				"GetDomainList::request()");
 		
  		_token=(ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
 		_session = iSession;
 
    	// If no token, return HTTP 403
    	if (_token==null)
    	{
 			iRequest.sendError(403);
 			trace.endMethod();
    		return;
    	}
        
        OutputStreamWriter owr = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
        
 		String str = execute();
		// The content length is taken in UTF-8 bytes; when the property is unset the result is
		// empty, the length is 0 and StreamResult writes nothing.
		iRequest.setContentLength(str.getBytes("UTF8").length);

		StreamResult(str, owr);
 		owr.flush();
 		trace.endMethod();
 	}

	/**
	 * execute
	 * 
	 */
	public String execute() {
	
		int commandStatus=1;  
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME,
	       "GetDomainList::execute()");
		String result = "";
		
		// read the domains from the ENOVIA.CreateDomain property
		StringBuffer theProps = new StringBuffer("");
		String[] domainInfos = null;
		
		// A null value leaves domainInfos null, so the loop below is skipped and the result is an
		// empty string.
		String list = PropertyManager.getStringValue("EnoviaEntity","ENOVIA.CreateDomain");
		if (list != null)
		{
			StringTokenizer st = new StringTokenizer(list, ",");
			if (st != null)
			{
				// Commas with nothing between them yield no token, so "A,,B" gives two entries.
				int nbTokens = st.countTokens();
				domainInfos = new String [nbTokens];

				for (int i=0; i<nbTokens; i++)
					domainInfos[i] = st.nextToken();
			}
		}
		
		if (domainInfos != null)
		{
			for(int i = 0 ; i < domainInfos.length; i++){
				// Trimming removes the spaces around each name: "A, B" becomes A and B, each
				// followed by the separator.
				theProps.append(domainInfos[i].trim());
				theProps.append((char)17);
			}	
		}
		
		result = theProps.toString();
		
		trace.println("Result Vault:" + result );
		trace.endMethod();
		return result;
	}
 	
	void StreamResult(String result, Writer owr) throws IOException{
 		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
 				"GetDomainList::StreamResult()");
		if (result != null && result.length() > 0)
		{
			owr.write(result);
		}  
		trace.endMethod();
	}
}
