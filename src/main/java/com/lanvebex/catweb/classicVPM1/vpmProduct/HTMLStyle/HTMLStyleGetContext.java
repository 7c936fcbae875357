/*
 * Builds the HTML page for the GetContext command from request-hashtable values, through the same
 * two steps of skeleton construction followed by filling. render calls initCSSPage first, and that
 * call assigns fresh page, header, identity card, command container and hidden-input fields.
 * render then sets the title and subtitle, shows any result message and mask, and either lays out
 * the supplied commands or appends a centered close link. The form submits to the GetContext
 * action, and hidden fields return the object key and the command name. The result pairs an empty
 * objectStore with the page's HTML string.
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

public class HTMLStyleGetContext
    implements HTMLrenderHelper
{
	private Trace vpmTrace = Trace.getInstance("VPMGetContext");
	
	private String WebServer = null;
	private String protocol = null;
	private String str_BrowserTitle = "Command";
	
    /**
     * Static text for the close link, looked up once per class load.
     */
    private static String strClosePage = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");
		
	/**
	 * Shared between initCSSPage, which creates these widgets, and render, which fills them; they
	 * are replaced on every render.
	 */
	private CSSPage page = null;
	private HtmlContainer pOther;
	private HtmlTitleContainer header1;
	private CATOSMHtmlIdentityCard attrTable;
	private CATOSMHtmlCommand button;
	private HtmlForm mainForm;
    private HtmlInput inputHidden1;
	private HtmlInput inputHidden3;
	
	public HTMLStyleGetContext()
	{
		vpmTrace.println(" creation of HTMLStyleGetContext ");
	}
	
	public ResultObject render(Hashtable hash, RequestObject reqObj)
	{
        vpmTrace.println(" ==> HTMLStyleGetContext render");
		
		// Has to come first, because the header, identity card, command container and hidden
		// inputs used below are only created here.
		initCSSPage();

		objectStore fields = new objectStore();

		CATISpecObject specObj = (CATISpecObject)hash.get("_portalSpecObject");
		PAMaskIF maskOnObj = (PAMaskIF)hash.get("_portalMaskOnObject");
		PACommandsIF commandsOnObject = (PACommandsIF)hash.get("_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = "+commandsOnObject);
		
		String plmObj = (String)hash.get("_portalObject");
		PELeaf currentPELeaf = null;
		// The key is echoed back through the hidden input and is also used to look up the leaf
		// that can supply the title.
		String elt_str = (String)hash.get("_portalObject");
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
		// Precedence: an explicit _portalPageTitle wins; otherwise a found leaf supplies a living
		// title; otherwise a blank " " title is set. In the first case the leaf, if any, is added
		// to the subtitle instead.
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

		// Example: no title with subtitle "Sub" gives the browser title "-". With neither value,
		// the page keeps its initial "Command".
		if (title==null && subtile!=null)
		{
			page.title("-");
		}
		

		
		PAResult res = (PAResult) hash.get("_portalResult");
		vpmTrace.println("result = "+res);
		if(res != null) attrTable.addMessage(res);

		if (maskOnObj != null) {
			String parms = (String)hash.get("_portalParameters");
			// The mask drives the identity-card attributes, together with _portalParameters, which
			// may be absent.
			attrTable.setMask( maskOnObj , parms);
		}
		
		if (commandsOnObject != null) {
			vpmTrace.println("button.setCommands");
			// Commands are placed with the "RIGHT" position argument.
			button.setCommandsAt(commandsOnObject,"RIGHT");
		}
		else {
			// case no commands
			// tag Link close
			// 
			HtmlContainer p = new HtmlContainer("P");
			p.addAttribute("ALIGN","CENTER");
			button.add(p);
            HtmlContainer A=new HtmlContainer("A");
            A.addAttribute("HREF", protocol +"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
            A.add(strClosePage);
            p.add(A);
		}
		
		vpmTrace.println(" ,== HTMLStyleGetContext render");
		return (new ResultObject(fields, page.toString()));
	}

	/**
	 * Reads the protocol prefix, loads the stylesheet, then assembles in order: the title header,
	 * a form aimed at GetContext, the identity-card paragraph, the command container, an empty
	 * centered paragraph, and the hidden inputs for _portalObject and _portalCommandName.
	 */
	private void initCSSPage()
	{
		WebServer = CommonSupport.getServerHost();

		DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		// Concatenated without a separator before "casta", so the setting itself has to end the
		// URL prefix correctly.
		protocol = dataSettingManager.get("protocol");
	
		ClassicVPM1Stylesheet.loadCssFile();
		
		///////////////////
		//   Html Page Creation 
		//

		vpmTrace.println(" HTMLStyleGetContext : Html Page Creation ");

		page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		page.body();

		//==============Title
		header1 = new HtmlTitleContainer();
		page.add(header1);
		//==============
		mainForm = new HtmlForm("GetContextForm", protocol + "casta" +
                                "/type.com.lanvebex.catweb." +
                                 "classicVPM1.vpmProduct.GetContext");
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
