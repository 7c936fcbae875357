/*
 * Renders the attribute-customization page for one object: a title header, a form holding an
 * identity card of attributes, a command bar and hidden portal fields. The constructor builds this
 * component tree once per instance, and each render call clears and refills it from the request
 * values. A request carrying both error messages gets a standalone error page instead. When the
 * command list contains ident "-4" and a spec object is supplied, render does not return the form.
 * It stores that object under a random key and returns a redirect page to the success servlet.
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

import java.util.Hashtable;
import java.util.UUID;

/**
 * Customizes the attributes of the specification of the object.
 * <B>In parameter</B> FROM<BR>
 * <UL>
 *     <LI>_portalObject : the object.
 *     <LI>_portalMaskOnObject : the attributes mask.
 *     <LI>_portalCommandsOnObject : the list of available commands on the object.
 *     <LI>_portalCurrentURL : the URL of this page.
 * </UL>
 */

public class HTMLStyleCustomizeAttributes implements HTMLrenderHelper
{
    
  private Trace vpmTrace       = Trace.getInstance("PRODUCT-VPM1");
  private boolean firstInstance   = true;
  private String WebServer = null;
  private ApplicationHTMLMenuHelper adm = null;
  private String protocol = null;


  // Page
  private String str_BrowserTitle = "Command";
    /**
     * Text of the back link, added when the command bar reports back().
     */
    private String str_goToProp  = "Go to properties";
  private CSSPage page0 = null;

  // First Line
  private HtmlContainer pOther;
  /**
   * Title header, filled on each render from _portalPageTitle, the object leaf or the subtitle.
   */
  private HtmlTitleContainer header1;

  // Attribute Array
  private CATOSMHtmlIdentityCard attrTable;

  // Bottom Line
  private CATOSMHtmlCommand button;
  private HtmlForm mainForm;
  /**
   * Hidden fields that post the object key, command name and current URL back with the form.
   * render sets the object and URL values each time.
   */
  private HtmlInput inputHidden1, inputHidden3, inputHidden4;

  /**
   * Constructs the class.
   */
  public HTMLStyleCustomizeAttributes()
  {
    vpmTrace.println("HTMLStyleCustomizeAttributes constructor");
    page0       = new CSSPage(str_BrowserTitle,ClassicVPM1Stylesheet.getLocation()); // Create the HTML page
    page0.body();

        WebServer                       = CommonSupport.getServerHost();
        // Protocol setting used as the prefix for the form action, the redirect and the back link.
        protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        adm                             = new ApplicationHTMLMenuHelper();
        ClassicVPM1Stylesheet.loadCssFile();

    vpmTrace.println("HTMLStyleCustomizeAttributes : Html Page Creation");


    // Create the HTML Page 
    page0 = new CSSPage(str_BrowserTitle,ClassicVPM1Stylesheet.getLocation()); 
    page0.body();

    header1 = new HtmlTitleContainer();
    page0.add(header1);

    // Create the Form
    mainForm = new HtmlForm("SettingsForm",  protocol+"casta/type." +
                                             "com.lanvebex.catweb."+
                                             "classicVPM1.vpmProduct."+
                                             "CustomizeAttributes");
    // Posts to CustomizeAttributes, so values entered here return to the same service.
    mainForm.setMethod("POST");
    page0.add(mainForm);


    HtmlContainer pDummy = new HtmlContainer("P");
    // Create the Attribute Array Identity card
    attrTable = new CATOSMHtmlIdentityCard(page0,mainForm);
    // The identity card is bound to both the page and the form; render fills it through setMask or
    // addMessage.
    pDummy.add(attrTable);
    mainForm.add(pDummy);

    // Bottom Line
        button = new CATOSMHtmlCommand();
    mainForm.add(button);


    // Centered paragraph that render empties each time and refills with the redirection flag and
    // the back link.
    pOther = new HtmlContainer("P");
    pOther.addAttribute("ALIGN","CENTER");
    mainForm.add(pOther); 

    inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
    mainForm.add(inputHidden1);

    inputHidden3 = new HtmlInput("HIDDEN","_portalCommandName");
    mainForm.add(inputHidden3);

    inputHidden4 = new HtmlInput("HIDDEN","_portalCurrentURL");
    mainForm.add(inputHidden4);

    firstInstance=false;

    vpmTrace.println(" HTMLStyleCustomizeAttributes created");	
  }

