/*
 * Builds the HTML page for a replace-from-list command. The first constructor call builds the page
 * tree once into static fields, and every instance and request then reuses that same tree. Because
 * render changes the shared tree, it runs under a lock on the class. Each render resets the hidden
 * inputs, the table, the command bar and the pOther paragraph before filling them from the data
 * table. A command with ident "-4" and a spec object present ends rendering with a redirect page.
 * Otherwise the form page is returned, with either a back-to-properties link or a close link.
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
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;

/** Load the service and returns the CSSPage.
 */
public class HTMLStyleReplaceFromList implements HTMLrenderHelper {
	// Trace
	private static Trace vpmTrace          = Trace.getInstance ("PRODUCT-VPM1");

	// General properties
	static private boolean                firstInstance           = true;
	static private String                WebServer          	  = null;
	static private ApplicationHTMLMenuHelper menuHelper            = null;
	/**
	 * Read only in the first constructor call, so later changes to the "protocol" setting do not
	 * reach this class.
	 */
	static private String                protocol                = null;
	static private String closeLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Close");
	static private String           browserTitle = "Command";
	/**
	 * This label is a literal, unlike closeLabel, which is looked up through ClassicVPM1Language.
	 */
	static private String goToPropertiesLabel ="Go to properties";
	/**
	 * The one page shared by all instances and requests; render changes it and turns it into a
	 * string only while holding the class lock.
	 */
	static private CSSPage          page        	 = null;
	static private HtmlContainer    pOther;
	static private HtmlTitleContainer  header;
	static private CATOSMHtmlIdentityCard   attrTable;
	static private CATOSMHtmlCommand button;
	static private HtmlForm         mainForm;

	// Variable -- Hidden inputs
	static private HtmlInput    inputObject;
	static private HtmlInput    inputCommandName;
	/**
	 * Posts the "_portalCurrentURL" value back with the form.
	 */
	static private HtmlInput    inputCurrentUrl;


	/**
	 * Only the first construction builds the shared tree and clears firstInstance; later
	 * constructions only write trace lines.
	 */
	public HTMLStyleReplaceFromList() {
		vpmTrace.println(" creation of HTMLStyleReplaceFromList ");
		if (firstInstance ) {
			WebServer =  CommonSupport.getServerHost();
			protocol	= ((DataSettingManager) DataGlobalDirectoryServer.get( "DataSettingManager" )).get( "protocol" );
			menuHelper      = new ApplicationHTMLMenuHelper();
			ClassicVPM1Stylesheet.loadCssFile();
			vpmTrace.println(" HTMLStyleReplaceFromList : Html Page Creation ");
			page = new CSSPage(browserTitle,ClassicVPM1Stylesheet.getLocation());
			page.body();
			header = new HtmlTitleContainer();
			page.add(header);

			mainForm  = new HtmlForm( "RunCommandVpmProductForm", protocol+"casta/type.com.lanvebex.catweb." + "classicVPM1.vpmProduct.ReplaceFromList");
			page.add(mainForm);
			HtmlContainer p = new HtmlContainer("P");
			attrTable = new CATOSMHtmlIdentityCard(page,mainForm);
			p.add(attrTable);
			mainForm.add(p);
			button = new CATOSMHtmlCommand( );
			mainForm.add(button);
			pOther = new HtmlContainer("P");
			pOther.addAttribute("ALIGN", "CENTER");
			mainForm.add(pOther);

			// Hidden inputs
			inputObject = new HtmlInput("HIDDEN", "_portalObject" );
			mainForm.add(inputObject);
			inputCommandName = new HtmlInput("HIDDEN", "_portalCommandName" );
			mainForm.add(inputCommandName);
			inputCurrentUrl = new HtmlInput("HIDDEN", "_portalCurrentURL" );
			mainForm.add(inputCurrentUrl);


			firstInstance = false;
		}
		vpmTrace.println(" HTMLStyleReplaceFromList created");
	}

