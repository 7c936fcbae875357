/*
 * Builds one shared result page on first construction. The page has a title header, a success
 * table and a failure table (each with an icon and a label), a form with a button paragraph, an
 * identity-card table, a hidden object field, and a section for auto-operation results. Each
 * render takes the class lock and empties both tables. It refills them with one row per succeeded
 * or failed VPMLink, each row showing the action type, source, target and result messages. It then
 * lists the succeeded and failed auto-operation part names, rebuilds the close link and serializes
 * the page. Because the widgets are static, a constructor call must come before render.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.VPMLink;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleCommitModificationResult implements HTMLrenderHelper
{

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  // -- attributs static
  //
  private static boolean firstInstance = true;
  private static CSSPage page = null;
  private static HtmlTitleContainer header1;

  /**
   * This paragraph is emptied and refilled with a centered close link on every render.
   */
  private static HtmlContainer buttonP;
  private static HtmlContainer header2;
  private static HtmlInput inputHidden1;
  /**
   * Container for the auto-operation part-name lists, emptied at each render.
   */
  private static HtmlContainer aoSection;

  private static CATOSMHtmlIdentityCard attrTable;

  /**
   * Each table starts with one row and one column holding an icon and a label. Render empties it
   * and rebuilds it from the links.
   */
  private static CSSTable resultOKTable;
  private static CSSTable resultKOTable;
  private static CSSImg vImageResOk;
  private static CSSImg vImageResKo;

  // NLS
  private static String strClosePage = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");
  private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Title");
  private static String str_subtitle =ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Subtitle");
  private static String str_resultOK = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.ResultOK");
  private static String str_resultKO = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.ResultKO");
  /**
   * The source and target labels get a " :" suffix for display before the names.
   */
  private static String str_source = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Source") + " :";
  private static String str_target = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Target") + " :";

  private static String protocol = null;

  public HTMLStyleCommitModificationResult()
  {

    vpmTrace.println(" creation of HTMLStyleCommitModificationResult ");
    // Only the first construction builds the widgets; later instances share them.
    if(firstInstance)
    {

      protocol =
      ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get(
          "protocol");

      ClassicVPM1Stylesheet.loadCssFile();

      vpmTrace.println(" HTMLStyleActionBox : Html Page Creation ");
      page = new CSSPage(str_title, ClassicVPM1Stylesheet.getLocation());
      page.body();

      header1 = new HtmlTitleContainer();
      page.add(header1);

      // These two images are reused in the header cell of their tables each time the tables are
      // rebuilt.
      vImageResOk = new CSSImg("Resources/ResultOK.gif","");
      vImageResKo = new CSSImg("Resources/ResultKO.gif","");

      // CSSTable(1,1) creates a single cell, and the icon and label are both added to cell (0,0).
      resultOKTable = new CSSTable(1,1);
      resultOKTable.add(0,0,vImageResOk);
      resultOKTable.add(0,0,str_resultOK);
      page.add(resultOKTable);
      page.add("<BR>");
      
      resultKOTable = new CSSTable(1,1);
      resultKOTable.add(0,0,vImageResKo);
      resultKOTable.add(0,0,str_resultKO);
      page.add(resultKOTable);

      HtmlForm form = new HtmlForm("mainform",protocol+"casta/type."+
      		"com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification");

      buttonP = new HtmlContainer("P");
      form.add(buttonP);

      HtmlContainer P = new HtmlContainer("P");
      attrTable = new CATOSMHtmlIdentityCard(page,form);
      P.add(attrTable);
      form.add(P);

      inputHidden1 = new HtmlInput("HIDDEN","_portalObject");
      form.add(inputHidden1);
      page.add(form);
      aoSection = new HtmlContainer("DIV");
      page.add(aoSection);
      firstInstance = false;
    }

    vpmTrace.println(" HTMLStyleCommitModificationResult created");
  }

  public ResultObject render(
      Hashtable parameters,
      RequestObject request)
  {
    // Every instance mutates the same static widgets, so renders are serialized on the class
    // object.
    synchronized (HTMLStyleCommitModificationResult.class) {

    objectStore store = new objectStore();

    PELeaf User = (PELeaf) parameters.get("User");

    // -- modify dynamic data if needed
    String str = (String) parameters.get("_portalObject");
    // When _portalObject is absent, the hidden field and header keep the values from the previous
    // render.
    if(str != null)
    {
      inputHidden1.setValue(str);
      PELeaf leaf = (PELeaf) dataObjectStore.get(str);

      if(leaf != null)
      {
        header1.setPELeaf(leaf);
      }
    }

    PAResult PAres = (PAResult) parameters.get("Result");
    // These arrays hold the failed and succeeded links. Either may be null, which leaves its table
    // empty.
    VPMLink[] linkKo = (VPMLink[]) parameters.get("ResultKO");
    VPMLink[] linkOk = (VPMLink[]) parameters.get("ResultOK");
    
    System.out.println(" linkKo "+linkKo);
    System.out.println(" linkOk "+linkOk);
    
    
    // -- construction of the page
    int length = resultOKTable.getNumOfRows() ;
    // The row count is taken before the loop because each removeRowAt(0) shrinks the table. With 3
    // rows, row 0 is removed three times and the table ends up empty.
    for (int i = 1 ; i <= length ; i++){
       resultOKTable.removeRowAt(0);
    }
    length = resultKOTable.getNumOfRows() ;
    for (int i = 1 ; i <= length ; i++){
       resultKOTable.removeRowAt(0);
    }
    // When linkOk is null or empty, the table stays empty. From then on the header row built by
    // the constructor is no longer shown.
    if(linkOk != null)
    {
      int i;
      String actionType = null;
      String father = null;
      String child = null;
      
 
      if (linkOk.length > 0){
      
        // The header row is rebuilt: one row and column, with the icon and label placed in cell
        // (0,0).
        resultOKTable.addRow();
        resultOKTable.addColumn();
        resultOKTable.add(0,0,vImageResOk);
        resultOKTable.add(0,0,str_resultOK);
        
      	for (i=0;i<linkOk.length ; i++){
      		
            // One row is added per link, and the link's description goes into a new column of that
            // row.
            resultOKTable.addRow();
        	String uuid = linkOk[i].getUUID();
        	vpmTrace.println(" result actionId "+ uuid);
          // The action is looked up by the link's UUID. If a recorded action is found, the type
          // comes from mapActionType and the names from its origin and target. Otherwise the
          // link's own alias, father and child are used.
          RecordableDataAction action = (RecordableDataAction) dataObjectStore.get(uuid);
          actionType = null;
          father = null;
          child = null;
          
          if(action == null){
          	actionType = linkOk[i].getAlias();
        	father = linkOk[i].getFather();
        	child = linkOk[i].getChild();
          }
          else {
        	actionType = action.mapActionType();
    		father = action.getOrigin().getName();
    		child = action.getTarget().getName();
          }
          
          
  		  System.out.println(" father " + father );
    	  System.out.println(" child " + child);
	      System.out.println(" actionType " + actionType);
	      
	      // The link's result supplies the short and long messages shown under the source and
	      // target.
	      CATResult result = linkOk[i].getResult();
	
		  HtmlContainer titlePortalActionBox = new HtmlContainer("A");
		  titlePortalActionBox.addAttribute("CLASS", "header2");
		  titlePortalActionBox.add(escapeHtml(actionType));
		  
		  // addColumn returns the new cell, and the source, target and message lines are appended
		  // to it after the title.
		  HtmlContainer ch = resultOKTable.addColumn(titlePortalActionBox);
	      ch.add("<BR>");
		  ch.add("&nbsp;&nbsp;&nbsp;<b>"+ str_source+"</b>");
		  // escapeHtml returns null for a null name, and string concatenation then writes
		  // "null<BR>".
		  ch.add(escapeHtml(father)+"<BR>");
		  ch.add("&nbsp;&nbsp;&nbsp;<b>"+ str_target+"</b>");
		  ch.add(escapeHtml(child)+"<BR>");
		  // The short and long messages are escaped separately and joined with a non-breaking
		  // space, centered in italics.
		  ch.add("&nbsp;&nbsp;&nbsp;<I><CENTER>"+escapeHtml(result.getShortMessage())+ "&nbsp; "+escapeHtml(result.getLongMessage())+"</CENTER></I>");
        }               
 
      }
      
    }
   
    // Failed links are shown the same way as succeeded ones, but in the failure table with the
    // failure icon and label.
    if(linkKo != null)
    {
      String actionType = null;
      String father = null;
      String child = null;
      
      if (linkKo.length > 0){
       	  resultKOTable.addRow();
    	  resultKOTable.addColumn();
          resultKOTable.add(0,0,vImageResKo);
          resultKOTable.add(0,0,str_resultKO);
    	  
    	
    	  for (int i=0;i<linkKo.length ; i++){
    	  
    		resultKOTable.addRow();
        	// The same UUID lookup applies: if no recorded action is found, the values come from
        	// the link's alias, father and child.
        	RecordableDataAction action = (RecordableDataAction) dataObjectStore.get(linkKo[i].getUUID());
        	actionType = null;
            father = null;
            child = null;
            
            if(action == null){
            	actionType = linkKo[i].getAlias();
          	father = linkKo[i].getFather();
          	child = linkKo[i].getChild();
            }
            else {
          	actionType = action.mapActionType();
      		father = action.getOrigin().getName();
      		child = action.getTarget().getName();
            }
            
			  System.out.println(" father " + father );
	    	  System.out.println(" child " + child);
		      System.out.println(" actionType " + actionType);
		      
              CATResult result = linkKo[i].getResult();
	
    		  HtmlContainer titlePortalActionBox = new HtmlContainer("A");
    		  titlePortalActionBox.addAttribute("CLASS", "header2");
    		  titlePortalActionBox.add(escapeHtml(actionType));
    		  
    		  // The returned cell receives the source, target and result messages, each escaped
    		  // before output.
    		  HtmlContainer ch = resultKOTable.addColumn(titlePortalActionBox);
    	      ch.add("<BR>");
    		  ch.add("&nbsp;&nbsp;&nbsp;<b>"+ str_source+"</b>");
    		  ch.add(escapeHtml(father)+"<BR>");
    		  ch.add("&nbsp;&nbsp;&nbsp;<b>"+ str_target+"</b>");
    		  ch.add(escapeHtml(child)+"<BR>");
    		  ch.add("&nbsp;&nbsp;&nbsp;<I><CENTER>"+escapeHtml(result.getShortMessage())+ "&nbsp; "+escapeHtml(result.getLongMessage())+"</CENTER></I>");
              
    	  }
          
      }
          
    }
    
    

 // display AO result if any
    Vector v;
    String s;
    // The auto-operation sections are added to their own container, which is emptied on each
    // render. Emptying the caller's vector afterwards stops the same names from
    // being listed again.
    aoSection.removeAllComponents();
    // Names of parts whose auto-operation succeeded. A null or empty vector adds nothing.
    v = (Vector)parameters.get("_portalPartNamesAOOK");

    if( v != null && v.size() > 0 )
    {
       HtmlContainer sep = new HtmlContainer("P");
       aoSection.add(sep);

       // A localized heading is shown next to the success icon above the name list.
       s = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.AODone");
       HtmlContainer okArray = new HtmlContainer("P");
       aoSection.add(okArray );
       okArray.add(new CSSImg("Resources/ResultOK.gif"));
       HtmlContainer titlePortalActionBox = new HtmlContainer("A");
       titlePortalActionBox.addAttribute("CLASS", "header2");
       titlePortalActionBox.add("&nbsp;"+s+"<BR>");
       okArray .add(titlePortalActionBox);
       CSSTable aoTable = new CSSTable();
       aoSection.add(aoTable);

       aoTable.setTitleColumnVisible(false);

       // Each element is cast to String and escaped into its own row. An element of another type
       // raises a ClassCastException.
       for(int j = 0; j < v.size(); j++)
       {
          aoTable.addRow();
          HtmlContainer bodyCell = aoTable.addColumn();
          bodyCell.add(escapeHtml((String)v.elementAt(j)));
       }
       
       sep = new HtmlContainer("P");
       aoSection.add(sep);
       
       v.removeAllElements();
     }

     // Names of parts whose auto-operation failed, shown like the success list but with the
     // failure icon and heading.
     v = (Vector)parameters.get("_portalPartNamesAOKO");

     if( v != null && v.size() > 0 )
     {
        HtmlContainer sep = new HtmlContainer("P");
        aoSection.add(sep);

        s = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.AOFailed");
        HtmlContainer okArray = new HtmlContainer("P");
        aoSection.add(okArray );
        okArray.add(new CSSImg("Resources/ResultKO.gif"));
        HtmlContainer titlePortalActionBox = new HtmlContainer("A");
        titlePortalActionBox.addAttribute("CLASS", "header2");
        titlePortalActionBox.add("&nbsp;"+s+"<BR>");
        okArray .add(titlePortalActionBox);
 
        CSSTable aoTable = new CSSTable();
        aoSection.add(aoTable);

        aoTable.setTitleColumnVisible(false);

        for(int j = 0; j < v.size(); j++)
        {
           aoTable.addRow();
           HtmlContainer bodyCell = aoTable.addColumn();
           bodyCell.add(escapeHtml((String)v.elementAt(j)));
        }
        
        sep = new HtmlContainer("P");
        aoSection.add(sep);
        
        // The failure list is emptied too, so those names are not listed again.
        v.removeAllElements();
      }

    vpmTrace.println(" HTMLStyleCommitModificationResult render ");

    // The close link is rebuilt from scratch on each render instead of being added again to the
    // previous content.
    buttonP.removeAllComponents();
    
   
 
    HtmlContainer buttonLocation = new HtmlContainer("P");
    buttonLocation.addAttribute("ALIGN","CENTER");
    buttonP.add(buttonLocation);
    HtmlContainer closePage = new HtmlContainer("A");
    // The link targets the ClosePageServlet type through the same protocol prefix that the form
    // uses.
    closePage .addAttribute("HREF",protocol+ "casta/type."+
    		"com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
    closePage .add(strClosePage );
    buttonLocation.add(closePage );

    // A new, empty object store is returned with the serialized page.
    return new ResultObject(store, page.toString());
    }
  }

  /**
   * Replaces the five HTML-significant characters with entities and returns null for null input.
   * Example: a<b&"c' becomes a&lt;b&amp;&quot;c&#39;.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return null;
    // The buffer starts at the input's length and grows as entities lengthen the text. For
    // example, "a&b" becomes "a&amp;b", seven characters.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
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

}
