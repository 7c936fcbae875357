/*
 * Adds a project bookmark for a briefcase. It reads the URL-decoded location, name and type from
 * the request, asks the BriefcaseDriver for the type's display alias, and registers a titled
 * driver URL with CommonSupport. The returned result has no page content.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarktreeLanguage;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

public class DisplayResults 
       implements RequestPerform {
      private static Trace trace = Trace.getInstance("Briefcase");

  private static String bookmarkPrefix =
      BookmarktreeLanguage.getWidgetsString("BookmarkPrefix");

  public ResultObject perform(RequestObject requestObject) {

    Hashtable  table = requestObject.getParametersAsHashtable();

    String path = URLDecoder.decode((String)table.get("Briefcase_Location"));
    trace.println("path = " + path);

    String bcName = URLDecoder.decode((String)table.get("Briefcase_Name"));
    trace.println("bcName = " + bcName);

    String bcType = URLDecoder.decode((String)table.get("Briefcase_Type"));
    trace.println("bcType = " + bcType);

    DataDriverManager dataDriverManager =
      (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
    // The driver manager must hold a BriefcaseDriver under that name, or the cast fails.
    String bcTypeAlias = ((BriefcaseDriver)dataDriverManager.
      getDriver("BriefcaseDriver")).getBriefcaseTypeAlias(bcType);

    // For example, alias A, name Doc and path /bc give the localized prefix followed by "A: Doc
    // /bc"; the char ' ' appends a single space.
    String title = bookmarkPrefix + bcTypeAlias + ": " + bcName + ' ' + path;
    String url =
                "driver://BriefcaseDriver.driver?UUID=" +
                path + "&ENV=" + bcType + "&PETYPE=VPMBriefcase";
    trace.println("JUST BEFORE COMMONSUPPORT.ADDBIP");
    CommonSupport.addBookmarkInProject(title, (Object)url);
    trace.println("JUST AFTER COMMONSUPPORT.ADDBIP");

    // empty result, no page content
    return new ResultObject(null, "");
  }
}
