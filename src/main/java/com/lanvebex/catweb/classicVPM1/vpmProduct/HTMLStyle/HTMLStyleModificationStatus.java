/*
 * Renders the modification-status HTML page for a portal object. The first constructor call builds
 * one static page skeleton: a title header and a form holding an identity card, a command bar, a
 * centred paragraph and three hidden inputs. render then refills that skeleton from the request
 * parameters under a class-wide lock and serializes it. Error parameters short-circuit to a
 * separately built error page. A create command ("-4") with a spec object short-circuits to a
 * redirect page after storing the object under a random key.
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
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Instances keep no state of their own; every widget is static, so all instances share one page.
 */
public class HTMLStyleModificationStatus implements HTMLrenderHelper
{
	
private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Cleared at the end of the first constructor, so later constructors only write trace lines.
	 */
	private static boolean firstInstance = true;
	private static String WebServer = null;
	private static ApplicationHTMLMenuHelper adm = null;
	private static String protocol = null;
	private static String str_BrowserTitle = "Command";
	private static String str_goToProp = "Go to properties";

	/**
	 * Built once by the constructor and reused; render overwrites their contents on every call.
	 */
	private static CSSPage page = null;
	private static HtmlContainer pOther;
	private static HtmlTitleContainer header1;
	private static CATOSMHtmlIdentityCard attrTable;
	private static CATOSMHtmlCommand button;
	private static HtmlForm mainForm;
	private static HtmlInput inputHidden1;
	private static HtmlInput inputHidden3;
	private static HtmlInput inputHidden4;

	public HTMLStyleModificationStatus()
	{
		vpmTrace.println(" creation of HTMLStyleModificationStatus ");
		if (firstInstance) {
			WebServer = CommonSupport.getServerHost();
			// Prepended directly to "casta/type." in the form action and every link built here.
			protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

			adm = new ApplicationHTMLMenuHelper();

			ClassicVPM1Stylesheet.loadCssFile();

			vpmTrace.println(" HTMLStyleModificationStatus : Html Page Creation ");
			// Page creation
			page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
			((HtmlPage) page).body();

			// Header creation
			header1 = new HtmlTitleContainer();
			((HtmlPage) page).add(header1);

			// main Form creation
			mainForm = new HtmlForm("ModificationStatusForm", protocol + "casta/type." + "com.lanvebex.catweb.classicVPM1.vpmProduct.ModificationStatus");
			((HtmlPage) page).add(mainForm);

			// ...........custom attributes and identity card................
			HtmlContainer container = new HtmlContainer("P");
			// The card is tied to both the page and the form, so its rows are rendered inside the
			// submitted form.
			attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
			container.add(attrTable);
			((HtmlContainer) mainForm).add(container);

			// commands creation
			button = new CATOSMHtmlCommand();
			((HtmlContainer) mainForm).add(button);

			// Holds per-request extras only: the redirection hidden input and the back link.
			// render empties it first.
			pOther = new HtmlContainer("P");
			((HtmlComponent) pOther).addAttribute("ALIGN", "CENTER");
			((HtmlContainer) mainForm).add(pOther);

			// These three hidden fields echo the object, command name and current URL back on
			// submit. render sets each one to "" when its parameter is missing, so no value from
			// an earlier request survives.
			inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
			((HtmlContainer) mainForm).add(inputHidden1);

			inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
			((HtmlContainer) mainForm).add(inputHidden3);

			inputHidden4 = new HtmlInput("HIDDEN", "_portalCurrentURL");
			((HtmlContainer) mainForm).add(inputHidden4);

			firstInstance = false;
		}
		vpmTrace.println(" HTMLStyleModificationStatus created");
	}

