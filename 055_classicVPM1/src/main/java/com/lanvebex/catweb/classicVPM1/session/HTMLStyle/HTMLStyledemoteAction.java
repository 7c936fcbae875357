/*
 * Builds the result page shown after an action demotion, from the request parameters Uuid,
 * Message, Status, NewStatus, ImageLoc and FromProperties, with a localized fallback for each
 * missing value. All instances share one ResultForm, created on the first construction together
 * with the stylesheet load, and render clears and refills it while holding the class lock.
 * Depending on Status and Message, render returns a redirect page, a success message, a
 * confirmation prompt whose link re-runs the demotion, or the plain message, each with a link back
 * to the action.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;

import java.net.URLEncoder;
import java.util.Hashtable;

public class HTMLStyledemoteAction implements HTMLrenderHelper
{
	/**
	 * Read in the constructor so that the stylesheet load and the form creation run only for the
	 * first construction in this class loader.
	 */
	private static boolean firstInstance = true;

	/**
	 * One form for every instance and request; render clears it with removeAllResults and
	 * removeAddedActions before filling it, so text from an earlier request is not carried over.
	 */
	private static ResultForm page = null;

	String ImageLoc = null;

	String Uuid = null;

	String encodedUuid = null;

	String Message = null;

	String NewStatus = null;

	String Status = null;

	String protocol = null;

	String str_PT = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.PageTitle");
	String str_FRM = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.FailedRetrieveMessage");
	String str_FRS = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.FailedRetrieveStatus");
	String str_FRNS = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.FailedRetrieveNewStatus");
	String str_AIT = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.ActionIdentityTitle");
	String str_NSM = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.NewStatusMessage");
	String str_BTAC = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.BackToActionCommand");

	String str_IrreversibleOp = "Irreversible operation, do you want to confirm ?";
	String str_Confirm = "Confirm demotion";
	String str_ModifDeletion = "Obsoletion or rejection of an action will result in a deletion of all BOM modifications tagged with this action.";

	public HTMLStyledemoteAction()
	{
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		// Put in front of every URL that render builds, e.g. protocol +
		// "casta/type...Action?Uuid=...".
		protocol = settingManager.get("protocol");

		if (firstInstance)
		{
			ClassicVPM1Stylesheet.loadCssFile();            
            
			page = new ResultForm();
            firstInstance = false;
			
		}
	}
	

	public ResultObject render(Hashtable params, RequestObject request)
	{
		StringBuffer result = new StringBuffer("");
		if (params.containsKey("Uuid"))
		{
			Uuid = (String) params.get("Uuid");
			// The encoded value goes into query strings, while the raw Uuid is used in titles and
			// link labels.
			encodedUuid = URLEncoder.encode(Uuid); 
		}
		else
		{
			Uuid = "";
			encodedUuid = "";
		}
		if (params.containsKey("Message"))
			Message = (String) params.get("Message");
		else
			Message = str_FRM;
		if (params.containsKey("Status"))
			Status = (String) params.get("Status");
		else
			Status = str_FRS;
		if (params.containsKey("NewStatus"))
			NewStatus = (String) params.get("NewStatus");
		else
			NewStatus = str_FRNS;

        // The lock is taken on the class because the form is static, and it is held until the
        // return, so that clearing, filling and serialising the page are never interleaved with
        // another request's render.
        synchronized (HTMLStyledemoteAction.class) {
        page.removeAllResults();
        page.removeAddedActions();

        ((HtmlPage) page).title(str_PT);
		
		if (params.containsKey("ImageLoc"))
			ImageLoc = (String) params.get("ImageLoc");
		else
			ImageLoc = "Problem retrieving the image location from the hashtable";
		
		page.setTitle(str_AIT + " " + Uuid, ImageLoc);
		boolean completed = false;
		boolean needConfirmation = false;
		// Exact, case-sensitive match; when the Status key is absent, the localized str_FRS text
		// is compared instead.
		if (Status.equals("OK"))
		{
            // On success from the properties view, a redirect to the action entity with
            // Refresh=Refresh is returned and the result form is never serialised.
            if (params.containsKey("FromProperties")) {
		        String url =  protocol+"casta/type.com.lanvebex.catweb.classicVPM1.entity.Action?Uuid="+encodedUuid+"&Refresh=Refresh";
		        HtmlComponent refreshPage = new CSSRedirectPage("redirectpage", url);
		        return new ResultObject(refreshPage.toString());
            }
            completed = true;
			// E.g. Message "Done" and NewStatus "Obsolete" give "Done: " + str_NSM + "Obsolete".
			Message = Message + ": "+str_NSM+ NewStatus;
		}
		else
			if (Message.indexOf("server invalidation is required") != -1)
			{
				Message = str_ModifDeletion;
				needConfirmation = true;
			}
			else
				if (Message.equals("StatusObsoleting"))
				{
					Message = str_IrreversibleOp;
					needConfirmation = true;
				}
		// completed is true only on the OK path.
		page.addResult(str_PT, Message, completed);
		
		if (needConfirmation)
		{
			// The confirm link calls the demotion again with WithoutInvalidation=Yes and keeps
			// FromProperties, so a successful confirmed run ends in the redirect above.
			String url = protocol+"casta/type.com.enovia.Vpm1.session.demoteAction"+"?Uuid="+encodedUuid+"&WithoutInvalidation=Yes";
            if (params.containsKey("FromProperties"))
                url = url + "&FromProperties=Yes";
			// Confirm is placed with setAction and the back link with addAction, so the prompt
			// offers both; the added action is removed again at the next render.
			page.setAction(str_Confirm, url);
			page.addAction(str_BTAC+" "+Uuid,protocol+"casta/type.com.enovia.Vpm1.entity.Action?Uuid="+encodedUuid+"&Refresh=Refresh");
		}
		else
		{
			page.setAction(str_BTAC+" "+Uuid,protocol+"casta/type.com.enovia.Vpm1.entity.Action?Uuid="+encodedUuid+"&Refresh=Refresh");
		}

        // The form's markup is returned before the lock is released.
        return new ResultObject(null, page.toString());
        }
	}
}
