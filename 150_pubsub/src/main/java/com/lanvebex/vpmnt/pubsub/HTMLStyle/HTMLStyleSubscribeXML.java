package com.lanvebex.vpmnt.pubsub.HTMLStyle;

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

//--------------------------------------------------------------------------------------------------
//Renders the XML subscription command page
//------------------------------------------------------------------------------------------------
public class HTMLStyleSubscribeXML implements HTMLrenderHelper
{
	// Members
	private Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");

	private String		str_BrowserTitle = "Command";
	private CSSPage		page = null;

	private HtmlTitleContainer 	header1;		// The page title and subtitle
	private CATOSMHtmlIdentityCard 		attrTable;		// The attributes pane
	private CATOSMHtmlCommand		button;			// The buttons on the right side
	private HtmlInput				inputHidden1;
	private HtmlInput				inputHidden2;
	private HtmlForm 				mainForm;
	//------------------------------------------------------------------------------------------------
    public HTMLStyleSubscribeXML() 
	{
        vpmTrace.println(" creation of HTMLStyleSubscribeXML ");
    }

	//------------------------------------------------------------------------------------------------
	public ResultObject render(Hashtable portalEntry, RequestObject requestO) 
	{
		// Every call rebuilds the page and all widget fields, so no content carries over from an
		// earlier render of this instance.
		initCSSPage ();
        
		objectStore cachedData = new objectStore();

        /*
         * Retrieve the content of the portalEntry hashTable.
         */
        CATISpecObject spec = (CATISpecObject) portalEntry.get("_portalSpecObject");
        PAMaskIF	mask = (PAMaskIF) portalEntry.get("_portalMaskOnObject");
        PACommandsIF	commandsOnObject = (PACommandsIF) portalEntry.get("_portalCommandsOnObject");


		vpmTrace.println("commandsOnObject = " + commandsOnObject);
		PELeaf leaf = null;
		// PELeaf (object to edit) and its identifier as hidden input
		String portalObject = (String) portalEntry.get("_portalObject");
        String _portalObject = (String) portalEntry.get("_portalObject");
        if (_portalObject != null)
		{
			inputHidden1.setValue(_portalObject);
			// The same key serves as the hidden field value and as the lookup key in the data
			// store; the lookup can return null, which sends the title to the fallback below.
			leaf = (PELeaf)dataObjectStore.get(_portalObject);
		}

		// Name of the command to perform as hidden input
		String _portalCommandName = (String) portalEntry.get("_portalCommandName");
		if (_portalCommandName != null)
			inputHidden2.setValue(_portalCommandName);

		// Page title, and subtitle
        boolean isTitleSet = false;	// True when the leaf already provides the title
        String _portalPageTitle = (String) portalEntry.get("_portalPageTitle");
        // An explicit title takes precedence over the leaf; when neither exists, a single space is
        // set so the header still has a title value.
        if ( _portalPageTitle != null)
		{
            header1.setTitle(_portalPageTitle);
            page.title(_portalPageTitle);
        } 
		else
		{
			if (leaf != null)
			{
				header1.setPELeaf(leaf);
				isTitleSet = true;
			}
			else
				header1.setTitle(" ");
		}

        // add the _portalPageSubTitle content to the portal page title
        String _portalPageSubTitle = (String) portalEntry.get("_portalPageSubTitle");
        if (_portalPageSubTitle != null)
            header1.setSubTitle(_portalPageSubTitle);

		// add the target leaf to the portal page subtitle
		if (!isTitleSet && leaf != null)
			header1.addToSubTitle(leaf);

        // If there is no portal page title, use the portal page subtitle as title
        if (_portalPageTitle == null && _portalPageSubTitle != null)
            page.title(_portalPageSubTitle);
            
        // Result message to display to the user
        PAResult result = (PAResult) portalEntry.get("_portalResult");
        vpmTrace.println("result = " + result);
        if (result != null)
        {
        	attrTable.addMessage(result);
        }
    	// The mask and folder path must be set before the mandatory check below, because that
    	// check asks the attribute table about mandatory attributes.
    	if (mask != null)
        {
    		String folderPath = (String) portalEntry.get("_portalParameters");
        	attrTable.setMask(mask, folderPath);
        }
		if (commandsOnObject != null)
        {
			// commandsOnObject contains the list of commands to display on the right side
			// If the mask has mandatory attributes, the buttons are checked against the form
			vpmTrace.println("button.setCommands");
        	button.setCommandsAt(commandsOnObject, "RIGHT");
        	// Buttons are tied to the form's mandatory fields only when some are present;
        	// otherwise they submit without that check.
        	if (attrTable.isThereMandatory())
        	{
        		button.checkMandatoryButtons(mainForm);
        	}
        }
		
		// The returned markup reflects every setter called above, since each widget was added to
		// the page tree in initCSSPage before it was filled.
		return new ResultObject((cachedData), page.toString());
	}
	
	//------------------------------------------------------------------------------------------------
	private void initCSSPage()
    {
        String serverHost = CommonSupport.getServerHost();
        // The protocol prefix becomes the start of the form action URL, so the submit goes back
        // through the same casta type handler.
        String protocol   =	((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        
		ClassicVPM1Stylesheet.loadCssFile();
		
        vpmTrace.println(" HTMLStyleSubscribeXML : Html Page Creation ");

		
        page = new CSSPage( str_BrowserTitle,
            	            ClassicVPM1Stylesheet.getLocation()
            	          );
		
        page.body();
		// Page title, subtitle
		header1 = new HtmlTitleContainer();
		page.add(header1);
		// The form name and the hidden input names match the portalEntry keys read in render, so a
		// submitted form hands back the same object and command.
		mainForm = new HtmlForm("SubscribeForm", protocol + "casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML");
		page.add(mainForm);
		// Attributes table
		HtmlContainer paragraph = new HtmlContainer("P");
		// The identity card gets both the page and the form, so its fields are posted with the
		// hidden inputs.
		attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
		paragraph.add(attrTable);
		mainForm.add(paragraph);
		// Commands on the right side
		button = new CATOSMHtmlCommand();
		mainForm.add(button);

		// This centered paragraph is added empty; after this line the local variable no longer
		// refers to the attribute table's paragraph.
		paragraph = new HtmlContainer("P");
        paragraph.addAttribute("ALIGN", "CENTER");
		mainForm.add(paragraph);

		// Hidden inputs: the object
		inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
		mainForm.add(inputHidden1);
		// Hidden inputs: the command to perform
		inputHidden2 = new HtmlInput("HIDDEN","_portalCommandName");
		mainForm.add(inputHidden2);
    }

};
