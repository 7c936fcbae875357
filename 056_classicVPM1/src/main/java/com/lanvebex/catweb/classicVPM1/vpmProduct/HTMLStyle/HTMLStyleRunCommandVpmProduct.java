/*
 * Turns the values a backend returns for a product command into one HTML page: an error page, a
 * redirect to a creation success page, or a form that shows the command's result, mask and
 * buttons. The constructor builds the page skeleton once per instance: the title header, a POST
 * form with an identity card table, a command bar, a paragraph for extra content and three hidden
 * inputs. Each call to render then clears and refills those reused widgets from the Hashtable.
 * When a creation command is found, the spec object is put in PortalAccessObjectStore under a
 * time-based key, and the browser is sent to a servlet that reads it back.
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
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * HTML Style for RunCommandVpmProduct
 */
public class HTMLStyleRunCommandVpmProduct implements HTMLrenderHelper{
    /**
     * Trace channel that every constructor and render step in this class writes to.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    
    /**
     * Guards the block in the constructor that sets the protocol, loads the stylesheet and builds
     * the page widgets; the instance fields below stay null unless that block runs.
     */
    private static boolean firstInstance           = true;
    private static ApplicationHTMLMenuHelper adm   = null;
    /**
     * URL prefix read from DataSettingManager's "protocol" setting; it starts the form action,
     * redirect, back-link and close-link URLs.
     */
    private static String protocol                 = null;
    
    /**
     * Used as the page and header title by renderError when no title is given.
     */
    private static String str_title                 = "RunCommandVpmProduct";
    private static String str_BrowserTitle          = "Command";
    
    private CSSPage page                            = null;
    private HtmlContainer        pOther;
    private HtmlTitleContainer   header1;
    private CATOSMHtmlIdentityCard      attrTable;
    private CATOSMHtmlCommand   button;
    private HtmlForm             mainForm;
    private HtmlInput            inputHidden1;
    private HtmlInput            inputHidden3;
    private HtmlInput            inputHidden4;
    
    /**
     * Localized label for the close link on the error page, looked up once when the class loads.
     */
    private static String str_close = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");
    
    /**
     * Last key stamp handed out, shared by all instances; only read and written through the
     * synchronized nextStoreStamp.
     */
    private static long lastStoreStamp = 0;
    
    /**
     * Returns a stamp that rises strictly across calls, even within the same millisecond. If the
     * last stamp was 1000 and the clock still reads 1000, it returns 1001; if the clock has moved
     * on to 1005, it returns 1005.
     */
    private static synchronized long nextStoreStamp(){
        long lNow = System.currentTimeMillis();
        lastStoreStamp = (lNow > lastStoreStamp) ? lNow : lastStoreStamp + 1;
        return lastStoreStamp;
    }
    

