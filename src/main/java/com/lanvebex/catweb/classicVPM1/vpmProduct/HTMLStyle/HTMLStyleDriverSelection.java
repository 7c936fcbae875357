/*
 * Renders a page that lets the user pick one search driver from those passed in the request and
 * submit the choice to the object-selection command. The constructor reads the protocol prefix
 * into a static field. While the static page is still null, it also loads the stylesheet and
 * builds that page once. render does not touch that page: it asks buildPage for a fresh one, puts
 * a form in its command paragraph and fills a table with a driver drop-down. The form's action is
 * the protocol prefix followed by the casta path, so a constructor must have run before render.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.QueriableDriver;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;

/**
 * The class displays the list of all the driver availble in an search engine.
 */
public class HTMLStyleDriverSelection implements HTMLrenderHelper
{
    private static Trace vpmTrace = Trace.getInstance ("PRODUCT-VPM1");
    /**
     * page is static and built once by the first instance; render builds its own page for each
     * request and does not use it.
     */
    private static CSSPage page = null;
    private static String protocol = null;
    private static String str_choose_type ="Select the Driver";
    private static String [] driver_list = null;

    // HTmlComponent
    private HtmlContainer p_command =  new HtmlContainer ("P");

    /**
     * Constructor of the class.
     */
    public HTMLStyleDriverSelection ()
    {
        vpmTrace.println(" Creation of HTMLStyleDriverSelection ");
        DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        // protocol is static, so every new instance overwrites it with the current setting and all
        // instances share the last value read.
        protocol = dsm.get("protocol");
        // Only the first instance gets here; p_command belongs to that instance, so the p_command
        // of any later instance is never placed on a page.
        if (page == null) {
            // Load Css File and modify it
        	ClassicVPM1Stylesheet.loadCssFile();

        	vpmTrace.println(" HTMLStyleCutVpmProduct : Html Page Creation ");
            page = new CSSPage( "Test des images boutons", ClassicVPM1Stylesheet.getLocation());
            page.body();
            
            
            HtmlContainer h1 = new HtmlContainer ("P");
            page.add( h1 );
            h1.addAttribute ("class", "header1");
            h1.add( str_choose_type);
            
            
            page.add (p_command);
            p_command.addAttribute ("class", "header2"); 
            p_command.addAttribute("ALIGN", "CENTER");         
            p_command.add("<BR>");            
        }
        vpmTrace.println(" HTMLStyleDriverSelection created");
    }

    public ResultObject render(Hashtable hashtable,	RequestObject request)
    {
        // _Drivers may be absent; then the table keeps its single empty row and the form carries
        // only the Next button.
        QueriableDriver [] driver = (QueriableDriver [])hashtable.get("_Drivers");
        vpmTrace.println(" ___ HTMLStyleDriverSelection : driver = "
                         + driver);

        // Display new form
        HtmlForm formobject = new HtmlForm("select_form",
                                           protocol +
                                           "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ObjectSelection");

        CSSButton next = new CSSButton("Next", "Next", "SUBMIT");
        // Each render builds its own page and paragraph, so the form is the only one on the page.
        HtmlContainer command = new HtmlContainer ("P");
        CSSPage renderPage = buildPage(command);
        command.add(formobject);


        // With a table holding the driver list
    	 CSSTable table = new CSSTable();
      	 formobject.add (table);
      	 table.removeAllRows();
      	 table.setTitleColumnVisible( false);
      	 // This is the only row, index 0; columns are added below only when drivers exist, with
      	 // the label in column 0 and the select list in column 1.
      	 table.addRow();

      	 // Drivers List are known
	    if( null != driver) {
		  int index = 0;	    
		  HtmlSelect list = new HtmlSelect("Driver");
		  table.addColumn();
		  HtmlContainer label = new HtmlContainer("A");
		  label.add("Driver ");
		  label.addAttribute("CLASS","Header2");
		  table.add(0,index,label);
		  table.addColumn();
		  index++; 
		  table.add(0,index,list);
		  // One option per driver, in array order, built from its name and alias with none
		  // preselected; an empty array gives a select list with no options.
		  for (int i = 0; i < driver.length; i++) {
		      list.addOption(driver[i].getName(),
		    		  		 driver[i].getAlias(),
		    		  		 false);

		  }
	    }
    	formobject.add("<BR>");
    	 
		// Add next
		HtmlContainer p = new HtmlContainer("P");
		p.addAttribute("ALIGN", "RIGHT");
		p.add(next);
	    formobject.add(p);

          

        // The store goes back empty; the caller gets only the page markup.
        objectStore myObjectStore = new objectStore();

        return new ResultObject(myObjectStore, renderPage.toString ());
    }

    /**
     * Builds the same title paragraph as the static page, then appends the caller's paragraph,
     * centred with the header2 class and ending in a line break, and returns the page. Anything
     * the caller adds to command afterwards is rendered after that break.
     */
    private static CSSPage buildPage(HtmlContainer command)
    {
        CSSPage newPage = new CSSPage( "Test des images boutons", ClassicVPM1Stylesheet.getLocation());
        newPage.body();
        HtmlContainer h1 = new HtmlContainer ("P");
        newPage.add( h1 );
        h1.addAttribute ("class", "header1");
        h1.add( str_choose_type);
        newPage.add (command);
        command.addAttribute ("class", "header2");
        command.addAttribute("ALIGN", "CENTER");
        command.add("<BR>");
        return newPage;
    }

}
