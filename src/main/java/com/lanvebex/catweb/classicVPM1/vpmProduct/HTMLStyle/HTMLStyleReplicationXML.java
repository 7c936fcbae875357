/*
 * Builds the HTML form page for the replication command from the request's attribute table, or an
 * error page when both error messages are present. The first constructor call builds one static
 * page tree (header, identity-card table, command bar, hidden inputs), so an instance must be
 * constructed before render is called. Each render call locks on the class, refills that shared
 * tree from the attributes and serializes it. A command with ident "-4" plus a spec object diverts
 * the result to a redirect page that hands the stored object to a success servlet.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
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
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;

public class HTMLStyleReplicationXML implements HTMLrenderHelper{

    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    /**
     * Only the first constructor call builds the shared page tree; later instances reuse it.
     */
    private static boolean firstInstance = true;
    private static String WebServer = null;
    private static ApplicationHTMLMenuHelper adm = null;
    /**
     * Read from the data settings and used as the prefix of the form action, redirect and
     * back-link URLs.
     */
    private static String protocol = null;

    private static String str_BrowserTitle = "Command";
    private static String str_goToProp = "Go to properties";

    /**
     * These components are shared by every instance and request, and render overwrites their
     * contents, which is why render holds the class lock until the page is serialized.
     */
    private static CSSPage page = null;
    private static HtmlContainer pOther;
    private static HtmlTitleContainer header1;
    private static CATOSMHtmlIdentityCard attrTable;
    private static CATOSMHtmlCommand button;
    private static HtmlForm mainForm;
    private static HtmlInput inputHidden1;
    private static HtmlInput inputHidden3;
    private static HtmlInput inputHidden4;
    private static String str_title = ClassicVPM1Language.getWidgetsString("pubsub.Title");

    public HTMLStyleReplicationXML() 
	{

        vpmTrace.println(" creation of HTMLStyleReplicationXML ");

        if(firstInstance)
        {
            WebServer = CommonSupport.getServerHost();

            DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            protocol = dsm.get("protocol");

            adm = new ApplicationHTMLMenuHelper();
            ClassicVPM1Stylesheet.loadCssFile();

            vpmTrace.println(" HTMLStyleReplicationXML : Html Page Creation ");

            page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
            page.body();
            header1 = new HtmlTitleContainer();
            page.add(header1);

            // The form posts back to the ReplicationXML type, so the hidden inputs below travel
            // with each submission.
            mainForm = new HtmlForm("ReplicationXMLForm",
			    protocol +
			    "casta/type.com.lanvebex.catweb." +
			    "classicVPM1.vpmProduct.ReplicationXML",
			    "POST");
            page.add(mainForm);

            HtmlContainer pnormal = new HtmlContainer("P");
            attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
            pnormal.add(attrTable);
            mainForm.add(pnormal);

            button = new CATOSMHtmlCommand();
            mainForm.add(button);

            pOther = new HtmlContainer("P");
            pOther.addAttribute("ALIGN", "CENTER");
            mainForm.add(pOther);

            inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
            mainForm.add(inputHidden1);

            inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
            mainForm.add(inputHidden3);

            inputHidden4 = new HtmlInput("HIDDEN", "_portalCurrentURL");
            mainForm.add(inputHidden4);

            // Cleared only after the whole tree is built and attached.
            HTMLStyleReplicationXML.firstInstance = false;
        }

        vpmTrace.println(" HTMLStyleReplicationXML created");
    }//------------------------------------------------------------------------------

    public ResultObject render(Hashtable vAttribute, RequestObject rObj) 
	{
        // Every request writes into the same static components, so the lock must cover everything
        // from the first setValue to page.toString().
        synchronized (HTMLStyleReplicationXML.class)
        {
        objectStore vObjectStore = new objectStore();
        String vPageTitle = null;
        String vPageSubTitle = null;

        String shortErrorMessage = (String) vAttribute.get("ShortErrorMessage");
        String longErrorMessage = (String) vAttribute.get("LongErrorMessage");

        // Both messages are needed for the error page; if only one is present, it is ignored and
        // normal rendering continues.
        if (shortErrorMessage != null && longErrorMessage !=null)
        {
            return renderError(shortErrorMessage, longErrorMessage);
        }

        CATISpecObject ispecpbj = (CATISpecObject) vAttribute.get("_portalSpecObject");
        PAMaskIF currentMask = (PAMaskIF) vAttribute.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject = (PACommandsIF) vAttribute.get("_portalCommandsOnObject");
        vpmTrace.println("commandsOnObject = " + commandsOnObject);
        PELeaf object = null;
        String PObject = (String) vAttribute.get("_portalObject");
        String ObjectID = (String) vAttribute.get("_portalObject");
        // Without an object id the hidden _portalObject input is emptied, so no value from an
        // earlier render is kept in the shared tree.
        if(ObjectID != null)
        {
            inputHidden1.setValue(ObjectID);
            // The id may match no leaf in dataObjectStore, leaving object null; the title then
            // falls back to a blank.
            object = (PELeaf) dataObjectStore.get(ObjectID);
        }
        else inputHidden1.setValue("");

        String currentCommandName = (String)vAttribute.get("_portalCommandName");
        inputHidden3.setValue(currentCommandName != null ? currentCommandName : "");

        String currentUrl = (String) vAttribute.get("_portalCurrentURL");
        // A null URL leaves the previous value in the hidden field, because the tree is shared.
        if (currentUrl != null) {
            inputHidden4.setValue(currentUrl);
        }
        boolean hasObject = false;
        // The browser title is reset on every call because the shared page would otherwise keep
        // the previous request's title.
        HTMLStyleReplicationXML.page.title(str_BrowserTitle);
        vPageTitle = (String) vAttribute.get("_portalPageTitle");
        // Title precedence is the explicit page title with '+' turned into spaces ("My+Part"
        // becomes "My Part"), then the object's leaf, then a blank; hasObject records that the
        // leaf was used here.
        if (vPageTitle != null)
        {
            vPageTitle = vPageTitle.replace('+', ' ');
            header1.setTitle(vPageTitle);

            HTMLStyleReplicationXML.page.title(vPageTitle);
        }
        else if(object != null)
        {
            header1.setPELeaf(object);
            hasObject = true;
        }
        else header1.setTitle(" ");

        vPageSubTitle = (String) vAttribute.get("_portalPageSubTitle");
        if (vPageSubTitle != null)
        {
            vPageSubTitle = vPageSubTitle.replace('+', ' ');
            header1.setSubTitle(vPageSubTitle);

        }
        else if (hasObject == false && object != null) header1.setSubTitle("");
        else header1.removeSubTitle();
        // This also runs when an explicit subtitle was set, so the leaf is appended after that
        // text.
        if(hasObject == false && object != null) header1.addToSubTitle(object);

        // The subtitle becomes the browser title only when no page title was supplied.
        if(vPageTitle == null &&  vPageSubTitle != null)
        {
            HTMLStyleReplicationXML.page.title(vPageSubTitle);
        }
        // Clearing first keeps rows and messages from the previous request out of the shared
        // table.
        attrTable.removeAll();
        PAResult result = (PAResult)vAttribute.get("_portalResult");
        vpmTrace.println("result = " + result);
        if( result != null)
        {
            attrTable.addMessage(result);
        }
        if (currentMask != null)
        {
            String currentParameter = (String) vAttribute.get("_portalParameters");
            System.out.println("______________currentParameters :" + currentParameter);
            if (currentParameter != null)
            {
                // A missing parameter string is passed as "" rather than null.
                attrTable.setMask(currentMask, currentParameter);
            }
            else
            {
                attrTable.setMask(currentMask, "");
            }
        }
        // The back link, redirection input and command buttons from the last render are dropped
        // before being rebuilt.
        pOther.removeAllComponents();
        button.removeAllCommands();
        String REDIRECT = (String) vAttribute.get("_portalRedirection");
        // The match is case-insensitive and exact, so "TRUE" adds the hidden field but "yes" does
        // not.
        if (REDIRECT != null && REDIRECT.toLowerCase().compareTo("true") == 0) {
            HtmlInput redirectInput = new HtmlInput("HIDDEN", "_portalRedirection", REDIRECT);
            pOther.add(redirectInput);
        }
        if (commandsOnObject != null)
        {
            vpmTrace.println("button.setCommands");
            button.setCommandsAt(commandsOnObject, "RIGHT");
            PACommandIF[] commands = commandsOnObject.getCommands();

            vpmTrace.println("commands " + commands);

            if (commands != null) 
			{
                for (int p = 0; p < commands.length; p++) 
				{
                    if (commands[p] != null) 
					{
                        PACommand commandi = (PACommand)commands[p];
                        vpmTrace.println("commandi.getIdent() " + commandi.getIdent());
                        // Ident "-4" leads to a redirect only when a spec object came with the
                        // request; without one, that command is skipped.
                        if( commandi.getIdent().equals("-4"))
                        {
                            if( ispecpbj != null)
                            {
                                // The key is "temp" followed by a random UUID, stored in
                                // PortalAccessObjectStore so the success servlet can fetch the
                                // object through the ObjectUuid parameter.
                                String spcId = new String("temp" + UUID.randomUUID().toString());
                                PortalAccessObjectStore.put(spcId, ispecpbj);
                                vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
                                String redirect_servURL =   protocol+
                                    "casta/type.com.lanvebex.catweb."+
                                    "servletservices.servlet.SuccessCreateServlet";
                                String redirect_url = redirect_servURL+"?ObjectUuid="+spcId;
                                vpmTrace.println("redirect_url " + redirect_url);
                                CSSRedirectPage rPage = new CSSRedirectPage("redirectpage", redirect_url);
                                // Returning here stops the loop and skips the rest of the shared
                                // page, so the redirect page is the whole response.
                                return new ResultObject(vObjectStore, rPage.toString());
                            }
                        }
                        else
                        {
                            // For each other non-null command, mandatory fields in the table
                            // trigger checkMandatoryButtons on the form, once per such command.
                            if(attrTable.isThereMandatory())
                            {
                                button.checkMandatoryButtons(mainForm);
                            }
                        }

                    }
                }
            }
            if (button.back())
            {
                // The object id is URL-encoded for the query string; a null id becomes the text
                // "null" through String.valueOf.
                String urlGoToProp = "<A HREF='" + protocol + "casta/type.com.lanvebex.catweb." +
                    "classicVPM1.vpmProduct.ReplicationXML?_portalObject=" + encodeParameter(ObjectID) + "'>";

                urlGoToProp += str_goToProp + "</A>";
                pOther.add(urlGoToProp);
            }
        }
        return new ResultObject(vObjectStore, HTMLStyleReplicationXML.page.toString());
        }
    }//--------------------------------------------------------------------------------


    /**
     * UTF-8 is always supported by Java, so the catch only converts the checked exception into an
     * unchecked one.
     */
    private static String encodeParameter(String value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a separate page on each call and never touches the shared tree, so it needs no lock;
     * both texts go into the markup as given.
     */
    private ResultObject renderError(String ptitle, String pmsg)
    {
        CSSPage pg = new CSSPage(str_title);
        pg.body();

        HtmlTitleContainer header = new HtmlTitleContainer();
        header.setTitle(str_title);
        pg.add(header);

        HtmlContainer p = new HtmlContainer("P");
        pg.add(p);

        p.add(new CSSImg("Resources/ResultKO.gif"));

        HtmlContainer a1 = new HtmlContainer("A");
        a1.addAttribute("CLASS", "header2");
        a1.add( (new StringBuffer()).append("&nbsp;")
            .append(ptitle).append("<BR>")
            .toString());
        p.add(a1);

        HtmlContainer message = new HtmlContainer("BLOCKQUOTE");
        p.add(message);

        message.add(pmsg);

        // The error result carries no object store.
        return new ResultObject(null, pg.toString());
    }
}
