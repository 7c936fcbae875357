/*
 * Renders the HTML page for a settings command on a product node. The constructor builds one page
 * skeleton: a title header, then a form that posts back to the Settings command and holds an
 * attribute table, a command bar, a centered paragraph and three hidden inputs. Each render call
 * resets and refills those same components from the request parameters, then serializes the page.
 * When both error messages are present, render returns a separate error page instead. When the
 * command list has the entry with ident "-4" and a spec object is present, render stores that
 * object under a random key and returns a redirect page.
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
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;
import java.util.UUID;

/**
 * Style for Settings command.
 */
public class HTMLStyleSettings implements HTMLrenderHelper { 

	private Trace vpmTrace=Trace.getInstance("PRODUCT-VPM1");
    private boolean firstInstance=true;

	private String WebServer=null;
	private ApplicationHTMLMenuHelper adm=null;
    private String protocol = null;

	private String str_BrowserTitle="Command";
	private String str_goToProp = "Go to properties";

	/**
	 * Built in the constructor and reused by every render call; its child components are kept in
	 * fields so that render can reset and refill them.
	 */
	private CSSPage page = null;

	private HtmlContainer 			pOther;
	private HtmlTitleContainer 		header1;
	private CATOSMHtmlIdentityCard 	attrTable;
	private CATOSMHtmlCommand 		button;
    private HtmlForm                mainForm;
	/**
	 * These fields send _portalObject, _portalCommandName and _portalCurrentURL back when the form
	 * is submitted; render overwrites a value only when that parameter is present, so an absent
	 * parameter leaves the value from an earlier call.
	 */
	private HtmlInput inputHidden1, inputHidden3, inputHidden4;

