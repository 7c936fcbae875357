/*
 * Builds and fills an HTML page for running a command on one or more portal objects. Each
 * constructor call builds its own page tree: a title header, then a POST form holding an
 * identity-card table, a command bar, a centred paragraph and a hidden object field. Shared setup
 * (server host, protocol, menu helper, stylesheet load) sits behind a static flag so it runs on
 * first construction. render reads the request attributes and sets the title and subtitle. It then
 * shows either the result message or the next mask, attaches commands and hidden fields, and
 * returns the page's HTML.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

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
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * Unlike the replication page, each instance builds its own page tree; only protocol and the
 * helpers are static.
 */
public class HTMLStyleRunCommandVpmAction implements HTMLrenderHelper {

    private static Trace vpmTrace = Trace.getInstance("Action-VPM1");

    /**
     * Cleared only at the end of the setup block, so if any setup step throws, the next
     * construction runs the whole block again.
     */
    private static boolean firstInstance = true;

    private static String WebServer = null;
    private static ApplicationHTMLMenuHelper adm = null;
    /**
     * Prefix for the form's default action URL, read once from the data settings.
     */
    private static String protocol = null;
    /**
     * Initial browser title of every page; render replaces it only when a page title or a subtitle
     * arrives.
     */
    private static String str_BrowserTitle = "Command";

    /**
     * Root of this instance's tree; render serializes it with toString, so every change made
     * before that point appears in the returned HTML.
     */
    private CSSPage page = null;

    private HtmlContainer pOther;

    private HtmlTitleContainer header1;

    /**
     * Held as a field but overwritten on every render, so a null here means the current request
     * carried no page title.
     */
    private String vPageTitle = null;
    private CATOSMHtmlIdentityCard attrTable;
    private CATOSMHtmlCommand button;

    private HtmlForm mainForm;

    /**
     * Sends the object id back on submit; it is set only when the request has one, so otherwise it
     * keeps any earlier value.
     */
    private HtmlInput inputHidden1;

