/*
 * Builds the first page of a wizard that adds or edits a menu item, as an HTML form that posts to
 * the AddMenuItem casta type. render reads the process list, selectable types and roles, and an
 * optional MenuItemWizard from the parameter table. A null item means add mode; otherwise the
 * fields, selectors and titles are filled from that item. insertSelector builds an All/Customize
 * radio pair with a "From" list, a "To" list and move buttons for both types and roles. getScript
 * supplies the page JavaScript that moves entries between those lists, enables or disables them,
 * and turns the "To" lists into form fields just before submitting. The protocol prefix used in
 * the form action is read by the constructor into a static field.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSExpandContainer;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.process.VpmProcessDictionnary;

import java.util.Hashtable;

public class HTMLStyleAddMenuItemStep1 implements HTMLrenderHelper {

    /**
     * One trace channel, "UserExitVPM1", shared by every instance and used for creation and
     * rendering messages.
     */
    private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");

	/**
	 * Looks up the "protocol" setting through the global directory's DataSettingManager and stores
	 * it in the static protocol field, so each construction overwrites the value that all
	 * instances use in the form action.
	 */
	public HTMLStyleAddMenuItemStep1() {
        vpmTrace.println(" creation of HTMLStyleAddMenuItemStep1 ");
		DataSettingManager settingServer = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = settingServer.get("protocol");
        vpmTrace.println(" HTMLStyleAddMenuItemStep1 created");
	}

	/**
	 * Returns a ResultObject holding a new, empty objectStore and the page HTML; param keys that
	 * are absent yield null arrays or a null item, and a null "EditMenuItem" selects add mode.
	 */
	public ResultObject render( Hashtable param ,  RequestObject requestObject ) {
        objectStore theObjectFromStore = new objectStore();

        String[] processes = (String[]) param.get("AllProcesses");
        String[] types = (String[]) param.get("AllSelectableTypes");
        MenuItemWizard menuItem = (MenuItemWizard) param.get("EditMenuItem");
        String[] roles = (String[]) param.get("AllSelectableRoles");

	    // The stylesheet is loaded before getLocation() is passed to the page, so the page links
	    // to the loaded CSS.
	    ClassicVPM1Stylesheet.loadCssFile();
        vpmTrace.println(" HTMLStyleAddMenuItemStep1 : Html Page Creation ");

        // Create main page
		CSSPage pg = new CSSPage("Add menu item", ClassicVPM1Stylesheet.getLocation());
		// The selector functions go into the page ahead of body(), so they exist before any
		// OnClick handler on the radios, move buttons or Next button can call them.
		HtmlJavaScript script = new HtmlJavaScript();
		script.add(getScript());
		pg.add(script);
		pg.body();

        HtmlTitleContainer htmlTitle = new HtmlTitleContainer();
        pg.add(htmlTitle);
        
        // Picks the add or edit label; for a new item the title reads the add text, then the
        // menu-item text, then "(1)" for this first step.
        String title = (menuItem == null)?str_AddTitle:str_EditTitle;  
		htmlTitle.setTitle(title + " " + str_MenuItem + " (1)");
		
		// The form is named "theForm" because getSelect ends with document.theForm.submit();
		// renaming one requires renaming the other.
		HtmlForm main = new HtmlForm( "theForm",  protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem" );		
		pg.add( main );

		HtmlContainer htmlContainer = new HtmlContainer("P");

		main.add( htmlContainer );

        // -----------------------------------------------------------------------------------------	
		// 1. name of edited or added item
        // -----------------------------------------------------------------------------------------	
		
		HtmlContainer itemLabel = new HtmlContainer("A","header2");
        itemLabel.add( str_ItemName );		
		// Mandatory text field "itemName" starts empty in add mode; in edit mode it holds the item
		// title, HTML-encoded so quotes or angle brackets cannot break the value attribute.
		CSSMandatoryText itemText = new CSSMandatoryText(pg, main, "itemName", "", str_MandatoryText);
		if (menuItem != null) {
		    itemText.setValue(HtmlUtilEncode.encodeAsHTMLValue(menuItem.getTitle()));
		}
		htmlContainer.add(itemLabel);
		htmlContainer.add(itemText);
		
        // -----------------------------------------------------------------------------------------	
		// 2. Type on which the item is visible ?
        // -----------------------------------------------------------------------------------------	
		
		HtmlTable htmlTable1 = new HtmlTable(0,"80%",4,0);
		htmlTable1.addRow();
		htmlTable1.addColumn(new CSSImg("Resources/group.gif")).addAttribute("WIDTH","1%");
		HtmlContainer title2 = new HtmlContainer("A","header2");
		title2.add(str_GroupAvailableTitle);
		htmlTable1.addColumn(title2).addAttribute("NOWRAP","");
		htmlTable1.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","80%");
		main.add(htmlTable1);

		HtmlContainer group = new HtmlContainer("BLOCKQUOTE");
		main.add(group);
		htmlContainer = new HtmlContainer("P");
        group.add(htmlContainer);

		// The multiSelection checkbox starts unchecked and is checked only in edit mode when the
		// existing item reports multi-selection support.
		HtmlInput multSelectionInput = new HtmlInput("CHECKBOX","multiSelection"); 
		if (menuItem != null) {
		    if (menuItem.isMultiSelectionSupports())
		        multSelectionInput.addAttribute("CHECKED","true");
	        // In edit mode the title set above is replaced so it also names the item, as in the
	        // edit text, then the encoded title in single quotes, then the menu-item text and
	        // "(1)".
	        htmlTitle.setTitle(title + " '" + HtmlUtilEncode.encodeAsHTMLValue(menuItem.getTitle()) + "' " + str_MenuItem + " (1)");
		}
		htmlTable1 = new HtmlTable(0,"60%", 4,0);
        htmlContainer.add(htmlTable1);
		htmlTable1.addRow();
		htmlTable1.addColumn(multSelectionInput).add(str_MultiSel);
		
		// An empty userSet leaves the selector in "All" mode with an empty "To" list. A stored
		// type list whose first entry is "All" keeps that default. Any other list becomes the
		// preselected "To" entries.
		String[] userSet = new String[0];
		if (menuItem != null) {
		    String[] theTypes = menuItem.getTypes();
		    if (!theTypes[0].equals("All")) userSet = theTypes;
		}
		// Types use radio group "objectTypes" and select and button name "types"; the "From" list
		// offers every selectable type.
		group.add(insertSelector("objectTypes", str_AllTypes, str_PersoTypes, str_selectType, str_typeSelected, "types", types, userSet));
		       
		// ---------------------------------------------------------------------------------------------	
		// 3. Expandable 'More...' section to provide role access
        // ---------------------------------------------------------------------------------------------	
		
		CSSExpandContainer more = new CSSExpandContainer(pg, "More...");
		group.add(more);
		
        // userSet is reset before the roles are read so the type list cannot leak into the role
        // selector; the "All" first-entry rule is the same as for types.
        userSet = new String[0];
		if (menuItem != null) {
		    String[] theRoles = menuItem.getRoles();
		    if (!theRoles[0].equals("All")) userSet = theRoles;
		}
		more.add(insertSelector("vpm1Roles", str_AllRoles, str_PersoRoles, str_selectRole, str_roleSelected, "roles", roles, userSet));
		group.add(new HtmlContainer("P"));

		// -----------------------------------------------------------------------------------------	
		// 4. URL to be opened when clicking on the menu item
        // -----------------------------------------------------------------------------------------	

		title2 = new HtmlContainer("A","header2");
		htmlTable1 = new HtmlTable(0,"80%",4,0);
		htmlTable1.addRow();
		htmlTable1.addColumn(new CSSImg("Resources/group.gif")).addAttribute("WIDTH","1%");
		title2.add(str_GroupLinkTitle);
		htmlTable1.addColumn(title2).addAttribute("NOWRAP","");
		htmlTable1.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","80%");
		main.add(htmlTable1);
        
        group = new HtmlContainer("BLOCKQUOTE");
		main.add(group);
		htmlContainer = new HtmlContainer("P");
		group.add(htmlContainer);
		        
		// The "targetURL" input comes with a help editor fed by the process list. In edit mode the
		// stored URI is shown as its label through VpmProcessDictionnary rather than as the raw
		// URI.
		CSSWithHelpEditor helpEditorInput = new CSSWithHelpEditor( pg , "targetURL", processes );
		helpEditorInput.getInputText().addAttribute("CLASS","mandatory");
		helpEditorInput.getInputText().addAttribute("SIZE","40");
		if (menuItem != null) {
			String aValue = VpmProcessDictionnary.getRPILabelForURI(menuItem.getURI());
		    helpEditorInput.getInputText().setValue(aValue);
		}
        htmlContainer.add(str_UrlToExecute);
        htmlContainer.add(helpEditorInput);
	    htmlContainer.add(new CSSImg("./Resources/mandatory.gif" , ""));

		// ---------------------------------------------------------------------------------------------
        // Store informations
        // ------------------------------------------------------------------------------------------

	    main.add( new HtmlInput("HIDDEN","Step","1") );       	// Current step		
	    // Only edit mode sends "menuItemUuid", and its value is the encoded item title, so the
	    // receiving servlet can tell an edit from an add by whether this field is present.
	    if (menuItem != null) {
		    String uuid = HtmlUtilEncode.encodeAsHTMLValue(menuItem.getTitle());      
		    main.add( new HtmlInput("HIDDEN","menuItemUuid",uuid) );
	    }

	    // ---------------------------------------------------------------------------------------------
		// Add SUBMIT and CANCEL buttons
        // ---------------------------------------------------------------------------------------------
	
        htmlContainer = new HtmlContainer("P");
		htmlContainer.addAttribute("ALIGN","RIGHT");         // right alignment

		// Next does not post directly: its OnClick calls getSelect only when getPermission()
		// returns true, and getSelect serializes the "To" lists and then submits the form itself.
		CSSButton submit = new CSSButton("cmdStep1", str_Next);
		main.removeAttribute("OnSubmit"); 			// Remove javaScript function
		submit.addAttribute("OnClick","if(getPermission())getSelect();"); 	// Insert javacript function(to select every element on resend page)

		main.add( htmlContainer );
		htmlContainer.add(submit );

		// Cancel shares the "cmdStep1" name with Next and gets an explicit SUBMIT type with no
		// OnClick, so it posts the form without running getSelect or serializing the lists.
		CSSButton cancel = new CSSButton("cmdStep1", str_Cancel,"SUBMIT");
		htmlContainer.add("&nbsp;&nbsp;&nbsp;");
		htmlContainer.add( cancel );

        return new ResultObject(theObjectFromStore, pg.toString());
     }
	
	/**
	 * Returns the client script as one string of five functions that depend on the element ids
	 * "From" and "To" and on the shared select name that insertSelector sets; they use
	 * document.all and event.srcElement, which are Internet Explorer DOM features.
	 */
	String getScript() {
		StringBuffer jsString = new StringBuffer();
	
		// addSelection gathers every element sharing the clicked button's name (the two lists and
		// both buttons), keeps the value of the "From" list, and inserts it as a selected option
		// at the top of the "To" list. Values of length one or less are skipped, so clicking with
		// nothing chosen adds nothing.
		jsString.append("function addSelection()\n");
		jsString.append("{\n");
			jsString.append("selectId=event.srcElement.sourceIndex;\n");
			jsString.append("thename=document.all[selectId].name;\n");
			jsString.append("thearray=document.all(thename);\n");
			jsString.append("thevalue=''\n");
			jsString.append("for(var i=0;i<thearray.length;i++){\n");
				jsString.append("\t//alert(thearray[i].id);\n");
				jsString.append("\tif(thearray[i].id.indexOf('From')!=-1)\n");
					jsString.append("\t\tthevalue=thearray[i].value;\n");
				jsString.append("\tif(thearray[i].id.indexOf('To')!=-1 && thevalue.length>1){\n");
					jsString.append("\t\tnewOpt=document.createElement('OPTION');\n");
					jsString.append("\t\tnewOpt.value=thevalue;\n");
					jsString.append("\t\tnewOpt.text=thevalue;\n");
					jsString.append("\t\tnewOpt.selected=true;\n");
					jsString.append("\t\tthearray[i].add(newOpt,0);\n");
				jsString.append("\t}\n");
			jsString.append("}\n");
		jsString.append("}\n");
		
		// removeSelection deletes the currently selected option of each same-named "To" list; with
		// nothing selected the index is -1.
		jsString.append("function removeSelection()\n");
		jsString.append("{\n");
			jsString.append("\tselectId=event.srcElement.sourceIndex;\n");
			jsString.append("\tthename=document.all[selectId].name;\n");
			jsString.append("\tthearray=document.all(thename);\n");
			jsString.append("\tthevalue='';\n");
			jsString.append("\tfor(var i=0;i<thearray.length;i++){\n");
				jsString.append("\t\t//alert(thearray[i].id);\n");
				jsString.append("\t\tif(thearray[i].id.indexOf('To')!=-1){\n");
					jsString.append("\t\t\t//alert(thearray[i].value);\n");
					jsString.append("\t\t\t//alert(thearray[i].selectedIndex);\n");
					jsString.append("\t\t\tthearray[i].remove(thearray[i].selectedIndex);\n");
				jsString.append("\t\t}\n");
			jsString.append("\t}\n");
		jsString.append("}\n");
	
		// getSelect skips disabled "To" lists (All mode), so those send no entries. For each
		// enabled one, it writes a hidden input named list name plus index for every unselected
		// option, then renames the list by its selected index. Example: "types" holding A
		// (selected) and B yields hidden types1=B, and the list posts A as types0.
		jsString.append("function getSelect()\n");
		jsString.append("{\n");
			jsString.append("\tthearray=document.all.item('To');\n");	
			jsString.append("\tfor(var i=0;i<thearray.length;i++){\n");
				jsString.append("\t\tif(thearray[i].disabled)\n");	
					jsString.append("\t\t\tcontinue;\n");	
				jsString.append("\t\tthearray[i].multiple=true;\n"); 	
				
				jsString.append("\tfor(var j=0;j<thearray[i].length;j++){\n");
					jsString.append("\t\tif(!thearray[i].item(j).selected)\n");
				  jsString.append("\t\t   thearray[i].insertAdjacentHTML('BeforeBegin', '<input type=hidden name=\\''+thearray[i].name+j+'\\' value=\\''+thearray[i].item(j).value+'\\'>');\n");
			jsString.append("\t}\n");
			
				jsString.append("\t\tthearray[i].name=thearray[i].name+thearray[i].selectedIndex;\n");
			jsString.append("\t}\n");	

		// remove all selection put inside the 1st select
			jsString.append("\tthearrayFrom=document.all.item('From');\n");
			jsString.append("\t//alert(thearrayFrom);\n");
			jsString.append("\tfor(var i=0;i<thearrayFrom.length;i++){\n");
				jsString.append("\t\tthearrayFrom[i].disabled=true;\n");
			jsString.append("\t}\n");
			jsString.append("\tdocument.theForm.submit();\n");
		jsString.append("}\n");
		
		
		// enableSelector walks forward through document.all from the clicked Customize radio,
		// enabling each INPUT or SELECT, and stops after enabling the first element whose id
		// contains "To", which is that selector's target list.
		jsString.append("function enableSelector()\n");
		jsString.append("{\n");
			jsString.append("\ttheIndex=event.srcElement.sourceIndex;\n");
			jsString.append("\tok=true;\n");
				jsString.append("\t\twhile(ok){\n");
					jsString.append("\t\t\ttheIndex ++;\n");
					jsString.append("\t\t\tele=document.all[theIndex];\n");
					jsString.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT'){\n");
						jsString.append("\t\t\t\tele.disabled=false;\n");
						jsString.append("\t\t\t\tif(ele.id.indexOf('To')!= -1)\n");
							jsString.append("\t\t\t\t\tok=false;\n");
					jsString.append("\t\t\t}\n");
				jsString.append("\t\t}\n");
		jsString.append("}\n");
		
		// disableSelector does the same walk but disables, starting six elements past the clicked
		// "All" radio so the walk begins beyond the Customize radio. That offset depends on the
		// element layout insertSelector emits, so changing that layout shifts the start point.
		jsString.append("function disableSelector()\n");
		jsString.append("{\n");
			jsString.append("\ttheIndex=event.srcElement.sourceIndex;\n");
			jsString.append("\ttheIndex = theIndex+6;\n");
			jsString.append("\tok=true;\n");
				jsString.append("\t\twhile(ok){\n");
					jsString.append("\t\t\ttheIndex ++;\n");
					jsString.append("\t\t\tele=document.all[theIndex];\n");
					jsString.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT'){\n");
						jsString.append("\t\t\t\tele.disabled=true;\n");
						jsString.append("\t\t\t\tif(ele.id.indexOf('To')!= -1)\n");
							jsString.append("\t\t\t\t\tok=false;\n");
					jsString.append("\t\t\t}\n");
				jsString.append("\t\t}\n");
		jsString.append("}\n");
		return jsString.toString();
	}
	
	
	/**
	 * Builds one selector block. The radio pair shares radioName, with values "All" and
	 * "Customize". Both lists and both move buttons share selectorName so the script can find them
	 * together. listFrom fills the source list, and listTo holds entries already chosen.
	 */
	public HtmlContainer insertSelector(String radioName, String allName, String customName, String from, String to,String selectorName, String[] listFrom , String[] listTo) {
		
		HtmlContainer group1 = new HtmlContainer("P");
		
		// "All" is checked by default, and the lists and buttons start disabled to match, until
		// listTo is found to be non-empty.
		HtmlInput typeAll = new HtmlInput("RADIO",radioName,"All"); 
		typeAll.addAttribute("OnClick","javascript:disableSelector();");
		typeAll.addAttribute("CHECKED","true");
		HtmlInput typePerso = new HtmlInput("RADIO",radioName,"Customize"); 
		typePerso.addAttribute("OnClick","javascript:enableSelector();");
		HtmlTable htmlTable2 = new HtmlTable(0,"60%", 1,0);
		group1.add(htmlTable2);
		htmlTable2.addRow();
		htmlTable2.addColumn(typeAll).addAttribute("WIDTH","1%");
		htmlTable2.addColumn(allName).addAttribute("NOWRAP","");
		htmlTable2.addColumn("&nbsp;");
		
		htmlTable2.addRow();
		htmlTable2.addColumn(typePerso).addAttribute("WIDTH","1%");
		htmlTable2.addColumn(customName + "&nbsp;").addAttribute("NOWRAP","");
		htmlTable2.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","60%");
		
		htmlTable2 = new HtmlTable(0,"50%", 1,2);
		group1.add(htmlTable2);
		htmlTable2.addRow();
		htmlTable2.addColumn("&nbsp;").addAttribute("WIDTH","5%");
		htmlTable2.addColumn(from);
		htmlTable2.addColumn("&nbsp;").addAttribute("ALIGN","CENTER");
		htmlTable2.addColumn(to);
		
		HtmlSelect customSelect = new HtmlSelect(selectorName,listFrom);
		// The ids "From" and "To" are what addSelection, removeSelection, getSelect and the enable
		// and disable walks look for; any element whose id contains "To" ends a walk.
		customSelect.addAttribute("ID","From");
		customSelect.addAttribute("SIZE","7");
		customSelect.addAttribute("DISABLED","true");

		HtmlSelect customSelect2 = new HtmlSelect(selectorName,listTo);
		customSelect2.addAttribute("ID","To");
		customSelect2.addAttribute("SIZE","7");
		customSelect2.addAttribute("DISABLED","true");
		
		
		htmlTable2.addRow();
		htmlTable2.addColumn("&nbsp;").addAttribute("WIDTH","5%");
		htmlTable2.addColumn(customSelect);

		CSSButton add = new CSSButton( selectorName , ">>");
		add.addAttribute("OnClick","addSelection();");
		add.addAttribute("DISABLED","true");
		CSSButton remove = new CSSButton( selectorName,"<<");
		remove.addAttribute("OnClick","removeSelection();");
		remove.addAttribute("DISABLED","true");

		HtmlContainer tmp = htmlTable2.addColumn( add );
		tmp.addAttribute("ALIGN","CENTER");
		tmp.add("<BR>");
		tmp.add( remove );
		htmlTable2.addColumn(customSelect2);
		
		// A non-empty listTo means a customized choice was stored, so Customize is checked and
		// both lists and both buttons are enabled; with an empty listTo the block stays in "All"
		// mode.
		if (listTo.length > 0) {
		    typeAll.removeAttribute("CHECKED");
		    typePerso.addAttribute("CHECKED","true");
		    customSelect.removeAttribute("DISABLED");
		    customSelect2.removeAttribute("DISABLED");
		    add.removeAttribute("DISABLED");
		    remove.removeAttribute("DISABLED");
		}
		return group1;
	}

	/**
	 * Static and set only by the constructor, so it stays null until the first instance is created
	 * and is then shared by all instances.
	 */
	private static String 		protocol 			= null;
	
	/**
	 * Widget texts are fetched from PELanguage once per instance, when the field initializers run
	 * at construction.
	 */
	String      str_AddTitle        = PELanguage.getWidgetsString("AddTitle_Str");
	String      str_EditTitle       = PELanguage.getWidgetsString("EditTitle_Str");
	String      str_MenuItem        = PELanguage.getWidgetsString("MenuItem_Str");
	String      str_ItemName        = PELanguage.getWidgetsString("ItemName_Str");
	String      str_GroupAvailableTitle  = PELanguage.getWidgetsString("GroupAvailableTitle_Str");
	String      str_MultiSel        = PELanguage.getWidgetsString("MultiSel_Str");
	String      str_AllTypes        = PELanguage.getWidgetsString("AllTypes_Str");
	String      str_PersoTypes      = PELanguage.getWidgetsString("PersoTypes_Str");
	String      str_selectType      = PELanguage.getWidgetsString("selectType_Str");
	String      str_typeSelected    = PELanguage.getWidgetsString("typeSelected_Str");
	String      str_AllRoles        = PELanguage.getWidgetsString("AllRoles_Str");
	String      str_PersoRoles      = PELanguage.getWidgetsString("PersoRoles_Str");
	String      str_selectRole      = PELanguage.getWidgetsString("selectRole_Str");
	String      str_roleSelected    = PELanguage.getWidgetsString("roleSelected_Str");
	String      str_AllUsers        = PELanguage.getWidgetsString("AllUsers_Str");
	String      str_PersoUsers      = PELanguage.getWidgetsString("PersoUsers_Str");
	String      str_selectUser      = PELanguage.getWidgetsString("selectUser_Str");
	String      str_userSelected    = PELanguage.getWidgetsString("userSelected_Str");
	String 		str_GroupLinkTitle 		 = PELanguage.getWidgetsString("GroupLinkTitle_Str");     // Title of group
	String 		str_UrlToExecute 		 = PELanguage.getWidgetsString("UrlToExecute_Str"); 
	String 		str_MandatoryText 		 = PELanguage.getWidgetsString("MandatoryText_Str"); 

	String 		str_Cancel 			= PELanguage.getWidgetsString("Cancel_Str");                   // Cancel button
	String 		str_Next			= PELanguage.getWidgetsString("Next_Str");             // Next button
	
}
