/*
 * Renders the page for reordering menu items: a form named ListMenuItem, posting to the SortItems
 * servlet, holds Save and Cancel submit buttons and a sorted list control named _MenuList built
 * from the menu items. Each list entry pairs an item's file name with its HTML-encoded title. The
 * page is rebuilt on every call and nothing is kept in the session.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSSortedList;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;

import java.util.Hashtable;

public class HTMLStyleSortItems implements HTMLrenderHelper{

	 
  private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");	

  /**
   * Shared by all instances and overwritten by each constructor with the protocol setting that
   * prefixes the form action.
   */
  private static String protocol = null;

  String str_SortItem = PELanguage.getWidgetsString("SortItems_Str");
  String str_Save = PELanguage.getWidgetsString("SaveSortItems_Str");
  String str_Cancel = PELanguage.getWidgetsString("Cancel_Str");
	
  public HTMLStyleSortItems() {
  
  vpmTrace.println(" creation of HTMLStyleSortItems ");

  DataSettingManager dsm = (DataSettingManager)(DataGlobalDirectoryServer.get("DataSettingManager"));		
  protocol = dsm.get("protocol");
	
  vpmTrace.println(" HTMLStyleSortItems created");
    
  }

 
	/**
	  Renders objects based on user interface specifre and returns update
	  object changes  */  
	  
  public ResultObject render(Hashtable data, RequestObject requestobject){
  	//root renderer element	
	objectStore targetobjectStore = new objectStore();
	
  	CSSPage mainPage = null;
  	MenuItemWizard[] allMenuItems = (MenuItemWizard[])data.get("AllMenuItems");
  	
	// The HtmlForm and the CSSSortedList both receive this name, so they refer to the same form.
	String formName="ListMenuItem";
  
	mainPage = new CSSPage(str_SortItem);

	mainPage.body();
	HtmlTitleContainer targetHtmlClassTitle =new HtmlTitleContainer();

	targetHtmlClassTitle.setTitle(str_SortItem);

	mainPage.add(targetHtmlClassTitle);
	  
	HtmlForm targetHtmlForm = new HtmlForm(formName, protocol+"casta/type." + "com.lanvebex.vpm.userexit.servlet.SortItems");
	  
	HtmlContainer htmlParaHeader = new HtmlContainer("P");
	targetHtmlForm.add(htmlParaHeader);
 
	// Command buttons
	CATOSMHtmlCommand cmdRenderer = new CATOSMHtmlCommand();
	htmlParaHeader.addAttribute("ALIGN","CENTER");
	htmlParaHeader.add (cmdRenderer);
		
	// Button Save
	CSSButton buttonSave = new CSSButton("_portalButton Save", str_Save, "SUBMIT");
	cmdRenderer.setCommand(buttonSave);
	
	// Button Cancel
	CSSButton buttonCancel = new CSSButton("_portalButton Cancel", str_Cancel, "SUBMIT");
	cmdRenderer.setCommand(buttonCancel);
	
	// create the list of choices

	String names [] = new String [allMenuItems.length];
	String labels [] = new String [allMenuItems.length];
	
	for (int i=0; i<allMenuItems.length; i++){
        names[i] = allMenuItems[i].getFileName();
        labels[i] = HtmlUtilEncode.encodeAsHTML(allMenuItems[i].getTitle(), true);
        }
	
	CSSSortedList sortedList = new CSSSortedList(mainPage, formName, "_MenuList", str_SortItem, names, labels, "10");

	// Only Save is registered with the list as its submit button; Cancel is not.
	CSSButton[] arraySubmitButton = new CSSButton[1];
	arraySubmitButton[0] = buttonSave;
	sortedList.setSubmitButtons(arraySubmitButton);

	
	targetHtmlForm.add(sortedList);
	
	mainPage.add(targetHtmlForm);

	vpmTrace.println(" HTMLStyleSortItems render ");

  // The page markup is returned with an empty object store.
  return new ResultObject(targetobjectStore, mainPage.toString());
  }
}
