/*
 * Builds the HTML for step 1 of a wizard that adds or edits a menu item. render reads the
 * available processes, selectable types and roles, and the item being edited from params. It lays
 * out a CSSPage whose form posts to the AddMenuItem servlet with Step=1, and calls insertSelector
 * once for the type picklist and once for the role picklist. The JavaScript from getScript runs in
 * the browser: it moves values between each From and To list and, when Next is pressed, turns the
 * To lists into form fields before submitting. The static protocol is written by the constructor
 * and read by render.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.PELanguage;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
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

/**
 * Construction class of the Html page in charge of the add of menu item<br>
 * taking care step 1: select type...<br>
 */

public class HTMLStyleAddMenuItemStep1 implements HTMLrenderHelper {

	/**
	 * Trace channel shared by every instance and used here only for diagnostic lines.
	 */
	private static Trace vpmTrace				= Trace.getInstance("UserExitVPM1");
	/**
	 * URL prefix read from the settings and placed before the form action in render; because it is
	 * static, each construction overwrites it for all instances, and it stays null until a
	 * constructor has run.
	 */
	private static String protocol 			= null;
	
	
	
	// -------------------------
	// string
	// -------------------------	
	String str_AddTitle						= PELanguage.getWidgetsString("AddTitle_Str");
	/**
	 * Used in place of str_AddTitle whenever render receives an item to edit.
	 */
	String str_EditTitle						= PELanguage.getWidgetsString("EditTitle_Str");
	String str_MenuItem						= PELanguage.getWidgetsString("MenuItem_Str");

	
	String str_ItemName						= PELanguage.getWidgetsString("ItemName_Str");

	String str_GroupAvailableTitle			= PELanguage.getWidgetsString("GroupAvailableTitle_Str");
	
	String str_MultiSel						= PELanguage.getWidgetsString("MultiSel_Str");	
	
	
	/**
	 * These four type labels are passed to insertSelector for the All radio, the Customize radio
	 * and the two list headings; the role labels below are used the same way.
	 */
	String str_AllTypes						= PELanguage.getWidgetsString("AllTypes_Str");
	String str_PersoTypes						= PELanguage.getWidgetsString("PersoTypes_Str");
	String str_selectType						= PELanguage.getWidgetsString("selectType_Str");	
	String str_typeSelected					= PELanguage.getWidgetsString("typeSelected_Str");	

	String str_AllRoles							= PELanguage.getWidgetsString("AllRoles_Str");
	String str_PersoRoles						= PELanguage.getWidgetsString("PersoRoles_Str");
	String str_selectRole						= PELanguage.getWidgetsString("selectRole_Str");	
	String str_roleSelected					= PELanguage.getWidgetsString("roleSelected_Str");	

	String str_AllUsers						= PELanguage.getWidgetsString("AllUsers_Str");
	String str_PersoUsers						= PELanguage.getWidgetsString("PersoUsers_Str");
	String str_selectUser						= PELanguage.getWidgetsString("selectUser_Str");	
	String str_userSelected					= PELanguage.getWidgetsString("userSelected_Str");
	
	
	String str_GroupLinkTitle				= PELanguage.getWidgetsString("GroupLinkTitle_Str");
	
	String str_UrlToExecute					= PELanguage.getWidgetsString("UrlToExecute_Str");
	String str_MandatoryText					= PELanguage.getWidgetsString("MandatoryText_Str");	
	
	String str_Cancel							= PELanguage.getWidgetsString("Cancel_Str");
	String str_Next							= PELanguage.getWidgetsString("Next_Str");

	String str_Accessibility					= PELanguage.getWidgetsString("Accessibility_Str");	
	String str_VPMAccess						= PELanguage.getWidgetsString("VPMAccess_Str");	
	String str_PSNAccess						= PELanguage.getWidgetsString("PSNAccess_Str");
	
	/**
	 * Label for the keepSelection checkbox; render gives its table cell the ID selectionText so
	 * that setNoSelection can toggle it.
	 */
	String str_KeepSelect						= PELanguage.getWidgetsString("KeepSelect_Str");
	
	String str_MenuOM							= PELanguage.getWidgetsString("MenuOM_Str");
	String str_MenuTB							= PELanguage.getWidgetsString("MenuTB_Str");
	String str_MenuVPMAccess					= PELanguage.getWidgetsString("MenuVPMAccess_Str");	
	String str_MenuPSNAccess					= PELanguage.getWidgetsString("MenuPSNAccess_Str");	
		
