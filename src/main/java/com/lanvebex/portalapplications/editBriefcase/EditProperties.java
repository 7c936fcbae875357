/*
 * Builds the HTML page that shows, and when allowed edits, the properties of the first selected
 * leaf. If the request carries butBrowse, it instead starts a file dialog and returns null. The
 * page's form starts out posting to ChangeProperties, and three JavaScript functions retarget it
 * to ChangeProperties, the close-page servlet or this class again. Rows come from the leaf type's
 * attribute definitions, or from the leaf's dynamic keyword/value properties when the type defines
 * none. A FileChooser reload brings back browseLocation, which fills the _BC_FILE field and
 * restores values typed before browsing.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;

import java.io.File;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
	 Class that replies the HTML page to the Edit properties option
 */
public class EditProperties implements RequestPerform
{
	/**
	 * Shares the "Briefcase" trace category with FileChooser.
	 */
	private static Trace trace = Trace.getInstance("Briefcase");

	/**
	 * Localized widget labels are looked up once, when the class loads.
	 */
	private static String str_edit = BriefcaseLanguage.getWidgetsString("edit");
	private static String str_from = BriefcaseLanguage.getWidgetsString("from");
	private static String str_name = BriefcaseLanguage.getWidgetsString("name");
	private static String str_value = BriefcaseLanguage.getWidgetsString("value");
	private static String str_modify = BriefcaseLanguage.getWidgetsString(
		"modify");
	private static String str_close = BriefcaseLanguage.getWidgetsString(
		"closeThisPage");
	private static String str_browse = BriefcaseLanguage.getWidgetsString(
		"browse");

