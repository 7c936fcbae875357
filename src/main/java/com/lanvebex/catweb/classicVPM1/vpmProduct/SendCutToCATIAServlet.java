/*
 * Sends a Cut command for one or more product entities to CATIA V5, then shows a stored result
 * page. The entities come from dataObjectStore under the key in _portalObject, either as a stored
 * PELeaf[] or as a single PELeaf that is wrapped into an array. Any error during the cut is only
 * traced, so the output step always runs afterwards. The page is the ResultObject stored under
 * _cutOutput; if there is none, the request is answered with close.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_ConnectionID;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_Cut_;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class SendCutToCATIAServlet 
	extends RequestHelpers
	implements RequestPerform {
	
	private static Trace sndCutTrace = Trace.getInstance("ITV5-CATIAV5Driver");

	//--------------------------------------------------
	public SendCutToCATIAServlet()
	//--------------------------------------------------
	{
		super();
	}
	//--------------------------------------------------
	public void SendCutServlet()
	//--------------------------------------------------
	{
		
		sndCutTrace.println("Constructor SendCutToCATIAServlet Object");
	}

	//--------------------------------------------------
	public ResultObject perform(RequestObject request)
	//--------------------------------------------------
	{		 
		sndCutTrace.println(" Send Cut to CATIA : "); 
		
		String params = request.getParameters();
		
		sndCutTrace.println(" SendCutToCATIAServlet Perform : PARAMETERS "+params);
		
		Hashtable htParams = getDecodedParametersAsHashtable(params);
		PELeaf[] pels=null;
		try {			
			// 1) retrieve PLM Entity object
			String portalObject= (String)htParams.get("_portalObject");
			
			if(portalObject!=null){
				// The stored object may be an array or a single leaf, and the instanceof check
				// picks which branch applies.
				Object portalObjectStored=dataObjectStore.get(portalObject);
				if(portalObjectStored instanceof PELeaf[])
					pels=(PELeaf[])portalObjectStored;
				if (pels == null) {
					pels = new PELeaf[1];
					// When the stored object is neither a PELeaf[] nor a PELeaf, this cast throws
					// and the cut is skipped through the catch below.
					pels[0] =  (PELeaf)dataObjectStore.get(portalObject);
			}		
			}
			
			// 2) do the cut
			if (pels != null) {
				// handleID is given the leaves before the CATIA command is built, so it runs ahead
				// of every cut.
				CATIAV5_ConnectionID.handleID(pels);
				InformationObject ifo = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");			
				String sLangOfClient     = (String) ifo.getProperty("ClientID");

				DMUV5Properties dmuv5P  = 	new DMUV5Properties("DMUV5.properties",sLangOfClient);
				InvokeIF defaultInvoke = new CATIAV5_Cut_(ifo, dmuv5P, 7);

				String[] params2 = new String[2];
				params2[0] = "CATIA_V5";
				// The second input is the localized widget label for "Cut_", taken from
				// DMUV5Language.
				params2[1] = DMUV5Language.getWidgetsString("Cut_");
				defaultInvoke.Invoke(0,params2,pels,null);
			}
		} catch (Exception exception) {
			sndCutTrace.println("SendCutToCV5 error");
			exception.printStackTrace();
		}

		// The output lookup has its own try, so a failed cut still leads to a result page.
		ResultObject resultObject=null;
		try {
			String cutOutput = (String)htParams.get("_cutOutput");
			if( cutOutput != null) {
				resultObject = (ResultObject) dataObjectStore.get(cutOutput);
			}
		} catch(Exception exception) {
			sndCutTrace.println("SendCutToCV5 output error");
			exception.printStackTrace();
		}
		// When _cutOutput is missing, or its stored value is null, the request is closed rather
		// than given a result page.
		if(resultObject==null)
			return close(request);

		return resultObject;

	}
}