	/**
	 * Builds the fixed component tree once; the order of the add calls sets the output order:
	 * header, then inside the form the attribute table, command bar, extra paragraph and hidden
	 * inputs.
	 */
	public HTMLStyleSettings() {

        vpmTrace.println("HTMLStyleSettings constructor");

        //====start HTML page stuff========
        page = new CSSPage( str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		((HtmlPage)page).body();
        //====end HTML page stuff===========

		WebServer=CommonSupport.getServerHost();
        // The protocol setting is the prefix for every form action and link this class builds, as
        // in protocol + "casta/type...".
        DataSettingManager dsm=(DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        protocol=dsm.get("protocol");
		adm=new ApplicationHTMLMenuHelper();

        // load CSS file
        ClassicVPM1Stylesheet.loadCssFile();

        // HTML page creation
        vpmTrace.println("HTMLStyleSettings : Html Page Creation");
        // This page replaces the one created above, so the components added from here on belong to
        // the page that render serializes.
        page = new CSSPage( str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
        ((HtmlPage)page).body();

        header1 = new HtmlTitleContainer();
        ((HtmlPage)page).add(header1);

        mainForm= new HtmlForm("SettingsForm", protocol + "casta/type.com.lanvebex.catweb." + "classicVPM1.vpmProduct.Settings");
        ((HtmlPage)page).add(mainForm);

        HtmlContainer pAttr = new HtmlContainer("P");
        attrTable = new CATOSMHtmlIdentityCard(page,mainForm);
        pAttr.add(attrTable);
        ((HtmlContainer)mainForm).add(pAttr);

        button = new CATOSMHtmlCommand();
        ((HtmlContainer)mainForm).add( button );

        pOther = new HtmlContainer("P");
        ((HtmlComponent)pOther).addAttribute("ALIGN","CENTER");
        ((HtmlContainer)mainForm).add(pOther);

        inputHidden1 = new HtmlInput("HIDDEN", "_portalObject");
        ((HtmlContainer)mainForm).add(inputHidden1);
        inputHidden3 = new HtmlInput("HIDDEN", "_portalCommandName");
        ((HtmlContainer)mainForm).add(inputHidden3);
        inputHidden4 = new HtmlInput("HIDDEN", "_portalCurrentURL");
        ((HtmlContainer)mainForm).add(inputHidden4);

        firstInstance = false;
        vpmTrace.println(" HTMLStyleSettings created");
    }



	public ResultObject render (Hashtable params, RequestObject req) {

        objectStore oStore=new objectStore();

        vpmTrace.println("HTMLStyleSettings::render");

		// ==== Error management ====
        String ErrorShort = (String) params.get("ShortErrorMessage"); 
        String ErrorLong =  (String) params.get("LongErrorMessage"); 

		// Both messages must be non-null; if only one is given, the normal page is rendered and
		// that message is ignored.
		if ((ErrorShort!=null) && (ErrorLong!=null))
    	{
			return renderError(ErrorShort, ErrorLong);
		}

        CATISpecObject nodeToRunTheCommandOn=(CATISpecObject)params.get("_portalSpecObject");
        PAMaskIF commandsMaskAtNode=(PAMaskIF)params.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject=(PACommandsIF)params.get("_portalCommandsOnObject");

		vpmTrace.println("HTMLStyleSettings::render : commandsOnObject = "+commandsOnObject);

		attrTable.setQueryMode(true);

		PELeaf node_PELeaf = null;	
		String currentNode = (String)params.get("_portalObject");

        // A non-null id is copied into the hidden field and resolved through dataObjectStore; when
        // the id is missing, node_PELeaf stays null.
        String leafid = (String)params.get( "_portalObject" );
        if (leafid!=null) {
            inputHidden1.setValue(leafid);
            node_PELeaf = (PELeaf) dataObjectStore.get(leafid);
        }


        String commandName = (String)params.get( "_portalCommandName" );
        if(commandName!=null)
            inputHidden3.setValue(commandName);

        // save the current URL
        String currentURL = (String)params.get( "_portalCurrentURL" );
        if(currentURL!=null)
            inputHidden4.setValue(currentURL);

        // get page header
        String str_label = (String)params.get("_portalPageTitle");
        // Records whether the leaf is already shown in the title, so it is not added again below:
        // with a title label and a found leaf it stays 0 and the leaf goes into the subtitle; with
        // no label and a found leaf it becomes 1 and the subtitle gets no leaf.
        int leafInTitle = 0;
        if (str_label!=null) {
            // Each '+' becomes a space, so "My+Settings" is shown as "My Settings".
            str_label = str_label.replace('+', ' ');
            header1.setTitle(str_label);
            ((HtmlPage)page).title(str_label);
        }
        else {
            if (node_PELeaf!=null) {
                header1.setPELeaf(node_PELeaf);
                leafInTitle = 1;
            }
            else {
                header1.setTitle(" ");
            }
        }
        String str_subtitle = (String)params.get("_portalPageSubTitle");
        if (str_subtitle!=null) {
            str_subtitle = str_subtitle.replace('+', ' ');
            header1.setSubTitle(str_subtitle);
        }
        if(leafInTitle == 0  && node_PELeaf != null){
            header1.addToSubTitle(node_PELeaf);
        }

        // The browser title falls back to the subtitle only when no title label was given.
        if (str_label==null && str_subtitle!=null)
            ((HtmlPage)page).title(str_subtitle);

        // Clears entries from a previous render before the new result fills the table.
        attrTable.removeAll();
        PAResult result = (PAResult)params.get( "_portalResult");

		vpmTrace.println("result = "+result);

        if (result!=null) {
            // A final step or a nonzero error code shows the result message; otherwise the mask is
            // applied, with an empty parameter string when none was passed.
            if (result.isLastStep() || result.getError()!=0) {
                attrTable.addMessage(result);
            }
            else {
                if (commandsMaskAtNode!=null){
                    String currentParameters = (String)params.get("_portalParameters");
                    vpmTrace.println("currentParameters :"+currentParameters);
                    if(currentParameters!= null)
                        attrTable.setMask(commandsMaskAtNode, currentParameters);
                    else
                        attrTable.setMask(commandsMaskAtNode, "");
                }
            }
        }

        // Both are reused fields, so they are emptied here; otherwise links and buttons from
        // earlier calls would pile up.
        pOther.removeAllComponents();
        button.removeAllCommands();

        //redirection
        String redirection = (String)params.get("_portalRedirection");
        // Only a value equal to "true" ignoring case, such as "TRUE", is carried forward as a
        // hidden input; any other value is dropped.
        if (redirection!=null && redirection.toLowerCase().compareTo("true")==0){
            HtmlInput inputRedirection  = new HtmlInput("HIDDEN", "_portalRedirection", redirection);
            pOther.add(inputRedirection);			
        }

        if (commandsOnObject!=null) {
			vpmTrace.println("HTMLStyleSettings::render : button.setCommands");
            button.setCommandsAt(commandsOnObject, "RIGHT");
			PACommandIF [] commandsTab = commandsOnObject.getCommands();
			vpmTrace.println("HTMLStyleSettings::render : commands "+commandsTab);
			if (commandsTab!=null)
			{
				PACommand it = null;
				
				for(int i = 0; i<commandsTab.length; i++)
				{
					if (commandsTab[i]!=null)
					{	       					
					    it = (PACommand) commandsTab[i];
						vpmTrace.println("HTMLStyleSettings::render : commandi.getIdent() "+it.getIdent());
							
						// Ident "-4" turns the response into a redirect, but only when a spec
						// object was passed; without one, this command is skipped and the loop
						// goes on.
						if(it.getIdent().equals("-4"))
						{
							if ( nodeToRunTheCommandOn!= null)
							{
								//action - redirection
						        
								String strUuidKey=new String("temp"+UUID.randomUUID().toString());
								// The spec object is passed on through PortalAccessObjectStore
								// under a key made of "temp" plus a random UUID, and only that key
								// goes into the URL.
								PortalAccessObjectStore.put(strUuidKey,nodeToRunTheCommandOn);
								vpmTrace.println("HTMLStyleSettings::render : SpecObject is stored");
								
								String strURLBase = protocol + "casta/type.com.lanvebex.catweb." + "servletservices.servlet.SuccessCreateServlet";
								String redirect_url =  strURLBase + "?ObjectUuid=" + strUuidKey;
								vpmTrace.println("HTMLStyleSettings::render : redirect_url "+redirect_url);		
								
								HtmlComponent htmlPage = new CSSRedirectPage("redirectpage",redirect_url);
								
								// Returning here skips the remaining commands, the back link and
								// the settings page; the redirect page is the whole response.
								return new ResultObject(oStore,htmlPage.toString());
								
							}
						}
						else
						{
                            // For every other non-null command, the command bar checks the form's
                            // mandatory fields and setting lists, so these checks run once for
                            // each such command.
                            if (attrTable.isThereMandatory())
                                button.checkMandatoryButtons(mainForm);
							if (attrTable.isThereSettingList())
                                button.checkSettingList(mainForm);
						}
					}
				}
			}
             
            //BACK link
            if (button.back()){
                // Links back to the Settings command for the same leaf; the id is escaped because
                // it sits inside a single-quoted HREF.
                String redirect_url = "<A HREF='" + protocol+
                    "casta/type.com.lanvebex.catweb." 
                     + "classicVPM1.vpmProduct.Settings?_portalObject="+escapeHtml(leafid)+"'>";
                redirect_url += str_goToProp+"</A>";
                pOther.add(redirect_url);
            }
        }
        // The normal page is returned with a new, empty objectStore.
        return new ResultObject(oStore, ((HtmlComponent)page).toString());
    }

	/**
	 * Renders an error page: the short message is displayed next to a KO picture,
	 * the long message inside a <BLOCKQUOTE></BLOCKQUOTE>.
	 */
	private ResultObject renderError(String ErrorShort, String ErrorLong) {
		// Builds a fresh page rather than using the shared one, so the components that render
		// reuses are left untouched.
		String str_BrowserTitle = ClassicVPM1Language.getWidgetsString("Settings.title");
		
        CSSPage page = new CSSPage( str_BrowserTitle );
		((HtmlPage)page).body();

        HtmlTitleContainer header1 = new HtmlTitleContainer();
		header1.setTitle(str_BrowserTitle);
		((HtmlPage)page).add(header1);

        HtmlContainer pPictureError = new HtmlContainer("P");
		((HtmlPage)page).add(pPictureError);
		CSSImg imgKO = new CSSImg("Resources/ResultKO.gif");
		pPictureError.add(imgKO);
        HtmlContainer SpanIKO = new HtmlContainer("A");
        ((HtmlComponent)SpanIKO).addAttribute("CLASS","header2");
		// Both messages are escaped, so any markup in them is shown as text.
		SpanIKO.add( "&nbsp;" + escapeHtml(ErrorShort) + "<BR>");
		pPictureError.add(SpanIKO);

        HtmlContainer pErrorMessage = new HtmlContainer("BLOCKQUOTE");
		pPictureError.add(pErrorMessage);
		pErrorMessage.add(escapeHtml(ErrorLong));

        // No object store is attached to an error result.
        return new ResultObject(null, ((HtmlComponent)page).toString());
    }

	/**
	 * Encodes text for output inside HTML content or a quoted attribute.
	 */
	private static String escapeHtml(String s) {
		// A null input is returned as null rather than as an empty string.
		if (s == null)
			return null;
		// Capacity starts at the input length and grows as entities lengthen the output.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;; every other character is
			// copied unchanged.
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
}
