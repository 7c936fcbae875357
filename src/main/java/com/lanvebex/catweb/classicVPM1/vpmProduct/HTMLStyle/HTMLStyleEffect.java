/*
 * Renders the page for running a command on an object. It has a form posting to
 * RunCommandVpmProduct with hidden fields for the object id and command name, an identity card
 * filled from a mask and parameters, and a command bar; a redirection flag and a link to the
 * properties page are added when the inputs call for them. The constructor builds the shared
 * static tree on the first construction, guarded by firstInstance, and reads the protocol setting
 * only at that point. render takes its inputs from "_portal" keys in userData and looks the leaf
 * up in dataObjectStore by object id. It then settles the header and browser titles, refills the
 * components under the class lock, and returns either the page or a redirect.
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;

public class HTMLStyleEffect implements HTMLrenderHelper
{

  private static Trace vpmTrace=Trace.getInstance("PRODUCT-VPM1");

  /**
   * Set to false at the end of the first construction, so later instances skip the whole set-up,
   * including the protocol lookup.
   */
  private static boolean firstInstance = true;
  private static String WebServer=null;
  private static ApplicationHTMLMenuHelper adm= null;
  private static String protocol = null;
  /**
   * Fixed English labels, not read from the language resources as on the edit pages.
   */
  private static String str_BrowserTitle = "Command";
  private static String str_goToProp = "Go to properties";
  private static CSSPage page = null;
  private static HtmlContainer pOther;
  private static HtmlTitleContainer header1;
  private static CATOSMHtmlIdentityCard attrTable;
  private static CATOSMHtmlCommand button;
  private static HtmlForm mainForm;
  private static HtmlInput inputHidden1;

  private static HtmlInput inputHidden3;

  private static HtmlInput inputHidden4;



  public HTMLStyleEffect() {
    vpmTrace.println(" creation of HTMLStyleRunCommandVpmProduct ");
    if (firstInstance)
    {
      WebServer = CommonSupport.getServerHost();
      DataSettingManager  dataSettingManager =
      (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      protocol =   dataSettingManager.get("protocol");
      adm=new  ApplicationHTMLMenuHelper();
      ClassicVPM1Stylesheet.loadCssFile();
      vpmTrace.println(" HTMLStyleRunCommandVpmProduct : Html Page Creation ");
      page = new CSSPage(HTMLStyleEffect.str_BrowserTitle,  ClassicVPM1Stylesheet.getLocation());
      page.body();

      header1 = new HtmlTitleContainer();
      page.add(header1);

      // The action and the POST method are fixed here; render never changes them.
      mainForm = new HtmlForm("RunCommandVpmProductForm",protocol+"casta/type.com.lanvebex.catweb."+"classicVPM1.vpmProduct.RunCommandVpmProduct","POST");
      page.add(mainForm);

      HtmlContainer p1 = new HtmlContainer("P");
      attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
      p1.add(attrTable);
      mainForm.add(p1);

      button = new CATOSMHtmlCommand();
      mainForm.add(button);

      pOther = new HtmlContainer("P");
      pOther.addAttribute("ALIGN","CENTER");
      mainForm.add(pOther);

      inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
      mainForm.add(inputHidden1);

      // Sends the command name back on submit; render fills it on each call.
      inputHidden3 = new HtmlInput("HIDDEN","_portalCommandName");
      mainForm.add(inputHidden3);

      firstInstance = false;
    }

    vpmTrace.println(" HTMLStyleRunCommandVpmProduct created");
  }// end of function constructor

  public ResultObject render(Hashtable userData, RequestObject request)
  {
    synchronized (HTMLStyleEffect.class)
    {

    objectStore store = new objectStore();
    // The inputs use "_portal"-prefixed keys, unlike the edit pages.
    CATISpecObject specObject  = (CATISpecObject)userData.get("_portalSpecObject");
    PAMaskIF mask  = (PAMaskIF) userData.get("_portalMaskOnObject");
    PACommandsIF commands = (PACommandsIF) userData.get("_portalCommandsOnObject");
    vpmTrace.println("commandsOnObject = "+commands);

    PELeaf leaf = null;
    String currentOid= (String)userData.get("_portalObject");

    String oid = null;
    oid = (String)userData.get("_portalObject");
    // A missing id clears the hidden field, so a value from an earlier request is not posted
    // again.
    if (oid != null)
    {
        inputHidden1.setValue(oid);

        // The leaf comes from dataObjectStore by id rather than from userData; it stays null when
        // no id is given.
        leaf = (PELeaf) dataObjectStore.get(oid);

    }
    else
      inputHidden1.setValue("");

   String _portalCommandName = (String)userData.get("_portalCommandName");
   // inputHidden3 is emptied when no name is given. disableEnterKey is never undone on the
   // shared page.
   inputHidden3.setValue(_portalCommandName != null ? _portalCommandName : "");
   if (_portalCommandName != null)
   {
     if (_portalCommandName.startsWith("ReplaceVersionFromList"))
     {
       HTMLStyleEffect.page.disableEnterKey();
     }
   }

    // Becomes 1 once the leaf has been made the header title, so that it is not also appended to
    // the subtitle.
    int leaveTitleAdded = 0;
    String _portalPageTitle = (String)userData.get("_portalPageTitle");
    if (_portalPageTitle != null)
    {
      // Only '+' is turned back into spaces. "Replace+Version+List" becomes "Replace Version List"
      // in both the header and the browser title, while sequences such as %20 stay as they are.
      _portalPageTitle = _portalPageTitle.replace('+',' ');
      header1.setTitle(_portalPageTitle);
      HTMLStyleEffect.page.title(_portalPageTitle);
    }
    else if (leaf!=null)
    {
      header1.setPELeaf(leaf);
      leaveTitleAdded = 1;
    }
    else
    {
      // A single space overwrites any title left on the shared header by an earlier request.
      header1.setTitle(" ");
    }

    String _portalPageSubTitle = (String)userData.get("_portalPageSubTitle");
    if (_portalPageSubTitle != null)
    {
        _portalPageSubTitle = _portalPageSubTitle.replace('+',' ');
        header1.setSubTitle(
        _portalPageSubTitle
        );
    }

    // With an explicit title, the leaf is appended after any subtitle set just above.
    if ((leaveTitleAdded == 0) && (leaf!=null))
      header1.addToSubTitle(leaf);
    // The browser title falls back to the subtitle. With neither given, it keeps the text set by
    // an earlier render, or the initial "Command".
    if (_portalPageTitle == null)
      if (_portalPageSubTitle != null)
    {
      HTMLStyleEffect.page.title(
        _portalPageSubTitle
        );
    }

    attrTable.removeAll();

    PAResult result = (PAResult)userData.get("_portalResult");
    vpmTrace.println("result = "+result);
    if (result !=null)
      attrTable.addMessage(result);

    if(mask != null)
    {
      String parameters = (String)userData.get("_portalParameters");
      // The raw _portalParameters string goes to the table along with the mask and may be null.
      attrTable.setMask(mask,parameters);
    }

    // Emptied on each render because the redirection input and the back link below are added again
    // every time.
    pOther.removeAllComponents();
    button.removeAllCommands();

    String _portalRedirection = (String)userData.get("_portalRedirection");
    if (_portalRedirection != null)

    {
         // Matches "true" in any letter case, so "TRUE" adds the hidden field and "yes" does not.
         // The field is a new input placed in the paragraph that was just cleared.
         if (_portalRedirection.toLowerCase().compareTo("true")==0)
    {
    HtmlInput inputHiddenRedi = new HtmlInput("HIDDEN","_portalRedirection",_portalRedirection );
      pOther.add(inputHiddenRedi);
  }
    }

    if(commands!=null)
    {
      vpmTrace.println("button.setCommands");
  button.setCommandsAt(commands,"RIGHT");
  PACommandIF[]  commandsArray = commands.getCommands();
  vpmTrace.println("commands "+commandsArray);
  if (commandsArray!=null)
  {
    for(int i=0; i<commandsArray.length;i++)
    {
      if (commandsArray[i]!=null)
      {
        PACommand commandi = (PACommand)commandsArray[i] ;
        vpmTrace.println("commandi.getIdent() "+commandi.getIdent());
        // For each command other than "-4", checkMandatoryButtons is called with the form whenever
        // the table reports mandatory fields, so it runs once per such command.
        if (!commandi.getIdent().equals("-4"))
        {
          if (attrTable.isThereMandatory())
              button.checkMandatoryButtons(mainForm);
        }
        else
        {
          // Ident "-4" with a spec object redirects at once, as on the edit page. The object is
          // stored under a random "temp" key that SuccessCreateServlet receives as
          // ObjectUuid. Without a spec object, the loop just continues.
          if (specObject != null)
          {
      // This is the same redirect as on the edit page. The first "-4" command that comes with a
      // spec object makes render return at once, so the back link is not added.
      String key = new String("temp"+UUID.randomUUID().toString());
      PortalAccessObjectStore.put(key,specObject);
      vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
      String action = protocol+
        "casta/type.com.lanvebex.catweb."+
              "servletservices.servlet.SuccessCreateServlet";
      String redirect_url = action+
        "?ObjectUuid="+key;
      vpmTrace.println("redirect_url "+redirect_url);

      CSSRedirectPage redpage = new CSSRedirectPage("redirectpage",redirect_url);

      return new ResultObject(store,redpage.toString());
    }
        }


      }
    }
  }

      // The back link points to the EditVpmProduct page with the encoded object id; it is added
      // only when commands were given.
      if(button.back())
      {
    String url = "<A HREF='"+protocol+"casta/type.com.lanvebex.catweb."+"classicVPM1.vpmProduct.EditVpmProduct?_portalObject="+encodeParameter(currentOid)+"'>"+HTMLStyleEffect.str_goToProp+"</A>";
    pOther.add(url);
      }

    }//end commands

    // Serialised within the lock, so the text reflects this request's data.
    return new ResultObject(store,HTMLStyleEffect.page.toString());
    }
  }

  /**
   * Works as in the edit page: null in gives null out, and the UTF-8 failure branch returns the
   * value unencoded.
   */
  private static String encodeParameter(String value)
  {
    if (value == null)
      return null;
    try
    {
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      return value;
    }
  }
}
