/*
 * Handles an object-selection request. It parses the request parameters, looks up the access model
 * for the driver named in them, and adds that model's list of queryable objects. It then hands the
 * table to the shared HTML render helper. The constructor reads the "protocol" setting once per
 * instance. perform renders only for text/html output; for any other output it returns an empty
 * result object.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class ObjectSelection extends RequestHelpers implements RequestPerform  
{	
    /**
     * Static, so every instance writes to one trace channel, the same "PRODUCT-VPM1" channel
     * PrepareQuery and ProcessServlet use.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1"); 
    private String protocol = null;
    
    public ObjectSelection()
    {        
    	vpmTrace.println("Constructor Query");
    	// The setting manager is looked up by key in the global directory, and the cast assumes
    	// the object registered there is a DataSettingManager.
    	DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol  = dataSettingManager.get("protocol");	  
    }
    	
	public ResultObject perform(RequestObject aRequest) 
	{
		ResultObject res = null;	
		String inputParameters = aRequest.getParameters();	
		vpmTrace.println(" ____ ObjectSelection ");

		// Key/value table parsed from the raw parameter string; the values read from it below are
		// cast to String.
		Hashtable calledParameters = getParametersAsHashtable(inputParameters);
	    
		
		// On ajoute un parametre qui permet d'acceder au driver		
		String driverName =  (String) calledParameters.get("Driver");
		calledParameters.put("Driver",driverName);
		
		System.out.println("_________- driver = " + driverName);
		
		// The access model is chosen by the driver name the caller sent, so the queryable objects
		// added next depend on that driver.
		PortalAccessModel accessModel = vpmPAMServices.getPAM(driverName);
		
		// L'attribut _ObjectType permet de lister les objets interrogeables.
		if(accessModel.getQueriableObjects()!=null)
			calledParameters.put("_ObjectType", accessModel.getQueriableObjects());	    
	    
		/* Result : Object to be returned at end of perform management */
		res = new ResultObject(null,"");
		
		/* If CastaIHM call with HTML output, we use HTMLRenderhelper to render a result object */
		if (aRequest.getOutput().equals("text/html"))
		{  	
			vpmTrace.println(" CutVpmProduct Perform : running in text/html");
			// The rendered result replaces the empty one; for any other output type the caller
			// gets ResultObject(null,"").
			res=HTMLStyleClass.getHTMLRenderHelper(this).render(calledParameters, aRequest) ;		
		}
		
		return res;		
	}

}
