/*
 * Renders the page for the highlight-configuration command from portal request parameters and
 * returns its markup as a ResultObject. render first calls initCSSPage. That call rebuilds the
 * page skeleton each time: a title header, then a form posting to a URL built from the configured
 * protocol. The form holds an identity card, a command bar, a centered paragraph and two hidden
 * inputs. render then fills these shared fields from params: hidden values, header title and
 * subtitle, result message, mask and commands. The components are instance fields replaced on
 * every call, so initCSSPage must run before render touches any of them.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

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

public class HTMLStyleHighlightConfiguration implements HTMLrenderHelper
{
  private Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  private String WebServer = null;
  private String protocol = null;
  private String str_BrowserTitle = "Command";
  private String str_goToProp = "Go to properties";
  /**
   * Page components below are recreated by initCSSPage on each render call and only then filled in
   * by render.
   */
  private CSSPage page = null;
  private HtmlContainer pOther;
  private HtmlTitleContainer header1;
  private CATOSMHtmlIdentityCard attrTable;
  private CATOSMHtmlCommand button;
  private HtmlForm mainForm;
  private HtmlInput inputHidden1;
  private HtmlInput inputHidden3;

  public HTMLStyleHighlightConfiguration()
  {
    vpmTrace.println(" creation of HTMLStyleHighlightConfiguration ");
  }

  /**
   * Every params key is optional; a missing key only skips its step, but a value of the wrong type
   * makes its cast throw ClassCastException.
   */
  public ResultObject render(Hashtable params, RequestObject rqtObj)
  {
    initCSSPage();

    objectStore				store= new objectStore();
    CATISpecObject spec           = (CATISpecObject) params.get("_portalSpecObject");
    PAMaskIF                maskOnObject     = (PAMaskIF)  params.get("_portalMaskOnObject");
    PACommandsIF                commandsOnObject = (PACommandsIF)  params.get("_portalCommandsOnObject");
    vpmTrace.println("commandsOnObject = "+commandsOnObject);

    PELeaf SamuTest = null;
    
    String portalObject = (String) params.get("_portalObject");
    String name= (String) params.get("_portalObject");
    // The object name goes into the hidden field so a form submit posts it back; a name the store
    // cannot resolve leaves SamuTest null.
    if (name != null) {
		inputHidden1.setValue(name);
		SamuTest = (PELeaf)dataObjectStore.get(name);
    }

    String commandName = (String) params.get("_portalCommandName");
    if (commandName != null) {
		inputHidden3.setValue(commandName);
    }

    String pageTitle = (String) params.get("_portalPageTitle");
    boolean isLeafTitle = false;
	// Title order: explicit title first, then the looked-up leaf, else a single space; e.g. no
	// title but a leaf found sets the leaf as title and isLeafTitle true.
	if (pageTitle != null) {
      header1.setTitle(pageTitle);
      page.title(pageTitle);
    }
	else {
	  if (SamuTest != null) {
	    header1.setPELeaf(SamuTest);
		isLeafTitle = true;
      }
      else {
		header1.setTitle(" ");
      }
	}

    String pageSubTitle = (String) params.get("_portalPageSubTitle");
    if (pageSubTitle != null) { header1.setSubTitle( pageSubTitle );  }
	
	// The leaf joins the subtitle only if it did not already become the title, so it is never
	// shown twice; e.g. title "X" with a leaf gives title X plus leaf in the subtitle.
	if (!isLeafTitle) {
      if (SamuTest != null) header1.addToSubTitle(SamuTest);
	}
	  
    // Without either title the page keeps the title it was constructed with, str_BrowserTitle.
    if ((pageTitle==null)&&(pageSubTitle!=null))
	  page.title(pageSubTitle);

    PAResult result = (PAResult) params.get("_portalResult");
    vpmTrace.println("result = "+result);
    if (result != null) {
      attrTable.addMessage(result);
    }

    if (maskOnObject != null)
    {
      // "_portalParameters" is read only when a mask exists and is passed along with it.
      String associativeLink = (String) params.get("_portalParameters");
      attrTable.setMask(maskOnObject, associativeLink);
    }

    if (commandsOnObject != null)
    {
      vpmTrace.println("button.setCommands");
      button.setCommandsAt(commandsOnObject,"RIGHT");
    }

    // Markup is produced only after every component has been filled; the store is returned empty.
    return  new ResultObject(store, page.toString());
  }

  private void initCSSPage()
  {
    WebServer = CommonSupport.getServerHost();
    // If the directory lookup returns null, calling get on it throws NullPointerException.
    protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

    // The stylesheet is loaded before its location is read for the page.
    ClassicVPM1Stylesheet.loadCssFile();
    vpmTrace.println(" HTMLStyleHighlightConfiguration : Html Page Creation ");
    page = new CSSPage ( str_BrowserTitle,ClassicVPM1Stylesheet.getLocation());
    page.body();

    header1 = new HtmlTitleContainer ( );
    page.add( header1 );

    // Plain concatenation with no separator: protocol "p/" gives
    // "p/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.HighlightConfiguration".
    String actionURL = protocol + "casta/type.com.lanvebex.catweb."+
    "classicVPM1.vpmProduct.HighlightConfiguration";
    mainForm = new HtmlForm("HighlightConfigurationForm",actionURL);
    page.add(mainForm);

    HtmlContainer p = new HtmlContainer("P");
    attrTable = new CATOSMHtmlIdentityCard(page, mainForm);
    p.add(attrTable);
    mainForm.add(p);

    button = new CATOSMHtmlCommand();
    mainForm.add(button);

    pOther = new HtmlContainer("P");
    pOther.addAttribute("ALIGN","CENTER");
    mainForm.add(pOther);

    // Hidden input names equal the keys render reads, so submitting the form sends _portalObject
    // and _portalCommandName back as params.
    inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
    mainForm.add(inputHidden1);

	inputHidden3 = new HtmlInput("HIDDEN","_portalCommandName");
    mainForm.add(inputHidden3);
  }
}
