/*
 * Builds an HTML command page for one object from the values a request handler puts in the input
 * table, and returns it as a ResultObject. The constructor assembles one component tree per
 * instance: a title header, a form posting to the Clash command, an identity-card table, a command
 * bar, a centred paragraph and two hidden fields. render refills those same components on every
 * call, so it must clear old content first. It has three exits: an error page when both error
 * messages are present, a redirect page when the "-4" command meets a spec object, and otherwise
 * the form page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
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
 * Renders the clash command page for an object, with its mask and commands.
 */
public class HTMLStyleClash implements HTMLrenderHelper {
	/**
	 * One trace channel shared by every instance; the constructor and render both log to it.
	 */
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	private static boolean firstInstance = true;
	
	private static String WebServer = null;
	private static ApplicationHTMLMenuHelper adm = null;
	private static String protocol = null;

	private static String str_BrowserTitle = "Command";
	private static String str_goToProp = "Go to properties";
	/**
	 * Resolved once at class load, from the HTMLStyleCut key, and used as the text of the close
	 * link in renderError.
	 */
	private static String str_close = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");

	/**
	 * These components belong to the instance and are reused across renders, so render updates
	 * them in place instead of building a new page.
	 */
	private CSSPage page = null;
	private HtmlContainer pOther;
	private HtmlTitleContainer header1;
	private CATOSMHtmlIdentityCard attrTable;
	private CATOSMHtmlCommand button;
	private HtmlForm mainForm;
	private HtmlInput inputHidden1;
	private HtmlInput inputHidden3;

	/**
	 * Constructs HTMLStyleClash.
	 */
	public HTMLStyleClash () {
		vpmTrace.println(" creation of HTMLStyleRunCommandVpmProduct ");
		// protocol is static, so each new instance overwrites the value every instance reads; it
		// prefixes every servlet URL built here and in renderError.
		protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		ClassicVPM1Stylesheet.loadCssFile();
		vpmTrace.println(" HTMLStyleClash : Html Page Creation ");
		page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		page.body();
		header1 = new HtmlTitleContainer();
		page.add(header1);
		mainForm = new HtmlForm("HighlightClashForm", protocol+"casta/type.com.lanvebex.catweb."+"classicVPM1.vpmProduct.Clash");
		page.add(mainForm);
		HtmlContainer p = new HtmlContainer("P");
		// The identity card is tied to both the page and the form; render fills it through
		// addMessage and setMask.
		attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
		p.add(attrTable);
		mainForm.add(p);
		button = new CATOSMHtmlCommand();
		mainForm.add(button);
		pOther = new HtmlContainer("P");
		pOther.addAttribute("ALIGN", "CENTER");
		mainForm.add(pOther);

		//	add an HIDDEN for attributes/objects
		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
		mainForm.add(inputHidden1);
		//	add an HIDDEN for the commandName
		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
		mainForm.add(inputHidden3);
	}