	//-------------------------------
	//constructor
	//-------------------------------
	/**
	 * Constructor of the HTML Style
	 */
	public HTMLStyleAddMenuItemStep1() 
	{		
		// Each construction re-reads the protocol setting.
		vpmTrace.println(" creation of HTMLStyleAddMenuItemStep1 ");
		
		DataSettingManager sm;
		// The global directory returns the setting manager registered under this key, and the cast
		// assumes that type.
		sm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol 						= sm.get("protocol");
		
		vpmTrace.println(" HTMLStyleAddMenuItemStep1 created");	
	}
	
	
	/**
	 * Builds the full page for one request and returns it as a string wrapped with an empty
	 * objectStore; a non-null EditMenuItem switches on edit mode, which pre-fills every section
	 * from that item.
	 */
	public ResultObject render(Hashtable params, RequestObject request)
	{
		objectStore store = new objectStore();
		MenuItemWizard	editValues		= null;
		
		// get the parameter
		//------------------
				
		// the array of utilisable component
		String[]	availableProcesses	= (String[])params.get("AllProcesses");
		
		// the selectable types
		String[] 	availableContexts	= (String[])params.get("AllSelectableTypes");
		
		// the object to modify
		editValues							= (MenuItemWizard)params.get("EditMenuItem");
				
		// the selectable roles
		String[] companies				= (String[])params.get("AllSelectableRoles");
	
		// load the css data
		ClassicVPM1Stylesheet.loadCssFile();
		
		
		vpmTrace.println(" HTMLStyleAddMenuItemStep1 : Html Page Creation ");
		
		//-------------------------------------
		// Create the page
		//-------------------------------------
		CSSPage page = new CSSPage("Add menu item",ClassicVPM1Stylesheet.getLocation()); 
		
		// The script is added before page.body() is called, so the functions are defined before
		// any element whose handlers call them.
		HtmlJavaScript csh = new HtmlJavaScript();
		csh.add(this.getScript());
		page.add(csh);	
		
		page.body();
		
		HtmlTitleContainer titleContainer = new HtmlTitleContainer();
		page.add(titleContainer);
		
		String title;
		// is an edit?
		if(editValues ==null)
			title = str_AddTitle;
		else
			title = str_EditTitle;
		
		// In add mode this gives, for example, "<AddTitle> <MenuItem> (1)"; in edit mode the title
		// is set again later with the quoted, HTML-encoded item title.
		titleContainer.setTitle(title+" "+str_MenuItem+" (1)");		
		
		// The form must be named theForm because getSelect submits document.theForm.
		HtmlForm form = new HtmlForm("theForm",protocol+"casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem");
		page.add(form);	
		
		//-------------------------------------
		// name of the page
		//-------------------------------------
		HtmlContainer p = new HtmlContainer("P");
		form.add(p);
		
		
		HtmlContainer label = new HtmlContainer("A","header2"); // header2
		label.add(str_ItemName);
		
		// The item name field is posted as itemName and starts empty.
		CSSMandatoryText inputName = new CSSMandatoryText(page,form,"itemName","",str_MandatoryText);
		
		// The title is HTML-encoded because it is placed in an attribute value.
		if(editValues!=null)
				inputName.setValue(HtmlUtilEncode.encodeAsHTMLValue(editValues.getTitle()));			
		
		
		p.add(label);
		p.add(inputName);
		
		
		//--------------------------------------
		// where to access menu
		//--------------------------------------
		
		// group title			
		vpmTrace.println(" create the accessiblity data ");				
		// Section header row: a group icon, the section label kept on one line, and a horizontal
		// rule filling the rest.
		HtmlTable tableLine = new HtmlTable(0,"80%", 4, 0);
		tableLine.addRow();
		tableLine.addColumn(new CSSImg("Resources/group.gif")).addAttribute("WIDTH","1%");
		
		label = new HtmlContainer("A","header2");
		label.add(str_Accessibility);
		
		tableLine.addColumn(label).addAttribute("NOWRAP","");
		tableLine.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","80%");	
		
		
		

		form.add(tableLine);
		// The blockquote indents the section's controls under its header.
		HtmlContainer block = new HtmlContainer("BLOCKQUOTE");		
		form.add(block);
		
		
		//-------------------------------------
		// the Menu
		//-------------------------------------
		// create the tree menu 
		HtmlContainer labelMenu = new HtmlContainer("A","header2"); // header2
		labelMenu.add(str_MenuOM);
		block.add(labelMenu);
		
		HtmlContainer p2 = new HtmlContainer("P");
		block.add(p2);
		
		//menu VPM
		HtmlInput accessVPMMenu = new HtmlInput("CHECKBOX","accessVPMMenu");
		HtmlTable tableLine2 = new HtmlTable(0,"60%", 4, 0);
		p2.add(tableLine2);
		tableLine2.addRow();
		tableLine2.addColumn(accessVPMMenu).add(str_MenuVPMAccess);
		
		// menu PSN
		HtmlInput accessPSNMenu = new HtmlInput("CHECKBOX","accessPSNMenu");
		HtmlTable tableLine3 = new HtmlTable(0,"60%", 4, 0);
		p2.add(tableLine3);
		tableLine3.addRow();
		tableLine3.addColumn(accessPSNMenu).add(str_MenuPSNAccess);
		
		HtmlTable endTable = new HtmlTable(0,"60%", 4, 0);
		endTable.addRow();
		endTable.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","60%");	
		
		block.add(endTable);
		
		
		//-------------------------------------
		// the toolbar
		//-------------------------------------
		HtmlContainer block2 = new HtmlContainer("BLOCKQUOTE");		
		form.add(block2);
		
		
		
		// the toolbar label
		HtmlContainer labelAccess = new HtmlContainer("A","header2"); // header2
		labelAccess.add(str_MenuTB);
		block2.add(labelAccess);
		
		HtmlContainer p3 = new HtmlContainer("P");
		block2.add(p3);

		
		// vpm
		HtmlInput accessVPM = new HtmlInput("CHECKBOX","accessVPM");
		tableLine2 = new HtmlTable(0,"60%", 4, 0);
		p3.add(tableLine2);
		tableLine2.addRow();
		tableLine2.addColumn(accessVPM).add(str_VPMAccess);
		
		// psn
		HtmlInput accessPSN = new HtmlInput("CHECKBOX","accessPSN");
		HtmlTable tableLine4 = new HtmlTable(0,"60%", 4, 0);
		p3.add(tableLine4);
		tableLine4.addRow();
		tableLine4.addColumn(accessPSN).add(str_PSNAccess);
		
		
		// The ID selectionText is set on the cell holding the checkbox and its label, so both can
		// be disabled together.
		HtmlInput keepSel = new HtmlInput("CHECKBOX","keepSelection");
		HtmlTable tableLine5 = new HtmlTable(0,"60%", 4, 0);
		p3.add(tableLine5);
		tableLine5.addRow();
		HtmlContainer keepSelLabel = tableLine5.addColumn(keepSel);
		keepSelLabel.add(str_KeepSelect);
		keepSelLabel.addAttribute("ID","selectionText");

		
		
		
		
		
		// fill the access checkboxes from the edited item
		if(editValues!=null)
		{
			
			// Menu access boxes are filled straight from the edited item.
			if(editValues.isVPMMenuAccess())
				accessVPMMenu.addAttribute("CHECKED","true");
			
			if(editValues.isPSNMenuAccess())
				accessPSNMenu.addAttribute("CHECKED","true");
			
			
			// With neither toolbar access set, both toolbar boxes stay unchecked and
			// keep-selection is disabled; noSelectionNeeded is honoured only when at least one
			// toolbar access is set.
			if(!editValues.isVPMAccess() && !editValues.isPSNAccess())
			{
				vpmTrace.println(" => on force a disabled = true ");	
				keepSel.addAttribute("DISABLED","true");
				keepSelLabel.addAttribute("DISABLED","true");
			}					
			else
			{
				vpmTrace.println(" => on force a disabled = false ");	
				if(editValues.isVPMAccess())
					accessVPM.addAttribute("CHECKED","true");
				if(editValues.isPSNAccess())
					accessPSN.addAttribute("CHECKED","true");
				
				
				if(editValues.noSelectionNeeded())
					keepSel.addAttribute("CHECKED","true");
			}
		}
		else
		{
			// A new item defaults to both menu accesses on and both toolbar accesses off, so
			// keep-selection starts disabled, the same state setNoSelection produces when both
			// toolbar boxes are unchecked.
			accessVPMMenu.addAttribute("CHECKED","true");
			accessPSNMenu.addAttribute("CHECKED","true");
			
			vpmTrace.println(" => on force a disabled = true ");	
			keepSel.addAttribute("DISABLED","true");
			keepSelLabel.addAttribute("DISABLED","true");
		}
			
		
		// add a script to management the selection
		accessVPM.addAttribute("OnClick","javascript:setNoSelection();");
		accessPSN.addAttribute("OnClick","javascript:setNoSelection();");		
		
		
		//-------------------------------------
		// Select object or not
		//-------------------------------------
		
		tableLine = new HtmlTable(0,"80%", 4, 0);
		tableLine.addRow();
		tableLine.addColumn(new CSSImg("Resources/group.gif")).addAttribute("WIDTH","1%");
		
		label = new HtmlContainer("A","header2");
		label.add(str_GroupAvailableTitle);
		
		tableLine.addColumn(label).addAttribute("NOWRAP","");
		tableLine.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","80%");	
		
		form.add(tableLine);
		block = new HtmlContainer("BLOCKQUOTE");		
		form.add(block);
		
		HtmlContainer p5 = new HtmlContainer("P");
		block.add(p5);
		
		
		// Posted as multiSelection only when checked; in edit mode it mirrors
		// isMultiSelectionSupports.
		HtmlInput multiSelection = new HtmlInput("CHECKBOX","multiSelection");
		if(editValues!=null)
		{
			if(editValues.isMultiSelectionSupports())
				multiSelection.addAttribute("CHECKED","true");		
			
			// For example, editing an item titled Foo gives "<EditTitle> 'Foo' <MenuItem> (1)".
			titleContainer.setTitle(title+" '"+HtmlUtilEncode.encodeAsHTMLValue(editValues.getTitle())+"' "+str_MenuItem+" (1)");
		}
		
		tableLine2 = new HtmlTable(0,"60%", 4, 0);
		p5.add(tableLine2);
		tableLine2.addRow();
		tableLine2.addColumn(multiSelection).add(str_MultiSel);
		
		
		// default value
		String[] typesValue = new String[0];
		
		if(editValues!=null)
		{
			String[] types = editValues.getTypes();
			// Only the first entry is tested; a stored list that starts with "All" keeps the empty
			// default, and any other list becomes the pre-filled To list.
			if (!types[0].equals("All")) typesValue = types;
		}
		
		
		// The radio group is named objectTypes, and the lists and buttons share the name types,
		// which the script uses to find them together.
		block.add(insertSelector("objectTypes",str_AllTypes,str_PersoTypes,str_selectType,str_typeSelected,"types",availableContexts,typesValue));
		
		// The role picklist sits inside a More... expand container; it has its own radio group,
		// vpm1Roles, and the shared name roles.
		CSSExpandContainer edMoreRole	= new CSSExpandContainer(page,"More...");
		block.add(edMoreRole);
		
		// default value
		String[] companiesValue = new String[0];
		
		if(editValues!=null)
		{
			// Same rule as for types: a first entry of "All" keeps the All radio.
			String[] companyValue = editValues.getRoles();
			if (!companyValue[0].equals("All")) companiesValue = companyValue;
		}
		
		edMoreRole.add(insertSelector("vpm1Roles",str_AllRoles,str_PersoRoles,str_selectRole,str_roleSelected,"roles",companies,companiesValue));
		
		
		block.add(new HtmlContainer("P"));
		
		
		

		
		//-------------------------------------
		// URL
		//-------------------------------------
		
		// group title
		tableLine = new HtmlTable(0,"80%", 4, 0);
		tableLine.addRow();
		tableLine.addColumn(new CSSImg("Resources/group.gif")).addAttribute("WIDTH","1%");
		
		label = new HtmlContainer("A","header2");
		label.add(str_GroupLinkTitle);
		
		tableLine.addColumn(label).addAttribute("NOWRAP","");
		tableLine.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","80%");	
		
		form.add(tableLine);
		block = new HtmlContainer("BLOCKQUOTE");		
		form.add(block);
		
		p = new HtmlContainer("P");
		block.add(p);
	
		// Text editor for targetURL that offers the available process names as help values.
		CSSWithHelpEditor in = new CSSWithHelpEditor(page, "targetURL",availableProcesses);		
		// The field is marked mandatory and sized to 40 characters.
		in.getInputText().addAttribute("CLASS", "mandatory");
		in.getInputText().addAttribute("SIZE", "40");
		
		if(editValues!=null)
			in.getInputText().setValue(VpmProcessDictionnary.getRPILabelForURI(editValues.getURI()));
		
		p.add(str_UrlToExecute);
		p.add(in);
		p.add(new CSSImg("./Resources/mandatory.gif",""));

		
		// add the hidden paramater
		//-------------------------
		form.add(new HtmlInput("HIDDEN","Step","1"));
		
		if(editValues!=null)
		{
			// In edit mode the hidden menuItemUuid field carries the HTML-encoded item title.
			String menuUuid = HtmlUtilEncode.encodeAsHTMLValue(editValues.getTitle());		
			form.add(new HtmlInput("HIDDEN","menuItemUuid",menuUuid));
		}
		
		// add the next and cancel buttons
		//--------------------------------
		HtmlContainer pFinal = new HtmlContainer("P");
		pFinal.addAttribute("ALIGN", "RIGHT");
		// Despite its variable name, this is the Next button; it submits only through getSelect,
		// and only when getPermission() returns true.
		CSSButton cmdCancel = new CSSButton("cmdStep1", str_Next);
		
		// The form's OnSubmit attribute is removed before the page is rendered.
		form.removeAttribute("OnSubmit");
		cmdCancel.addAttribute("OnClick","if(getPermission())getSelect();");
	
		
		form.add(pFinal);
		pFinal.add(cmdCancel);
		
		// Cancel is a SUBMIT button, so it posts the form directly without running getSelect.
		CSSButton cmdCancelRequest = new CSSButton("cmdStep1", str_Cancel,"SUBMIT");
		pFinal.add("&nbsp;&nbsp;&nbsp;");
		pFinal.add(cmdCancelRequest);
		
		// The whole page is serialized into the result together with the empty store.
		ResultObject result = new ResultObject(store, page.toString());

		return result;
	}
	
	
	
	
	/**
	 * give the script include in the page
	 * @return the script source
	 */
	String getScript()
	{
		// Returns the page's JavaScript; it uses event.srcElement, sourceIndex and document.all,
		// which older Internet Explorer provides.
		StringBuffer script = new StringBuffer();
		
		script.append("function addSelection()\n");		
		script.append("{\n");
		// addSelection collects every element with the clicked button's name (the button, From and
		// To share it), takes the value of the From list and inserts it as a selected option at
		// the top of the To list.
		script.append("selectId=event.srcElement.sourceIndex;\n");
		script.append("thename=document.all[selectId].name;\n");
		script.append("thearray=document.all(thename);\n");
		script.append("thevalue=''\n");
		script.append("for(var i=0;i<thearray.length;i++){\n");
		script.append("\t//alert(thearray[i].id);\n");			
		script.append("\tif(thearray[i].id.indexOf('From')!=-1)\n");			
		script.append("\t\tthevalue=thearray[i].value;\n");
		// The From list comes before the To list in the document, so its value is read first;
		// values of one character or fewer are not added.
		script.append("\tif(thearray[i].id.indexOf('To')!=-1 && thevalue.length>1){\n");
		script.append("\t\tnewOpt=document.createElement('OPTION');\n");			
		script.append("\t\tnewOpt.value=thevalue;\n");			
		script.append("\t\tnewOpt.text=thevalue;\n");
		script.append("\t\tnewOpt.selected=true;\n");
		script.append("\t\tthearray[i].add(newOpt,0);\n");
		script.append("\t}\n");			
		script.append("}\n");
		script.append("}\n");
		script.append("function removeSelection()\n");
		script.append("{\n");
		// removeSelection removes the currently selected option from each To list that shares the
		// clicked button's name.
		script.append("\tselectId=event.srcElement.sourceIndex;\n");
		script.append("\tthename=document.all[selectId].name;\n");
		script.append("\tthearray=document.all(thename);\n");
		script.append("\tthevalue='';\n");
		script.append("\tfor(var i=0;i<thearray.length;i++){\n");
		script.append("\t\t//alert(thearray[i].id);\n");
		script.append("\t\tif(thearray[i].id.indexOf('To')!=-1){\n");
		script.append("\t\t\t//alert(thearray[i].value);\n");
		script.append("\t\t\t//alert(thearray[i].selectedIndex);\n");
		script.append("\t\t\tthearray[i].remove(thearray[i].selectedIndex);\n");
		script.append("\t\t}\n");
		script.append("\t}\n");
		script.append("}\n");
		// getSelect prepares the lists for posting. For each enabled To list it adds a hidden
		// input named name plus index for every unselected option, then renames the list to name
		// plus selectedIndex. For example, with types holding A (selected, index 0) and B (index
		// 1), it posts types1=B and types0=A.
		script.append("function getSelect()\n");		
		script.append("{\n");		
		script.append("\tthearray=document.all.item('To');\n"); 
		script.append("\tfor(var i=0;i<thearray.length;i++){\n"); 
		
		// skip the disabled lists
		script.append("\t\tif(thearray[i].disabled)\n"); 
		script.append("\t\t\tcontinue;\n"); 
		
		script.append("\t\tthearray[i].multiple=true;\n"); 
		script.append("\tfor(var j=0;j<thearray[i].length;j++){\n");
		script.append("\t\tif(!thearray[i].item(j).selected)\n");
		script.append("\t\t   thearray[i].insertAdjacentHTML('BeforeBegin', '<input type=hidden name=\\''+thearray[i].name+j+'\\' value=\\''+thearray[i].item(j).value+'\\'>');\n");
		script.append("\t}\n");
		
		script.append("\t\tthearray[i].name=thearray[i].name+thearray[i].selectedIndex;\n"); 
		script.append("\t}\n");		
		// Each From list is disabled so that its options are not posted, and then the form is
		// submitted.
		script.append("\tthearrayFrom=document.all.item('From');\n"); 		
		script.append("\t//alert(thearrayFrom);\n"); 	
		script.append("\tfor(var i=0;i<thearrayFrom.length;i++){\n"); 	
		script.append("\t\tthearrayFrom[i].disabled=true;\n");
		script.append("\t}\n"); 	
		script.append("\tdocument.theForm.submit();\n");		
		script.append("}\n");				
		script.append("function enableSelector()\n");
		script.append("{\n");
		// enableSelector walks forward in document order from the clicked Customize radio,
		// enabling each INPUT or SELECT until it reaches one whose id contains To.
		script.append("\ttheIndex=event.srcElement.sourceIndex;\n");		
		script.append("\tok=true;\n");
		script.append("\t\twhile(ok){\n");
		script.append("\t\t\ttheIndex ++;\n");
		script.append("\t\t\tele=document.all[theIndex];\n");
		script.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT'){\n");
		script.append("\t\t\t\tele.disabled=false;\n");
		script.append("\t\t\t\tif(ele.id.indexOf('To')!= -1)\n");
		script.append("\t\t\t\t\tok=false;\n");	
		script.append("\t\t\t}\n");
		script.append("\t\t}\n");					
		script.append("}\n");
		script.append("function disableSelector()\n");
		script.append("{\n");
		// disableSelector works the same way but disables the elements, and the first element it
		// examines is the seventh one after the clicked All radio.
		script.append("\ttheIndex=event.srcElement.sourceIndex;\n");
		script.append("\ttheIndex = theIndex+6;\n");
		script.append("\tok=true;\n");
		script.append("\t\twhile(ok){\n");
		script.append("\t\t\ttheIndex ++;\n");
		script.append("\t\t\tele=document.all[theIndex];\n");
		script.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT'){\n");
		script.append("\t\t\t\tele.disabled=true;\n");
		script.append("\t\t\t\tif(ele.id.indexOf('To')!= -1)\n");
		script.append("\t\t\t\t\tok=false;\n");	
		script.append("\t\t\t}\n");
		script.append("\t\t}\n");								
		script.append("}\n");
		
		// setNoSelection enables the keep-selection checkbox and its label while either toolbar
		// box is checked, and disables both otherwise.
		script.append("function setNoSelection()\n");
		script.append("{\n");
		script.append("\tif(document.getElementById(\"accessVPM\").checked || document.getElementById(\"accessPSN\").checked){;\n");
		script.append("\t   //alert(\"enabled\")\n");
		script.append("\t   document.getElementById(\"selectionText\").disabled=false;\n");
		script.append("\t   document.getElementById(\"keepSelection\").disabled=false;\n");
		script.append("\t}else{\n");	
		script.append("\t   //alert(\"disabled\")\n");
		script.append("      document.getElementById(\"keepSelection\").disabled=true;\n");
		script.append("\t   document.getElementById(\"selectionText\").disabled=true;\n");
		script.append("   }\n");			
		script.append("}\n");
		
		return script.toString();
	}
	
	
	
	
	
		
	/**
	 * insert the dom to select and multi-object in generic way
	 * @param radio					: the radio id
	 * @param labelAll				: the label of th all
	 * @param labelPerso			: the label of the personnaly selected
	 * @param labelProp			: the label of the proposition
	 * @param labelSelected		: the label of selected
	 * @param attributeName		: the attribute name
	 * @param value					: the available value
	 * @param radioValue			: the selected value
	 * @return						: the container with the dom
	 */
	public HtmlContainer insertSelector(String radio, String labelAll, String labelPerso,String labelProp, String labelSelected,String attributeName,String[] value, String[] radioValue)
	{		
		// Builds one All/Customize radio pair above a From list of available values, >> and <<
		// buttons, and a To list of chosen values. The lists and buttons all share attributeName,
		// so the script's name lookup gathers them together.
		HtmlContainer tableSelector = new HtmlContainer("P");
		
		// The two radios share the name radio, so they are exclusive and post either All or
		// Customize.
		HtmlInput radioAll = new HtmlInput("RADIO",radio,"All");	
		radioAll.addAttribute("OnClick","javascript:disableSelector();");
		radioAll.addAttribute("CHECKED","true");				
		HtmlInput radioPerso = new HtmlInput("RADIO",radio,"Customize");
		radioPerso.addAttribute("OnClick","javascript:enableSelector();");
		
				
		HtmlTable tableRadio = new HtmlTable(0,"60%", 1, 0);
		tableSelector.add(tableRadio);
		tableRadio.addRow();
		tableRadio.addColumn(radioAll).addAttribute("WIDTH","1%");
		tableRadio.addColumn(labelAll).addAttribute("NOWRAP","");
		tableRadio.addColumn("&nbsp;");
		tableRadio.addRow();
		tableRadio.addColumn(radioPerso).addAttribute("WIDTH","1%");
		tableRadio.addColumn(labelPerso+"&nbsp;").addAttribute("NOWRAP","");
		tableRadio.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute("WIDTH","60%");	
		
		
		HtmlTable tableSelect = new HtmlTable(0,"50%", 1, 2);
		tableSelector.add(tableSelect);
		tableSelect.addRow();
		tableSelect.addColumn("&nbsp;").addAttribute("WIDTH","5%");
		tableSelect.addColumn(labelProp);
		tableSelect.addColumn("&nbsp;").addAttribute("ALIGN","CENTER");
		tableSelect.addColumn(labelSelected);
		
		// The From list offers every available value and starts disabled, seven rows high.
		HtmlSelect from = new HtmlSelect(attributeName,value);

		from.addAttribute("ID","From");
		from.addAttribute("SIZE","7");
		from.addAttribute("DISABLED","true");
		
		// The To list starts with the pre-selected values and uses the id To, which getSelect,
		// enableSelector and disableSelector look for.
		HtmlSelect to = new HtmlSelect(attributeName,radioValue);

		to.addAttribute("ID","To");
		to.addAttribute("SIZE","7");
		to.addAttribute("DISABLED","true");

		tableSelect.addRow();
		tableSelect.addColumn("&nbsp;").addAttribute("WIDTH","5%");
		tableSelect.addColumn(from);

		// Both buttons start disabled along with the lists, matching the All radio being checked.
		CSSButton cmdAdd = new CSSButton(attributeName, ">>");
		cmdAdd.addAttribute("OnClick","addSelection();");
		cmdAdd.addAttribute("DISABLED","true");
		CSSButton cmdRemove = new CSSButton(attributeName, "<<");
		cmdRemove.addAttribute("OnClick","removeSelection();");
		cmdRemove.addAttribute("DISABLED","true");
		// ajout d'un td
		HtmlContainer td = tableSelect.addColumn(cmdAdd);
		td.addAttribute("ALIGN","CENTER");
		td.add("<BR>");
		td.add(cmdRemove);

		tableSelect.addColumn(to);
		
		//verification
		if(radioValue.length >0)
		{
			radioAll.removeAttribute("CHECKED");
			radioPerso.addAttribute("CHECKED","true");
			
			from.removeAttribute("DISABLED");
			to.removeAttribute("DISABLED");
			cmdAdd.removeAttribute("DISABLED");
			cmdRemove.removeAttribute("DISABLED");
		}
		
		
		return tableSelector;
	}
	
	
	
}
