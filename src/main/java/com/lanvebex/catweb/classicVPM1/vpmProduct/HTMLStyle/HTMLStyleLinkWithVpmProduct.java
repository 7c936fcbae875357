/*
 * Renders the HTML pages of a link/paste step for product leaves, plus the error and command pages
 * around it. The constructor builds one page of form widgets and keeps it in static fields, so
 * every instance shares it. Each call to render clears and refills those widgets from the request
 * map under a class-wide lock, then turns the page into a string. With no leaf it shows a message
 * and a Paste button. With a leaf it parks the leaf in dataObjectStore under a generated key,
 * lists the leaves and switches the button to Save, or shows the result text and a close link.
 * Error and command views build fresh local pages instead.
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

/**
 * Class HTMLStyleLinkWithVpmProduct
 * Render helper for one ClassicVpm link
 */

public class HTMLStyleLinkWithVpmProduct
    implements HTMLrenderHelper {

  /**
   * Global variables.
   */
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  // Html page
  private static CSSPage page = null;
  // Html page title
  private static HtmlTitleContainer header1;
  // Result container (in the page)
  private static HtmlContainer pResult;
  // Browser protocol
  private static String protocol = null;
  // Main Form
  private static HtmlForm mainForm;
  // Validate button on Linking
  private static HtmlInput pasteButton;
  // hidden input for redirect
  private static HtmlInput inputHidden1;
  // hidden input for portal object
  private static HtmlInput inputHidden3;
  // hidden input for stored leaf key
  private static HtmlInput inputHidden4;
  // hidden input for samePosition
  private static HtmlInput inputHidden5;
  /**
   * Paragraph holding the Paste/Save button; render empties it once a result is shown and puts the
   * button back on the next call if it is empty.
   */
  private static HtmlContainer pButton;
  // Listing of the paste leaves
  private static CSSTable resTable;
  // Some variables
  private static String str_Save = ClassicVPM1Language
      .getWidgetsString("HTMLStyleLinkWith.Save");
  private static String str_Paste = ClassicVPM1Language
      .getWidgetsString("HTMLStyleLinkWith.Paste");
  private static String str_close = ClassicVPM1Language
      .getWidgetsString("HTMLStyleLinkWith.Close");
  private static String str_Commit = ClassicVPM1Language
      .getWidgetsString("HTMLStyleCommitModification.Title");
  /**
   * Browser title used only by renderOnErrorUE, which does not use the shared page.
   */
  private static String str_BrowserTitle = "Command"; 


  /**
   * Constructor of the page.
   */
  public HTMLStyleLinkWithVpmProduct() {
    // Every construction re-reads the protocol prefix into the shared static field. Only the first
    // construction builds the widgets, so render relies on at least one instance having been
    // created first.
    vpmTrace.println(" creation of HTMLStyleLinkWithVpmProduct ");

    // Getting the protocol
    protocol = ((DataSettingManager)DataGlobalDirectoryServer
        .get("DataSettingManager")).get("protocol");

  

    // Only one time its necessary
    if (page == null) {
    	// loads the CSS File when first ClassicVPM1 class is instantiated
        ClassicVPM1Stylesheet.loadCssFile();
        
      // The page == null test means the page and widgets below are built at most once per class
      // load, and later instances reuse them.
      vpmTrace.println(" HTMLStyleLinkWithVpmProduct : Html Page Creation ");
      // Creation of the page
      String htmlTitle = ClassicVPM1Language
          .getWidgetsString("HTMLStyleLinkWith.Linking_short");
      // Unlike the error pages, this shared page is given the stylesheet location.
      page = new CSSPage(htmlTitle, ClassicVPM1Stylesheet.getLocation());

      page.body();
      
      // Header of page
      HtmlTitleContainer container = new HtmlTitleContainer();
      header1 = container;
      page.add(header1);      // Main form
      HtmlForm container_0;
      // The form posts to the paste servlet by default, and render sets the same action again in
      // the no-leaf case.
      container_0 = new HtmlForm(protocol +
               "casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet");
      mainForm = container_0;
      page.add(mainForm);      // Page Title
      String pagetitle = ClassicVPM1Language
          .getWidgetsString("HTMLStyleLinkWith.Linking");
      
      HtmlContainer container_1;
      container_1 = new HtmlContainer("P");
      HtmlContainer container_2;
      container_2 = new HtmlContainer("A");
      container_2.addAttribute("CLASS", "header2");
      container_2.add(pagetitle);
      container_1.add(container_2);
      mainForm.add(container_1);      // Paste table
      CSSTable cssTable;
      cssTable = new CSSTable();
      resTable = cssTable;
      // The table lists the leaves to paste, or the no-leaf message, one per row, with no title
      // column.
      resTable.setTitleColumnVisible(false);
      mainForm.add(resTable);

      // Result
      HtmlContainer container_3;
      container_3 = new HtmlContainer("P");
      pResult = container_3;
      pResult.addAttribute("ALIGN", "CENTER");
      mainForm.add(pResult);
 
      // Paste button: Paste/Save
      HtmlContainer container_4;
      container_4 = new HtmlContainer("P");
      pButton = container_4;
      pButton.addAttribute("ALIGN", "RIGHT");
      CSSButton cssButton;
      // The button is created with the Paste label, and render switches it between Paste and Save
      // on each call.
      cssButton = new CSSButton("_portalButton", str_Paste);
      pasteButton = cssButton;
      pasteButton.setType("SUBMIT");
      pButton.add(pasteButton);
      mainForm.add(pButton);
      
      HtmlInput _inputHidden1;
      // Named "redirect"; render fills it with the URL built from the portal object and the stored
      // leaf key.
      _inputHidden1 = new HtmlInput("HIDDEN", "redirect");
      inputHidden1 = _inputHidden1;
      mainForm.add(inputHidden1);
      
      HtmlInput _HtmlInput_0;
      _HtmlInput_0 = new HtmlInput("HIDDEN", "Request");
      // This hidden field is fixed at "LAST" and is never changed by render.
      _HtmlInput_0.setValue("LAST");
      mainForm.add(_HtmlInput_0);
      
      HtmlInput _inputHidden3;
      _inputHidden3 = new HtmlInput("HIDDEN", "_portalObject");
      inputHidden3 = _inputHidden3;
      mainForm.add(inputHidden3);
      
      HtmlInput _inputHidden4;
      _inputHidden4 = new HtmlInput("HIDDEN", "NewPELeafStoreKey");
      inputHidden4 = _inputHidden4;
      mainForm.add(inputHidden4);
      
      HtmlInput _inputHidden5;
      _inputHidden5 = new HtmlInput("HIDDEN", "_portalSamePosition");
      inputHidden5 = _inputHidden5;
      mainForm.add(inputHidden5);
    }
    // Logged on every construction, including those that reuse the existing page.
    vpmTrace.println(" HTMLStyleLinkWithVpmProduct created");
  }

//HTML Render 
  
  /**
   * LinkWith HTML Render
   */
  public ResultObject render(Hashtable map, RequestObject request) {
    // If render error is displayed now, overwise we go in normal case
    if ((String) map.remove("_RenderError") != null) {
      // remove() deletes the flag from the caller's map, so a map passed in again renders
      // normally. The error view builds its own local page and does not touch the shared widgets.
      return renderOnErrorUE(map, request);
    }
    // The page widgets are static and shared, so one render at a time fills them.
    synchronized (HTMLStyleLinkWithVpmProduct.class) {
    // We create a new ObjectStore, if older snapshot page can do the back
    objectStore oStore = new objectStore();
    // A new objectStore is attached to every result, so an older snapshot of the page can still
    // serve a browser Back.
    ResultObject returnObject = null;
    // PELeaf
    PELeaf leaf = (PELeaf) map.get("NewPELeaf");
    // Used only to set the page title; the leaf to paste is NewPELeaf.
    PELeaf oldLeaf = (PELeaf) map.get("OldPELeaf");
    String vPortalObject = (String) map.get("_portalObject");
    // Portal Access Result and error
    PAResult error = null;
    PAResult result = (PAResult) map.get("_portalResult");
    if (result != null) {
      String shortMessage = result.getShortMessage();
      String longMessage = result.getLongMessage();
      // The error page is shown only when both messages are present; a result with only one of
      // them falls through to the normal page.
      if ((shortMessage != null) && (longMessage != null)) {
        return (renderError(shortMessage, longMessage));
      }
    }

    // Title of  html page
    if (oldLeaf != null) {
      // Without an old leaf the header keeps whatever the last render set, because the header is
      // shared.
      header1.setPELeaf(oldLeaf);
    }
    // Result
    String vResult = (String) map.get("Result");
    // Clears the result text left over from the previous render of the shared page.
    pResult.removeAllComponents();
    // Paste button
    pasteButton.setValue(str_Paste);
    // A previous result render may have emptied this paragraph, so the button is added back only
    // when it is missing, to avoid a duplicate.
    if (pButton.getNumComponents() == 0) {
        pButton.add(pasteButton);
      }

    // No select leaf
    if (leaf == null) {
      // Message error
      String messagee = (String) map.get("LinkWithMessage");
      // The hidden fields are set to a single space rather than left empty, which wipes any key or
      // position left by an earlier render.
      inputHidden3.setValue(" ");
      inputHidden4.setValue(" ");
      inputHidden5.setValue(" ");
      // The table is cleared and shows only the message; if LinkWithMessage is absent the row is
      // added with a null value.
      resTable.removeAllRows();
      resTable.addRow().add(messagee);

      // Url redirect 
      mainForm.setAction(
    		 protocol +
              "casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet");
      vpmTrace.println(" HTMLStyleLinkWithVpmProduct :messagee "+ messagee);
      pasteButton.setValue(str_Paste); 
        
	  // The redirect goes back to the link command with LinkWith=none. encodeParam keeps a portal
	  // object like "a b&c" intact in the query as "a+b%26c".
	  String url = ( protocol +
		       "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct" +
               "?_portalObject=" + encodeParam(vPortalObject) + "&LinkWith=none");
      inputHidden1.setName("redirect");
      inputHidden1.setValue(url);
      returnObject = new ResultObject(oStore, page.toString());
      return returnObject;

    } else {
      
      // PELeaf parameter
      
      // Paste method
    	String temp_output ="temp";
        // The key is "temp" followed by the current milliseconds, for example "temp12345". Two
        // renders in the same millisecond would produce the same key.
        String Tmp = temp_output+String.valueOf(System.currentTimeMillis());
        // We put the SelectedVPLeaf in the dataObjectStroe
       
        dataObjectStore.put(Tmp, leaf);

      // The return value is discarded; only the calls are made.
      leaf.getType().getLocationImage();
      // Multi Leaf case
      PELeaf[] multiLeaves = (PELeaf[]) map.get("MultiPELeaf");
      // Without a MultiPELeaf array the table is not cleared here and keeps the rows from the
      // previous render.
      if (multiLeaves != null) {
        String sNbPaste = (String) map.get("_quantity");
        int nbPaste = 1;
        if (sNbPaste != null) {
          try {
            // A quantity that is not a number is logged and nbPaste stays 1, so no "(n x)" prefix
            // is shown.
            nbPaste = Integer.parseInt(sNbPaste);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        vpmTrace.println("\n\n\t render / nbPaste = "+nbPaste);
        resTable.removeAllRows();
       
        // This method  render list of PaseLeaf
        for (int i = 0; i < multiLeaves.length; i++) {
          if (null != multiLeaves[i]) {
            HtmlContainer tr = resTable.addRow();
            String typeImageName = multiLeaves[i].getType().getLocationImage();
            // For example, with _quantity "3" each row starts with "(3 x) "; with 1 or less it
            // starts with a blank so the columns line up.
            if (nbPaste > 1) {
              tr.add("(" + sNbPaste.toString() + " x) ");
            } else {
              tr.add(" ");
            }
            tr.add(new CSSImg(typeImageName, ""));
            tr.add(multiLeaves[i].getName());
         }
        }
      }

      // Url redirect
      String url = ( protocol + "casta/type.com.lanvebex.catweb.classicVPM1" + 
  		       ".vpmProduct.LinkWithVpmProduct" + 
           "?_portalObject=" + encodeParam(vPortalObject) + 
      	   "&NewPELeafStoreKey=" + Tmp +
           "&_portalButton=" + str_Save);
      // The title is just the portal object string and is used only for the trace line.
      String title = (vPortalObject);

      vpmTrace.println(" HTMLStyleLinkWithVpmProduct : Title done "+ title);

      // After a leaf is selected the button confirms the paste, so its label becomes Save.
      pasteButton.setValue(str_Save);
      String samePosition = (String) map.get("_portalSamePosition");
      // The position is copied both into the hidden field and into the redirect URL, so it
      // survives either a submit or a redirect.
      if (samePosition != null) {
        inputHidden5.setValue(samePosition);
        url = url + "&_portalSamePosition=" + encodeParam(samePosition);
      }

      inputHidden1.setName("redirect");
      inputHidden1.setValue(url);
      if (vPortalObject != null) {
        inputHidden3.setValue(vPortalObject);
      }
      // Tmp is always non-null at this point, so the stored-leaf key is always placed in the form.
      if (Tmp != null) {
        inputHidden4.setValue(Tmp);
      }
      if (vResult != null) {
        // The result text is HTML-escaped because it is inserted inside markup. For example, "a<b"
        // becomes "a&lt;b".
        pResult.add("<I>" + escapeHtml(vResult) + "</I>");
        // With a result present the page becomes read-only: the button is removed and the hidden
        // fields are blanked so the form cannot resubmit the same leaf key.
        pButton.removeAllComponents();
        inputHidden3.setValue(" ");
        inputHidden4.setValue(" ");
        inputHidden5.setValue(" ");
        HtmlContainer c = new HtmlContainer("P");
        c.add("&nbsp;");
        pResult.add(c);

      
        if (error != null) {
          HtmlContainer p;
          p = new HtmlContainer("P");
          p.addAttribute("ALIGN", "CENTER");
          pResult.add(p);
          HtmlContainer aElement;
          aElement = new HtmlContainer("A");

          // Title of commit modif
          String vShortSpecTitle = (String) map.get("InstanceName");
          String vCommitTitle = "Commit Modification";
          if (vShortSpecTitle != null) {
            vCommitTitle = " - " + vShortSpecTitle + " - ";
          }
       
          String anchor_target_commit =(protocol + "casta/" + "type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification"+
              "?ShowStatus=true&toolbar=false" +
              "&_portalObject=" + encodeParam(vPortalObject) +
              "&_portalCommandName=" + "CommitLog.SU" + "&InstanceName=" +  encodeParam(vCommitTitle));
          
          aElement.addAttribute("HREF", anchor_target_commit);

          aElement.add(str_Commit);
          p.add(aElement);

        }

        // A link to the close servlet is always added under the result text.
        HtmlContainer p;
        p = new HtmlContainer("P");
        p.addAttribute("ALIGN", "CENTER");
        pResult.add( p);

        HtmlContainer aElement;
        aElement = new HtmlContainer("A");
        aElement.addAttribute("HREF", 
        	protocol + "casta/" + 
        	"type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
        aElement.add(str_close);
        p.add(aElement);
        
      }
    }
    // The page is turned into a string while the lock is still held, so another render cannot
    // change the widgets before the HTML is captured.
    returnObject = new ResultObject(oStore, page.toString());
    
    return returnObject;
    }
  }

  /**
   * Error page with a short and a long message
   */
  private ResultObject renderError(String shortErrorMessage, String longErrorMessage) {
	  
    ResultObject returnObject = null;
    String htmlTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Linking_short");
    // Builds a fresh local page without the stylesheet location, so the shared page and its
    // widgets are left untouched.
    CSSPage page = new CSSPage(htmlTitle );
    page.body();
    HtmlTitleContainer header = new HtmlTitleContainer();
    header.setTitle(htmlTitle );
    page.add(header);
    HtmlContainer p = new HtmlContainer("P");
    page.add(p);
    // The failure image is always shown here, whatever the messages say.
    p.add(new CSSImg("Resources/ResultKO.gif"));
   
    HtmlContainer aElement;
    aElement = new HtmlContainer("A");
    aElement.addAttribute("CLASS", "header2");
    aElement.add("&nbsp;" + shortErrorMessage + "<BR>");
    p.add(aElement);
    
    HtmlContainer quoteElement;
    quoteElement = new HtmlContainer("BLOCKQUOTE");
    p.add(quoteElement);
    quoteElement.add(longErrorMessage);
    // A "Close" button is added
    HtmlContainer pButton = new HtmlContainer("P");
    pButton.addAttribute("ALIGN", "CENTER");
    p.add(pButton);
    HtmlContainer closeButton = new HtmlContainer("A");
    closeButton.addAttribute("HREF",
    		protocol + "casta/" + "type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
    closeButton.add(str_close);
    pButton.add(closeButton);
    
    // Passes no objectStore, unlike the normal render.
    returnObject = new ResultObject(null, page.toString());
    return returnObject;
  }

  /**
   * Rendering - Error on UserException
   * 
   */
  public ResultObject renderOnErrorUE(Hashtable in, RequestObject request) {
    // Getting the protocol
    protocol = ((DataSettingManager)DataGlobalDirectoryServer
        .get("DataSettingManager")).get("protocol");

   
    // loads the CSS File
    ClassicVPM1Stylesheet.loadCssFile();  
    
    vpmTrace.println(" HTMLStyleLinkWithVpmProduct : Html Page Creation ");
    
    // Creation of the page
    CSSPage page = new CSSPage(str_BrowserTitle,  ClassicVPM1Stylesheet.getLocation());   
    
    // The script allows only the first submit; later submits show an alert and return false. The
    // counter is reset only when the page is reloaded.
    HtmlJavaScript htmlJavaScript = new HtmlJavaScript();
    { // to avoid double click
      StringBuffer jsFuncts = new StringBuffer();
      jsFuncts.append("nbSubmit=0\n");
      jsFuncts.append("function verifSubmit(form) {\n");
      jsFuncts.append("if (nbSubmit==0) {\n");
      jsFuncts.append("nbSubmit++;\n");
      jsFuncts.append("return true;\n");
      jsFuncts.append("}else{\n");
      jsFuncts.append("alert('Please wait for reply ...');\n");
      jsFuncts.append("return false;\n");
      jsFuncts.append("}\n");
      jsFuncts.append("}\n");
      jsFuncts.append("\n");
      htmlJavaScript.add(jsFuncts.toString());
    }
    page.add(htmlJavaScript);
    page.body();
    HtmlTitleContainer header =  new HtmlTitleContainer();
    page.add(header);
    // This form posts back to the link command, not to the paste servlet used by the shared page.
    HtmlForm form =  new HtmlForm("LinkWithVpmProductForm",protocol +
                    "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct", 
                    "POST");  
    page.add(form); 

    form.setEvent("onSubmit", "return verifSubmit(this);");
    
    HtmlContainer p = new HtmlContainer("P");
    // The identity card is built from this page and form, then emptied with removeAll before
    // messages and the mask are added.
    CATOSMHtmlIdentityCard card =  new CATOSMHtmlIdentityCard(page, form);
    // Identity card
    p.add(card);
    form.add(p);     // HTML commands

    CATOSMHtmlCommand command = new CATOSMHtmlCommand();
    form.add(command); 

    HtmlContainer pButton = new HtmlContainer("P");
    pButton.addAttribute("ALIGN", "CENTER");
    form.add(pButton ); 

    HtmlInput vPortalObjectInput = new HtmlInput("HIDDEN", "_portalObject");
    form.add(vPortalObjectInput );
    HtmlInput vPortalCommandNameInput = new HtmlInput("HIDDEN", "_portalCommandName");
    form.add(vPortalCommandNameInput); 
    HtmlInput vWaitingMessageInput = new HtmlInput("HIDDEN", "_waitingMessage");
    form.add(vWaitingMessageInput);
    
    ResultObject returnObject = null;
    objectStore oStore = new objectStore();
    
    // Messages
    String vShortErrorMessage = (String) in.get("ShortErrorMessage"); 
    String vLongErrorMessage = (String) in.get("LongErrorMessage");
   
    String vDownloadTitle = (String) in.get("DownloadTitle"); 
   
    // As in render, both messages must be present to switch to the plain error page; the download
    // title becomes that page's title.
    if ((vShortErrorMessage != null) && (vLongErrorMessage != null)) {
	      // Error resturn
	      return (renderErrorUE(vShortErrorMessage, vLongErrorMessage,vDownloadTitle));
    }
    CATISpecObject vPortalSpecObject;
    PAMaskIF vPortalPAMask;
    PACommandsIF vCommandsOnObject;
    PELeaf vPELeaf = null; 
    
    vPortalSpecObject = (CATISpecObject) in.get("_portalSpecObject");
    vPortalPAMask = (PAMaskIF) in.get("_portalMaskOnObject");
    vCommandsOnObject = (PACommandsIF) in.get("_portalCommandsOnObject"); 
    vpmTrace.println("commandsOnObject = "+vCommandsOnObject);


    String vPortalObject = null;
    vPortalObject = (String) in.get("_portalObject");
    // PELeaf attache au VP
    boolean isPELeafArray = false;
    if (vPortalObject != null) {
    	vPortalObjectInput.setValue(vPortalObject);
    	// The stored value under the portal object key may be a single leaf or an array of leaves.
    	// For an array, the first element becomes the leaf for the header.
    	isPELeafArray = dataObjectStore.get(vPortalObject) instanceof PELeaf[];
    	if (!isPELeafArray)
    			vPELeaf =  (PELeaf)   dataObjectStore.get(vPortalObject);
        else {
         	PELeaf[] temp  = (PELeaf[]) dataObjectStore.get(vPortalObject);
         	vPELeaf = temp[0];
         	// The flag is true only for arrays with more than one element; an array of one is
         	// treated as a single selection.
         	isPELeafArray = temp.length > 1; // multi or single selection ?
        }   
    }


    // store as a string the command name if defined
    String vPortalCommandName = (String) in.get("_portalCommandName");
    vpmTrace.println("vPortalCommandName = "+vPortalCommandName);
    if (vPortalCommandName != null) {
    	vPortalCommandNameInput.setValue(vPortalCommandName);
    	// Commands whose name starts with ReplaceVersionFromList make the page ignore the Enter
    	// key.
    	if(vPortalCommandName.startsWith("ReplaceVersionFromList")) {
    		page.disableEnterKey();	
    	}    	
    } 
    
    String wmessage = (String) in.get("_waitingMessage");
    if (wmessage != null) {
      vWaitingMessageInput.setValue(wmessage);
    }else
    	vWaitingMessageInput.setValue("");

    // Title page
    String vPageTitle = (String) in.get("_portalPageTitle");
    // For a multi-selection the page title comes from the store entry "_portalTitleCmd" rather
    // than from the request.
    if( isPELeafArray  && vPortalObject!= null) {    
      vPageTitle =  (String)dataObjectStore.get("_portalTitleCmd");
    }
    vpmTrace.println("vPageTitle = "+vPageTitle);
    
    // container for page title
    boolean bIsInSubTitle = false;
    // Plus signs are turned into spaces because the title may arrive form-encoded. With a title, a
    // single leaf is still added to the subtitle; with no title, the leaf itself becomes the
    // header and is not repeated in the subtitle.
    if (vPageTitle != null) {
      vPageTitle = vPageTitle.replace('+', ' ');
      header.setTitle(vPageTitle);
      page.title(vPageTitle);
      bIsInSubTitle = isPELeafArray ;
    } else if (vPELeaf != null) { 
      header.setPELeaf(vPELeaf);
      bIsInSubTitle = true;
    } else { 
      header.setTitle(" ");
    }

    // Page sub title
    String vPageSubTitle = (String) in.get("_portalPageSubTitle");
    if (vPageSubTitle != null) {
      vPageSubTitle = vPageSubTitle.replace('+', ' ');
      header.setSubTitle(vPageSubTitle);
    } else {
      header.removeSubTitle();
    }
    if (!bIsInSubTitle) {
      if (vPELeaf != null) {
        header.addToSubTitle(vPELeaf);
      }
    }

    // Page title
    if (vPageTitle == null && vPageSubTitle != null) {
      // The browser title falls back to the subtitle only when no page title exists.
      page.title(vPageSubTitle);
    }

    // With a remote file name such as "a.txt", the card message is followed by "a.txt" and the
    // localized file-selected text.
    card.removeAll();
    String remoteFileName = (String) in.get("_remoteFile");
    vpmTrace.println("remoteFile = "+remoteFileName);
    String fileSelectedString = null;
    if (remoteFileName != null && remoteFileName.length() > 0) {
        fileSelectedString = remoteFileName + " "  +
						ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.FileSelected");
    }
    PAResult error = (PAResult) in.get("_portalResult");
    vpmTrace.println("result = "+error);

    if (error != null)
      card.addMessage(error,fileSelectedString);
    if (vPortalPAMask != null)
      card.setMask(vPortalPAMask, (String) in.get("_portalParameters"));
    

	// Flush HTML commands	
    pButton.removeAllComponents();
    // Buttons and commands are cleared before being rebuilt from the request data.
    command.removeAllCommands(); 

	// keep the redirection flag when it is "true"
	String vPortalRedirection = (String) in.get("_portalRedirection");
    // The comparison ignores case, so "TRUE" also keeps the flag, and the value is passed on
    // exactly as received.
    if(vPortalRedirection!=null && 
       vPortalRedirection.toLowerCase().compareTo("true") == 0)
        pButton.add (new HtmlInput("HIDDEN", "_portalRedirection", vPortalRedirection));
	// Management of Lock / Unlock with buttons
	
    String CV5LockId = (String) in.get("_CV5LockId");
    if(CV5LockId!=null) {    	
        pButton.add (new HtmlInput("HIDDEN", "_CV5LockId", CV5LockId)); 
    }
    
    // The commands on the object
    if (vCommandsOnObject != null) {
      vpmTrace.println("button.setCommands");
      // Places the object's commands on the right. The loop below looks for the command with ident
      // "-4"; any other command checks for mandatory fields.
      command.setCommandsAt(vCommandsOnObject, "RIGHT");
      PACommandIF[] cmds =vCommandsOnObject.getCommands();
      vpmTrace.println("commands "+cmds);
      if(cmds!=null) {
		for(int i=0; i<cmds.length; ++i) {
	    	PACommand commandi= null;
    		if(cmds[i]!=null) {
    		    commandi = (PACommand) cmds[i];
				vpmTrace.println("commandi.getIdent() "+commandi.getIdent());
	    		// command "-4": store the spec object and redirect to the success page
		        if (commandi.getIdent().equals("-4")) {
				   // If the spec object is missing, command "-4" does nothing and the normal page
				   // is rendered.
				   if (vPortalSpecObject != null) {
					      String Id_Spec ="temp";
					
					         // A random UUID key keeps separate requests from overwriting each
					         // other's stored spec objects.
					         String Tmps = Id_Spec+UUID.randomUUID().toString();
					      PortalAccessObjectStore.put(Tmps,vPortalSpecObject);
					      vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
					      String SuccessUrl = protocol + "casta/type.com.lanvebex.catweb." +
					                    "servletservices.servlet.SuccessCreateServlet";
					      String redirect_url = SuccessUrl+ 
					           "?ObjectUuid=" + Tmps ;
					      // BackValue is added only when BackButton is also present.
					      if (in.get("BackButton") != null){
					         redirect_url =  redirect_url + "&BackButton="+ encodeParam((String) in.get("BackButton"));
					         if (in.get("BackValue") != null)
					            redirect_url =  redirect_url + "&BackValue="+ encodeParam((String) in.get("BackValue"));
					     }
					      vpmTrace.println("redirect_url "+redirect_url);
					
					      CSSRedirectPage rPage = null; 
					      rPage = new CSSRedirectPage("redirectpage",redirect_url);
					      
					      // The redirect page replaces the whole command page, so the remaining
					      // commands are not processed.
					      returnObject = new ResultObject(oStore, rPage.toString());
					      return returnObject;
				   }
	    		}else if(card.isThereMandatory()) {
		          // Runs once for each non-"-4" command while the card has mandatory fields.
		          command.checkMandatoryButtons(form);
		    	}           
	    	}
		}
      }
      // Adds a link back to the product properties page when the command widget reports a back
      // action.
      if(command.back()){
      		String hrefScript = "<A HREF='" + protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct?_portalObject=" + encodeParam(vPortalObject)
         					+ "'>";
      		pButton.add(hrefScript + ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.ToProp") + "</A>");
      }
    }
    
    // Reached when there are no commands, no command "-4", or command "-4" with no spec object.
    returnObject = new ResultObject(oStore, page.toString());
    return returnObject;
  }
  
  /**
   * Returns null for null input, which then appears as "null" in any URL built from it. If UTF-8
   * were unsupported the raw value would be returned.
   */
  private static String encodeParam(String value) {
    if (value == null) {
      return null;
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }

  /**
   * Replaces the five HTML-special characters with entities; for example "x'y" becomes "x&#39;y".
   * Null stays null.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds a fresh page whose title may be null when no download title was given; the close link
   * is placed after the message paragraph, not inside it.
   */
  private ResultObject renderErrorUE(String shortErrorMessage,
		    					   String longErrorMessage, String title) {
	  vpmTrace.println(" shortErrorMessage = "+shortErrorMessage +
		               ", longErrorMessage = "+longErrorMessage +
		               ", title = "+title);
    ResultObject returnObject = null;
    
    CSSPage page = new CSSPage(title);
    page.body();
    
    HtmlTitleContainer header = new HtmlTitleContainer();
    header.setTitle(title);
    page.add(header);
    HtmlContainer p = new HtmlContainer("P");
    page.add(p);

    // The image is chosen by whether the short message contains "OK": "Paste OK" shows the success
    // image, anything else the failure image.
    p.add(new CSSImg(shortErrorMessage.indexOf("OK") != -1 ? 
                     "Resources/ResultOK.gif" : "Resources/ResultKO.gif"));
    HtmlContainer aElement;
    aElement = new HtmlContainer("A");
    aElement.addAttribute("CLASS", "header2");
    aElement.add("&nbsp;" + shortErrorMessage + "<BR>");
    p.add(aElement);

    HtmlContainer blockElement;
    blockElement = new HtmlContainer("BLOCKQUOTE");
    p.add(blockElement);
    blockElement.add(longErrorMessage);

    // A "Close" button is added
    HtmlContainer aElementClose = new HtmlContainer("P");
    aElementClose.addAttribute("ALIGN", "CENTER");
    page.add(aElementClose);

    HtmlContainer aElementClose2 = new HtmlContainer("A");
    aElementClose2.addAttribute("HREF",
            protocol +
                "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
    aElementClose2.add(str_close);
    aElementClose.add(aElementClose2);
    
    // Like renderError, this returns no objectStore with the page.
    returnObject = new ResultObject(null, page.toString());
    return returnObject;
  }
}
