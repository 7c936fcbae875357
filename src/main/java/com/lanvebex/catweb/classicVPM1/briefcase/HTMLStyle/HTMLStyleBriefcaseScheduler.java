/*
 * Renders the briefcase scheduler page as an HTML string. When the ConfigFileProp attribute is
 * "No", the page holds only a "no properties" result. Otherwise it is a form with Refresh and
 * Delete submit buttons and a seven-column table of scheduled jobs, with export jobs listed before
 * import jobs and row 0 kept for the titles. Both buttons post mainForm to the scheduler command
 * URL built from the protocol setting, and each row's checkbox is named after its job id. Rows in
 * state 1 link to the time modification page, and export rows in state 3 also link their briefcase
 * location to a results display.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.briefcase.BriefcaseStatus;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds no per-request state, so one instance can render any number of requests; the labels are
 * shared statics.
 */
public class HTMLStyleBriefcaseScheduler implements HTMLrenderHelper {

   private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

   /**
    * The localized labels are looked up once, when the class is initialized, and then reused by
    * every render call.
    */
   private static String pageTitle	  = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.PageTitle");
   private static String refreshLabel = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Refresh");
   private static String modifTimeLabel = 
                              ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ModifTime");
   private static String deleteLabel  = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Delete");
   private static String typeLabel    = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Type");
   private static String stateLabel   = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Status");
   private static String bcLocLabel   = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.BcLoc");
   private static String actionLabel  = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Action");
   private static String timeLabel    = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Time");

   private static String noPropLabel = 
                          ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.NoProperties");

