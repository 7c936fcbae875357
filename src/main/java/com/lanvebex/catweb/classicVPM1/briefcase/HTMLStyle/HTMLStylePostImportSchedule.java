/*
 * Renders the schedule page for an import, using the ScheduleImport target for OK and PrepImport
 * for Cancel. For each ImportData it adds hidden fields, numbered by the entry's position, to the
 * shared form.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.briefcase.ImportData;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.html.HtmlInput;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStylePostImportSchedule extends HTMLStyleExportImportSchedule implements HTMLrenderHelper
{
  public ResultObject render(Hashtable parameters, RequestObject requestobject)
  {
    // init page
    initPage((String)parameters.get("_ActionId"), (String)parameters.get("_BriefcaseLocation"), "ScheduleImport", "PrepImport", ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ScheduledImp"), 0);

    // return data to the briefcase
    Vector importDatas = (Vector) parameters.get("ImportDatas");

    // Every entry writes Uuid i and Code i. File i and Time i are written only when a local file
    // path exists, so their numbering can have gaps. For example, if entry 1 has no path, there is
    // no File1.
    for(int i = 0; i < importDatas.size(); i++)
    {
      ImportData aData = (ImportData)importDatas.elementAt(i);
      mainForm.add(new HtmlInput("HIDDEN", "Uuid" + i, aData.getUuid()));
      mainForm.add(new HtmlInput("HIDDEN", "Code" + i, String.valueOf(aData.getCode())));
      if(aData.getLocalFilePath() != null)
      { // add file path and time
        mainForm.add(new HtmlInput("HIDDEN", "File" + i, aData.getLocalFilePath()));
        mainForm.add(new HtmlInput("HIDDEN", "Time" + i, aData.getNewTime()));
      }
    }

    // DataCount equals the Vector size, so the receiver reads indexes 0 to DataCount-1 and must
    // allow File and Time to be missing.
    mainForm.add(new HtmlInput("HIDDEN", "DataCount", String.valueOf(importDatas.size())));

    return new ResultObject(null, page.toString());
  }
}
