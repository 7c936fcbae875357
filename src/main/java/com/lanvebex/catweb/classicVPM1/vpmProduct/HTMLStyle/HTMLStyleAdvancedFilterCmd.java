/*
 * Builds an HTML form page for a command screen from the portal parameters handed to render. Each
 * render call first rebuilds the whole page through initCSSPage, which replaces the page, header,
 * identity card, command bar and hidden-input fields; render relies on that order because it
 * writes into those new objects. The form posts to a casta type URL prefixed by the configured
 * protocol and carries the portal object and command name back in hidden inputs. The page is
 * returned as a string in a ResultObject, with a new object store to which nothing is added.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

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
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;

import java.util.Hashtable;

public class HTMLStyleAdvancedFilterCmd implements HTMLrenderHelper
{
    private Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    private String WebServer = null;
    private String protocol = null;
    private String str_BrowserTitle = "Command";
    private String str_goToProp = "Go to properties";
    
    private CSSPage page = null;
    private HtmlContainer pOther;
    private HtmlContainer header1;
    private CATOSMHtmlIdentityCard attrTable;
    private CATOSMHtmlCommand button;
    private HtmlForm mainForm;
    private HtmlInput inputHidden1;
    private HtmlInput inputHidden3;
    
    public HTMLStyleAdvancedFilterCmd() {
		vpmTrace.println(" creation of HTMLStyleAdvancedFilterCmd "); 
    } //end of Constructor

    public ResultObject render(Hashtable params, RequestObject request)
    {
		// Must run before anything below: the fields written later in this method are only created
		// there. Because they are replaced on every call, no title, message or command from an
		// earlier render survives.
		initCSSPage(); // creates a css html page
		objectStore store = new objectStore(); // object store
		// get the current portal object
		String portalObject = (String) params.get("_portalObject");
		// With no object, the hidden input is added to the form but no value is set on it.
		if (portalObject != null)
			inputHidden1.setValue(portalObject);

		PAMaskIF pamif = (PAMaskIF) params.get("_portalMaskOnObject");
		
		PACommandsIF pacif = (PACommandsIF) params.get("_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = " + pacif);
		
		String commandName  = (String) params.get("_portalCommandName");
		if (commandName!=null)
			inputHidden3.setValue(commandName);
		
		String pageTitle = (String) params.get("_portalPageTitle");
		int count = 0;
		// The title is escaped once and used twice: as the browser title and as the only cell of a
		// 1x1 table that replaces whatever the header held. For example, "A<B" becomes "A&lt;B" in
		// both places.
		if (pageTitle!=null){
			String htmlPageTitle = escapeHtml(pageTitle);
			page.title(htmlPageTitle);
			CSSTable table = new CSSTable(1, 1);
			table.add(0, 0, htmlPageTitle);
			header1.removeAllComponents();
			header1.add(table);
		}
		

	    PAResult result = (PAResult)params.get("_portalResult");
		vpmTrace.println("result = " +result);
	    if (result != null) 
			attrTable.addMessage(result);
	    
		if (pamif != null) {
			String parameters = (String) params.get("_portalParameters");
			// _portalParameters goes to the identity card together with the mask and may be null.
			attrTable.setMask(pamif, parameters);
		}

		if (pacif != null) {
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(pacif, "RIGHT");
		}
		
		return new ResultObject(store, page.toString());
    }

    /*
     initialisation of the page
    */
    private void initCSSPage(){
	    // get the Web Server
		WebServer = CommonSupport.getServerHost();
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		// The protocol setting becomes the prefix of the form action built below.
		protocol = settings.get("protocol");
		// CSS Style sheet
		ClassicVPM1Stylesheet.loadCssFile();
		// creates a new html page
		vpmTrace.println(" HTMLStyleAdvancedFilterCmd : Html Page Creation ");
		page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		page.body();
		
		header1 = new HtmlContainer();
		page.add(header1);

		mainForm = new HtmlForm("AdvancedFilterCmdForm", protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.AdvancedFilterCmd", "POST");
		page.add(mainForm);

		// The order of the adds sets the layout: the header, then the form with the identity-card
		// paragraph, the command bar, a centred paragraph and the two hidden inputs.
		HtmlContainer container = new HtmlContainer("P");
		// Attributes Table
		attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
		container.add(attrTable);
		mainForm.add(container);

		// Button ...
		button = new CATOSMHtmlCommand();
		mainForm.add(button);

		pOther = new HtmlContainer("P");
		pOther.addAttribute("ALIGN", "CENTER");
		mainForm.add(pOther);
		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
		mainForm.add(inputHidden1);
		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
		mainForm.add(inputHidden3);

		
    }	

    /**
     * Replaces the five HTML-special characters with entities and copies every other character, so
     * `Tom's "A&B"` becomes `Tom&#39;s &quot;A&amp;B&quot;`. A null argument throws
     * NullPointerException at s.length().
     */
    private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
    }
}
