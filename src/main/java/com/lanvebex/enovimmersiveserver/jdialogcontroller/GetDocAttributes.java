package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * This class is the Servlet for getting the attributes of a document.
 */

public class GetDocAttributes extends GenericBaseServlet
{

	private String		_instobjUUID;
	private String		_refobjUUID;
	private String		_docUUID;
	private String 		_ParentType 	= "";
	protected static final String		TRACE_NAME = "ImmersiveLCAServer";

 	/**
 	 * Handles an incoming service requests.  
	 * @param prmPathInfo       URI following servlet alias  
  	 * @param prmSession        servlet's session 
  	 * @param prmRequest        servlet request object the servlet receives  
    */
	public void request (	String prmPathInfo, 
    						CATSession prmSession,
    						CATServletRequest prmRequest ) throws IOException  { 
 		// The shared base reads ClassName and _command, so both must be set before processRequest
 		// runs.
 		ClassName = "GetDocAttributes";
 		_command = "VPMNAV_GetDocAttributes";
		processRequest(prmPathInfo, prmSession, prmRequest);
	}

   	// Process input received from the user & parse user data received
	void processInput()
	{
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME,
				ClassName + "::processInput()");
  
		//
    	//	_document will be of the following format, separated by character 17
		//  InstObj UUID, RefObj UUID, DocUUID
	    //
  		StringTokenizer 	theTokens = null;
	    // The input must hold exactly three fields in the order instance, reference, document,
	    // separated by character 17. An empty field is skipped by the tokenizer, so the fields
	    // after it move up one place.
	    theTokens = new StringTokenizer( _document, new Character( ( char ) 17 ).toString() );
	    // This only checks that some token exists; with one or two tokens the later nextToken
	    // calls throw NoSuchElementException.
	    if( theTokens.countTokens() != 0 )
	    {
	    	_instobjUUID =  theTokens.nextToken(); 
	    	_refobjUUID =  theTokens.nextToken(); 
	    	_docUUID =  theTokens.nextToken(); 
	    }

	    theTokens = null;
   		trace.endMethod();
	}
	
	/**
	 * Process the client command to get the document attributes
	 *
	 */
	public String execute(  )
	{
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME,
				ClassName + "::execute()");
	
		int commandStatus = 1;
   		String result= "";
   		// The command name comes from _command, which request set just before.
   		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);
		cmd.setParameter("instObjUUID", _instobjUUID);
		cmd.setParameter("refObjUUID", _refobjUUID);
		cmd.setParameter("docUUID", _docUUID);
		
   		// The three uuids are sent exactly as parsed, with no check, so an empty or shifted field
   		// reaches the command unchanged.
   		result = processResults( new Boolean (cmd.execute()).booleanValue(), cmd);
  		trace.endMethod();
  		return result;
	}	

	
	/**
	 * Process the results of the command to get the document attributes
	 *
	 * @param succeeded  the return value from the command execution.
	 * @param cmd        the client command
	 * @return result    the final formatted result
	 */
	public String processResults (	boolean 			succeeded, 
									ENOVIClientCommand	cmd)
	{
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME,
				ClassName + "::processResults()");
   		
		StringBuffer strBuf = new StringBuffer();
		String result = "";
		trace.println( "Command returned " + succeeded );
		if(!succeeded)
		{
			result = ImmersiveServices.processResultsForError(succeeded,cmd);
		}
		else
		{
			result = cmd.getStringResult("result");
		}
		
		trace.println("Result csv:" + result );
		trace.endMethod();
		return result;
	}
	

}
