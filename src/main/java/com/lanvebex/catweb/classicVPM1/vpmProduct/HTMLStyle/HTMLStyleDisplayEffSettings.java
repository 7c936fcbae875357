/*
 * Builds one command page for the DisplayEffSettings type once, in the constructor, and refills it
 * on every request. The constructor assembles a fixed tree: a title header, then a form posting to
 * the casta type URL that holds an identity card table, a command button bar, a centered paragraph
 * and three hidden inputs. Each render call reads the request parameters, writes them into the
 * header and hidden inputs, clears and refills the table, paragraph and buttons, and then
 * serializes the whole page. Because the same component objects serve every request, each render
 * must reset what it refills, or content from an earlier request would stay in the output. When
 * both error messages are present, a separate standalone error page is returned instead.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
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
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleDisplayEffSettings implements HTMLrenderHelper
{
  private Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  private boolean         firstInstance = true;
  private String              WebServer = null;
  private ApplicationHTMLMenuHelper adm = null;
  private String protocol            = null;
  private String str_BrowserTitle    = "Command";
  /**
   * The page whose component tree every render serializes; the fields below are its children and
   * are changed in place rather than rebuilt.
   */
  private CSSPage page               = null;
  private HtmlContainer pOther;
  private HtmlTitleContainer header1;
  /**
   * Tied to both the page and the form; render empties it with removeAll before adding a result
   * message or a mask, so entries never carry over between requests.
   */
  private CATOSMHtmlIdentityCard 	attrTable;
  private CATOSMHtmlCommand button   ;
  private HtmlForm            mainForm;
  private HtmlInput inputHidden1;
  private HtmlInput inputHidden3;
  private HtmlInput inputHidden4;
  /**
   * Constructor
   */
  public HTMLStyleDisplayEffSettings()
  {
  	vpmTrace.println("HTMLStyleDisplayEffSettings constructor");
    page   = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
    page.body();

    WebServer = CommonSupport.getServerHost();

    DataSettingManager sm2 = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol setting is used as the prefix of the form action URL built below.
    protocol =sm2.get("protocol");
    adm  = new ApplicationHTMLMenuHelper();

    ClassicVPM1Stylesheet.loadCssFile();


    vpmTrace.println("HTMLStyleDisplayEffSettings : Html Page Creation");
    // This page replaces the one built at the top of the constructor, and every component below is
    // attached to it.
    page   = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
    page.body();

// Creation of a title container
//----------------------------
    header1 = new HtmlTitleContainer();
    page.add( header1 );

// Creation of the main form linking to the DisplayEffSettings type in the server
//-----------------------------------------------------------------------------------------------------
    mainForm = new HtmlForm("DisplayEffSettingsFormXML",protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.DisplayEffSettings");
    page.add(mainForm);

// Creation of a new Container type <P>
//----------------------------------------
    HtmlContainer container = new HtmlContainer("P");

// Creation of an identity card
//----------------------------------------
    attrTable = new CATOSMHtmlIdentityCard(page,mainForm);
    container.add(attrTable);
    mainForm.add(container);


// Creation of a mean of button
//----------------------------------------
		button= new CATOSMHtmlCommand();
// Adds the object to the form.
//----------------------------------------
		mainForm.add(button);

// Creation of other containers
//----------------------------------------
		pOther  = new HtmlContainer("P");
		// Render clears this paragraph on each call and may add a hidden redirection input to it.
		pOther.addAttribute("ALIGN", "CENTER");
		mainForm.add(pOther);

// Hidden parameters for the active object management
//---------------------------------------------------
		inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
		// Render assigns the value of these hidden inputs on each call, so a submit sends the
		// active object, the command name and the current URL back with the next request.
		mainForm.add(inputHidden1);

		inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
		mainForm.add(inputHidden3);

		inputHidden4 = new HtmlInput("HIDDEN", "_portalCurrentURL");
		mainForm.add(inputHidden4);

    firstInstance = false;

    vpmTrace.println(" HTMLStyleDisplayEffSettings created");
  }
  
/**
 * Render routine. Called by casta
 */

  public ResultObject render(Hashtable requestParameters,RequestObject requestObject)
  {
  	// An empty store goes back with the normal page; the error page returns null in its place.
  	objectStore storeResponse = new objectStore();
  	vpmTrace.println("HTMLStyleDisplayEffSettings::render");
  	//==============================================================================================================
  	//find error messages passed through the hashtable
  	String shortMessage = (String) requestParameters.get("ShortErrorMessage");
   	String longMessage  = (String) requestParameters.get("LongErrorMessage");
  	// Both messages are needed for the error page; with only one of them, rendering continues to
  	// the normal page and that message is not shown.
  	if(shortMessage != null && longMessage != null)
  	{
  		return renderError(shortMessage,longMessage);
  	}
  	
  	//==============================================================================================================
  	//find specObject
  	CATISpecObject specobject = (CATISpecObject) requestParameters.get("_portalSpecObject");
  	
  	//==============================================================================================================
  	//find mask
  	PAMaskIF mask = (PAMaskIF) requestParameters.get("_portalMaskOnObject");
  	
  	//==============================================================================================================
  	//find commandsOnObject
  	PACommandsIF commandsOnObject =  (PACommandsIF) requestParameters.get("_portalCommandsOnObject");
  	vpmTrace.println("HTMLStyleDisplayEffSettings::render : commandsOnObject = " + commandsOnObject);
  	
  	// Query mode is set on every call, before the table is refilled below.
  	attrTable.setQueryMode(true);
  	
  	//===============================================================================================================
  	//find object
  	PELeaf object = null;
  	String activeObject = (String)requestParameters.get("_portalObject");
  	String strDsk=(String)requestParameters.get("_portalObject");
  	if( strDsk != null )
  	{
  		// The hidden field is refilled on every request; a request without this parameter posts
  		// an empty object.
  		inputHidden1.setValue(strDsk);
  		// The value is a key into dataObjectStore; if the stored entry is not a PELeaf, the cast
  		// throws ClassCastException.
  		object = (PELeaf) dataObjectStore.get(strDsk);
  	}
  	else
  	{
  		inputHidden1.setValue("");
  	}
  	//===============================================================================================================
  	//find command name
  	String strCommand = (String)requestParameters.get("_portalCommandName");
  	inputHidden3.setValue(strCommand != null ? strCommand : "");
  	
  	//===============================================================================================================
  	//find current URL
  	String strCURL = (String)requestParameters.get("_portalCurrentURL");
		// When this parameter is absent, the hidden field is not touched and keeps the URL written
		// by an earlier render of this same instance.
		if (strCURL != null)
		{
			inputHidden4.setValue(strCURL);
		}
		
		//===============================================================================================================
    String strSubHeader = (String)requestParameters.get("_portalPageTitle");
    boolean isNameUsedTitle = false;
    // The title is chosen in this order: an explicit page title, then the object's own header,
    // then a single space. A '+' from form encoding becomes a space before escaping, so
    // Edit+Effectivity+<A> becomes Edit Effectivity &lt;A&gt;.
    if (strSubHeader!=null)
    {
      strSubHeader = escapeHtml(strSubHeader.replace('+',' '));
  		header1.setTitle(strSubHeader);
      page.title(strSubHeader);
    }
    else if ( object != null )
    {
      header1.setPELeaf(object);
      isNameUsedTitle = true;
    }
    else
    {
  		header1.setTitle(" ");
    }
    // The subtitle gets the same '+' handling and escaping as the title, and stays unset when the
    // parameter is missing.
    String strSubTitle = (String)requestParameters.get("_portalPageSubTitle");
    if (strSubTitle!=null)
    {
      strSubTitle = escapeHtml(strSubTitle.replace('+',' '));
  		header1.setSubTitle(strSubTitle);
    }
    
    //add object.name as subtitle of command panel
    if (!isNameUsedTitle && object != null )
      header1.addToSubTitle(object);
    // The browser title falls back to the subtitle only when no explicit page title was given; a
    // title taken from the object never sets it.
    if (strSubHeader==null && strSubTitle!=null)
      page.title(strSubTitle);
	    
		//===============================================================================================================
		// Display the warning and update possibility
		attrTable.removeAll();
				
  	PAResult result = (PAResult) requestParameters.get("_portalResult");
  	vpmTrace.println("result = " + result);
  	
  	if(result!=null)
  	{
			// A final step or a non-zero error code shows the result message; otherwise the mask
			// for the next step is shown. For example, error 0 and not the last step, with a mask
			// present, calls setMask; with no mask, the table stays empty.
			if(result.isLastStep() || result.getError() != 0)
			{
				attrTable.addMessage(result);
			}
			else
			{	if(mask!=null)
				{
		  		// Parameters posted by the previous step prefill the mask; when they are missing,
		  		// an empty string is passed instead of null.
		  		String currentParameters = (String) requestParameters.get("_portalParameters");
		  		vpmTrace.println("currentParameters :" + currentParameters);
					if (currentParameters != null)
						attrTable.setMask(mask, currentParameters);
					else
						attrTable.setMask(mask,"");
				}
			}
		}
		
		//===============================================================================================================
		// Creation of the button Manager
		pOther.removeAllComponents();
		
		// Commands from the previous request are cleared first, so setCommandsAt below does not
		// add to an old list.
		button.removeAllCommands();
		
		String RedirectPossibility = (String) requestParameters.get("_portalRedirection");
		// Redirection is kept only when the value equals "true" in any case: "TRUE" passes and is
		// echoed back as sent, while "yes" or an empty value adds nothing.
		if ((RedirectPossibility != null) && (RedirectPossibility.toLowerCase().compareTo("true") == 0))
		{
		  HtmlInput inputRedirection = new HtmlInput("HIDDEN", "_portalRedirection", RedirectPossibility);
			pOther.add(inputRedirection);
		}	
			
  	if (commandsOnObject != null)
  	{
  		vpmTrace.println("HTMLStyleDisplayEffSettings::render : button.setCommands");
  	  // The object's commands are placed in the bar aligned to "RIGHT".
  	  button.setCommandsAt(commandsOnObject, "RIGHT");
		PACommandIF[] commands = commandsOnObject.getCommands();
  		vpmTrace.println("HTMLStyleDisplayEffSettings::render : commands " + commands );
  }

    // Serializes the whole reused tree, including every value set above during this call.
    return new ResultObject(storeResponse,page.toString());
  }
  
  /**
   * Builds a new page on each call, with a title from the language resource key and without the
   * stylesheet location, so the reused page and its fields are left untouched.
   */
  private ResultObject renderError(String shortMessage,String longMessage)
  {
    String widgetsTitle = ClassicVPM1Language.getWidgetsString("DisplayEffSettings.title"); 
    CSSPage page   = new CSSPage(widgetsTitle);
    page.body();

    HtmlTitleContainer pn = new HtmlTitleContainer();
    pn.setTitle(widgetsTitle);
    page.add( pn );
    
    // paragraph.
    HtmlContainer para = new HtmlContainer("P");
    page.add(para);

    CSSImg icon1 = new CSSImg("Resources/ResultKO.gif");
    para.add(icon1);

    HtmlContainer principal = new HtmlContainer("A");
    principal.addAttribute("CLASS","header2");
    // The short message is escaped, shown after a non-breaking space and followed by a line break;
    // the long message is escaped into the blockquote below.
    principal.add("&nbsp;" + escapeHtml(shortMessage) + "<BR>");
    para.add(principal);

    HtmlContainer detail = new HtmlContainer("BLOCKQUOTE");
    para.add(detail);
    detail.add(escapeHtml(longMessage));
    
    // returns the textual stream result.
    return new ResultObject(null,page.toString());
  }

  /**
   * Replaces the five HTML-special characters with entities so request text cannot open tags or
   * close attribute quotes; other characters, including non-ASCII, pass through unchanged.
   * Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null argument throws
   * NullPointerException.
   */
  private static String escapeHtml(String text)
  {
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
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
}
