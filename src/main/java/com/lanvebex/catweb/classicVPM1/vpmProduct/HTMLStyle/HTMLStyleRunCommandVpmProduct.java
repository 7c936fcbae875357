/*
 * Builds and re-renders an HTML page for running a command on a product object selected in the
 * portal, or returns an error page instead. The constructor assembles a form once: header,
 * attribute table, command buttons, a paragraph for extra inputs, and hidden inputs carrying the
 * object key, command name and waiting message. render then clears and refills those same widgets
 * from the request arguments before serialising the page, looking up the selected objects in
 * dataObjectStore by the "_portalObject" key. When the command list holds the ident "-4" and a
 * spec object is supplied, render stores that object in PortalAccessObjectStore and returns a
 * redirect page instead of the form.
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
 * page to run a command on a vpmProduct object.
 */
public class HTMLStyleRunCommandVpmProduct implements HTMLrenderHelper {
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Guards the setup in the constructor; the page and every widget that render writes to are
     * created only inside that guarded block.
     */
    private static boolean firstInstance = true;
    private static ApplicationHTMLMenuHelper adm = null;
    /**
     * Base URL from the DataSettingManager "protocol" setting; every form action, link and
     * redirect in this class is built by appending a "casta/type." path to it.
     */
    private static String protocol = null;
    private static String str_title = "RunCommandVpmProduct";
    private static String str_BrowserTitle = "Command";

    /**
     * The page and the widgets below are instance state reused across render calls, so render must
     * clear or overwrite each of them before refilling it.
     */
    private CSSPage page = null;
    private HtmlContainer pOther;
    private HtmlTitleContainer header1;
    private CATOSMHtmlIdentityCard attrTable;
    private CATOSMHtmlCommand button;
    private HtmlForm mainForm;
    private HtmlInput inputHidden1, inputHidden3, inputHidden4;

    private static String str_close = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");

    /**
     * Last stamp handed out by nextStoreStamp, read and written only under the class lock.
     */
    private static long lastStoreStamp = 0;

    // Store keys stay distinct even for creations rendered within the same millisecond.
    private static synchronized long nextStoreStamp() {
        long now = System.currentTimeMillis();
        // If the clock has not moved past the last stamp, the stamp is bumped by one instead: with
        // lastStoreStamp 1000 and now 1000 the result is 1001, while with now 1005 it is 1005.
        lastStoreStamp = (now > lastStoreStamp) ? now : lastStoreStamp + 1;
        return lastStoreStamp;
    }

    public HTMLStyleRunCommandVpmProduct() {
        vpmTrace.println(" creation of HTMLStyleRunCommandVpmProduct ");
        if (firstInstance) {
            // Read into the static field before any form action or link below is built from it.
            protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
            adm = new ApplicationHTMLMenuHelper();


            ClassicVPM1Stylesheet.loadCssFile();


            vpmTrace.println(" HTMLStyleRunCommandVpmProduct : Html Page Creation ");
            page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
            HtmlJavaScript js = new HtmlJavaScript();
            StringBuffer functions = new StringBuffer();
            // nbSubmit counts submissions for the life of the loaded browser page: verifSubmit
            // lets the first one through and alerts on every later one, so a double click cannot
            // post the command twice before the reply page replaces this one.
            functions.append("nbSubmit=0\n");
            functions.append("function verifSubmit(form) {\n");
            functions.append("if (nbSubmit==0) {\n");
            functions.append("nbSubmit++;\n");
            functions.append("return true;\n");
            functions.append("}else{\n");
            functions.append("alert('Please wait for reply ...');\n");
            functions.append("return false;\n");
            functions.append("}\n");
            functions.append("}\n");
            functions.append("\n");
            js.add(functions.toString());
            page.add(js);

            page.body();
            header1 = new HtmlTitleContainer();
            page.add(header1);

            mainForm = new HtmlForm(
                    "RunCommandVpmProductForm",
                    protocol + "casta/type." + "com.lanvebex.catweb." + "classicVPM1.vpmProduct.RunCommandVpmProduct",
                    "POST");
            page.add(mainForm);
            // The handler must return verifSubmit's result, because only a returned false cancels
            // the browser's submit.
            mainForm.setEvent("onSubmit", "return verifSubmit(this);");
            HtmlContainer oneLignTab = new HtmlContainer("P");

            // The identity card is given the page and the form so it can place its fields in them;
            // render refills it on each call through addMessage and setMask.
            attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
            oneLignTab.add(attrTable);
            mainForm.add(oneLignTab);

            button = new CATOSMHtmlCommand();
            mainForm.add(button);

            pOther = new HtmlContainer("P");
            pOther.addAttribute("ALIGN", "CENTER");
            mainForm.add(pOther);
            // These three hidden inputs echo the object key, command name and waiting message back
            // on submit; render rewrites them on every call, using an empty string when an
            // argument is absent so values from an earlier request are not resent.
            inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
            mainForm.add(inputHidden1);
            inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
            mainForm.add(inputHidden3);
            inputHidden4 = new HtmlInput("HIDDEN", "_waitingMessage");
            mainForm.add(inputHidden4);
        }

        vpmTrace.println(" HTMLStyleRunCommandVpmProduct created");
    }


