/*
 * Renders the second step of document creation: a page whose form posts to the newDocument
 * endpoint and holds identity-card fields built from the "attributes" array, a file chooser and a
 * submit button. Each render call builds a fresh page from localized strings that are loaded once
 * when the class loads, so no page content carries over between requests. Values from the earlier
 * step arrive in the values table and are sent back out, HTML-escaped, as the hidden fields
 * _portalRadio and temp_uuid, with "default" and "none" written when they are absent.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRenderV0.V0HtmlCreateIdentityCard;

import java.util.Hashtable;

public class HTMLStylenewDocumentCreate implements HTMLrenderHelper {

    String protocol = null;

    public HTMLStylenewDocumentCreate () {

	// The protocol setting is read once per instance and prefixed, lowercased, to the form action
	// built in render.
	protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ).get("protocol");
    }

    private static CSSPage page;
    private static HtmlContainer choose;
    private static CSSTable  table;

    private static HtmlInput type_input;

    private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentCreate.Title");
    private static String str_pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentCreate.PageTitle");
    private static String str_define = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentCreate.Define");
    private static String str_choose = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentCreate.Choose");

    public ResultObject render (Hashtable values, RequestObject resquest	) {

	// May be null if the caller supplied no attributes; it is passed unchanged to the
	// identity-card builder.
	PEAttribute[] attributes = (PEAttribute[]) values.get("attributes");

	// The page is rebuilt on each call in a local variable, so concurrent renders do not share it.
	CSSPage page = new CSSPage(str_pageTitle);
	page.body();

	HtmlContainer title = new HtmlContainer("P");
	title.addAttribute("CLASS","header1");
	title.add(str_title);
	page.add(title);

	HtmlContainer choose = new HtmlContainer ("A");
	choose.addAttribute("CLASS","header2");
	choose.add(str_define);
	page.add(choose);

	HtmlForm form = new HtmlForm("mainForm",
				     protocol.toLowerCase()+
				     "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.newDocument");
	page.add(form);

	// Added inside the form so the identity-card fields are posted together with the file.
	form.add(new V0HtmlCreateIdentityCard (page,form,attributes));

	HtmlContainer choosefile = new HtmlContainer ("A");
	choosefile.addAttribute("CLASS","header2");
	choosefile.add(str_choose);
	form.add(choosefile);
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
	CSSButton more = new CSSButton("_portalBut",str_pageTitle);
	more.setType("SUBMIT");
	buttons.add(more);
	// Any OnSubmit handler on the form is dropped and the check moves to the button. A submit
	// button whose onclick returns false cancels the submission, so the form posts only when
	// getPermission() returns true.
	form.removeAttribute("OnSubmit");
	more.setEvent("OnClick","return getPermission()");
			
	// This field has the same name as the radio buttons on the type-choice page, so the chosen
	// value is posted again under the same key. "default" is posted when no value was received.
	HtmlInput type_input = new HtmlInput("hidden","_portalRadio");
	String p = (String) values.get("_portalRadio");
	if (p==null) {
	    p="default";
	}
	// The value comes from the request, so it is escaped before it is written into the attribute.
	type_input.addAttribute("value", escapeHtml(p));
	buttons.add(type_input);

	HtmlInput uuid = new HtmlInput("hidden", "temp_uuid");

	String u = (String) values.get("temp_uuid");
	// Without a uuid the literal "none" is posted, so the next step still receives the field.
	if (u == null) {u = "none";}
	uuid.addAttribute("value", escapeHtml(u));
	buttons.add(uuid);

	return new ResultObject(null,page.toString());
    }

    /**
     * Returns null for null; otherwise turns the five HTML special characters into entities, e.g.
     * a"b becomes a&quot;b.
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
