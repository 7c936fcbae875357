/*
 * Shows a product's attributes in an identity card inside a form that posts back to
 * EditVpmProduct, with a command bar and an optional link back to the properties page. The
 * constructor reads the protocol setting and builds the component tree when none exists yet.
 * render empties those same components, refills them from the userData entries and serialises the
 * page. A command with ident "-4", together with a spec object, makes render return a redirect
 * page instead. encodeParameter URL-encodes the object id used in the back link.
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
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Renders the edit-properties page for a product. The page tree is held in static fields, so every
 * instance and every request shares and refills the same components, one render at a time.
 */
public class HTMLStyleEditVpmProduct implements HTMLrenderHelper{

    private static Trace vpmTrace=Trace.getInstance("PRODUCT-VPM1");

    private static CSSPage page = null;
    private static HtmlContainer pOther;
    private static HtmlTitleContainer header1;
    private static CATOSMHtmlIdentityCard attrTable;
    private static CATOSMHtmlCommand button;
    private static HtmlForm mainForm;
    private static HtmlInput inputHidden1;
    private static HtmlInput inputHidden2;

    /**
     * Prefix of every URL built here. Each constructor call overwrites it, so all instances use
     * the value read most recently.
     */
    private static String protocol = null;
    /**
     * The three labels are resolved once, when the class is initialised, not on each request.
     */
    private static String str_EditProperties = ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProduct.Title");
 private static String str_part = ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProduct.Part");
 private static String str_backToProp = ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProduct.Back_to_properties");
 
    public HTMLStyleEditVpmProduct(){


  vpmTrace.println(" creation of HTMLStyleEditVpmProduct ");
         DataSettingManager dataSettingManager =
             (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
         // Re-read on every construction because it sits outside the page guard below.
         protocol =   dataSettingManager.get("protocol");

    // The tree is built once and later instances reuse it. The add order fixes the output order:
    // the header, then a form holding the identity card paragraph, the command bar, a centred
    // paragraph for extra links and the hidden object field.
    if(page == null)
    {
   ClassicVPM1Stylesheet.loadCssFile();

   vpmTrace.println(" HTMLStyleEditVpmProduct : Html Page Creation ");
   page = new CSSPage(HTMLStyleEditVpmProduct.str_EditProperties,  ClassicVPM1Stylesheet.getLocation());
   page.body();

   header1 = new HtmlTitleContainer();
   page.add(header1);

   mainForm = new HtmlForm("VpmProductForm","");
   HtmlContainer p1 = new HtmlContainer("P");
   attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
   p1.add(attrTable);
   mainForm.add(p1);

   button = new CATOSMHtmlCommand();
   mainForm.add(button);
   pOther = new HtmlContainer("P");
   pOther.addAttribute("ALIGN","CENTER");
   mainForm.add(pOther);
   // Sends the object id back as _portalObject when the form is submitted; render sets its value
   // each time.
   inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
   mainForm.add(inputHidden1);

   page.add(mainForm);


    }

 vpmTrace.println(" HTMLStyleEditVpmProduct created");
    }// end of function constructor

    public ResultObject render(Hashtable userData, RequestObject request){
  synchronized (HTMLStyleEditVpmProduct.class) {

   objectStore store = new objectStore();

   // The components are shared between requests, so each render empties the ones it refills;
   // without this, back links and table rows from earlier renders would pile up.
   pOther.removeAllComponents();
   CATISpecObject specObject  = (CATISpecObject)userData.get("SpecObject");
   PAMaskIF mask = (PAMaskIF) userData.get("MaskOnObject");
   PACommandsIF commands = (PACommandsIF) userData.get("CommandOnObject");
   PELeaf leaf = (PELeaf) userData.get("Part") ;
   
   attrTable.removeAll();
   button.removeAllCommands();

   String currentOid= (String)userData.get("_portalObject");

   mainForm.setAction(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct");
   inputHidden1.setValue(currentOid);



   // Without a Part entry the header is left untouched and shows whatever an earlier render put
   // there.
   if(leaf !=null){
    header1.setPELeaf(leaf);
   }

   PAResult result = (PAResult)userData.get("Result");

   if(result!=null)
   {
    attrTable.addMessage(result);
   }

   if(mask != null){
    attrTable.setMask(mask);
   }

   if(commands!=null){
    // The commands go on the right-hand side; the loop below then inspects each of them.
    button.setCommandsAt(commands,"RIGHT");

    PACommandIF[]  commandsArray = commands.getCommands();
    vpmTrace.println(" HTMLStyleEditVpmProduct commands "+commandsArray);

    if (commandsArray!=null)
    {
     for(int i=0; i<commandsArray.length;i++)
      {
       if (commandsArray[i]!=null){

        PACommand commandi = (PACommand) commandsArray[i];
        // For a leaf whose type name is exactly "DOCUMENT", the alias TagCreateNewVersion is
        // rewritten to TagCreateNewRevision on the command object itself, so the caller's command
        // set sees the change too.
        if (leaf.getType().getName().equals("DOCUMENT") )
            if( commandi.getAlias().equals("TagCreateNewVersion"))
            commandi.setAlias("TagCreateNewRevision");
        vpmTrace.println(" HTMLStyleEditVpmProduct : commandi.getIdent() "+commandi.getIdent());
        // Ident "-4" means the spec object is not rendered. It is parked in
        // PortalAccessObjectStore under a random key, and the browser is redirected to
        // SuccessCreateServlet with that key.
        if ((commandi.getIdent().equals("-4")) && (specObject != null))
        {  String key = new String("temp"+UUID.randomUUID().toString());
         // The key is "temp" followed by a 36-character UUID, so it is 40 characters of letters,
         // digits and hyphens and can go into the query string unencoded.
         PortalAccessObjectStore.put(key,specObject);
         vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");

         String action = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.SuccessCreateServlet";
         String redirect_url = action+"?ObjectUuid="+key;
         vpmTrace.println(" HTMLStyleEditVpmProduct redirect_url "+redirect_url);

         CSSRedirectPage redpage = new CSSRedirectPage("redirectpage",redirect_url);
         // render returns at the first matching command. Components already refilled stay as they
         // are for the next request, and the page is not serialised.
         return new ResultObject(store,redpage.toString());

        }
       }//commandi != null
      } //for
     }

   // button.back() decides whether the back link is added to the centred paragraph. The id is
   // URL-encoded, so an id such as "a b&c" becomes "a+b%26c" and cannot split the query string.
   if(button.back()){
    String back = "<A HREF='"+protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct?_portalObject="+encodeParameter(currentOid)+"'>"+HTMLStyleEditVpmProduct.str_backToProp+"</A>";
    pOther.add(back);
   }
  }

  // Serialising inside the synchronized block keeps another request from changing the shared
  // components before the text is produced.
  return new ResultObject(store,HTMLStyleEditVpmProduct.page.toString());
  }
    }

    /**
     * Returns null for a null value, which string concatenation then writes as the text "null".
     * UTF-8 is a charset every Java platform must support, so the catch branch that returns the
     * raw value is not reached in practice.
     */
    private static String encodeParameter(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
