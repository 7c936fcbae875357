/*
 * Renders a save-session result page: either an error message, or for a "restore" action an
 * information line and a list of PSN entries, each followed by a close button. render picks the
 * path from its arguments, and both paths share the title and close-button label held in static
 * fields.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleSaveSession implements HTMLrenderHelper {

    /**
     * Static, so shared by all instances: the constructor resets both to defaults, render
     * overwrites them from the arguments when present, and the values then persist into later
     * renders.
     */
    static String _titleStr;
    static String _closeStr;

    public HTMLStyleSaveSession() {
        _titleStr = "Save Session";
        _closeStr = "Close";
    }

    public static final String ERROR_ARG = "_errorMsg";
    public static final String TITLE_ARG = "_titleStr";
    public static final String CLOSE_ARG = "_closeStr";

    /**
     * psn information message shown above the listing.
     **/
    public static final String PSN_INFO_ARG = "_psnInfo";

    /**
     * psn listing, entries separated by PSN_LIST_SEP.
     **/
    public static final String PSN_LIST_ARG = "_psnList";
    public static final String PSN_LIST_SEP = ";";


    public ResultObject render(Hashtable hashtable, RequestObject myRequestObject) {

        String vTemp = (String) hashtable.get(TITLE_ARG);
        if (vTemp != null) {
            _titleStr = vTemp;
        }

        vTemp = (String) hashtable.get(CLOSE_ARG);
        if (vTemp != null) {
            _closeStr = vTemp;
        }

        String errMessage = (String) hashtable.get(ERROR_ARG);
        // An empty error string counts as no error.
        if ((errMessage != null) && (errMessage.length() > 0)) {
            // render error Page
            return renderError(errMessage);
        } else {
            // render with no error.
            return render(hashtable);
        }

    }

    private ResultObject render(Hashtable hashtable) {

        CSSPage page = new CSSPage("");
        page.body();

        HtmlTitleContainer header = new HtmlTitleContainer();
        header.setTitle(_titleStr);
        page.add(header);

        String myValue = (String) hashtable.get("action");
        // Any action other than "restore", including none, yields a page with only the title and
        // no close button.
        if ((myValue != null) && myValue.equals("restore")) {

            String psnInfo = (String) hashtable.get(PSN_INFO_ARG);
            String psnListing = (String) hashtable.get(PSN_LIST_ARG);
            if (psnInfo != null) {
                HtmlContainer messageContainer = new HtmlContainer("H3");
                messageContainer.add(psnInfo);
                page.add(messageContainer);
            }
            HtmlContainer psnListContainer = null;
            if ((psnListing != null) && (psnListing.length() > 0)) {
                // String.split drops trailing empty strings, so "a;b;" gives just the two items
                // "a" and "b"; a missing or empty listing shows "None" instead.
                String[] psnList = psnListing.split(PSN_LIST_SEP);
                psnListContainer = new HtmlContainer("UL");
                for (int i = 0; i < psnList.length; i++) {
                    HtmlContainer listItem = new HtmlContainer("LI");
                    listItem.add(psnList[i]);
                    psnListContainer.add(listItem);
                }
            } else {
                psnListContainer = new HtmlContainer("H4");
                psnListContainer.add("None");
            }
            page.add(psnListContainer);

            HtmlForm form = createCloseButton();
            page.add(form);
        }
        return new ResultObject(page.toString());
    }

    private ResultObject renderError(String errMessage) {

        CSSPage page = new CSSPage("");
        page.body();

        HtmlTitleContainer header = new HtmlTitleContainer();
        header.setTitle(_titleStr);
        page.add(header);

        HtmlContainer messageContainer = new HtmlContainer("H4");
        messageContainer.add(errMessage);
        page.add(messageContainer);
        HtmlForm form = createCloseButton();
        page.add(form);

        return new ResultObject(page.toString());
    }

    private HtmlForm createCloseButton() {
        // The close form posts to this fixed base rather than to a configured protocol setting,
        // and its submit button carries the current _closeStr as its label.
        String protocol = "httpdriver://localhost/";
        String searchservlet = "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
        HtmlForm returnForm = new HtmlForm("form", protocol + searchservlet);
        HtmlInput closeButton = new HtmlInput("SUBMIT", "_close");
        closeButton.setValue(_closeStr);
        returnForm.add(closeButton);
        return returnForm;
    }

}
