/*
 * Builds the project selection page: a title, then a form holding a six-column table with one
 * radio row per project, a submit button and a hidden field. The rows come from the "Project"
 * Vector and the hidden field from "ProjectsBag", the two keys that ChooseProject fills in. The
 * form posts to the ProjectChosen request type, sending the chosen row's id as "ProjectId" and the
 * bag key as "requestID". The protocol prefix for that address is read once, when the helper is
 * constructed.
 */
package com.lanvebex.catweb.projectIPD.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleChooseProject implements HTMLrenderHelper
{
    /**
     * Set in the constructor from the DataSettingManager, then lowercased and used as the start of
     * the form's target address.
     */
    String protocol = null;
    
    /**
     * Constructor.
     */
    public HTMLStyleChooseProject()
    {
        // Retrieve the protocol from the dataSettingManager.
        protocol =
            ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }

    private static Trace vpmTrace                = Trace.getInstance("exportIPD");

    String               str_pageTitle           = "Choose";
    String               str_title			 	= "Choose a Manufacturing Hub Project to Attach the Product Structure";
    String               str_type 				= "type";
    String               str_name   			= "name";
    String               str_short_name      	= "short name";
    String               str_creation_date     	= "Creation Date";
    String               str_modification_date 	= "Modification Date";
    String               str_associate   		= "Associate";    

    /**
     * Calculate the request. Display the message.
     */
    public ResultObject render(Hashtable _parameters, RequestObject request)
    {
        String answer = null;
        
        // A missing list is treated as empty, so the page still renders, with only the title row.
        Vector vProject = (Vector) _parameters.get("Project");
        if (vProject == null)
        {
        	vProject = new Vector(0);
        }
      
        CSSPage cp = new CSSPage(str_pageTitle);
        cp.body();
        
        //
        // title of the page
        // 
        HtmlContainer hcTitle = new HtmlContainer("P");
        hcTitle.addAttribute("CLASS","header1");
        hcTitle.add(str_title);
        cp.add(hcTitle);
        
        // form posting the chosen project
        HtmlForm form = new HtmlForm("mainForm", protocol.toLowerCase()
                        + "casta/type.com.lanvebex.catweb.projectIPD.ProjectChosen");
        cp.add(form);
        
        // One extra row holds the column titles, so a list of 3 projects gives a 4-row table;
        // project i goes in row i+1.
        CSSTable table = new CSSTable(vProject.size()+1,6);
        
        //
        // 1% Radio
        // 9% 
        // 20%
        // 40% 
        // 15%
        // 15%
        table.getColumnAt(0,0).addAttribute("WIDTH", "1%");
        table.getColumnAt(0,1).addAttribute("WIDTH", "9%");
        table.getColumnAt(0,2).addAttribute("WIDTH", "20%");
        table.getColumnAt(0,3).addAttribute("WIDTH", "40%");
        table.getColumnAt(0,4).addAttribute("WIDTH", "15%");
        table.getColumnAt(0,5).addAttribute("WIDTH", "15%");

       
         // Columns title
        table.addToTitleColumns(new String[] { "&nbsp;",str_type, str_short_name, str_name, str_creation_date, str_modification_date });
        
        form.add(table);
        
        // Each element must be a String[] with at least six entries; index 5 is never shown and
        // only serves as the radio value.
        for(int i=0; i<vProject.size(); i++)
        {
            // type, short name, name, creation date, modification date, id
            String[] theCouple = (String[])vProject.elementAt(i);
            // Column 0 of every data row holds the radio button, which sits under the "&nbsp;"
            // title.
            HtmlContainer scroll = table.getColumnAt(i+1,0);
            // Every radio shares the name "ProjectId", so the browser submits only the selected
            // row's id.
            HtmlInput hi = new HtmlInput("RADIO", 
                                         "ProjectId", 
                                         theCouple[5]);
            // Pre-selecting the first row means a non-empty list always posts a ProjectId; with an
            // empty list no radio exists and none is posted.
            if(i==0)
                hi.addAttribute("checked", " ");
            scroll.add(hi);
            table.getColumnAt(i+1, 1).add(theCouple[0]);
            table.getColumnAt(i+1, 2).add(theCouple[1]);
            table.getColumnAt(i+1, 3).add(theCouple[2]);
            table.getColumnAt(i+1, 4).add(theCouple[3]);
            table.getColumnAt(i+1, 5).add(theCouple[4]);
        }

        // Open a new paragraph
        HtmlContainer hc = new HtmlContainer("P");
        hc.addAttribute("ALIGN", "RIGHT");
        form.add(hc);

        // Action
        CSSButton submit = new CSSButton("Action", str_associate);
        submit.setType("SUBMIT");
        hc.add(submit);
        
        // Bag Key
        HtmlInput key = new HtmlInput("hidden","requestID");
        // The bag key travels back in the hidden "requestID" field, which ProjectChosen reads.
        String keyValue = (String) _parameters.get("ProjectsBag");

        // Without a key, the literal text "null" is posted rather than an empty value.
        if (keyValue == null)
        	keyValue = "null";
        // Escaping keeps a quote or angle bracket in the key from ending the attribute value.
        key.addAttribute("value",escapeAttribute(keyValue));
        hc.add(key);
        
        // get the page HTML
        answer = cp.toString();
        
        return  new ResultObject(null,answer);
    }

    /**
     * Replaces the five characters that matter in HTML: & < > " '. For example, a"b becomes
     * a&quot;b. A null input throws.
     */
    private static String escapeAttribute(String value)
    {
        // The buffer starts at the input length, and each escaped character makes the output
        // longer.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            switch (ch)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(ch);
            }
        }
        return sb.toString();
    }
} // HTMLStyleChooseProject
