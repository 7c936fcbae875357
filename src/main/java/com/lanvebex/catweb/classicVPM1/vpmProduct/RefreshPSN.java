/*
 * Refreshes the PSN of parts held in the data object store and either closes the page or shows the
 * outcome. perform decodes the parameters and fetches the PELeaf array stored under the decoded
 * _portalObject key. It passes that array to vpmTreeServices.RefreshPSN, which returns a table
 * that includes _portalResult. When the settings say no confirmation is needed and the portal
 * result allows it, the page is closed. Otherwise, for HTML output, the refresh table is merged
 * into the arguments and rendered.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Enumeration;
import java.util.Hashtable;

public class RefreshPSN extends RequestHelpers implements RequestPerform
{

	/**  Field that contains the pointer toward on Trace Object
	 */
	private static Trace vpmTrace = Trace.getInstance("Expand Dependencies");

	/**
	 * Static and reassigned by every constructor from the protocol setting, so all instances share
	 * the latest value.
	 */
	private static java.lang.String protocol = " ";

	/** Localized loading string */
	private String str_Loading = PELanguage.getWidgetsString("Loading_Str");

	private String _CommandName = null;

	private StartPage startPage;

	/**
	* Constructor : get an instance of StartPage.
	*
	*/

	public RefreshPSN()
	{
		super();
		vpmTrace.println("Constructor RefreshPSN Object");
		// Each instance reuses the StartPage obtained here.
		startPage = StartPage.getInstance(false);
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dsm.get("protocol");
	}

	/**
	* Real Method that handle the request.
	*
	*
	*/

	public ResultObject perform(RequestObject rq)
	{
		vpmTrace.println("RefreshPSN.perform(RequestObject rq)");
		String inputData = rq.getParameters();
		vpmTrace.println("----------------------------------------------------------------------" , 2);
		vpmTrace.println( " parameters = " + inputData , 2);
		vpmTrace.println("----------------------------------------------------------------------" , 2);
		// Retrieve all fields sent as parameters on the url.
		Hashtable hashtable_args = getDecodedParametersAsHashtable(inputData);
		vpmTrace.println("----------------------------------------------------------------------");
		vpmTrace.println( " hashtable_args = " + hashtable_args);
		vpmTrace.println("----------------------------------------------------------------------");


		// Refresh the PSN of the part taken from the data store
		PELeaf [] part = null;
		PELeaf firstPart = null;
		String dataStoreKey = null;
		dataStoreKey = (String)hashtable_args.get("_portalObject");
		PAResult portalResult;
		// Without a _portalObject key, part stays null and null is passed to the refresh.
		if(dataStoreKey!=null)
		{
			dataStoreKey = URLDecoder.decode(dataStoreKey);
			part =(PELeaf[]) dataObjectStore.get(dataStoreKey);
			// Only the first element is used, for tracing and to decide whether the key is sent
			// back to the page.
			firstPart = part[0];
		}
		vpmTrace.println(" part = " + firstPart + " ( dataStoreKey = " + dataStoreKey + " )");
		Hashtable tmp = vpmTreeServices.RefreshPSN(part);
		portalResult = (PAResult)tmp.get("_portalResult");
		// This empty result is returned when neither branch replaces it, for example with non-HTML
		// output.
		ResultObject r = new ResultObject(null, "");
		// Both conditions must hold to skip the confirmation page.
		if(vpmSettingsServices.isConfirmationPageNotRequired() && this.IsConfirmationPageRemovable(portalResult))
		{

			r = close(rq);
		}
		else
		{
			if (rq.getOutput().equals("text/html"))
			{
				vpmTrace.println(" RefreshPSN Perform : running in text/html");
				HTMLrenderHelper xlat = HTMLStyleClass.getHTMLRenderHelper(this);

				// Store part as hashtable element only if not coming from VPMP, else part has not been filled
				if (firstPart != null)
				{
					// The decoded key is written back so the rendered page can refer to the same
					// stored parts.
					hashtable_args.put("_portalObject",dataStoreKey);
				}

				// Every entry of the refresh result is copied in and overwrites any argument with
				// the same key.
				Enumeration e = tmp.keys();
				while (e.hasMoreElements())
				{
					Object k = e.nextElement();
					hashtable_args.put(k,tmp.get(k));
				}
				r = xlat.render(hashtable_args, rq);
			}
		}

		return r;
	}
}