    public ResultObject render( Hashtable datas, RequestObject parameter ) {
      // The lock is held until the page string or the redirect page is built, so two requests
      // cannot change the shared components at the same time.
      synchronized (HTMLStyleReplaceFromList.class) {
        objectStore objStore = new objectStore();
        CATISpecObject specObject = (CATISpecObject)datas.get ("_portalSpecObject");
        PAMaskIF maskOnObject = (PAMaskIF)datas.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject = (PACommandsIF)datas.get("_portalCommandsOnObject");
        vpmTrace.println("commandsOnObject = " + commandsOnObject);
        PELeaf leaf = null;
        String objId = (String) datas.get ("_portalObject");
        boolean writeTitle	= false;

        String leafId = (String)datas.get("_portalObject");
        if(leafId!=null) {
            // The shared inputs keep their values between renders, so each one is set to "" when
            // its key is absent; otherwise the previous request's value would be posted again.
            inputObject.setValue(leafId);
            // For an array of leaves only the first is used; unlike the refresh page, the number
            // of leaves does not change the title.
            Object lf = dataObjectStore.get(leafId);
            if(!(lf instanceof PELeaf[])) {
                leaf = (PELeaf) lf;
            }
            else {
                PELeaf[] lfs = (PELeaf[]) lf;
                leaf = lfs[0];
            }
        }
        else {
            inputObject.setValue("");
        }

        String commandName = (String) datas.get ("_portalCommandName");
        if( commandName != null ) {
        	inputCommandName.setValue(commandName);
        	// A prefix match, so for example "ReplaceVersionFromList2" also disables the Enter key
        	// on the shared page.
        	if(commandName.startsWith("ReplaceVersionFromList")) HTMLStyleReplaceFromList.page.disableEnterKey();
        }
        else {
        	inputCommandName.setValue("");
        }
        
        String currentUrl = (String) datas.get ("_portalCurrentURL");
        if( currentUrl != null ) inputCurrentUrl.setValue(currentUrl);
        else inputCurrentUrl.setValue("");

        
        String pageTitle = (String) datas.get ("_portalPageTitle");
        // titleChanged becomes true only when the header shows the leaf; with a given title, the
        // leaf is appended to the subtitle below.
        boolean titleChanged = false;
        if(pageTitle != null ){
        	// Replace + by Spaces
        	pageTitle = escapeHtml(pageTitle.replace('+',' '));
            header.setTitle(pageTitle);          	
            HTMLStyleReplaceFromList.page.title(pageTitle);
        }
        else if(leaf != null) {
            header.setPELeaf(leaf);
            titleChanged = true;
        }
        else {
            header.setTitle(" ");
        }

        String subTitle = (String) datas.get ("_portalPageSubTitle");
        if( subTitle != null )
        {	
        	// Replace + by Spaces
        	subTitle = escapeHtml(subTitle.replace('+',' '));
        	header.setSubTitle(subTitle);
        }

        if(!titleChanged && (leaf != null)) {
            header.addToSubTitle(leaf);
        }

        // if only the sub title must be used for browser title
        if( pageTitle==null && subTitle!=null)	HTMLStyleReplaceFromList.page.title(subTitle);

        // This table can contain old values, new values or message.
        // It is cleared before each render.
    	attrTable.removeAll();
        
    	PAResult result = (PAResult)datas.get ("_portalResult");
        vpmTrace.println("result = " + result);
        if (result != null) attrTable.addMessage(result);
        if (maskOnObject != null) {
        	String subtype = (String) datas.get ("_portalParameters");
            attrTable.setMask(maskOnObject, subtype);
        }

        // We will recompute everything...
        pOther.removeAllComponents();
        button.removeAllCommands();
        // Check if the redirection flag is set
        String redirection	= (String) datas.get ("_portalRedirection");
        // The match ignores case, so "TRUE" or "True" match but "yes" does not. The hidden input
        // is added again on each render, because pOther was just cleared.
        if( redirection!=null && redirection.toLowerCase().compareTo("true")==0 ){
        	// We store in the input so that after a page refresh it is still computed
        	HtmlInput inputRedirection = new HtmlInput("HIDDEN", "_portalRedirection", redirection);
        	pOther.add(inputRedirection);
        }
		

        if (commandsOnObject != null) {
            vpmTrace.println("button.setCommands");
            button.setCommandsAt(commandsOnObject, "RIGHT");
            // A command with ident -4 stores the object and redirects to the success page
            PACommandIF[] commandes = commandsOnObject.getCommands();
            vpmTrace.println("commands " + commandes );

            if(commandes!=null)
            {
            	for(int i=0;i<commandes.length;i++)
                {
            		PACommandIF commandi = commandes[i];
            		if(commandi !=null)
            		{
            			// Each non-null entry must be a PACommand, or the cast throws.
            			PACommand com = (PACommand)commandi;
            			vpmTrace.println("commandi.getIdent() " + com.getIdent());
            			// A command with ident "-4" ends rendering: the spec object is stored
            			// under a random id and a redirect page is returned instead of the
            			// form. Without a spec object, the loop goes on.
            			if(com.getIdent().equals("-4"))
            			{
            				if(specObject!=null)
            				{
            					// Store of Object
            					String newObjId = new String("temp"+UUID.randomUUID().toString());
            					PortalAccessObjectStore.put(newObjId,specObject);
            					vpmTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
            					// redirect to the success servlet
            					String success_url = protocol+ "casta/type.com.lanvebex.catweb."+ "servletservices.servlet.SuccessCreateServlet";
            					// The id contains only letters, digits and hyphens, so it needs no
            					// URL encoding in the query.
            					String redirect_url = success_url+"?" + "ObjectUuid="+newObjId;
            					vpmTrace.println("redirect_url " + redirect_url);
            					CSSRedirectPage prh = new CSSRedirectPage("redirectpage",redirect_url);
            					// The redirect replaces the form output, but the shared components
            					// keep the values set earlier in this render until the next render
            					// resets them.
            					return ( new ResultObject( objStore, prh.toString() ) );
            				}
            			}
            			else if(attrTable.isThereMandatory())
            			{
            				// This runs once for each command other than "-4" while the table
            				// reports a mandatory field, and each time it is given the shared
            				// form.
            				button.checkMandatoryButtons(mainForm);
            			}
            		}
                }
            }
            // To go back to properties
            if(button.back())
            {
            	// Encode the object id so it cannot break out of the link
            	String encodedLeafId = leafId;
            	if(leafId!=null) {
            		try {
            			// For example "a b&c" is encoded as "a+b%26c".
            			encodedLeafId = URLEncoder.encode(leafId, "UTF-8");
            		} catch (UnsupportedEncodingException e) {
            			// The Java platform must support UTF-8, so this fallback to the raw id is
            			// not expected to run.
            			encodedLeafId = leafId;
            		}
            	}
            	// The link is added as raw markup text to pOther, which was cleared at the start
            	// of this render.
            	String redirectionForProperties = "<A HREF='"+protocol+ "casta/type.com.lanvebex.catweb."+ "classicVPM1.vpmProduct.EditVpmProduct?_portalObject=" + encodedLeafId+"'>";
            	String finalRedirectionForProperties  = redirectionForProperties + goToPropertiesLabel + "</A>";
            	pOther.add(finalRedirectionForProperties);
            }
        }
        else {
            // With no commands, a close-page paragraph is appended to pOther, which is cleared
            // before each render.
            HtmlContainer p = new HtmlContainer("P");
            p.addAttribute("ALIGN", "CENTER");
            pOther.add(p);
            HtmlContainer elt = new HtmlContainer("A");
            elt.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
            elt.add(closeLabel);
            p.add(elt);
        }
        // The page is turned into a string while the lock is still held, so the output matches
        // this request's values.
        return ( new ResultObject( objStore, HTMLStyleReplaceFromList.page.toString() ) );
      }
    }

    /**
     * Replaces the five HTML special characters with entities, for example x&y' becomes
     * x&amp;y&#39;. A null argument throws.
     */
    private static String escapeHtml(String s) {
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
}
