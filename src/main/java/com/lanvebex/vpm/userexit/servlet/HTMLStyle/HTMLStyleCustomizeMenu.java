/*
 * Renders the page for customizing menu items: a table with one row per menu item (label, URI,
 * creator) sits in a form that posts back to the CustomizeMenu servlet. The form has Modify,
 * Remove and Add submit buttons, plus a Sort button when the UserExitSortRequired property is
 * true. The built page and its table are stored in the session's data session under
 * HTMLStyleCustomizeMenu.Page and HTMLStyleCustomizeMenu.SortableTable, so a later call with
 * RefreshAll false reuses them and only re-sorts. Inline JavaScript copies the clicked row's label
 * into the hidden _UUID field, and Modify and Remove refuse to submit while that field is empty.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableDblClickRow;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;

import java.util.Hashtable;

public class HTMLStyleCustomizeMenu implements HTMLrenderHelper{

	 
  private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");	

  /**
   * Shared by all instances; each constructor call overwrites it with the protocol setting, which
   * prefixes both the form action and the table action.
   */
  private static String protocol = null;


  /**
   * Localized labels are read each time an instance is created; str_EmptySelection is also placed
   * inside a double-quoted JavaScript string for the alert.
   */
  String str_CustomizeTitle = PELanguage.getWidgetsString("CustomizeTitle_Str");
  String str_RemoveItem= PELanguage.getWidgetsString("RemoveItem_Str");
  String str_AddItem = PELanguage.getWidgetsString("AddItem_Str");
  String str_ModifyItem = PELanguage.getWidgetsString("ModifyItem_Str");
  String str_SortItem = PELanguage.getWidgetsString("SortItems_Str");
  String str_NbDefinedItems = PELanguage.getWidgetsString("NbDefinedItems_Str");
  String str_EmptySelection = PELanguage.getWidgetsString("EmptySelection_Str");
  String str_ColumnLabel = PELanguage.getWidgetsString("ColumnLabel_Str");
  String str_ColumnURI = PELanguage.getWidgetsString("ColumnURI_Str");
  String str_ColumnCreator = PELanguage.getWidgetsString("ColumnCreator_Str");

  /**
   * Read once when the class loads; when true a Sort button is added to the command bar after Add.
   */
  private static boolean withUserExitSort = cdmaProperties.getBoolean("UserExitSortRequired");
	
  public HTMLStyleCustomizeMenu() {

  
  vpmTrace.println(" creation of HTMLStyleCustomizeMenu ");

  // The DataSettingManager is looked up by name in the global directory and cast; its protocol
  // entry feeds the static field above.
  DataSettingManager dsm = (DataSettingManager)(DataGlobalDirectoryServer.get("DataSettingManager"));		
  protocol = dsm.get("protocol");
	
  vpmTrace.println(" HTMLStyleCustomizeMenu created");
    
  }

 
	/**
	  Renders objects based on user interface specifre and returns update
	  object changes  */  
	  
  public ResultObject render(Hashtable data, RequestObject requestobject){
  	//root renderer element	
	objectStore targetobjectStore = new objectStore();
	
  	CSSTableDblClickRow dataTable=null;
  	CSSPage mainPage = null;
  	MenuItemWizard[] allMenuItems = (MenuItemWizard[])data.get("AllMenuItems");
  	
  	
	mainPage = (CSSPage)(requestobject.getSession().getDataSession().getObject("HTMLStyleCustomizeMenu.Page"));
	dataTable = (CSSTableDblClickRow)(requestobject.getSession().getDataSession().getObject("HTMLStyleCustomizeMenu.SortableTable"));
	// SortedColumn must hold a column index as text, e.g. "1", because it is later passed to
	// Integer.parseInt; Ascending and RefreshAll must be Boolean objects, since unboxing a missing
	// entry throws NullPointerException.
	String columnLabel =(String)(data.get("SortedColumn"));
	boolean ascending = ((Boolean)(data.get("Ascending"))).booleanValue();
	boolean refreshAll = ((Boolean)(data.get("RefreshAll"))).booleanValue();
	
	// With no page cached in the session yet there is nothing to reuse, so a full rebuild is
	// forced even if the caller asked only for a re-sort.
	if ((!refreshAll)&&(mainPage == null))
	   refreshAll=true;
	   
	if (refreshAll) {
	int nbCol = 3;
	String columnNames[] = { str_ColumnLabel, str_ColumnURI, str_ColumnCreator};

	mainPage = new CSSPage(str_CustomizeTitle);

	HtmlJavaScript jScript = new HtmlJavaScript();
	StringBuffer script = new StringBuffer();
	// changeUuid stores the row's label in the hidden _UUID input; its row argument is not used.
	script.append("function changeUuid(row, lineNum){\n");
	script.append("document.mainform._UUID.value=lineNum;\n");
	script.append("}\n");
	
	script.append("function checkSelectionUuid(){\n");
	script.append("thevalue = document.mainform._UUID.value;\n");
	script.append("if(thevalue.length < 1 ){\n");
	script.append("window.alert(\""+str_EmptySelection+"\");\n");
	script.append(" return false;}\n");
	script.append("return true;}\n");
	
	// clickOnSubmit, bound to row double-click, selects the row and then clicks the first element
	// of type submit in the form, so a double-click acts as whichever submit button comes first in
	// the rendered form.
	script.append("function clickOnSubmit(row, lineNum){\n");
	script.append("changeUuid(row, lineNum);\n");
	script.append("var nb=document.mainform.elements.length;\n");
	script.append("for(var i=0;i<nb;i++){\n");
	script.append(" var e=document.mainform.elements[i];\n");
	script.append("\tif(e.type.toLowerCase() == 'submit'){\n");
	script.append("\t\te.click();return;\n");
	script.append("\t}\n");
	script.append("}\n");
	script.append("}\n");
	jScript.add(script.toString());
	mainPage.add(jScript);	
	
	mainPage.body();
	
	HtmlTitleContainer titleContainer = new HtmlTitleContainer();
	titleContainer.setTitle(str_CustomizeTitle);

	mainPage.add(titleContainer);

	HtmlForm targetHtmlForm = new HtmlForm("mainform", protocol+"casta/type." + "com.lanvebex.vpm.userexit.servlet.CustomizeMenu");
	
	HtmlContainer htmlParaHeader = new HtmlContainer("P");
	targetHtmlForm.add(htmlParaHeader);
 
	// Command buttons
	CATOSMHtmlCommand cmdRenderer = new CATOSMHtmlCommand();
	htmlParaHeader.addAttribute("ALIGN","CENTER");
	htmlParaHeader.add (cmdRenderer);
		
	// Button Modify
	CSSButton buttonModify = new CSSButton("_portalButton Modify", str_ModifyItem, "SUBMIT");
	cmdRenderer.setCommand(buttonModify);
	// checkSelectionUuid returns false while _UUID is empty, which cancels the submit and shows
	// the localized empty-selection alert; Add gets no such check.
	buttonModify.setEvent("onClick", "return checkSelectionUuid();"); 
	
	// Button Remove
	CSSButton buttonRemove = new CSSButton("_portalButton Remove", str_RemoveItem, "SUBMIT");
	cmdRenderer.setCommand(buttonRemove);
	buttonRemove.setEvent("onClick", "return checkSelectionUuid();"); 
		
    // Button Add
  	CSSButton buttonAdd = new CSSButton("_portalButton Add", str_AddItem, "SUBMIT");
	cmdRenderer.setCommand(buttonAdd);
 
	if (withUserExitSort==true){
		CSSButton buttonSort = new CSSButton("_portalButton Sort", str_SortItem, "SUBMIT");
		cmdRenderer.setCommand(buttonSort);
	}

	
	// Creating the Table
    dataTable=new CSSTableDblClickRow(mainPage,true, "CurrentSub");
	vpmTrace.println(" HTMLStyleCustomizeMenu : table created ");
		  
	mainPage.add(targetHtmlForm);  
	
	HtmlContainer htmlParaHeader2 = new HtmlContainer("P");
 	targetHtmlForm.add(htmlParaHeader2);
 	HtmlContainer htmlA = new HtmlContainer("A");
 	htmlParaHeader2.add(htmlA);
	htmlA.addAttribute("CLASS","header2");
	// Item count text: with two items this shows the localized label followed by " 2";
	// allMenuItems must not be null here or reading its length throws.
	htmlA.add(str_NbDefinedItems+" "+ allMenuItems.length);
	vpmTrace.println(" HTMLStyleCustomizeMenu : allMenuItems.length " + allMenuItems.length);
		
	targetHtmlForm.add(dataTable);
	// The table posts to the same servlet as the form it is placed in.
	dataTable.setAction(protocol+"casta/type." + "com.lanvebex.vpm.userexit.servlet.CustomizeMenu");
		
	// This first row with three empty columns becomes the header row once setTitlesColumn fills it
	// with the three localized column names.
	dataTable.addRow();
  	vpmTrace.println(" HTMLStyleCustomizeMenu :  addRow ");

  	for (int i =0; i< nbCol; i++) {
		dataTable.addColumn();
    }
    
    vpmTrace.println(" HTMLStyleCustomizeMenu :  column set ");

	dataTable.setTitlesColumn(columnNames);
	
	vpmTrace.println(" HTMLStyleCustomizeMenu : title column set ");
	
	// Hidden field written by the row-click script; it starts empty, so Modify and Remove stay
	// blocked until a row is chosen.
	HtmlInput htmlInput = new HtmlInput ( "HIDDEN", "_UUID", "" );

	targetHtmlForm.add(htmlInput); 

	// Creating rows		
	for (int i = 0; i < allMenuItems.length; i++) {
	  String menuItemDisplayLabel = allMenuItems[i].getTitle();
	  // The title is encoded for a JavaScript string inside HTML before being quoted into the
	  // click handlers, while the row ID uses HTML value encoding and the visible cell uses plain
	  // HTML encoding of the same title.
	  String label = HtmlUtilEncode.encodeAsJsStringInHTML(menuItemDisplayLabel);
	  dataTable.addRow(getClickURL(label.trim()), getDblClickURL(label.trim())).addAttribute("ID", HtmlUtilEncode.encodeAsHTMLValue(menuItemDisplayLabel.trim()));
	  dataTable.addColumn(HtmlUtilEncode.encodeAsHTML(menuItemDisplayLabel, true));
	  // URI and creator may be null; encodeText passes null through instead of encoding it.
	  dataTable.addColumn(encodeText(allMenuItems[i].getURI()));
	  dataTable.addColumn(encodeText(allMenuItems[i].getCreator()));

	  vpmTrace.println("--------- "+menuItemDisplayLabel);
	}
	

	// Storing page and table here is what lets a later call with RefreshAll false skip the
	// rebuild.
	requestobject.getSession().getDataSession().setObject("HTMLStyleCustomizeMenu.Page", mainPage);	
	requestobject.getSession().getDataSession().setObject("HTMLStyleCustomizeMenu.SortableTable", dataTable);	
  }
  
  // Runs on both paths, so a cached table is re-sorted in place by the numeric column index and
  // direction taken from data.
  dataTable.sort(Integer.parseInt(columnLabel), ascending);
  
  vpmTrace.println(" HTMLStyleCustomizeMenu render ");


   return new ResultObject(targetobjectStore, mainPage.toString());

 }

	private static String encodeText(String value)
	{
		return (value == null) ? null : HtmlUtilEncode.encodeAsHTML(value, true);
	}

	/**
	 * Builds the row-click handler; item must already be JavaScript-encoded because it is wrapped
	 * in double quotes, e.g. item Parts gives javascript:changeUuid(this.parentElement, "Parts");.
	 */
	protected String getClickURL(String item)
	{
		return "javascript:changeUuid(this.parentElement, \"" + item+"\");";
	}

	/**
	 * Same pattern as getClickURL but calls clickOnSubmit, so a double-click also submits the
	 * form.
	 */
	protected String getDblClickURL(String item)
	{
		return "javascript:clickOnSubmit(this.parentElement, \"" + item+"\");";
	}
}
