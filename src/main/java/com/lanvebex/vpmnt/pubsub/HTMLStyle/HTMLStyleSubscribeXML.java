/*
 * Builds the page for the SubscribeXML command. render first calls initCSSPage, which recreates
 * the page skeleton in instance fields: a header, a POST form to the SubscribeXML casta type, an
 * identity card, a command bar and two hidden fields. render then fills these from request
 * entries. The header and titles come from an explicit page title or from the PELeaf objects under
 * _portalObject, the identity card receives the result and mask, and the command bar receives the
 * commands. The fields are overwritten on every call, so concurrent render calls on one instance
 * would share them.
 */
package com.lanvebex.vpmnt.pubsub.HTMLStyle;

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
 *
 * <b>Private class.</b><br>
 * Creates HTML Page for 'SubscribeXML' Command.
 */
public class HTMLStyleSubscribeXML implements HTMLrenderHelper {

    private Trace                       vpmTrace                = Trace.getInstance("PUBSUB-VPM1");

    /**
     * Used only when the page is created; render then replaces the browser title with the page
     * title or subtitle when either is given.
     */
    private String                      str_BrowserTitle        = "Command";
    /**
     * These fields stay null until initCSSPage runs at the start of render, and each render call
     * replaces them.
     */
    private CSSPage                     page                    = null;
    private HtmlTitleContainer             header1                 = null;
    private CATOSMHtmlIdentityCard                 attrTable               = null;
    private CATOSMHtmlCommand                    button                  = null;
    private HtmlInput                   inputHidden1            = null;
    private HtmlInput                   inputHidden2            = null;
    private HtmlForm             mainForm                = null;

    /**
     * Constructor.
     */
    public HTMLStyleSubscribeXML() {
        super();
        vpmTrace.println(" creation of HTMLStyleSubscribeXML ");
   }

