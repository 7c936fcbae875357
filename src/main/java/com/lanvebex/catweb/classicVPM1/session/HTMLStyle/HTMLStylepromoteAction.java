/*
 * Renders the result of promoting an action, using one ResultForm that every instance shares.
 * render copies the expected entries from the results table, using fixed fallback sentences for
 * missing keys. It then clears and refills the shared form, and ends in one of three ways. A
 * successful promote flagged FromProperties returns a redirect to the action page. A
 * "StatusClosing" message gives a confirmation page with Confirm and Back buttons. Anything else
 * shows a result message with a single Back button. The whole render runs under a class-wide lock
 * because the form is static.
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

public class HTMLStylepromoteAction implements HTMLrenderHelper{
    
    /**
     * Static, so the flag and the form are shared by all instances. The first constructor call
     * loads the stylesheet and creates the form, and later instances reuse that form.
     */
    private static boolean firstInstance = true;
    private static ResultForm page = null;
    
    String ImageLoc = null;
    String Uuid = null;
    String encodedUuid = null;
    String Message = null;
    String NewStatus = null;
    String Status = null;
    String protocol = null;
    
    String str_PageTitle = ClassicVPM1Language.getWidgetsString("HTMLStylepromoteAction.PageTitle");
    String str_RetrieveNewStatusFailed = ClassicVPM1Language.getWidgetsString("HTMLStylepromoteAction.RetrieveNewStatusFailed");
    String str_RetrieveMessageFailed = ClassicVPM1Language.getWidgetsString("HTMLStylepromoteAction.RetrieveMessageFailed");
    String str_RetrieveStatusFailed = ClassicVPM1Language.getWidgetsString("HTMLStylepromoteAction.RetrieveStatusFailed");
    String str_NewStatusMessage = ClassicVPM1Language.getWidgetsString("HTMLStylepromoteAction.NewStatusMessage");
    String str_BackToAction = ClassicVPM1Language.getWidgetsString("HTMLStylepromoteAction.BackToAction");
    String str_ActionID = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMemo.ActionIdentityTitle");
    String str_Action = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
    /**
     * Fixed English text, unlike the localized labels above. It is used only on the confirmation
     * page.
     */
    String str_IrreversibleOp = "Irreversible operation, do you want to confirm ?";
    String str_Confirm = "Confirm promotion";
    
    public HTMLStylepromoteAction(){
        
        // Prefix placed before "casta/" in every redirect and button URL built below.
        protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        if(firstInstance){       
            ClassicVPM1Stylesheet.loadCssFile();
            page = new ResultForm();
            firstInstance = false;
        }
    } 
    
    public ResultObject render(Hashtable results, RequestObject request){
        // The lock is on the class because the static page is cleared and refilled across many
        // statements. Two renders running at once would otherwise mix their results and buttons.
        // It is held until return, including the early redirect return.
        synchronized (HTMLStylepromoteAction.class) {
        
        // retrieve the results from the hashtable
        if(results.containsKey("Uuid")){
            Uuid = (String)results.get("Uuid");
            // The encoded form goes into URLs; the raw Uuid is used only in visible text.
            encodedUuid = vpmStringServices.encode(Uuid);
        }
        else{
            // couldn't retrieve the Uuid from the hashtable
            Uuid = "";
            encodedUuid = "";
        }
        if(results.containsKey("Message")){
            Message = (String)results.get("Message");
        }
        else{
            // problem retrieving the message from the hashtable
            Message = "Problem retrieving the message from the hashtable";
        }
        if(results.containsKey("Status")){
            Status = (String)results.get("Status");
        }
        else{
            // problem retrieving the status from the hashtable
            Status = "Problem retrieving the status from the hashtable";
        }
        if(results.containsKey("NewStatus")){
            NewStatus = (String)results.get("NewStatus");
        }
        else{
            // problem retrieving the new status from the hashtable
            NewStatus = "Problem retrieving the new status from the hashtable";
        }
        
        // The form is shared, so results and extra buttons left by the previous render must be
        // removed before this one adds its own.
        page.removeAllResults();
        page.removeAddedActions();
        page.title(str_PageTitle);
        
        if(results.containsKey("ImageLoc")){
            ImageLoc = (String)results.get("ImageLoc");
        }
        else{
            ImageLoc = "Problem retrieving the image location from the hashtable";
        }
        
        // The title shows the localized Action label followed by the raw Uuid.
        page.setTitle(str_Action + " " + Uuid, ImageLoc);
        
        boolean resultIsOK = false;
        boolean confirmPromotion = false;
        
        if(Status.equals("OK")){
            // Only the presence of FromProperties matters, not its value. The Confirm button below
            // sends FromProperties=Yes, so a confirmed promotion that succeeds ends in this
            // redirect instead of a result page.
            if(results.containsKey("FromProperties")){
                // promote was done from the properties page
                // redirect to the Action info page
                String filterObjType = "type.com.lanvebex.catweb.classicVPM1.entity.Action";
                // Refresh=Refresh is sent along with the Uuid to the action page.
                String link = protocol + "casta/" + filterObjType + "?Uuid=" + encodedUuid + "&Refresh=Refresh";
                CSSRedirectPage result_html = new CSSRedirectPage("redirectpage", link);
                return new ResultObject(result_html.toString());
            }
            else{
                resultIsOK = true;
                // For example, Message "Done" with NewStatus "Closed" becomes "Done: " +
                // str_NewStatusMessage + "Closed". No space is inserted between the label and the
                // status.
                Message += ": " + str_NewStatusMessage + NewStatus;
            }
        }
        else{
            // the status is NOT OK
            // check whether the Message contains something different than an Error message
            if (Message.equals("StatusClosing")){
                // display 2 buttons in this page: Confirm and Back to Action Uuid
                confirmPromotion = true;
                // Only an exact "StatusClosing" asks for confirmation; the code word is replaced
                // by the warning text before it is displayed. Any other failure message is shown
                // unchanged.
                Message = str_IrreversibleOp;
            }
        }
        
        // Exactly one result is added per render. resultIsOK stays false in both the failure case
        // and the confirmation case.
        page.addResult(str_PageTitle, Message, resultIsOK);
        
        if(confirmPromotion){
            // display 2 buttons
            // 1) "Confirm" button, which re-calls promoteAction with FromProperties=Yes
            page.setAction(str_Confirm,  protocol + "casta/type.com.enovia.Vpm1.session.promoteAction?Uuid=" + encodedUuid + "&FromProperties=Yes");
            // 2) "Back to Action Uuid" button, to go back to the Action Properties page
            page.addAction(str_BackToAction + " " + Uuid, protocol + "casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + encodedUuid + "&Refresh=Refresh");
        }
        else{
            // display a single "Back to Action Uuid" button which go back to the Action Properties page
            page.setAction(str_BackToAction + " " + Uuid, protocol + "casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + encodedUuid + "&Refresh=Refresh");
        }
        
        // This path is reached by both the confirmation case and the plain result case. The form
        // now holds this call's title, result and buttons.
        return new ResultObject(null, page.toString());
        }
    }
}
