/*
 * Builds the HTML fragment for one string attribute. getInter first settles the value to show,
 * trying in order request parameters, the stored value, the default, the first help value, and
 * finally the empty string. If the attribute is writable and the row is not read-only, it emits an
 * editable control. In query mode it also adds an operator select and renames the field. Help
 * values give a help editor, a mandatory attribute wraps the control in CSSMandatoryText, and
 * otherwise a plain text input is used. The "_MaxLength" property is then applied to whichever
 * input ended up in modif, while a non-writable attribute is shown as escaped text.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Hashtable;

/**
 * Render of a String attribute.
 */
public class CATOSMHtmlIdentityRowString extends CATOSMHtmlIdentityRow {

	/**
	 * Error message for an empty value for a mandatory attribute.
	 */
	public static String mandatoryEmpty;

	static {
		// Resolved once at class load, so every row hands the same message to the mandatory
		// editor.
		mandatoryEmpty = HtmlRenderLanguage.getWidgetsString("MandatoryEmpty");
	}

	/** @exclude */
	public String getType() {
		return STRING;
	}

	/** @exclude */
	public HtmlContainer getInter() {
		// Stays null when there is no attribute, so callers get null rather than an empty
		// container.
		HtmlContainer components = null;
		if (_Attribute != null) {
			components = new HtmlContainer("A");
			// cas general : juste le texte, avec ou sans maxlength
			htmlTrace.println("  : CATOSMHtmlIdentityRowString ");
			htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());
			String pObjectAttrName = _Attribute.getAttributeName();
			String pObjectAttrValue = _Attribute.getValue();
			htmlTrace.println("  : _Attribute.getValue() : " + pObjectAttrValue);

			String[] CSWHHelp = null;
			// Help values become strings: type code 10 values are cast, codes 11 and 12 go through
			// string concatenation, and any other code leaves an array of the right length whose
			// entries are null.
			PAList paHelpValues = _Attribute.getHelpValues();
			if (paHelpValues != null) {
				Object[] helpValues = paHelpValues.getValues();
				if (helpValues != null) {
					CSWHHelp = new String[helpValues.length];
					if (paHelpValues.getType() == 10) {
						for (int h = 0; h < helpValues.length; h++) {
							CSWHHelp[h] = (String) helpValues[h];
						}
					} else if (paHelpValues.getType() == 11 || paHelpValues.getType() == 12)
						for (int h = 0; h < helpValues.length; h++) {
							CSWHHelp[h] = "" + helpValues[h];
						}
				}
			}

			// Read parameter from Hashtable
			String maskAttrValue = pObjectAttrValue;
			Hashtable hashFromParam = getParametersAsHashtable();
			if (hashFromParam != null) {
				// The "_portal"-prefixed key wins over the bare attribute name; with both
				// "_portalName" and "Name" posted, the "_portalName" value is used. The time row
				// checks these two keys in the opposite order.
				String _paramFrom = (String) hashFromParam.get("_portal" + pObjectAttrName);
				htmlTrace.println("  : identityRowString _paramFrom " + _paramFrom);
				if (_paramFrom == null) {
					_paramFrom = (String) hashFromParam.get(pObjectAttrName);
				}
				htmlTrace.println("  : identityRowString _paramFrom2 " + _paramFrom);
				if (_paramFrom != null) {
					maskAttrValue = _paramFrom;
				}
			}
			if (maskAttrValue == null) {
				maskAttrValue = _Attribute.getDefaultValue();
			}

			// Fallback order: request parameter, then stored value, then default value, then the
			// first help value, then the empty string. After this the value is never null.
			if (maskAttrValue == null) {
				if (CSWHHelp != null && CSWHHelp.length > 0) {
					maskAttrValue = CSWHHelp[0];
				} else {
					maskAttrValue = "";
				}
			}
			htmlTrace.println("  : maskAttrValue after : " + maskAttrValue);
			HtmlInput modif = null;

			// From here on pObjectAttrValue holds the resolved value after replaceQuote, not the
			// stored one, and this is what every editor below receives.
			if (_Attribute.isWriteEnable() && !isReadOnly()) {
				pObjectAttrValue = replaceQuote(maskAttrValue);
				boolean draw = false;
				htmlTrace.println("  : identityRowString _Attribute.isMandatory() " + _Attribute.isMandatory());
				PAList ope = _Attribute.getQueryOperators();

				/*
				 * Si Query On met l'attribute et l'operateur.
				 */
				if (isQueryMode() && ope != null) {
					Object[] opeValue = ope.getValues();
					htmlTrace.println("  : operatorsValues value in getQueryOperators: " + opeValue);
					if (opeValue != null) {
						// The select is named "_queryOp" plus the attribute name, and the option
						// whose text equals the posted value is preselected, so the chosen
						// operator survives a redisplay.
						HtmlSelect typecond = new HtmlSelect("_queryOp" + pObjectAttrName);
						// The selected operator is stored in the Hashtable
						// under "_queryOp" + attribute name.
						String hashGetValue = null; // either null or the value stored under "_queryOp" + pObjectAttrName
						if (hashFromParam != null) {
							hashGetValue = (String) hashFromParam.get("_queryOp" + pObjectAttrName);
						}

						String[] labelAnsValues = new String[opeValue.length];
						if (ope.getType() == 10) {
							for (int h = 0; h < opeValue.length; h++) {
								boolean selected = false;
								labelAnsValues[h] = (String) opeValue[h];
								if (hashGetValue != null && hashGetValue.compareTo(labelAnsValues[h]) == 0) {
									selected = true;
								}
								typecond.addOption(labelAnsValues[h], labelAnsValues[h], selected);
							}
						} else if (ope.getType() == 11 || ope.getType() == 12)
							for (int h = 0; h < opeValue.length; h++) {
								boolean selected = false;
								labelAnsValues[h] = "" + opeValue[h];
								if (hashGetValue != null && hashGetValue.compareTo(labelAnsValues[h]) == 0) {
									selected = true;
								}
								typecond.addOption(labelAnsValues[h], labelAnsValues[h], selected);
							}
						components.add(typecond);
						components.add("&nbsp;");
						// After this rename the help editor, the mandatory wrapper and the plain
						// input all post under "_queryAttr" plus the name, for example
						// "_queryAttrName". A value posted under that key replaces the one to
						// edit.
						pObjectAttrName = "_queryAttr" + pObjectAttrName;
						// Get current value from the Hashtable
						if (hashFromParam != null) {
							String hashValue = (String) hashFromParam.get(pObjectAttrName);
							if (hashValue != null) {
								pObjectAttrValue = hashValue;
							}
						}
						htmlTrace.println("  : maskAttrValue for Op : " + pObjectAttrValue);
					}
				}

				HtmlComponent editor = null;
				// Browser ID 4 selects CSSWithHelpEditor and any other ID selects
				// CSSWithHelpEditor2. Setting draw stops the plain text input from being added
				// later.
				if (CSWHHelp != null) {
					if (EmbeddedBrowserServices.get().getEBrowserID() == 4)
					{
						editor = new CSSWithHelpEditor(_Page, pObjectAttrName, CSWHHelp);
						((CSSWithHelpEditor) editor).setValue(pObjectAttrValue);
						modif = ((CSSWithHelpEditor) editor).getInputText();
					} else {
						editor = new CSSWithHelpEditor2(_Page, pObjectAttrName, CSWHHelp);
						((CSSWithHelpEditor2) editor).setValue(pObjectAttrValue);
						modif = ((CSSWithHelpEditor2) editor).getInputText();
					}
					draw = true;
					components.add(editor);
				}

				if (_Attribute.isMandatory()) {
					// Without both a page and a form, a mandatory attribute is shown as escaped
					// text only, modif stays null, and no length limit is applied.
					if (_Page != null && _Form != null) {
						CSSMandatoryText mandatory = new CSSMandatoryText(_Page, _Form, pObjectAttrName, pObjectAttrValue, mandatoryEmpty);
						if (editor != null) {
							// The help editor just added is the last component, so it is removed
							// and handed to the mandatory wrapper instead, which keeps it from
							// appearing twice.
							components.removeComponent(components.getNumComponents() - 1);
							if (editor instanceof CSSWithHelpEditor2) {
								mandatory.setCSSWithHelpEditor2((CSSWithHelpEditor2) editor);
							} else {
								mandatory.setCSSWithHelpEditor((CSSWithHelpEditor) editor);
							}
						}
						// modif now points at the wrapper's input, so MAXLENGTH and SIZE land on
						// the field that is actually shown.
						modif = mandatory.getInputText();
						components.add(mandatory);
						htmlTrace.println("  : identityRowString draw madatory text");
						isMandatory = true;
					} else
						components.add(HtmlContainer.toHTMLString(pObjectAttrValue));
				} else if (!draw) {
					modif = new HtmlInput("TEXT", pObjectAttrName, pObjectAttrValue);
					components.add(modif);
					htmlTrace.println("  : identityRowString draw text");
				}

				// The property is cast to Integer. Under a Japanese locale, when compareLevel
				// returns 2 for the configured code level against "01.05.16", the limit is halved,
				// so 80 becomes 40.
				Integer maxlen = (Integer) (_Attribute.getProperty("_MaxLength"));
				htmlTrace.println("  : identityRowString _MaxLength : " + maxlen);
				if (maxlen != null && modif != null) {
					if (Language.getLocale().getLanguage().compareTo("ja") == 0) {
						String pSystemLevel = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"))
								.get("EnoviaVPM.VPM_CODE_LEVEL");
						htmlTrace.println("Current level: " + pSystemLevel);
						if (PortalAccessModel.compareLevel(pSystemLevel, "01.05.16") == 2) {
							int nValue = maxlen.intValue() / 2;
							maxlen = new Integer(nValue);
						}
					}
					modif.addAttribute("MAXLENGTH", maxlen.toString());
					// SIZE follows the limit but is capped at 50: a limit of 30 gives SIZE 30,
					// while 120 gives SIZE 50.
					if (maxlen.intValue() < 50) {
						modif.addAttribute("SIZE", maxlen.toString());
					} else {
						modif.addAttribute("SIZE", new Integer(50).toString());
					}
				}
			} else {
				//
				// The attribute is not writable
				//
				String action = (String) (_Attribute.getProperty("_Action"));
				htmlTrace.println("  : identityRowString _Action : " + action);
				if (action != null) {
					components.addAttribute("HREF", action);
				}
				components.add(HtmlContainer.toHTMLString(maskAttrValue));
			}
		}
		return components;
	}
}