    /**
     * Error arguments take priority over the form. Otherwise each shared widget is reset and
     * refilled from args in a fixed order (hidden inputs, title and subtitle, attribute table,
     * extra inputs, then command buttons), and the serialised page is returned together with an
     * empty objectStore.
     */
    public ResultObject render(Hashtable args, RequestObject job) {
        objectStore result = new objectStore();

        String errorString = (String) args.get("ShortErrorMessage");
        String longErrorString = (String) args.get("LongErrorMessage");
        String errorTitle = (String) args.get("DownloadTitle");
        // Only both messages together trigger the error page; a short message alone is ignored and
        // the form is rendered.
        if ((errorString != null) && (longErrorString != null)) {
            return renderError(errorString, longErrorString, errorTitle);
        }

        CATISpecObject mySpecObject = (CATISpecObject) args.get("_portalSpecObject");

        PAMaskIF myMaskOnObject = (PAMaskIF) args.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject = (PACommandsIF) args.get("_portalCommandsOnObject");
        vpmTrace.println("commandsOnObject = " + commandsOnObject);
        PELeaf curLeaf = null;
        String vPortalObject = (String) args.get("_portalObject");

        String vPortalObject2 = (String) args.get("_portalObject");


        boolean multivTitle = false;
        if (vPortalObject2 != null) {
            inputHidden1.setValue(vPortalObject2);
            PELeaf[] manyCurLeaf = null;
            // The store entry is either a single PELeaf or a PELeaf array from a multi-selection;
            // for an array the first element stands for the selection, and more than one element
            // switches the page title to the stored "_portalTitleCmd".
            if (!(dataObjectStore.get(vPortalObject2) instanceof PELeaf[])) {
                curLeaf = (PELeaf) dataObjectStore.get(vPortalObject2);
            } else {
                manyCurLeaf = (PELeaf[]) dataObjectStore.get(vPortalObject2);
                curLeaf = manyCurLeaf[0];
                if (manyCurLeaf.length > 1) multivTitle = true;
            }
        } else
            inputHidden1.setValue("");

        String vPortalCommandName = (String) args.get("_portalCommandName");
        System.out.println("vPortalCommandName = " + vPortalCommandName);
        if (vPortalCommandName != null) {
            inputHidden3.setValue(vPortalCommandName);
            if (vPortalCommandName.startsWith("ReplaceVersionFromList"))
                page.disableEnterKey();
        } else
            inputHidden3.setValue("");
        String waitingMessage = (String) args.get("_waitingMessage");
        if (waitingMessage != null) {
            inputHidden4.setValue(waitingMessage);
        } else
            inputHidden4.setValue("");
        // Cleared on every call because the PSN filter, redirection, lock id and back-link entries
        // are added to it below only when their arguments are present.
        pOther.removeAllComponents();
        String psnFilter = (String) args.get("_PSNFilter");
        if (psnFilter != null) {
            HtmlInput htmlinput;
            htmlinput = new HtmlInput("HIDDEN", "_PSNFilter");
            htmlinput.setValue(psnFilter);
            pOther.add(htmlinput);
        }

        String vPageTitle = (String) args.get("_portalPageTitle");
        if (multivTitle && vPortalObject2 != null)
            vPageTitle = (String) dataObjectStore.get("_portalTitleCmd");

        vpmTrace.println("vPageTitle = " + vPageTitle);
        boolean vManySelected = false;
        if (vPageTitle != null) {
            // Titles arrive with '+' in place of spaces, so "Run+Command" is shown as "Run
            // Command".
            vPageTitle = vPageTitle.replace('+', ' ');
            header1.setTitle(vPageTitle);
            page.title(vPageTitle);
            // vManySelected decides whether the leaf is also appended to the subtitle below: with
            // an explicit title it is appended only for a single selection, and when the header is
            // built from the leaf itself it is not appended a second time.
            vManySelected = multivTitle;
        } else if (curLeaf != null) {
            header1.setPELeaf(curLeaf);
            vManySelected = true;
        } else
            header1.setTitle(" ");
        String vPageSubTitle = (String) args.get("_portalPageSubTitle");
        if (vPageSubTitle != null) {
            vPageSubTitle = vPageSubTitle.replace('+', ' ');
            header1.setSubTitle(vPageSubTitle);
        } else
            header1.removeSubTitle();

        if ((vManySelected == false) && curLeaf != null) {
            header1.addToSubTitle(curLeaf);
        }


        // Without a title, the browser title falls back to the subtitle.
        if ((vPageTitle == null) && (vPageSubTitle != null))
            page.title(vPageSubTitle);

        attrTable.removeAll();
        String vRemoteFile = (String) args.get("_remoteFile");
        vpmTrace.println("remoteFile = " + vRemoteFile);
        String vPortalResultComp = null;
        // The remote file name is shown with the result message, followed by the localized
        // FileSelected text; an empty name adds nothing.
        if (vRemoteFile != null && vRemoteFile.length() > 0)
            vPortalResultComp = vRemoteFile + " " + ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.FileSelected");
        PAResult myResult = (PAResult) args.get("_portalResult");
        vpmTrace.println("result = " + myResult);
        if (myResult != null)
            attrTable.addMessage(myResult, vPortalResultComp);

        if (myMaskOnObject != null) {
            String vPortalParameters = (String) args.get("_portalParameters");
            attrTable.setMask(myMaskOnObject, vPortalParameters);
        }

        // Cleared even when no commands are supplied, so buttons from an earlier request never
        // remain on the page.
        button.removeAllCommands();

        String vRedirect = (String) args.get("_portalRedirection");
        // Only a value equal to "true" ignoring case adds the hidden input, and the original
        // spelling is passed on, so "TRUE" is sent as "TRUE".
        if ((vRedirect != null) && (vRedirect.toLowerCase().compareTo("true") == 0)) {
            HtmlInput redirectInput;
            redirectInput = new HtmlInput("HIDDEN", "_portalRedirection", vRedirect);
            pOther.add(redirectInput);
        }
        String vLockId = (String) args.get("_CV5LockId");
        if (vLockId != null) {
            HtmlInput lockInput;
            lockInput = new HtmlInput("HIDDEN", "_CV5LockId", vLockId);
            pOther.add(lockInput);
        }
        if (commandsOnObject != null) {
            vpmTrace.println("button.setCommands");
            button.setCommandsAt(commandsOnObject, "RIGHT");

            PACommandIF[] tabCommands = commandsOnObject.getCommands();
            vpmTrace.println("commands " + tabCommands);

            if (tabCommands != null)
                for (int i = 0; i < tabCommands.length; i++) {
                    if (tabCommands[i] != null) {
                        PACommand commandi = (PACommand) tabCommands[i];
                        vpmTrace.println("commandi.getIdent() " + commandi.getIdent());
                        // Ident "-4" together with a spec object ends rendering early with a
                        // redirect; without a spec object that entry is skipped and the loop goes
                        // on.
                        if (commandi.getIdent().equals("-4")) {
                            if (mySpecObject != null) {
                                // The temporary key is "temp" plus a unique stamp, for example
                                // "temp1001", and it is passed in the redirect URL as ObjectUuid.
                                String tempkey = new String("temp" + String.valueOf(nextStoreStamp()));
                                PortalAccessObjectStore.put(tempkey, mySpecObject);

                                vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
                                String redirect_url = protocol + "casta/type." + "com.lanvebex.catweb." + "servletservices.servlet.SuccessCreateServlet";
                                redirect_url += "?ObjectUuid=" + tempkey;
                                // BackValue is forwarded only together with BackButton; both are
                                // URL-encoded so spaces or '&' cannot break the query string.
                                if (args.get("BackButton") != null) {
                                    redirect_url += "&BackButton=" + urlEncode((String) args.get("BackButton"));
                                    if (args.get("BackValue") != null) {
                                        redirect_url += "&BackValue=" + urlEncode((String) args.get("BackValue"));
                                    }

                                }
                                vpmTrace.println("redirect_url " + redirect_url);
                                CSSRedirectPage redirectPage = new CSSRedirectPage("redirectpage", redirect_url);
                                return new ResultObject(result, redirectPage.toString());
                            }
                        } else if (attrTable.isThereMandatory()) {
                            button.checkMandatoryButtons(mainForm);
                        }
                    }
                }

            // offer a link back to the properties sheet
            if (button.back()) {
                String myString = "<A HREF='" + protocol + "casta/type." + "com.lanvebex.catweb." + "classicVPM1.vpmProduct.EditVpmProduct?_portalObject=";
                // The object key is URL-encoded because it sits inside a query string within a
                // single-quoted attribute.
                myString += urlEncode(vPortalObject) + "'>";
                myString += ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.ToProp") + "</A>";
                pOther.add(myString);


            }
        }


        // The same objectStore instance is returned on both the redirect path and this normal
        // path; only the error page returns null in its place.
        return new ResultObject(result, page.toString());
    }

