/*
 * Renders the result of promoting documents on an Action as one HTML page. The first instance
 * builds a single static page skeleton: a header paragraph, a title table, a result table and a
 * back link. Every later instance reuses that skeleton and only refreshes the protocol prefix from
 * the settings manager. Each render call rewrites the header uuid and rebuilds the result table
 * with one row per document and its status. It also points the back link at the action, all under
 * a class-wide lock, because every request mutates the same shared components.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class manage the HTML rendering of promoting documents operation on
 * the Action entity
 * 
 * It has a static object "Page" used for rendering data on screen. It is not
 * copied for every request instance, just created the first time.
 * 
 */
public class HTMLStylePromoteDocument implements HTMLrenderHelper {

	private static Trace actionTrace = Trace.getInstance("Action-VPM1");
	private static boolean firstInstance = true;
	/**
	 * Shared page skeleton built by the first constructor; render mutates its parts and serializes
	 * it, so every use goes through the class lock in render.
	 */
	private static CSSPage page = null;
	private static HtmlContainer header1;
	private static HtmlContainer back;
	private static HtmlTable resultTable;
	/**
	 * Prefix for the back link; every constructor reassigns it from the "protocol" setting, so the
	 * most recently created instance decides the value all renders use.
	 */
	private static String protocol = null;
	/**
	 * Serves both as the page title and as the only cell of the location table.
	 */
	private static String resultTitle = "Result of Document Promote Operation";
	private static String actionLabel = "Action";
	private static String backToActionLabel = "Back To Action";

	/**
	 * The protocol setting is read on every construction, but the page is built only while
	 * firstInstance is true; the flag is cleared at the end of that block so later instances skip
	 * it.
	 */
	public HTMLStylePromoteDocument() {
		// Creation of a render helper for the promote result page

		actionTrace.println(" creation of HTMLStyleActionBox ");

		DataSettingManager data_setting_manager = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		protocol = data_setting_manager.get("protocol");

		//Creation of the Html page once
		if (firstInstance) {
			ClassicVPM1Stylesheet.loadCssFile();
			actionTrace
					.println(" HTMLStylePromoteDocument : Html Page Creation ");

			page = new CSSPage(resultTitle, ClassicVPM1Stylesheet.getLocation());

			((HtmlPage) page).body();

			// Holds two components, the label at index 0 and the " uuid" placeholder at index 1,
			// which render replaces with the escaped uuid.
			header1 = new HtmlContainer("P");
			((HtmlComponent) header1).addAttribute("CLASS", "header1");
			header1.add(actionLabel);
			header1.add(" uuid");
			((HtmlPage) page).add(header1);

			HtmlTable locationtable = new CSSTable(1, 1);
			locationtable.add(0, 0, resultTitle);
			((HtmlPage) page).add(locationtable);

			// Starts with one empty row; render removes every existing row before adding its own,
			// so that initial row never appears in a rendered page.
			resultTable = new HtmlTable(1, 1, 0, "LEFT", "100%", 5, 3);
			((HtmlPage) page).add(resultTable);

			// The single space is a placeholder at index 0 that render overwrites with the
			// back-link label and uuid.
			back = new HtmlContainer("A");
			back.add(" ");
			((HtmlPage) page).add(back, "CENTER");

			firstInstance = false;
		}

		actionTrace.println(" HTMLStylePromoteDocument created");

	}

	/**
	 * Builds the final html showing the result of the document promotion.
	 * 
	 * @param h
	 *            a hashtable with the action uuid under the key "Uuid" and the
	 *            promoted documents under the key "PromotedDocuments"
	 * @param ro
	 *            a reference to the current request for location information.
	 *            Not used in this case
	 * 
	 * @return a ResultObject with all html code in the element data
	 */
	public ResultObject render(Hashtable h, RequestObject ro) {
		// Every request edits the same static components, so the whole update and the toString of
		// the page happen under one lock; without it two requests could mix headers or rows.
		synchronized (HTMLStylePromoteDocument.class) {

		// construction of the displayed result
		String uuid = (String) h.get("Uuid");
		// The escaped uuid is reused for the header, the link query value and the link label; a
		// missing uuid stays null and prints as the word null.
		String uuidText = escapeHtml(uuid);
		header1.setComponentAt(" " + uuidText, 1);

		// Maps document names to returnValue entries; if the entry is missing, keys() below throws
		// a NullPointerException.
		Hashtable promotedDocument = (Hashtable) h.get("PromotedDocuments");

		// draw as result required
		// structure is :
		// Hashtable(document name) = returnValue

		objectStore root = new objectStore();

		// clear old display
		int rows = resultTable.getNumOfRows();
		// Each removal shifts the remaining rows up, so deleting index 0 once per counted row
		// empties the table; with 3 old rows, row 0 is removed three times. The count is read once
		// before the loop.
		for (int r = 0; r < rows; r++) {
			resultTable.removeRowAt(0);
		}

		// Hashtable enumeration has no fixed order, so rows need not follow the order in which
		// documents were added; an empty map leaves the table empty.
		for (Enumeration documentListe = promotedDocument.keys(); documentListe
				.hasMoreElements();) {

			resultTable.addRow();
			String currentDocument = (String) documentListe.nextElement();

			returnValue currentReturnValue = (returnValue) promotedDocument
					.get(currentDocument);

			// adding document to result
			currentDocument = currentDocument.replace('+', ' ');
			// The name had each '+' turned into a space just above, so "Doc+A" displays as "Doc
			// A", and it is escaped before going into the header2 anchor.
			HtmlContainer newColumn = new HtmlContainer("A");
			((HtmlComponent) newColumn).addAttribute("CLASS", "header2");
			newColumn.add(escapeHtml(currentDocument));

			// addColumn returns the new cell; the status goes below the name after a line break,
			// indented by three non-breaking spaces.
			HtmlContainer resultCell = resultTable.addColumn(newColumn);
			resultCell.add(new HtmlComponent("BR"));
			resultCell.add("&nbsp;&nbsp;&nbsp;"
					+ currentReturnValue.getStatus());
			resultCell.add(new HtmlComponent("BR"));

		}

		// set uri to action used for back command
		((HtmlComponent) back).addAttribute("HREF", protocol
				+ "casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuidText
				+ "&Refresh=Refresh");

		// Index 0 is replaced rather than appended to, so the label does not pile up across
		// renders.
		back.setComponentAt(backToActionLabel + " " + uuidText, 0);

		actionTrace.println(" HTMLStylePromoteDocument render ");
		// root is a fresh, empty objectStore; the HTML is the shared page serialized as it stands
		// while the lock is held.
		return new ResultObject(root, ((HtmlComponent) page).toString());
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities so text can go into element content
	 * and quoted attributes; for example a<b&c becomes a&lt;b&amp;c. Null returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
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
