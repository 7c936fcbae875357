/*
 * Renders the outcome of demoting an action through one result form that all instances share,
 * built by the first constructor. Each render runs under a class-wide lock. It reads the
 * identifier, message, statuses and image location from the request table, then clears the form's
 * earlier results and actions. A success from the properties view returns a redirect page instead.
 * Otherwise the page shows the message and a link back, or asks for confirmation and offers a link
 * that repeats the demotion without invalidation.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.css.CSSRedirectPage;

import java.util.Hashtable;

/**
 * Renders the result of an action demotion, asking for confirmation when needed
 * 
 */
public class HTMLStyledemoteAction implements HTMLrenderHelper {
 /**
  * Cleared once the shared form exists, so every later render reuses the form the first
  * constructor created.
  */
 private static boolean     firstInstance = true;
 private static ResultForm  page = null;
 String ImageLoc = null;
 String  Uuid       = null;
 String  encodedUuid = null;
 String  Message    = null;
 String  NewStatus  = null;
 String  Status     = null;
 String  protocol   = null;
 /* Strings used in the pages */
 String str_PT   = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.PageTitle");
 String str_FRM  = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.FailedRetrieveMessage");
 String str_FRS  = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.FailedRetrieveStatus");
 String str_FRNS = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.FailedRetrieveNewStatus");
 String str_AIT  = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.ActionIdentityTitle");
 String str_NSM  = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.NewStatusMessage");
 String str_BTAC = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.BackToActionCommand");
 String str_IrreversibleOp = "Irreversible operation, do you want to confirm ?";
 String str_Confirm = "Confirm demotion";
 String str_ModifDeletion = "Obsoletion or rejection of an action will result in a deletion of all BOM modifications tagged with this action.";


public HTMLStyledemoteAction() {
	DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	protocol= settingManager.get("protocol");
	if(firstInstance) {
		ClassicVPM1Stylesheet.loadCssFile();
		page = new ResultForm();
		firstInstance = false;
	}
}

private static String escapeHtml(String s) {
	if (s == null)
		return s;
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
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


public ResultObject render (Hashtable aHtab, RequestObject aReq)
{
	synchronized (HTMLStyledemoteAction.class) {

	StringBuffer buffer = new StringBuffer("");

	if( aHtab.containsKey("Uuid")) {
		Uuid = (String) aHtab.get("Uuid");
		// The encoded form is kept separately because every link the page builds reuses it.
		encodedUuid = vpmStringServices.encode(Uuid);
	}
	else {
		Uuid = "";
		encodedUuid = "";
	}

	if( aHtab.containsKey("Message"))
		Message = (String) aHtab.get("Message");
	else
		Message = str_FRM;

	if( aHtab.containsKey("Status"))
		Status = (String) aHtab.get("Status");
	else
		Status = str_FRS;

	if( aHtab.containsKey("NewStatus"))
		NewStatus = (String) aHtab.get("NewStatus");
	else
		NewStatus = str_FRNS;

	// The shared form still holds the previous request's results and actions, so they are removed
	// before anything new is added.
	page.removeAllResults();
	page.removeAddedActions();

	page.title (str_PT);

	if( aHtab.containsKey("ImageLoc"))
		ImageLoc = (String) aHtab.get("ImageLoc");
	else
		ImageLoc = "Problem retrieving the image location from the hashtable";

	page.setTitle( str_AIT + " " + escapeHtml(Uuid), ImageLoc);
	boolean resultOk = false;
	boolean confirmNeeded = false;
	// Only the exact status "OK" counts as success; any other value goes on to the message checks
	// below.
	if(Status.equals("OK")) {

		// When the demotion came from the properties view, success skips the form and returns a
		// redirect to the action's page with a refresh flag.
		if(aHtab.containsKey("FromProperties")) {
				String redirectToPropertiesURL = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.entity.Action" + "?Uuid=" + encodedUuid + "&Refresh=Refresh";					
				CSSRedirectPage redirectpage = new CSSRedirectPage ("redirectpage", redirectToPropertiesURL);
				return new ResultObject((redirectpage.toString()));				
			}
		
		resultOk = true;
		// For example, message "Done" and new status "Draft" give "Done: " followed by the
		// localised new-status label and "Draft".
		Message = Message + ": " + str_NSM + NewStatus;

	}else if(Message.indexOf("server invalidation is required") != -1) {
		Message = str_ModifDeletion;
		confirmNeeded = true;
	}else if(Message.equals("StatusObsoleting")) {
		Message = str_IrreversibleOp;
		confirmNeeded = true;
	}

	page.addResult(str_PT, escapeHtml(Message), resultOk);
	// With confirmation, the confirm link is the main action and the back link is added as a
	// second one; otherwise the back link is the only action.
	if(confirmNeeded) {
		// The confirm link repeats the demotion with WithoutInvalidation=Yes and carries the
		// properties-view flag forward.
		String action = protocol + "casta/type.com.enovia.Vpm1.session.demoteAction" + "?Uuid=" + encodedUuid + "&WithoutInvalidation=Yes";
		if(aHtab.containsKey("FromProperties")) {
			action += "&FromProperties=Yes";
		}
		page.setAction(str_Confirm, action);
		page.addAction(str_BTAC + " " + escapeHtml(Uuid), protocol + "casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + encodedUuid + "&Refresh=Refresh");		
	}else 	
		page.setAction(str_BTAC + " " + escapeHtml(Uuid), protocol + "casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + encodedUuid + "&Refresh=Refresh");		

	return new ResultObject( null, page.toString() );
	
	}
}
}
