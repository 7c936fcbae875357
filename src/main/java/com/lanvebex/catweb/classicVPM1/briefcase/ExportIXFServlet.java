/*
 * Handles an export request by decoding its parameters into a table, optionally opening a progress
 * page in an external browser, and then running an IXF briefcase export. The values under
 * _portalObject, _portalEnv and _portalType go to ExportBomBriefcaseIxf as the context identifier,
 * the briefcase path and a number. The StartPage created in the constructor is handed to the
 * exporter before export(), so the page it shows can follow the export. An HTML result is rendered
 * only when the request asks for text/html output.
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

public class ExportIXFServlet extends RequestHelpers implements RequestPerform {
	
	private static Trace exportTrace = Trace.getInstance("ExportIXF-VPM1");
	StartPage startPage; 
    String str_ConnectServerVPM1 = ClassicVPM1Language
									.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

	String str_AnalyseContext = " Analyze Context ";

    public ExportIXFServlet() {
        
        super();
        exportTrace.println("Constructor ExportIXFServlet Object" );
        startPage   = StartPage.getInstance("ExportIXF");
    }

    public ResultObject perform(RequestObject requestObject) {
		
		String parameters = requestObject.getParameters ();
		exportTrace.println(" ExportIXFServlet Perform : PARAMETERS " + parameters);

		// Get Params
		Hashtable decodedHash = getDecodedParametersAsHashtable(parameters);
		String show  =  (String) decodedHash.get("ShowStatus");	
        // The check ignores case, so "TRUE" or "True" also opens the page, but only when
        // InstanceName is present too.
        if( (show !=null) && (show.toLowerCase().compareTo("true") ==0) )
		{
			String clickID = (String) decodedHash.get("InstanceName");	
			if( clickID != null )
			{
				exportTrace.println( " Start Page is launched " );

				// Download the HTML page
				startPage.downloadHTMLPage();
				startPage.change(0, str_AnalyseContext);

				// Launch the starting page into an external browser.
				startPage.setAutoMode(100, 2500);

				String str_HTML = "file:///" + startPage.getDestination() + startPage.getWebPageName() +"?InstanceName="+ clickID;
				ApplicationPortalURLHelper browser = new ApplicationPortalURLHelper();
				browser.firePortalURLEvent(str_HTML);
			}
		}
	
		String uUIDContext = (String) decodedHash.get("_portalObject");	
		String brcPath = (String) decodedHash.get("_portalEnv");	
		String infoLog= (String) decodedHash.get("_portalType");	

		// The export runs whatever ShowStatus says. Integer.parseInt throws NumberFormatException
		// when _portalType is missing or not numeric, so nothing is exported or rendered in that
		// case.
		ExportBomBriefcaseIxf exportBC = new ExportBomBriefcaseIxf( brcPath, uUIDContext , Integer.parseInt( infoLog ) );
		exportBC.SetStartPage(startPage);
		exportBC.export();
		
		ResultObject result = null;
        // For any other output type the method returns null.
        if (requestObject.getOutput().equals("text/html")) {
			exportTrace.println(" ExportIXFServlet Perform : running in text/html");
            result = HTMLStyleClass.getHTMLRenderHelper (this).render(decodedHash, requestObject);
		}
        return result;
    }


}
