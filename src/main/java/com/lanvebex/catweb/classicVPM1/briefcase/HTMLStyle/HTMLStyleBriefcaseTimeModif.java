/*
 * Answers the scheduler's time-modification link. It decodes the objectId parameter, derives an
 * "Export " or "Import " label from its prefix and a job name from the rest, calls the inherited
 * initPage with these values, and returns that page's HTML.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;

import java.util.Hashtable;

public class HTMLStyleBriefcaseTimeModif extends HTMLStyleExportImportSchedule implements RequestPerform {

   private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

   private static String timeModifPageTitle = 
                  ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.TimeModifPageTitle");
   private static String modifTimeLabel = 
                  ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ModifTime");

   public HTMLStyleBriefcaseTimeModif() { }

   /***
   * casta/type.com.enovia.Vpm1.briefcase.HTMLStyle.HTMLStyleBriefcaseTimeModif
   *
   * Inout : - objectId
   ***/
   public ResultObject perform (RequestObject request) {
     Hashtable requestHash = request.getParametersAsHashtable();

      // objectId is required: startsWith and substring(4) below need a non-null value at least
      // four characters long.
      String actionUuid = URLDecoder.decode((String) requestHash.get("objectId"));
      vpmTrace.println("actionUuid = " + actionUuid);

      String localAction = "";
      String action;
      // Any id not starting with "Exp" is treated as an import; for example, "Exp_job1" yields
      // jobName "job1" and the label "Export job1".
      if(actionUuid.startsWith("Exp"))    {
         action = localAction + "Export ";
      } else {
         action = localAction + "Import ";
      }

      // the job name follows the 4-character prefix of the id
      String jobName = actionUuid.substring(4);

      initPage(actionUuid, 
               jobName,
               "BriefcaseScheduler",
               "BriefcaseScheduler",
               action + jobName,
               1);

	// page is inherited from HTMLStyleExportImportSchedule and is serialized here after initPage
	// has run.
	return new ResultObject(null, page.toString());
   }
}
