/*
 * Builds the HTML page for a replace-where-used command from a request's entries. render first
 * calls initCSSPage, which rebuilds the page and replaces every component field. It then fills the
 * header, identity card, command bar and hidden inputs from the entries and from values in
 * dataObjectStore. Those fields are null until initCSSPage runs, so it must come first on each
 * call. The page's string form is returned in a ResultObject with a fresh objectStore.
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
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleReplaceWhereUsed implements HTMLrenderHelper
{

	private Trace vpmTrace = Trace.getInstance("Expand Dependencies");


	private String WebServer = null;
	private String protocol	= null;

	/**
	 * These component fields are rebuilt on every render, so nothing from a previous page carries
	 * over.
	 */
	private CSSPage page = null;
	private HtmlContainer pOther;
	private HtmlTitleContainer header1;
	private CATOSMHtmlIdentityCard attrTable;	
	private CATOSMHtmlCommand button;
	private HtmlForm mainForm;
	private HtmlInput inputHidden1;
	private HtmlInput inputHidden3;


	public HTMLStyleReplaceWhereUsed()
	{
		vpmTrace.println (" creation of HTMLStyleReplaceWhereUsed ");

	}  



	public ResultObject render(Hashtable entries, RequestObject req)
	{
		vpmTrace.println(" ==> HTMLStyleReplaceWhereUsed render");

		// The command title comes from the global dataObjectStore, not from the entries, and falls
		// back to "VPMCommand" when absent.
		String title = (String) dataObjectStore.get("_portalTitleCmd");
		if (title == null )  title = "VPMCommand";
		//now creation of the page
		initCSSPage(title); 


		objectStore oStore = new objectStore();

		// get infos from entries:
		CATISpecObject specObject =  (CATISpecObject) entries.get( "_portalSpecObject");
		PAMaskIF maskOnObject =  (PAMaskIF) entries.get("_portalMaskOnObject");
		PACommandsIF  commandsOnObject = (PACommandsIF)  entries.get( "_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = "+commandsOnObject);

		// instance Id:
		PELeaf instanceLeaf = null;
		String instance = null;
		String nameobject = (String) entries.get( "_portalObject");

		boolean multipleObjects = false;

		// get the current instance :
		instance = (String) entries.get( "_portalObject");
		if (instance != null)
		{
			inputHidden1.setValue(instance);

			//check if the object is a simple object or a array of objects:
			Object objets = dataObjectStore.get(instance);
			// instanceof is false for null, so an id with no stored value counts as a single
			// object and instanceLeaf stays null.
			multipleObjects =  objets instanceof PELeaf[];

			//get the current object:
			if ( ! multipleObjects)
				instanceLeaf = (PELeaf) dataObjectStore.get(instance);
			else
			{
				Object arrayTemp = dataObjectStore.get(instance);
				PELeaf[] tempPE =  (PELeaf[]) arrayTemp;
				// The first leaf of an array drives the header; a one-element array ends with
				// multipleObjects false and is then handled exactly like a single object.
				instanceLeaf = tempPE[0];
				if (tempPE.length > 1) multipleObjects = true;
				else multipleObjects = false;
			}
		}

		// get the current action :
		String currentCommand = (String) entries.get("_portalCommandName");
		if (currentCommand != null) inputHidden3.setValue(currentCommand);

		// get titles2
		String title2 = (String) entries.get( "_portalPageTitle");

		// With several objects, the stored command title replaces _portalPageTitle, even if it is
		// null.
		if ( (multipleObjects) && (instance != null) )
		{
			title2 = (String) dataObjectStore.get("_portalTitleCmd");
		}

		// bTitle2Set records whether the leaf is already shown, deciding whether it is appended to
		// the subtitle below. Example: single object with a page title gives false, so the leaf is
		// appended; several objects with a title gives true, so it is not.
		boolean bTitle2Set = false;
		if (title2 != null) {
			header1.setTitle(title2);
			// set the title of html page with the name of the cmd.
			((HtmlPage) this.page).title(title2);
			bTitle2Set = multipleObjects;
		}
		else if (instanceLeaf != null)        {
			// With no title at all, the header shows the leaf itself, so it is not repeated in the
			// subtitle.
			header1.setPELeaf(instanceLeaf);
			bTitle2Set = true;
		}
		else  header1.setTitle(" ");

		// get subtitle
		String subTitle = (String) entries.get( "_portalPageSubTitle");   

		if (subTitle != null) header1.setSubTitle(subTitle);

		if ( ! bTitle2Set)
		{
			if (instanceLeaf != null) header1.addToSubTitle(instanceLeaf);
		}

		// When only a subtitle exists, the browser title is set to "-" instead of the title given
		// to the CSSPage constructor.
		if( (title2 == null) && (subTitle != null))
			((HtmlPage) this.page).title("-");

		// if a result is specified, add it
		PAResult rOpt = (PAResult) entries.get("_portalResult");
		vpmTrace.println("result = "+rOpt);
		if (rOpt != null) attrTable.addMessage(rOpt);
		if (maskOnObject !=null) 
		{    
			String currentParameters =  (String) entries.get("_portalParameters");
			// The mask is applied with _portalParameters, which may be null when the entry is
			// missing.
			attrTable.setMask(maskOnObject, currentParameters );     
		}

		if (commandsOnObject != null) 
		{
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject, "RIGHT");
		}


		vpmTrace.println(" ,== HTMLStyleReplaceWhereUsed render");
		// oStore is returned empty; nothing in render adds to it.
		return new ResultObject(oStore, ((HtmlComponent) page).toString());

	}



	/**
	 * Assembles the component tree: header, then a form holding a P with the identity card, the
	 * command bar, a centered P and two hidden inputs.
	 */
	private void initCSSPage(String title)
	{
		HtmlContainer container = null;
		String URL= null;


		WebServer = CommonSupport.getServerHost();
		protocol = ( (DataSettingManager) (DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");
		// The stylesheet is loaded before getLocation is read for the CSSPage below.
		ClassicVPM1Stylesheet.loadCssFile();

		vpmTrace.println(" HTMLStyleReplaceWhereUsed : Html Page Creation ");
		page = new CSSPage(title, ClassicVPM1Stylesheet.getLocation());
		((HtmlPage) page).body();
		/*--------------------------------------------------------------------*
		 * Header  - HtmlTitleContainer                                       *
		 *--------------------------------------------------------------------*/    
		header1 = new HtmlTitleContainer();
		((HtmlPage)page).add(header1);

		// The form action is the protocol setting followed directly by the casta path, with no
		// separator added.
		URL=protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceWhereUsed";
		mainForm = new HtmlForm("ReplaceWhereUsedForm", URL);  

		((HtmlPage)page).add(mainForm);
		container = new HtmlContainer("P");
		// The identity card gets both the page and the form it sits in.
		attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
		container.add(attrTable);
		((HtmlContainer)mainForm).add(container);
		button = new CATOSMHtmlCommand();
		((HtmlContainer)mainForm).add(button);

		pOther = new HtmlContainer("P");
		((HtmlComponent) pOther).addAttribute("ALIGN","CENTER");
		((HtmlContainer)mainForm).add(pOther);

		// Both hidden inputs send _portalObject and _portalCommandName back with the form; render
		// sets their values only when the entries supply them.
		inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
		((HtmlContainer)mainForm).add(inputHidden1);
		inputHidden3 = new HtmlInput("HIDDEN","_portalCommandName");
		((HtmlContainer)mainForm).add(inputHidden3);

	}
}