    /**
     * Main methods for Casta Object.
     * Create HTML Page.
     * @param vHashTable Request parameters.
     * @param vReq Request Object.
     * @return Result Object
     */
    public com.lanvebex.catweb.casta.ResultObject render(Hashtable vHashTable, com.lanvebex.catweb.casta.RequestObject vReq) {

        initCSSPage();

        // Main Object
        objectStore os = new objectStore();

        // Retrieve data.
        CATISpecObject vObject = (CATISpecObject) vHashTable.get ("_portalSpecObject");
        PAMaskIF vMask = (PAMaskIF) vHashTable.get("_portalMaskOnObject");
        PACommandsIF vCommandsIF = (PACommandsIF) vHashTable.get("_portalCommandsOnObject");
        vpmTrace.println("commandsOnObject = " + vCommandsIF);

        // ---------------------
        // Header creation
        // ---------------------
        // Pelfleaf case
        PELeaf currentPe = null;
        com.lanvebex.catweb.databackend.dataType.PELeaf[] currentPeArray = null;
        boolean giveSubTitle = false;
        String portalObjectCurrent = (String) vHashTable.get("_portalObject");
        String _portalObject = (String) vHashTable.get("_portalObject");
        // The stored object may be one PELeaf or a PELeaf array. For an array, element 0 feeds the
        // header, and giveSubTitle is true only for more than one element: length 3 gives true,
        // length 1 gives false. An empty array throws at index 0.
        if (_portalObject != null) {
            inputHidden1.setValue(_portalObject);
            Object oCurrent = dataObjectStore.get(_portalObject);
            giveSubTitle = oCurrent instanceof PELeaf [];
            if (!giveSubTitle) {
                currentPe = (PELeaf) dataObjectStore.get (_portalObject);
            }
            else {
                currentPeArray = (PELeaf []) dataObjectStore.get(_portalObject);
                currentPe = currentPeArray [0];
                giveSubTitle = currentPeArray.length > 1;
            }
        }
        String vCmdName = (String) vHashTable.get("_portalCommandName");
        if (vCmdName != null) {
            inputHidden2.setValue(vCmdName);
        }

        // Title creation
        String vPageTitle = (String) vHashTable.get("_portalPageTitle");
        // For a multi-object selection, the title comes from the "_portalTitleCmd" entry of
        // dataObjectStore rather than from the request.
        if ((giveSubTitle) && (_portalObject != null)) {
           vPageTitle =(String) dataObjectStore.get("_portalTitleCmd");
        }
        vpmTrace.println("vPageTitle = " + vPageTitle);
        boolean peUsed = false;

        // '+' becomes a space, so "Subscribe+Events" reads "Subscribe Events". peUsed copies
        // giveSubTitle, so a single object is still added to the subtitle below while a
        // multi-object selection is not.
        if (vPageTitle!=null) {
            vPageTitle = vPageTitle.replace('+',' ');
            header1.setTitle(vPageTitle);
            page.title(vPageTitle);
            peUsed = giveSubTitle;
        } else {
           // With no title, the PELeaf itself becomes the header; a single space is used when
           // there is neither a title nor an object.
           if (currentPe!=null) {
              header1.setPELeaf(currentPe);
              peUsed = true;
           } else {
               header1.setTitle(" ");
           }
        }
        String vSubTitle1 = (String) vHashTable.get("_portalPageSubTitle");
        if (vSubTitle1 != null) {
            header1.setSubTitle(vSubTitle1);
        }
        // The object goes into the subtitle only when it has not already served as the header.
        if (!peUsed) {
            if (currentPe!=null) {
                header1.addToSubTitle(currentPe);
            }
        }
        // The browser title falls back to the subtitle only when no page title was found; with
        // neither, it stays str_BrowserTitle.
        if ((vPageTitle==null)&&(vSubTitle1!= null)) page.title(vSubTitle1);

        // ---------------------
        // Results creation
        // ---------------------
        PAResult vResult = (PAResult) vHashTable.get("_portalResult");
        vpmTrace.println("result = " + vResult);
        if (vResult != null) {
            attrTable.addMessage(vResult);
        }

        // ---------------------
        // Contents creation
        // ---------------------
        // Mask case
        if (vMask != null) {
            // The raw "_portalParameters" request value is handed to setMask together with the
            // mask.
            String vMime = (String) vHashTable.get("_portalParameters");
            attrTable.setMask(vMask, vMime);
        }

        // ---------------------
        // Command creation
        // ---------------------
        // Commands case
        if (vCommandsIF != null) {
            vpmTrace.println ("button.setCommands");
            // Buttons are placed on the right. The mandatory check runs after setMask above, so
            // the identity card already has its content when asked.
            button.setCommandsAt(vCommandsIF, "RIGHT");
            if (attrTable.isThereMandatory()) {
                button.checkMandatoryButtons(mainForm);
            }
        }

        // The objectStore goes back empty, since render never adds to it.
        return new ResultObject(os,page.toString());
    }

    /**
     * Method used to initialise the the Page.
     */
    private void initCSSPage () {

            // The returned host is discarded.
            CommonSupport.getServerHost ();

            DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            // The prefix is prepended to the form action below, as in the Subscribe page.
            String protocol = dataSettingManager.get("protocol");

            // Load the stylesheet so that its location can be passed to the page
            ClassicVPM1Stylesheet.loadCssFile();

            vpmTrace.println(" HTMLStyleSubscribeXML : Html Page Creation ");
            page = new CSSPage(this.str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
            page.body();

            header1 = new HtmlTitleContainer();
            page.add(header1);

            mainForm = new HtmlForm("SubscribeForm", protocol
                                    + "casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML", "POST");
            page.add(mainForm);

            // Identity card
            HtmlContainer attrP = new HtmlContainer("P");
            // The identity card is built with both the page and the form, then wrapped in a
            // paragraph inside the form.
            attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
            attrP.add(attrTable);
            mainForm.add(attrP);

            // Command
            button = new CATOSMHtmlCommand();
            mainForm.add(button);
            HtmlContainer commandPara = new HtmlContainer("P");
            commandPara.addAttribute("ALIGN", "CENTER");
            mainForm.add(commandPara);

            // Hidden
            inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
            mainForm.add(inputHidden1);

            inputHidden2 = new HtmlInput("HIDDEN", "_portalCommandName");
            mainForm.add(inputHidden2);

    }
}
