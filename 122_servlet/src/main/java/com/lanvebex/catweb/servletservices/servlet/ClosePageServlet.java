/*
 * Closes the browser window at the end of a session, choosing one of three responses. A request
 * that already carries a navigate parameter gets a plain page asking the user to close the window.
 * A browser whose embedded ID is 4 gets a form that submits itself with navigate=close, and any
 * other browser gets a redirect page. On that redirect page, a non-embedded browser runs a close
 * script, while an embedded one is sent back to this servlet with navigate=close. Both round trips
 * end on the first branch during the next request.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CastaHistory;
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

public   class   ClosePageServlet extends RequestHelpers  implements RequestPerform
{

    /**
     * Shares the "Casta.Browser" trace category with the upload servlet, so both log to the same
     * channel.
     */
    private static Trace trace = Trace.getInstance("Casta.Browser");
    private static String str_notSupported	= ServletLanguage.getWidgetsString("CloseServlet.NotSupported");
    private static String str_closeWindow	= ServletLanguage.getWidgetsString("CloseServlet.CloseWindow");
    private static String str_close			= ServletLanguage.getWidgetsString("CloseServlet.Close");


	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.casta.RequestPerform#perform(com.lanvebex.catweb.casta.RequestObject)
	 */
    public ResultObject perform(RequestObject req) {

        Hashtable parameters = req.getParametersAsHashtable();

        trace.println("ClosePageServlet : PARAMETERS "+req.getParameters());

        CastaHistory history = req.getHistory();

        trace.println("ClosePageServlet : history "+history);

        //Savoir si la session utilise un browser Embedded
        BrowserServices.get();
        EmbeddedBrowserServices embeddedbrowserService = EmbeddedBrowserServices.get();

        // This check comes before any browser test, so the second pass through this servlet always
        // stops here, whatever the browser is.
        if(parameters.containsKey("navigate"))
        {
            //La page en cours devait deja etre la page de fermeture, on affiche simplement une page
            // indiquant à l'utilisateur qu'il peut fermer la fenetre si elle n'est pas fermé automatiquement
            CSSPage out = new CSSPage(str_close);
            out.body();
            out.add(str_closeWindow);
            String s = out.toString();
            return new ResultObject(s);
        }

        //Gestion spécifique pour le close ICE
        if(embeddedbrowserService.getEBrowserID() == 4)
        {
            trace.println("ClosePageServlet : redirect for ICE ");

            {
                CSSPage out = new CSSPage(str_close);
                out.body();
                // When the page loads, the script clicks the submit button of the form built
                // below, so the page posts itself with no user action.
                out.getBody().addAttribute("OnLoad","document.mainForm.subButton.click();");

                // The form targets this request's own URI, and the hidden navigate=close field
                // makes the resubmitted request take the navigate branch above.
                HtmlForm newForm  = new HtmlForm("mainForm", req.getUri());
                out.add(newForm);

                HtmlInput hi1 =
                        new HtmlInput("HIDDEN", "navigate", "close");
                HtmlInput hi2	=
                        new HtmlInput("SUBMIT", "subButton", "close");
                newForm.add(hi1);
                newForm.add(hi2);

                String s = out.toString();
                return new ResultObject(s);
            }

        }

        //Page de redirection servant a la fermeture
        CSSRedirectPage out = new CSSRedirectPage("wait...");
        if (!isEmbeddedBrowser(req))
        {
            // The code below treats component 1 of the redirect page as its script container, so
            // the cast throws ClassCastException if that page's layout changes.
            trace.println("ClosePageServlet : isEmbeddedBrowser() "+isEmbeddedBrowser(req));
            //Sinon on lance, dans la page, le script de fermeture
            HtmlContainer script = (HtmlContainer)out.getComponentAt(1);
            trace.println("ClosePageServlet : script : "+script);

            StringBuffer close = new StringBuffer();
            // When window.close() is refused, as browsers do for windows they did not open by
            // script, history.go(-2) steps back two pages instead.
            close.append("window.close();\n");
                close.append("if(!window.closed)\n");
                //Si la fenetre n'est pas fermee, on revient deux pages en arriere
                close.append("\thistory.go(-2);\n");
            script.add(close.toString());
        } else
        {
//			En Browser Embedded, on redirige vers cette servlet avec navigate=close

            String url =req.getUri() +"?"+ "navigate"+"="+ "close";
            // The URL is built by hand with "?", so a query already present in getUri() would give
            // a second "?".
            trace.println("ClosePageServlet : redirect "+url);
            out.addRedirection(url);
        }

        return new ResultObject(out.toString());
	}
}
