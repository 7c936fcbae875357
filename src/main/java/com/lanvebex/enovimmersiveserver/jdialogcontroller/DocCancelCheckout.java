/*
 * Cancels the checkout of one document for a servlet request handled by GenericBaseServlet.
 * request sets the trace class name and an empty command name, then hands the session and request
 * to processRequest. processInput takes the document UUID from the incoming document string.
 * execute resolves that UUID to a data object and returns "-1", "0" or "1" as a status string.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.DocExtractServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.StringTokenizer;

public class DocCancelCheckout extends GenericBaseServlet { 

	/**
	 * Stays null when processInput finds no tokens, and is then passed to getObjectFromUUID as
	 * null.
	 */
	private String _docUuid;
	protected static final String TRACE_NAME = "ImmersiveLCAServer";

	public void request(String sdocEntity, CATSession session, CATServletRequest request)
	throws IOException    {

		this.ClassName = "DocCancelCheckout";
		this._command = "" ;

		processRequest(sdocEntity, session, request);
	}

	void processInput(){
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, this.ClassName+"::processInput()");
		//
		trace.println("_document = "+_document);
        //
		StringTokenizer st1 = new StringTokenizer(_document, String.valueOf('\u0011'));
		if(st1.countTokens() != 0) {
			_docUuid = st1.nextToken();
			trace.println("DocCancelCheckout --> _docUuid= "+_docUuid);
		}
		st1=null;
		trace.endMethod();
	}

	public String execute() {									

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, this.ClassName+"::execute()");
        //
		int maxResults = 1;
		ENOVIDataObject retObj = null;
		String resUUID = "-1";
        //
        //  Get a Data Resolution object then cancel the document checkout.
        //
        ENOVIDataResolutionObject dro = ENOVDataResolutionFactory.getDataResolutionEngine(_token);
		// "-1" means the data resolution engine could not be obtained, so no checkout call was
		// attempted.
		if (dro == null){
			WSTraceMgr.printError("Failed to get ENOVIDataResolutionObject ");
			trace.endMethod();
			return resUUID;
		}	
        //
		ENOVIDataObject cadobj = dro.getObjectFromUUID(_docUuid, ENOVTypeMask.READ_MASK);
		String errMsg = null;
		// This is the same helper DocCheckout calls, but with true as the third argument where
		// DocCheckout passes false, and with no array for returned objects. A null result means
		// success.
		errMsg = DocExtractServices.checkoutDocumentEnv(cadobj,_token,true,null);
		if( null!= errMsg){
			trace.println("DocCancelCheckout Failed with Error Msg  ----> "+errMsg);
			// "0" means the helper reported an error; the message goes only to the trace and is
			// not returned.
			resUUID = "0";	
		}
		else{
			resUUID = "1";	
			trace.println("DocCancelCheckout Sucessful ----> retObj is NULL ");
		}
        //

		trace.endMethod();
		// The returned status is always one of "-1", "0" or "1".
		return resUUID;	
    } 


}
