/*
 * Renders the page shown after UpdateServlet has committed a transaction. render takes the mask,
 * object, transaction and commit result that UpdateServlet stored in the parameter table and hands
 * all four to V0HtmlTsResultCard under an "Update Result" header. The constructor reads the
 * "protocol" setting once, just as the identity card helper does.
 */
package com.lanvebex.catweb.BOServletServices.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PETransaction;
import com.lanvebex.catweb.databackend.dataType.PETsResult;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRenderV0.V0HtmlTsResultCard;

import java.util.Hashtable;

/**
 *
 * Render helper for the result of an update
 */
public class HTMLStyleUpdateServlet implements HTMLrenderHelper
{
  // html render
	private static CSSPage page;
	private static HtmlContainer choose;
	private static CSSTable table;
	private static HtmlInput type_input;

	// html localizable strings
	private static String str_title = "Update Result";

	/**
	 * Filled from the settings manager at construction.
	 */
	String protocol = null;

	// -------------------------------------------------------------------------
	//
	// Constructor
	//
	// -------------------------------------------------------------------------

	public HTMLStyleUpdateServlet()
	{
		// Requires a "DataSettingManager" entry in the global directory, otherwise m is null.
		DataSettingManager m = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		protocol = m.get("protocol");
	}

	/**
	 * Expects "TheMask", "TheObject", "TheTransaction" and "TheResult" in parameters. Any of them
	 * may be null and is passed to the card unchanged.
	 */
	public ResultObject render(Hashtable parameters, RequestObject r_object)
	{
		PEMask theMask = (PEMask) parameters.get("TheMask");
		System.out.println("HTMLStyleIdentityCardServlet::render TheMask:"+theMask);
		
		PELeaf theObject = (PELeaf) parameters.get("TheObject");
		System.out.println("HTMLStyleIdentityCardServlet::render TheObject:"+theObject);

		// Holds one statement per attribute whose value changed. It is empty when the submitted
		// form matched the stored values.
		PETransaction theTransaction = (PETransaction) parameters.get("TheTransaction");
		System.out.println("HTMLStyleIdentityCardServlet::render TheTransaction:"+theTransaction);

		// This is what DataDriverManager.commitTransaction returned for the transaction above.
		PETsResult theResult = (PETsResult) parameters.get("TheResult");
		System.out.println("HTMLStyleIdentityCardServlet::render TheResult:"+theResult);

		// Construit la page Html
		CSSPage page = new CSSPage(str_title);

		// The body is opened before the header and the card are added, in the same order as on the
		// identity card page.
		page.body();

		// Rajoute un header au page
		HtmlContainer header = new HtmlContainer("P");
		header.addAttribute("CLASS", "header1");
		header.add(str_title);
		page.add(header);

		// on construit la vue associe
		V0HtmlTsResultCard v0Card = new V0HtmlTsResultCard(page,null,theMask,theObject,theTransaction,theResult);

		// The card was built with a null form argument because this page shows a result and has no
		// form to submit.
		System.out.println("Adding V0HtmlTsResultCard:"+v0Card);
		
		// ajout a la page
		page.add(v0Card);
		
		// sortie du resultat en html
		return new ResultObject(null, page.toString());
	}
}
