/*
 * Renders a command page for one object, rebuilding every widget on each render via initCSSPage.
 * The rebuilt page has a header, a form posting to the GetAlternateShapes service, an identity
 * card, a command button and three hidden inputs. render then fills them from `_portal*` request
 * parameters. The header title comes from the page-title parameter, else from the object's first
 * stored document leaf, else a blank. Result, mask and commands, when present, go to the identity
 * card and button, and the page is returned as a string.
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
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleGetAlternateShapes implements HTMLrenderHelper {

	private Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");

	private String str_BrowserTitle = "Command";
	private String str_goToProp = "Go to properties";

	/**
	 * These fields stay null until initCSSPage runs, so render must call it before touching them;
	 * each call replaces them with new objects.
	 */
	private CSSPage page = null;

	private HtmlTitleContainer header1;

	private CATOSMHtmlIdentityCard attrTable;
	private CATOSMHtmlCommand button;

	private HtmlInput inputHidden1;
	private HtmlInput inputHidden2;
	private HtmlInput inputHidden3;

	public HTMLStyleGetAlternateShapes() {

		vpmTrace.println(" creation of HTMLStyleGetAlternateShapes ");

	}

	public ResultObject render(Hashtable params, RequestObject req) {

		initCSSPage();

		CATISpecObject specSimpleObject = (CATISpecObject) params.get("_portalSpecObject");
		PAMaskIF mask = (PAMaskIF) params.get("_portalMaskOnObject");
		PACommandsIF commandsOnObject = (PACommandsIF) params.get("_portalCommandsOnObject");


		vpmTrace.println("commandsOnObject = " + commandsOnObject);

		String newObject = (String) params.get("_portalObject");

		// The object key goes into a hidden field so the submitted form names the same object
		// again.
		inputHidden1.setValue(newObject);
		PELeaf currentPELeaf = null;
		if (newObject != null) {
			// The store entry is expected to be a Hashtable whose "Documents" value is a PELeaf
			// array. Only its first element is used, and a missing entry or an empty array leaves
			// currentPELeaf null.
			Hashtable Documents =  (Hashtable) dataObjectStore.get(newObject);

			PELeaf [] document = (Documents != null) ? (PELeaf []) Documents.get("Documents") : null;

			if (document != null && document.length > 0)
				currentPELeaf = document[0];
		}

		String newCommandName = (String) params.get("_portalCommandName");
		if (newCommandName != null)  
			inputHidden2.setValue(newCommandName);


		String newAskedAction = (String) params.get("_portalAskedAction");
		if (newAskedAction != null)  
			inputHidden3.setValue(newAskedAction);

		String subTitle = (String) params.get("_portalPageTitle");
		// Records whether the leaf was used as the title so it is not also appended to the
		// subtitle.
		boolean isSetPeLeaf = false;
		if (subTitle != null) {
			header1.setTitle(subTitle);
			page.title(subTitle);
		} else if (currentPELeaf != null) {
			header1.setPELeaf(currentPELeaf);
			isSetPeLeaf = true;
		} else {
			header1.setTitle(" ");
		}
		String subTitle2 = (String) params.get("_portalPageSubTitle");
		if (subTitle2 != null) {
			header1.setSubTitle(subTitle2);
		}
		// Example: with `_portalPageTitle` set and a leaf found, the text is the title and the
		// leaf is appended to the subtitle; without it, the leaf becomes the title and is not
		// appended.
		if (!isSetPeLeaf && currentPELeaf != null)
			header1.addToSubTitle(currentPELeaf);

		// The browser title falls back to the subtitle only when no page title was given;
		// otherwise it stays str_BrowserTitle.
		if (subTitle == null && subTitle2 != null) {
			page.title(subTitle2);
		}
		
		// ----------------------------------------------------------------
		
		PAResult result = (PAResult) params.get("_portalResult");
		vpmTrace.println("result = " + result);
		if (result != null) {
			attrTable.addMessage(result);
		}

		// *** Set Mask and Values to the attrTable
		if (mask != null) {
			String currentParameters = (String) params.get("_portalParameters");
			vpmTrace.println("currentParameters = " + currentParameters);

			// The mask and the raw parameter string are handed over together.
			attrTable.setMask(mask, currentParameters);
		}

		// *** Set Commands to the button
		if (commandsOnObject != null) {
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject, "RIGHT");
		}

		objectStore objStore = new objectStore();
		ResultObject result_obj = new ResultObject(objStore, page.toString());

		return result_obj;
	}

	private void initCSSPage() {

		CommonSupport.getServerHost();
		// The protocol setting is prefixed to the form action path built below.
		String protocol = ((DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager")).get("protocol");

		ClassicVPM1Stylesheet.loadCssFile();

		vpmTrace.println(" HTMLStyleGetAlternateShapes : Html Page Creation ");

		// Create the CSS page with the stylesheet file
		page = new CSSPage(str_BrowserTitle,
				ClassicVPM1Stylesheet.getLocation());
		

		page.body();

		// A header title container
		header1 = new HtmlTitleContainer();
		page.add(header1);

		// ---------- Form ----------
		HtmlForm form = new HtmlForm("AlternateShapesForm", protocol
				+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.GetAlternateShapes");
		page.add(form);

		// -- container
		HtmlContainer textParag = new HtmlContainer("P");
		
		// -- central identity card
		attrTable = new CATOSMHtmlIdentityCard(page, form);
		// The identity card is given both the page and the form, and sits in a paragraph inside
		// the form.
		textParag.add(attrTable);
	    form.add(textParag);	

		// --- button
		this.button = new CATOSMHtmlCommand();
		form.add(button);

		// -- centered paragraph
		HtmlContainer centeredZone = new HtmlContainer("P");
		centeredZone.addAttribute("ALIGN", "CENTER");
		form.add(centeredZone);

		// -- hidden fields
		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
		form.add(inputHidden1); 
		inputHidden2 = new HtmlInput("HIDDEN", "_portalCommandName");
		form.add(inputHidden2); 
		inputHidden3 = new HtmlInput("HIDDEN", "_portalAskedAction");
		form.add(inputHidden3); 

	}

}