    public HTMLStyleRunCommandVpmAction() {

        vpmTrace.println(" creation of HTMLStyleRunCommandVpmAction ");
        // Static values are filled here once and then reused by every later instance.
        if (HTMLStyleRunCommandVpmAction.firstInstance) {

            HTMLStyleRunCommandVpmAction.WebServer = CommonSupport.getServerHost();

            final DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            HTMLStyleRunCommandVpmAction.protocol = dsm.get("protocol");

            HTMLStyleRunCommandVpmAction.adm = new ApplicationHTMLMenuHelper();
            // The stylesheet is loaded before getLocation is read for the page below.
            ClassicVPM1Stylesheet.loadCssFile();

            HTMLStyleRunCommandVpmAction.firstInstance = false;
        }

        vpmTrace.println(" HTMLStyleRunCommandVpmAction : Html Page Creation ");

        this.page = new CSSPage(HTMLStyleRunCommandVpmAction.str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
        this.page.body();
        this.header1 = new HtmlTitleContainer();
        this.page.add(this.header1);

        // Default target of the form; render replaces it when the commands carry a
        // _portalFormAction hidden attribute.
        this.mainForm = new HtmlForm("RunCommandVpmActionForm",
                HTMLStyleRunCommandVpmAction.protocol +
                "casta/type.com.lanvebex.catweb.classicVPM1." +
                "vpmProduct.RunCommandVpmAction",
                "POST");
        this.page.add(this.mainForm);

        // Children are added in page order: identity card paragraph, command bar, centred
        // paragraph, hidden object field.
        final HtmlContainer pnormal = new HtmlContainer("P");
        this.attrTable = new CATOSMHtmlIdentityCard(this.page, this.mainForm);
        pnormal.add(this.attrTable);
        this.mainForm.add(pnormal);

        this.button = new CATOSMHtmlCommand();
        this.mainForm.add(this.button);

        this.pOther = new HtmlContainer("P");
        this.pOther.addAttribute("ALIGN", "CENTER");
        this.mainForm.add(this.pOther);

        this.inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
        this.mainForm.add(this.inputHidden1);

        vpmTrace.println(" HTMLStyleRunCommandVpmAction created");
    }//------------------------------------------------------------------------------

    /**
     * Each step reads one attribute key and is skipped when that value is null, so a request can
     * fill any subset of the page.
     */
    public ResultObject render(final Hashtable vAttribute, final RequestObject rObj) 
	{
        String vPageSubTitle = null;
        PELeaf[] objects = null;
        final PELeaf object = null;

        final String PObject = (String) vAttribute.get("_portalObject");
        if (PObject != null) {
            this.inputHidden1.setValue(PObject);
            // The id may point to one PELeaf or to an array; a single leaf is wrapped so both
            // follow the same path below.
            if (dataObjectStore.get(PObject) instanceof PELeaf) {
                final PELeaf tmp = (PELeaf) dataObjectStore.get(PObject);
                objects = new PELeaf[1];
                objects[0] = tmp;
            } else {
                // If the id maps to nothing, the null cast leaves objects null and the
                // object-based steps below are skipped.
                objects = (PELeaf[]) dataObjectStore.get(PObject);
            }
        }

        // Manage PageTitle first, SubTitle second
        this.vPageTitle = (String) vAttribute.get("_portalPageTitle");

        vpmTrace.println("ResultObject :: vPageTitle = " + this.vPageTitle);
        // Marks that the single leaf already went into the header, so the subtitle step below does
        // not add it a second time.
        boolean hasOneObject = false;
        if (this.vPageTitle != null) 
		{
            // Plus signs become spaces, as in form-encoded text: "Run+Command" gives the header
            // and browser title "Run Command".
            this.vPageTitle = this.vPageTitle.replace('+', ' ');
            this.header1.setTitle(this.vPageTitle);

           this.page.title(this.vPageTitle);
        } 
		else if (objects != null) 
		{
            // With several objects no object header is set; the header keeps its earlier content.
            if(objects.length > 1)
            {
                vpmTrace.println("ResultObject :: Several Actions selected");
            }
            else
            {
            
                this.header1.setPELeaf(objects[0]);
                hasOneObject = true;
            }
        } 
		else 
		{
            // With no title and no object, the localized create-action caption is used, or a space
            // if it is missing.
            final String createPageTitle = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction");
            vpmTrace.println("ResultObject :: createPageTitle = " + createPageTitle);
            if (createPageTitle != null) {
                this.header1.setTitle(createPageTitle);
            } else {
                this.header1.setTitle(" ");
            }
        }

        // An explicit subtitle is set first; a single object is appended to it afterwards.
        vPageSubTitle = (String) vAttribute.get("_portalPageSubTitle");
        if (vPageSubTitle != null) {
           vPageSubTitle = vPageSubTitle.replace('+', ' ');
           this.header1.setSubTitle(vPageSubTitle);

        }
        // Reached with one object only when an explicit page title took priority, e.g. title "Run"
        // plus one leaf gives title "Run" and the leaf added to the subtitle.
        if(hasOneObject == false && objects != null) 
		{
            if(objects.length > 1)
            {
                vpmTrace.println("ResultObject :: Several Actions, no subtitle");
            }
            else
            {
                this.header1.addToSubTitle(objects[0]);
            }
        }

        // The browser title falls back to the subtitle only when no page title was given;
        // otherwise it keeps its earlier value.
        if(this.vPageTitle == null &&  vPageSubTitle != null) {
            this.page.title(vPageSubTitle);
        }

        // Decides the table content: a message when the command finished or failed, else the input
        // mask for the next step.
        final PAResult result = (PAResult) vAttribute.get("_portalResult");
        vpmTrace.println("ResultObject :: result = " + result);
        if (result != null) {
            // A last step or a non-zero error shows the message; otherwise the mask for the next
            // step is shown and the result text is not.
            if (result.isLastStep() || result.getError()!=0)
            {
                this.attrTable.addMessage(result);
            }
            else
            { 
                final PAMaskIF currentMask = (PAMaskIF) vAttribute.get("_portalMaskOnObject");
                if (currentMask != null) {
                    // A missing parameter string is passed on as empty, so setMask always gets a
                    // non-null value.
                    final String currentParameter = (String) vAttribute.get("_portalParameters");
                    vpmTrace.println("ResultObject :: ______________currentParameters :" + currentParameter);
                    if (currentParameter != null) {
                        this.attrTable.setMask(currentMask, currentParameter);
                    } else {
                        this.attrTable.setMask(currentMask, "");
                    }
                }
            }
        }

        final PACommandsIF commandsOnObject = (PACommandsIF) vAttribute.get("_portalCommandsOnObject");
        vpmTrace.println("ResultObject :: commandsOnObject = " + commandsOnObject);
        if (commandsOnObject != null) 
		{
		
			// Hidden attributes come from the commands object, and the remove below changes that
			// same table before setCommandsAt reads it.
			Hashtable hashTableHidden  = commandsOnObject.getHiddenAttributes();
			
			if(hashTableHidden != null)
			{
				// _portalFormAction is taken out of the hidden attributes before setCommandsAt, so
				// it is not written as a hidden field and sets the form target instead.
				String formAction = (String) hashTableHidden.remove("_portalFormAction");
				if(formAction != null )
				{ 
					this.mainForm.setAction(formAction);
				}
				
			}

            vpmTrace.println("ResultObject :: button.setCommands");
            // Commands go into the command bar created in the constructor, placed at the right.
            this.button.setCommandsAt(commandsOnObject, "RIGHT");
        }

        // Each of the following optional values is carried to the next request as a hidden field
        // with the same name as its attribute key.
        final String applicationDriver = (String) vAttribute.get("_portalApplicationDriver");
        if (applicationDriver != null) {
            final HtmlInput hiddenDriver = new HtmlInput("HIDDEN", "_portalApplicationDriver", applicationDriver);
            // Hidden inputs are added to the per-instance form on every render and never removed,
            // so reusing an instance adds them again.
            this.mainForm.add(hiddenDriver);
        }

        final String objectFather = (String) vAttribute.get("_portalObjectFather");
        if (objectFather != null) 
		{
            final HtmlInput hiddenFatherUuid = new HtmlInput("HIDDEN", "_portalObjectFather", objectFather);
            this.mainForm.add(hiddenFatherUuid);
        }

        final String createOrGenerate = (String) vAttribute.get("_portalCommandCreateOrGenerateAction");
        if (createOrGenerate != null) 
		{
            final HtmlInput createOrGenerateAction = new HtmlInput("HIDDEN", "_portalCommandCreateOrGenerateAction", createOrGenerate);
            this.mainForm.add(createOrGenerateAction);
        }

        // A new, empty object store is returned together with the HTML built from this instance's
        // page.
        final objectStore vObjectStore = new objectStore();
        return new ResultObject(vObjectStore, this.page.toString());
    }//--------------------------------------------------------------------------------
}