   public HTMLStyleBriefcaseScheduler() {}

/***
* Input : - ConfigFileProp : if set to 'No' only a "no properties" message
*                            is displayed.
*         - BriefcaseStatusListExport : the vector containing export status
*         - BriefcaseStatusListImport : the vector containing import status
*
***/
   public ResultObject render (Hashtable commandAttrMap, RequestObject request) {

      // Only the exact string "No" switches to the short message page; null or any other value
      // goes on to build the full table.
      String propVal =  (String)commandAttrMap.get("ConfigFileProp");
      if (propVal != null && propVal.equals("No")) {
         ResultForm resultForm = new ResultForm();

         resultForm.setTitle(pageTitle);
         resultForm.addResult("", noPropLabel, false);
         return new ResultObject(null, resultForm.toString());
      }

      // Both vectors are required: the table size below calls size() on each, so a missing
      // attribute throws NullPointerException.
      Vector informationListExport = 
                            (Vector)commandAttrMap.get("BriefcaseStatusListExport");
      Vector informationListImport =
                            (Vector)commandAttrMap.get("BriefcaseStatusListImport");

      // The protocol setting is the prefix of every URL built on this page.
      DataSettingManager dataSettings = 
        (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      String protocol = dataSettings.get("protocol");

      // page construction
      CSSPage page = new CSSPage("BriefcaseScheduler");
     
      // add of the javascript function of deletion
      HtmlJavaScript htmlJS = new HtmlJavaScript();
      page.add(htmlJS);
      
      StringBuffer buffer = new StringBuffer();
      String typeStr = protocol + 
                            "casta/type.com.enovia.Vpm1.briefcase.BriefcaseScheduler";
      // Both script functions only set mainForm's action to the same scheduler URL; because the
      // buttons are of type SUBMIT, the form is submitted after the handler runs.
      buffer.append("function funcDelete(){\n");
      buffer.append("document.mainForm.action='" + typeStr + "'\n}\n");
      htmlJS.add(buffer.toString());

      // add of the javascript function of refresh
      buffer = new StringBuffer();
      typeStr = protocol + 
          "casta/type.com.enovia.Vpm1.briefcase.BriefcaseScheduler";
      buffer.append("function funcRefresh(){\n");
      buffer.append("document.mainForm.action='" + typeStr + "'\n}\n");
      
      htmlJS.add(buffer.toString());


      // header page building
      page.body();
      HtmlContainer header1 = new HtmlContainer("P", "header1");

      page.add(header1);
      header1.add(pageTitle);
	  
      // form building
      String actionStr = protocol + "casta/type.com.enovia.Vpm1.briefcase.BriefcaseScheduler";
      // The name must stay "mainForm", because both script functions address the form as
      // document.mainForm.
      HtmlForm form = new HtmlForm("mainForm", actionStr);
      
      page.add(form);

      // table for buttons
      HtmlTable buttontable = new HtmlTable(1, 1, 0, "LEFT", "100%",
                                            0, 5);
      form.add(buttontable);
      HtmlContainer td =  buttontable.getColumnAt(0, 0);

      // refresh button
      CSSButton subRefresh = new CSSButton("butRefresh" , 
                                           refreshLabel ,
                                           "SUBMIT");
      subRefresh.setEvent("onClick" , "funcRefresh()");
      td.add(subRefresh);
      td.add("&nbsp;\n");
      
      // delete button
      CSSButton subDelete = new CSSButton("butDelete" , 
                                          deleteLabel ,
                                          "SUBMIT");
      subDelete.setEvent("onClick" , "funcDelete()");
      td.add(subDelete);
     
      // blank line
      HtmlContainer paragraph = new HtmlContainer("P");
      paragraph.add(" ");
      form.add(paragraph);

      // the panel of displayed results that are jobs
      CSSTable panelresults = new CSSTable(1 + informationListExport.size() +
                                              informationListImport.size(), 7);
      form.add(panelresults);
      panelresults.setTitleColumnVisible(true);
      String titleColumns[] = new String[7];
      titleColumns[0] = "&nbsp;";
      titleColumns[1] = typeLabel;
      titleColumns[2] = stateLabel;
      titleColumns[3] = bcLocLabel;
      titleColumns[4] = actionLabel;
      titleColumns[5] = timeLabel;
      titleColumns[6] = "&nbsp;";
      panelresults.addToTitleColumns(titleColumns);

      // insertion of jobs in the result table;
      // first in the table the jobs to be exported
      // then the ones for the import.
      int numTableLine = 1;
      int numInformation;
      BriefcaseStatus tmpInfo;
      for(numInformation = 0; numInformation < informationListExport.size(); numInformation++) {
         tmpInfo =  (BriefcaseStatus)informationListExport.elementAt(numInformation);

         // checkbox to select (or not) the line for deletion
         HtmlInput checkbox = new HtmlInput("CHECKBOX", tmpInfo.getId());
         panelresults.add(numTableLine, 0, checkbox);

         // line with type
         panelresults.add(numTableLine, 1, tmpInfo.getTypeAlias());

         // line with State
         panelresults.add(numTableLine, 2, tmpInfo.getStateAlias());

         // line with location of the briefcase containing the document to import
				if (tmpInfo.getState() == 3) {
					  // add a link to the briefcase results
				   HtmlContainer mylink = new HtmlContainer("A");
					 // For an export job in state 3, the location cell becomes a link; the
					 // location and action are encoded before they go into the query string, while
					 // the link text shows the raw location.
					 String navigateOption = "?navigate=none";
				   String action = 
					 "com.lanvebex.portalapplications.editBriefcase.DisplayResults"; 
					 String bcLoc = vpmStringServices.encode(tmpInfo.getBcLocation());
			     String bcLocs = "&Briefcase_Location="+bcLoc;
				   String bcaction = vpmStringServices.encode(tmpInfo.getAction());
				   String bcParams ="&Briefcase_Name="+bcaction;
					 String bcType = "&Briefcase_Type="+"VPMBCAction";
				   // Gives protocol + "/casta/type." + the DisplayResults command, followed by
				   // ?navigate=none&Briefcase_Location=<encoded>&Briefcase_Name=<encoded
				   // action>&Briefcase_Type=VPMBCAction.
				   action = protocol + "/casta/type."+action+navigateOption+bcLocs+bcParams+bcType;
				   mylink.addAttribute("HREF", action);
				   mylink.add(tmpInfo.getBcLocation()); 
				   panelresults.add(numTableLine, 3, mylink);
				} else panelresults.add(numTableLine, 3, tmpInfo.getBcLocation());	

         //line with action to perform with the document to import
         panelresults.add(numTableLine, 4, tmpInfo.getAction());

         // line with time constraint
         panelresults.add(numTableLine, 5, tmpInfo.getTime());

         // line with link allowing the time modification
         if(tmpInfo.getState() == 1) {
            // Only jobs in state 1 get the hour icon linking to the time modification page; every
            // other state gets an empty cell.
            HtmlContainer aContainer = new HtmlContainer("A");
            panelresults.add(numTableLine, 6, aContainer);

            String actionStr1 = protocol + 
		    "casta/type.com.enovia.Vpm1.briefcase.HTMLStyle.HTMLStyleBriefcaseTimeModif";
            // objectId carries the encoded job id; HTMLStyleBriefcaseTimeModif.perform decodes it,
            // picks export or import from its "Exp" prefix and uses the text after the first four
            // characters as the job name.
            aContainer.addAttribute("HREF", actionStr1 + "?objectId=" + vpmStringServices.encode(tmpInfo.getId()));
            CSSImg img = new CSSImg("./Resources/hour.gif", modifTimeLabel);
            aContainer.add(img);
            img.addAttribute("ALT", modifTimeLabel);
         } else {
            // no modification allowed
            panelresults.add(numTableLine, 6, "&nbsp;");
         }
         // Advances once per job whatever its state, so every job keeps exactly one row.
         numTableLine++;
      }

      // Import rows are built the same way as export rows, except that the briefcase location is
      // always plain text, with no state 3 link.
      for(numInformation = 0; numInformation < informationListImport.size(); numInformation++) {
         tmpInfo =  (BriefcaseStatus)informationListImport.elementAt(numInformation);

         // checkbox to select (or not) the line for deletion
         HtmlInput checkbox = new HtmlInput("CHECKBOX", tmpInfo.getId());
         panelresults.add(numTableLine, 0, checkbox);

         // line with type
         panelresults.add(numTableLine, 1, tmpInfo.getTypeAlias());

         // line with State
         panelresults.add(numTableLine, 2, tmpInfo.getStateAlias());

         // line with location of the briefcase containing the document to import
         panelresults.add(numTableLine, 3, tmpInfo.getBcLocation());

         //line with action to perform with the document to import
         panelresults.add(numTableLine, 4, tmpInfo.getAction());

         // line with time constraint
         panelresults.add(numTableLine, 5, tmpInfo.getTime());

         // line with link allowing the time modification
         if(tmpInfo.getState() == 1) {
            HtmlContainer aContainer = new HtmlContainer("A");
            panelresults.add(numTableLine, 6, aContainer);

            String actionStr2 = protocol + 
		    "casta/type.com.enovia.Vpm1.briefcase.HTMLStyle.HTMLStyleBriefcaseTimeModif";
            // This link has the same form as the one for export rows, so the time modification
            // page receives both kinds of id through the same objectId parameter.
            aContainer.addAttribute("HREF", actionStr2 + "?objectId=" + vpmStringServices.encode(tmpInfo.getId()));
            CSSImg img = new CSSImg("./Resources/hour.gif", modifTimeLabel);
            aContainer.add(img);
            img.addAttribute("ALT", modifTimeLabel);
         } else {
            // no modification allowed
            panelresults.add(numTableLine, 6, "&nbsp;");
         }
         numTableLine++;
      }

      // Serializes the whole page, including the script and the form, into the HTML string
      // returned.
      return new ResultObject(null, page.toString());
   }

}
