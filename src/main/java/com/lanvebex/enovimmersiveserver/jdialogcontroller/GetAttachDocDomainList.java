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
 * Retrieves the list of domain configured through the property
 * ENOVIA.AttachDocDomain
 */
public class GetAttachDocDomainList extends CATServlet {
	/**
	 * Used as the prefix of trace method names.
	 */
	protected static final String ClassName = "GetAttachDocDomainList";
	protected static final String TRACE_NAME = "ImmersiveLCAServer";

	private ENOVILogonToken _token = null;
	private CATSession _session = null;

	public void request(String command, CATSession Session,
			CATServletRequest oServRequest) throws IOException {
		// trace the method entry and exits
		WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,
				ClassName + "::request()");

		// acquire logon token from the session
		_token = (ENOVILogonToken) Session.getProperty("EV5.LogonToken");

		// save off the session
		_session = Session;
		
		// check for null token
		if (_token == null) {
			// we have not gotten a valid token; reject the request
			oServRequest.sendError(403);
			// Unlike the success path, nothing here is inside try/finally, so an exception from
			// execute or the writer escapes without ending the trace.
			oMethodTrc.endMethod();
			return;
		}
		// Else stream out result
		Writer oWriter = new OutputStreamWriter(oServRequest.getOutput(),
				"UTF8");
		String strResult = execute();
		oServRequest.setContentLength(strResult.getBytes("UTF8").length);
		StreamResult(strResult, oWriter);
		oWriter.flush();

		oMethodTrc.endMethod();
	}

	/**
	 * Returns the comma-separated ENOVIA.AttachDocDomain property entries, each trimmed and each
	 * followed by a 0x11 separator, including the last. For example, "A, B" yields "A" 0x11 "B"
	 * 0x11. An unset property yields an empty string.
	 */
	public String execute()
	{
		String strResult = "";
		// trace the method entry and exits
		WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,
				ClassName + "::execute()");	   
		StringBuffer strBuf = new StringBuffer("");
		
		   String[] attachDocDomain = null;
		   
		   // Attached Docs Domains;
		   String strAttachDocDomain =
		    		 com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager
		    		 .getStringValue("EnoviaEntity" , "ENOVIA.AttachDocDomain");  
		   
		   if(strAttachDocDomain != null)
		   {
		   	 StringTokenizer strToken =
		 		new StringTokenizer(strAttachDocDomain, ",");

		     // The tokenizer is never null here; empty tokens between consecutive commas are
		     // skipped by StringTokenizer.
		     if (strToken != null) {
		   	   int nTokens;
		   	   nTokens = strToken.countTokens();
		   	           
		   	   attachDocDomain = new String[nTokens];
		   	            
		   	   for (int i = 0; i < nTokens; i++) {
		   	     String domain = strToken.nextToken();
		   	     attachDocDomain[i]= domain;          
		   	   }
		     }
		   } 
		   
		   if (attachDocDomain != null){
			   for (int i = 0; i < attachDocDomain.length; i++) {
				   strBuf.append(attachDocDomain[i].trim());
				   strBuf.append(String.valueOf((char)0x11));
			   }
		   }
		      
		   strResult = strBuf.toString();
		   oMethodTrc.println("Result Vault:"+ strResult);	
	      
			oMethodTrc.endMethod();
	    	return strResult;
			
	}

	/**
	 *  Streams out the resulting string to the output stream.
	 *  
	 *  @param strString - The string to print
	 *  @param oWriter -	 The output stream.
	 *  @throws IOException
	 */
	void StreamResult(String strString, Writer oWriter) throws IOException 
	{     
		WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,
		    ClassName + "::StreamResult()");
		if (strString != null && strString.length() > 0)
			oWriter.write(strString);

		oMethodTrc.endMethod();
	}

}
