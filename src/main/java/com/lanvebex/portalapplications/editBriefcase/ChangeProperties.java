/*
 * Applies the properties submitted from the edit form to the briefcase behind the first selected
 * leaf, then returns an HTML result page that reports success or failure. The page title uses the
 * leaf's type alias and name. The page carries two actions: one reopens EditProperties for the
 * same selection and briefcase location, and the other closes the page. Both action URLs start
 * with the protocol prefix taken from the shared DataSettingManager.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;

public class ChangeProperties implements RequestPerform {
   private static Trace trace = Trace.getInstance("Briefcase");

   /**
    * Each localized label is resolved once, when the class loads, through BriefcaseLanguage.
    */
   private static String str_edit =
      BriefcaseLanguage.getWidgetsString("edit");
   private static String str_from =
      BriefcaseLanguage.getWidgetsString("from");
   private static String str_editok =
      BriefcaseLanguage.getWidgetsString("editok");
   private static String str_editko =
      BriefcaseLanguage.getWidgetsString("editko");
   private static String str_beenclosed =
      BriefcaseLanguage.getMessagesString("beenclosed");

   private static String str_close =
      BriefcaseLanguage.getWidgetsString("closeThisPage");
   private static String str_backprop =
      "Back to properties";

   /**
    * Main Function. Returns Text for result of this query.
    */
   public ResultObject perform(RequestObject request) {
      DataSettingManager dataSettingManager = (DataSettingManager)
         DataGlobalDirectoryServer.get("DataSettingManager");

      String protocol = dataSettingManager.get("protocol");
      Hashtable value = request.getParametersAsHashtable();
      PELeaf[] selection = request.getSelection();
      //Warning MULTI_SELECT
      PELeaf leaf = selection[0];
      // The leaf's origin must be a BriefcaseDriver; otherwise the cast fails with
      // ClassCastException.
      BriefcaseDriver bdriver
         =(BriefcaseDriver)selection[0].getFrom();
      BriefcaseIF bc = bdriver.getBriefcaseFromNode(selection[0]);
      boolean editok = false;
      String strEdit;
      // A null briefcase from the driver means it has been closed, so no change is attempted and
      // the closed message is shown.
      if(bc == null)
         strEdit = str_beenclosed;
      else {
         StringBuffer strResults = new StringBuffer();
         // The briefcase writes its failure details into strResults, and those details are
         // appended to the failure label.
         editok = bc.changeProperties(selection[0],value,strResults);
         if (editok)
          strEdit = str_editok;
        else
          strEdit = str_editko + strResults.toString();
      }

      ResultPage result = new ResultPage();
      trace.println("leaf.getType().getLocationImage() = " + leaf.getType().getLocationImage());
      result.setTitle(leaf.getType().getAlias(leaf.getUuid().getEnv())+" :  " +leaf.getName(),
                      leaf.getType().getLocationImage());
      result.addResult(str_edit, strEdit, editok);

      // Managment for return page
      String selection_uuid = (String)value.get("Casta.Selection");
      trace.println("selection_uuid = " + selection_uuid);
      String briefcaseLocation = (String)value.get("BriefcaseLocation");
      trace.println("briefcaseLocation = " + briefcaseLocation);
      // Rebuilds the query that reopens EditProperties on the same selection and briefcase; a
      // parameter missing from the request becomes the text "null" through string concatenation.
      String parameters="?Casta.Selection="+selection_uuid
        + "&BriefcaseLocation="+briefcaseLocation ;

      result.setAction(str_backprop,
         protocol + "casta/type."+
         "com.lanvebex.portalapplications.editBriefcase.EditProperties" 
         + parameters);

      // The close action points at the shared servlet that closes the page.
      result.addAction(str_close,
         protocol +
         "casta/type.com.lanvebex.catweb.servletservices."+
         "servlet.ClosePageServlet");

      return new ResultObject(result.toString());
   }
}
