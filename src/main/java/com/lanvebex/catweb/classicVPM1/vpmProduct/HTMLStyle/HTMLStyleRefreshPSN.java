/*
 * Builds the HTML page for a refresh command from the data table passed to render, and returns it
 * as a string in a ResultObject. Each render first calls initCSSPage, which builds a new page in
 * the instance fields: a title header, then a form holding an identity-card table, a command bar,
 * a centred paragraph and two hidden inputs. render then fills these parts from the request data.
 * The title comes from the given page title, from a stored command title when the object id maps
 * to several leaves, or from the leaf itself. If commands are given they are placed on the right
 * of the command bar; otherwise the bar is replaced by a centred close-page link.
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
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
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

/** Load the service and returns the CSSPage.
 */
public class HTMLStyleRefreshPSN implements HTMLrenderHelper {
	// Trace
	private Trace vpmTrace          = Trace.getInstance ("RefreshPSN");

	// General properties
	private String WebServer  = null;
	/**
	 * Prefix read from the DataSettingManager "protocol" setting on every initCSSPage call; it is
	 * prepended to the "casta/type..." paths of the form action and the close link.
	 */
	private String protocol   = null;

	/**
	 * Starting browser title of each new page; it stays unless a page title is given or only a
	 * subtitle is given.
	 */
	private String           browserTitle = "Command";
	private CSSPage          page        	 = null;
	private HtmlContainer    pOther;
	private HtmlTitleContainer  header;
	private CATOSMHtmlIdentityCard   attrTable;
	private CATOSMHtmlCommand button;
	private HtmlForm         mainForm;
	
	// Variable -- Hidden inputs
	private HtmlInput    inputObject;
	private HtmlInput    inputCommandName;
	
	/**
	 * Read once when the class loads, so all instances share the same label.
	 */
	private static String closePageLabel  = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");

	public HTMLStyleRefreshPSN() {
		vpmTrace.println(" creation of HTMLStyleRefreshPSN ");
	}

    public ResultObject render( Hashtable datas, RequestObject parameter ) {
        vpmTrace.println(" ==> HTMLStyleRefreshPSN render");
        // This must run first: it creates page, header, attrTable, button and the hidden inputs
        // that the rest of this method fills. Because every render gets a new tree, nothing from
        // an earlier render remains.
        initCSSPage();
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
            // The hidden input posts the object id back when the form is submitted.
            inputObject.setValue(leafId);
            // The stored entry is either one leaf or an array of leaves. For an array the first
            // leaf is used, and writeTitle is set only when there are several: three leaves give
            // writeTitle true, one leaf gives false. A missing entry leaves leaf null, because
            // casting null succeeds.
            Object lf = dataObjectStore.get(leafId);
            if(!(lf instanceof PELeaf[])) {
                leaf = (PELeaf) lf;
            }
            else {
                PELeaf[] lfs = (PELeaf[]) lf;
                leaf = lfs[0];
                writeTitle = lfs.length > 1;
            }
        }

        String commandName = (String) datas.get ("_portalCommandName");
        if( commandName != null ) {
       		inputCommandName.setValue(commandName);
        }

        String pageTitle = (String) datas.get ("_portalPageTitle");
        // When the id maps to several leaves, the stored "_portalTitleCmd" entry replaces any page
        // title given in the request.
        if(writeTitle && (leafId!=null)) {
            pageTitle = (String)dataObjectStore.get("_portalTitleCmd");
        }
        boolean titleChanged = false;
        // titleChanged decides below whether the leaf is also appended to the subtitle. With a
        // given title and a single leaf it stays false, so the leaf is appended. With the
        // multi-leaf title it is true, so the leaf is not appended.
        if(pageTitle != null ) {
            // The title is escaped once and used for both the header and the browser title.
            pageTitle = escapeHtml(pageTitle);
            header.setTitle(pageTitle);
        	page.title(pageTitle);
            titleChanged = writeTitle;
        }
        else if(leaf != null) {
            header.setPELeaf(leaf);
            titleChanged = true;
        }
        else {
            // With no title and no leaf, the header gets a single blank as its title.
            header.setTitle(" ");
        }

        String subTitle = (String) datas.get ("_portalPageSubTitle");
        if( subTitle != null ) header.setSubTitle(escapeHtml(subTitle));

        if(!titleChanged && (leaf != null)) {
            header.addToSubTitle(leaf);
        }

        // if only a sub title is given, use a placeholder browser title
        if( pageTitle==null && subTitle!=null)	page.title("-");

        
        PAResult result = (PAResult)datas.get ("_portalResult");
        vpmTrace.println("result = " + result);
        if (result != null) attrTable.addMessage(result);
        if (maskOnObject != null) {
        	// The "_portalParameters" value is passed to the mask as its subtype and may be null.
        	String subtype = (String) datas.get ("_portalParameters");
            attrTable.setMask(maskOnObject, subtype);
        }

        if (commandsOnObject != null) {
            vpmTrace.println("button.setCommands");
            // The commands are placed on the right side of the command bar.
            button.setCommandsAt(commandsOnObject, "RIGHT");
        }
        else {
            // The command bar is emptied and reused to hold only a centred paragraph with the
            // close-page link.
            button.removeAllComponents();
            HtmlContainer p = new HtmlContainer("P");
            p.addAttribute("ALIGN", "CENTER");
            button.add(p);
            HtmlContainer elt = new HtmlContainer("A");
            elt.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
            elt.add(closePageLabel);
            p.add(elt);
        }
        vpmTrace.println(" ,== HTMLStyleRefreshPSN render");
        return ( new ResultObject( objStore, page.toString() ) );
    }

    /**
     * Reads the server host and protocol and loads the stylesheet on every call. It then builds
     * the component tree: the header and the form go on the page, and the table paragraph, command
     * bar, pOther paragraph and hidden inputs are added to the form in that order.
     */
    private void initCSSPage(){
		WebServer =  CommonSupport.getServerHost();
		protocol	= ((DataSettingManager) DataGlobalDirectoryServer.get( "DataSettingManager" )).get( "protocol" );
		
		ClassicVPM1Stylesheet.loadCssFile();
        vpmTrace.println(" HTMLStyleRefreshPSN : Html Page Creation ");
        page = new CSSPage(browserTitle,ClassicVPM1Stylesheet.getLocation());
        page.body();
        header = new HtmlTitleContainer();
        page.add(header);

        // The form submits to the RefreshPSN path under the protocol prefix.
        mainForm  = new HtmlForm( "RefreshPSNForm", protocol+"casta/type.com.lanvebex.catweb." + "classicVPM1.vpmProduct.RefreshPSN");
        page.add(mainForm);
        HtmlContainer p = new HtmlContainer("P");
        // The identity card is given both the page and the form it belongs to.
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
    }

    /**
     * Replaces the five HTML special characters with entities, for example a<"b" becomes
     * a&lt;&quot;b&quot;. Other characters pass unchanged; a null argument throws.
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
