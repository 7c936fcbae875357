/*
 * Renders the result page shown after an Action rejection, following the same shared-form pattern
 * as the promotion page. A static ResultForm, created by the first instance, is cleared, filled
 * and serialized under the class lock on each render. Success either reports the new status or,
 * when FromProperties is present, returns a redirect to the Action. Two server messages trigger a
 * confirmation page whose confirm link calls rejectAction again with WithoutInvalidation=Yes. That
 * link carries FromProperties only if the original request had it.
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;

import java.util.Hashtable;

/**
 * This class shows result informations after a rejectAction is executed on html page.
 */
public class HTMLStylerejectAction implements HTMLrenderHelper {
	
        // to use the same page for all instances of the classes + as its just a strorage of data we have to
        // load one time.
        private static boolean firstInstance = true;
        /**
         * One form shared by every instance and rebuilt per render; it is guarded by the lock in
         * render.
         */
        private static ResultForm page = null;
	
        // tags replacement
        String ImageLoc = null;
        String Uuid = null;
        String encodedUuid = null;
        String Message = null;
        String NewStatus = null;
        String Status = null;

        // url tag
        String protocol = null;

	// language part
	String str_PageTitle				= ClassicVPM1Language.getWidgetsString("HTMLStylerejectAction.PageTitle");
	String str_RetrieveNewStatusFailed	= ClassicVPM1Language.getWidgetsString("HTMLStylerejectAction.RetrieveNewStatusFailed");
	String str_RetrieveMessageFailed	= ClassicVPM1Language.getWidgetsString("HTMLStylerejectAction.RetrieveMessageFailed");
	String str_RetrieveStatusFailed		= ClassicVPM1Language.getWidgetsString("HTMLStylerejectAction.RetrieveStatusFailed");
	String str_NewStatusMessage			= ClassicVPM1Language.getWidgetsString("HTMLStylerejectAction.NewStatusMessage");
	String str_BackToAction				= ClassicVPM1Language.getWidgetsString("HTMLStylerejectAction.BackToAction");
        String str_ActionID                             = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMemo.ActionIdentityTitle");
        String str_Action                               = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
        String str_IrreversibleOp 			= "Irreversible operation, do you want to confirm ?";
        String str_Confirm				= "Confirm reject";
        String str_ModifDeletion                        = "Obsoletion or rejection of an action will result in a deletion of all BOM modifications tagged with this action.";

      /**
       * default constructor. get the protocol setting and load one
       * time the CSS file and the HTML form
       *
       */
        public HTMLStylerejectAction() {
            // protocol is prepended verbatim to every URL built in render.
            protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
            // the first instance of this classe will load the form and the classe,
            // the next instance will get them in the java server memory
            if(firstInstance) {
                // Runs only for the first instance constructed; later instances reuse the static
                // page and the loaded stylesheet.
                ClassicVPM1Stylesheet.loadCssFile();
                page=new ResultForm();
                firstInstance = false;
            }

        }

        /**
         * render HTML code for the html page informations of the new status of the Action.
         * @param params hashtable which provides the message, status and new status of the reject of an Action
         * @param request request from the client
         * @return result object for the final display
         */
	public ResultObject render(Hashtable params, RequestObject request) {
            
          // Serializes renders across all instances so the shared page and the instance fields are
          // written by one call at a time.
          synchronized (HTMLStylerejectAction.class) {
            StringBuffer _str = new StringBuffer("");
            
            // get tags replacements
            // attribut recuperation
            if (params.containsKey("Uuid")) {
                Uuid = (String)params.get("Uuid");
                encodedUuid = java.net.URLEncoder.encode(Uuid);
            } else {
                Uuid = "";
                encodedUuid = "";
            }

            if (params.containsKey("Message")) {
                Message = (String)params.get("Message");
            } else {
                // Unlike the promotion page, the fallbacks here are localized strings taken from
                // the language resources.
                Message = str_RetrieveMessageFailed;
            }

            if (params.containsKey("Status")) {
                Status = (String)params.get("Status");
            } else {
                Status = str_RetrieveStatusFailed;
            }

            if (params.containsKey("NewStatus")) {
                NewStatus = (String)params.get("NewStatus");
            } else {
                NewStatus = str_RetrieveNewStatusFailed;
            }

            // build the page
            page.removeAllResults();
            page.removeAddedActions();

            page.title(str_PageTitle);

            if (params.containsKey("ImageLoc")){
                ImageLoc = (String)params.get("ImageLoc");
            }else{
                ImageLoc = "Problem retrieving the image location from the hashtable";
            }

            // ImageLoc falls back to a fixed text when absent, so setTitle always receives a
            // non-null value.
            page.setTitle(str_Action + " " + Uuid, ImageLoc);

            boolean jobOK = false;
            boolean warning = false;

            if (Status.equals("OK")) {
                // A successful rejection that carries FromProperties returns only a redirect to
                // the Action page with Refresh=Refresh; the result page is not rendered.
                if (params.containsKey("FromProperties"))
                {
                    String url = protocol
                            + "casta/type.com.lanvebex.catweb.classicVPM1.entity.Action"
                            + "?Uuid=" + encodedUuid + "&Refresh=Refresh";
                    HtmlComponent rp = new CSSRedirectPage("redirectpage", url);
                    return new ResultObject(rp.toString());
                }

                jobOK = true;
                // For example "Done" with NewStatus "Rejected" becomes "Done: " +
                // str_NewStatusMessage + "Rejected".
                Message += ": " + str_NewStatusMessage + NewStatus;

            } else if (Message.indexOf("server invalidation is required") != -1) {
                Message = str_ModifDeletion;
                warning = true;
            } else if (Message.equals("ConfirmReject")) {
                // Both warning cases lead to the same confirm URL; only the displayed text
                // differs.
                Message = str_IrreversibleOp;
                warning = true;
            }

            page.addResult(this.str_PageTitle, Message, jobOK);

            if(warning) {
                // The confirm link re-invokes rejectAction with WithoutInvalidation=Yes for the
                // same encoded Uuid.
                String url = this.protocol
                                + "casta/type.com.enovia.Vpm1.session.rejectAction"
                                + "?Uuid=" + this.encodedUuid
                                + "&WithoutInvalidation=Yes";
                // FromProperties is forwarded only when the current request had it, so only then
                // does a successful confirm end in the redirect branch.
                if (params.containsKey("FromProperties")) {
                    url += "&FromProperties=Yes";
                }
                page.setAction(this.str_Confirm, url);
                // The back link is added as a second action next to the confirm action; it is
                // cleared by removeAddedActions on the next call.
                page.addAction(this.str_BackToAction + " " + Uuid,
                                this.protocol
                                + "casta/type.com.enovia.Vpm1.entity.Action"
                                + "?Uuid=" + this.encodedUuid + "&Refresh=Refresh");
            } else {
                // Without a warning, the only action offered is the return to the Action page.
                page.setAction(this.str_BackToAction + " " + Uuid,
                                this.protocol
                                + "casta/type.com.enovia.Vpm1.entity.Action"
                                + "?Uuid=" + this.encodedUuid + "&Refresh=Refresh");
            }

            return new ResultObject(null, page.toString());
          }
	}
}