  /**
   * Generates the HTML stream.
   * @param values The input parameters.
   * @param ro The request to the dispatcher.
   * @return the result of the method.
   */
  public ResultObject render(Hashtable values, RequestObject ro){
    objectStore         obs             = new objectStore();

    vpmTrace.println("HTMLStyleCustomizeAttributes::render");

    // Error Page
    String errorMessageShort = (String) values.get("ShortErrorMessage");
    String errorMessage = (String) values.get("LongErrorMessage");
    // The error page is used only when both messages are present; with just one, rendering
    // continues normally.
    if (errorMessageShort != null && errorMessage != null){
    return renderError(errorMessageShort,errorMessage);
    }
    // End of error page

    // Get parameters
    CATISpecObject                              so0                     = (CATISpecObject) values.get("_portalSpecObject");
    PAMaskIF                                    mask                    = (PAMaskIF ) values.get("_portalMaskOnObject");
    PACommandsIF                                commands                = (PACommandsIF) values.get("_portalCommandsOnObject");

    vpmTrace.println("HTMLStyleCustomizeAttributes::render : commandsOnObject = "+commands);
    attrTable.setQueryMode(true);
    // Set the PELeaf
    PELeaf leaf0 = null;
    String string0 = (String) values.get("_portalObject");
    // Kept separately because string0 is reused for the page title and the redirection flag, while
    // the back link needs the original object key.
    String previousObject = (String) values.get("_portalObject");
    if (string0 != null)
    {
      inputHidden1.setValue(string0);
      leaf0 = (PELeaf) dataObjectStore.get(string0);
    }
    String string4 = (String) values.get("_portalCommandName");

    String string5 = (String) values.get("_portalCurrentURL");
    if (string5 != null) 
      inputHidden4.setValue(string5);

    string0 = (String) values.get("_portalPageTitle");  
    // iframe records whether the leaf has already become the header title, so that it is not also
    // appended to the subtitle.
    int iframe = 0;
    // An explicit _portalPageTitle wins and also becomes the browser title. Otherwise the leaf
    // fills the header, and otherwise the title is a single space.
    if (string0 != null){
      string0 = string0.replace('+',' ');
      header1.setTitle(string0);
      page0.title(string0);
    }else  if (leaf0 != null){
      header1.setPELeaf(leaf0);
      iframe = 1;
    }else header1.setTitle(" ");

    String subTitle = (String) values.get("_portalPageSubTitle");  
    if (subTitle != null){
      subTitle = subTitle.replace('+',' ');
      header1.setSubTitle(subTitle);
    } 

    // Example: when a title and a leaf are both given, iframe stays 0 and the leaf is appended to
    // the subtitle. When only a leaf is given, it is the title and is not repeated.
    if(iframe == 0 && leaf0 != null) header1.addToSubTitle(leaf0);

    // The browser title falls back to the subtitle only when no explicit title was sent.
    if (string0 == null && subTitle != null){
      page0.title(subTitle);
    }

      // The card is reused across renders, so earlier rows are removed first. With no
      // _portalResult it stays empty.
      attrTable.removeAll();

      //retour sur les actions autres que les commandes
      PAResult result0 = (PAResult)values.get("_portalResult");
      vpmTrace.println("result = "+result0);
      if (result0 != null) {
        // A finished or failed step shows the result message. Otherwise the mask is applied with
        // the current parameters, or with an empty string when none were sent.
        if (result0.isLastStep() || (result0.getError() != 0)){
          attrTable.addMessage(result0);
        }else{
          if (mask != null) {

            String toto0 = (String) values.get("_portalParameters");
            vpmTrace.println("currentParameters :"+toto0);
            if (toto0 != null)
              attrTable.setMask(mask, toto0);
            else  attrTable.setMask(mask, "");
          }
        }
      }

    // The command bar and bottom paragraph are also cleared, so nothing from the previous request
    // remains in them.
    pOther.removeAllComponents();
    button.removeAllCommands();
    string0 = (String) values.get("_portalRedirection");

    if( string0 != null) {
      // The redirection flag is carried forward only when it equals "true", ignoring case.
      if( string0.toLowerCase().compareTo("true")==0) {
        HtmlInput hi = new HtmlInput("HIDDEN","_portalRedirection",string0);
        pOther.add(hi);
      }
    }

    if (commands != null) {
      vpmTrace.println("HTMLStyleCustomizeAttributes::render : button.setCommands");
      // Commands are laid out on the right of the bar before the list is scanned for special
      // idents.
      button.setCommandsAt(commands,"RIGHT");


    // Command "-4" stores the spec object and redirects to the success servlet
        PACommandIF [] list_commands=commands.getCommands();
        vpmTrace.println("HTMLStyleCustomizeAttributes::render : commands "+list_commands);
        if (list_commands != null) {
           // Each non-null command is checked in order. Its ident must not be null, since equals
           // is called on it.
           for (int i = 0; i < list_commands.length; i++)  
           if (list_commands[i] != null) {
              PACommand commandi=(PACommand) list_commands[i];
              vpmTrace.println("HTMLStyleCustomizeAttributes::render : commandi.getIdent() "+commandi.getIdent());
              // On ident "-4" with a spec object present, the rest of the page is skipped. The
              // object goes into PortalAccessObjectStore under "temp" plus a random UUID, and the
              // redirect URL passes that key as ObjectUuid. Without a spec object, the loop moves
              // on to the next command.
              if (commandi.getIdent().equals("-4")) {
                      CATISpecObject so;
                      so = so0;

                      if (so != null) {
                              String objectUuid = new String("temp" + UUID.randomUUID().toString());
                              PortalAccessObjectStore.put(objectUuid, so);
                              vpmTrace.println("HTMLStyleCustomizeAttributes::render : SpecObject is stored");
                              String servletplace = protocol+"casta/type." +
                                             "com.lanvebex.catweb."+
                                                    "servletservices.servlet."+"SuccessCreateServlet";
        
        
                              String redirect_url = servletplace + "?" + "ObjectUuid=" + objectUuid;
                              vpmTrace.println("HTMLStyleCustomizeAttributes::render : redirect_url "+redirect_url);
                              CSSRedirectPage redirect = new CSSRedirectPage("redirectpage",redirect_url);
                              return new ResultObject(obs,redirect.toString());        
                      } 
               }   // end of if (ident)
               else {    
                 // For every other command, the mandatory and setting-list checks run against the
                 // form. They repeat once per such command.
                 if (attrTable.isThereMandatory()) button.checkMandatoryButtons(mainForm);
                      if (attrTable.isThereSettingList()) button.checkSettingList(mainForm);
               }
           }  // end of if (commandi)
        }  // end of if (list_commands)


        // The back link points to CustomizeAttributes for the original object key. String.valueOf
        // turns a missing key into "null", and htmlEncode escapes any quote so the single-quoted
        // href stays closed.
        if (button.back()) {
                    String s = "<A HREF="+"'" + 
                    protocol+"casta/type." +
                                   "com.lanvebex.catweb."+
                                   "classicVPM1.vpmProduct."     +
                                   "CustomizeAttributes?_portalObject=" +htmlEncode(String.valueOf(previousObject)) + "'"+">";
                    s += str_goToProp + "</A>";

                pOther.add(s);

        }

    }


    // The object store is empty; only the page markup is returned.
    return new ResultObject(obs,page0.toString());
  }


