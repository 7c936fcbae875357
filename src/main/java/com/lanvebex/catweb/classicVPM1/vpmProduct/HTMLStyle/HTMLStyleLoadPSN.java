/*
 * Renders the Load Product Structure page: a title header, a form holding an identity card built
 * from the object's mask, a command bar, a paragraph for extra links, and hidden fields that echo
 * the portal parameters back on submit. The page and all its widgets are static, built once by the
 * first constructor call and then reused by every instance. Each render call clears the parts left
 * by the previous request, refills them from the params table and serializes the page. Error
 * parameters, or a command whose ident is "-4" with a spec object present, return a different page
 * instead of the shared one.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;
import java.util.UUID;

/**
 * HTML Style for Load Product Structure View.
 * <BR><B>Package      :</B><DD> vpmProduct
 *
 */
public class HTMLStyleLoadPSN implements HTMLrenderHelper {
	
	// Trace that display class messages
	private static Trace vpmTrace = Trace.getInstance("Load PSN");

	// for creation of the Html Page only 
	private static boolean firstInstance = true;

	private static String WebServer = null;

	private static ApplicationHTMLMenuHelper adm = null;
	
	// To store the protocol 
	private static String protocol = null;

	// The title on the header of the HTML page
	private static String str_BrowserTitle = "Command";
	/**
	 * Link text of the properties link that render adds when the command bar reports back().
	 */
	private static String str_goToProp = "Go to properties";

	// The HTML Page
	private static CSSPage page = null;
	/**
	 * Widgets kept as fields so that render can clear and refill them on each request without
	 * rebuilding the page.
	 */
	private static HtmlContainer pOther;
	private static HtmlTitleContainer header1;
	private static CATOSMHtmlIdentityCard attrTable;
	private static CATOSMHtmlCommand button;
	
	/** Form */
	private static HtmlForm mainForm;
	
	/**
	 * Hidden fields that carry _portalObject, _portalCommandName and _portalCurrentURL back to the
	 * form target.
	 */
	private static HtmlInput	inputHidden1; 
	private static HtmlInput	inputHidden3;
	private static HtmlInput	inputHidden4;
	
	/**
	 * Resolved once when the class loads and used only as the error page title.
	 */
	private static String str_title = ClassicVPM1Language.getWidgetsString("pubsub.Title");

