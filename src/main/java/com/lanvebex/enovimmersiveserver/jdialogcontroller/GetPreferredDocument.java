/*
 * Servlet that resolves a document UUID to the UUID of its preferred document. processInput takes
 * the first token of the inherited _document text, split on a control character, as the source
 * UUID. execute resolves that UUID with the read mask through the data resolution engine, asks
 * DocExtractServices for the related document, and returns a string code.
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

public class GetPreferredDocument extends GenericBaseServlet
{
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    private String _docUuid;
    
    public void request(String iPathInfo, CATSession ihSession, CATServletRequest ihRequest)
    throws IOException
    {
    	// ClassName and _command are inherited fields; an empty command name is set because
    	// execute calls no client command.
    	ClassName = "GetPreferredDocument";
    	_command = "";
    	processRequest(iPathInfo, ihSession, ihRequest);
    }
        
    void processInput()
    {
         WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::processInput()");
     	
         // Only the first token is used; if _document contains no tokens, _docUuid keeps its
         // previous value, which is null on a fresh instance.
         StringTokenizer st = new StringTokenizer(_document, String.valueOf((char) 17));
    	
         if ( st.countTokens() != 0)
         {
    		//get the document UUID
        	_docUuid = st.nextToken();
    		t.println("GetPreferredDocument --> _docUuid= "+_docUuid); 
    		
         }
         
         Object unused = null;

         
         t.endMethod();
    }
    
    
    /**
     * Relies on _docUuid from processInput. Returns "-1" when no resolution engine is available,
     * "0" when no document is found, "1" when the document has no UUID, and otherwise the
     * document's UUID.
     */
    public String execute(){
    	
    	WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::execute()");
        
        boolean hasParameters = true;
        ENOVIDataObject dcDataObj = null;
        String resUUID = null;
        String  ErrorMsg = "-1";
        
         /**
          * Check to see if data resolution object factory was obtained successfully;
          * if not, generate an appropriate error message, and go back
          */
        ENOVIDataResolutionObject dataResolutionFactory = ENOVDataResolutionFactory.getDataResolutionEngine(_token);
        
        if (null == dataResolutionFactory) {
            WSTraceMgr.printError("Failed to get ENOVIDataResolutionObject ");
            t.endMethod();
            return ErrorMsg;
        }
        
        // The object is requested with READ_MASK and passed on as is; no null check is made here
        // before DocExtractServices receives it.
        ENOVIDataObject idObjBO = dataResolutionFactory.getObjectFromUUID(_docUuid,ENOVTypeMask.READ_MASK);
        
        
        
        //call the ENOVIDataObject instance to get the PLM_DocumentPreview document object
        ENOVIDataObject document = DocExtractServices.getDocument(idObjBO, _token);

  
        if (null != document) {
        	resUUID = document.getObjectUUID();
            t.println("GetPreferredDocument ----> resUUID = "+resUUID); 
            // A document found without a UUID is reported as "1" rather than as a UUID.
            if(null != resUUID){
            	ErrorMsg = resUUID;
            }
            else
            {
            	ErrorMsg = "1";
            }
        }         
        else{
        	t.println("GetPreferredDocument Failed with Error Msg  ----> "+document);
        	ErrorMsg = "0";
        }         
        
       	t.println("GetPreferredDocument ----> resUUID = "+resUUID); 

        t.endMethod();
        
        return ErrorMsg;
        
    }

}
