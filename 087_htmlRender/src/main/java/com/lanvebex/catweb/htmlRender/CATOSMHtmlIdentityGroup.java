/*
 * Renders a titled group of identity rows as an HTML table, and wires browser scripts that link
 * the rows' controls. The constructor draws the optional title header. Each add(row) call then
 * appends one table row. In exclusive or inclusive groups it also puts the matching JavaScript
 * into the page head once and rewrites the controls' OnClick or OnChange attributes. The order of
 * add calls matters: which controls start disabled follows the latest checkbox row, and each new
 * select is linked to every earlier one. setLocalCommands appends a command toolbar after the rows
 * added so far.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATOSMHtmlIdentityGroup extends HtmlContainer implements CATOSMHtmlIdentityCompositeRow {

	/**
	 * Trace output goes to the channel named in the string, not to one named after this class.
	 */
	protected static Trace htmlTrace = Trace.getInstance("CATOSMHtmlIdentityCard");

	/**
	 * Target of every added row; null until a title creates it or the first add creates it
	 * directly under this container.
	 */
	private CSSTable currentTable = null;
	boolean mutuallyExclusive = false;
	boolean mutuallyInclusive = false;
	String ident = null;

	CSSPage page = null;
	/**
	 * Each of these flags is per group instance, so two groups on one page each add their own copy
	 * of the script to the head.
	 */
	private boolean needChangeSelectScript = true;
	private boolean needInclusiveSelectScript = true;
	/**
	 * Maps the name suffix computed in updateInclusiveSelectors to the list of selects sharing it.
	 */
	private Hashtable hashInclusiveSelectors;
	private boolean needRadioScript = true;
	/**
	 * Holds the checked state of the most recent checkbox row; it is cleared when that checkbox
	 * was rendered CHECKED.
	 */
	private boolean mustDisabled = false;
	/**
	 * All selection rows of an exclusive group, in add order; each new one is linked to every
	 * earlier one.
	 */
	Vector vecSelector = null;

	public CATOSMHtmlIdentityGroup(CSSPage page, String ident, String title, boolean mutuallyExclusive,
			boolean mutuallyInclusive) {
		super();
		this.page = page;
		this.ident = ident;
		this.mutuallyExclusive = mutuallyExclusive;
		this.mutuallyInclusive = mutuallyInclusive;
		vecSelector = new Vector();
		hashInclusiveSelectors = new Hashtable();
		setTitle(title);
	}

	/**
	 * A non-empty title produces a header table plus a BLOCKQUOTE holding the row table. An empty
	 * or null title only emits a line break and leaves currentTable to be created by add.
	 */
	private void setTitle(String title) {
		htmlTrace.println(" CATOSMHtmlIdentityGroup title = " + title);
		if (title != null && title.length() >= 1) {
			HtmlTable htmlSpec = new HtmlTable(0, "80%", 4, 0);
			htmlSpec.addRow();
			{			
				htmlSpec.addColumn(new CSSImg("Resources/group.gif")).addAttribute("WIDTH", "1%");

				HtmlContainer bloc = new HtmlContainer("A", "header2");
				bloc.add(title);
				htmlSpec.addColumn(bloc).addAttribute("NOWRAP", "");
				htmlSpec.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH", "80%");
			}
			super.add("<BR>");
			super.add(htmlSpec);

			HtmlContainer quote = new HtmlContainer("BLOCKQUOTE");
			super.add(quote);
			currentTable = createTable();
			quote.add(currentTable);
		} else {
			// Takes the inherited add, since a String is not a row.
			add("<BR>");
		} // endif
	}

	private CSSTable createTable() {
		CSSTable table = new CSSTable();
		table.setTitleColumnVisible(false);
		return table;
	}

	/**
	 *  AddRow
	 */
	public void add(CATOSMHtmlIdentityRow r) {
		if (r == null) {
			return;
		}

		if (currentTable == null) {
			currentTable = createTable();
			super.add(currentTable);
		}

		HtmlContainer line = currentTable.addRow();

		HtmlContainer inter = null;
		if (mutuallyExclusive) {
			htmlTrace.println(" CATOSMHtmlIdentityGroup row Type = " + r.getType());
			// Checkbox rows become radios named after the group ident, which lets the radio script
			// find all of them by that name.
			if (r.getType().equals(CATOSMHtmlIdentityRow.CHECKBOX)) {
				((CATOSMHtmlIdentityRowCheckBox) r).setRadioName(ident);
				if (needRadioScript) {
					page.getHead().add(new HtmlJavaScript(getRadioScript()));
					needRadioScript = false;
				}
				inter = r.getInter();
				htmlTrace.println(" CATOSMHtmlIdentityGroup interactor = " + inter);

				// Only the first component gets the click handler, and only its CHECKED attribute
				// decides whether the rows that follow start disabled.
				if (inter.getNumComponents() > 0) {
					HtmlComponent comp = (HtmlComponent) inter.getComponentAt(0);
					comp.addAttribute("OnClick", "javascript:radioSelect();");
					htmlTrace.println(" CATOSMHtmlIdentityGroup row is checked = " + comp.getAttribute("CHECKED"));
					if (comp.getAttribute("CHECKED") == null) {
						mustDisabled = true;
					} else {
						mustDisabled = false;
					}
				}
			} else if (r.getType().equals(CATOSMHtmlIdentityRow.SELECTION)) {
				if (needChangeSelectScript) {
					page.getHead().add(new HtmlJavaScript(getChangeSelectScript()));
					needChangeSelectScript = false;
				}
				inter = r.getInter();
				if (inter.getNumComponents() > 0) {
					updateSelectors((HtmlSelect) inter.getComponentAt(0));
				}
			} else {
				inter = r.getInter();
				// Rows after an unchecked checkbox start disabled. String rows that are not
				// write-enabled are left alone.
				if (mustDisabled) {
					htmlTrace.println(" CATOSMHtmlIdentityGroup mustDisabled all interactors ");
					if (r.getType().equals(CATOSMHtmlIdentityRow.STRING)) {
						if (!r._Attribute.isWriteEnable()) {
							htmlTrace.println(" CATOSMHtmlIdentityGroup HtmlString Row. No disabled ");
						} else {
							Enumeration e = inter.getComponents();
							while (e.hasMoreElements()) {
								HtmlComponent comp = (HtmlComponent) e.nextElement();
								comp.addAttribute("DISABLED", "true");
							}
						}
					} else {
						Enumeration e = inter.getComponents();
						while (e.hasMoreElements()) {
							HtmlComponent comp = (HtmlComponent) e.nextElement();
							comp.addAttribute("DISABLED", "true");
						}
					}
				}
			}
		} else if (mutuallyInclusive) {
			htmlTrace.println(" CATOSMHtmlIdentityGroup row Type = " + r.getType());
			if (r.getType().equals(CATOSMHtmlIdentityRow.SELECTION)) {
				if (needInclusiveSelectScript) {
					page.getHead().add(new HtmlJavaScript(getInclusiveSelectScript()));
					needInclusiveSelectScript = false;
				}
				inter = r.getInter();
				// Only the first component is linked, and only when it really is a select.
				if (inter.getNumComponents() > 0 && inter.getComponentAt(0) instanceof HtmlSelect) {
					updateInclusiveSelectors((HtmlSelect) inter.getComponentAt(0));
				}
			}
		}

		if (inter == null) {
			inter = r.getInter();
		}

		// Without an alias the row drops its CLASS and its control takes a single column;
		// otherwise the label and the control split the width 40/60.
		if (r.getAlias() == null) {

			line.removeAttribute("CLASS");

			currentTable.addColumn(inter).addAttribute("COLSPAN", "0");
		} else {
			currentTable.addColumn(r.getAlias()).addAttribute("WIDTH", "40%");
			currentTable.addColumn(inter).addAttribute("WIDTH", "60%");
		}
	}

	public String getType() {
		return "Group";
	}

	public String getChangeSelectScript() {
		StringBuffer scripts = new StringBuffer();

		scripts.append(" function changeSelector(selecter, otherSelectorArray)\n");
		scripts.append("{\n");
		scripts.append("\tselectId=selecter.selectedIndex;\n");
		// Only choosing the option at index 1 resets the other selects to index 0.
		scripts.append("\tif(selectId ==1){\n");
		scripts.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		scripts.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=0;\n");
		scripts.append("\t}\n");
		scripts.append("\t}\n");
		scripts.append("}\n");

		return scripts.toString();
	}

	/**
	 * On click, each radio sharing the clicked one's name walks forward through document.all from
	 * its own position. Fields whose name contains that radio's value are disabled, or enabled if
	 * it is the clicked radio. The walk stops at the first INPUT, SELECT or TEXTAREA whose name
	 * lacks the value. IMG tags are skipped, so each radio's fields must follow it in the page.
	 */
	public String getRadioScript() {
		StringBuffer scripts = new StringBuffer();

		scripts.append(" function radioSelect()\n");
		scripts.append("{\n");
		scripts.append("   thename=event.srcElement.name;\n");
		scripts.append("\tthearray=document.all(thename);\n");
		scripts.append("\tfor(var i=0;i<thearray.length;i++){\n");

		scripts.append("\t\ttheIndex=thearray[i].sourceIndex;\n");
		//Disable: radio doesn't check. Enable: radio checked 
		scripts.append("\t\tneeddisabled=true;\n");
		scripts.append("     if(thearray[i] == event.srcElement)\n");
		scripts.append("\t\t\tneeddisabled=false;\n");
		scripts.append("\t\tthevalue2=thearray[i].value;\n");
		scripts.append("\t\tok2 = true;\n");
		scripts.append("\t\twhile(ok2){\n");
		scripts.append("\t\t\ttheIndex ++;\n");
		scripts.append("\t\t\tele=document.all[theIndex];\n");
		scripts.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT' || ele.tagName == 'TEXTAREA' || ele.tagName == 'IMG'){\n");
		scripts.append("\t\t\tif(ele.name.indexOf(thevalue2)!= -1)\n");
		scripts.append("\t\t\t\tele.disabled=needdisabled;\n");
		scripts.append("\t\t\telse if(ele.tagName != 'IMG')\n");
		scripts.append("\t\t\t\tok2=false;\n");
		scripts.append("\t\t\t}\n");
		scripts.append("\t\t}\n");
		scripts.append("\t}\n");

		scripts.append("}\n");

		return scripts.toString();
	}

	/**
	 * Makes the select array symmetric. With selects A, B and C added in turn: A gets Array(0);
	 * adding B turns A into Array("B") and gives B Array("A"); adding C turns A into
	 * Array("B","C") and gives C Array("A","B").
	 */
	public void updateSelectors(HtmlSelect newSel) {
		String newSelName = newSel.getName();
		String onChange = "javascript:changeSelector(this, new Array(";
		for (int i = 0; i < vecSelector.size(); i++) {
			HtmlSelect oldSel = (HtmlSelect) vecSelector.elementAt(i);
			String oldOnChangeStr = oldSel.getAttribute("OnChange");
			String oldSelName = oldSel.getName();
			onChange += "\"" + oldSelName + "\",";
			// Dropping four characters works because every OnChange written here ends in either
			// "0));" or " ));", both four long. What remains ends in "(" when the array held only
			// the 0 placeholder.
			String oldOnChangeNoEnd = oldOnChangeStr.substring(0, oldOnChangeStr.length() - 4);
			htmlTrace.println(" onChange " + oldOnChangeNoEnd);
			if (!oldOnChangeNoEnd.endsWith("(")) {
				oldOnChangeNoEnd += ",";
			}
			oldOnChangeNoEnd += "\"" + newSelName + "\"";

			oldSel.addAttribute("OnChange", oldOnChangeNoEnd + " ));");
		}
		if (vecSelector.size() == 0) {
			onChange += "0));";
		} else {
			// Removes the trailing comma left by the loop.
			onChange = onChange.substring(0, onChange.length() - 1);
			onChange += " ));";
		}
		newSel.addAttribute("OnChange", onChange);

		vecSelector.addElement(newSel);
	}

	/**
	 * Copies the chosen index of one select onto all of its linked selects.
	 */
	public String getInclusiveSelectScript() {
		StringBuffer scripts = new StringBuffer();

		scripts.append(" function InclusiveSelector(selecter, otherSelectorArray)\n");
		scripts.append("{\n");
		scripts.append("\tselectId=selecter.selectedIndex;\n");
		scripts.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		scripts.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=selectId;\n");
		scripts.append("\t}\n");
		scripts.append("}\n");

		return scripts.toString();
	}

	public void updateInclusiveSelectors(HtmlSelect newSel) {
		String newSelName = newSel.getName();
		htmlTrace.println(" CATOSMHtmlIdentityGroup Inclusive for " + newSelName);

		// The key keeps the colon. For example "Color:42" groups under ":42", so selects whose
		// names end in the same suffix are linked together.
		String objID = newSelName;
		if (newSelName.indexOf(":") != -1) {
			objID = newSelName.substring(newSelName.lastIndexOf(":"), newSelName.length());
		}

		String onChange = "javascript:InclusiveSelector(this, new Array(";
		// Uses the same four-character trimming as updateSelectors, but only within the list for
		// this key.
		Vector vecIncuSelector = (Vector) hashInclusiveSelectors.get(objID);
		if (vecIncuSelector == null) {
			vecIncuSelector = new Vector();
			hashInclusiveSelectors.put(objID, vecIncuSelector);
		}

		for (int i = 0; i < vecIncuSelector.size(); i++) {
			HtmlSelect oldSel = (HtmlSelect) vecIncuSelector.elementAt(i);
			String oldOnChangeStr = oldSel.getAttribute("OnChange");
			String oldSelName = oldSel.getName();
			onChange += "\"" + oldSelName + "\",";
			String oldOnChangeNoEnd = oldOnChangeStr.substring(0, oldOnChangeStr.length() - 4);
			htmlTrace.println(" onChange " + oldOnChangeNoEnd);
			if (!oldOnChangeNoEnd.endsWith("(")) {
				oldOnChangeNoEnd += ",";
			}
			oldOnChangeNoEnd += "\"" + newSelName + "\"";

			oldSel.addAttribute("OnChange", oldOnChangeNoEnd + " ));");
		}
		if (vecIncuSelector.size() == 0) {
			onChange += "0));";
		} else {
			onChange = onChange.substring(0, onChange.length() - 1);
			onChange += " ));";
		}
		htmlTrace.println(" CATOSMHtmlIdentityGroup Inclusive for " + objID + "  On Change string " + onChange);

		newSel.addAttribute("OnChange", onChange);

		vecIncuSelector.addElement(newSel);
	}

	/**
	 * Builds a command toolbar from the "tag:ident" entries of a string list.
	 */
	public void setLocalCommands(PAList list, CATSpecContainer cont) {
		// The list values must be "tag:ident" strings. A tag starting with LEFT or RIGHT sets the
		// alignment of the whole toolbar, and a later entry overrides an earlier one.
		if (list == null) {
			return;
		}

		PACommands cmds = new PACommands();

		String align = CATOSMHtmlCommand.CENTER;

		Object[] cmd_keys = list.getValues();
		if (cmd_keys != null)
			if (list.getType() == 10) {
				for (int i = 0; i < cmd_keys.length; i++) {
					String cmd_value = (String) cmd_keys[i];
					PACommand pacmd = new PACommand();
					htmlTrace.println("cmd_value=" + cmd_value);
					int index_of_first_token = cmd_value.indexOf(":");
					// One entry without a colon ends the method, so no toolbar is added for any
					// entry.
					if (index_of_first_token == -1)
						return;
					String tagKey = cmd_value.substring(0, index_of_first_token);
					if (tagKey.startsWith(CATOSMHtmlCommand.LEFT))
						align = CATOSMHtmlCommand.LEFT;
					else if (tagKey.startsWith(CATOSMHtmlCommand.RIGHT))
						align = CATOSMHtmlCommand.RIGHT;
					pacmd.setTag(tagKey);

					String nextKey = cmd_value.substring(index_of_first_token + 1);
					pacmd.setIdent(nextKey);
					htmlTrace.println("tagKey=" + tagKey + " nextKey=" + nextKey);
					CATISpecObject spec_cmd = cont.findFeature(nextKey);
					htmlTrace.println("spec_cmd=" + spec_cmd);
					if (spec_cmd != null) {
						// A found feature is keyed by its container UUID and its own UUID,
						// separated by a space. A missing one is keyed as "null" plus the ident.
						pacmd.addHiddenAttribute("_commandKey", 
												((CATIUUID)spec_cmd.getContainer()).getUUID() + " "
												+ spec_cmd.getUUID());
						pacmd.setFirstStep(true);

					} else {
						pacmd.addHiddenAttribute("_commandKey", "null " + nextKey);
					}

					cmds.addPACommand(pacmd);
				}
				CATOSMHtmlCommand toolbar = new CATOSMHtmlCommand();
				toolbar.setCommandsAt(cmds, align, CATOSMHtmlCommand.BUTTON_ICON);
				add(toolbar);
			}
	}
}