    /**
     * Creation of the HTML structure
     */
    public HTMLStyleRunCommandVpmProduct(){
        vpmTrace.println(" creation of HTMLStyleRunCommandVpmProduct ");
        
        if (firstInstance){
            // The protocol must be known before the form action URL below is built from it.
            protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
            
            adm = new ApplicationHTMLMenuHelper();
            
            ClassicVPM1Stylesheet.loadCssFile();
            
            vpmTrace.println(" HTMLStyleRunCommandVpmProduct : Html Page Creation ");
            // Builds the page with the browser title and the stylesheet location; the script added
            // next goes in before body() is called.
            page = new CSSPage (str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
            
            // Add Javacript code to avoid multiple submit
            HtmlJavaScript htmlCode = new HtmlJavaScript();
            StringBuffer buffer = new StringBuffer();
            // Page-level counter: the first submit is let through and increments it, and every
            // later submit shows an alert and is blocked until a new page loads and resets it to
            // 0.
            buffer.append("nbSubmit=0\n");
            buffer.append("function verifSubmit(form) {\n");
            buffer.append("if (nbSubmit==0) {\n");
            buffer.append("nbSubmit++;\n");
            buffer.append("return true;\n");
            buffer.append("}else{\n");
            buffer.append("alert('Please wait for reply ...');\n");
            buffer.append("return false;\n");
            buffer.append("}\n");
            buffer.append("}\n");
            buffer.append("\n");
            htmlCode.add(buffer.toString());
            page.add(htmlCode);
            
            // Marks the start of the body; everything added after this renders as visible content.
            page.body();
            
            header1   = new HtmlTitleContainer();
            page.add(header1);
            
            // The form posts back to the RunCommandVpmProduct type, so each command button sends
            // its hidden values to the same backend entry.
            mainForm = new HtmlForm("RunCommandVpmProductForm",
                    protocol
                            + "casta/type.com.lanvebex.catweb."
                            + "classicVPM1.vpmProduct.RunCommandVpmProduct",
                    "POST");
            page.add(mainForm);
            // Hooks the double-submit guard defined in the script above.
            mainForm.setEvent("onSubmit", "return verifSubmit(this);");
            
            HtmlContainer htmlObjectsContainer = new HtmlContainer("P");
            // The identity card receives both the page and the form so it can add its fields to
            // them; render later fills it with the message and the mask.
            attrTable  = new CATOSMHtmlIdentityCard(page, mainForm);
            htmlObjectsContainer.add(attrTable);
            mainForm.add(htmlObjectsContainer);
            
            button     = new CATOSMHtmlCommand();
            mainForm.add(button);
            
            // Centered paragraph for per-request extras: hidden redirection and lock inputs and
            // the back link.
            pOther     = new HtmlContainer("P");
            pOther.addAttribute("ALIGN", "CENTER");
            mainForm.add(pOther);
            
            // The three hidden inputs carry the object id, command name and waiting message back
            // on submit; render resets each of them on every call, to "" when the key is absent.
            inputHidden1   = new HtmlInput("HIDDEN", "_portalObject");
            mainForm.add(inputHidden1);
            
            inputHidden3   = new HtmlInput("HIDDEN", "_portalCommandName");
            mainForm.add(inputHidden3);
            
            inputHidden4   = new HtmlInput("HIDDEN", "_waitingMessage");
            mainForm.add(inputHidden4);

        }
        
        vpmTrace.println(" HTMLStyleRunCommandVpmProduct created");
    }
    
    /**
     * Do the rendering
     * physically replace the HTML tags with value of the Hashtable
     * @param peltHashTable the values returned by the backend
     * @param rpRequestObject the HTTP request object 
     * @return ResultObject  the rendered html page
     */
    public ResultObject render(Hashtable peltHashTable, RequestObject rpRequestObject){
        // New, empty store for each render; it goes into the returned ResultObject on the normal
        // and redirect paths.
        objectStore lpObjectStore= new objectStore();

        /***** If an error was reported ********/
        String lErrorMessage1 = (String) peltHashTable.get("ShortErrorMessage");
        String lErrorMessage2 = (String) peltHashTable.get("LongErrorMessage");
        String lTitle         = (String) peltHashTable.get("DownloadTitle");
        // The error page is shown only when both messages are present; with just one of them,
        // rendering goes on as normal and that message is not shown.
        if ((lErrorMessage1 != null) && (lErrorMessage2 != null)) 
        	return renderError(lErrorMessage1, lErrorMessage2, lTitle);
        
        
        // Retrieve the object
        CATISpecObject specObject = (CATISpecObject) peltHashTable.get("_portalSpecObject");
        
        // Retrieve the _portalMaskOnObject
        PAMaskIF portalMaskOnObject = (PAMaskIF)peltHashTable.get("_portalMaskOnObject");
        
        // Retrieve the _portalCommandsOnObject
        PACommandsIF commandsOnObject = (PACommandsIF)peltHashTable.get("_portalCommandsOnObject");
        vpmTrace.println("commandsOnObject = " + commandsOnObject);
        
        // Retrieve the _portalObject
        PELeaf lLeaf = null;
        String lUidNavigateToBckwd = (String) peltHashTable.get("_portalObject");
        String lUid = (String) peltHashTable.get("_portalObject");
        boolean lIsLODIsArray = false;
            // Retrieve the Object in dataObjectStore to have the Leaf Object
            if (lUid != null){
                inputHidden1.setValue(lUid);
                // The store may hold one leaf or an array of leaves for this id. With an array,
                // the first element is shown, and the flag ends up true only when there is more
                // than one element; a one-element array is handled like a single leaf.
                lIsLODIsArray = (dataObjectStore.get(lUid) instanceof PELeaf[]);
                if ( lIsLODIsArray == false)
                    lLeaf = (PELeaf) dataObjectStore.get(lUid);
                    else {
                    PELeaf[] lcAlternate = (PELeaf[]) dataObjectStore.get(lUid);
                    lLeaf                = (PELeaf) lcAlternate[0];
                    lIsLODIsArray        = ( lcAlternate.length  > 1);
                }
        } else
            inputHidden1.setValue("");
        
        // Retrieve the _portalCommandName
        String vPortalCommandName = (String)peltHashTable.get("_portalCommandName");
        System.out.println("vPortalCommandName = " + vPortalCommandName);
        if ( vPortalCommandName != null ) {
            inputHidden3.setValue(vPortalCommandName);
            // For commands whose name starts with "ReplaceVersionFromList", the Enter key is
            // disabled on the page.
            if ( vPortalCommandName.startsWith("ReplaceVersionFromList") ) {
                this.page.disableEnterKey();
            }
        } else
            inputHidden3.setValue("");
        
        String vWaitingMessage = (String)peltHashTable.get("_waitingMessage");
        if ( vWaitingMessage != null )
            inputHidden4.setValue(vWaitingMessage);
        else
            inputHidden4.setValue("");
        
        String vPageTitle = (String)peltHashTable.get("_portalPageTitle");
        // With several leaves, the command title saved in dataObjectStore replaces any title sent
        // by the backend.
        if ( lIsLODIsArray && lUid != null )
            vPageTitle = (String)dataObjectStore.get("_portalTitleCmd");
        vpmTrace.println("vPageTitle = " + vPageTitle);
        // Update the Title
        boolean wasSetFromLeaf=false;
        if (vPageTitle != null){
            // A '+' in the title is shown as a space. For example "Run+Command" becomes "Run
            // Command".
            vPageTitle = vPageTitle.replace('+',' ');
            header1.setTitle(vPageTitle);
            this.page.title(vPageTitle);
            // When an explicit title covers several leaves, this counts as set from the leaf, so
            // no single leaf name is added to the subtitle below.
            wasSetFromLeaf = lIsLODIsArray;
        } else { // vPageTitle == null
            if (lLeaf != null){
                header1.setPELeaf(lLeaf);
                wasSetFromLeaf = true;
            } else header1.setTitle(" ");
        }
        
        // Update the SubTitle
        String vPageSubTitle = (String)peltHashTable.get("_portalPageSubTitle");
        if (vPageSubTitle != null){
            vPageSubTitle = vPageSubTitle.replace('+',' ');
            header1.setSubTitle(vPageSubTitle);
        } else header1.removeSubTitle();
        
        // If the title wasn't set from the Leaf, add the Leaf name
        // to the sub-title
        if( !wasSetFromLeaf && lLeaf != null)
           header1.addToSubTitle(lLeaf);
        
        // So if only sub-title was given, use it instead
        if ( vPageTitle == null && vPageSubTitle != null )
            this.page.title(vPageSubTitle);
        
        
         // Remove all objects from table ( component, command, ...)
        attrTable.removeAll();


        // Retrieve the remote file if upload is made
        String vRemoteFile = (String)peltHashTable.get("_remoteFile");
            vpmTrace.println("remoteFile = " + vRemoteFile);
        String lResultLog = null;
        // An empty file name counts as no upload, and then lResultLog stays null.
        if (vRemoteFile != null && vRemoteFile.length() > 0){
            lResultLog = vRemoteFile + " " + ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.FileSelected");
        }
        
        // Retrieve the result of the command
        PAResult lResult = (PAResult)peltHashTable.get("_portalResult");
            vpmTrace.println("result = " + lResult);
        if ( lResult != null) {
            // The upload note, when present, is shown next to the command result.
            attrTable.addMessage(lResult, lResultLog);
        }   
        
        if (portalMaskOnObject != null){
        
            String lValue = (String) peltHashTable.get("_portalParameters");            

                // The mask lays out the editable fields with the raw "_portalParameters" string,
                // which may be null.
                attrTable.setMask(portalMaskOnObject, lValue);
            }
                
        pOther.removeAllComponents();

        button.removeAllCommands();
        
        // Keep the redirection flag as a hidden value
        String vRedirection = (String)peltHashTable.get("_portalRedirection");
        // The redirect flag is matched without regard to case, so "TRUE" or "True" also adds the
        // hidden input; any other value leaves it out.
        if ( vRedirection != null && vRedirection.toLowerCase().compareTo("true") == 0 ){
            
            HtmlInput lInputHidden = new HtmlInput("HIDDEN", "_portalRedirection", vRedirection);
            pOther.add(lInputHidden);
        }


        String vCV5LockId = (String)peltHashTable.get("_CV5LockId");
        if ( vCV5LockId != null ){
            
            HtmlInput lInputHidden = new HtmlInput("HIDDEN", "_CV5LockId", vCV5LockId);
            pOther.add(lInputHidden);
        }
        
        if (commandsOnObject != null){
            vpmTrace.println("button.setCommands");
            // Places the command buttons on the right. This runs before the loop, so the creation
            // redirect below can still replace the whole page.
            button.setCommandsAt(commandsOnObject, "RIGHT");
            
            PACommandIF[] lCmds = commandsOnObject.getCommands();
            vpmTrace.println("commands " + lCmds);
            if (lCmds != null)
            {
                for(int i = 0; i < lCmds.length; i ++) { //run through all commands
            
                    if (lCmds[i] == null)
                        continue;

                    PACommand commandi = (PACommand)lCmds[i];
                    vpmTrace.println("commandi.getIdent() " + commandi.getIdent());
                    // The identifier "-4" marks a creation command. It redirects only when a spec
                    // object is present; without one, the loop simply moves on to the next
                    // command.
                    if (commandi.getIdent().equals("-4") == true)
                    {
                    /***************************************
                     * Creation command: store the spec object
                     * and redirect to the success page which
                     * retrieves it by its id.
                     **************************************/
                                                            
                    if ( specObject != null){
                            
                        // Store the spec object in the portal access store
                        String lStoreId = new String("temp"+String.valueOf(nextStoreStamp()));
                        // The spec object is put under a key built from the current time in
                        // milliseconds, kept distinct for each creation. The success page receives
                        // this key as ObjectUuid and uses it to fetch the object again.
                        PortalAccessObjectStore.put(lStoreId, specObject);
                        vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
                    

                        // The success page is reached with the store key as ObjectUuid, plus
                        // BackButton and, only when BackButton is given, BackValue, both
                        // URL-encoded.
                        String redirect_page = protocol + "casta/type.com.lanvebex.catweb." + "servletservices.servlet.SuccessCreateServlet";
                        String redirect_url    = redirect_page + "?ObjectUuid=" + lStoreId;
                        if(peltHashTable.get("BackButton")!= null){
                            redirect_url = redirect_url + "&BackButton="+encodeParam((String)peltHashTable.get("BackButton"));
                            if(peltHashTable.get("BackValue")!= null) redirect_url = redirect_url + "&BackValue="+encodeParam((String)peltHashTable.get("BackValue"));
                            
                        }
                        vpmTrace.println("redirect_url "+redirect_url);

                        CSSRedirectPage page_SuccessCreate = new CSSRedirectPage("redirectpage", redirect_url);
                        
                        // Returns at once, so later commands, the back link and the form page are
                        // not rendered for this request.
                        return new ResultObject(lpObjectStore, page_SuccessCreate.toString());
                    }
                    } else {
                        // Adding check for Mandatory fields if exists
                        if ( attrTable.isThereMandatory() ) {
                            // Runs once for each non-creation command while the table holds
                            // mandatory fields, so that the buttons check those fields on the main
                            // form.
                            button.checkMandatoryButtons(mainForm);
                        }
                    }
                }
            } // lCmds
            
            // Define the back link for edit PDS spec
            if ( button.back() ) {
            String str_backLink =  "<A HREF=\'" + protocol + "casta/type.com.lanvebex.catweb."
                            +        "classicVPM1.vpmProduct.EditVpmProduct?_portalObject=" + encodeParam(lUid) + "\'>";
            str_backLink += ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.ToProp") + "</A>";
            pOther.add(str_backLink);
            }
        }


        // the result is the rendered HTML page
        ResultObject ReturnBuffer = new ResultObject(lpObjectStore, page.toString());
        // Normal path: the reused page holds everything filled in above.
        return ReturnBuffer;
    }
    
    
    /**
     * render an error with the error message
     * @param iMessage the short error message
     * @param oMessage the long error message
     * @return ResultObject  the rendered html page
     */
    private ResultObject renderError(String iMessage, String oMessage){
        // Falls back to the class's fixed title when the caller has none.
        return renderError(iMessage, oMessage, str_title);
    }

    /**
     * Returns "" for null, so URLs built with it never contain the text "null". UTF-8 is always
     * supported in Java, so the catch only turns the checked exception into an unchecked one.
     */
    private static String encodeParam(String iValue){
        if (iValue == null)
            return "";
        try {
            return URLEncoder.encode(iValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

     
    private ResultObject renderError(String iMessage, String oMessage, String iTitle){
        vpmTrace.println(" shortErrorMessage = "+iMessage+", longErrorMessage = "+oMessage+", title = "+iTitle);

        boolean isNullTitle = (iTitle == null);
        // A separate page is built for the error, leaving the shared form page untouched; without
        // the stylesheet location it has no link to the stylesheet.
        CSSPage page = new CSSPage(isNullTitle ? str_title : iTitle);       
        page.body();

        HtmlTitleContainer htc = new HtmlTitleContainer();
        htc.setTitle(isNullTitle ? str_title : iTitle);
        page.add(htc);
  
        // paragraph holding the result message
        HtmlContainer g1 = new HtmlContainer("P");
        page.add(g1);

        // Any message that contains "OK" gets the success icon. For example "OK: saved" shows
        // ResultOK.gif, while "Failed" shows ResultKO.gif.
        String str_image  =  (iMessage.indexOf("OK") != -1) ? "Resources/ResultOK.gif" : "Resources/ResultKO.gif";
        
        CSSImg img = new CSSImg(str_image);
        g1.add(img);
        HtmlContainer a1 = new HtmlContainer("A");
        a1.addAttribute("CLASS","header2");
        // The short message is put into the markup as it is, after a non-breaking space and
        // followed by a line break, with the long message indented below it.
        a1.add("&nbsp;"+iMessage+"<BR>");
        g1.add(a1);

        HtmlContainer o1 = new HtmlContainer("BLOCKQUOTE");
        g1.add(o1);
        o1.add(oMessage);
            
        HtmlContainer g2 = new HtmlContainer("P");
        g2.addAttribute("ALIGN", "CENTER");
        page.add(g2);

        HtmlContainer a2 = new HtmlContainer("A");
        // The close link goes to ClosePageServlet under the configured protocol prefix.
        a2.addAttribute("HREF", protocol     + "casta/type.com.lanvebex.catweb." +
                                "servletservices.servlet.ClosePageServlet");
        a2.add(str_close);
        g2.add(a2);
         
        // No object store is passed on the error path, unlike the normal and redirect paths.
        return new ResultObject(null, page.toString());
    }
}
