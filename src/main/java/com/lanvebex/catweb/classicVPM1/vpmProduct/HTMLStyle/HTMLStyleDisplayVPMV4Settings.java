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
 * The class handles the display
 * of the result of a command applied to an object.
 */
public class HTMLStyleDisplayVPMV4Settings implements HTMLrenderHelper {
		
	// Utilities
    private Trace vpmTrace                   	= Trace.getInstance("PRODUCT-VPM1");
    private boolean firstInstance               = true;
    private String WebServer                    = null;
    private ApplicationHTMLMenuHelper adm       = null;
    private String protocol                     = null;
    private String str_BrowserTitle		        = "Command";
    
    // Html Page
    private CSSPage page                        = null;
    private HtmlContainer pOther	     		= null;
    private HtmlTitleContainer header1;

	// Elts to print
    private CATOSMHtmlIdentityCard attrTable		= null;
    private CATOSMHtmlCommand button	  			= null;
	private HtmlForm mainForm						= null;
    private HtmlInput inputHidden1    				= null;
    private HtmlInput inputHidden3    				= null;
    private HtmlInput inputHidden4    				= null;
  

    /**
     * Constructor of the class.
     */
    public HTMLStyleDisplayVPMV4Settings()
    {
        // The page built on the next lines is discarded when a second one is built after the
        // stylesheet load; only the later page is rendered.
        vpmTrace.println("HTMLStyleDisplayVPMV4Settings constructor");

        page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
        page.body();
    	
    	// Get the HTTP access (for the js)
        WebServer = CommonSupport.getServerHost();
        protocol =
            ((DataSettingManager)
                DataGlobalDirectoryServer.get("DataSettingManager"))
                    .get("protocol");

        adm = new ApplicationHTMLMenuHelper();
    
        // Load Css File and modify it
        ClassicVPM1Stylesheet.loadCssFile();

        // --- HTML Page Creation --- 
    	vpmTrace.println("HTMLStyleDisplayVPMV4Settings : Html Page Creation");
    	
        // Built after loadCssFile so the page picks up the stylesheet location as it stands once
        // the file is loaded; this page replaces the one built above.
        page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
        page.body();
        
        // Insert Title
		header1 = new HtmlTitleContainer();
		page.add(header1);

	    // The form posts back to the DisplayVPMV4Settings type through the configured protocol
	    // prefix, so the hidden fields below reach that command.
	    mainForm = new HtmlForm("DisplayVPMV4SettingsFormXML",
       		protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.DisplayVPMV4Settings");
	    page.add(mainForm);
 	   
	    //Display object and its attributes 
	    HtmlContainer p = new HtmlContainer("P");
        // The identity card keeps references to both the page and the form, so it must be created
        // after both exist.
        attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
	    p.add(attrTable);
	    mainForm.add(p);

	    //Display the command buttons
	    button = new CATOSMHtmlCommand();
	    mainForm.add(button);          
	    
	    //To Add elts by the UOM   
        pOther = new HtmlContainer("P");
	    // pOther is emptied on every render and refilled, so anything added here in the
	    // constructor would be lost.
	    pOther.addAttribute("ALIGN", "CENTER");
        mainForm.add(pOther);          
 

      	// we want the form to return the object user has checked
       	// if any. We send a hidden information with each submission
       	inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
       	// The hidden fields are created once and only their values change per request; render
       	// empties a value when the request omits its key.
       	mainForm.add(inputHidden1 );    

        // we also transmit the command name to know which one to execute
   		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
        mainForm.add(inputHidden3 );    

      	// we also need to establish the current URL
        inputHidden4 = new HtmlInput("HIDDEN", "_portalCurrentURL");
        mainForm.add(inputHidden4 ); 
            
  		// This flag is an instance field set at the end of the constructor and is never read in
  		// this class.
  		firstInstance = false;
        vpmTrace.println(" HTMLStyleDisplayVPMV4Settings created");
    }

    /**
     * Method render stands as a callback needed to execute a request.
     * It copes with all the requested attributes which must be displayed 
     * into the identity Card.
     *
     * @param hashtable, RequestObject
     */
    public ResultObject render(Hashtable hashtable, RequestObject request)
    {
        objectStore myObjectStore = new objectStore();
        vpmTrace.println("HTMLStyleDisplayVPMV4Settings::render");

		// If an Error Occured
		String serr  = (String) hashtable.get("ShortErrorMessage");
		String lerr  = (String) hashtable.get("LongErrorMessage");
		// The error page is shown only when both messages are present; a single message alone
		// falls through to the normal page.
		if( (serr != null) && (lerr != null) )
			return renderError(serr, lerr);

		// Get the Object
    	CATISpecObject spec = (CATISpecObject) hashtable.get("_portalSpecObject");

		// Get the PAMask (list of attr) and commands(list of commands)
        PAMaskIF mask = (PAMaskIF) hashtable.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject = (PACommandsIF) hashtable.get("_portalCommandsOnObject");

		vpmTrace.println("HTMLStyleDisplayVPMV4Settings::render : commandsOnObject = "+commandsOnObject);

		// QUERY MODE
		attrTable.setQueryMode(true);

        PELeaf myPeLeaf = null;
        
       
        // We get the ObjectName
        String object = (String) hashtable.get("_portalObject");
        // ------------- OBJECT
        object = (String) hashtable.get("_portalObject");
        
        // if there is an object specified, we start by making it current
        if (object!=null) {
            // The object name is echoed back so the next submission carries the same object;
            // myPeLeaf stays null when the store has no entry.
            inputHidden1.setValue(object);

            myPeLeaf = (PELeaf) dataObjectStore.get(object);
        } else {
            inputHidden1.setValue("");
        }

        // ------------- COMMAND NAME
        // we get the main information
        String commandName = (String) hashtable.get("_portalCommandName");
        inputHidden3.setValue(commandName != null ? commandName : "");
                                                                 
        // ------------- CURRENT URL
        String url = (String) hashtable.get("_portalCurrentURL");
        if (url!=null) {
            inputHidden4.setValue(url);
        } else {
            inputHidden4.setValue("");
        }

        // ------------- TITLE
        String t = (String) hashtable.get("_portalPageTitle");
        boolean isLeaf=false;
        // Title precedence: an explicit page title wins, then the leaf's own title, else a single
        // space so the header is not left holding a previous title.
        if(t!=null) {
            // Plus signs come from form encoding of spaces, e.g. "My+Part" becomes "My Part".
            t = t.replace('+',' ');
            t = escapeHtml(t);
            header1.setTitle(t);

            page.title(t);
        } else if (myPeLeaf!=null) {
            header1.setPELeaf(myPeLeaf);
            isLeaf=true;
        }else{
            header1.setTitle(" ");
        }

        // ----------- SUBTITLE
        String st = (String) hashtable.get("_portalPageSubTitle");
        if(st!=null) {
            st = st.replace('+',' ');
            st = escapeHtml(st);
            header1.setSubTitle(st);
        }
        
         // When the header title came from the page title, the leaf is still named by appending it
         // to the subtitle.
         if (!isLeaf && myPeLeaf!=null) {
            header1.addToSubTitle(myPeLeaf);
        }
           
        // The browser title falls back to the subtitle only when no title was given; otherwise the
        // page keeps its last title.
        if (t==null && st!=null) {
            page.title(st);
        }

        // generating the identity card
        // We reset properly the identity card
        attrTable.removeAll();

        // If we come yet from a command execution
		PAResult myPAResult = (PAResult) hashtable.get("_portalResult");
		vpmTrace.println("result = " + myPAResult);

		// With no result the identity card stays empty after the reset above.
		if( myPAResult != null )  {

		  // Not the last step and no error: refresh the identity card with the mask
		  if ( !myPAResult.isLastStep() && myPAResult.getError() == 0 ) {

			  // A null mask on an intermediate step leaves the card empty; an empty string stands
			  // in for missing parameters.
			  if( mask != null ) {
				  // There is a Result Pass it to the Identity Card
		          String currentParameters = (String) hashtable.get("_portalParameters");
		          vpmTrace.println("currentParameters :"+currentParameters);
		          
		
				  // HasMask but currentParameters is Null
		          if( (currentParameters != null) )
		              attrTable.setMask(mask, currentParameters);
		          else
		              attrTable.setMask(mask, "");
			  }
	                   
	        } else {
			  // Last step or error: display the result message
			  attrTable.addMessage(myPAResult);
	        }
		}


		// COMMAND MANAGEMENT
		pOther.removeAllComponents();
	    // Both containers are shared across renders, so they are emptied before this request's
	    // commands and redirection are added.
	    button.removeAllCommands();
	    
	    // Redirection is Managed here
	    String redir = (String) hashtable.get("_portalRedirection");   
	    // Only a value equal to "true" ignoring case is forwarded; "TRUE" passes, "yes" does not.
	    if( (redir != null) && (redir.toLowerCase().compareTo("true") == 0) ) {
	         HtmlInput outReDir = new HtmlInput("HIDDEN", "_portalRedirection", redir);
	         pOther.add(outReDir);
	    }
  
	    if(commandsOnObject != null) {
	          vpmTrace.println("HTMLStyleDisplayVPMV4Settings::render : button.setCommands");
	          button.setCommandsAt(commandsOnObject, "RIGHT");
	          
     	  PACommandIF [] cmds = commandsOnObject.getCommands();
     	  vpmTrace.println("HTMLStyleDisplayVPMV4Settings::render : commands "+cmds);
          // The setting list check runs only after setCommandsAt, since it acts on the commands
          // just placed and on the whole form.
          if( attrTable.isThereSettingList() ) {
        	  button.checkSettingList(mainForm);
          }
		}

        return new ResultObject(myObjectStore, page.toString());
    }

    /**
     * Builds a fresh page each time instead of reusing the shared one, so the error text never
     * leaks into later renders.
     */
    private ResultObject renderError(String serr, String lerr) {
    	String title = ClassicVPM1Language.getWidgetsString("DisplayVPMV4Settings.title");
        CSSPage page = new CSSPage(title);
        page.body();
               
		HtmlTitleContainer header = new HtmlTitleContainer();
		header.setTitle(title);
        page.add(header);
                
    	HtmlContainer htmlp = new HtmlContainer("P");
        page.add(htmlp);
        
        htmlp.add(new  CSSImg("Resources/ResultKO.gif"));
        
        HtmlContainer htmla = new HtmlContainer("A");
        htmla.addAttribute("CLASS","header2");
        htmla.add("&nbsp;"+serr+"<BR>");
        htmlp.add(htmla);

        HtmlContainer quote = new HtmlContainer("BLOCKQUOTE");
        htmlp.add(quote);          		
        quote.add(lerr);

        // No object store is returned with the error page.
        return new ResultObject(null, page.toString());
    }

    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
