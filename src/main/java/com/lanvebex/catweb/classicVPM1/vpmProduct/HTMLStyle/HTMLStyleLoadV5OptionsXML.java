/*
 * Renders the Load V5 Options page: a header, a form whose identity card runs in query mode, a
 * command bar, and hidden fields for the portal parameters. Unlike the Load PSN style, every
 * instance builds its own page and widgets in the constructor and keeps them in instance fields.
 * render clears the card, commands and extra links, refills them from the params table and
 * serializes the page. A mask is shown only while the returned result is an intermediate step
 * without error; otherwise the result message is shown. Error parameters switch to a separate
 * error page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * HTML Style for Load V5 Options (XML).
 * <BR><B>Package      :</B><DD> vpmProduct
 *
 */

public class HTMLStyleLoadV5OptionsXML implements HTMLrenderHelper {

  // Trace that display class messages
  private Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1"); 

  /**
   * Set to false at the end of the constructor and not read in the code here.
   */
  private boolean firstInstance = true;

  private String  WebServer = null;

  private  ApplicationHTMLMenuHelper adm = null;

  // To store the protocol
  private  String protocol = null;

  // The title on the header of the HTML page
  private  String str_BrowserTitle = "Command";

  // The HTML Page 
  private  CSSPage page = null;
  /**
   * Per-instance widgets that render refills on each call.
   */
  private  HtmlContainer pOther;
  private  HtmlTitleContainer header1;
  private  CATOSMHtmlIdentityCard attrTable;
  private  CATOSMHtmlCommand button;

  /** Form */
  private  HtmlForm mainForm;

  private  HtmlInput inputHidden1;
  private  HtmlInput inputHidden3;
  private  HtmlInput inputHidden4;

  /**
   * Builds the HTML page and its form.
   */

