/*
 * Renders the page for creating a new object from values found in the request table. If both error
 * messages are present it returns an error page instead. Otherwise it fills a rebuilt page with a
 * title, an attribute card, command buttons and hidden fields that echo the driver, store key and
 * create mode back on submission. When the command list holds a command whose identifier is "-4"
 * and a spec object was supplied, it does not show the form. It stores the object, converts it for
 * the data backend, queues a tree refresh on the Swing event thread and returns a redirect to the
 * success servlet.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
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
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.UUID;

import javax.swing.SwingUtilities;

public class
HTMLStylecreateNewObject
    implements HTMLrenderHelper
{
    /**
     * Trace channel that records construction, page building, each command identifier and the
     * redirect URL.
     */
    private Trace vpmTrace = Trace.getInstance("Create Object");

    /**
     * Fallback heading for the error page, used when no DownloadTitle is supplied.
     */
    private static String str_title = "createNewObject";
    /**
     * URL prefix read from the data settings on every render and put in front of every servlet
     * path this class builds.
     */
    private String protocol = null;

    /**
     * Page widgets are recreated by initCSSPage on each render and then filled by render, so they
     * hold only the current request's content.
     */
    private CSSPage page = null;
    private HtmlTitleContainer header1;
    private CATOSMHtmlIdentityCard attrTable;
    private CATOSMHtmlCommand button;
    private HtmlForm mainForm;
    /**
     * The three hidden inputs carry _Driver, _portalObject and _portalCreateObjectMode back to the
     * server when the form is posted.
     */
    private HtmlInput driverHidden;
    private HtmlInput storeKeyHidden;
    private HtmlInput createModeHidden;

    /**
     * Message pattern for the heading: argument 0 is the object type with its first three
     * characters removed, and argument 1 is the environment.
     */
    private static String str_createNewObj = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObject.Title");
    private static String str_create = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObject.Create");
    private static String str_part = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObject.Part");
    private static String str_backToProp = ClassicVPM1Language.
        getWidgetsString("HTMLStylecreateNewObject.Back_to_properties");

    // Information required to integrate the new node into the existing tree.
    private PELeaf		oNewLeaf = null;
    /**
     * These fields are set in the "-4" branch and read by the queued Runnable when it runs later,
     * not when it is queued.
     */
    private String		sUuidCreatedPart = null;
    private CATISpecObject	specObject = null;
    private String		oDataStoreKey = null;

    private static String str_close = ClassicVPM1Language.
        getWidgetsString("HTMLStyleCut.Close");

    public HTMLStylecreateNewObject() {
        super();
        vpmTrace.println(" creation of HTMLStylecreateNewObject ");;
    }

    /**
     * rend le formulaire permettant   la cr  ation d'un objet :
     * 	 portalTitle
     * 	 mainForm
     * 		attrTable
     * 		button
     */

    public ResultObject render(Hashtable table,RequestObject requestObject) {

        // Must run first, because it builds the page, form, card and button that the rest of
        // render fills in.
        initCSSPage();
        /* cr  ation de la r  ponse */
        objectStore oObjectStore = new objectStore();

        // R  cup  re un  ventuelle erreur
        String shortErrorMessage=(String)table.get("ShortErrorMessage");
        // The error page is chosen only when both the short and the long message are present; a
        // single message is ignored and the form is rendered.
        String longErrorMessage=(String)table.get("LongErrorMessage");
        String title=(String)table.get("DownloadTitle");
        if ((shortErrorMessage != null) && (longErrorMessage != null))
            return renderError(shortErrorMessage, longErrorMessage, title);

        //creation d'un objet non-existant !!
        this.specObject=(CATISpecObject)table.get("SpecObject");

        PAMaskIF mask=(PAMaskIF)table.get("MaskOnObject");
        PACommandsIF commands=(PACommandsIF)table.get("CommandOnObject");
        attrTable.removeAll();
        button.removeAllCommands();

        // Each hidden field is set only when the request carries the matching key; otherwise it
        // keeps its initial value.
        String sDriver = (String)table.get("_Driver");
        if (sDriver != null)
            driverHidden.setValue(sDriver);
        String sStoreKey = (String)table.get("_portalObject");
        if (sStoreKey != null)
            storeKeyHidden.setValue(sStoreKey);
        String sCreateMode = (String)table.get("_portalCreateObjectMode");
        if (sCreateMode != null)
            createModeHidden.setValue(sCreateMode);

        String sName=(String)table.get("_ObjType");
        Object[] substArg = new Object[2];
        // _ObjType must be present and at least three characters long; for example "XYZItem"
        // becomes "Item" in the heading.
        substArg[0] = sName.substring(3);
        substArg[1] = (String)table.get("_Env");
        header1.setTitle(MessageFormat.format(str_createNewObj, substArg));

        // Zone dans interaction avec un fichier distant.
        String remoteMessage = null;
        String remoteFile = (String)table.get("_remoteFile");
        vpmTrace.println ("remoteFile = " + remoteFile);
        // A non-empty remote file name sends the form to RunCommandVpmProduct instead of back to
        // createNewObject, and the file name plus a "file selected" text is shown with the result
        // message.
        if ((remoteFile != null) && (remoteFile.length()>0)) {
            // S'il y a interaction avec un fichier distant (via navigation
            // interactive), alors il faut rediriger la validation vers  la
            // servlet gérant dorénavant le lien entre interfaces et
            // fichiers distants.
            mainForm.setAction(protocol +
              "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
            remoteMessage = remoteFile+" "+ClassicVPM1Language.
                getWidgetsString("RunCommandVpmProduct.FileSelected");
        }

        // A PAResult and a plain result string can both be shown, each only when present.
        PAResult oResult=(PAResult)table.get("Result");
        if (oResult!=null){
            attrTable.addMessage(oResult,remoteMessage);
        }
        String sResult=(String)table.get("ResultStr");
        if (sResult!=null){
            attrTable.addMessage(sResult);
        }

        if(mask!=null){
            attrTable.setMask(mask);
        };
        if(commands!=null){
            button.setCommandsAt(commands,"RIGHT");
            // Each command is inspected after all of them have been placed at the right of the
            // button bar.
            PACommandIF[] commandArray = commands.getCommands();
            if (commandArray != null) {
            int i;
            for (i=0;i<commandArray.length;i++ ){
                PACommandIF commandi=commandArray[i];
                if(commandi != null){
                  // Every non-null entry must be a PACommand, or this cast throws
                  // ClassCastException.
                  PACommand commandVpm = (PACommand)commandi;
                  vpmTrace.println(" HTMLStylecreateNewObject : commandi.getIdent() "+commandVpm.getIdent());

                  // When the spec object is null, this branch does nothing, and the loop goes on
                  // to the normal form page.
                  if(commandVpm.getIdent().equals("-4")){
                  // G  n  re la page suivante, de succ  s de la cr  ation
                    if(specObject!=null){
                        // A random key prefixed "temp" is passed as ObjectUuid, so that the
                        // success servlet can look up the spec object in PortalAccessObjectStore.
                        String tempString = new String("temp"+UUID.randomUUID().toString());
                        PortalAccessObjectStore.put(tempString, specObject);
                        vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");

			    String redirect_url = protocol +
			      "casta/type.com.lanvebex.catweb.servletservices.servlet.SuccessCreateServlet"+
			      "?ObjectUuid="+tempString+"&BackButton=true";
			    // The driver is URL-encoded; if it is null, encodeParam returns null and the URL
			    // ends with the text "null".
			    redirect_url+="&Context="+encodeParam(sDriver);
                        vpmTrace.println(" HTMLStylecreateNewObject redirect_url "+redirect_url);
			    CSSRedirectPage redirectpage = new CSSRedirectPage("redirectpage",redirect_url);

                        // Cr  ation de la structure attendue par le Data backend.
                        oDataStoreKey = new String("Create" +
                            String.valueOf(System.currentTimeMillis()));
                        oNewLeaf = vpmDataServices.fromSPCToPELeaf(
                            specObject, null, sDriver);
                        dataObjectStore.put(oDataStoreKey, this.oNewLeaf);

                        // Calcul l'UUID propre    la main sub.
                        sUuidCreatedPart = oNewLeaf.getUuid().toFullString();

                        // Mise    jour de l'arbre sous-jacent
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run(){
			      vpmTreeServices.refreshWebTree( oNewLeaf, specObject,
				sUuidCreatedPart, "Create.SU", oDataStoreKey);
                            }
                        });
			    // The redirect page replaces the form page entirely; the object store returned
			    // with it is the empty one created above.
			    return new ResultObject(oObjectStore,redirectpage.toString() );
                    }

                  }
                  else{
                       // For any other command, the buttons are made to check the form's mandatory
                       // fields, but only when the card has at least one.
                       if(attrTable.isThereMandatory()){
                      button.checkMandatoryButtons(mainForm);
                    }
                  }
                } /* End If */
            } /* for     */
            }
        }/*si commandes est !=null */
        // Normal path: the filled form page, with the same empty object store.
        return new ResultObject(oObjectStore,page.toString() );
    }

    /**
     * Returns null for null input and otherwise encodes in UTF-8. The fallback uses the platform
     * default encoding, but Java platforms are required to support UTF-8.
     */
    private static String encodeParam(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return URLEncoder.encode(value);
        }
    }

    /**
     * Builds the tree page > heading > form > paragraph > attribute card, then the hidden inputs
     * and the button bar. The form posts back to createNewObject.
     */
    private void initCSSPage() {
        // R  cup  ration du protocole.
        protocol = ((DataSettingManager)
            DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

        // The stylesheet is loaded before its location is passed to the page.
        ClassicVPM1Stylesheet.loadCssFile();

        vpmTrace.println(" HTMLStylecreateNewObject : Html Page Creation ");
        page = new CSSPage(this.str_create, ClassicVPM1Stylesheet.getLocation());
        page.body();
        header1 = new HtmlTitleContainer();
        page.add(header1);

        // attributes Table
        mainForm = new HtmlForm("VpmProductForm",
            protocol + "casta/type." +
            "com.lanvebex.catweb.classicVPM1.vpmProduct.createNewObject",
            "POST");

        HtmlContainer pPara = new HtmlContainer("P");
        attrTable = new CATOSMHtmlIdentityCard(page,mainForm);
        pPara.add(attrTable);
        mainForm.add(pPara);

        driverHidden = new HtmlInput("HIDDEN", "_Driver");
        mainForm.add(driverHidden);
        storeKeyHidden =new HtmlInput("HIDDEN",
            "_portalObject");
        mainForm.add(storeKeyHidden);
        createModeHidden = new HtmlInput("HIDDEN",
            "_portalCreateObjectMode");
        mainForm.add(createModeHidden);

        button = new CATOSMHtmlCommand();
        mainForm.add(button);
        page.add(mainForm);
    }

    /**
     * Overload that uses the default heading str_title.
     */
    private ResultObject renderError(
        String shortErrorMessage, String longErrorMessage)
    {
        return renderError(shortErrorMessage, longErrorMessage, str_title);
    }

    /**
     * Builds a standalone result page: a status icon, the short message, the long message in a
     * blockquote and a centered close link.
     */
    private ResultObject renderError(
        String shortErrorMessage, String longErrorMessage, String title)
    {
        vpmTrace.println(" shortErrorMessage = "+shortErrorMessage+
            ", longErrorMessage = "+longErrorMessage+", title = "+title);

        // A null title falls back to str_title, both for the page title and for the heading.
        boolean _title = (title==null);
        CSSPage page = new CSSPage((_title ? str_title : title));
        page.body();
        HtmlTitleContainer topTitle = new HtmlTitleContainer();
        topTitle.setTitle((_title ? str_title : title));
        page.add(topTitle);
        HtmlContainer pPara = new HtmlContainer("P");
        page.add(pPara);
        // The icon depends only on whether the short message contains "OK"; for example "Create
        // OK" gets ResultOK.gif, and any other text gets ResultKO.gif.
        pPara.add(new CSSImg((shortErrorMessage.indexOf("OK") != -1) ?
                "Resources/ResultOK.gif" : "Resources/ResultKO.gif"));
        HtmlContainer pAnchor = new HtmlContainer("A");
        pAnchor.addAttribute("CLASS","header2");
        pAnchor.add("&nbsp;"+shortErrorMessage+"<BR>");
        pPara.add(pAnchor);
        HtmlContainer pByq = new HtmlContainer("BLOCKQUOTE");
        pPara.add(pByq);
        pByq.add(longErrorMessage);

        // Insertion du lien de fermeture de la fen  tre et de redirection.
        pPara = new HtmlContainer("P");
        pPara.addAttribute("ALIGN", "CENTER");
        page.add(pPara);
        pAnchor = new HtmlContainer("A");
        // The close link targets ClosePageServlet under the same protocol prefix.
        pAnchor.addAttribute("HREF", protocol +
            "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
        pAnchor.add(str_close);
        pPara.add(pAnchor);

        // Error pages are returned with a null object store.
        return new ResultObject(null, page.toString());
    }

}
