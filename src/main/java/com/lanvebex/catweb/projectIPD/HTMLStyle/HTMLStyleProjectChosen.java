/*
 * Builds the page shown after a project has been chosen: a titled page with a single header
 * paragraph. Both the page title and the header text come from the "PEwidgets" resource through
 * PELanguage. The result holds the page HTML.
 */
package com.lanvebex.catweb.projectIPD.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.exportIPD.PELanguage;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleProjectChosen implements HTMLrenderHelper
{
    String protocol = null;
    
    /**
     * Constructor.
     */
    public HTMLStyleProjectChosen()
    {
        // Retrieve the protocol from the dataSettingManager.
        protocol =
            ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }

    private static Trace vpmTrace                = Trace.getInstance("exportIPD");

    /**
     * These lookups run each time an instance is created, so the text follows whatever the shared
     * PELanguage instance returns at that moment.
     */
    String               str_pageTitle           = PELanguage.getWidgetsString("ProjectChosen_Performed");
    String               str_title			 	= PELanguage.getWidgetsString("ProjectChosen_Title");

    /**
     * Calculate the request. Display the message.
     */
    public ResultObject render(Hashtable _parameters, RequestObject request)
    {
        String answer = null;
        
        Vector vProject = (Vector) _parameters.get("Project");
        if (vProject == null)
        {
        	vProject = new Vector(0);
        }
      
        // The page has only the header paragraph; no form or table is added.
        CSSPage cp = new CSSPage(str_pageTitle);
        cp.body();
        
        //
        // title of the page
        // 
        HtmlContainer hcTitle = new HtmlContainer("P");
        hcTitle.addAttribute("CLASS","header1");
        hcTitle.add(str_title);
        cp.add(hcTitle);

        // get the page HTML
        answer = cp.toString();
        
        return  new ResultObject(null,answer);
    }
} // HTMLStyleProjectChosen
