/*
 * Runs a query command for the driver named in the request and renders its result as HTML. The
 * parameters select a portal access model. Only when that model is connected is the command
 * executed, and its PAResult goes into the table under _Result; a thrown failure stores an error
 * PAResult in its place. When the model is not connected, no _Result entry is set. The page
 * renders from the table for HTML output; any other output gets an empty result.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class SimpleQueryResults extends RequestHelpers implements RequestPerform

{

    	private static com.lanvebex.catweb.base.util.Trace vpmTrace =
                                    com.lanvebex.catweb.base.util.Trace.getInstance("PRODUCT-VPM1") ;

        private String          protocol       = null;
public SimpleQueryResults() 
    {

	vpmTrace.println ("Constructor SimpleQueryResults");

    	DataSettingManager settingmgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    	// The protocol is read once, at construction.
    	protocol = settingmgr.get("protocol");
    }
    
    
    public ResultObject perform(RequestObject requestObject)
    {

    	String parameters = requestObject.getParameters() ; 
    	// insert in an HashTable ..........
    	
    	vpmTrace.println(" SimpleQueryResults Perform ");
        Hashtable hashParameters =  getParametersAsHashtable(parameters);

        String driver = (String)hashParameters.get("Driver");
        hashParameters.put("Driver", driver);
	System.out.println("_________- driver = "+ driver);
    	
        PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();

        // The Driver parameter selects which portal access model runs the command.
        PortalAccessModel model = vpmPAMServices.getPAM(driver); 

    	if(model.isConnected())
    	{
    	    try 
	    	{
			PAResult paresult = model.executeCommand(hashParameters);
			System.out.println("_________________ PAResult = "+paresult);    

  			hashParameters.put("_Result", paresult);
	    	}
	    	catch(Throwable t)
            {
                // A failed command is shown on the page as a refused result; the stack trace is
                // printed only while tracing is active.
                if(vpmTrace.getActive())
                  t.printStackTrace();
                hashParameters.put("_Result", new PAResult(1, t.toString(), t.toString(), false));
            } 
    	}


    	// This empty result is kept for any output other than text/html.
    	ResultObject resultObject = new ResultObject(null, "");
    	if (requestObject.getOutput().equals("text/html")) {
    	    vpmTrace.println(" SimpleQueryResults Perform : running in text/html");
                HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);
                   resultObject = html.render(hashParameters, requestObject);
    	}

        return resultObject;

    }
}