  /**
   * Escapes the five HTML-special characters one at a time; for example a'b&c becomes
   * a&#39;b&amp;c. s must not be null, which the caller ensures with String.valueOf.
   */
  private static String htmlEncode(String s){
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds a fresh page on each call instead of using the page0 field. It shows the localized
   * settings title, the failure image, the short message in a header2 anchor and the long message
   * in a blockquote.
   */
  private ResultObject renderError(String sm,String m){
    String title = ClassicVPM1Language.getWidgetsString("Settings.title");
    CSSPage page0 = new CSSPage(title); 
    page0.body();

    HtmlTitleContainer header = new HtmlTitleContainer();
    header.setTitle(title);
    page0.add(header);

    HtmlContainer pNotOK = new HtmlContainer("P");
    page0.add(pNotOK);

    CSSImg rImg = new CSSImg("Resources/ResultKO.gif");
    pNotOK.add(rImg);

    HtmlContainer header31 = new HtmlContainer("A");
    header31.addAttribute("CLASS","header2");
    header31.add("&nbsp;"+sm+"<BR>"); 
    pNotOK.add(header31);

    HtmlContainer block = new HtmlContainer("BLOCKQUOTE");
    pNotOK.add(block);    

    block.add(m);

    // No object store is passed with the error result.
    return new ResultObject(null,page0.toString());

  }


}
