/*
 * Renders an object for editing and chooses how by the file extension stored on it. A file whose
 * extension is exactly xml gets an identity card inside a new form on the page, with the request's
 * mask applied when there is one, and an XML parser reads its file. Any other file is handed to
 * the portal as a file URL. The page belongs to the instance and is built by its constructor, so
 * each render call on that instance adds to the same page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.WFExample.XMLParser;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.vpm.infra.EasyObject;

import java.io.File;
import java.util.Hashtable;

/**
 * The class displays an object for edition: an XML file in an
 * identity card, any other file through a portal URL.
 */
public class HTMLStyleEditObject implements HTMLrenderHelper
{
    private static Trace vpmTrace = Trace.getInstance ("PRODUCT-VPM1");
    /**
     * An instance field, so it is null in every new constructor and each instance builds its own
     * page.
     */
    private CSSPage page = null;
    private static String protocol = null;
    private static String str_choose_driver      ="Identity Card";
    private static String str_choose_driver_command ="Select the type :";

    
    // HTmlComponent
    HtmlContainer p_command =  new HtmlContainer("P");    

    /**
     * Constructor of the class.
     */
    public HTMLStyleEditObject()
    {
        vpmTrace.println(" Creation of HTMLStyleSimpleQueryResults ");
        DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dsm.get("protocol");

            if( page == null) {
        		// Load Css File and modify it
            	ClassicVPM1Stylesheet.loadCssFile();
        		// --- HTML Page Creation --- 
            	vpmTrace.println(" HTMLStyleSimpleQueryResults : Html Page Creation ");
                page = new CSSPage( "Test des images boutons", ClassicVPM1Stylesheet.getLocation());
                page.body();
                
                
                HtmlContainer h1 = new HtmlContainer ("P");
                page.add( h1 );
                h1.addAttribute ("class", "header1");
                h1.add( str_choose_driver);
                
                
                page.add (p_command);
                p_command.addAttribute ("class", "header2"); 
                p_command.addAttribute("ALIGN", "CENTER");         
                
            }
            vpmTrace.println(" HTMLStyleCutVpmProduct created");
        
    }

    public ResultObject render(Hashtable hashtable,	RequestObject request)
    {

    	PAMaskIF  mask = (PAMaskIF) hashtable.get("maskonObject");
        
    	HtmlForm main = new HtmlForm("mainform", "");    	    	
    	// Added before the branch, so a non-XML object still leaves an empty form on the returned
    	// page.
    	page.add(main);			        
    	EasyObject o = (EasyObject) hashtable.get("Object");
    	// XML documents are shown in an identity card, others are opened by URL
    	if( (((String)o.getAttributeValue("Extension")) ).compareTo("xml") == 0) {
		   CATOSMHtmlIdentityCard attrTable = null;
           attrTable = new CATOSMHtmlIdentityCard(page, main);    
           main.add(attrTable);
           attrTable.removeAll();
    	  // APPLY ITS MASK
          if( mask != null ) {
          	attrTable.setMask(mask);
          }
          
          o.getNumberOfAttributes();
    	  // AbsolutePath locates the file on disk that the parser reads.
    	  File f = new File((String)o.getAttributeValue("AbsolutePath"));
     	  XMLParser xmlParser = new XMLParser(f);       		
     	  xmlParser.process();
          vpmTrace.println("_____ Edit Object : XmlParse done.");
     	} else {
     	  ApplicationPortalURLHelper adm = new ApplicationPortalURLHelper();
          adm.firePortalURLEvent("file://" + (String)o.getAttributeValue("AbsolutePath"));
          new objectStore();
      	}
		
     	objectStore myObjectStore = new objectStore();

        return new ResultObject(myObjectStore, page.toString ());
    }
}
