/*
 * Renders the input widget for one date attribute of an identity row. getInter picks the value in
 * this order: a request parameter, then the attribute value, then its default, then empty.
 * Read-only attributes, and pages without a page or form, get the value as escaped text. Otherwise
 * a date editor is used, chosen by embedded browser ID, and may be wrapped in a help-value editor.
 * A clear icon is added for optional attributes.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSDateEditor;
import com.lanvebex.catweb.html.css.CSSDateEditor2;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class CATOSMHtmlIdentityRowDate extends CATOSMHtmlIdentityRow {

	/**
	 * Prefixed to the attribute name to form the date editor's field name.
	 */
	public static String PREFIX_DATE = "PORTALDATE_";

	public HtmlContainer getInter() {
		HtmlContainer bloc = null;
		if (_Attribute != null) {
			bloc = new HtmlContainer("A");
			htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());
			String name = _Attribute.getAttributeName();
			String value = _Attribute.getValue();
		
			String[] helpValues = null;
			// Type 10 values are cast to String, and types 11 and 12 are turned to text by
			// concatenation. Any other type leaves the array full of nulls.
			PAList pal = _Attribute.getHelpValues();
			if (pal != null) {
				Object[] objArray = pal.getValues();
				if(objArray != null) {
					helpValues = new String[objArray.length];
					if (pal.getType() == 10) {
						for (int itreeValues = 0; itreeValues < objArray.length; itreeValues++) {
							helpValues[itreeValues] = (String) objArray[itreeValues];
						}
					} else if (pal.getType() == 11
							|| pal.getType() == 12) {
						for (int itreeValues = 0; itreeValues < objArray.length; itreeValues++) {
							helpValues[itreeValues] = "" + objArray[itreeValues];
						}
					}
				}
			}
			//On verifie si l'attribut a ete modifie sur la page.
			Hashtable hashFromParam = getParametersAsHashtable();
			// A value posted under the plain name wins over one under "_portal" plus the name, and
			// either replaces the stored value.
			if (hashFromParam != null) {
				String paramValue = (String) hashFromParam.get(name);
				htmlTrace.println("  : maskOnObject_Attribute hashFromParam " + paramValue);
				if (paramValue == null) {
					paramValue = (String) hashFromParam.get("_portal" + name);
				}
				htmlTrace.println("  : maskOnObject_Attribute hashFromParam2 " + paramValue);
				if (paramValue != null) {
					value = paramValue;
				}
			}
			if (value == null) {
				value = _Attribute.getDefaultValue();
			}
			if (value == null) {
				value = "";
			}
			if (!_Attribute.isWriteEnable() || isReadOnly()) {
				// Pas Ecritable   doit rester readonly 
				bloc.add(escapeHtml(value));
			} else {
				//Ecritable 
				if (_Page == null || _Form == null) {
					bloc.add(escapeHtml(value));
				} else {
					Locale _locale = Language.getLocale();
					htmlTrace.println(" Locale = " + _locale.getLanguage() + " / " + _locale.getCountry());

					long date = 0;
					Object dateObj = null;
					// An empty value shows today's date in the locale's LONG format.
					if (value.length() == 0) {
						dateObj = new Date();
						value = DateFormat.getDateInstance(DateFormat.LONG, _locale).format((Date) dateObj);
					} else {
						dateObj = null;
						try {
							// The stored value counts seconds since the epoch; for example "86400"
							// becomes 86,400,000 ms. Text that does not parse is logged and passed
							// on to the editor unchanged.
							date = new Long(value).longValue() * 1000;
							dateObj = new Date(date);
							value = DateFormat.getDateInstance(DateFormat.LONG, _locale).format((Date) dateObj);
						} catch (NumberFormatException ex) {
							System.out.println(" CATOSMHtmlIdentityRowDate Parse Error for " + value);
							if (htmlTrace.getActive())
								ex.printStackTrace();
						}

					}

					HtmlInput input = null;
					EmbeddedBrowserServices browserServices = EmbeddedBrowserServices.get();
					if (browserServices.getEBrowserID() == 4) {
						input = new CSSDateEditor(_Page, _Form,PREFIX_DATE + name, DateFormat.LONG, _locale);
						((CSSDateEditor) input).setValue(value);
					} else {
						input = new CSSDateEditor2(_Page, _Form,PREFIX_DATE + name, DateFormat.LONG, _locale);
						((CSSDateEditor2) input).setValue(value);
					}

					if (helpValues != null) {
						if (browserServices.getEBrowserID() == 4) {
							CSSWithHelpEditor comp = new CSSWithHelpEditor(_Page, name, helpValues);
							comp.setInputText(input);
							bloc.add(comp);
						} else {
							CSSWithHelpEditor2 comp = new CSSWithHelpEditor2(_Page, name, helpValues);
							comp.setInputText(input);
							bloc.add(comp);
						}
					} else
						bloc.add((HtmlComponent) input);
					// The clear icon finds its editor through the editor's NAME attribute, and is
					// itself named "_portalClearDate_" plus that name.
					if (!_Attribute.isMandatory()) {
						CSSImg img = new CSSImg("./Resources/CreateObject_clear.gif", "Clear");
						bloc.add(img);
						String inputName = input.getAttribute("NAME");
						img.addAttribute("onClick", "ClearTextForDate('" + inputName + "')");
						String clearName = "_portalClearDate_" + inputName;
						img.addAttribute("NAME", clearName);
					}
				}
			}
		}
		return bloc;
	}

	public String getType() {
		return CATOSMHtmlIdentityRow.DATE;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a value is shown as text and not
	 * read as markup.
	 */
	private static String escapeHtml(String s) {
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
