/*
 * Renders the page for updating a document: a form posting to the updateDocument endpoint with a
 * file chooser, a submit button labelled "Update" and a hidden temp_uuid field. The page is built
 * fresh on each call from localized title strings loaded when the class loads, so nothing carries
 * over between requests. The uuid received in the values table is HTML-escaped and echoed back, so
 * the next request receives it again.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;

public class HTMLStyleupdateDocumentChoose implements HTMLrenderHelper {

    String protocol = null;

    public HTMLStyleupdateDocumentChoose () {

       	// Read once per instance; in this class only the form action uses it.
       	protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ).get("protocol");
    }

    private static CSSPage page;
    private static HtmlContainer choose;
    private static CSSTable  table;
    private static HtmlInput type_input;
    private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleupdateDocumentChoose.Title");
    private static String str_pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleupdateDocumentChoose.Page_Title");
    private static String str_select = ClassicVPM1Language.getWidgetsString("HTMLStyleupdateDocumentChoose.Select");

    public ResultObject render (Hashtable values, RequestObject resquest	) {

	// A new page is built per call and held in a local reference, so concurrent
	// renders do not share it.
	CSSPage page = new CSSPage(str_pageTitle);
	page.body();

	HtmlContainer title = new HtmlContainer("P");
	title.addAttribute("CLASS","header1");
	title.add(str_title);
	page.add(title);

       	// The action is the lowercased protocol plus the casta path ending in updateDocument.
       	HtmlForm form = new HtmlForm("mainForm",
				     protocol.toLowerCase()+
				     "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.updateDocument" );
	page.add(form);
	
	// The empty paragraphs here and below act as vertical spacing around the file chooser.
	form.add(new HtmlContainer("P"));

		// Retreiving the file name	
	HtmlInput file = new HtmlInput("FILE","FileToUpload");
	file.addAttribute("value","FileToUpload");
	file.addAttribute("name","FileToUpload");
	file.addAttribute("size","60");
	form.add(file);

	form.add(new HtmlContainer("P"));
 
       	HtmlContainer buttons = new HtmlContainer("P");
	buttons.addAttribute("ALIGN","RIGHT");
	form.add(buttons);
	// The label is the literal "Update", not a localized string.
	CSSButton more = new CSSButton("_portalBut","Update");
	more.setType("SUBMIT");
	buttons.add(more);

	HtmlInput uuid = new HtmlInput("hidden", "temp_uuid");
 	String u = (String) values.get("temp_uuid");
	// "none" is posted when no uuid came in, so a missing uuid still yields a value for the next
	// step.
	if (u == null) {u = "none";}
	uuid.addAttribute("value", escapeHtml(u));
	buttons.add(uuid);

	return new ResultObject(null,page.toString());
    }

    /**
     * Returns null for null; otherwise replaces &, <, >, " and ' with entities, e.g. <b> becomes
     * &lt;b&gt;.
     */
    private static String escapeHtml(String s) {
	if (s == null) {
	    return null;
	}
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }
}
