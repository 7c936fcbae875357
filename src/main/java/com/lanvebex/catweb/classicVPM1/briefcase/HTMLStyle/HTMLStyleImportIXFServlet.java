/*
 * Renders the result page of an import. The constructor creates the page with a localized title
 * and subtitle. render then appends a rejected-actions section and a sent section, each taken from
 * a Vector of messages in the parameters. It returns the page text with an empty objectStore. Each
 * render call appends to the same page built in the constructor, so one instance produces one
 * cumulative response.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleImportIXFServlet implements HTMLrenderHelper
{
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  // Strings
  private static String str_ServletTitle        = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportServletTitle");
  private static String str_ServletSubTitle     = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportServletSubTitle");
  /**
   * These two section headings are fixed English text, unlike the localized titles above.
   */
  private static String rejectedActionsMessage  = "Rejected actions";
  private static String sentToVpmMessage        = "Sent to VPM";

  // Pages
  CSSPage page = null;

  // HTML titles
  HtmlTitleContainer header1 = null;

  // Protocol
  private String protocol = null;

  /**
   * Builds the page head here, so render only appends the result sections.
   */
  public HTMLStyleImportIXFServlet()
  {
    vpmTrace.println(" creation of HTMLStyleImportIXFServlet ");

    // get protocol
    DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    protocol = dataSettingManager.get("protocol");

    // creation of css page
    page = new CSSPage(str_ServletTitle);
    // body ++
    page.body();

    header1 = new HtmlTitleContainer(str_ServletSubTitle);
    page.add(header1);

    vpmTrace.println(" HTMLStyleImportIXFServlet created");
  }

  public ResultObject render(Hashtable parameters, RequestObject requestobject)
  {
    // The section is skipped when the key is absent or the Vector is empty. Each element is cast
    // to String, so a non-String entry throws ClassCastException.
    Vector rejectedActions = (Vector) parameters.get("_portalRejectedActions");
    if((rejectedActions != null) && (rejectedActions.size() > 0))
    {
      // add rejected actions section

      HtmlContainer htmlpara1 = new HtmlContainer("P");
      page.add(htmlpara1);

      // KO
      htmlpara1.add(new CSSImg("Resources/ResultKO.gif"));

      // A rejected actions<BR>
      HtmlContainer htmla2= new HtmlContainer("A");
      htmla2.addAttribute("CLASS","header2");
      htmla2.add("&nbsp;" + rejectedActionsMessage + "<BR>");
      htmlpara1.add(htmla2);

      // liste
      CSSTable messageTable = new CSSTable();
      page.add(messageTable);
      messageTable.setTitleColumnVisible(false);

      // for each action : add row
      for(int nActions = 0; nActions < rejectedActions.size(); nActions++)
      {
        messageTable.addRow();

        HtmlContainer column = messageTable.addColumn();
        column.add((String)rejectedActions.elementAt(nActions));
      }
    }

    // add ok actions section

    HtmlContainer htmlpara3 = new HtmlContainer("P");
    page.add(htmlpara3);

    Vector sentToVpm = (Vector) parameters.get("_portalSentToVpm");
    // The sent section follows the same rules as the rejected one: it is skipped when the Vector
    // is missing or empty.
    if((sentToVpm != null) && (sentToVpm.size() > 0))
    {
      HtmlContainer htmlpara2 = new HtmlContainer("P");
      page.add(htmlpara2);

      // OK
      htmlpara2.add(new CSSImg("Resources/ResultOK.gif"));

      // Sent to vpm<BR>
      HtmlContainer htmla4= new HtmlContainer("A");
      htmla4.addAttribute("CLASS","header2");
      htmla4.add("&nbsp;" + sentToVpmMessage + "<BR>");
      htmlpara2.add(htmla4);

      // liste
      CSSTable messageTable = new CSSTable();
      page.add(messageTable);
      messageTable.setTitleColumnVisible(false);

      // for each action : add row
      for(int nActions = 0; nActions < sentToVpm.size(); nActions++)
      {
        messageTable.addRow();

        HtmlContainer column = messageTable.addColumn();
        column.add((String)sentToVpm.elementAt(nActions));
      }
    }

    objectStore anObjectStore =  new objectStore();

    // page.toString() produces the whole HTML, which is returned as the result text.
    return new ResultObject(anObjectStore, page.toString());
  }
}
