package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Create Revision of a Part or a Document.
 * 
 */
public class NewRevisionController extends GenericBaseServlet
{
    // document UUID  
    private String _docUuid;
    // part UUID  
    private String _partUuid;
    private boolean _bVPMNAV = false;
    protected final static String TRACE_NAME = "ImmersiveLCAServer";
    private CATMessageCatalog _msgCatalog;
	private Locale locale = null;    
    private CATSession _catSession = null;
    private boolean _checkMaturity = false;

    /**
     * Handle an incoming request.
     *
     * @param iPathInfo HTTP command string.
     * @param iSession The session attached to the request.
     * @param iRequest An HTTP request.
     * @exception IOException Thrown when stream error occurs.
     * @see CATServlet#request
     */
    @Override
	public void request( String iPathInfo, CATSession iSession, CATServletRequest iRequest )
        throws IOException 
	{

        _catSession = iSession;
        // Command and class name are set on every request because processInput may switch _command
        // to the VPMNAV variant; resetting here keeps an earlier request's choice from carrying
        // over.
        _command = "DocumentNewRevisionCmd";
	    ClassName = "CreateNewRevision";
        processRequest(iPathInfo, iSession, iRequest);
    }

   /**
     * Parse the document UUID, the VPMNAV flag and the part UUID from the input.
     */
	@Override
	void processInput()
	{
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME  ,ClassName+"::processInput()");
    	
    	// Input fields are split on the control character U+0011: document UUID, then a
    	// "true"/other VPMNAV flag, then the part UUID only when the flag is true.
    	StringTokenizer tempString = new StringTokenizer(_document, String.valueOf('\u0011'));
    	
    	// Once any token is present a second one is required, and a third when the flag is true;
    	// nextToken throws if one is absent.
    	if (tempString.countTokens()!=0){
    		_docUuid = tempString.nextToken();
    		String strVPMNAV = tempString.nextToken();
    		if (strVPMNAV.equalsIgnoreCase("true"))
    		{
    			_bVPMNAV = true;
    			_partUuid =tempString.nextToken();
    			_command = "VPMNAV_DocumentNewRevisionCmd";
    		}
    		else
    		{
    			_bVPMNAV = false;
    			// Outside VPMNAV the literal string "NULL" stands in for the part UUID; execute()
    			// sends it only on the VPMNAV path.
    			_partUuid = "NULL";
    		}
    		
    		System.out.println("NewRevisionController --> _docUuid= "+_docUuid);
    		System.out.println("NewRevisionController --> _partUuid= "+_partUuid);
    	}
    	Object listObj = null;
    	trace.endMethod();
	}

	/**
	 * Sets _checkMaturity from "name=value" flags after the first '&' in _document; it is true
	 * only when CheckMaturity is "1" or "true" (any case), and false otherwise.
	 */
	private void CheckForMaturityFlag()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,ClassName + "::CheckForMaturityFlag()");

		// Check the flags sent along with the document
		_checkMaturity = false;

		// If doc has & then it has flags. First & should be splits between doc and flags
		if (_document.indexOf("&") != -1)
		{
			// A flag with no '=' value is read with an empty value; flags before the first
			// '&' are never considered.
			StringTokenizer st = new StringTokenizer(_document.substring(_document.indexOf("&")), "&");
			while (st.hasMoreTokens())
			{
				String flagS = st.nextToken();
				StringTokenizer flagST = new StringTokenizer(flagS, "=");
				String flagName = flagST.nextToken();
				String flagValue = flagST.hasMoreTokens() ? flagST.nextToken() : "";
				if (flagName != null && flagName.equals("CheckMaturity"))
				{
					// Flag name identified as "CheckMaturity" so now get the value to see whether it is "on/off" ie true/false value.
					if (flagValue != null && (flagValue.equals("1") || flagValue.equalsIgnoreCase("true")))
					{
						trace.println("INFO: Flag CheckMaturity is set.");
						_checkMaturity = true;
					}
				}
			}
		}
		trace.endMethod();
	}

    public String execute() 
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,ClassName +"::execute()");

        // Define resultString to be the command result
        String resultString;
        
    	String [] docUuids = new String[1];
    	String [] partUuids = new String[1];
    	docUuids[0] = _docUuid;
    	partUuids[0] = _partUuid;
    	String messageXML = null;
    	
    	// "-1" is what the client gets when no data resolution engine is available.
    	resultString = "-1";
    	
    	System.out.println("part UUID" +_partUuid);
    	System.out.println("DOC UUID" +_docUuid);
    	 
	     if (ENOVDataResolutionFactory.getDataResolutionEngine(_token) == null){
	    	WSTraceMgr.printError( "Failed to get ENOVIDataResolutionObject "  );
	    	trace.endMethod();
	         return(resultString);
	     }

	    locale = Locale.getDefault();
		_msgCatalog = new CATMessageCatalog(_catSession.getEnv(), locale.getLanguage());
	    ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command,_token);
		// Must run before the parameters are set, since both branches pass _checkMaturity.
		CheckForMaturityFlag();

	    // The VPMNAV command takes the part as "objUUID" and the document separately; the plain
	    // command takes only the document as "objects".
	    if(_bVPMNAV)
	    {
		   cmd.setUUIDParameter("objUUID", partUuids);
		   cmd.setUUIDParameter("document", docUuids);
		   cmd.setParameter("checkmaturity", _checkMaturity);
	    }
	    else
	    {
		   cmd.setUUIDParameter("objects", docUuids);
		   cmd.setParameter("checkmaturity", _checkMaturity);
	    }
           
	    boolean cmdResult = cmd.execute();
        if (!cmdResult)
        {
            trace.println("Command failed!");
			messageXML = ImmersiveServices.processResultsForError(cmdResult, cmd);
			// When the command supplies no error text of its own, a localized generic failure
			// message from the catalog is wrapped in the same XML form.
			if(messageXML.equals(""))
			{
				String [] errorMessages = new String[1];
				errorMessages[0] = _msgCatalog.get(TRACE_NAME ,"CreateNewRevisionError.NewRevisionFailed");  //NewRevision failed
				messageXML = ImmersiveServices.getErrorMessageXML(errorMessages);
			}
			trace.println("NewRevisionController   message="+messageXML);
			resultString = messageXML;
        }
        else
        {
           // On success the reply is only the UUID of the new revision, not XML.
           String newUuid = cmd.getObjectResult("object").getObjectUUID();
           trace.println("result = "+newUuid);
           
           resultString = newUuid;
        }

        trace.endMethod();
        return resultString; 
    }
}
