package com.lanvebex.catweb.projectIPD.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.exportIPD.PELanguage;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleProjectChosen implements HTMLrenderHelper
{
	String protocol = null;

	// Trace Variable
	static private Trace vpmTrace = Trace.getInstance("exportIPD");

	/**
	 * Titles are looked up through PELanguage once per instance, when the field initializers run.
	 */
	String str_pageTitle	= PELanguage.getWidgetsString("ProjectChosen_Performed");
	String str_title		= PELanguage.getWidgetsString("ProjectChosen_Title");

	/**
	 * Constructor for the HTML render object
	 * Initialize localized variables
	 */
	public HTMLStyleProjectChosen()
	{
		DataSettingManager mds	= (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = mds.get("protocol");
	}

	/**
	   Converts a HashTable of results to a ResultObject to be encoded throw the
	   frontend,
	   @param prmHash The parameters  that need to be rendered
	   @param reqObject the originating requestObject
	   @return ResultObject A result type interface that will be encoded by the frontend
	*/
	public ResultObject render(Hashtable prmHash,RequestObject reqObject)
	{
		// The project list is fetched and defaulted but not used; the page shows only the title.
		Vector			clVector	= (Vector)prmHash.get("Project");

		if(clVector == null)
			clVector = new Vector(0);

		CSSPage		clPage = new CSSPage(str_pageTitle);

		clPage.body();

		// Add Title
		HtmlContainer clDesc = new HtmlContainer("P");
		clDesc.addAttribute("CLASS","header1");
		clDesc.add(str_title);
		clPage.add(clDesc);
		// The page carries no form or links, so it ends the flow after the choice was sent.
		ResultObject  resObject	= new ResultObject(null, clPage.toString());

		return resObject;
	}
}
