/*
 * Builds, on each request, an HTML page showing one object's attribute table, an optional result
 * message and its commands. `render` first calls `initCSSPage`, which builds a new widget tree and
 * stores its nodes in instance fields. `render` then fills those widgets from the `params` keys
 * and serializes the page into a `ResultObject`. The form posts back to the GetContext type, and
 * its hidden fields return the object key and command name.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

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
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 *  HTMLStyleGetContext création d'une page avec un tableau de propertyData
 */
public class HTMLStyleGetContext implements HTMLrenderHelper
{
    private Trace vpmTrace = Trace.getInstance("VPMGetContext");
    private String WebServer = null;
    private String protocol = null;
    private String browserTitle = "Command";
    private CSSPage page = null;
    
	private HtmlContainer pOther;
	
	private HtmlTitleContainer header1;
	
	private CATOSMHtmlIdentityCard attrTable;
	private CATOSMHtmlCommand button;
	private HtmlForm mainForm;
	
	private HtmlInput inputHidden1;
	private HtmlInput inputHidden3;
    /**
     * Static, so the close label is resolved once, when the class loads, and is shared by every
     * instance.
     */
    private static String closePageLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");
    //=========================
    //    constructor
    //=========================
    public HTMLStyleGetContext()
    {
        vpmTrace.println(" creation of HTMLStyleGetContext "); 
    }

    //=======================================
    //    render
    //======================================
    public ResultObject render(Hashtable params, RequestObject request)
    {
    	vpmTrace.println(" ==> HTMLStyleGetContext render"); 
        
        // create the page
        initCSSPage();
        
        // The store is never filled here; it only travels with the page in the result.
        objectStore store = new objectStore();   

        //
        // Data from entry parameters            
        //===============================

        // get the Mask
        CATISpecObject spec = (CATISpecObject)params.get("_portalSpecObject");
		PAMaskIF pamMask = (PAMaskIF) params.get("_portalMaskOnObject");
		
		// get the command List
		PACommandsIF pamCommands = (PACommandsIF) params.get("_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = " + pamCommands);

        //
        // Calculated Data
        //===============================
		PELeaf inst = null; 

        String objectStateKey = (String)params.get("_portalObject");

        String objectStrKey = (String)params.get("_portalObject");
        
        // With no `_portalObject` key, the hidden field stays empty and `inst` stays null, so the
        // title falls to the blank branch unless `_portalPageTitle` is given.
        if (objectStrKey != null)
        {
        	inputHidden1.setValue(objectStrKey);
        	// The cast assumes that whatever `dataObjectStore` holds under this key is a `PELeaf`.
        	inst = (PELeaf) dataObjectStore.get(objectStrKey); 
        }

        
        // Get Command Name
        String cmdName = (String)params.get("_portalCommandName");

        if (cmdName != null)
        {
        	inputHidden3.setValue(cmdName);
            
        }

         
        // Get PageTitle
       String pageTitle = (String)params.get("_portalPageTitle");

        // true only when the leaf itself was used as the title
        boolean titleOK = false;
        
        // Title precedence is the explicit page title, then the leaf, then a single space. For
        // example, with no page title but a stored leaf, the header shows the leaf and `titleOK`
        // becomes true.
        if (pageTitle != null)
        { 
        	header1.setTitle(pageTitle);
        	page.title(pageTitle);
        }
        else if (inst != null)
        {
        	header1.setPELeaf(inst);
        	titleOK = true;
        }
        else
        {
        	header1.setTitle(" ");
        }
        
        // Get Sub PageTitle
        String pageSubTitle = (String)params.get("_portalPageSubTitle");
        
        if (pageSubTitle != null) 
        {
        	header1.setSubTitle(pageSubTitle);
        }
        
        // When a text title was used, the leaf is appended to the subtitle so it still appears.
        // This is skipped when the leaf already is the title, so it is not shown twice.
        if (! titleOK && inst != null)
        {
        	header1.addToSubTitle(inst);
        }
        
        // The browser title changes only when a page title or subtitle is given. With only a
        // subtitle it becomes "-"; otherwise it keeps the "Command" text passed to the `CSSPage`
        // constructor.
        if (pageTitle == null && pageSubTitle != null)
        { 
        	page.title("-");
        }
             
        
		//Result
		PAResult result = (PAResult) params.get("_portalResult");
		vpmTrace.println("result = " + result);
		if(result != null)
		{
			attrTable.addMessage(result);
		}
		
        //
        // ATTRIBUTE table
        //=================================
		if (pamMask != null){
			// `_portalParameters` goes to `setMask` as it is, and may be null.
			String data = (String) params.get("_portalParameters");
			attrTable.setMask(pamMask, data);
		}
		
		if (pamCommands != null)
		{
			vpmTrace.println("button.setCommands");
			// The commands are placed at the "RIGHT" position of the command widget.
			button.setCommandsAt(pamCommands, "RIGHT");
		}   
    	vpmTrace.println(" ,== HTMLStyleGetContext render"); 
		return new ResultObject(store, page.toString());
    }
    

    /**
     * Reads the protocol prefix used to build every URL, then assembles the tree. The page holds
     * `header1` and the form; the form holds a P containing `attrTable`, the command widget (which
     * holds a centered P with the close link), `pOther` and two hidden inputs.
     */
    private void initCSSPage()
    {
    	WebServer = CommonSupport.getServerHost();
        protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

        // chargement CSS
        ClassicVPM1Stylesheet.loadCssFile();
        
        // Create HTML page     
        vpmTrace.println(" HTMLStyleGetContext : Html Page Creation "); 
        page = new CSSPage(browserTitle, ClassicVPM1Stylesheet.getLocation());
        	
        page.body();
     	

        // Title of html page

        header1 = new HtmlTitleContainer();

        page.add(header1);
        
        //
        // FORM PROPERTIES
        //=================================
       
        // create Form 
     	mainForm = new HtmlForm("GetContextForm", 
     			protocol + 
                 "casta/type.com.lanvebex.catweb." +
                 "classicVPM1.vpmProduct.GetContext");
     	page.add(mainForm);
       
		HtmlContainer  p = new HtmlContainer("P");

		// The identity card is given both the page and the form, not only the paragraph that
		// contains it.
		attrTable = new CATOSMHtmlIdentityCard(page,mainForm);
		p.add(attrTable);
		mainForm.add(p);		

		button = new CATOSMHtmlCommand();

		mainForm.add(button);

		//
        // OTHER
        //=================================
		pOther = new HtmlContainer("P");
		pOther.addAttribute("ALIGN","CENTER");
		mainForm.add(pOther);

		HtmlContainer pCommands = new HtmlContainer("P");
		pCommands.addAttribute("ALIGN","CENTER");
		button.add(pCommands);

		HtmlContainer refClose = new HtmlContainer("A");
		refClose.addAttribute("HREF", 
				protocol + 
				"casta/type.com.lanvebex.catweb." +
				"servletservices.servlet.ClosePageServlet");
		refClose.add(closePageLabel);
		pCommands.add(refClose);
		
		//
    	// HIDDEN FIELDS
    	//=================================
		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
		mainForm.add(inputHidden1);


		// Filled from `_portalCommandName` in `render`, and left empty when that key is absent.
		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
		mainForm.add(inputHidden3);
		
    }

}