  /**
   * Constructor : HTMLStyleLoadPSN
   */
  public HTMLStyleLoadPSN() {
    vpmTrace.println(" creation of HTMLStyleLoadPSN ");
    // The page is built only by the first instance; later constructors only trace, and they use
    // the static widgets already built.
    if (firstInstance) {
		WebServer = CommonSupport.getServerHost();


		// The protocol setting is the URL prefix used for the form action and for the links and
		// redirects built in render.
		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dsm.get("protocol");
		adm = new ApplicationHTMLMenuHelper();

        //  ---> Load the css file
		ClassicVPM1Stylesheet.loadCssFile();

		  // Html Page Creation
    	vpmTrace.println(" HTMLStyleLoadPSN : Html Page Creation ");
      	page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
    	page.body();
    	// Title Container
		header1 = new HtmlTitleContainer();	
		page.add(header1);

		// HtmlForm Creation
		mainForm = new HtmlForm("LoadPSNForm",protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LoadPSN");
		page.add(mainForm);

    	// Identity Card Creation
        HtmlContainer container = new HtmlContainer("P");
		// The identity card gets both the page and the form, which it needs when it renders mask
		// fields and mandatory checks.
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
   	
		// Cleared only after every widget exists, so later instances never see a partly built
		// page.
		firstInstance = false;
    	}
	vpmTrace.println(" HTMLStyleLoadPSN created");
  }


  /**
   * Creates a result HTML page after a process.
   * The HTML page content is in the Hashtable.
   * @param params : Object's Hashtable.
   * @param request : request from a servlet.
   * @return the ResultObject with the HTML page.
   */
  public ResultObject render(Hashtable params, RequestObject request) {
    // The page and its widgets are shared by all instances: render one request at a time
    synchronized (HTMLStyleLoadPSN.class) {
    // A new empty store goes with each result; the error page passes null instead.
    objectStore stp = new objectStore();

    // Error case
    String str_portalShortErrorMessage = (String) params.get("ShortErrorMessage");
    String str_portalLongErrorMessage = (String) params.get("LongErrorMessage");
    // The error page is used only when both messages are present; a single message is ignored and
    // the normal page is built.
    if (str_portalShortErrorMessage != null && str_portalLongErrorMessage != null) {
    	return renderError(str_portalShortErrorMessage, str_portalLongErrorMessage);
    }

	// Retrieve Parameters
	CATISpecObject selectedSpecObject = (CATISpecObject) params.get("_portalSpecObject");
	PAMaskIF	   maskOnObject       = (PAMaskIF) params.get("_portalMaskOnObject");
	PACommandsIF   commandsOnObject   = (PACommandsIF) params.get("_portalCommandsOnObject");
	vpmTrace.println("commandsOnObject = " + commandsOnObject);
	PELeaf object            		= null;

	// Kept apart from str_tmp because str_tmp is reused below to build the properties link.
	String str_object = (String) params.get("_portalObject");
    String str_tmp = (String) params.get("_portalObject");
	if(str_tmp != null) {
		// Always set, to an empty string when absent, so a value from an earlier request never
		// stays in the shared hidden field.
		inputHidden1.setValue(str_tmp);
		// The object key resolves to a PELeaf, which may be null if the store has no entry for it.
		object = (PELeaf) dataObjectStore.get(str_tmp);
	}
	else
		inputHidden1.setValue("");
	
	String str_Command = (String) params.get("_portalCommandName");
	inputHidden3.setValue(str_Command != null ? str_Command : "");

	String str_CurrentURL = (String) params.get("_portalCurrentURL");
	inputHidden4.setValue(str_CurrentURL != null ? str_CurrentURL : "");
	
	String title = (String) params.get ("_portalPageTitle");
	// true as long as the object has not been used as the header title
	boolean titleNotDefined = true;
	// Title order: an explicit page title wins, then the object itself, and otherwise a single
	// space so the header still renders.
	if ( title != null ) {
		// Pluses arrive in place of spaces, so "Part+List" becomes "Part List".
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
       
    // The shared header still holds the subtitle of the previous request, so it is cleared before
    // any new one is set.
    header1.removeSubTitle();
	title = (String) params.get ("_portalPageSubTitle");
	if ( title != null ) {
		title = title.replace ('+', ' ');
		header1.setSubTitle(title);
	}
    // When an explicit title took the header, the object is still shown, as context appended to
    // the subtitle.
    if ( titleNotDefined && object != null  ) {
        // Add context to subTitle
        header1.addToSubTitle ( object );
    }
	// With no page title but a subtitle, the browser title uses the subtitle: "My+Part" becomes
	// "My Part" in both places.
	if ( ( (String)params.get ("_portalPageTitle") == null) && ( (String)params.get ("_portalPageSubTitle") != null) ){
		page.title (title);
	}
    
	// Edit Mask for Identity Card of the specObject
	attrTable.removeAll();
	// A result message goes on the card after removeAll cleared the previous request's content.
	PAResult result =(PAResult)params.get("_portalResult");
	vpmTrace.println(" result = "+ result);
	if ( result != null ) { 
		attrTable.addMessage(result);
	}
		
	// The mask is filled with the current parameters, or with an empty string when none were sent.
	if ( maskOnObject != null ) {
		String str_portalParameters = (String) params.get("_portalParameters");
		System.out.println("______________currentParameters :" + str_portalParameters );

		if(str_portalParameters != null)
			attrTable.setMask(maskOnObject, str_portalParameters);
		else 
			attrTable.setMask(maskOnObject, "" );
	}

    // button : Creation of commands on the simpleObject.

  	pOther.removeAllComponents();
    // Old links and commands from the previous render are removed before new ones are added.
    button.removeAllCommands();

	String redirection = (String) params.get ("_portalRedirection");
	// The comparison ignores case, so "TRUE" matches, and the original value is echoed in the
	// hidden field.
	if (redirection != null && redirection.toLowerCase().compareTo("true") == 0 ) {
		HtmlInput htmlInput = new HtmlInput("HIDDEN", "_portalRedirection", redirection);
        pOther.add(htmlInput);
	}

	// Retrieve the commands at the right 
	if ( commandsOnObject != null ){
	    vpmTrace.println("button.setCommands" );
		button.setCommandsAt( commandsOnObject , "RIGHT");

		// The commands are walked after setCommandsAt to find the "-4" ident and to apply
		// mandatory checks; null entries are skipped.
		PACommandIF commands[] = commandsOnObject.getCommands();
		vpmTrace.println("commands "+ commands );
		if( commands != null ) {
			for (int i=0; i<commands.length ; i++) {
			   if ( commands[i] != null ) {
			   	PACommand commandi = (PACommand) commands[i];
			
				vpmTrace.println("commandi.getIdent() "+ commandi.getIdent() );
                // For ident "-4" with a spec object, the object is stored under "temp" plus a
                // random UUID and the browser is sent to SuccessCreateServlet; without a spec
                // object nothing happens for that command.
                if(commandi.getIdent().equals("-4") ) {
					if ( selectedSpecObject != null ) {
						// Store selectedSpecObject in the PortalAccessObjectStore.
	 					String tempUUID  = new String("temp" + UUID.randomUUID().toString());
	 					PortalAccessObjectStore.put (tempUUID, selectedSpecObject);
	 					vpmTrace.println (" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
	 					
						String str_Host = protocol +"casta/type.com.lanvebex.catweb.servletservices.servlet.SuccessCreateServlet" ;
						// generate the URL 
						String redirect_url = str_Host + "?ObjectUuid=" + tempUUID ;
						vpmTrace.println ("redirect_url "+ redirect_url );
							
						// redirection to the server SuccessCreateServlet
						CSSRedirectPage popUponQueryByExample = new CSSRedirectPage( "redirectpage", redirect_url);
  		 				// Returns at once, so later commands are not checked and the shared page
  		 				// is not serialized.
  		 				return new ResultObject(stp, popUponQueryByExample.toString());
	 				}
	 			}
                else {
                    //check if mandatory attributes have been entered, otherwise the
                    //Create button is disabled
                    if (attrTable.isThereMandatory()) {
                        // Runs for each other command while the card has mandatory attributes,
                        // letting the button code disable buttons until those fields are filled.
                        button.checkMandatoryButtons(mainForm);
                    }
                }
               
			     }
			}
		}

		// The properties link points back to LoadPSN with the original object key, escaped because
		// it sits inside a single-quoted attribute.
		if ( button.back() ) { 
			str_tmp = "<A HREF='" + protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LoadPSN?_portalObject=" +
		 		escapeAttribute(str_object) + "'>" +
               		 	"" ;

      			String btnStr = str_tmp + str_goToProp  + "</A>";
			String strOther = btnStr;
      			pOther.add(strOther);		    
		}

	}

    // The shared page, now refilled for this request, is serialized while the class lock is still
    // held.
    return new ResultObject( stp, page.toString() );
    }
  }
  
  /**
   * Encodes a value for use inside a quoted HTML attribute.
   */
  private static String escapeAttribute(String value) {
	// Null in, null out; other values are copied with each special character replaced by its
	// entity.
	if (value == null) {
		return null;
	}
	StringBuffer sb = new StringBuffer(value.length());
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		// Example: "a'b<c" becomes "a&#39;b&lt;c"; the single quote matters because the link uses
		// single-quoted HREF values.
		switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
  }

  /**
   * Render the Error Page
   */
  private ResultObject renderError(String str_portalShortErrorMessage,String str_portalLongErrorMessage) {

		// Built new on each call, so it never touches the shared page.
		CSSPage page1 = new CSSPage(str_title);
		page1.body();
		HtmlTitleContainer header = new HtmlTitleContainer();
		header.setTitle(str_title);
		page1.add(header);
		HtmlContainer f = new HtmlContainer("P");
		page1.add(f);
		CSSImg def = new CSSImg("Resources/ResultKO.gif");
		f.add(def);
		HtmlContainer caption = new HtmlContainer("A");
		caption.addAttribute("CLASS", "header2");
		caption.add("&nbsp;" + str_portalShortErrorMessage + "<BR>");
		f.add(caption);
		HtmlContainer ferror = new HtmlContainer("BLOCKQUOTE");
		f.add(ferror);
		ferror.add(str_portalLongErrorMessage);

		return new ResultObject(null, page1.toString());
  }
}
