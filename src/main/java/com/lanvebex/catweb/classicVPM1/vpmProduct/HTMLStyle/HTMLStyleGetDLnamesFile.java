/*
 * Renders a two-stage picker: first a sortable list of DLnames, then, once one is chosen, a filter
 * field and a sortable list of the files it holds. Every entry is a link back to the
 * GetDLnamesFile action, with the current choice encoded in the query string, so each click
 * produces a new request and a new render. initCSSPage builds a fresh skeleton of header, display
 * container, command container and hidden input, and render fills it, so render always calls it
 * first. Back and Cancel links are taken from the request history, and both encoding helpers
 * escape names before they go into URLs or HTML.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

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
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

public class HTMLStyleGetDLnamesFile 
implements HTMLrenderHelper
{
    /**
     * Static, so all instances share this trace.
     */
    static private Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    private String protocol = null;
    private CSSPage page = null;
    private HtmlTitleContainer header1 = null;
    private HtmlContainer displayCont = null;
    private HtmlContainer cmdCont = null;
    private HtmlInput iHidden1 = null;
    
    private static String strDefaultTitle  = "DLnames / Select File ";
    private static String strBrowserTitle  = "DLnames";
    
    private String strRepTableHeader  = "DLnames Defined";
    private String strFilterLabel     = " Filter : ";
    private String strFileTableHeader = "Files in ";
    private String strBack            = "Back";
    private String strCancel          = "Cancel";
  
  public HTMLStyleGetDLnamesFile()
  {
    vpmTrace.println(" creation of HTMLStyleGetDLnamesFile ");
  }

  public ResultObject render(Hashtable hash, RequestObject reqObj)
  {
    // Activates the trace on every render before dumping the whole hashtable.
    vpmTrace.setActive(true);
    vpmTrace.println(new StringBuffer().append("\n\n\n  HTMLStyleGetDLnamesFile render / hash = ").append(hash).toString());
 
    initCSSPage();


    String title =  (String)hash.get("_portalPageTitle");
    if (title != null) {
        // replace '+' character in the title with a space ' ' ...
        String newTitle = title.replace('+', ' ');
        header1.setTitle(newTitle);
    } else {
        header1.setTitle(strDefaultTitle);
    }
    //

    String strPortalRep =  (String)hash.get("_portalPageSubTitle");
  
    DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String srvURL = dataSettingManager.get("protocol");


    // Defaults to column 0, ascending. A non-numeric SortedColumn makes Integer.parseInt throw
    // NumberFormatException at sort time.
    String idFrom = (String) hash.get("SortedColumn");
    if (idFrom == null) {
      idFrom = "0";
    }
    Boolean isAscending = (Boolean) hash.get("Ascending");
    boolean areAscending = true;
    if (isAscending != null) {
      areAscending = isAscending.booleanValue();
    }

      CSSTableSortable table = new CSSTableSortable();
      // set the ACTION with the URL 
      String actionURL = srvURL + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.GetDLnamesFile";
      table.setAction(actionURL);
      
      if (hash.get("_portalDLRep") != null)
      {
        // Table of DLnames
        String[] DLnames = (String[]) hash.get("_portalDLRep"); 
        String[] titleList = { strRepTableHeader };
        // A header row with one title column is added before the data rows.
        table.addRow();
        table.addColumn();
        table.addToTitleColumns(titleList);
        
        // Each name becomes a link with its value URL-encoded and its visible text HTML-escaped.
        // Example: "a b&c" links to "...?_portalRepSelected=a+b%26c" and displays "a b&amp;c".
        String actionRep = actionURL + "?_portalRepSelected="; 
        for (int i = 0; i < DLnames.length; i++)
        {
          table.addRow();
          HtmlContainer ContDLname = new HtmlContainer("A");
          String tempHref = actionRep + urlEncode(DLnames[i]);
          ContDLname.addAttribute("HREF",tempHref);
          ContDLname.add(htmlEncode(DLnames[i]));
        
          table.addColumn(ContDLname);
        }
        // Sorting happens only after all rows are added, using the requested column and direction.
        table.sort(Integer.parseInt(idFrom), areAscending);
        displayCont.add(table);
      } // end if   hash "_portalDLRep" 
      
      
      // DLFiles
      if (hash.get("_portalDLFiles") != null) {
        // Posts the repository back as _portalRepSelected, so a submitted filter keeps the current
        // selection.
        iHidden1.setValue(strPortalRep);
        displayCont.add(strFilterLabel);
        
        String filterValue = (String) hash.get("_portalDLFilter");
        // A missing filter becomes "", so the text box renders empty and links carry
        // "_portalDLFilter=" with no value.
        if (filterValue == null) {
          filterValue = "";
        }
        HtmlInput iFilter = new HtmlInput("TEXT", "_portalDLFilter",filterValue);
        displayCont.add(iFilter);
        displayCont.add("<BR><BR>");
       
        String actionFileSelected = actionURL + 
                                    "?_portalRepSelected=" + urlEncode(strPortalRep) +
                                    "&_portalDLFilter=" + urlEncode(filterValue); 
        // Replaces the action set earlier, so sort links keep both the repository and the filter.
        table.setAction(actionFileSelected);
       
        String[] DLFiles = (String[]) hash.get("_portalDLFiles"); 
        String[] titleList = { htmlEncode(strFileTableHeader + strPortalRep) };
        
        table.addRow();
        table.addColumn();
        table.addToTitleColumns(titleList);
        
        // Example: repository "R", empty filter and file "f.txt" give
        // "...GetDLnamesFile?_portalRepSelected=R&_portalDLFilter=&_portalFileSelected=f.txt".
        String actionRep = actionFileSelected + "&_portalFileSelected=";
        for (int i = 0; i < DLFiles.length; i++)
        {
          table.addRow();
          HtmlContainer ContDLFile = new HtmlContainer("A");
          String tempHref = actionRep + urlEncode(DLFiles[i]);
          ContDLFile.addAttribute("HREF",tempHref);
          ContDLFile.add(htmlEncode(DLFiles[i]));
        
          table.addColumn(ContDLFile);
        }
        table.sort(Integer.parseInt(idFrom), areAscending);
        displayCont.add(table);
        } // end if   hash "_portalDLFiles" 
     
    // Clean-up
    cmdCont.removeAllComponents(); 
    
    // Write Command
    HtmlContainer cCommand = new HtmlContainer("A");
    // Back and Cancel are plain anchors; their HREFs are set below from the history.
    cCommand.add(strBack);
    cmdCont.add(cCommand);

    HtmlContainer closeP = new HtmlContainer("A");
    closeP.add(strCancel);
    cmdCont.add(closeP);
    // invoke the method historic utility
    String strHistoric = reqObj.getHistory().getBackEntryNotContaining("GetDLnamesFile");
    closeP.addAttribute("HREF",strHistoric);
    
    
    // In the repository list, Back matches Cancel. In the file list, Back first points at the
    // previous entry and is then overridden by the newest entry without _portalRepSelected, if one
    // exists. When neither list is present, Back gets no HREF.
    if (hash.get("_portalDLRep") != null) {
      cCommand.addAttribute("HREF",strHistoric);
    } else if (hash.get("_portalDLFiles") != null) {
      cCommand.addAttribute("HREF",reqObj.getHistory().getPrevious() );
      // latest history entry without a selected repository
      String histo[]  = reqObj.getHistory().getHistoryList();
      for (int hi = histo.length-1; hi>=0; hi--) {
        String item = histo[hi];
        if (item.indexOf("_portalRepSelected") == -1) {
            cCommand.addAttribute("HREF",item);
            break;
        }
      }

    }    

 
    objectStore fields = new objectStore();
    // The objectStore is empty; the output is the page's HTML.
    return new ResultObject(fields, page.toString());
  }

  /**
   * String.valueOf turns a null into the text "null". UTF-8 is always supported, so the raw-text
   * fallback is not expected to run.
   */
  private static String urlEncode(String value)
  {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }

  /**
   * Escapes the five HTML-special characters and leaves everything else as it is; null yields
   * null. Example: "<a&b>" becomes "&lt;a&amp;b&gt;".
   */
  private static String htmlEncode(String text)
  {
    if (text == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  
  
  /**
   * Called at the start of each render; it replaces protocol, page, header1, displayCont, cmdCont
   * and iHidden1.
   */
  private void initCSSPage()
  {
      DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      protocol = dataSettingManager.get("protocol");
  
      ClassicVPM1Stylesheet.loadCssFile();

      // Html Page Creation 
      //
      vpmTrace.println(" HTMLStyleGetDLnamesFile : Html Page Creation ");
      page = new CSSPage(strBrowserTitle, ClassicVPM1Stylesheet.getLocation());
      page.body();

      // Title
      //
      header1 = new HtmlTitleContainer();
      page.add(header1);
      
      // form
      //
      HtmlForm mainForm = new HtmlForm("mainForm", protocol.toLowerCase() + "casta" +
                                       "/type.com.lanvebex.catweb.classicVPM1" +
                                       ".vpmProduct.GetDLnamesFile");
      page.add(mainForm);
      
      // Receives the tables, the filter label and the filter input during render.
      displayCont = new HtmlContainer("P"); // Display
      mainForm.add(displayCont);

      cmdCont = new HtmlContainer("P");
      cmdCont.addAttribute("ALIGN", "CENTER");
      mainForm.add(cmdCont);
      // Without a value set in render, this hidden field submits empty.
      iHidden1 = new HtmlInput("HIDDEN", "_portalRepSelected");
      mainForm.add(iHidden1);

  }
  
}
