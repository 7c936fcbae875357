/*
 * Renders a result page: an optional object or text title, a list of return values fetched from
 * dataObjectStore by id, and an optional back link. The first constructor call builds one static
 * ResultForm holding a single paragraph for the link, so an instance must exist before render
 * runs. Each render clears and refills that shared page under the class lock and then serializes
 * it. The back link is added only when its URL passes isNavigableUrl.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;

import java.util.Hashtable;

public class HTMLStyleResultFormFromURL implements HTMLrenderHelper {

    private static boolean firstInstance = true;
    private static boolean firstTime = true;
    private static ResultForm page = null;
    private static HtmlContainer pOther;
    private static String WebServer = null;
    private static ApplicationHTMLMenuHelper adm = null;
    private static String protocol = null;
    private static String str_back = "Back to properties";

    public HTMLStyleResultFormFromURL() {
        if (HTMLStyleResultFormFromURL.firstInstance) {
            HTMLStyleResultFormFromURL.WebServer = CommonSupport.getServerHost();

            DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            HTMLStyleResultFormFromURL.protocol = dsm.get("protocol");

            HTMLStyleResultFormFromURL.adm = new ApplicationHTMLMenuHelper();
            ClassicVPM1Stylesheet.loadCssFile();

            HTMLStyleResultFormFromURL.page = new ResultForm();

            HTMLStyleResultFormFromURL.pOther = new HtmlContainer("P");
            HTMLStyleResultFormFromURL.page.add(HTMLStyleResultFormFromURL.pOther);

            HTMLStyleResultFormFromURL.firstInstance = false;
        }
    }//------------------------------------------------------------------------------

    public ResultObject render(Hashtable vAttribute, RequestObject rObj) {
        objectStore vObjectStore = new objectStore();

        String pageName = (String) vAttribute.get("PageName");
        if (pageName != null) {
            // Every '%' becomes a space ("Part%List" becomes "Part List"); this uses only a local
            // value, so it happens before the lock.
            pageName = pageName.replace('%', ' ');
        } else {
            pageName = " ";
        }

        // The page and paragraph are shared statics, so clearing, filling and serializing must all
        // happen under one lock.
        synchronized (HTMLStyleResultFormFromURL.class) {
        HTMLStyleResultFormFromURL.pOther.removeAllComponents();
        HTMLStyleResultFormFromURL.page.removeAllResults();
        HTMLStyleResultFormFromURL.page.title(pageName);

        // _____________________________
        // Set the "Object"
        // _____________________________
        String Object = (String) vAttribute.get("Object");
        // When both Object and Title are present, setTitle is called first with the leaf and then
        // with the text.
        if (Object != null) {
            PELeaf object = (PELeaf)dataObjectStore.get(Object);
            if (object != null) {

                HTMLStyleResultFormFromURL.page.setTitle(object);
            }
        }

        // _____________________________
        // Set the "Title"
        // _____________________________

        String Titre = (String) vAttribute.get("Title");
        if (Titre != null) {
            // Applies the same '%' to space rule as the page name.
            Titre = Titre.replace('%', ' ');

            HTMLStyleResultFormFromURL.page.setTitle(Titre);
        }

        // _____________________________
        // Set the "Table Result"
        // _____________________________
        String ReturnValuesId = null;
        returnValue[] tableresult = null;
        ReturnValuesId = (String) vAttribute.get("ReturnValues");
        if (ReturnValuesId != null) {
            // The id must name a returnValue array in dataObjectStore; each entry is added in
            // array order, and an unknown id adds nothing.
            tableresult = (returnValue[]) dataObjectStore.get(ReturnValuesId);
            if (tableresult != null) {
                for (int i = 0; i < tableresult.length; i++) {
                    HTMLStyleResultFormFromURL.page.addResult(tableresult[i]);
                }
            }
        }

        String BackOperation = (String) vAttribute.get("BackOperation");
        // The link's href is the raw attribute value, so it is added only after isNavigableUrl
        // accepts it.
        if (BackOperation != null && isNavigableUrl(BackOperation)) {
            HTMLStyleResultFormFromURL.pOther.addAttribute("ALIGN", "CENTER");
            HtmlContainer a1 = new HtmlContainer("A");
            a1.addAttribute("HREF", BackOperation);
            a1.add(HTMLStyleResultFormFromURL.str_back);
            HTMLStyleResultFormFromURL.pOther.add(a1);
        }

        return new ResultObject(vObjectStore, HTMLStyleResultFormFromURL.page.toString());
        }
    }//--------------------------------------------------------------------------------

    private static boolean isNavigableUrl(String url) {
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '"' || c == '\'' || c == '<' || c == '>') {
                return false;
            }
        }
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ':') {
                String scheme = url.substring(0, i).trim().toLowerCase();
                return scheme.equals("http") || scheme.equals("https");
            }
            if (c == '/' || c == '?' || c == '#') {
                return true;
            }
        }
        // A string with no ':', including an empty one, is treated as a relative URL and accepted.
        return true;
    }
}
