/*
 * Renders the result page of a document promote operation from one page tree that every instance
 * shares. The first constructor call builds it: a header with the action label and an identifier
 * slot, a caption table, an empty result table and a back link. Each render call, under a
 * class-wide lock, writes the identifier into the header and rebuilds the table with one row per
 * promoted document and its status. It then points the back link at the action's page and
 * serialises the page.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLStylePromoteDocument implements HTMLrenderHelper{
	private static Trace actionTrace = Trace.getInstance("Action-VPM1");

	/**
	 * Cleared by the first constructor so the shared components are built only once; they stay
	 * null until a constructor has run, so render depends on that.
	 */
	private static boolean firstInstance = true;
	private static CSSPage page = null;
	private static HtmlContainer header1, back;
	private static HtmlTable resultTable;
	/**
	 * Read from the setting manager on every construction, so every render uses the value read by
	 * the latest instance.
	 */
	private static String protocol = null;
	private static String str_resultOf = "Result of Document Promote Operation";
	private static String str_action = "Action";
	private static String str_BackToAction = "Back To Action";
	
	public HTMLStylePromoteDocument() {
		actionTrace.println(" creation of HTMLStyleActionBox ") ;
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol= settingManager.get("protocol");
		if(firstInstance) {
			ClassicVPM1Stylesheet.loadCssFile();
			actionTrace.println(" HTMLStylePromoteDocument : Html Page Creation ");
			page = new CSSPage(str_resultOf, ClassicVPM1Stylesheet.getLocation());
			page.body();
			
			header1 = new HtmlContainer("P");
			header1.addAttribute("CLASS", "header1");
			header1.add(str_action);
			// This second child, at index 1, is a placeholder that render replaces with the
			// escaped identifier.
			header1.add(" uuid");
			page.add(header1);
			CSSTable table = new CSSTable(1, 1);		
			table.add(0, 0, str_resultOf);
			
			page.add(table);
			// creation of main Table
			resultTable = new HtmlTable(1, 1, 0, "LEFT", "100%", 5, 3);
			
			
			page.add(resultTable);
			back = new HtmlContainer("A");
			back.add(" ");
			page.add(back ,"CENTER");
			
			firstInstance = false;
		}
		actionTrace.println(" HTMLStylePromoteDocument created");	
	}
	
	/**
	 * Replaces the five HTML-sensitive characters with entities one character at a time and copies
	 * all others, so "a<b" becomes "a&lt;b"; null is returned unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return s;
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

	/**
	 * Mutates the shared static components and then serialises the page, one render at a time so
	 * that two requests do not mix their contents.
	 */
	public ResultObject render(Hashtable aHtab, RequestObject aReq) {
		synchronized (HTMLStylePromoteDocument.class) {
		String uuid = (String) aHtab.get("Uuid");
		header1.setComponentAt(" "+escapeHtml(uuid), 1);
		Hashtable promotedDocs = (Hashtable) aHtab.get("PromotedDocuments");
		objectStore store = new objectStore();
		int nbRows = resultTable.getNumOfRows();
		// remove all rows 
		for(int i=0; i < nbRows; i++) {
			resultTable.removeRowAt(0);
		}
//		fill the table
		for(Enumeration e=promotedDocs.keys(); e.hasMoreElements(); ) {
			resultTable.addRow();
			String aDoc = (String) e.nextElement();
			returnValue returnVal = (returnValue) promotedDocs.get(aDoc);
			// Plus signs in the key are shown as spaces, so "Part+A" is displayed as "Part A".
			String displayableStr = aDoc.replace('+',' ');
			HtmlContainer container = new HtmlContainer("A");
			container.addAttribute("CLASS", "header2");
			container.add(escapeHtml(displayableStr));
			HtmlContainer childContainer = resultTable.addColumn(container);
			childContainer.add (new HtmlComponent("BR"));
			childContainer.add("&nbsp;&nbsp;&nbsp;" + returnVal.getStatus());
			childContainer.add (new HtmlComponent("BR"));
			
		}	
		String href = protocol+"casta/type.com.enovia.Vpm1.entity.Action?Uuid=";
		// Only a non-null identifier is passed to the encoder.
		href = href + (uuid == null ? uuid : vpmStringServices.encode(uuid));
		href = href + "&Refresh=Refresh";
		back.addAttribute("HREF", href); 
		// Index 0 of the link is its text, which the constructor set to a single space.
		back.setComponentAt(str_BackToAction + " " + escapeHtml(uuid), 0);
		
		actionTrace.println(" HTMLStylePromoteDocument render ");	
		return new ResultObject(store,page.toString());
		}
	}
}
