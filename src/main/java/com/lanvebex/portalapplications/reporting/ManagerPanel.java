/*
 * Serves the report manager page: each call to perform takes the posted form parameters, runs the
 * action of whichever button key is present, then either returns null or rebuilds the page from
 * ReportManager.getReports(). Selected reports arrive as checkbox fields named ckBox followed by
 * the report ident, and each action strips that prefix to look the report up in ReportManager.
 * Renaming takes two posts: butRename redraws the list with text inputs named inText plus ident
 * for the reports that were checked, and the following butOk post applies the non-empty names. The
 * save, save-as-spec, add-spec and open actions return null instead of a page.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;

public class ManagerPanel implements RequestPerform {
	private static Trace trace = Trace.getInstance("Reporting");

	/**
	 * Labels are looked up once, when the class is initialised, through ReportingLanguage message
	 * keys, and every instance shares them.
	 */
	private static String strTitle = ReportingLanguage
			.getMessagesString("RprtMngr");
	private static String strRefresh = ReportingLanguage
			.getMessagesString("Refresh");
	private static String strSave = ReportingLanguage.getMessagesString("Save");
	private static String strSaveAsSpec = ReportingLanguage
			.getMessagesString("SaveAsSpec");
	private static String strRemove = ReportingLanguage
			.getMessagesString("Remove");
	private static String strRename = ReportingLanguage
			.getMessagesString("Rename");
	private static String strReport = ReportingLanguage
			.getMessagesString("Report");
	private static String strOpen = ReportingLanguage.getMessagesString("Open");
	private static String strRelevant = ReportingLanguage
			.getMessagesString("Relevant");
	private static String strFromSpec = ReportingLanguage
			.getMessagesString("SpecAvail");
	private static String strAddSpec = ReportingLanguage
			.getMessagesString("AddSpec");
	private static String strUpdate = ReportingLanguage
			.getMessagesString("UpdateRprt");
	private static String strSpecAdded = ReportingLanguage
			.getMessagesString("SpecAdded");
	private static String strSomeSpecNotAdded = ReportingLanguage
			.getMessagesString("SomeSpecNotAdded");
	private static String strSpecNotAdded = ReportingLanguage
			.getMessagesString("SpecsNotAdded");

	private static String strRepUpded = ReportingLanguage
			.getMessagesString("RprtsUp");
	private static String strLstUpdate = ReportingLanguage
			.getMessagesString("LastUp");

	private static String strOk = ReportingLanguage.getMessagesString("Ok");
	private static String strCancel = ReportingLanguage
			.getMessagesString("Cancel");
	private static String strNoResult = ReportingLanguage
			.getMessagesString("NoResForSpec");

	/**
	 * Form field name prefixes with the report ident appended directly, so
	 * substring(prefix.length()) recovers the ident; for example ckBox42 gives 42.
	 */
	private static String ckBox = "ckBox";
	private static String inText = "inText";

	private static String lastDirectory = null;

	/**
	 * Holds the parameters of the latest request in a field because the page-building code after
	 * the dispatch still reads it to find which reports were checked for renaming.
	 */
	private Hashtable keyval = null;

	public ManagerPanel() {
		trace.println("ManagerPanel constructeur");
	}

	public ResultObject perform(RequestObject casta) {
		keyval = casta.getParametersAsHashtable();

		/* mode Rename */
		boolean rename = false;
		// Only the first button key found in this else-if order is acted on; a submit normally
		// posts only the clicked button's name, so one key is expected. A post with none of these
		// keys, such as from Refresh or Cancel, goes straight to rebuilding the page.
		if (keyval.containsKey("butRemove")) {
			trace.println("butRemove");
			// Removes each checked report; the page built afterwards shows the removal because it
			// rereads ReportManager.getReports().
			Enumeration enumObj = keyval.keys();
			while (enumObj.hasMoreElements()) {
				String key = (String) enumObj.nextElement();
				if (key.startsWith(ckBox)) {
					String ident = key.substring(ckBox.length());
					trace.println("ident = " + ident);
					ReportManager.remove(ident);
				}
			}
		} else if (keyval.containsKey("butSave")) {
			trace.println("butSave");
			// The dialog runs on its own thread and perform returns null at once without waiting
			// for it; mode 0 is used here and 1 for butSaveAsSpec, both with the same parameters.
			SaveAsDialog sad = new SaveAsDialog(0, keyval);
			(new Thread(sad)).start();
			return null;
		} else if (keyval.containsKey("butSaveAsSpec")) {
			trace.println("butSaveAsSpec");
			SaveAsDialog sad = new SaveAsDialog(1, keyval);
			(new Thread(sad)).start();
			return null;
		} else if (keyval.containsKey("butAddSpec")) {
			trace.println("butAddSpec");
			Enumeration enumObj = keyval.keys();
			// Both flags start true and each outcome clears one. With one success and one failure
			// both end false and the mixed message is sent; with no report checked both stay true,
			// so the all-added message is sent.
			boolean full_success = true;
			boolean full_fail = true;
			while (enumObj.hasMoreElements()) {
				String key = (String) enumObj.nextElement();
				if (key.startsWith(ckBox)) {
					String ident = key.substring(ckBox.length());
					trace.println("ident = " + ident);
					Report rep = ReportManager.get(ident);
					if (ReportManager.getReportComposer().addSpec(
							rep.getSpec()) == true) {
						full_fail = false;
					} else {
						full_success = false;
					}
				}
			}
			String[] butLabels0 = { "OK" };
			if (full_success) {
				CommonSupport.sendAckMessage(2,
						strSpecAdded, butLabels0, null);
			} else if (full_fail) {
				CommonSupport.sendAckMessage(1,
						strSpecNotAdded, butLabels0, null);
			} else {
				CommonSupport.sendAckMessage(0,
						strSomeSpecNotAdded, butLabels0, null);
			}
			return null;
		} else if (keyval.containsKey("butUpdate")) {
			trace.println("butUpdate");
			// Calls update on each checked report and sends one acknowledgement for all of them;
			// the branch then falls through so the page is rebuilt.
			Enumeration enumObj = keyval.keys();
			while (enumObj.hasMoreElements()) {
				String key = (String) enumObj.nextElement();
				if (key.startsWith(ckBox)) {
					String ident = key.substring(ckBox.length());
					trace.println("ident = " + ident);
					Report rep = ReportManager.get(ident);
					rep.update();
				}
			}
			String[] butLabels0 = { "OK" };
			CommonSupport.sendAckMessage(2,
					strRepUpded, butLabels0, null);
		} else if (keyval.containsKey("butRename")) {
			trace.println("butRename");
			// Only sets the flag; the page built below then shows the rename form instead of the
			// normal one.
			rename = true;
		} else if (keyval.containsKey("butOk")) {
			trace.println("butOk");
			// The rename page renders no checkboxes, so this post carries inText fields, one for
			// each report that was checked before Rename.
			Enumeration enumObj = keyval.keys();
			while (enumObj.hasMoreElements()) {
				String key = (String) enumObj.nextElement();
				if (key.startsWith(inText)) {
					String ident = key.substring(inText.length());
					trace.println("ident = " + ident);
					// Values are URL-decoded before use; an empty value leaves that report's name
					// as it was.
					String value = (String) keyval.get(key);
					value = URLDecoder.decode(value);
					trace.println("value = " + value);
					if (value.length() > 0) {
						Report rep = ReportManager.get(ident);
						rep.setName(value);
					}
				}
			}
		} else if (keyval.containsKey("butOpen")) {
			trace.println("butOpen");
			boolean someFailed = false;
			// Collects the names of reports whose display returned false, each followed by " ,";
			// for example "A ,B ," is appended to the no-result message.
			String otherReports = "";
			Enumeration enumObj = keyval.keys();
			while (enumObj.hasMoreElements()) {
				String key = (String) enumObj.nextElement();
				if (key.startsWith(ckBox)) {
					String ident = key.substring(ckBox.length());
					trace.println("ident = " + ident);
					Report rep = ReportManager.get(ident);
					if (rep.display() == false) {
						someFailed = true;
						otherReports += rep.getName() + " ,";
					}
				}
			}
			String[] butLabels0 = { "OK" };
			// No message is sent when every display succeeded; either way the branch returns null.
			if (someFailed)
				CommonSupport.sendAckMessage(0,
						strNoResult + otherReports, butLabels0, null);
			return null;
		}

		// The protocol setting prefixes the form action, so the form posts back to this same
		// class.
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = settings.get("protocol");

		CSSPage body = new CSSPage("Manager Panel");
		// The helper scripts are built only for the normal page, whose buttons and header checkbox
		// call them.
		if (rename == false) {
			HtmlJavaScript script = new HtmlJavaScript();
			body.add(script);
			StringBuffer scriptBuf = new StringBuffer();
			// funcNavigate stores the clicked button's choice, yes or none, in the hidden navigate
			// field before the form is submitted.
			scriptBuf.append("function funcNavigate(navig){\n");
			scriptBuf.append(" document.mainForm.navigate.value=navig;\n");
			scriptBuf.append("}\n");
			script.add(scriptBuf.toString());

			StringBuffer functionBuf = new StringBuffer();
			// This script's ckBox is a page toggle, unrelated to the Java prefix. Each header
			// click flips it between 0 and 1 and sets every checkbox in the form, the header box
			// included, to that state, so the first click checks all and the second clears all.
			functionBuf.append("var ckBox = 0;\n");
			functionBuf.append("function selDeselAll(){\n");
			functionBuf.append(" if(ckBox==0)\n");
			functionBuf.append("  ckBox=1;\n");
			functionBuf.append(" else\n");
			functionBuf.append("  ckBox=0;\n");
			functionBuf.append(" var nb=document.mainForm.elements.length;\n");
			functionBuf.append(" for(var i=0;i<nb;i++){\n");
			functionBuf.append("  var e=document.mainForm.elements[i];\n");
			functionBuf.append("  if(e.type=='checkbox')\n");
			functionBuf.append("   e.checked = ckBox;\n");
			functionBuf.append(" }\n");
			functionBuf.append("}\n");

			script.add(functionBuf.toString());
		}

		body.body();

		HtmlContainer mainTitle = new HtmlContainer("P");
		mainTitle.addAttribute("CLASS", "header1");
		mainTitle.add(strTitle);
		body.add(mainTitle);

		String actionString = protocol
				+ "/casta/type.com.lanvebex.portalapplications.reporting.ManagerPanel";
		HtmlForm formMain = new HtmlForm("mainForm", actionString, "POST");
		body.add(formMain);

		/* buttons par rapport a ma propre liste */
		HtmlTable tableBut = new HtmlTable(2, 1, 0, "LEFT",
				"100%", 0, 5);
		// Cell (0,0) holds the list actions and cell (1,0) the spec actions; in rename mode only
		// Ok and Cancel are shown.
		formMain.add(tableBut);
		if (rename == true) {
			HtmlContainer cellCol1 = tableBut.getColumnAt(0, 0);
			CSSButton butOk = new CSSButton("butOk", strOk,
					"SUBMIT");
			cellCol1.add(butOk);
			cellCol1.add("&nbsp;\n");
			CSSButton butCancel = new CSSButton("butCancel", strCancel,
					"SUBMIT");
			cellCol1.add(butCancel);
		} else {
			// The hidden navigate field, which each button sets through funcNavigate, exists only
			// on the normal page.
			HtmlInput navigateInput = new HtmlInput("HIDDEN", "navigate", "yes");
			formMain.add(navigateInput);
			HtmlContainer cellCol1 = tableBut.getColumnAt(0, 0);

			CSSButton butRefresh = new CSSButton("butRefresh", strRefresh,
					"SUBMIT");
			butRefresh.setEvent("onClick", "funcNavigate(\"yes\")");
			cellCol1.add(butRefresh);
			cellCol1.add("&nbsp;\n");
			CSSButton butRemove = new CSSButton("butRemove", strRemove,
					"SUBMIT");
			butRemove.setEvent("onClick", "funcNavigate(\"yes\")");
			cellCol1.add(butRemove);
			cellCol1.add("&nbsp;\n");
			CSSButton butSave = new CSSButton("butSave", strSave,
					"SUBMIT");
			butSave.setEvent("onClick", "funcNavigate(\"none\")");
			cellCol1.add(butSave);
			cellCol1.add("&nbsp;\n");
			CSSButton butRename = new CSSButton("butRename", strRename,
					"SUBMIT");
			butRename.setEvent("onClick", "funcNavigate(\"yes\")");
			cellCol1.add(butRename);
			cellCol1.add("&nbsp;\n");
			CSSButton butOpen = new CSSButton("butOpen", strOpen,
					"SUBMIT");
			butOpen.setEvent("onClick", "funcNavigate(\"none\")");
			cellCol1.add(butOpen);
			HtmlContainer cellCol2 = tableBut.getColumnAt(1, 0);
			cellCol2.add(strRelevant + " " + strFromSpec + " : ");
			CSSButton butSaveAsSpec = new CSSButton("butSaveAsSpec",
					strSaveAsSpec, "SUBMIT");
			butSaveAsSpec.setEvent("onClick", "funcNavigate(\"none\")");
			cellCol2.add(butSaveAsSpec);
			cellCol2.add("&nbsp;\n");
			CSSButton butAddSpec = new CSSButton("butAddSpec", strAddSpec,
					"SUBMIT");
			butAddSpec.setEvent("onClick", "funcNavigate(\"none\")");
			cellCol2.add(butAddSpec);
			cellCol2.add("&nbsp;\n");
			CSSButton butUpdate = new CSSButton("butUpdate", strUpdate,
					"SUBMIT");
			butUpdate.setEvent("onClick", "funcNavigate(\"yes\")");
			cellCol2.add(butUpdate);
		}

		HtmlContainer cSpace1 = new HtmlContainer("P");
		cSpace1.add(" ");
		formMain.add(cSpace1);

		// In normal mode the header has one more column, for the select-all checkbox, matching the
		// checkbox cell added to each row below.
		CSSTable formHtab = null;
		if (rename == true) {
			formHtab = new CSSTable(1, 3);
			formMain.add(formHtab);
			formHtab.addToTitleColumn(0, strReport);
			formHtab.addToTitleColumn(1, strFromSpec);
			formHtab.addToTitleColumn(2, strLstUpdate);
		} else {
			formHtab = new CSSTable(1, 4);
			formMain.add(formHtab);
			HtmlInput mainCheckBox = new HtmlInput("CHECKBOX", "mainCkBox");
			mainCheckBox.addAttribute("onClick", "selDeselAll()");
			formHtab.addToTitleColumn(0, mainCheckBox);
			formHtab.addToTitleColumn(1, strReport);
			formHtab.addToTitleColumn(2, strFromSpec);
			formHtab.addToTitleColumn(3, strLstUpdate);
		}
		// Debut de ma Liste
		Report[] allRep = ReportManager.getReports();
		trace.println("reports.length = " + allRep.length);
		// Each report gives one row: a checkbox in normal mode only, the name or a rename field,
		// then the spec name and spec update date, which stay blank unless the report is
		// restorable.
		for (int idx = 0; idx < allRep.length; idx++) {
			formHtab.addRow();
			String ident = allRep[idx].getIdent();

			// debut du tableau
			if (rename == false) {
				HtmlInput reportCheckBox = new HtmlInput("CHECKBOX", ckBox
						+ ident);
				formHtab.addColumn(reportCheckBox);
			}

			// prise en compte du Rename
			if (rename == true && keyval.containsKey(ckBox + ident)) {

				// Only reports checked in the Rename post get a text field, prefilled with the
				// current name; the others show their name as text.
				HtmlInput inputText = new HtmlInput("TEXT", inText
						+ ident, allRep[idx].getName());
				formHtab.addColumn(inputText);
			} else {
				// Names can be set from the rename form, so they are escaped before they go into
				// the page.
				formHtab.addColumn(escapeHtml(allRep[idx].getName()));
			}

			if (allRep[idx].isRestorable()) {
				formHtab.addColumn(escapeHtml(allRep[idx].getSpec().getName()));
			} else {
				formHtab.addColumn("&nbsp;");
			}

			if (allRep[idx].isRestorable()) {
				formHtab.addColumn(allRep[idx].getSpecUpdateDate());
			} else {
				formHtab.addColumn("&nbsp;");
			}
		}

		return new ResultObject(null, body.toString());
	}

	/**
	 * Escapes the five HTML-significant characters, for example a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;; null input gives null.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		// Sized to the input; the buffer grows when entities lengthen the text.
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&#39;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

}
