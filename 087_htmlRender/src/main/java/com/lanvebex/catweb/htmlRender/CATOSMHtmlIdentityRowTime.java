/*
 * Builds the HTML fragment for a time attribute. getInter resolves the value from request
 * parameters (bare name first, then the "_portal" prefix), then the stored value, the default, and
 * the empty string. When the attribute is writable, the row is not read-only, and a page and form
 * exist, the value is read as seconds, formatted as a medium-style time for the current locale,
 * and loaded into a time editor named with PREFIX_TIME. In every other case the value is shown as
 * escaped text.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSTimeEditor;
import com.lanvebex.catweb.html.css.CSSTimeEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 *  Render of a time value. If possible gives an editor to change the time.
 */
public class CATOSMHtmlIdentityRowTime extends CATOSMHtmlIdentityRow {

	/**
	 * Loaded once at class init and handed to the time editor as its message for an incorrect
	 * value.
	 */
	public static String errorInTime;

	static {
		errorInTime = HtmlRenderLanguage.getWidgetsString("IncorrectValue");
	}

	/** @exclude */
	public String getType() {
		return TIME;
	}

	/** @exclude */
	public HtmlContainer getInter() {
		HtmlContainer components = null;
		if (_Attribute != null) {
			components = new HtmlContainer();
			htmlTrace.println(" CATOSMHtmlIdentityRowTime : maskOnObject_Attribute " + _Attribute.toString());
			String pObjectAttrName = _Attribute.getAttributeName();
			String pObjectAttrValue = _Attribute.getValue();

			// Read parameter from Hashtable
			String maskAttrValue = pObjectAttrValue;
			Hashtable hashFromParam = getParametersAsHashtable();
			if (hashFromParam != null) {
				String paramValue = (String) hashFromParam.get(pObjectAttrName);
				htmlTrace.println("  : maskOnObject_Attribute hashFromParam " + paramValue);
				if (paramValue == null) {
					paramValue = (String) hashFromParam.get("_portal" + pObjectAttrName);
				}
				htmlTrace.println("  : maskOnObject_Attribute hashFromParam2 " + paramValue);
				if (paramValue != null) {
					maskAttrValue = paramValue;
				}
			}
			if (maskAttrValue == null) {
				maskAttrValue = _Attribute.getDefaultValue();
			}

			if (maskAttrValue == null) {
				maskAttrValue = "";
			}

			if (_Attribute.isWriteEnable() && !isReadOnly()) {
				pObjectAttrValue = maskAttrValue;
				if (_Page != null && _Form != null) {
					Locale locale = Language.getLocale();

					String pDate;
					Date date = null;
					// An empty value starts the editor at the current time.
					if (pObjectAttrValue.length() == 0) {
						date = new Date();
						pDate = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(date);
					} else {
						try {
							// the value is given in seconds
							long millis = Long.parseLong(pObjectAttrValue) * 1000L;
							date = new Date(millis);
							pDate = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(date);
						} catch (NumberFormatException NFE) {
							htmlTrace.println(" CATOSMHtmlIdentityRowTime Parse Error for " + pObjectAttrValue);
							// Non-numeric text is passed to the editor unchanged, and the stack
							// trace is printed only while tracing is active.
							pDate = pObjectAttrValue;
							if (htmlTrace.getActive()) {
								NFE.printStackTrace();
							}
						}
					}

					// Both editor classes get the same field name, locale and message; for an
					// attribute "Start" the field is "PORTALTIME_Start".
					if (EmbeddedBrowserServices.get().getEBrowserID() == 4) {
						CSSTimeEditor cssTimeEdt = new CSSTimeEditor(_Page, PREFIX_TIME + pObjectAttrName, locale, errorInTime);
						cssTimeEdt.setTime(pDate);
						components.add(cssTimeEdt);
					} else {
						CSSTimeEditor2 cssTimeEdt = new CSSTimeEditor2(_Page, PREFIX_TIME + pObjectAttrName, locale, errorInTime);
						cssTimeEdt.setTime(pDate);
						components.add(cssTimeEdt);
					}
				} else
					components.add(HtmlContainer.toHTMLString(maskAttrValue));
			} else {
				//
				// The attribute is not writeable
				//
				components.add(HtmlContainer.toHTMLString(maskAttrValue));
			}
		}
		return components;
	}

	public static String PREFIX_TIME = "PORTALTIME_";
}
