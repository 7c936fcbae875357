/*
 * Checks out one document for a servlet request handled by GenericBaseServlet. request sets the
 * trace class name and an empty command name, then hands off to processRequest. processInput takes
 * the document UUID from the first U+0011-separated field of the document string. execute resolves
 * that UUID and calls the shared checkout helper with the reserve flag false. It returns "-1" or
 * "0" on failure, and "1" or a returned object's UUID on success.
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

//
//  class public DocCheckout
//
public class DocCheckout extends GenericBaseServlet { 
    //
    //  Class Members
    //
	private String _docUuid;
    //
    //  Class Constants
    //
	protected static final String TRACE_NAME = "ImmersiveLCAServer";
//
//  public void request(String sdocEntity, CATSession session, CATServletRequest, request) (Servlet Entry)
//
	public void request(String sdocEntity, CATSession session, CATServletRequest request)
	throws IOException    {

		// ClassName and _command are fields of the base class, set on each request before
		// processRequest runs.
		this.ClassName 	= "DocCheckout";
		this._command 	= "";

		processRequest(sdocEntity, session, request);
	}
//
//  void processInput()
//
	void processInput(){
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, this.ClassName+"::processInput()");
		//
        StringTokenizer st1 = new StringTokenizer(_document, String.valueOf('\u0011'));
		// With an empty document string there are no tokens and _docUuid keeps its earlier value,
		// or null if it was never set.
		if(st1.countTokens() != 0) {
			_docUuid = st1.nextToken();
			trace.println("DocCheckout --> _docUuid= "+_docUuid);
		}
		st1=null;
		trace.endMethod();
	}
//
//	public String execute
//
	public String execute() {									
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, this.ClassName+"::execute()");
        //
		String resUUID = null;
		int maxResults = 1;
		String retValue = "-1";
        //
        //  Get a Data Resolution object then check out the document.
        //
        ENOVIDataResolutionObject dro = ENOVDataResolutionFactory.getDataResolutionEngine(_token);
		// "-1" means no data resolution engine could be obtained, so no checkout was attempted.
		if (dro == null){
			WSTraceMgr.printError("Failed to get ENOVIDataResolutionObject ");
			trace.endMethod();
			return retValue;
		}	
        //
		ENOVIDataObject cadobj = dro.getObjectFromUUID(_docUuid, ENOVTypeMask.READ_MASK);
		String errMsg = null;
		ENOVIDataObject[] oRetObjs=null;
		boolean reserve = false;
		// The helper signals success by returning null and failure by returning its error message;
		// reserve=false is the flag that DocCancelCheckout sets to true.
		errMsg = DocExtractServices.checkoutDocumentEnv(cadobj,_token,reserve,oRetObjs);
		if( null!= errMsg){
			trace.println("DocCheckout Failed with Error Msg  ----> "+errMsg);
			// "0" means checkout failed; the error text is only traced.
			retValue = "0";	
		}
		else{
			retValue = "1";	
			trace.println("DocCheckout Sucessful ----> retObj is NULL ");
			// The result is replaced by a UUID only when oRetObjs is non-null and non-empty, and
			// only by the first element's UUID; a null UUID keeps "1".
			if(oRetObjs!= null && oRetObjs.length>0){
				trace.println("DocCheckout  ----> ORetObjs is not Null "+oRetObjs.length);
				ENOVIDataObject retObj1 = oRetObjs[0];
				resUUID = retObj1.getObjectUUID();
				trace.println("DocCheckout ----> resUUID = "+resUUID);
				if(null != resUUID)
					retValue = resUUID;
			}								
		}
		trace.println("DocCheckout ----> resUUID = "+resUUID);
		trace.endMethod();
		// The caller receives "-1", "0", "1" or the first returned object's UUID.
		return retValue;	
    } 


}
