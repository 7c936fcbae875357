/*
 * Renders the pages of a three-step selection flow as HTML. Step 1 offers a combo box of type
 * names, step 2 offers environment names, and step 3 returns a placeholder page. The constructor
 * fills shared static state once, including the protocol that prefixes each form action. Each
 * render call reads the request parameters and resolves the Object key to a node through
 * dataObjectStore. It then builds a form that posts back to the same handler with Step advanced
 * and PartName and Object carried forward.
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
import com.lanvebex.catweb.classicVPM1.vpmProduct.ComboBoxForm;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableSortable;

import java.util.Hashtable;

public class HTMLStyleLinkWithNewObject implements HTMLrenderHelper
{
    private static Trace vLinkWithNewObjectTrace = Trace.getInstance("LinkWith-VPM1");
    /**
     * Static and shared by all instances; cleared after the first construction so later instances
     * reuse the static values already set.
     */
    private static boolean firstInstance = true;
    private static CSSPage page = null;
    private static ComboBoxForm pageSelect = null;
    private static HtmlContainer header1 = null;
    private static HtmlContainer title = null;
    private static HtmlContainer namePart = null;
    private static HtmlContainer header2 = null;
    private static HtmlTable toolTable = null;
    private static CSSTableSortable sortTable = null;
    private static HtmlForm formNewConfigHandler = null;
    private static String WebServer = null;
    private static ApplicationHTMLMenuHelper adm = null;
    private static String protocol = null;

    /**
     * Looked up once at class load from the widget language strings, so every instance shows the
     * same texts.
     */
    private static String str_PageTitleStep1 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.PageNameStep1");
    private static String str_TitleStep1 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.FormTitleStep1");
    private static String str_PromptStep1 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.PromptStep1");
    private static String str_SelectionPromptStep1 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.SelectionPromptStep1");
    private static String str_PageTitleStep2 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.PageNameStep2");
    private static String str_TitleStep2 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.FormTitleStep2");
    private static String str_PromptStep2 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.PromptStep2");
    private static String str_SelectionPromptStep2 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWithNewObject.SelectionPromptStep2");

    public HTMLStyleLinkWithNewObject()
    {
        vLinkWithNewObjectTrace.println(" creation of HTMLStyleLinkWithNewObject ");

        // Runs only for the first instance and sets the static protocol that render later uses as
        // the prefix of every form action.
        if (firstInstance)
        {
            WebServer = CommonSupport.getServerHost();
            DataSettingManager location = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            // Read from the DataSettingManager registered under that name in the global directory.
            protocol = location.get("protocol");
            adm = new ApplicationHTMLMenuHelper();
            
            ClassicVPM1Stylesheet.loadCssFile();
            vLinkWithNewObjectTrace.println(" HTMLStyleLinkWithNewObject : Html Page Creation ");

            firstInstance = false;
        }

        vLinkWithNewObjectTrace.println(" HTMLStyleLinkWithNewObject created");

    }

    public ResultObject render(Hashtable params, RequestObject request)
    {
        objectStore store = new objectStore();
        ResultObject result = null;

        PENode node = null;
        // This local variable hides the static field of the same name, so each call builds and
        // uses its own form.
        ComboBoxForm pageSelect = null;
        String partName = (String) params.get("PartName");
        // A missing PartName becomes a single space, so the argument passed on to the next step is
        // never null.
        if (partName == null)
        {
            partName = " ";
        }
        else
        {
            // Form-encoded spaces arrive as '+', so "Main+Part" becomes "Main Part".
            partName = partName.replace('+', ' ');
        }
        String object = (String) params.get("Object");
        if (object != null)
        {
            // Object is a key into dataObjectStore rather than the node itself; node stays null
            // when the key is absent.
            node = (PENode) dataObjectStore.get(object);
        }
        vLinkWithNewObjectTrace.println(" HTMLStyleLinkWithNewObject : refresh Html Page");

        String step = (String) params.get("Step");
        if (step == null)
        {
            // A request without Step starts the flow at step 1.
            step = "1";
        }
        // Lowercasing leaves digits unchanged. Any value other than "1", "2" or "3" matches no
        // branch, and render then returns null.
        String stepKey = step.toLowerCase();

        if (stepKey.compareTo("1") == 0)
        {
            pageSelect = new ComboBoxForm(str_PageTitleStep1);
            if (node != null)
            {
                pageSelect.setTitle(node);
            }
            pageSelect.setPrompt(str_PromptStep1);
            pageSelect.setSelectionPrompt(str_SelectionPromptStep1);
            PEType types[] = null;
            // Types is a key whose stored value is a PEType array. Each type contributes its name
            // as one option, and the list stays empty if the key or its value is missing.
            String typesKey = (String) params.get("Types");
            if (typesKey != null)
            {
                types = (PEType[]) dataObjectStore.get(typesKey);
                if (types != null)
                {
                    for (int i = 0; i < types.length; i++)
                    {
                        pageSelect.addOption(types[i].getName());
                    }
                }
            }
            // to use casta
            pageSelect.setAction(protocol + "casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.LinkWithNewObject");
            // Submitting this form requests step 2. PartName and Object are forwarded so the next
            // page can resolve the same node.
            pageSelect.addArgument("Step", "2");
            pageSelect.addArgument("PartName", partName);
            pageSelect.addArgument("Object", object);

            result = new ResultObject(store, pageSelect.toString());
        }

        // The step checks are separate ifs, but stepKey can equal only one of the values, so at
        // most one branch sets result.
        if (stepKey.compareTo("2") == 0)
        {
            pageSelect = new ComboBoxForm(str_PageTitleStep2);
            if (node != null)
            {
                pageSelect.setTitle(node);
            }
            pageSelect.setPrompt(str_PromptStep2);
            pageSelect.setSelectionPrompt(str_SelectionPromptStep2);
            // Tracks whether Environments resolved to an array. If it did not, a single blank
            // option is added so the combo box is never empty.
            boolean has_environments = false;
            String[] environments = null;
            String environmentsKey = (String) params.get("Environments");
            if (environmentsKey != null)
            {
                // Environments is also a dataObjectStore key, here holding a String array that
                // replaces the option list wholesale.
                environments = (String[]) dataObjectStore.get(environmentsKey);
                if (environments != null)
                {
                    pageSelect.setOptions(environments);
                    has_environments = true;
                }
            }
            if (!has_environments)
            {
                pageSelect.addOption(" ");
            }
            // to use casta
            pageSelect.setAction(protocol + "casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.LinkWithNewObject");
            // Submitting this form requests step 3, again carrying PartName and Object forward.
            pageSelect.addArgument("Step", "3");
            pageSelect.addArgument("PartName", partName);
            pageSelect.addArgument("Object", object);

            result = new ResultObject(store, pageSelect.toString());
        }

        // Step 3 shows only a placeholder page titled with the node name, or an empty title when
        // the Object key does not resolve to a node.
        if (stepKey.compareTo("3") == 0)
        {
            result = new ResultObject("<HTML><HEAD><TITLE>" + (node != null ? node.getName() : "") + "</TITLE></HEAD><BODY>" + "<P>"
                    + "In process..." + "</P>" + "</BODY></HTML>");
        }
        vLinkWithNewObjectTrace.println(" HTMLStyleLinkWithNewObject render ");
        // Result is null when Step is not "1", "2" or "3".
        return result;

    }

}
