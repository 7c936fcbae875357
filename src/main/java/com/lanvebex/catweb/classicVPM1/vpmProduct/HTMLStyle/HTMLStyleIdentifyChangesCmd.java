/*
 * Renders the page for the identify-changes command from portal request parameters and returns its
 * markup as a ResultObject. Each render call first runs initCSSPage. That call builds a fresh
 * skeleton: a title header and a form posting to a protocol-based URL. The form carries an
 * identity card, a command bar, a centered paragraph and two hidden inputs. render then fills
 * these instance fields from params with hidden values, header title and subtitle, result message,
 * mask and commands. Since the components are replaced on each call, initCSSPage has to run before
 * render uses any of them.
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

public class HTMLStyleIdentifyChangesCmd implements HTMLrenderHelper
{
  private Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  private String WebServer = null;
  private String protocol = null;
  private String str_BrowserTitle = "Command";
  private String str_goToProp = "Go to properties";
  /**
   * These components are created anew by initCSSPage on every render and filled by render
   * afterwards.
   */
  private CSSPage page = null;
  private HtmlContainer pOther;
  private HtmlTitleContainer header1;
  private CATOSMHtmlIdentityCard attrTable;
  private CATOSMHtmlCommand button;
  private HtmlForm mainForm;
  private HtmlInput inputHidden1;
  private HtmlInput inputHidden3;

  public HTMLStyleIdentifyChangesCmd()
  {
    vpmTrace.println(" creation of HTMLStyleIdentifyChangesCmd ");
  }

  /**
   * All params keys are optional and a missing one skips its step; a value of an unexpected type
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
    // The name is stored in the hidden field so a submit returns it; if the store cannot resolve
    // it, SamuTest stays null.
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
	// Explicit title wins, then the found leaf, else a single space; e.g. no title and a found
	// leaf make the leaf the title with isLeafTitle true.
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
	
	// Adds the leaf to the subtitle only when it is not the title, avoiding a duplicate; e.g.
	// title "X" plus a leaf shows X with the leaf in the subtitle.
	if (!isLeafTitle) {
      if (SamuTest != null) header1.addToSubTitle(SamuTest);
	}
	  
    // With neither title given, the page keeps str_BrowserTitle from its construction.
    if ((pageTitle==null)&&(pageSubTitle!=null))
	  page.title(pageSubTitle);

    PAResult result = (PAResult) params.get("_portalResult");
    vpmTrace.println("result = "+result);
    if (result != null) {
      attrTable.addMessage(result);
    }

    if (maskOnObject != null)
    {
      // "_portalParameters" is only read when a mask is present and goes along with it.
      String associativeLink = (String) params.get("_portalParameters");
      attrTable.setMask(maskOnObject, associativeLink);
    }

    if (commandsOnObject != null)
    {
      vpmTrace.println("button.setCommands");
      button.setCommandsAt(commandsOnObject,"RIGHT");
    }

    // The markup is taken after all components are filled; the store goes back empty.
    return  new ResultObject(store, page.toString());
  }

  private void initCSSPage()
  {
    WebServer = CommonSupport.getServerHost();
    // A null result from the directory lookup makes the get call throw NullPointerException.
    protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

    // The CSS file is loaded before its location is passed to the page.
    ClassicVPM1Stylesheet.loadCssFile();
    vpmTrace.println(" HTMLStyleIdentifyChangesCmd : Html Page Creation ");
    page = new CSSPage ( str_BrowserTitle,ClassicVPM1Stylesheet.getLocation());
    page.body();

    header1 = new HtmlTitleContainer ( );
    page.add( header1 );

    // Concatenated with no separator, so protocol "p/" yields
    // "p/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.IdentifyChangesCmd".
    String actionURL = protocol + "casta/type.com.lanvebex.catweb."+
    "classicVPM1.vpmProduct.IdentifyChangesCmd";
    mainForm = new HtmlForm("IdentifyChangesCmdForm",actionURL);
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

    // These hidden names match the keys render reads, so a form submit posts _portalObject and
    // _portalCommandName back as params.
    inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
    mainForm.add(inputHidden1);

	inputHidden3 = new HtmlInput("HIDDEN","_portalCommandName");
    mainForm.add(inputHidden3);
  }
}