  public HTMLStyleLoadV5OptionsXML() {

	// Each constructor call loads the settings and the stylesheet and builds a complete page, with
	// no sharing between instances.
	vpmTrace.println("HTMLStyleLoadV5OptionsXML constructor");

	// Html Page Creation
	page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
    page.body();

	WebServer = CommonSupport.getServerHost();

	DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	// The protocol setting prefixes the form action built below.
	protocol = dsm.get("protocol");

	adm = new ApplicationHTMLMenuHelper (); 

	//Load the css file
	ClassicVPM1Stylesheet.loadCssFile();

	// Html Page Creation
	vpmTrace.println("HTMLStyleLoadV5OptionsXML : Html Page Creation");
		// This is the page that the header, form and widgets below are added to, and the one
		// render serializes.
		page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		page.body();

		// Title Container
		header1 = new HtmlTitleContainer();	
		page.add(header1);

		// HtmlForm Creation
		mainForm = new HtmlForm("LoadV5OptionsFormXML",protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LoadV5OptionsXML");
			
		page.add(mainForm);

		// Identity Card Creation
        HtmlContainer container = new HtmlContainer("P");
		// The card is bound to this instance's page and form.
		attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
		container.add (attrTable);
		mainForm.add (container);	

		// Command Container
		button = new CATOSMHtmlCommand();
		mainForm.add(button);
		
		// pOther
		pOther = new HtmlContainer("P");
		pOther.addAttribute("ALIGN", "CENTER");
		mainForm.add(pOther);

		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject" );
		mainForm.add(inputHidden1);

		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName" );
		mainForm.add(inputHidden3);

		inputHidden4 = new HtmlInput("HIDDEN", "_portalCurrentURL" );
		mainForm.add(inputHidden4);

    // Marks the instance as built.
    firstInstance = false;
	vpmTrace.println(" HTMLStyleLoadV5OptionsXML created");
  }


  /**
   * Creates a result HTML page after a process.
   * The HTML page content is in the Hashtable
   *
   * @param params                Object's Hashtable
   * @param request               Request from a servlet
   * @return                              The ResultObject with the HTML page
   */
  public ResultObject render(Hashtable params, RequestObject request) {
    // A new empty store goes with the normal result; the error page passes null.
    objectStore stp = new objectStore();
	vpmTrace.println("HTMLStyleLoadV5OptionsXML::render");

    // Error case
    String str_portalShortErrorMessage = (String) params.get("ShortErrorMessage");
    String str_portalLongErrorMessage = (String) params.get("LongErrorMessage");
    // Both messages must be present to get the error page.
    if (str_portalShortErrorMessage != null && str_portalLongErrorMessage != null) {
    	return renderError(str_portalShortErrorMessage, str_portalLongErrorMessage);
    }

	// Retrieve Parameters
	CATISpecObject selectedSpecObject = (CATISpecObject) params.get("_portalSpecObject");
	PAMaskIF	   maskOnObject       = (PAMaskIF) params.get("_portalMaskOnObject");
	PACommandsIF   commandsOnObject   = (PACommandsIF) params.get("_portalCommandsOnObject");
	vpmTrace.println("HTMLStyleLoadV5OptionsXML::render : commandsOnObject = " + commandsOnObject);
	// Query mode is set on every render, before any mask is applied.
	attrTable.setQueryMode(true);
	PELeaf object            		= null;

	String str_object = (String) params.get("_portalObject");
    String str_tmp = (String) params.get("_portalObject");
	// The hidden field is set only when the parameter is present; otherwise it keeps whatever this
	// instance set on an earlier render.
	if(str_tmp != null) {
		inputHidden1.setValue(str_tmp);
		object = (PELeaf) dataObjectStore.get(str_tmp);
	}
	
	String str_Command = (String) params.get("_portalCommandName");

	String str_CurrentURL = (String) params.get("_portalCurrentURL");
	// As with the object field, the URL field is left unchanged when the parameter is absent.
	if (str_CurrentURL != null )
		inputHidden4.setValue(str_CurrentURL);
	
	String title = (String) params.get ("_portalPageTitle");
	// true as long as the object has not been used as the header title
	boolean titleNotDefined = true;
	// Title order: explicit page title, then the object, otherwise a single space.
	if ( title != null ) {
		// Pluses stand for spaces, so "Load+Options" becomes "Load Options".
		title = title.replace ('+', ' ');
		header1.setTitle(title);
		page.title (title);
	}
	else if ( object != null ) {
		header1.setPELeaf ( object );
		titleNotDefined = false;
	}
	else {
		header1.setTitle(" ");
	}

		// The subtitle is set only when present; it is not cleared first, so a subtitle from an
		// earlier render on this instance can remain.
		title = (String) params.get ("_portalPageSubTitle");
		if ( title != null ) {
			title = title.replace ('+', ' ');
			header1.setSubTitle(title);
		}
    // When an explicit title was used, the object is appended to the subtitle as context.
    if ( titleNotDefined && object != null  ) {
        // Add context to subTitle
        header1.addToSubTitle ( object );
    }
	// With no page title but a subtitle, the browser title becomes the subtitle text.
	if ( ( (String)params.get ("_portalPageTitle") == null) && ( (String)params.get ("_portalPageSubTitle") != null) ){
		page.title (title);
	}
	
	// Edit Mask for Identity Card of the specObject
	attrTable.removeAll();	
	PAResult result =(PAResult)params.get("_portalResult");
	vpmTrace.println("result = "+ result);
	if ( result != null ) {
		// The mask appears only while the result is not the last step and its error is 0; a last
		// step or any error shows the message instead. With no result, the card stays empty after
		// removeAll.
		if ( !result.isLastStep() && ( result.getError() == 0 ) ) {
			if ( maskOnObject != null ) {
				String str_portalParameters = (String) params.get("_portalParameters");
				vpmTrace.println("currentParameters :" + str_portalParameters );
				if(str_portalParameters != null)
					attrTable.setMask(maskOnObject, str_portalParameters);
				else
					attrTable.setMask(maskOnObject, "" );
			}
		}
		else {
			attrTable.addMessage(result);	
		}
	}

    // button : Creation of commands on the simpleObject.

  	pOther.removeAllComponents();
    // Links and commands from the previous render are removed before new ones are added.
    button.removeAllCommands();

	String redirection = (String) params.get ("_portalRedirection");
	// Case is ignored, so "True" matches, and the hidden field carries the original value.
	if (redirection != null && redirection.toLowerCase().compareTo("true") == 0 ) {
		HtmlInput htmlInput = new HtmlInput("HIDDEN", "_portalRedirection", redirection);
        pOther.add(htmlInput);
	}

	// Retrieve the commands at the right
	if ( commandsOnObject != null ){
	    vpmTrace.println("HTMLStyleLoadV5OptionsXML::render : button.setCommands" );
		// Commands are placed at the right of the command bar; the array read next is used only
		// for the trace.
		button.setCommandsAt( commandsOnObject , "RIGHT");

		PACommandIF commands[] = commandsOnObject.getCommands();
		vpmTrace.println("HTMLStyleLoadV5OptionsXML::render : commands "+ commands );
	}

    return new ResultObject( stp, page.toString() );
  }

  private ResultObject renderError(String str_portalShortErrorMessage,String str_portalLongErrorMessage) {
		
		// The title comes from the language resources on each call, and the page is built new,
		// leaving the form page unchanged.
		String title = ClassicVPM1Language.getWidgetsString("LoadV5Options.title");
		
		CSSPage page = new CSSPage(title);
		page.body();
		HtmlTitleContainer header = new HtmlTitleContainer();
		header.setTitle(title);
		page.add(header);
		HtmlContainer f = new HtmlContainer("P");
		page.add(f);
		CSSImg def = new CSSImg("Resources/ResultKO.gif");
		f.add(def);
		HtmlContainer caption = new HtmlContainer("A");
		caption.addAttribute("CLASS", "header2");
		caption.add("&nbsp;" + str_portalShortErrorMessage + "<BR>");
		f.add(caption);
		HtmlContainer ferror = new HtmlContainer("BLOCKQUOTE");
		f.add(ferror);
		ferror.add(str_portalLongErrorMessage);

		// The error result carries no store, only the page text.
		return new ResultObject(null, page.toString());
  }
}
