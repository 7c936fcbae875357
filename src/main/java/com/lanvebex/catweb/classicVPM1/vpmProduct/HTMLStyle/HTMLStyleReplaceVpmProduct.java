/*
 * Renders the HTML page of a replace-by-pasted-object command, along with its result and error
 * pages. The constructor builds one page tree into static fields the first time it runs. After
 * that, render reshapes that shared tree on each request while holding a lock on the class. With
 * an empty clipboard it shows a message and a paste button; otherwise it parks the pasted leaf and
 * fills a success table and a failure table from the linkOK and linkKO lists. A request carrying
 * _RenderError goes instead to renderOnErrorUE, which builds a fresh command page per call and
 * hands off to renderErrorUE when both error messages are present.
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
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
 * Handles an HTTP render request of a replace by a pasted object.
 */
public class HTMLStyleReplaceVpmProduct implements HTMLrenderHelper {

    /**
     * Shared trace channel that logs construction, the OK and KO counts and the row counts seen
     * while rendering.
     */
    private static Trace   vpmTrace          = Trace
                                                     .getInstance("PRODUCT-VPM1");

    /**
     * Single page tree shared by all instances; the constructor builds it only while this is null,
     * so later instances reuse it and render mutates the same components.
     */
    private static CSSPage            page    = null;
   
    private static HtmlTitleContainer header1;
    /**
     * Form whose action and hidden inputs point at the paste servlet; render adds, removes and
     * reorders the tables, message and button inside it.
     */
    private static HtmlForm           mainForm;
   
    /**
     * Submit button whose label switches between the paste and save strings, depending on whether
     * a pasted leaf arrived.
     */
    private static HtmlInput          pasteButton;
   
    /**
     * Hidden field carrying the redirect URL that the paste servlet receives; render renames it to
     * redirect and rewrites its value on each pass.
     */
    private static HtmlInput          inputHidden1;
    /**
     * inputHidden4 holds the dataObjectStore key of the parked leaf and inputHidden3 the portal
     * object; both are set to a single space once any result is shown.
     */
    private static HtmlInput          inputHidden4;
    private static HtmlInput          inputHidden3;
    /**
     * Paragraph holding the paste button; render empties it once results exist and refills it when
     * the clipboard is empty.
     */
    private static HtmlContainer      pButton;
    /**
     * Message paragraph whose entry at index 1 render replaces with the escaped LinkWithMessage
     * text.
     */
    private static HtmlContainer      pMessage;
   
    /**
     * Prefix of every servlet URL built here; it is reread on each construction and on each error
     * render.
     */
    private static String             protocol = null;

    private static String             strReplaceTitle = 
                                           PELanguage.getWidgetsString("ReplaceLink_Str");
    
    private static String             strSuccessedReplace = 
                                           ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.Successed");
    private static String             strFailedReplace = 
                                           ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.Failed");
    private static String             str_linking = 
                                           ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.Linking");
    /**
     * Result tables whose row 0 holds the icon, status text and linking label; render keeps that
     * row and rebuilds the rows below it.
     */
    private static CSSTable           okTable;
    private static CSSTable           koTable;
    private static HtmlContainer      pResult_ok;
    private static HtmlContainer      pResult_ko;
    
    /**
     * b_okRemove and b_koRemove are true while their table and result paragraph are detached from
     * mainForm, so each detach or reattach happens once per change of state; b_noClipBd is true
     * while the empty-clipboard message and button are shown.
     */
    private static boolean            b_okRemove = false;
    private static boolean            b_koRemove = false;
    private static boolean            b_noClipBd = false;
    private static String             str_Save = ClassicVPM1Language.getWidgetsString
                                                 ("HTMLStyleLinkWith.Save");
    private static String             str_Paste = ClassicVPM1Language.getWidgetsString
                                                 ("HTMLStyleLinkWith.Paste");
    private static String             str_close = ClassicVPM1Language.getWidgetsString
                                                 ("HTMLStyleLinkWith.Close");
    /**
     * Browser title of the page built by renderOnErrorUE.
     */
    private static String             str_BrowserTitle = "Command"; 