	public ResultObject render(Hashtable params, RequestObject request)
	{
		objectStore storeResult = new objectStore();
		String shortError = (String)params.get("ShortErrorMessage");
		String longError = (String)params.get("LongErrorMessage");
		// Both messages must be present; a single one falls through to the normal page.
		if ((shortError != null) && (longError != null))
		{
		    return renderError(shortError,longError);
		}

		CATISpecObject currentSpecObject = (CATISpecObject) params.get("_portalSpecObject");
		PAMaskIF inputMask = (PAMaskIF) params.get("_portalMaskOnObject");
		PACommandsIF commandsOnObject = (PACommandsIF) params.get("_portalCommandsOnObject");

		vpmTrace.println("commandsOnObject = " + commandsOnObject);

		// attributes creation
		synchronized (HTMLStyleModificationStatus.class) {
		// Everything from here until the page is turned into a string runs under the class lock.
		// The widgets are static, so a concurrent request would otherwise overwrite values
		// mid-render.
		attrTable.setQueryMode(true);

		PELeaf currentPELeaf = null;
		String currentObject = (String) params.get("_portalObject");
		String currentPortalObject = (String) params.get("_portalObject");
		if (currentPortalObject != null) {
			inputHidden1.setValue(currentPortalObject);
			// May yield null; the header then falls back to the explicit title or a blank one.
			currentPELeaf = (PELeaf) dataObjectStore.get(currentPortalObject);
		} else
			inputHidden1.setValue("");

		String currentCommandName = (String) params.get("_portalCommandName");
		inputHidden3.setValue(currentCommandName != null ? currentCommandName : "");
		String currentURL = (String) params.get("_portalCurrentURL");
		inputHidden4.setValue(currentURL != null ? currentURL : "");

		String currentTitle = (String) params.get("_portalPageTitle");
		// Records that the leaf already fills the title, so it is not appended to the subtitle as
		// well.
		boolean alreadyProcessed = false;
		// Title precedence is: explicit title, then the leaf, then a single space. '+' is turned
		// into a space, e.g. "Part+A" becomes "Part A".
		if (currentTitle != null) {
			// Si _portalPageTitle est renseigne, ca signifie
			// qu'il faut utiliser ce parametre.
			currentTitle = currentTitle.replace('+', ' ');
			header1.setTitle(currentTitle);
			((HtmlPage) page).title(currentTitle);
		} else if (currentPELeaf != null) {
			header1.setPELeaf(currentPELeaf);
			alreadyProcessed = true;
		} else
			header1.setTitle(" ");
		String currentSubTitle = (String) params.get("_portalPageSubTitle");
		if (currentSubTitle != null) {
			currentSubTitle = currentSubTitle.replace('+', ' ');
			header1.setSubTitle(currentSubTitle);
		}
		if ((!alreadyProcessed) && (currentPELeaf != null))
			header1.addToSubTitle(currentPELeaf);
		// Without an explicit title, the subtitle becomes the browser title.
		if ((currentTitle == null) && (currentSubTitle != null))
			((HtmlPage) page).title(currentSubTitle);

		// Drops rows from the previous request before the result message and mask are added.
		attrTable.removeAll();
		PAResult objResult = (PAResult) params.get("_portalResult");
		vpmTrace.println("result = " + objResult);
		// A result is shown only on the final step or when its error code is nonzero.
		if (objResult != null) {
			// Si la derni?re commande a retourn? une erreur OU si c'est l'?tape
			// finale : faire un addMessage
			if (objResult.isLastStep() || (objResult.getError() != 0))
				attrTable.addMessage(objResult);
		}

		if (inputMask != null) {
			String currentParameters = (String) params.get("_portalParameters");
			System.out.println("______________currentParameters :" + currentParameters);
			// A missing parameter string is passed as "" rather than null.
			if (currentParameters != null)
				attrTable.setMask(inputMask, currentParameters);
			else
				attrTable.setMask(inputMask, "");
		}

		pOther.removeAllComponents();
		// commands creation
		button.removeAllCommands();

		// _portalRedirection
		String currentRedirection = (String) params.get("_portalRedirection");
		// Only a case-insensitive "true" adds the hidden field, e.g. "TRUE" does but "yes" does
		// not; a missing value means false.
		if (currentRedirection != null) {
			// Si currentRedirection pas renseigne, valeur par defaut = FALSE
			if (currentRedirection.toLowerCase().compareTo("true") == 0) {
				HtmlInput inputHidden2 = new HtmlInput("HIDDEN", "_portalRedirection", currentRedirection);
				pOther.add(inputHidden2);
			}
		}

		if (commandsOnObject != null) {
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject, "RIGHT");

			PACommandIF[] commands_Obj = commandsOnObject.getCommands();
			vpmTrace.println("commands " + commands_Obj);
			if (commands_Obj != null) {
				PACommand commandi;
				// Null entries in the command array are skipped.
				for (int i = 0; i < commands_Obj.length; i++) {
					if (commands_Obj[i] != null) {
						commandi = (PACommand) commands_Obj[i];

						vpmTrace.println("commandi.getIdent() " + commandi.getIdent());
						// For Create only
						if (commandi.getIdent().equals("-4")) {
							if (currentSpecObject != null) {
								// The key is "temp" followed by a random 36-character UUID.
								// SuccessCreateServlet receives it as the ObjectUuid query value.
								// Returning here leaves the loop and the lock at once, so later
								// commands are not examined.
								String objectUuid = new String("temp" + UUID.randomUUID().toString());
								PortalAccessObjectStore.put(objectUuid, currentSpecObject);
								vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");

								String sucessCreate = protocol + "casta/type." + "com.lanvebex.catweb.servletservices.servlet.SuccessCreateServlet";
								String redirect_url = sucessCreate + "?ObjectUuid=" + objectUuid;
								vpmTrace.println("redirect_url " + redirect_url);
								HtmlComponent redPage = new CSSRedirectPage("redirectpage", redirect_url);
								return new ResultObject(storeResult, redPage.toString());
							}
						} else if (attrTable.isThereMandatory())
							button.checkMandatoryButtons(mainForm);
					}
				}

			}

			// The back link points to this page type for the same object. A null object encodes to
			// the text "null".
			if (button.back()) {
				String str_ModificationStatus = "<A HREF='" + protocol + "casta/type." + "com.lanvebex.catweb.classicVPM1.vpmProduct.ModificationStatus?_portalObject=" + encodeQueryValue(currentPortalObject) +
						"'>";
				String str_ModificationStatus2 = str_ModificationStatus + str_goToProp + "</A>";
				pOther.add(str_ModificationStatus2);
			}
		}

		return new ResultObject(storeResult, ((HtmlComponent) page).toString());
		}
	}
	
	/**
	 * Builds a fresh local page on each call instead of using the shared widgets, so it needs no
	 * lock. Both messages are HTML-escaped before insertion, and the result carries no object
	 * store.
	 */
	private ResultObject renderError(String shortError,String longError)
	{
		String titleString = PELanguage.getWidgetsString("ModificationStatus_Str");
		CSSPage page = new CSSPage(titleString);
		((HtmlPage)page).body();
		HtmlTitleContainer header1 = new HtmlTitleContainer();
		header1.setTitle(titleString);
		((HtmlPage)page).add(header1);
		
		HtmlContainer p = new HtmlContainer("P");
		((HtmlPage)page).add(p);
		
		p.add( new CSSImg("Resources/ResultKO.gif") );
		
		
		HtmlContainer a = new HtmlContainer("A");
		((HtmlComponent)a).addAttribute("CLASS","header2");
		a.add("&nbsp;"+escapeHtml(shortError)+"<BR>");
		p.add(a);
		
		HtmlContainer blockquote = new HtmlContainer("BLOCKQUOTE");
		p.add(blockquote);
		blockquote.add(escapeHtml(longError));
		
		
		return new ResultObject(null, ((HtmlComponent) page).toString());
	}

	/**
	 * Percent-encodes one query value, e.g. "a b&c" becomes "a+b%26c". Null yields the text
	 * "null". UTF-8 support is required of every JVM, so the fallback to the platform-default
	 * overload is only reached if that encoding name is refused.
	 */
	private static String encodeQueryValue(String value)
	{
		if (value == null)
			return String.valueOf(value);
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. "<a & b>" becomes "&lt;a &amp;
	 * b&gt;". All other characters are copied unchanged, and null is returned as null.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
			return text;
		StringBuffer sb = new StringBuffer(text.length());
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
