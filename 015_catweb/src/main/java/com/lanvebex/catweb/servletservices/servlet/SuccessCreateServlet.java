/*
 * Handles the request made after a creation succeeds. It converts the object registered under
 * ObjectUuid into a PELeaf, stores that leaf in dataObjectStore under a fresh temporary id, and
 * adds TempUuid and, when a back button is asked for, HistoryLevel to the request parameters
 * before the HTML page is rendered. The parameter table is changed in place and then passed to the
 * render helper, so the page sees the added entries. nextTempId is static and synchronized, so
 * concurrent requests share one increasing counter.
 */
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

/**
 * <b>SuccessCreateServlet</b> class is a servlet called when the creation is
 * a success. It stores the created object and displays that everything has
 * gone fine.
 */

public class SuccessCreateServlet
implements RequestPerform
{
	//*********//
	// ATTRIBS
	//*********//

 	private static Trace trace =
        Trace.getInstance("Casta.Browser");

	/**
	 * Holds the last temporary id handed out, shared by all callers of nextTempId.
	 */
	private static long lastTempId = 0;

	private static synchronized long nextTempId()
	{
		long now = System.currentTimeMillis();
		// Two calls in the same millisecond at time 1000 return 1000 and then 1001, so ids always
		// increase, even if the clock moves backwards.
		lastTempId = (now > lastTempId) ? now : lastTempId + 1;
		return lastTempId;
	}

	//*******//
	// PUBLIC
	//*******//

    /**
    * Performs everything required.
    */
    public ResultObject perform(RequestObject request)
    {

		Hashtable parameterTable = request.getParametersAsHashtable();


		trace.println("\n\n\n\n\n");
		trace.println("----------------------------------------------------------------------");
		trace.println(" SuccessCreateServlet : PARAMETERS = "+parameterTable);
		trace.println("----------------------------------------------------------------------");


		String theContext = (String)parameterTable.get("Context");

		if(theContext!=null)
		{
        	// Decoded only when present; a missing Context reaches the conversion as null.
        	theContext = URLDecoder.decode(theContext);
		}

		trace.println(" $$ SuccessCreateServlet / theContext = "+theContext);

		Object obj = PortalAccessObjectStore.get((String)parameterTable.get("ObjectUuid"));

		trace.println(" $$ SuccessCreateServlet / obj = "+obj);

		PELeaf created_object = null;
		
    // The conversion overload is chosen by runtime type: anything that is not a CATISpecObject, a
    // null obj included, takes the CATSpecObject branch.
    if (obj instanceof CATISpecObject)
			created_object =
				vpmDataServices.fromSPCToPELeaf((CATISpecObject)obj,null,theContext);
    else
			created_object =
				vpmDataServices.fromSPCToPELeaf((CATSpecObject)obj,null,theContext);

		trace.println(" $$ SuccessCreateServlet created_object "+created_object);


		String tempUuid = null;

		try
		{
			// The id is the counter value as a decimal string, for example "1000".
			tempUuid = new  Long(nextTempId()).toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Falls back to a fixed key so the created object is still stored and TempUuid is always
		// set.
		if(tempUuid==null)
		{
			tempUuid = "no_temp";
		}

		dataObjectStore.put(tempUuid,created_object);

		parameterTable.put("TempUuid",tempUuid);

		//
		// The page has been called to have a back button.
		//
		String backOn = (String)parameterTable.get("BackButton");

		// Matches "true" in any letter case; a missing BackButton skips all the history settings.
		if((backOn!=null)&&(backOn.toLowerCase().compareTo("true")==0))
		{
			// When the VPM level compared with "01.05.08" yields 2, the history goes back two
			// pages; otherwise it goes back three, and BackValue can override that.
			if(
				versionComparator.compare(
					vpmDataServices.getVPMLevel(),
					"01.05.08"
				)
				==
				2
			)
			{
				parameterTable.put("HistoryLevel","-2");
			}
			else
			{
				parameterTable.put("HistoryLevel","-3");

				//
				// Specific BackValue specified
				//
				if(parameterTable.get("BackValue")!=null)
				{
					String def = (String)parameterTable.get("BackValue");

					// BackValue is used only if it parses as an integer: "-4" replaces "-3", while
					// "abc" is ignored and "-3" stays.
					try
					{
						Integer.parseInt(def);

						parameterTable.put("HistoryLevel",def);
					}
					catch (Throwable throwable)
					{
					}
				}
			}
		}


        ResultObject result = null;
        if(request.getOutput().equals("text/html"))
        {
            result =
                HTMLStyleClass.getHTMLRenderHelper(
                    this
                ).render (parameterTable, request);
        }

       // Non-HTML outputs, or a render that returns null, get an empty result instead of null.
       if(result == null)
		{
		    result = new ResultObject (null, "");
		}
		return result;
	}

}

//----------------------- EOF
