/*
 * Builds the HTML response page for a part-search command from a request hashtable of "_portal..."
 * entries. render first calls initCSSPage, which creates a new page and new widgets and stores
 * them in the instance fields: header, form, identity card, command area and two hidden inputs.
 * render then fills them from the hashtable: the hidden inputs carry the object key and command
 * name, the header gets a title or the object, the identity card gets result messages and the
 * mask, and the command area gets the supplied commands or a default close link. The page text is
 * returned in a ResultObject with an empty objectStore.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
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
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * this class render a simple page.
 */
public class HTMLStyleSearchPartInPSN implements HTMLrenderHelper {
    private Trace vpmTrace = Trace.getInstance("Expand Dependencies");

    /** Server host name */
    private String WebServer = null;

    /**
     * Prefix for every servlet URL on the page, such as the form action and the close link;
     * initCSSPage reads it from the DataSettingManager "protocol" setting.
     */
    private String protocol = null;

    /** Title for furnished page */
    private String str_BrowserTitle = "Command";

    /** Furnished HTML page used as response */
    private CSSPage page = null;

    private HtmlContainer pOther;
    private HtmlTitleContainer header1;

    private CATOSMHtmlIdentityCard attrTable;
    private CATOSMHtmlCommand button;
    private HtmlForm mainForm;
    private HtmlInput inputHidden1;
    private HtmlInput inputHidden3;

    /** String to close a page */
    private static String strClosePage = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");

    /**
     * Constructor.
     */
    public HTMLStyleSearchPartInPSN() {
        vpmTrace.println(" creation of HTMLStyleSearchPartInPSN ");
    }

    /**
	 *  Render the web page
     */
    public ResultObject render(Hashtable h, RequestObject req) {
        vpmTrace.println(" ==> HTMLStyleSearchPartInPSN render");
        // Must run first: it creates the page and every widget used below, so each call starts
        // from an empty page, and on the first call the widget fields would still be null without
        // it.
        initCSSPage();

        objectStore resultObject = new objectStore();

        PAResult result = null;
        CATISpecObject pso = (CATISpecObject) h.get("_portalSpecObject");
        PAMaskIF imask = (PAMaskIF) h.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject = (PACommandsIF) h.get("_portalCommandsOnObject");
        vpmTrace.println("commandsOnObject = " + commandsOnObject);

        PELeaf currentObject = null;
        String portalObj = (String) h.get("_portalObject");

        boolean manyObjects = false;

        String currentObjectName = (String) h.get("_portalObject");
        // Object target.
        if (null != currentObjectName) {
            inputHidden1.setValue(currentObjectName);
            // The stored entry may be one PELeaf or an array of them; for an array the first
            // element is the current object, and manyObjects stays true only for more than one, so
            // a one-element array is handled like a single object.
            Object obj = dataObjectStore.get(currentObjectName);
            manyObjects = (obj instanceof PELeaf []);
            if (!manyObjects) {
                currentObject = (PELeaf) dataObjectStore.get(currentObjectName);
            } else {
                PELeaf[] tab = (PELeaf[]) dataObjectStore.get(currentObjectName);
                currentObject = tab[0];
                manyObjects = (tab.length > 1);
            }
        }

        // What we gona do with ?
        String actionName = (String) h.get("_portalCommandName");
        if (null != actionName) {
            inputHidden3.setValue(actionName);
        }

        // Body Title
        String title = (String) h.get("_portalPageTitle");
        if (manyObjects && null != currentObjectName) {
            // With several objects, the "_portalTitleCmd" entry replaces the request title; if
            // that entry is null, the header falls back to showing the first object.
            title = (String) dataObjectStore.get("_portalTitleCmd");
        }
        // Records whether the object already appears in the header: a title with one object gives
        // false, so the object is appended to the subtitle; a title with many objects gives true;
        // no title with an object gives true because the header shows the object itself.
        boolean titleDone = false;
        if (title != null) {
            header1.setTitle(title);
            page.title(title);
            titleDone = manyObjects;
        } else if (currentObject != null) {
            header1.setPELeaf(currentObject);
            titleDone = true;
        } else {
            header1.setTitle(" ");
        }

        // SubTitle
        String subTitle = (String) h.get("_portalPageSubTitle");
        if (subTitle != null) {
            header1.setSubTitle(subTitle);
        }

        if (!titleDone) {
            if (currentObject != null) {
                header1.addToSubTitle(currentObject);
            }
        }

        // When there is a subtitle but no title, the browser title becomes "-" instead of the
        // default "Command".
        if ((title == null) && (subTitle != null)) {
            // Special hack
            page.title("-");
        }

        // Results gestion
        result = (PAResult) h.get("_portalResult");
        vpmTrace.println("result = " + result);
        if (null != result) {
            attrTable.addMessage(result);
        }

        // Mask
        if (null != imask) {
            // Mask Rendering
            String ParameterForTree = (String) h.get("_portalParameters");
            // The mask is rendered together with the "_portalParameters" string, which may be
            // null.
            attrTable.setMask(imask, ParameterForTree);
        }

        // Commands
        if (null != commandsOnObject) {
            vpmTrace.println("button.setCommands");
            // Supplied commands are placed at the "RIGHT" position in the command area.
            button.setCommandsAt(commandsOnObject, "RIGHT");
        } else {
            // Default
            button.removeAllComponents();

            HtmlContainer p = new HtmlContainer("P");
            p.addAttribute("ALIGN", "CENTER");
            button.add(p);
            // <A> closepage </A>
            HtmlContainer hrefClosePage = new HtmlContainer("A");
            hrefClosePage.addAttribute("HREF", protocol
                    + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
            hrefClosePage.add(strClosePage);
            p.add(hrefClosePage);
        }
        vpmTrace.println(" ,== HTMLStyleSearchPartInPSN render");
        return new ResultObject(resultObject, page.toString());
    }

    /**
     * Reads the server host and protocol, loads the stylesheet and builds the widget tree.
     * Components appear on the page in the order they are added: header, then the form with the
     * identity card paragraph, command area, centered paragraph and hidden inputs.
     */
    private void initCSSPage() {
        WebServer = CommonSupport.getServerHost();
        protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        ClassicVPM1Stylesheet.loadCssFile();
        vpmTrace.println(" HTMLStyleSearchPartInPSN : Html Page Creation ");
        page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());

        page.body();

        header1 = new HtmlTitleContainer();
        page.add(header1);

        // Define Form
        mainForm = new HtmlForm("SearchPartInPSNForm", protocol + "casta/type." + "com.lanvebex.catweb."
                + "classicVPM1.vpmProduct.SearchPartInPSN" , "POST");
        // The form posts to the SearchPartInPSN servlet, so its hidden inputs travel with that
        // request.
        page.add(mainForm);

        HtmlContainer p0 = new HtmlContainer("P");

        // Add identity card attribute HTML component.
        attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
        // The identity card receives both the page and the form, so its fields belong to the
        // posted form.
        p0.add(attrTable);

        mainForm.add(p0);

        // button
        button = new CATOSMHtmlCommand();
        mainForm.add(button);

        // <P ALIGN="CENTER"></P>
        pOther = new HtmlContainer("P");
        pOther.addAttribute("ALIGN", "CENTER");
        mainForm.add(pOther);

        // Current Object ==> "_portalObject"
        inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
        // These hidden input names match the hashtable keys render reads, so a posted form sends
        // back the same object key and command name.
        mainForm.add(inputHidden1);
        // What we gona do with The Current Object? ==> "_portalCommandName"
        inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
        mainForm.add(inputHidden3);
    }

}
