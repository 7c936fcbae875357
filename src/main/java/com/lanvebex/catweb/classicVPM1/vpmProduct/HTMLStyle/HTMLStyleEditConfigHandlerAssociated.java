/*
 * Renders the edit page for one configuration handler, shown by its title in a paragraph above a
 * hidden navigate field. All state is static: the first constructor reads the protocol and server
 * host, loads the stylesheet and builds the single shared page, and every later instance and
 * request reuses it. render locks on the class because it changes that shared page and the static
 * handler. On a refresh request it looks up the named object and replaces the header's contents;
 * otherwise it returns the page as it last stood.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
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
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * The class to handle Edit Configuration Handler Associated Editor leaf
 */
public class HTMLStyleEditConfigHandlerAssociated implements HTMLrenderHelper
{
    private static Trace vpmTrace = Trace.getInstance ("PRODUCT-VPM1");
    /**
     * Static guard so that only the first constructor builds the shared page; nothing sets it back
     * to true.
     */
    private static boolean firstInstance = true;
    private static CSSPage page = null;                                // HTML page
    private static HtmlContainer header1;
    private static HtmlTitleContainer title;
    private static HtmlContainer namePart;
    private static HtmlForm formNewConfigHandler;
    private static String WebServer   = null;  // Web Server Name
    private static ApplicationHTMLMenuHelper adm = null;
    private static String protocol                 = null;

    private static String str_Title			       = ClassicVPM1Language.getWidgetsString("HTMLStyleEditConfigHandlerAssociated.EditConfigHandlerTitle");
    private static String str_BrowserTitle	   = ClassicVPM1Language.getWidgetsString("HTMLStyleEditConfigHandlerAssociated.EditConfigHandlerBrowserTitle");

    private static String str_Sort             = "Sort";

    /**
     * Kept between requests; when a refresh names no object or an unknown one, the header still
     * shows the handler found before.
     */
    private static PELeaf sConfigHandlerToEdit = null;          // Represent Config Handler Associated to Edit

    public HTMLStyleEditConfigHandlerAssociated()
    {
        vpmTrace.println(" creation of HTMLStyleEditConfigHandlerAssociated ");

        if( firstInstance == true ) {
            WebServer = CommonSupport.getServerHost();

            DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            protocol = dsm.get("protocol");

            adm = new ApplicationHTMLMenuHelper();

            // Load Css File and modify it
        	ClassicVPM1Stylesheet.loadCssFile();

            vpmTrace.println(" HTMLStyleEditConfigHandlerAssociated : Html Page Creation ");
            page = new CSSPage(str_BrowserTitle,
                               ClassicVPM1Stylesheet.getLocation());

            page.body();

            header1 = new HtmlContainer ("P");
            page.add (header1);

            HtmlInput input = new HtmlInput("HIDDEN", "navigate", "none");
            page.add(input);

            firstInstance = false;
        }

        vpmTrace.println(" HTMLStyleEditConfigHandlerAssociated created");
    }

    /**
     * Render Method rebuilds the web page based on what is needed to display.
     */
    public ResultObject render(Hashtable hashtable,	RequestObject request)
    {
        objectStore myObjectStore = new objectStore();
        // All requests share one page and header, so the title change, the header rebuild and the
        // toString must not interleave between threads.
        synchronized (HTMLStyleEditConfigHandlerAssociated.class) {
        page.title("Edit Configuration Handler");
    	
        // Refresh must be present as a Boolean; a missing key gives null, and the unboxing below
        // then throws NullPointerException.
        Boolean rebuild = (Boolean) hashtable.get("Refresh");
        if (rebuild.booleanValue() == true) {
            vpmTrace.println(" HTMLStyleEditConfigHandlerAssociated : refresh Html Page");

            // Update Config Handler Name
            String sConfHdlName = (String) hashtable.get("Object");
            if( sConfHdlName != null) {
                // The name is a key into the data object store; only a non-null leaf clears the
                // header and puts in a new title container built from it.
                sConfigHandlerToEdit = (PELeaf)dataObjectStore.get(sConfHdlName);
                if( sConfigHandlerToEdit != null ) {
	                header1.removeAllComponents();
	                title = new HtmlTitleContainer(sConfigHandlerToEdit);
	                header1.add (title);
                }
            }

        } // end refresh

        vpmTrace.println(" HTMLStyleEditConfigHandlerAssociated render ");
        // The object store handed back is created here and nothing is put in it.
        return new ResultObject(myObjectStore, page.toString ());
        }
    }
}
