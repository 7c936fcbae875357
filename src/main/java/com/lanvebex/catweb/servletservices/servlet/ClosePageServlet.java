/*
 * Renders a page that closes the browser window, choosing one of three paths for each request. A
 * request carrying "navigate" gets a static page with the localized close text. Browser ID 4 gets
 * a page that auto-submits a form back to the same URI with navigate=close, so the next request
 * takes the first path. Any other browser gets a redirect page: outside an embedded browser it
 * runs a close script, and inside one it redirects to the same URI with navigate=close. That last
 * path also removes the current history entry. The labels are loaded once by the static
 * initializer.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CastaHistory;
import com.lanvebex.catweb.casta.CastaHistoryManager;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.ServletLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.util.Hashtable;

public class ClosePageServlet extends RequestHelpers implements RequestPerform {
    private static Trace trace = Trace.getInstance("Casta.Browser");
    /**
     * These localized labels are filled in by the static block at class load, before any perform
     * call reads them.
     */
    private static String str_notSupported;
    private static String str_closeWindow;
    private static String str_close;

    public ClosePageServlet() {
    }

    public ResultObject perform(RequestObject request) {
        Hashtable parameters = request.getParametersAsHashtable();
        trace.println("ClosePageServlet : PARAMETERS " + request.getParameters());
        CastaHistory history = request.getHistory();
        trace.println("ClosePageServlet : history " + history);
        BrowserServices.get();
        EmbeddedBrowserServices embeddedServices = EmbeddedBrowserServices.get();
        String pageText;
        // This is the second step of the ID 4 and embedded paths, which both send navigate=close
        // back to this servlet.
        if(parameters.containsKey("navigate")) {
            CSSPage page = new CSSPage(str_close);
            page.body();
            page.add(str_closeWindow);
            pageText = page.toString();
            return new ResultObject(pageText);
        } else if(embeddedServices.getEBrowserID() == 4) {
            trace.println("ClosePageServlet : redirect for ICE ");
            CSSPage page = new CSSPage(str_close);
            page.body();
            // The onload handler clicks the submit button, so the form posts as soon as the page
            // loads, without user action.
            page.getBody().addAttribute("OnLoad", "document.mainForm.subButton.click();");
            HtmlForm form = new HtmlForm("mainForm", request.getUri());
            page.add(form);
            // The hidden "navigate" field makes the posted request hit the first branch.
            HtmlInput hiddenInput = new HtmlInput("HIDDEN", "navigate", "close");
            HtmlInput submitInput = new HtmlInput("SUBMIT", "subButton", "close");
            form.add(hiddenInput);
            form.add(submitInput);
            pageText = page.toString();
            return new ResultObject(pageText);
        } else {
            CSSRedirectPage redirectPage = new CSSRedirectPage("wait...");
            if(!this.isEmbeddedBrowser(request)) {
                trace.println("ClosePageServlet : isEmbeddedBrowser() " + this.isEmbeddedBrowser(request));
                // The code relies on the redirect page holding an HtmlContainer at component index
                // 1; anything else there fails the cast.
                HtmlContainer script = (HtmlContainer)(Object)redirectPage.getComponentAt(1);
                trace.println("ClosePageServlet : script : " + script);
                StringBuffer scriptText = new StringBuffer();
                // If the browser refuses to close the window, window.closed stays false and the
                // script steps two entries back in history instead.
                scriptText.append("window.close();\n");
                scriptText.append("if(!window.closed)\n");
                scriptText.append("\thistory.go(-2);\n");
                script.add(scriptText.toString());
            } else {
                String redirect = request.getUri() + "?navigate=close";
                trace.println("ClosePageServlet : redirect " + redirect);
                redirectPage.addRedirection(redirect);
            }

            Object historyNode = null;

            try {
                String toBeDeleteName;
                // JNLP mode keys the history by browser name; otherwise the current CATlet name is
                // used.
                if(CommonSupport.JNLP_MODE) {
                    toBeDeleteName = CommonSupport.getCurrentBrowserName();
                } else {
                    toBeDeleteName = CommonSupport.getCurrentCATletName();
                }

                CastaHistoryManager.getInstance().remove(toBeDeleteName);
            } catch (Exception e) {
                ;
            }

            pageText = redirectPage.toString();
            return new ResultObject(pageText);
        }
    }

    static {
        // The static initializer runs once at class load, so these labels keep the language that
        // was active then.
        str_notSupported = ServletLanguage.getWidgetsString("CloseServlet.NotSupported");
        str_closeWindow = ServletLanguage.getWidgetsString("CloseServlet.CloseWindow");
        str_close = ServletLanguage.getWidgetsString("CloseServlet.Close");
    }
}
