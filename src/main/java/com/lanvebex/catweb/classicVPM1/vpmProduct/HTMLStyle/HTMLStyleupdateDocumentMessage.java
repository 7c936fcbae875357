/*
 * Renders a result page that shows a localized title and one message taken from the "message"
 * entry of the values table. A new page is built on each call. The message is HTML-escaped before
 * it is added, so any markup in it shows as text rather than being interpreted.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;

public class HTMLStyleupdateDocumentMessage implements HTMLrenderHelper {

    String protocol = null;

    public HTMLStyleupdateDocumentMessage () {

       	protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ).get("protocol");
    }

    private static CSSPage page;
    private static HtmlContainer choose;
    private static CSSTable  table;
    private static HtmlInput type_input;
    private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleupdateDocumentMessage.Title");
    private static String str_pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleupdateDocumentMessage.Page_Title");
    private static String str_select = ClassicVPM1Language.getWidgetsString("HTMLStyleupdateDocumentMessage.Select");

    public ResultObject render (Hashtable values, RequestObject resquest	) {

	// A missing entry gives null here, and escapeHtml passes null through unchanged to the
	// paragraph.
	String message = (String) values.get("message");

	CSSPage page = new CSSPage(str_pageTitle);
	page.body();

	HtmlContainer title = new HtmlContainer("P");
	title.addAttribute("CLASS","header1");
	title.add(str_title);
	page.add(title);

	// An empty paragraph separates the title from the message.
	HtmlContainer message0 = new HtmlContainer("P");
	page.add(message0);
	HtmlContainer message1 = new HtmlContainer("P");
	// Escaping makes a message such as <b>ok</b> appear literally, written as
	// &lt;b&gt;ok&lt;/b&gt; in the page source.
	message1.add(escapeHtml(message));
	page.add(message1);

	return new ResultObject(null,page.toString());
    }

    /**
     * Returns null for null input; otherwise entity-encodes &, <, >, " and ', e.g. a&b becomes
     * a&amp;b.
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
