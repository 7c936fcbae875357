/*
 * Builds the page that shows one object's identity card as an editable form, which posts back to
 * UpdateServlet. The constructor reads the "protocol" setting once, and render uses it as the
 * prefix of the form action. render takes the mask and object that IdentityCardServlet placed in
 * the parameter table under "TheMask" and "TheObject". It nests the card, a submit button and a
 * hidden "_portalObject" field inside one form, so a submit carries the object's key back to the
 * update step.
 */
package com.lanvebex.catweb.BOServletServices.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRenderV0.V0HtmlIdentityCard;

import java.util.Hashtable;

/**
 *
 * Class in charge to render the identity card of a leaf
 */
public class HTMLStyleIdentityCardServlet implements HTMLrenderHelper
{
	// html render
	private static CSSPage page;
	private static HtmlContainer choose;
	private static CSSTable table;
	private static HtmlInput type_input;

	// html localizable strings
	private static String str_define = "HTMLStylenewDocumentCreate.Define";
	private static String str_choose = "HTMLStylenewDocumentCreate.Choose";
	/**
	 * str_title is both the page title and the header text, while str_pageTitle, whatever its
	 * name, is the label of the submit button.
	 */
	private static String str_title = "Update";
	private static String str_pageTitle = "Commit";

	/**
	 * Set once by the constructor, so a later change to the setting is not seen by an existing
	 * instance.
	 */
	String protocol = null;

	// -------------------------------------------------------------------------
	//
	// Constructor
	//
	// -------------------------------------------------------------------------

	public HTMLStyleIdentityCardServlet()
	{
		// The constructor needs a "DataSettingManager" entry in the global directory.
		DataSettingManager m = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		protocol = m.get("protocol");
	}

	/**
	 * Needs "TheMask", "TheObject" and "_portalObject" in parameters. A missing key comes back
	 * from Hashtable.get as null and is passed on as is.
	 */
	public ResultObject render(Hashtable parameters, RequestObject r_object)
	{
		PEMask theMask = (PEMask) parameters.get("TheMask");
		System.out.println("HTMLStyleIdentityCardServlet::render TheMask:"+theMask);
	
		PELeaf theObject = (PELeaf) parameters.get("TheObject");
		System.out.println("HTMLStyleIdentityCardServlet::render TheObject:"+theObject);

		// Construit la page Html
		CSSPage page = new CSSPage(str_title);

		page.body();

		// Rajoute un header au page
		HtmlContainer header = new HtmlContainer("P");
		header.addAttribute("CLASS", "header1");
		header.add(str_title);
		page.add(header);

		// creation du formulaire
		HtmlForm form = new HtmlForm("mainForm", protocol.toLowerCase() + "casta/type." + "com.lanvebex.catweb.BOServletServices.UpdateServlet");
		page.add(form);

		// The card is added to the form and not to the page, so any fields it renders are sent
		// with the submit. It also gets the page and the form for its own use.
		form.add(new V0HtmlIdentityCard(page,form,theMask,theObject));

		// on rajoute le submit

		HtmlContainer sub = new HtmlContainer("P");
		sub.addAttribute("ALIGN", "RIGHT");
		form.add(sub);

		// bouton
		CSSButton b = new CSSButton("_portalBut", str_pageTitle);
		// SUBMIT makes this button post mainForm to the action built above.
		b.setType("SUBMIT");

		sub.add(b);

		// on sauve le ID de l'objet avant submit
		HtmlInput type_input = new HtmlInput("hidden", "_portalObject");

		// The key comes from the incoming request, so the submit returns the same key that
		// UpdateServlet uses for its dataObjectStore lookup.
		String id = (String) parameters.get("_portalObject");
		type_input.addAttribute("value", id);

		// The hidden field sits in sub, which is inside the form, so it is submitted together with
		// the card's fields.
		sub.add(type_input);

		// sortie du resultat en html
		return new ResultObject(null, page.toString());
	}
}
