/*
 * Handles a request that lists the configuration handler items attached to a part. When ShowStatus
 * is true, it first opens a progress start page in the portal and may wait for that page's title
 * to appear. It then fetches the part from the data object store by the _portalObject key and adds
 * the part's identity to the parameters. When refresh is true, it opens a clone of the node and
 * keeps only its CONFIG_HANDLER children. For text/html output the table, holding any found items
 * and the sort state, is passed to the HTML render helper; other outputs get an empty result. The
 * sort column and direction are static, so all instances and requests share them.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;
import java.util.Vector;

public class ConfigHandlerAssociated implements RequestPerform
{
	//============================================================================================
	// Internal Variables
	//============================================================================================

	// Application traces.
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Start page used to show loading progress, obtained once per instance.
	 */
	StartPage   startPage;

	/**
	 * Shared by all requests: each request that carries SortedColumn sets the column and flips the
	 * direction.
	 */
	private static String sortedColumn = "0";
	private static boolean ascending = true;
	String str_ConnectServerVPM1      = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_LoadingConfigHandler          = ClassicVPM1Language.getWidgetsString("classicVPM1_vpmProduct.LoadingConfigHandler");

	public ConfigHandlerAssociated()
	{
		vpmTrace.println("Constructor ConfigHandlerAssociated Object");
		startPage = StartPage.getInstance(false);
	}

	public ResultObject perform(RequestObject iRequest)
	{
		String parameters = iRequest.getParameters();
		vpmTrace.println(" ConfigHandlerAssociated Perform : PARAMETERS "+parameters);

		PENode vAssociatedPart = null;

		Hashtable parametersTable = iRequest.getParametersAsHashtable();
		PELeaf[] vAllConfigHandler = null;


		String showStatus = (String)parametersTable.get("ShowStatus");
		// Matches "true" in any letter case; a missing parameter skips the start page.
		if ( (showStatus != null) && ( showStatus.toLowerCase().compareTo("true") == 0 ))
		{
			// Retrieving InstanceName for "Connect to VPDM" messages.
			String lInstanceName= URLDecoder.decode ( (String)parametersTable.get("InstanceName"));

			vpmTrace.println(" Start Page is launched in "+lInstanceName);

			//============================================================================
			startPage.downloadHTMLPage();
			startPage.change(0, str_ConnectServerVPM1);
			startPage.setAutoMode(90,2500);

			// File URL of the start page, with the instance name encoded as a query parameter.
			String URLToConnectToVPM1 = "file:///"+
				startPage.getDestination() + startPage.getWebPageName() +
				"?InstanceName=" + vpmStringServices.encode(lInstanceName);

			ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
			portalURLHelper.firePortalURLEvent(URLToConnectToVPM1);
			// Wait for the landing page to be displayed
			if(BrowserServices.get().isAWTThread(Thread.currentThread())== false)
			{

				// The wait happens only off the AWT thread; in JNLP mode it is a single 200 ms
				// pause instead of a title check.
				if( CommonSupport.JNLP_MODE == true ) {
					try {
						Thread.sleep(200);
					}
					catch (InterruptedException interruptedexception) { }
				} else {
					vpmTrace.println(" the Thread is "+Thread.currentThread().getName());
					// Title of the document now shown for this instance; it is compared against
					// the start page's title.
					String landingPageTitle = CommonSupport.getCurrentDocumentNameOfCATlet(lInstanceName);

					String startPageTitle = startPage.getTitle();

					// This loop waits until the titles match, at most 3 s (15 x 200 ms) as
					// launchStartPage waits; an interrupt ends it.
					int nbWait = 0;
					// The counter goes up only when the title test fails, so the loop sleeps at
					// most 15 times.
					while ((landingPageTitle == null || startPageTitle.compareTo(landingPageTitle) != 0) && nbWait++ < 15) {
						try {
							Thread.sleep(200);
							landingPageTitle = CommonSupport.getCurrentDocumentNameOfCATlet(lInstanceName);
						}
						catch (InterruptedException interruptedexception) { Thread.currentThread().interrupt(); break; }
					} //Fin boucle tant que l'on n'a pas la titre entete de la landingPage
				}//JNLP_MODE == false
			}
			//============================================================================
		} // ShowStatus End


		//Loading Part List

		String refresh = (String)parametersTable.get("refresh");
		String dataStoreKey = (String)parametersTable.get("_portalObject");
		vpmTrace.println("ConfigHandlerAssociated "+" Perform dataStoreKey= "+dataStoreKey);
		vpmTrace.println("ConfigHandlerAssociated "+" Perform refresh = "+refresh);

        String str_SortedColumn = (String)parametersTable.get("SortedColumn");
        if (str_SortedColumn != null) {
            // Example: from ascending, two requests with SortedColumn give descending and then
            // ascending, whatever columns they name.
            sortedColumn = str_SortedColumn;
            ascending=!ascending;
        }

		boolean refreshNeeded = false;
		// Like ShowStatus, refresh counts as set only for "true" in any letter case.
		if ( (refresh != null) && ( refresh.toLowerCase().compareTo("true") == 0 ))
		  refreshNeeded = true;

		// Callback to update the rocket bar
		startPage.change(100,str_ConnectServerVPM1);
		// Marks the connection step complete and starts the loading step, which then advances
		// automatically.
		startPage.change(0,str_LoadingConfigHandler);
		startPage.setAutoMode(90,300);

		if (dataStoreKey != null)
		{
			vpmTrace.println("dataStoreKey = "+dataStoreKey);
			// The stored object is cast to PENode; the rest of this block reads its uuid and part
			// number.
			vAssociatedPart = (PENode)dataObjectStore.get(dataStoreKey);
			vpmTrace.println("ConfigHandlerAssociated "+" Perform  vAssociatedPart = "+vAssociatedPart);

			CDMAUuid lpartiid = (CDMAUuid)vAssociatedPart.getUuid();
			String partName = vAssociatedPart.getValueForAttributeAsId("PART_LIST.S_PART_NUMBER");

			if (lpartiid != null)
			{
				byteToStringServices lbyteToStringServices = new byteToStringServices();
				// The part's private uuid, turned into a string, is passed as ident; its catab
				// value goes under the key "type=", equals sign included.
				parametersTable.put("ident",lbyteToStringServices.seqToString(lpartiid.getPrivateUuid()));
				parametersTable.put("type=",lpartiid.getCatab());
			}

			vpmTrace.println("ConfigHandlerAssociated "+" Perform partName "+partName);
			if (partName != null)
				parametersTable.put("PartName",partName);
		}

		PENode vAssociatedPartClone2 = null;

		// mise a jour du contenu SI demande
		if (vAssociatedPart != null)
		{
			if (refreshNeeded == true)
			{
				vpmTrace.println("ConfigHandlerAssociated "+" Perform  vAssociatedPart != null AND refreshNeeded!!");

				// The clone, with its father cleared, is opened, not the stored node.
				vAssociatedPartClone2 = vAssociatedPart.PENodeClone();
				if (vAssociatedPartClone2 != null)
				{
					vpmTrace.println("ConfigHandlerAssociated "+" Perform  vAssociatedPartClone != null");

					vAssociatedPartClone2.setFather(null);
					PELeaf[] tmp = vAssociatedPartClone2.getFrom().getDataIF().openNode(vAssociatedPartClone2);

					Vector vConfigHandlerLeaves = new Vector(0);
					vpmTrace.println(" ConfigHandlerAssociated "+" Perform  the Root Node has "+tmp.length + "  LEAVES");

					// Keeps only the children whose type name is CONFIG_HANDLER, in the order they
					// were returned.
					for(int i=0; i < tmp.length; i++)
						if(tmp[i].getType().getName().equals("CONFIG_HANDLER"))
							vConfigHandlerLeaves.addElement(tmp[i]);

					vpmTrace.println(" ConfigHandlerAssociated "+" Perform  We have just found "+vConfigHandlerLeaves.size() + "  CONFIG_HANDLER");

					vAllConfigHandler = new PELeaf[vConfigHandlerLeaves.size()];
					vConfigHandlerLeaves.copyInto(vAllConfigHandler);
				}
			}
		}

		// Callback to update the rocket bar
		startPage.change(100,str_LoadingConfigHandler);

		ResultObject output = null;

        if (iRequest.getOutput().equals("text/html"))
		{
			vpmTrace.println(" ConfigHandlerAssociated Perform : running in text/html");

			HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);

			if (vAllConfigHandler != null) // si on a trouve une liste de renseignements on la transmet au render
			{
				vpmTrace.println(" ConfigHandlerAssociated "+" Perform  vAllConfigHandler != null  ");
				parametersTable.put("ConfigHandler",vAllConfigHandler);
			}
			else
				parametersTable.remove("ConfigHandler");

			// Each render gets the shared sort column and direction.
			parametersTable.put("SortedColumn",sortedColumn);
			parametersTable.put("Ascending",new Boolean(ascending));

			output = html.render(parametersTable,iRequest);
		}

		// Other output types, or a null render result, get a result object with an empty body.
		if (output == null) output =  new ResultObject(null,"");

		return(output);
	}
}
