/*
 * Renders the run page for a user exit: a form posting to the RunUserExit servlet holds an
 * identity card, a command bar and three hidden inputs (_VpmUuid, _UserExitApplicationLabel,
 * _ModuleName), and a centered Close link follows. The page skeleton is built first and then
 * filled from data: the title from InstanceName, hidden values from keys of the same name, a
 * result message, the mask with its parameters, and commands placed on the right. Each of these
 * entries is optional; a null entry leaves the matching part at its default. A new page is built
 * on every call and nothing is kept in the session.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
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
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleRunUserExit implements HTMLrenderHelper{

	 
  private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");	
  /**
   * Static and overwritten by each constructor: WebServer receives the server host and protocol
   * prefixes the form action.
   */
  private static String WebServer = null;
  private static String protocol = null;

  public HTMLStyleRunUserExit() {
  
  vpmTrace.println(" creation of HTMLStyleRunUserExit ");

	WebServer = CommonSupport.getServerHost();
	DataSettingManager dsm=(DataSettingManager)(DataGlobalDirectoryServer.get("DataSettingManager"));
    protocol = dsm.get("protocol");

	vpmTrace.println(" HTMLStyleRunUserExit created");
    
  }

 
	/**
	  Renders objects based on user interface specifre and returns update
	  object changes  */  
	  
  public ResultObject render(Hashtable data, RequestObject requestobject){
  	//root renderer element	
	objectStore targetobjectStore = new objectStore();
  	
	// The stylesheet is loaded before its location is handed to the page.
	ClassicVPM1Stylesheet.loadCssFile();
	vpmTrace.println(" HTMLStyleRunUserExit : Html Page Creation ");
		
	CSSPage mainPage = new CSSPage("run User exit", ClassicVPM1Stylesheet.getLocation());
	mainPage.body();
	
	HtmlTitleContainer titleContainer = new HtmlTitleContainer();
	mainPage.add(titleContainer);


	// Creating the form
	HtmlForm targetHtmlForm = new HtmlForm("RunUserExitForm", protocol+"casta/type." + "com.lanvebex.vpm.userexit.servlet.RunUserExit");
	mainPage.add(targetHtmlForm); 
	
	// Creating a paragraph
	HtmlContainer htmlParaHeader = new HtmlContainer("P");
	
	 
	// Creating the Idendity Card	
	CATOSMHtmlIdentityCard  targetHtmlClassTitle = new CATOSMHtmlIdentityCard(mainPage, targetHtmlForm);
	htmlParaHeader.add(targetHtmlClassTitle); 
	
	targetHtmlForm.add(htmlParaHeader);
	
	// Adding the command menu to the form
	CATOSMHtmlCommand cmdRenderer = new CATOSMHtmlCommand();
	
	targetHtmlForm.add(cmdRenderer);
		

	
	// Hidden inputs
	HtmlInput vpmInput = new HtmlInput ( "HIDDEN", "_VpmUuid" );
	targetHtmlForm.add(vpmInput);

	
	HtmlInput svcNameInput = new HtmlInput ( "HIDDEN", "_UserExitApplicationLabel" );
	targetHtmlForm.add(svcNameInput) ;
	

	HtmlInput modNameInput = new HtmlInput ( "HIDDEN", "_ModuleName" );
	targetHtmlForm.add(modNameInput) ;

	HtmlContainer htmlParaFooter = new HtmlContainer("P");
	htmlParaFooter.addAttribute("ALIGN", "center"); 

	HtmlContainer htmlA = new HtmlContainer ( "A" );
	htmlA.addAttribute("HREF", "httpdriver://localhost/casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
	htmlA.add("Close");

	htmlParaFooter.add(htmlA);



	mainPage.add(htmlParaFooter);

	CATISpecObject placeHolder_obj = (CATISpecObject)data.get("_portalSpecObject");
	
	
	
	// Getting the portal mask on this object on this server
	PAMaskIF portalMaskOnObject = (PAMaskIF)data.get("_portalMaskOnObject");
		
	// Getting the portal commands on this object on this server
	PACommandsIF commandsOnObject = (PACommandsIF)data.get("_portalCommandsOnObject");

	vpmTrace.println("commandsOnObject = "+commandsOnObject);

	PAResult result = null;
	String parameters = null;
	
	
	// Updating the rendering with the input
	// Managing title of the page
	String instanceName = (String)data.get("InstanceName");
	// Without InstanceName the title container is left without a title.
	if (instanceName != null) {
		titleContainer.setTitle(instanceName); 
		} 
		
	
	// Updating VpmUuid value
	String vpmUuid = (String)data.get("_VpmUuid");
	if (vpmUuid != null) {
		vpmInput.setValue(vpmUuid);
		}


	// Updating UserExitApplicationLabel value
	String appLabel = (String)data.get("_UserExitApplicationLabel");
	if (appLabel != null) {
		svcNameInput.setValue(appLabel);
		}

	// Updating Module Name value
	String moduleName = (String)data.get("_ModuleName");
	if (moduleName != null) {
		modNameInput.setValue(moduleName);
		}

	// Updating Result if any	
	result = (PAResult)data.get("_portalResult");
	
	vpmTrace.println("result = "+result);
	
	// The portal result, if present, is shown as a message on the identity card.
	if (result != null) {
		targetHtmlClassTitle.addMessage(result);
		}

	// Getting the mask and filling it and display it in the Identity Card
	if (portalMaskOnObject != null) {
		// _portalParameters is read only when a mask exists and is passed with it to the identity
		// card.
		parameters = (String)data.get("_portalParameters");
		targetHtmlClassTitle.setMask(portalMaskOnObject, parameters);
		} 

	// Create the commands
	if (commandsOnObject != null) {
		vpmTrace.println("button.setCommands");
		// Commands go to the RIGHT position of the command bar; with no commands the bar stays
		// empty.
		cmdRenderer.setCommandsAt(commandsOnObject,"RIGHT");
		} 
	
   

   return new ResultObject(targetobjectStore, mainPage.toString());
  
  }

}
