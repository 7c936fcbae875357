package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;

import java.util.Hashtable;

public class SuccessCreateServlet implements RequestPerform
{

	private static Trace trace = Trace.getInstance("Casta.Browser");

	private static long lastTempId = 0;

	private static synchronized long nextTempId()
	{
		long now = System.currentTimeMillis();
		lastTempId = (now > lastTempId) ? now : lastTempId + 1;
		return lastTempId;
	}


	/**
	Perform method is to treate the request and return the result
	 * @param req the request form user interface 
	 * @return the service result datas into a String buffer associated with the MIME type
	 */
	
	public ResultObject perform(RequestObject req)
	{
		// Request parameters are used as the model for the page; entries added here (TempUuid,
		// HistoryLevel) are read back by the HTML renderer.
		Hashtable hTable = req.getParametersAsHashtable();
		
		trace.println("\n\n\n\n\n");
		trace.println("----------------------------------------------------------------------");
		trace.println(" SuccessCreateServlet : PARAMETERS = "+hTable);
		trace.println("----------------------------------------------------------------------");
		
		// In case Context has been encoded (%2B instead of +)
		String context = (String) hTable.get("Context");
		// Only decode when present; a missing Context is passed on as null.
		if (context!=null)
		{
			context = URLDecoder.decode(context);
		}
		
		
		trace.println(" $$ SuccessCreateServlet / theContext = "+context);

		Object sEntityData = PortalAccessObjectStore.get((String) hTable.get("ObjectUuid"));
		trace.println(" $$ SuccessCreateServlet / obj = "+sEntityData);

		PELeaf created_object = null;

		// The stored object is converted by whichever fromSPCToPELeaf overload matches its type;
		// anything else is cast to CATSpecObject.
		if (sEntityData instanceof CATISpecObject)
		{
			created_object = vpmDataServices.fromSPCToPELeaf((CATISpecObject)sEntityData, null, context); 
			trace.println(" $$ SuccessCreateServlet created_object "+created_object);
		}
		else
		{
			created_object = vpmDataServices.fromSPCToPELeaf((CATSpecObject)sEntityData, null, context); 
			trace.println(" $$ SuccessCreateServlet created_object "+created_object);
		}

		String tempUuid = null;
		// The current time in milliseconds serves as the key, moved past the last key given so
		// that two creations in the same millisecond get different keys.
		try {tempUuid = new Long(nextTempId()).toString();
		} 
		catch(Exception e) {e.printStackTrace();}
		if (tempUuid == null) tempUuid = new String("no_temp");
		// The renderer and the bookmark and copy links find the created object through this key.
		dataObjectStore.put(tempUuid, created_object);
		hTable.put("TempUuid", tempUuid);

		String backButton = (String) hTable.get("BackButton");
		// The history depth is only computed when the page will show a back button.
		if ((backButton != null) && (backButton.toLowerCase().compareTo("true") == 0))
		{
			//on regarde la valeur à partir de laquelle on gère l'historique
			String theVPMLevel = vpmDataServices.getVPMLevel();
			// A result of 2 from the comparator is treated as the level being above 01.05.08,
			// giving a back step of -2; otherwise -3 applies.
			if (versionComparator.compare(theVPMLevel,"01.05.08") == 2)
			{   //plus grand que
				//l'historique est géré à partir de -2
				hTable.put("HistoryLevel","-2");
			}
			else
			{
				//l'historique est géré à partir de -3
				hTable.put("HistoryLevel","-3");
				
				//si le paramètre est spécifié par l'utilisateur il l'emporte
				if (hTable.get("BackValue") != null)
				{
					String tempLevel = (String) hTable.get("BackValue");
					//verification qu'il s'agit d'un entier
					try
					{
						// Only an integer BackValue may replace the default level; anything else
						// is ignored and -3 stays.
						Integer.parseInt(tempLevel);
						hTable.put("HistoryLevel",tempLevel);
					}
					catch (Throwable e)
					{
					}
				}
			}
		}
		
		ResultObject result = null;
		
		// Only text/html output is rendered; any other output type gets an empty result.
		if (req.getOutput().equals("text/html"))
		{
			result = HTMLStyleClass.getHTMLRenderHelper(this).render(hTable,req);
		}
		
		// Ensures a non-null result, also when rendering fails and returns null.
		if (result == null) {result = new ResultObject(null,"");}		
		return result;
	}
}
