/*
 * Renders an HTML page for one object and its dependencies from values the caller puts in the
 * request hashtable. Each render call first rebuilds the page skeleton through initCSSPage, then
 * fills that skeleton from the hashtable: title, subtitle, result message, mask-driven attribute
 * table, and either command buttons or a centered close link. The widget fields are instance state
 * that both methods share, and render depends on initCSSPage having just reassigned them. The form
 * posts to the ExpandDependencies action, and two hidden inputs carry _portalObject and
 * _portalCommandName back with it.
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

public class HTMLStyleExpandDependencies
    implements HTMLrenderHelper
{
	private Trace vpmTrace = Trace.getInstance("Expand Dependencies");
	
	private String WebServer = null;
	private String protocol = null;
	private String str_BrowserTitle = "Command";
	
    /**
     * Resolved once, when the class loads, through the language lookup; it becomes the text of the
     * close link.
     */
    private static String strClosePage = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");
		
	/**
	 * All widget fields below are reassigned by initCSSPage at the start of every render, so
	 * nothing from an earlier render stays in them.
	 */
	private CSSPage page = null;
	private HtmlContainer pOther;
	private HtmlTitleContainer header1;
	private CATOSMHtmlIdentityCard attrTable;
	private CATOSMHtmlCommand button;
	private HtmlForm mainForm;
	private HtmlInput inputHidden1;
	private HtmlInput inputHidden3;
	
	public HTMLStyleExpandDependencies()
	{
		vpmTrace.println(" creation of HTMLStyleExpandDependencies ");
	}
	
	public ResultObject render(Hashtable hash, RequestObject reqObj)
	{
        vpmTrace.println(" ==> HTMLStyleExpandDependencies render");
		
		// Must run before anything else, because it creates header1, attrTable, button and the
		// hidden inputs that every later step dereferences.
		initCSSPage();

		objectStore fields = new objectStore();

		CATISpecObject specObj = (CATISpecObject)hash.get("_portalSpecObject");
		PAMaskIF maskOnObj = (PAMaskIF)hash.get("_portalMaskOnObject");
		PACommandsIF commandsOnObject = (PACommandsIF)hash.get("_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = "+commandsOnObject);
		
		String plmObj = (String)hash.get("_portalObject");
		PELeaf currentPELeaf = null;
		String elt_str = (String)hash.get("_portalObject");
		// With no object key, the hidden input keeps no value and currentPELeaf stays null, so the
		// header falls back to the single-space title unless _portalPageTitle is given.
		if (elt_str != null) {
			inputHidden1.setValue(elt_str);
			currentPELeaf = (PELeaf)dataObjectStore.get(elt_str);
		}

		String CommandName = (String)hash.get("_portalCommandName");
		if (CommandName != null) inputHidden3.setValue(CommandName);
		
		
		// 
		// Title Treatment
		// ________________________________________________________________
		//  Title is either provided with _portalPageTitle or the
		// default title is created via PELeaf
		//  order is : first _portalPageTitle
		//        else the PELeaf one
		boolean livingTitleProvided = false;
		// livingTitleProvided records whether the header took its title from the leaf, so that the
		// leaf is not added to the subtitle as well. Example: given title "X" and a leaf, the
		// header shows "X" and the leaf goes into the subtitle; with no title and a leaf, the
		// header comes from the leaf and nothing is appended.
		String title = (String)hash.get("_portalPageTitle");
		if (title != null)
		{
			header1.setTitle(title);
			page.title(title);
		}
		else
		{
			if (currentPELeaf != null)
			{
				header1.setPELeaf(currentPELeaf);
				livingTitleProvided = true;
			}
			else
			{
				header1.setTitle(" ");
			}
		}

		String subtile = (String)hash.get("_portalPageSubTitle");
		if (subtile != null)
		{
			header1.setSubTitle(subtile);
		}
		
		if (!livingTitleProvided && (currentPELeaf != null)) 
		{
			header1.addToSubTitle(currentPELeaf);
		}

		// When only a subtitle is given, the browser title becomes "-". In every other case it
		// keeps the title the page was built with or the one set above.
		if (title==null && subtile!=null)
		{
			page.title("-");
		}
		

		
		PAResult res = (PAResult) hash.get("_portalResult");
		vpmTrace.println("result = "+res);
		// Shows the outcome of a previous operation inside the identity card.
		if(res != null) attrTable.addMessage(res);

		if (maskOnObj != null) {
			String parms = (String)hash.get("_portalParameters");
			// The raw _portalParameters string is passed along unchanged and may be null.
			attrTable.setMask( maskOnObj , parms);
		}
		
		if (commandsOnObject != null) {
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject,"RIGHT");
		}
		else {
			// case no commands
			// tag Link close
			// 
			button.removeAllComponents();
			HtmlContainer p = new HtmlContainer("P");
			p.addAttribute("ALIGN","CENTER");
			button.add(p);
	            HtmlContainer A=new HtmlContainer("A");
	            A.addAttribute("HREF", protocol +"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
	            A.add(strClosePage);
	            p.add(A);

		}
		
		vpmTrace.println(" ,== HTMLStyleExpandDependencies render");
		// The objectStore stays empty; only the page's HTML text carries content.
		return (new ResultObject(fields, page.toString()));
	}
	private void initCSSPage()
	{
		WebServer = CommonSupport.getServerHost();

		DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		// This value is concatenated directly before "casta/...", so it must contain its own
		// trailing separator.
		protocol = dataSettingManager.get("protocol");
	
		ClassicVPM1Stylesheet.loadCssFile();
		
		///////////////////
		//   Html Page Creation 
		//

		vpmTrace.println(" HTMLStyleExpandDependencies : Html Page Creation ");

		// The page starts with the title "Command"; render may later replace it.
		page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		page.body();

		//==============Title
		header1 = new HtmlTitleContainer();
		page.add(header1);
		//==============
		
		mainForm = new HtmlForm("ExpandDependenciesForm", protocol +"casta/type.com.lanvebex.catweb." +"classicVPM1.vpmProduct.ExpandDependencies");
		page.add(mainForm);
		

		HtmlContainer p1 = new HtmlContainer("P");
		attrTable = new CATOSMHtmlIdentityCard(page,mainForm);	

		p1.add(attrTable);

		mainForm.add(p1);

        button = new CATOSMHtmlCommand();
        mainForm.add(button);


		pOther = new HtmlContainer("P");
		pOther.addAttribute("ALIGN","CENTER");
		mainForm.add(pOther);

		//==============
		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
		mainForm.add(inputHidden1);
		//==============

		//==============
		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
		mainForm.add(inputHidden3);
		//==============

	}

}
