/*
 * Shows and processes the user-parameter popup for one report, which it finds in ReportManager by
 * the URL-decoded ReportIdent parameter. A post without butOkParamPanel builds a form with one row
 * per parameter name from getUserParams, choosing the widget by type code. The form also carries
 * the ident as a hidden field, so the next post finds the same report. The Ok post gathers every
 * field named ReportingUserParam_ plus a name into KeywordValue pairs, gives them to the report,
 * displays it, and answers with a redirect to the close-page servlet. Cancel instead points the
 * form at that servlet before submitting.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// La PopUp ou seront introduits les paramètres utilisateurs
public class ParametersPanel implements RequestPerform {
	private static Trace trace = Trace.getInstance("Reporting");

	private static String strTitle = ReportingLanguage
			.getMessagesString("DefineParams");
	private static String strOk = ReportingLanguage.getMessagesString("Ok");
	private static String strCancel = ReportingLanguage
			.getMessagesString("Cancel");
	private static String strReport = ReportingLanguage
			.getMessagesString("Report");
	/**
	 * Prefix of every parameter field name, with the parameter name after it; for example
	 * ReportingUserParam_city carries city.
	 */
	private static String paramIdent = "ReportingUserParam_";

	public ParametersPanel() {
		trace.println("ParametersPanel constructeur");
	}

	public ResultObject perform(RequestObject casta) {
		Hashtable keyval = casta.getParametersAsHashtable();

		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = settings.get("protocol");

		// Target of both the Ok redirect and the Cancel button's rewritten form action.
		String redUrl = protocol + "casta/type.com.lanvebex"
				+ ".catweb.servletservices.servlet.ClosePageServlet";

		// The ident arrives URL-encoded; the decoded form is used for the lookup and echoed back
		// in the hidden ReportIdent field.
		String rpIdString = URLDecoder.decode((String) keyval.get("ReportIdent"));
		Report rep = ReportManager.get(rpIdString);
		ResultObject resultObject = null;

		CSSPage body = null;
		CSSRedirectPage rBody = null;

		if (keyval.containsKey("butOkParamPanel")) {
			// REDIRECTION vers la page finale
			rBody = new CSSRedirectPage("Parameters Panel", redUrl);

			Vector vectkv = new Vector<KeywordValue>();
			Enumeration enumobj = keyval.keys();
			while (enumobj.hasMoreElements()) {
				String key = (String) enumobj.nextElement();
				// Only prefixed fields are parameters, so the button and ReportIdent fields are
				// skipped. An unchecked checkbox is not posted at all, so its parameter is absent
				// from the table.
				if (key.startsWith(paramIdent)) {
					String value = (String) keyval.get(key);
					value = URLDecoder.decode(value);
					key = key.substring(paramIdent.length(), key.length());
					trace.println("key = " + key);
					trace.println("value = " + value);
					KeywordValue kv = new KeywordValue(key, value);
					vectkv.addElement(kv);
				}
			}

			KeywordValue[] table = new KeywordValue[vectkv.size()];
			vectkv.copyInto(table);

			// Parameters are added before display so that the displayed report uses them.
			rep.addParams(table);
			rep.display();
		} else {
			body = new CSSPage("Parameters Panel");

			HtmlJavaScript script = new HtmlJavaScript();
			body.add(script);
			StringBuffer functionBuf = new StringBuffer();
			// Changing the action before the submit button's normal submission sends Cancel to the
			// close-page servlet instead of back to this class.
			functionBuf.append("function funcRedirectClose(){\n");
			functionBuf.append(" document.mainForm.action=\"" + redUrl + "\"\n");
			functionBuf.append("}\n");
			script.add(functionBuf.toString());

			body.body();

			HtmlContainer mainTitle = new HtmlContainer("P");
			mainTitle.addAttribute("CLASS", "header1");
			mainTitle.add(strTitle
					+ " "
					+ ReportingLanguage.getWidgetsString(rep
							.getPresentation()));
			body.add(mainTitle);

			String actionString = protocol
					+ "/casta/type.com.lanvebex"
					+ ".portalapplications.reporting.ParametersPanel";
			HtmlForm formMain = new HtmlForm("mainForm", actionString, "POST");
			body.add(formMain);

			HtmlInput inputHIDDEN = new HtmlInput("HIDDEN", "ReportIdent",
					rpIdString);
			formMain.add(inputHIDDEN);

			// Two cells per row, the label and the widget, with the title row hidden.
			CSSTable formHtab = new CSSTable(0, 2);
			formMain.add(formHtab);
			formHtab.setTitleColumnVisible(false);
			Vector contSelParam = new Vector<String>();
			Vector contHelParam = new Vector<String>();
			ReportParam[] params = rep.getUserParams();
			trace.println("params.length = " + params.length);
			for (int idx = 0; idx < params.length; idx++) {
				// Type 0 gives a text field prefilled with the parameter's value; types 3 and 4
				// give a checkbox, which is checked for 4.
				if (params[idx].getType() == 0) {
					formHtab.addRow();
					String paramName = params[idx].getName();
					trace.println("text paramName = " + paramName);
					formHtab.addColumn(ReportingLanguage
							.getWidgetsString(paramName));
					HtmlInput inputText = new HtmlInput("TEXT", paramIdent
							+ paramName, params[idx].getValue());
					formHtab.addColumn(inputText);
				} else if (params[idx].getType() == 3
						|| params[idx].getType() == 4) {
					formHtab.addRow();
					String paramName = params[idx].getName();
					trace.println("check paramName = " + paramName);
					formHtab.addColumn(ReportingLanguage
							.getWidgetsString(paramName));
					HtmlInput inputCheck = new HtmlInput("CHECKBOX",
							paramIdent + paramName);
					formHtab.addColumn(inputCheck);
					if (params[idx].getType() == 4) {
						inputCheck.addAttribute("checked", " ");
					}
				} else if (params[idx].getType() == 1
						|| params[idx].getType() == 2) {
					// mettre ici les parametres de type select
					String paramName = params[idx].getName();
					trace.println("select paramName = " + paramName);
					// Entries of types 1 and 2 that share a name form one select. The first
					// occurrence builds it and scans from idx onward for every same-named entry,
					// adding each value as an option, with true as the third argument for type 2;
					// contSelParam makes later occurrences skip. For example, city/1/A followed by
					// city/2/B gives one select with options A and B.
					if (contSelParam.contains(paramName) == false) {
						formHtab.addRow();
						formHtab.addColumn(ReportingLanguage
								.getWidgetsString(paramName));
						contSelParam.addElement(paramName);
						HtmlSelect sel = new HtmlSelect(paramIdent + paramName);
						formHtab.addColumn(sel);
						for (int i = idx; i < params.length; i++) {
							if (paramName.equals(params[i].getName())) {
								boolean select_multiple = false;
								if (params[i].getType() == 2) {
									select_multiple = true;
								}
								sel.addOption(params[i].getValue(),
										params[i].getValue(),
										select_multiple);
							}
						}
					}
				} else if ((params[idx].getType() == 5)
						|| (params[idx].getType() == 6)) {
					// mettre ici les parametres de type Help
					String paramName = params[idx].getName();
					trace.println("help paramName = " + paramName);
					// Help parameters are grouped the same way: every same-named value becomes one
					// of the editor's choices, and the value of the last type 6 entry, if there is
					// one, is set as its current value.
					if (contHelParam.contains(paramName) == false) {
						formHtab.addRow();
						formHtab.addColumn(ReportingLanguage
								.getWidgetsString(paramName));
						contHelParam.addElement(paramName);
						String param2 = null;
						Vector chiVect = new Vector<String>();
						for (int i = idx; i < params.length; i++) {
							if (paramName.equals(params[i].getName())) {
								if (params[i].getType() == 6) {
									param2 = params[i].getValue();
								}
								chiVect.addElement(params[i].getValue());
							}
						}
						String[] choiceTab = new String[chiVect.size()];
						chiVect.copyInto(choiceTab);
						CSSWithHelpEditor sp = new CSSWithHelpEditor(body,
								paramIdent + paramName, choiceTab);
						formHtab.addColumn(sp);
						trace.println("help value = " + param2);
						if (param2 != null) {
							sp.setValue(param2);
						}
					}
				}
			}

			HtmlContainer cSpace1 = new HtmlContainer("P");
			cSpace1.add(" ");
			formMain.add(cSpace1);

			HtmlTable formHtab2 = new HtmlTable(1, 1, 0,
					"LEFT", "100%", 0, 5);
			formMain.add(formHtab2);
			HtmlContainer cellCol1 = formHtab2.getColumnAt(0, 0);
			CSSButton butOk = new CSSButton("butOkParamPanel", strOk,
					"SUBMIT");
			cellCol1.add(butOk);
			cellCol1.add("&nbsp;\n");
			CSSButton butCancel = new CSSButton("butCancelParamPanel",
					strCancel, "SUBMIT");
			cellCol1.add(butCancel);
			butCancel.setEvent("onClick", "funcRedirectClose()");

		}
		// Only one of the two pages is built, depending on the branch taken.
		if (body != null)
			resultObject = new ResultObject(null, body.toString());
		else if (rBody != null)
			resultObject = new ResultObject(null, rBody.toString());
		return resultObject;
	}

}
