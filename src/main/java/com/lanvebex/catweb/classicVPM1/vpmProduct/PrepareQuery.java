/*
 * Prepares a query for the HTML form. The parameters are parsed twice, so one table keeps the
 * driver entry and another lacks the "Driver" key. When the pressed button is
 * "TagPrepareSimpleQuery", the driver's access model builds criteria from the driver-less table
 * and stores them under "_Criteria" in the full table. The full table is then rendered for
 * text/html output; for any other output an empty result is returned.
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

public class PrepareQuery extends RequestHelpers implements RequestPerform  
{	
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1"); 
    private String protocol = null;
  
    public PrepareQuery()
    {        
    	vpmTrace.println("PrepareQuery");
		DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol  = dataSettingManager.get("protocol");
    }

	/**
	 * 
	 * @param aRequest : a CastaRequestObject
	 * @return : a CastaResultObject
	 */
	
	public ResultObject perform(RequestObject aRequest) 
	{
		ResultObject res = null;	
		String paramString = aRequest.getParameters();
		System.out.println("********************* PARAMETERS = " + paramString);		
		Hashtable dict = new Hashtable();	
		vpmTrace.println(" _____ PrepareQuery");
	
		// Two separate parse calls give two independent tables, so removing "Driver" from the
		// second leaves the first intact for rendering.
		Hashtable calledParameters = getParametersAsHashtable(paramString);
		Hashtable calledParametersWithoutDriver =  getParametersAsHashtable(paramString);		
		// Without this, the driver entry would be handed to prepareSimpleQuery as if it were a
		// search criterion.
		calledParametersWithoutDriver.remove("Driver" );		
		System.out.println(" APRES = "+calledParametersWithoutDriver);
		
		
		String driverName =  (String) calledParameters.get("Driver");
		calledParameters.put("Driver",driverName);			

		PortalAccessModel accessModel = vpmPAMServices.getPAM(driverName);
		
		vpmTrace.println("_____ PrepareQuery : Get criteria");

		// The button name decides whether criteria are built; it is compared as-is below, so it
		// has to be present in the parameters.
		String portalButton = (String) calledParameters.get("_portalButton");
		String authorizedObjects = (String) calledParameters.get("AuthorizedObjects");
	   				
		// Creation de la query simple
		if (portalButton.compareTo("TagPrepareSimpleQuery") == 0)
		{		
			calledParameters.put("_Criteria",accessModel.prepareSimpleQuery(calledParametersWithoutDriver));
		}	
	
		res = new ResultObject(null,"");
	
		/* If CastaIHM call with HTML output, we use HTMLRenderhelper to render a result object */
		if (aRequest.getOutput().equals("text/html"))
		{  	
			vpmTrace.println(" CutVpmProduct Perform : running in text/html");
			// The full table is rendered, so the form keeps the driver and receives the criteria.
			res = HTMLStyleClass.getHTMLRenderHelper(this).render(calledParameters,aRequest);	
		}
		return res;		
	}

}
