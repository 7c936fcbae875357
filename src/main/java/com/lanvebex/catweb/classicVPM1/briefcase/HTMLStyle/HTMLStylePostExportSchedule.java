/*
 * Renders the schedule page for an export, using the ScheduleExport target for OK and PrepExport
 * for Cancel. For each ExportData it adds numbered hidden fields to the shared form, so the
 * receiving page can read them back using the counts.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.briefcase.ExportData;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.html.HtmlInput;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStylePostExportSchedule extends HTMLStyleExportImportSchedule implements HTMLrenderHelper
{
  /**
   * ExportDatas must be present, because a missing Vector throws NullPointerException at size().
   */
  public ResultObject render(Hashtable parameters, RequestObject requestobject)
  {
    // init page
    initPage((String)parameters.get("_ActionId"), (String)parameters.get("_Briefcase_Location"), "ScheduleExport", "PrepExport", ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ScheduledExp"), 0);

    // return data to the briefcase
    Vector exportDatas = (Vector) parameters.get("ExportDatas");

    // The lock and file counters are independent, and an entry with both flags set adds to both.
    // For example, entries [lock only, lock and file] give Lock0, Lock1, Uuid0, Name0, LockCount 2
    // and FileCount 1.
    int nLock = 0;
    int nFile= 0;
    for(int i = 0; i < exportDatas.size(); i++)
    {
      ExportData aData = (ExportData)exportDatas.elementAt(i);
      if(aData.lock)
      { // uuid to lock
        mainForm.add(new HtmlInput("HIDDEN", "Lock" + nLock, aData.docUuid));
        nLock++;
      }
      if(aData.file)
      { // File to update
        mainForm.add(new HtmlInput("HIDDEN", "Uuid" + nFile, aData.docUuid));
        mainForm.add(new HtmlInput("HIDDEN", "Name" + nFile, aData.localFileName));
        nFile++;
      }
    }

    // The counts tell the receiver how many numbered fields to read, Lock0 to Lock(n-1) and so on.
    mainForm.add(new HtmlInput("HIDDEN", "LockCount", String.valueOf(nLock)));
    mainForm.add(new HtmlInput("HIDDEN", "FileCount", String.valueOf(nFile)));

    return new ResultObject(null, page.toString());
  }
}
