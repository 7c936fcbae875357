/*
 * Renders a command page with three tabs (all subscriptions, implicit subscriptions, received
 * events), a title header, an identity-card table and command buttons, filled from portal
 * attributes. render first calls initCSSPage, which rebuilds the page and every component field on
 * this instance. It then writes the title, result messages, mask, commands and command name into
 * those fields. The components live in instance fields, so each render replaces what the previous
 * one built on the same instance.
 */
package com.lanvebex.vpmnt.pubsub.HTMLStyle;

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
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTabContainer;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStylePubSubXML implements HTMLrenderHelper
{
  private Trace vpmTrace = Trace.getInstance( "PUBSUB-VPM1");
  private String str_BrowserTitle = "Command";

	/**
	 * These fields stay null until initCSSPage runs, and render reads them only after calling it.
	 */
	private CSSPage page = null;
	private CSSTabContainer subscriptions;
	private HtmlTitleContainer header;
	private CATOSMHtmlIdentityCard attrTable;
  private CATOSMHtmlCommand button; 
  private HtmlInput hiddenInput;
  private HtmlInput commandNameInput;

  public HTMLStylePubSubXML()
  {
      vpmTrace.println(" creation of HTMLStylePubSubXML ");
  }
  
  public ResultObject render(Hashtable attributes, RequestObject request)
  {
  	String str_action = null;
  	if ( attributes.get("_ObjectType") != null )
  		str_action = (String) attributes.get("_ObjectType");
  	
  	System.out.println( " Action = " + str_action );
  	
  	int indexATab = 0; 
  	
  	// Maps _ObjectType to a tab index: "Cluster" gives 1 and "Events" gives 2; null, "ALL" or any
  	// other value, such as "Foo", keeps 0.
  	if( str_action == null ) { indexATab = 0; }
  	else if( str_action.equals("ALL")) { indexATab = 0; }
  	else if( str_action.equals("Cluster")) { indexATab = 1; }
  	else if( str_action.equals("Events")) { indexATab = 2; }
  	
  	System.out.println( " Action = " + str_action + " ==> Index to select = " + indexATab );
  	
  	// Must come before any use of commandNameInput, header, attrTable or button, which it creates.
  	this.initCSSPage( indexATab );

    objectStore store = new objectStore();

    CATISpecObject specObject = (CATISpecObject)attributes.get("_portalSpecObject");
		PAMaskIF maskIF = (PAMaskIF)attributes.get("_portalMaskOnObject");
    PACommandsIF commandsIF = (PACommandsIF)attributes.get("_portalCommandsOnObject");
    vpmTrace.println("commandsOnObject = " + commandsIF );
    
    PELeaf pelObj = null;
    
    String foid = (String) attributes.get("_portalObject");
    String commandName = (String)attributes.get("_portalCommandName");
    if( commandName != null )
    {
      // Without a command name the hidden field keeps the value it was created with.
      commandNameInput.setValue( commandName );
    }

    // the navigator title
    String title = (String)attributes.get("_portalPageTitle");

    boolean addPELeaf = false;
    if( title != null)
    {      
      // A given title sets both the visible header and the browser page title; otherwise the
      // header gets a single space.
      header.setTitle(title);
      page.title(title);
		}
    else
    {
      if( pelObj != null )
      {
        header.setPELeaf(pelObj);
        addPELeaf=true;
      }
      else
      {
      	header.setTitle(" ");
      }
    }

    // window title
    String subTitle = (String)attributes.get("_portalPageSubTitle");
    if( subTitle != null ) header.setSubTitle(subTitle);

    if( addPELeaf == false && pelObj != null ) header.addToSubTitle(pelObj);

    // the HTML page title falls back to the sub title
    if( title == null && subTitle != null ) page.title(subTitle);

    PAResult paResult = (PAResult)attributes.get("_portalResult");
    vpmTrace.println("result = " + paResult );

    if( paResult != null )
    {
   		// Result messages go into the identity card table.
   		attrTable.addMessage(paResult);
    }

    if( maskIF != null )
    {
    	// _portalParameters is passed as the mode the mask is displayed in.
    	String mode = (String)attributes.get("_portalParameters"); 
    	attrTable.setMask( maskIF, mode );
    }

    if( commandsIF != null )
    {
	     vpmTrace.println("button.setCommands");
	     // Commands are laid out at the "RIGHT" position of the command bar.
	     button.setCommandsAt (commandsIF, "RIGHT");
    }
		
    return new ResultObject(store, page.toString() );
  }

  private void initCSSPage( int indexATab ) {
	  String foid = CommonSupport.getServerHost();
      DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");		
      String protocol = dsm.get("protocol");
		// The stylesheet is loaded before its location is handed to the page.
		ClassicVPM1Stylesheet.loadCssFile();

		vpmTrace.println(" HTMLStylePubSubXML : Html Page Creation " );
		
		page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
  	page.body();

  	header = new HtmlTitleContainer();
  	page.add(header);

    String command ="casta/type." + "com.lanvebex.vpmnt.pubsub.PubSubXML";

//  	------------------------------------------------------------------------------------
   	String [] urls = new String[3];
   	// The _ObjectType values are the ones render maps back to tab indexes 0, 1 and 2.
   	urls[0] = protocol+command + "?_ObjectType=ALL";
   	urls[1] = protocol+command + "?_ObjectType=Cluster";
   	urls[2] = protocol+command + "?_ObjectType=Events";

  	String [] tabTitle = { "All subscriptions", "Implicit subscriptions", "Received events" };
	subscriptions = new CSSTabContainer(tabTitle, urls, indexATab);
  	page.add( subscriptions );
 		
	// creation of formular
	HtmlForm form = new HtmlForm("PubSubForm", protocol+command,"POST");
	    
  	page.add(form);

  	HtmlContainer A = new HtmlContainer("P");
  	attrTable = new CATOSMHtmlIdentityCard(page, form);
  	A.add(attrTable);
    form.add(A);
    
  	button = new CATOSMHtmlCommand();
  	form.add(button);

  	A = new HtmlContainer("P");
    A.addAttribute("ALIGN","CENTER");
  	form.add(A);

  	// The hidden field is added on every build; render sets its value only when _portalCommandName
  	// is present.
  	commandNameInput = new HtmlInput( "HIDDEN", "_portalCommandName" );
    form.add(commandNameInput);
  }
}
