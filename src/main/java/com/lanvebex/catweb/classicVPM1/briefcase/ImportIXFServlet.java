/*
 * Handles an import request in the same way as the export servlet: it decodes the parameters,
 * optionally opens a progress page, and runs ImportBomBriefcaseIxf with the context identifier,
 * briefcase path and numeric value taken from _portalObject, _portalEnv and _portalType. After the
 * import, it copies the importer's sent and rejected results into the parameter table so that the
 * HTML renderer can show them. The importer is released through destroye only after rendering, so
 * it stays available while the result is built.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

public class ImportIXFServlet extends RequestHelpers implements RequestPerform {
	
	private static Trace importTrace = Trace.getInstance("ImportIXF-VPM1");
	StartPage startPage; 
    String str_ConnectServerVPM1 = ClassicVPM1Language
									.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

	String str_AnalyseContext = " Analyse Context ";
	String str_Import = " Export Representations ";
	String str_Create = " Create Model ";

    public ImportIXFServlet() 
	{
        
        super();
        importTrace.println("Constructor ImportIXFServlet Object" );
        startPage   = StartPage.getInstance("ImportIXF");
    }

    public ResultObject perform(RequestObject requestObject) 
	{
		String parameters = requestObject.getParameters ();
		importTrace.println(" ImportIXFServlet Perform : PARAMETERS " + parameters);

		// Get Params
		Hashtable decodedHash = getDecodedParametersAsHashtable(parameters);
		String show  =  (String) decodedHash.get("ShowStatus");	
        // ShowStatus is compared without regard to case, and the page opens only when InstanceName
        // is also present.
        if( (show !=null) && (show.toLowerCase().compareTo("true") ==0) )
		{
			String clickID = (String) decodedHash.get("InstanceName");	
			if( clickID != null )
			{
				importTrace.println( " Start Page is launched " );

				// Download the HTML page
				startPage.downloadHTMLPage();
				
				startPage.change(0, "Analyze context");

				// Launch the starting page into an external browser.
				startPage.setAutoMode(60, 2500);

				// The page URL carries InstanceName as its query, built the same way as in the
				// export servlet.
				String str_HTML = "file:///" + startPage.getDestination() + startPage.getWebPageName() +"?InstanceName="+ clickID;
				ApplicationPortalURLHelper browser = new ApplicationPortalURLHelper();
				browser.firePortalURLEvent(str_HTML);
			}
		}
	
		String uUIDContext = (String) decodedHash.get("_portalObject");	
		String brcPath = (String) decodedHash.get("_portalEnv");	
		String infoLog= (String) decodedHash.get("_portalType");
	
		// Import IXF
		ImportBomBriefcaseIxf importBC = new ImportBomBriefcaseIxf( brcPath, uUIDContext , Integer.parseInt(infoLog) );
		importBC.SetStartPage(startPage);
		importBC.importIxf();
		
		// Hashtable rejects null values, so both importer getters must return objects here or put
		// throws NullPointerException.
		decodedHash.put("_portalSentToVpm",importBC.getSentToVpm());
		decodedHash.put("_portalRejectedActions",importBC.getRejectedActions());

		ResultObject result = null;
        if (requestObject.getOutput().equals("text/html")) {
			importTrace.println(" ImportIXFServlet Perform : running in text/html");
            result = HTMLStyleClass.getHTMLRenderHelper (this).render(decodedHash, requestObject);
		}
		// destroye runs after rendering and also when no HTML is produced, in which case null is
		// returned.
		importBC.destroye();
        return result;
    }
}