    /**
     * A null value passes through as null; UTF-8 is a charset every Java platform must support, so
     * the catch is not expected to run.
     */
    private static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    // renderError
    //------------------------------
    private ResultObject renderError(String shortErrString, String longErrString) {
        return renderError(shortErrString, longErrString, str_title);
    }

    /**
     * A null title falls back to str_title for both the browser title and the header. The icon is
     * chosen by substring, so a short message such as "Save OK" shows ResultOK.gif and anything
     * without "OK" shows ResultKO.gif. A fresh page is built here, so the shared form widgets are
     * left as they were.
     */
    private ResultObject renderError(String shortErrString, String longErrString, String title) {
        vpmTrace.println(" shortErrorMessage = " + shortErrString + ", longErrorMessage = " + longErrString + ", title = " + title);

        boolean useDefaultTitle = (title == null);

        CSSPage page = new CSSPage(useDefaultTitle ? str_title : title);
        page.body();

        HtmlTitleContainer header = new HtmlTitleContainer();
        header.setTitle(useDefaultTitle ? str_title : title);
        page.add(header);

        HtmlContainer p1 = new HtmlContainer("P");
        page.add(p1);
        CSSImg result = new CSSImg((shortErrString.indexOf("OK") != -1) ? "Resources/ResultOK.gif" : "Resources/ResultKO.gif");
        p1.add(result);
        HtmlContainer a1 = new HtmlContainer("A");
        a1.addAttribute("CLASS", "header2");
        a1.add("&nbsp;" + shortErrString + "<BR>");
        p1.add(a1);
        HtmlContainer myQuote = new HtmlContainer("BLOCKQUOTE");
        p1.add(myQuote);
        myQuote.add(longErrString);

        HtmlContainer p3 = new HtmlContainer("P");
        p3.addAttribute("ALIGN", "CENTER");
        page.add(p3);
        HtmlContainer a3 = new HtmlContainer("A");
        // The close link uses the same protocol base as the form, so it depends on the constructor
        // having set protocol first.
        a3.addAttribute("HREF", protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
        a3.add(str_close);
        p3.add(a3);


        return new ResultObject(null, page.toString());
    }


}