	/**
	 * Assembles the HTML form for the commands on this object; renders and returns it.
	 */
	public ResultObject render (Hashtable inputData, RequestObject request) {
		// A fresh objectStore per call, handed back inside the ResultObject.
		objectStore os = new objectStore();

				// invoke Error Page in case of an exception
		String shortExceptionMessage = (String) inputData.get("ShortErrorMessage");
		String longExceptionMessage = (String) inputData.get("LongErrorMessage");
		String pageTitle = (String) inputData.get("_portalPageTitle");
		String pageSubTitle = (String) inputData.get("_portalPageSubTitle");
		if (pageTitle == null)
			pageTitle = "";
		if (pageSubTitle == null)
			pageSubTitle = "";
		// Both messages must be non-null to get the error page; a single message on its own is
		// ignored and normal rendering continues.
		if ((shortExceptionMessage != null) && (longExceptionMessage != null)) {
			return renderError (shortExceptionMessage, 
									longExceptionMessage,
									pageTitle,
									pageSubTitle);

		}

		// Get input data
		CATISpecObject specObject = (CATISpecObject) inputData.get("_portalSpecObject");
		// The mask and the command list may be absent; each is checked for null before use.
		PAMaskIF mask = (PAMaskIF) inputData.get("_portalMaskOnObject");
		PACommandsIF commandsOnObject = (PACommandsIF) inputData.get("_portalCommandsOnObject");
		vpmTrace.println ("commandsOnObject = "+commandsOnObject);

		PELeaf objectData = null;

		String objectUUID = (String) inputData.get("_portalObject");

		// Get input Object for inputData
		String objectId = (String)inputData.get("_portalObject");
		// A present id is echoed into the hidden _portalObject field so the next submission
		// carries it back, and its leaf is looked up; a missing store entry leaves objectData
		// null.
		if(objectId != null) {
			inputHidden1.setValue(objectId);
			objectData = (PELeaf) dataObjectStore.get(objectId);
		}

		String commandName = (String) inputData.get("_portalCommandName");

		// Records whether the header already shows the leaf as its title, so the leaf is not added
		// a second time to the subtitle below.
		int titleDone = 0;
		if (pageTitle != null) {
			// '+' becomes a space before escaping, e.g. "Clash+Report" becomes "Clash Report"; the
			// result is used for both the header and the browser title.
			pageTitle = pageTitle.replace('+', ' ');
			header1.setTitle(escapeHtml(pageTitle));
			page.title(escapeHtml(pageTitle));
		} else {
			if (objectData != null) {
				header1.setPELeaf(objectData);
				titleDone = 1;
			} else
				header1.setTitle(" ");
		}
		if (pageSubTitle != null) {
			pageSubTitle = pageSubTitle.replace('+', ' ');
			header1.setSubTitle(escapeHtml(pageSubTitle));
		}
		if (titleDone == 0) {
			if (objectData != null)
				header1.addToSubTitle(objectData);
		}
		if ((pageTitle == null) && (pageSubTitle != null))
			page.title(escapeHtml(pageSubTitle));

		//Attributes
		attrTable.removeAll();
		
		// add message if result is not null
		PAResult result = (PAResult) inputData.get("_portalResult");
		vpmTrace.println ("result = "+result);
		// The result message goes into the card after removeAll has cleared the previous render's
		// content.
		if (result != null)
			attrTable.addMessage(result);

		// Missing _portalParameters is replaced by an empty string, so setMask never receives
		// null.
		if (mask != null) {
			String parameters = (String) inputData.get("_portalParameters");
			System.out.println ("______________currentParameters :"+parameters);
			if (parameters != null)
				attrTable.setMask(mask, parameters);
			else
				attrTable.setMask(mask, "");
		}
		// pOther lives across renders, so it is emptied each time; otherwise hidden redirection
		// inputs would pile up.
		pOther.removeAllComponents();
		// others
		button.removeAllCommands();

		String redirectionFlag = (String) inputData.get("_portalRedirection");
		// The match ignores case, so "TRUE" also adds the hidden field; the flag is passed on
		// exactly as received.
		if (redirectionFlag!=null && redirectionFlag.toLowerCase().compareTo("true")==0){
				HtmlInput input = new HtmlInput("HIDDEN", "_portalRedirection",redirectionFlag);
				pOther.add(input);
		}

		// Commands
		if (commandsOnObject != null) {
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject, "RIGHT");
			PACommandIF[] paArray = commandsOnObject.getCommands();
			vpmTrace.println ("commands "+paArray);
			if (paArray != null)
			
				for (int i = 0; i < paArray.length; i++) {
					if (paArray[i] != null) {
						// The cast needs the concrete PACommand type; any other PACommandIF
						// implementation throws ClassCastException here.
						PACommand commandi =(PACommand)paArray[i];
						vpmTrace.println ("commandi.getIdent() "+commandi.getIdent());
						// The "-4" command only acts when a spec object is present; without one,
						// it falls through and nothing is added for it.
						if (commandi.getIdent().equals("-4")) {	
							if (specObject != null) {
												// The spec object is stored under "temp" followed by
												// a random UUID, and that key is sent as ObjectUuid,
												// so the success servlet can fetch it from
												// PortalAccessObjectStore.
												String uid = new String("temp" + UUID.randomUUID().toString());
												PortalAccessObjectStore.put(uid, specObject);
												vpmTrace.println (" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
							String successServletUrl = protocol + "casta/type.com.lanvebex.catweb."	+ "servletservices.servlet.SuccessCreateServlet";
							String redirect_url = successServletUrl + "?ObjectUuid=" + uid;
							vpmTrace.println ("redirect_url "+redirect_url);
							CSSRedirectPage rPage = new CSSRedirectPage("redirectpage", redirect_url);
							// Returns at once: later commands are not examined and the form page
							// built so far is discarded.
							return new ResultObject(os, rPage.toString());   
							}
							}
					else {								// other commands: check mandatory buttons
							// The mandatory-attribute check repeats for every command other than
							// "-4", so checkMandatoryButtons may run several times on the same
							// form.
							if (attrTable.isThereMandatory())
									button.checkMandatoryButtons(mainForm);
					}
				}
			}
		}
		// Normal exit: the reused page, now refilled, is serialised.
		return new ResultObject(os, page.toString());
	}

	/**
	 * Creates, formats, and returns exception error page.
	 * @param String exceptionMessage1
	 * @param String exceptionMessage2
	 * @param String existing page title
	 * @param String existing sub-page title
	 * @return ResultObject object
	 */
	private ResultObject renderError (String exceptionMessage1,
											String exceptionMessage2,
											String navTitle,
											String navSubTitle) {

			// page & title
		CSSPage page = new CSSPage(escapeHtml(navTitle));
		// A new local page shadows the field, so the reusable form page is left untouched; unlike
		// the constructor, no stylesheet location is given.
		page.body();
		HtmlTitleContainer header = new HtmlTitleContainer();
		header.setTitle(escapeHtml(navSubTitle));
		page.add(header);
		HtmlContainer p = new HtmlContainer("P");
		page.add(p);
			// logo
		p.add(new CSSImg("Resources/ResultKO.gif"));
		
			// specific error inforamtion
		HtmlContainer a = new HtmlContainer("A");
		a.addAttribute("CLASS", "header2");
		// The short message is shown as a header2 line after a non-breaking space; the long one
		// goes into the blockquote below it.
		a.add("&nbsp;"+escapeHtml(exceptionMessage1)+"<BR>");
		p.add(a);
		HtmlContainer bl = new HtmlContainer("BLOCKQUOTE");
		p.add(bl);
		bl.add(escapeHtml(exceptionMessage2));
		
			// "close page" link
		p = new HtmlContainer("P");
		p.addAttribute("ALIGN", "CENTER");
		page.add(p);
		a = new HtmlContainer("A");
		// The close link points to ClosePageServlet, built from the same static protocol prefix.
		a.addAttribute("HREF", protocol + "casta/type.com.lanvebex.catweb." + "servletservices.servlet.ClosePageServlet");
		a.add(str_close);
		p.add(a);
		// The error result carries a null objectStore, unlike render's normal exit.
		return new ResultObject(null, page.toString());
	}

	/**
	 * Encodes plain text for inclusion in HTML content or attribute values.
	 */
	private static String escapeHtml(String text) {
		// Null comes back as null and an empty string as an empty string, so callers may pass
		// absent titles directly.
		if (text == null)
			return null;
		// Each of the five special characters becomes an entity and everything else is copied as
		// it is, e.g. "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
}