	/**
     * Constructor of the HTML document.
     */
	public HTMLStyleReplaceVpmProduct() {
		vpmTrace.println(" creation of HTMLStyleReplaceVpmProduct ");
        // Protocol is refreshed on every construction, but the form action below keeps the value
        // seen by the first construction; render resets the action only on the empty-clipboard
        // path.
        protocol =((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

		if (page == null) {
            
            ClassicVPM1Stylesheet.loadCssFile();
            
			vpmTrace.println(" HTMLStyleReplaceVpmProduct : Html Page Creation ");
			page = new CSSPage(strReplaceTitle,ClassicVPM1Stylesheet.getLocation());
            
			page.body();
            
			header1 = new HtmlTitleContainer();
			header1.setTitle(strReplaceTitle); 
			page.add(header1);

			// Default action; the paste servlet receives the hidden fields added further down.
			mainForm = new HtmlForm(protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet");
			page.add(mainForm);

            // One row of two cells; the image and success text share cell (0,0), so the rows added
            // later by render start at index 1.
            okTable = new CSSTable(1,2);
		    okTable.add(0,0,new CSSImg("Resources/ResultOK.gif",""));
		    okTable.add(0,0,strSuccessedReplace);
            okTable.add(0,1,str_linking);
			mainForm.add(okTable);
            
			pResult_ok = new HtmlContainer("P");
			pResult_ok.addAttribute("ALIGN","CENTER");
			mainForm.add(pResult_ok);

            koTable = new CSSTable(1,2);
		    koTable.add(0,0,new CSSImg("Resources/ResultKO.gif",""));
		    koTable.add(0,0,strFailedReplace);
            koTable.add(0,1,str_linking);
			mainForm.add(koTable);

			pResult_ko = new HtmlContainer("P");
			pResult_ko.addAttribute("ALIGN","CENTER");
			mainForm.add(pResult_ko);
            
			pButton = new HtmlContainer("P");
			pButton.addAttribute("ALIGN","RIGHT");

			pasteButton = new CSSButton("_portalButton",str_Paste);
			pasteButton.setType("SUBMIT");
            pButton.add(pasteButton);
         
			pMessage = new HtmlContainer("P");
            // Spacing followed by two placeholders; render's setComponentAt needs index 1 to
            // exist.
            pMessage.add("&nbsp;&nbsp;&nbsp;"); //Line Wrap-up
            pMessage.add(" ");
            pMessage.add(" ");
			
			inputHidden1 = new HtmlInput("HIDDEN","redirect");
			mainForm.add(inputHidden1);
           
            // Fixed Request value LAST sent with every submit of this form.
            HtmlInput hCmd = new HtmlInput("HIDDEN","Request");
            hCmd.setValue("LAST");
            mainForm.add(hCmd);

			inputHidden3 = new HtmlInput("HIDDEN","_portalObject");
			mainForm.add(inputHidden3);
			inputHidden4 = new HtmlInput("HIDDEN","NewPELeafStoreKey");
			mainForm.add(inputHidden4);

		}
		vpmTrace.println(" HTMLStyleReplaceVpmProduct created");
	}

	/**
     * Render the HTML page (as a string) corresponding to the HTTP Request.
     */
	public ResultObject render(Hashtable parameters, RequestObject data) {

        // 1. Handle render error (UE) if needed
        // ***************************************************************************
        String renderError = (String)parameters.remove("_RenderError");
        // The flag is removed from parameters before delegation, so renderOnErrorUE never sees it;
        // any non-null value selects this path.
        if (renderError!=null) return renderOnErrorUE(parameters, data);

        // 2. Handle Paste Object render
        // ***************************************************************************
		objectStore store  = new objectStore();

		// Every component touched below is static and shared between requests, so the reshaping
		// and the final toString run under the class lock to keep two requests from interleaving
		// removals and rows.
		synchronized (HTMLStyleReplaceVpmProduct.class) {
 		String portalObject = (String)parameters.get("_portalObject");
        int iNbOK=0;
        int iNbKO=0;
        PELeaf pasteLeaf = null;
        // With no _portalObject the whole block is skipped, both counts stay zero and the page is
        // returned in whatever shape the last request left it.
        if(portalObject!=null) {
            Object o = null;
            pasteLeaf=(PELeaf)parameters.get("LeafObject");
            //  Paste -> Button Add ? 
            if(pasteLeaf == null){

                // Empty clipboard: both tables and result paragraphs are detached and flagged.
                // Then the message and button paragraphs are removed and re-added so they end up
                // last in the form.
                vpmTrace.println(" Clipboard empty => paste button ");
                b_noClipBd = true;
			    mainForm.removeComponent(okTable);        
			    mainForm.removeComponent(pResult_ok);
			    mainForm.removeComponent(koTable);        
			    mainForm.removeComponent(pResult_ko);
                b_okRemove = true;
                b_koRemove = true;
                String enterWhat=escapeHtml((String)parameters.get("LinkWithMessage"));
                pMessage.setComponentAt(enterWhat,1);
                mainForm.removeComponent(pMessage);
                mainForm.add(pMessage);
                pasteButton.setValue(str_Paste);
                // An earlier result render may have emptied the button paragraph, so the button is
                // put back only when it is missing.
                if(pButton.getNumComponents()==0) pButton.add(pasteButton);
			    mainForm.removeComponent(pButton);
			    mainForm.add(pButton);

			    mainForm.setAction(protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet");

			    // Redirect target after pasting: back to ReplaceVpmProduct with the URL-encoded
			    // object and LinkWith=none, so the next request comes back carrying a leaf.
			    String act=protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceVpmProduct"+
				    "?_portalObject="+encodeParam(portalObject)+"&LinkWith=none";
			    inputHidden1.setName("redirect");
			    inputHidden1.setValue(act);
                return new ResultObject(store,page.toString());
            }

			// The leaf is parked in dataObjectStore under "temp" plus the current millisecond
			// count, and that key travels in both the redirect URL and the hidden
			// NewPELeafStoreKey field.
			String key = new String("temp"+String.valueOf(System.currentTimeMillis())); 
			dataObjectStore.put(key,pasteLeaf);

			// Save URL: the object is URL-encoded, while the key and the save label are appended
			// as they are.
			String act=protocol+"casta/type.com.lanvebex.catweb.classicVPM1"+
				".vpmProduct.ReplaceVpmProduct"+
				"?_portalObject="+encodeParam(portalObject)+
                "&NewPELeafStoreKey="+key+
                "&_portalButton="+str_Save;
			vpmTrace.println(" HTMLStyleReplaceVpmProduct : Title done "+portalObject);
			//Essai avec un bouton
			pasteButton.setValue(str_Save);
			String act_ok=act;
			inputHidden1.setName("redirect");
			inputHidden1.setValue(act_ok);

			if(portalObject!=null)  inputHidden3.setValue(portalObject);
            if(key!=null)      inputHidden4.setValue(key);

			// Liste des instances OK
			Vector mesAllInstOK = (Vector)parameters.get("linkOK");
			// linkOK and linkKO are read without a null check, so callers must supply both Vectors
			// whenever a leaf is present; empty Vectors simply give zero counts.
			int nbInstOK=mesAllInstOK.size();	
			iNbOK=nbInstOK;
			vpmTrace.println(" Link OK : "+iNbOK);
			// Liste des instances KO
			Vector mesAllInstKO = (Vector)parameters.get("linkKO");
			int nbInstKO=mesAllInstKO.size();	
			iNbKO=nbInstKO;
			vpmTrace.println(" Link KO : "+iNbKO);
            // Once any result exists the page becomes a report. The clipboard message and button
            // leave the form, the button paragraph is emptied, and the hidden object and key are
            // blanked to one space.
            if((iNbOK+iNbKO)>0){
                if(b_noClipBd==true) {
                    b_noClipBd=false;
			        mainForm.removeComponent(pMessage);
			        mainForm.removeComponent(pButton);
                }
                pButton.removeAllComponents();
                inputHidden3.setValue(" ");
                inputHidden4.setValue(" ");
            }
			if(iNbOK>0) {
                if(b_okRemove==true) {
                    b_okRemove = false;
                    // On reattachment the success table goes to index 0 and its result paragraph
                    // to index 1, ahead of everything else in the form.
                    mainForm.insertComponentAt(okTable,0);
                    mainForm.insertComponentAt(pResult_ok,1);
                }
	            // remove rows
                int iNumOfRows = okTable.getNumOfRows();
                vpmTrace.println(" HTMLStyleReplaceVpmProduct : Successed numOfRows = "+iNumOfRows);
                // Removing index 1 repeatedly keeps header row 0; for example, 4 rows give 3
                // removals and leave 1 row.
                for(int i=1;i<iNumOfRows;i++) okTable.removeRowAt(1);
				// Ajout dans la Table
				for( int i=0; i<nbInstOK; i++){
				    PELeaf leaf = (PELeaf) mesAllInstOK.elementAt(i);
                    // On ajoute une ligne
					okTable.addRow();
                    // On insère le PELeaf de type et de nom
					HtmlContainer cell_1 = okTable.addColumn();
                    String iconTypeName = leaf.getType().getLocationImage();
                    cell_1.add(new CSSImg (iconTypeName,""));
                    cell_1.add(leaf.getName());
					HtmlContainer cell_2 = okTable.addColumn();
                    // On insère le PELeaf replace (pour la 1ere ligne)
                    if(i==0){
                       String newIconTypeName = pasteLeaf.getType().getLocationImage();
                       cell_2.add(new CSSImg (newIconTypeName,""));
                       cell_2.add(pasteLeaf.getName());
                    }
                }	
			}else{
                // No successes: detach the table and its paragraph unless they are already
                // detached.
                if(b_okRemove==false) {
                    b_okRemove = true;
			        mainForm.removeComponent(okTable);        
			        mainForm.removeComponent(pResult_ok);
                }
            }
			if(iNbKO>0) {
                if(b_koRemove==true) {
                    b_koRemove = false;
			        // Unlike the success table, the failure table is appended at the end of the
			        // form when reattached.
			        mainForm.add(koTable);
			        mainForm.add(pResult_ko);
                }
                // remove rows
                int iNumOfRows = koTable.getNumOfRows();
                vpmTrace.println(" HTMLStyleReplaceVpmProduct : Failed numOfRows = "+iNumOfRows);
                // Same header-preserving cleanup as for the success table.
                for(int i=1;i<iNumOfRows;i++) koTable.removeRowAt(1);
				// Ajout dans la Table
				for( int i=0; i<nbInstKO; i++){
				    PELeaf leaf = (PELeaf) mesAllInstKO.elementAt(i);
                // On ajoute une ligne
					koTable.addRow();
                // On insère le PELeaf de type et de nom
					HtmlContainer cell_1 = koTable.addColumn();
                    String iconTypeName = leaf.getType().getLocationImage();
                    cell_1.add(new CSSImg (iconTypeName,""));
                    cell_1.add(leaf.getName());
					HtmlContainer cell_2 = koTable.addColumn();
                    // pasteLeaf is non-null here, because the empty-clipboard case returned
                    // earlier.
                    if(i==0){
                       String newIconTypeName = pasteLeaf.getType().getLocationImage();
                       cell_2.add(new CSSImg (newIconTypeName,""));
                       cell_2.add(pasteLeaf.getName());
                    }
                }	
			}else{
                if(b_koRemove==false) {
                    b_koRemove = true;
			        mainForm.removeComponent(koTable);  
			        mainForm.removeComponent(pResult_ko);
                }
            }
        }

		// The success paragraph is rebuilt on each render, with the escaped ResultOK text in
		// italics. It carries the close link only when there are no failures, since otherwise the
		// failure section carries it.
		if(iNbOK>0) {
			pResult_ok.removeAllComponents();
			String msgOK=(String)parameters.get("ResultOK");		
			if(msgOK != null) {
			    pResult_ok.add("<I>"+escapeHtml(msgOK)+"</I>");
			    pResult_ok.add("&nbsp;");
			}
			HtmlContainer pClose = new HtmlContainer("P");
			pClose.addAttribute("ALIGN","CENTER");
			pResult_ok.add(pClose);
			// Si on est à la fin de la commande
			if(iNbKO==0){
			    HtmlContainer imbResult1 = new HtmlContainer("A");
			    imbResult1.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			    imbResult1.add(str_close);
			    pClose.add(imbResult1);
            }
		}
		// When there are failures, the failure paragraph ends with a link to ClosePageServlet.
		if(iNbKO>0) {
            pResult_ko.removeAllComponents();
			String msgKO=(String)parameters.get("ResultKO");
			if(msgKO != null) {
			    pResult_ko.add("<I>"+escapeHtml(msgKO)+"</I>");
			    pResult_ko.add("&nbsp;");
			}
			HtmlContainer pClose = new HtmlContainer("P");
			pClose.addAttribute("ALIGN","CENTER");
			pResult_ko.add(pClose);
			HtmlContainer imbResult2 = new HtmlContainer("A");
			imbResult2.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			imbResult2.add(str_close);
			pClose.add(imbResult2);
		}

		// Rendered while still holding the lock, so the returned text matches this request's
		// state.
		return new ResultObject(store,page.toString());
		}
	}

    // Render an HTML page with result or message
    // ************************************************************************
    public ResultObject renderOnErrorUE(Hashtable parameters, RequestObject data) {

		// Unlike render, this method builds a new local page on each call, so nothing here is
		// shared; it also refreshes the static protocol that renderErrorUE uses.
		protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

        ClassicVPM1Stylesheet.loadCssFile();
        
		vpmTrace.println(" HTMLStyleReplaceVpmProduct : Html Page Creation ");
		CSSPage page= new CSSPage(str_BrowserTitle,ClassicVPM1Stylesheet.getLocation());
   
        // JavaScript definition
        HtmlJavaScript script = new HtmlJavaScript();
        StringBuffer txt = new StringBuffer();
        // Client-side guard: the first submit increments nbSubmit and goes through, and every
        // later one shows an alert and is cancelled, so a slow reply cannot be submitted twice.
        txt.append("nbSubmit=0\n");
        txt.append("function verifSubmit(form) {\n");
        txt.append("if (nbSubmit==0) {\n"); 
        txt.append("nbSubmit++;\n");
        txt.append("return true;\n");
        txt.append("}else{\n");
        txt.append("alert('"+"Please wait for reply ..."+"');\n");
        txt.append("return false;\n");
        txt.append("}\n");
        txt.append("}\n");
        txt.append("\n");
        script.add(txt.toString());
        page.add(script);
        page.body();
        
        // HTML page Body
        HtmlTitleContainer header = new HtmlTitleContainer();
        page.add(header);
        HtmlForm mainformCmd = new HtmlForm("ReplaceVpmProductForm",
			  protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceVpmProduct", "POST");
        page.add(mainformCmd);

        mainformCmd.setEvent("onSubmit", "return verifSubmit(this);");
        HtmlContainer infos = new HtmlContainer("P");
        CATOSMHtmlIdentityCard card = new CATOSMHtmlIdentityCard(page,mainformCmd);
        infos.add(card);
        mainformCmd.add(infos);
        CATOSMHtmlCommand button = new CATOSMHtmlCommand();

        mainformCmd.add(button);
        HtmlContainer buttonContainer = new HtmlContainer("P");
        buttonContainer.addAttribute("ALIGN","CENTER");
        mainformCmd.add(buttonContainer);
        // Hidden fields :  _portalObject, _portalCommandName, _waitingMessage
        HtmlInput hobject = new HtmlInput("HIDDEN","_portalObject");
        mainformCmd.add(hobject);
        HtmlInput hcommand = new HtmlInput("HIDDEN","_portalCommandName");
        mainformCmd.add(hcommand);
        HtmlInput hwait = new HtmlInput("HIDDEN","_waitingMessage");
        mainformCmd.add(hwait);

		objectStore store  = new objectStore();

		// Check for error
        // **************************************************************************************
        String shortErrorMessage=(String)parameters.get("ShortErrorMessage");
        String longErrorMessage=(String)parameters.get("LongErrorMessage");
        String sTitle = (String)parameters.get("DownloadTitle");
        // Both messages are needed; with only one of them, the normal command page is built.
        if(shortErrorMessage!=null && longErrorMessage!=null){
	        return renderErrorUE(shortErrorMessage, longErrorMessage, sTitle);
        }

		CATISpecObject spobj = (CATISpecObject)parameters.get("_portalSpecObject");

        PAMaskIF mask     = null;
        PACommandsIF commands = null;
	
		PELeaf leaf = null;
        String portalObject = (String)parameters.get("_portalObject");
		boolean isMultipleObject = false;
		if (portalObject != null) {
            hobject.setValue(portalObject);
			// The store may hold one PELeaf or an array of them. For an array, the first element
			// drives the header, and isMultipleObject stays true only for more than one element,
			// so a one-element array counts as single.
			Object o = dataObjectStore.get(portalObject);
			isMultipleObject  = o instanceof PELeaf[];
			if (!isMultipleObject)
				leaf = (PELeaf)dataObjectStore.get(portalObject);
			else 
			{
                PELeaf[] multipleLeaves = (PELeaf[])dataObjectStore.get(portalObject);
				leaf = multipleLeaves[0];
				isMultipleObject = multipleLeaves.length >1;
			}
		}

		mask         = (PAMaskIF)         parameters.get("_portalMaskOnObject");
        commands     = (PACommandsIF)     parameters.get("_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = " + commands);

        String vPortalCommandName = (String)parameters.get("_portalCommandName");
        vpmTrace.println("vPortalCommandName = " + vPortalCommandName);
        if (vPortalCommandName != null) {
            hcommand.setValue(vPortalCommandName);
            if (vPortalCommandName.startsWith("ReplaceVersionFromList"))
                page.disableEnterKey();
        }

        String vWaitingMessage = (String)parameters.get("_waitingMessage");
        if (vWaitingMessage != null)
            hwait.setValue(vWaitingMessage);
        else
            hwait.setValue("");

        // Page title

		boolean titleFromLeaf = false;
		String vPageTitle = (String)parameters.get("_portalPageTitle");
        // For several objects, the title comes from the _portalTitleCmd entry in dataObjectStore
        // and replaces any _portalPageTitle.
        if (isMultipleObject && (portalObject != null)) {
			vPageTitle = (String)dataObjectStore.get("_portalTitleCmd");
		}
        vpmTrace.println("vPageTitle = " + vPageTitle);
        if (vPageTitle != null) {
            // Plus signs become spaces, so Replace+Part reads Replace Part.
            vPageTitle = vPageTitle.replace('+',' ');
            header.setTitle(vPageTitle);
            page.title(vPageTitle);
			// True here only for several objects, which keeps the first leaf out of the subtitle.
			titleFromLeaf = isMultipleObject;
        }
        else if(leaf!=null) {
			header.setPELeaf(leaf);
			titleFromLeaf = true;
        }
        else
            header.setTitle(" ");

		String vPageSubTitle = (String)parameters.get("_portalPageSubTitle");
        if (vPageSubTitle != null) {
            vPageSubTitle = vPageSubTitle.replace('+',' ');
            header.setSubTitle(vPageSubTitle);
        }
        else
            header.removeSubTitle();

		// Single object with an explicit title: the leaf is appended to the subtitle instead.
		if (!titleFromLeaf && (leaf != null))
			header.addToSubTitle(leaf);

        // Without a title, the browser title falls back to the subtitle.
        if ((vPageTitle == null) && (vPageSubTitle != null))
            page.title(vPageSubTitle);

        card.removeAll();
  
        // If remote file selected 
		String strRemoteFile = (String)parameters.get("_remoteFile");
        vpmTrace.println("remoteFile = " + strRemoteFile);

		String remoteFileSelectedTxt = null;
		// An empty or missing _remoteFile adds no file-selected text to the result message.
		if (strRemoteFile!=null && strRemoteFile.length()>0) {
			remoteFileSelectedTxt = strRemoteFile + " " +
				ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.FileSelected");
		}

		PAResult pserv = (PAResult)parameters.get("_portalResult");
        vpmTrace.println("result = " + pserv);

        if (pserv != null)
            card.addMessage(pserv,remoteFileSelectedTxt);

        if (mask != null)
            card.setMask(mask,(String)parameters.get("_portalParameters"));

        // Add command associated 
        // ***************************************************************************
        buttonContainer.removeAllComponents();
        button.removeAllCommands();


		String paramRedirection = (String)parameters.get("_portalRedirection");
		// Only a case-insensitive "true" forwards the redirection flag as a hidden field.
		if (paramRedirection!=null && paramRedirection.toLowerCase().compareTo("true")==0) {
			buttonContainer.add(new HtmlInput("HIDDEN","_portalRedirection",paramRedirection));
		}

		String lockIdentifier = (String)parameters.get("_CV5LockId");
		if(lockIdentifier!=null) {
			buttonContainer.add(new HtmlInput("HIDDEN","_CV5LockId",lockIdentifier));
		}

        // Add commands
        if (commands != null)
        {
			vpmTrace.println("button.setCommands");
            button.setCommandsAt(commands,"RIGHT");
			PACommandIF[] allcommands = commands.getCommands();
			vpmTrace.println("commands "+allcommands);
			if (allcommands != null)
			{
				for (int i=0;i<allcommands.length;i++)
				{
					if (allcommands[i]!= null)
					{
						PACommand commandi = (PACommand)allcommands[i];
						vpmTrace.println("commandi.getIdent() "+commandi.getIdent());
						// Ident "-4" with a spec object short-circuits the page. The object is
						// stored in PortalAccessObjectStore under "temp" plus a random UUID, and a
						// redirect page to SuccessCreateServlet carrying that key is returned
						// instead.
						if (commandi.getIdent().equals("-4")){
							// Id = create new object commande
							if ( spobj != null )
							{
								String key = new String("temp"+UUID.randomUUID().toString()); 
								PortalAccessObjectStore.put(key,spobj);

								vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
								String redirect_url = protocol+"casta/type.com.lanvebex.catweb."+
									"servletservices.servlet.SuccessCreateServlet";
								redirect_url= redirect_url +"?ObjectUuid="+key;
								// BackValue is added only together with BackButton; both are
								// appended unencoded.
								if (parameters.get("BackButton")!=null) {
									redirect_url = redirect_url + "&BackButton="+(String) parameters.get("BackButton");
									if (parameters.get("BackValue")!=null) {
										redirect_url = redirect_url + "&BackValue="+(String) parameters.get("BackValue");
									} 
								}
								vpmTrace.println("redirect_url "+redirect_url);
								CSSRedirectPage redirect = new CSSRedirectPage("redirectpage",redirect_url);
								return new ResultObject(store,redirect.toString());
							}
						}else{
							// For any other command, if the card shows mandatory fields, the
							// buttons are tied to a mandatory-field check on the form.
							if(card.isThereMandatory()) button.checkMandatoryButtons(mainformCmd);
						}
					}
				}
			}

			// Back link to EditVpmProduct, carrying the URL-encoded object.
			if (button.back())
			{
				String backButton = "<A HREF='"+protocol+"casta/type.com.lanvebex.catweb."+
					"classicVPM1.vpmProduct.EditVpmProduct"+
					"?_portalObject="+encodeParam(portalObject)+"'>";
				buttonContainer.add(backButton+ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.ToProp")+"</A>");
			}
		}

		return new ResultObject(store,page.toString());
	}

	/**
     * Render the error user HTML page.
     */
    private ResultObject renderErrorUE(String shortErrorMessage, String longErrorMessage, String title) {

        vpmTrace.println(" shortErrorMessage = "+shortErrorMessage+", longErrorMessage = "+longErrorMessage+", title = "+title);

		// Page title and header both come from the DownloadTitle parameter.
		CSSPage page= new CSSPage(title);
        page.body();

		// HTML page body
        HtmlTitleContainer header = new HtmlTitleContainer();
		header.setTitle(title);
        page.add(header);

		HtmlContainer pMessage = new HtmlContainer("P");
        page.add(pMessage);
        // The icon is chosen by substring: any short message containing OK, such as "Replace OK",
        // gets the success image, and all others get the failure image.
        String iconTypepName = (shortErrorMessage.indexOf("OK")!=-1)?"Resources/ResultOK.gif":"Resources/ResultKO.gif";
        pMessage.add(new CSSImg (iconTypepName));
		HtmlContainer hHeader2 = new HtmlContainer("A");
		hHeader2.addAttribute("CLASS","header2");
        hHeader2.add("&nbsp;"+shortErrorMessage+"<BR>");
		pMessage.add(hHeader2);
        HtmlContainer blockquote = new HtmlContainer("BLOCKQUOTE");
        pMessage.add(blockquote);
        // The long message goes into a blockquote below the short one.
        blockquote.add(longErrorMessage);

		HtmlContainer pClose = new HtmlContainer("P");
		pClose.addAttribute("ALIGN","CENTER");
        page.add(pClose);
		HtmlContainer imbResult1 = new HtmlContainer("A");
		// Uses the static protocol that renderOnErrorUE set just before calling here.
		imbResult1.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
		imbResult1.add(str_close);
        pClose.add(imbResult1);

		// No object store goes with this result.
		return new ResultObject(null,page.toString());
	}

    /**
     * Replaces the five HTML-special characters with entities and copies the rest, so a<b&"c"
     * becomes a&lt;b&amp;&quot;c&quot;; null stays null.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * URL-encodes as UTF-8 for query strings, so "a b&c" gives a+b%26c; null stays null. If UTF-8
     * is reported unsupported, it falls back to HTML escaping.
     */
    private static String encodeParam(String s) {
        if (s == null) return null;
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return escapeHtml(s);
        }
    }


}