	/**
	 * Returns the rendered page, or null when the request only asks to open the file dialog.
	 */
	public ResultObject perform(RequestObject request)
	{
		//Let's get the protocol
		String protocol = ((DataSettingManager)
			DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

		// Relative address of this same class; prefixed with the protocol it becomes the reload
		// target for browsing.
		String baseURI = "casta/type.com.lanvebex.portalapplications.editBriefcase.EditProperties";

		//Parameters
		Hashtable parameters = request.getParametersAsHashtable();
		// BriefcaseLocation is needed on every path: it is echoed as a hidden field and cut into a
		// directory for browsing.
		String briefcaseLocation = URLDecoder.decode((String) parameters.get(
			"BriefcaseLocation"));
		trace.println("briefcaseLocation = " + briefcaseLocation);
		//Let's see if the user clicked on "Browse" button
		if (parameters.containsKey("butBrowse"))
		{
			// Dropping butBrowse stops the reload URL built by FileChooser from opening the dialog
			// a second time.
			parameters.remove("butBrowse");
			
			// Keeps everything before the last separator, so "C:\bc\my.bc" with "\" gives "C:\bc";
			// with no separator, lastIndexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException.
			String bcDirPath = briefcaseLocation.substring(0, 
				briefcaseLocation.lastIndexOf(File.separator));
			trace.println("bcDirPath = " + bcDirPath);
			
			//CATLet title
			String instanceName = CommonSupport.getCurrentCATletName();
			
			// The remaining parameters go to FileChooser, which turns them back into the query
			// string of the reload URL.
			FileChooser fch = new FileChooser(str_browse, bcDirPath, protocol + baseURI, parameters, instanceName);

			// On veut séparer le choix du fichier du reste de la page
			Thread th = new Thread(fch);
			// The dialog runs on its own thread, so this request returns at once with no page; the
			// page appears later through the portal URL event fired by FileChooser.
			th.start();
			return null;
		}
		
		

		String selection_uuid = (String) parameters.get("Casta.Selection");
		trace.println("selection_uuid = " + selection_uuid);
		
		PELeaf[] selection = request.getSelection();
		trace.println("selection = " + selection);
		// Only the first selected leaf is used; an empty selection makes this index throw.
		PELeaf selectedLeaf = selection[0];

		// Editing is enabled only when the "editable" system property is exactly "yes"; a missing
		// property leaves "no".
		String editable = "no";
		String sysEditable = (String) selection[0].getSystemProperty("editable");
		trace.println("editable = " + editable);
		if (sysEditable != null)
		    editable = sysEditable;

		String browseLocation = null;
		// browseLocation is present only on a reload fired by FileChooser after a file was picked.
		if (parameters.containsKey("browseLocation"))
		{
			browseLocation = URLDecoder.decode((String) parameters.get("browseLocation"));
			trace.println("browseLocation = " + browseLocation);
		}

		//Creating content page
		CSSPage page = new CSSPage(str_edit);

		//JavaScript
		HtmlJavaScript js = new HtmlJavaScript();
		page.add(js);

		// Three form targets: saving changes, closing the page, and reloading this page for
		// browsing.
		String redirectModif = protocol + "casta/type.com.lanvebex.portalapplications.editBriefcase.ChangeProperties";
		String redirectClose = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
		String redirectBrowse = protocol + baseURI;

		StringBuffer str_js = new StringBuffer();

		//Functions
		str_js.append("function funcRedirectModif(){\n");
		// Each function only retargets the form; the submit button that calls it then posts the
		// form.
		str_js.append(" document.mainForm.action=\"" + redirectModif + "\"\n");
		str_js.append(" document.mainForm.navigate.value=\"true\"\n");
		str_js.append("}\n");

		str_js.append("function funcRedirectClose(){\n");
		str_js.append(" document.mainForm.action=\"" + redirectClose + "\"\n");
		// Renaming the hidden field means the request no longer carries a parameter called
		// "navigate".
		str_js.append(" document.mainForm.navigate.name=\"avigate\"\n");
		str_js.append("}\n");

		str_js.append("function funcRedirectBrowse(){\n");
		str_js.append(" document.mainForm.action=\"" + redirectBrowse + "\"\n");
		// Browse keeps the field but sets it to "none", unlike the "true" sent by Modify.
		str_js.append(" document.mainForm.navigate.value=\"none\"\n");
		str_js.append("}\n");

		js.add(str_js.toString());

		page.body();

		// Modify is the default action; the read-only branches switch it to the close servlet.
		HtmlForm form = new HtmlForm(redirectModif);
		page.add(form);
		form.setName("mainForm");

		boolean newOutputLog = false;
		// The "node" system property is a DOM node; a parent element named "NewOutputLog" sets
		// newOutputLog, which changes which fields are editable further down.
		Node node = (Node) selection[0].getSystemProperty("node");
		if (node != null)
		{
		    String packName = ((Element) node.getParentNode()).getAttribute("Name");
			trace.println("packName = " + packName);
		    if (packName.equals("NewOutputLog"))
		        newOutputLog = true;
		}
		HtmlContainer container = new HtmlContainer("P", "header1");
		form.add(container);
		CSSImg img = new CSSImg();
		img.setSrc(selectedLeaf.getType().getLocationImage());
		trace.println("leaf.getType().getLocationImage() = " + selectedLeaf.getType().getLocationImage());
		container.add(img);
		container.add(selectedLeaf.getType().getAlias(selectedLeaf.getUuid().getEnv()));
		container.add(" :  ");
		container.add(selectedLeaf.getName());
		form.add(new HtmlContainer("P"));

		// Hidden fields carry the selection and briefcase location into the next request and give
		// the JavaScript a navigate field to set.
		form.add(new HtmlInput("HIDDEN", "Casta.Selection", selection_uuid));
		form.add(new HtmlInput("HIDDEN","BriefcaseLocation", briefcaseLocation));
		form.add(new HtmlInput("HIDDEN", "navigate", "true"));

		CSSTable attributesTable = new CSSTable();
		form.add(attributesTable);
		attributesTable.setTitleColumnVisible(false);
		form.add(new HtmlContainer("P"));

		// One right-aligned cell; every button is added to cell (0,0), so they sit side by side.
		HtmlTable buttonsTable = new HtmlTable(1, 1, 0, "RIGHT", "100%", 0, 5);
		form.add(buttonsTable);

		// A type with a null or empty attribute list falls back to the leaf's dynamic
		// keyword/value properties.
		if ((selectedLeaf.getType().getAttributes(selectedLeaf.getUuid().getEnv()) == null)
		      || (selectedLeaf.getType().getAttributes(selectedLeaf.getUuid().getEnv()).length <= 0))
		{
			KeywordValue[] keywordValues = selectedLeaf.getDynamicProperties();

			if (editable.equals("yes"))
			{
				for (int i = 0; i < keywordValues.length; i++)
				{
					String key = keywordValues[i].getKeyword();
					String value = keywordValues[i].getValue();

					attributesTable.addRow();
					HtmlContainer c1 = new HtmlContainer("A", "header2");
					attributesTable.addColumn(c1);
					c1.add(key);

					// C_NICKNAME is always editable, and C_NAME and C_LAST_REPOSITORY only for a
					// new output log; other C_ keys stay read-only. For example, C_NAME outside a
					// new output log shows plain text.
					if (key.startsWith("C_"))
					{
					    if (key.equals("C_NICKNAME"))
					    {
							HtmlInput input = new HtmlInput("TEXT", "modif." + key, value);
							attributesTable.addColumn(input);
					    }
					    else
					    {
					        if (key.equals("C_NAME") || key.equals("C_LAST_REPOSITORY"))
					        {
					            if (newOutputLog)
								{
							        HtmlInput input = new HtmlInput("TEXT", "modif." + key, value);
									attributesTable.addColumn(input);
					            }
					            else
									attributesTable.addColumn(value);
					        }
					        else
								attributesTable.addColumn(value);
					    }
					}
					else if (key.startsWith("S_"))
					{
					    if (newOutputLog)
					    {
					        HtmlInput input = new HtmlInput("TEXT", "modif." + key, value);
							attributesTable.addColumn(input);
					    }
					    else
							attributesTable.addColumn(value);
					}
					else
					{
					    // Keys with neither prefix are always editable; every input is named
					    // "modif." plus the key.
					    HtmlInput input = new HtmlInput("TEXT", "modif." + key, value);
						attributesTable.addColumn(input);
					}
				}

				CSSButton butModif = new CSSButton("butModif", str_modify, "SUBMIT");
				buttonsTable.add(0, 0, butModif);
				butModif.setEvent("onClick", "funcRedirectModif()");

				CSSButton butClose = new CSSButton("butClose", str_close, "SUBMIT");
				buttonsTable.add(0, 0, butClose);
				butClose.setEvent("onClick", "funcRedirectClose()");
			}
			else
			{
				// A read-only page submits to the close servlet, whichever button is used.
				form.setAction(redirectClose);
				for (int i = 0; i < keywordValues.length; i++)
				{
					attributesTable.addRow();
					HtmlContainer c1 = new HtmlContainer("A", "header2");
					attributesTable.addColumn(c1);
					c1.add(keywordValues[i].getKeyword());
					attributesTable.addColumn(keywordValues[i].getValue());
				}

				CSSButton butClose = new CSSButton("butClose", str_close, "SUBMIT");
				buttonsTable.add(0, 0, butClose);
				butClose.setEvent("onClick", "funcRedirectClose()");
			}
		}
		else
		{
			PEAttribute[] attributeNames = selectedLeaf.getType().getAttributes(selectedLeaf.getUuid().getEnv());
			// Values are matched to attribute definitions by array index.
			String[] attributeValues = selectedLeaf.getAttributeValues();

			if (editable.equals("yes"))
			{
				// The buttons are made before the loop because butModif is passed to
				// CSSMandatoryText for mandatory fields.
				CSSButton butModif = new CSSButton("butModif", str_modify, "SUBMIT");
				buttonsTable.add(0, 0, butModif);
				butModif.setEvent("onClick", "funcRedirectModif()");

				CSSButton butClose = new CSSButton("butClose", str_close, "SUBMIT");
				buttonsTable.add(0, 0, butClose);
				butClose.setEvent("onClick", "funcRedirectClose()");

				for (int i = 0; i < attributeNames.length; i++)
				{
					attributesTable.addRow();
					HtmlContainer c1 = new HtmlContainer("A", "header2");
					attributesTable.addColumn(c1);
					trace.println("attributeNames[i].getAlias() = " + attributeNames[i].getAlias());
					c1.add(attributeNames[i].getAlias());
					
					int attEdit = attributeNames[i].getSheetVisibility();
					trace.println("attEdit = " + attEdit);

					// Read-only depending on the sheet visibility and the kind of log
					if(attEdit == 0
					        || (attEdit == 1 && newOutputLog)
					        || (attEdit == 2 && !newOutputLog))
					    attributesTable.addColumn(attributeValues[i]);
					else
					{
						String currentName = attributeNames[i].getName();
						HtmlComponent currentComponent = null;
						String currentValue = null;
						// On a browse reload, values typed before browsing come back as "modif."
						// parameters and take the place of the stored values.
						if (browseLocation != null && parameters.containsKey("modif." + currentName))
							currentValue = URLDecoder.decode((String)	parameters.get("modif." + currentName));
						else
							currentValue = attributeValues[i];
						String[] authorizedValues = attributeNames[i].getAuthorizedValues();
				
						// The file attribute gets a 50-wide text field and a Browse button; a
						// picked browseLocation takes the place of the current value.
						if (currentName.equals("_BC_FILE"))
						{
							HtmlTable subTable = new HtmlTable(1, 2, 0);
					        attributesTable.addColumn(subTable);
					
							currentComponent = new HtmlInput("TEXT", "modif." + currentName);
							subTable.add(0, 0, currentComponent);
							currentComponent.addAttribute("SIZE", "50");
							if (browseLocation != null)
								currentComponent.addAttribute("VALUE", browseLocation);
							else
								currentComponent.addAttribute("VALUE", currentValue);
					
							CSSButton butBrowse = new CSSButton("butBrowse", str_browse, "SUBMIT");
					        subTable.add(0, 1, butBrowse);
						    butBrowse.setEvent("onClick", "funcRedirectBrowse()");
						}
						else 
						{
							// A non-empty list of authorized values gives a drop-down with the
							// current value preselected.
							if ((authorizedValues != null) && (authorizedValues.length > 0)) // Enumeration types
							{
								HtmlSelect select = new HtmlSelect("modif." + currentName, authorizedValues);
								attributesTable.addColumn(select);
								select.select(currentValue);
							}
							else // Other types
							{
								int attLength = attributeNames[i].getformatValue();
								String[] attHelpValues = attributeNames[i].getHelpValues();
								short asInsertValue = attributeNames[i].getAsInsertValue();
								// Help values give a help editor; a positive insert value also
								// wraps the field as mandatory, linked to the Modify button.
								if (attHelpValues != null && attHelpValues.length > 0 && asInsertValue > 0)
								{
									CSSMandatoryText text = new CSSMandatoryText(page, form, "modif." + currentName, new HtmlInput[] { butModif });
									attributesTable.addColumn(text);
									currentComponent = new CSSWithHelpEditor(	page, "modif." + currentName, attHelpValues);
									text.setCSSWithHelpEditor((CSSWithHelpEditor) currentComponent);
									((CSSWithHelpEditor) currentComponent).setValue(currentValue);
									// MAXLENGTH is set only when the format value is positive;
									// zero or less leaves the length open.
									if (attLength > 0)
										currentComponent.addAttribute("MAXLENGTH", Integer.toString(attLength));
								}
								else if (attHelpValues != null && attHelpValues.length > 0)
								{
									currentComponent = new CSSWithHelpEditor(	page, "modif." + currentName, attHelpValues);
									attributesTable.addColumn(currentComponent);
									((CSSWithHelpEditor) currentComponent).setValue(currentValue);
									if (attLength > 0)
										currentComponent.addAttribute("MAXLENGTH", Integer.toString(attLength));
								}
								else if (asInsertValue > 0)
								{
									CSSMandatoryText text = new CSSMandatoryText(page, form, "modif." + currentName, new HtmlInput[] { butModif });
									attributesTable.addColumn(text);
									if (attLength > 0)
										text.addAttribute("MAXLENGTH", Integer.toString(attLength));
									text.setValue(currentValue);
								}
								else
								{
									currentComponent = new HtmlInput("TEXT", "modif." + currentName, currentValue);
									attributesTable.addColumn(currentComponent);
									if (attLength > 0)
										currentComponent.addAttribute("MAXLENGTH", Integer.toString(attLength));
								}
							}
						}
					}
				}
			}
			else
			{
				// Read-only page with the attribute definitions: only a Close button, and the form
				// posts to the close servlet.
				CSSButton butClose = new CSSButton("butClose", str_close, "SUBMIT");
				buttonsTable.add(0, 0, butClose);
				butClose.setEvent("onClick", "funcRedirectClose()");

				form.setAction(redirectClose);

				for (int i = 0; i < attributeNames.length; i++)
				{
					attributesTable.addRow();
					HtmlContainer c1 = new HtmlContainer("A", "header2");
					attributesTable.addColumn(c1);
					c1.add(attributeNames[i].getAlias());
					attributesTable.addColumn(attributeValues[i]);
				}
			}
		}

	    // The whole page is turned into one HTML string for the response.
	    return new ResultObject(page.toString());
	}
}
