/*
 * Lays out identity rows as label/control pairs inside an expandable section and, on request, adds
 * toolbar images that act on every select in the section at once. Rows and components go into
 * tables created lazily. An expandable child closes the current table, so the next row starts a
 * new one. For selection rows, updateSelectors wires onChange handlers that list the other
 * selects. The same vecSelector list also feeds the toolbar onClick handlers, which are rebuilt on
 * each add. getScript returns the browser functions those handlers call, which move select indexes
 * between the values 0 to 3.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSExpandContainer;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Vector;

public class CATOSMHtmlIdentityContainer extends CSSExpandContainer
                                         implements CATOSMHtmlIdentityCompositeRow {

  protected static Trace htmlTrace = Trace
      .getInstance("CATOSMHtmlIdentityCard");

  /**
   * True when the next row must start a new table: initially, and after an expandable child has
   * been added.
   */
  protected boolean _NeedNewTable = true;
  protected CSSTable _CurrentTable = null;
  private CSSPage page = null;
  /**
   * Wires checkbox rows into one radio group and links selection rows through changeSelector.
   */
  boolean mutuallyExclusive = false;
  /**
   * When set, the constructor creates the toolbar images and add(IdentityRow) keeps their onClick
   * handlers current.
   */
  boolean selFonction = false;
  /**
   * Adds the ignore/consider images and, when not mutually exclusive, links selection rows through
   * changeSelector2.
   */
  boolean ignoreFonction = false;
  String ident = null;
  private boolean needScript = true;
  /**
   * Every select registered so far, in order; shared by updateSelectors and the toolbar handlers.
   */
  Vector vecSelector = null;
  private static String _OnClick = "OnClick";
  private static String _Comma = ",";
  private static String _DQuote = "\"";
  private static String _OnChange = "OnChange";
  /**
   * Exactly four characters long; updateSelectors cuts this suffix off with setLength(length-4)
   * before appending another name.
   */
  private static String _EndOnChange = " ));";

  /**
   * Remain null unless selFonction is set; ignAllImg and consAllImg also need ignoreFonction, and
   * selAllImg is skipped for mutually exclusive sections.
   */
  CSSImg selAllImg = null;
  CSSImg clearSelImg = null;
  CSSImg rejAllImg = null;
  CSSImg clearRejImg = null;
  CSSImg ignAllImg = null;
  CSSImg consAllImg = null;
  
  boolean isMandatory = false;

  public CATOSMHtmlIdentityContainer(CSSPage pPage, String pIdent, String title,
      boolean mutuallyExclusive, boolean selFonction, boolean ignoreFonction) {

	  super(pPage, title);
  
	page = pPage;
	ident = pIdent;
	this.mutuallyExclusive = mutuallyExclusive;
	this.selFonction = selFonction;
	this.ignoreFonction = ignoreFonction;
	vecSelector = new Vector();
	if (selFonction) {
      if ( !this.mutuallyExclusive){
        selAllImg = new CSSImg("./Resources/16x16_HierLink.gif");
        selAllImg.addAttribute("ALT","Select all undefined");
        super.add(selAllImg);
      }
			clearSelImg = new CSSImg("./Resources/16x16_HTML.gif");
			clearSelImg.addAttribute("ALT","Clear selected");
      super.add(clearSelImg);
      rejAllImg = new CSSImg("./Resources/16x16_GrayLock.gif");
      rejAllImg.addAttribute("ALT","Reject all undefined");
      super.add(rejAllImg);
      clearRejImg = new CSSImg("./Resources/16x16_HTML_PrefFormat.gif");
      clearRejImg.addAttribute("ALT","Clear rejected");
      super.add(clearRejImg);
      if (this.ignoreFonction ) {
        ignAllImg = new CSSImg("./Resources/16x16_Unlocked.gif");
        ignAllImg.addAttribute("ALT","Ignore all");
        super.add(ignAllImg);
        consAllImg = new CSSImg("./Resources/16x16_PrefIteration.gif");
        consAllImg.addAttribute("ALT","Consider all");
        super.add(consAllImg);
		}
	}
  }

  public CATOSMHtmlIdentityContainer(CSSPage pPage, String pIdent,
      String title, boolean mutuallyExclusive) {
	this(pPage, pIdent, title, mutuallyExclusive, false, false);
  }

  //=====================================================================
  // Methode permettant d'instaurer une table
  // result la CSSTable instauree
  //=====================================================================
  protected CSSTable createTable() {
    // Protected so subclasses can supply another table; the title column is hidden, so rows show
    // only their cells.
    CSSTable table = new CSSTable() ;
    table.setTitleColumnVisible(false);
    return table ;
  }

  //=====================================================================
  // Methode permettant d'inserer un component graphique
  // param component
  //=====================================================================
  public void add(HtmlComponent component) {
    if(component == null)
      return;

    // An expandable child sits beside the tables, not in one, and forces the next plain component
    // or row into a fresh table so order on the page is kept.
    if(component instanceof CSSExpandContainer) {
      super.add(component);
      _NeedNewTable = true;
    }
    else {
      if (_NeedNewTable) {
        _CurrentTable = createTable() ;
        _NeedNewTable = false;
        if (_CurrentTable != null) super.add(_CurrentTable) ;
      }
      // Each plain component takes a row of its own with a single column.
      _CurrentTable.addRow() ;
      _CurrentTable.addColumn(component) ;
    }
  }

  //=====================================================================
  // Methode permettant d'inserer une ligne d'IdentityRow
  // param IdentityRow
  //=====================================================================
  public void add(CATOSMHtmlIdentityRow IdentityRow) {
    if(IdentityRow != null) {
      if (_NeedNewTable) {
        _CurrentTable = createTable() ;
        _NeedNewTable = false;
        if (_CurrentTable != null) super.add(_CurrentTable) ;
      }
      _CurrentTable.addRow() ;
      HtmlContainer hcFirstInterAtt = null;

      // Only one of the two linking modes applies: ignoreFonction is consulted only when the
      // section is not mutually exclusive.
      if(this.mutuallyExclusive) {
        htmlTrace.println(" CATOSMHtmlIdentityContainer row Type = "+IdentityRow.getType());
        // Giving every checkbox the section ident as radio name makes them a single exclusive
        // group.
        if (IdentityRow.getType().equals((CATOSMHtmlIdentityRow.CHECKBOX))) {
    		   ((CATOSMHtmlIdentityRowCheckBox)IdentityRow).setRadioName(ident);
    	  }else if(IdentityRow.getType().equals(CATOSMHtmlIdentityRow.SELECTION)){
            // The first child of the input container is taken as the select; a container with no
            // children is left unlinked.
            hcFirstInterAtt = IdentityRow.getInter();
            if(hcFirstInterAtt.getNumComponents()>0) {
        		   updateSelectors((HtmlSelect) hcFirstInterAtt.getComponentAt(0), "changeSelector");
            }
      	 }
 	  	}else if (this.ignoreFonction ){
 		  if(IdentityRow.getType().equals(CATOSMHtmlIdentityRow.SELECTION)){
 			 hcFirstInterAtt = IdentityRow.getInter();
	         if(hcFirstInterAtt.getNumComponents()>0) {
			       updateSelectors((HtmlSelect) hcFirstInterAtt.getComponentAt(0), "changeSelector2");
		     }
 		  }
         
 	  	}

      // The input container fetched above is reused, so getInter is called only once per row.
      if(hcFirstInterAtt == null)
        hcFirstInterAtt = IdentityRow.getInter() ;
        
        if (selFonction){
        	if(IdentityRow.getType().equals(CATOSMHtmlIdentityRow.SELECTION) && hcFirstInterAtt.getNumComponents()>0 ){
            // Skips the select if updateSelectors already registered it, so each name appears once
            // in the arrays.
            if (!vecSelector.contains((HtmlSelect) hcFirstInterAtt.getComponentAt(0))){
              vecSelector.addElement((HtmlSelect) hcFirstInterAtt.getComponentAt(0));
            }
          }
          htmlTrace.println(" Sel function active !!");
          StringBuffer javaScriptFunc = new StringBuffer();
          String allSels = null;
          // Example: selects named s1 and s2 give "s1","s2")); which, after a prefix such as
          // javascript:ClearSelected(new Array(, forms a complete call.
          for (int i=0;i<vecSelector.size();i++){
           String selName = ((HtmlSelect)(vecSelector.elementAt(i))).getName();
      	   if (i!=0){
        	  javaScriptFunc.append(_Comma);
           }
           javaScriptFunc.append(_DQuote);
           javaScriptFunc.append(HtmlUtilEncode.encodeAsJsStringInHTML(selName));
           javaScriptFunc.append(_DQuote);
          }
          // With no selects the text becomes new Array(0)), which in JavaScript is an empty array,
          // so the handler loops do nothing.
          if (vecSelector.size() == 0){
           javaScriptFunc.append("0");
          }
          javaScriptFunc.append("));");
          allSels = javaScriptFunc.toString();
          // Needs a null check because this image is not created for mutually exclusive sections;
          // the other three always exist when selFonction is set.
          if (selAllImg !=null) {
        	  String selAll = new String("javascript:SelectUndefined(new Array(");
        	  selAll += allSels;
        	  selAllImg.addAttribute(_OnClick, selAll);
          }


          // These handlers are rewritten on every row, so after the last row they list every
          // registered select.
          String selRej = new String("javascript:RejectUndefined(new Array(");
          selRej += allSels;
          rejAllImg.addAttribute( _OnClick,selRej);

          String selClear = new String("javascript:ClearSelected(new Array(");
          selClear += allSels;
          clearSelImg.addAttribute(_OnClick, selClear);

          String clearRej = new String("javascript:ClearRejected(new Array(");
          clearRej += allSels;
          clearRejImg.addAttribute(_OnClick, clearRej);
          if (this.ignoreFonction){
            String ignore = new String("javascript:IgnoreAll(new Array(");
            ignore += allSels;
            ignAllImg.addAttribute(_OnClick, ignore);
            String consider = new String("javascript:ConsiderAll(new Array(");
            consider += allSels;
            consAllImg.addAttribute(_OnClick, consider);
		  }
      }

      // Label takes 40% of the width and control 60%.
      _CurrentTable.addColumn(IdentityRow.getAlias()).addAttribute("WIDTH", "40%");
      _CurrentTable.addColumn(hcFirstInterAtt).addAttribute("WIDTH", "60%");
    }
  }

  //=====================================================================
  // Methode allant rechercher le type d'une IdentityRow
  // result String
  //=====================================================================
  public String getType() {
    return (CONTAINER);
  }
  
  /**
   * Shared script for the handlers built in this class; every function finds selects by name
   * through document.all.
   */
  public static String getScript(){
  	   StringBuffer  javaScript = new StringBuffer();
  	   // When the changed select moves to index 1, every listed select is reset to index 0.
  	   javaScript.append(" function changeSelector(selecter, otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tselectId=selecter.selectedIndex;\n") ;
	       javaScript.append("\tif(selectId ==1){\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=0;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	       
	       
	       // When the changed select moves to any index but 3, listed selects at index 3 drop to
	       // 2.
	       javaScript.append(" function changeSelector2(selecter, otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tselectId=selecter.selectedIndex;\n") ;
	       javaScript.append("\tif(selectId !=3){\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==3){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	    
		   // SelectUndefined turns 2 into 1, ClearSelected 1 into 2, RejectUndefined 2 into 0,
		   // ClearRejected 0 into 2, IgnoreAll sets 3 everywhere and ConsiderAll turns 3 into 2.
		   javaScript.append(" function SelectUndefined(otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==2){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=1;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
		   
		   javaScript.append(" function ClearSelected(otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==1){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	       
	       javaScript.append(" function RejectUndefined(otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==2){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=0;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	       
	       javaScript.append(" function ClearRejected(otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==0){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	       
	       javaScript.append(" function IgnoreAll(otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=3;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	       
	       javaScript.append(" function ConsiderAll(otherSelectorArray)\n") ;
	       javaScript.append("{\n") ;
	       javaScript.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n") ;
	       javaScript.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==3){\n") ;
	       javaScript.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("\t}\n") ;
	       javaScript.append("}\n") ;
	    
	       return javaScript.toString();
  }
  /**
   * Links selecter in both directions with every select registered before it, then registers it.
   * Example with changeSelector: the first select s1 gets javascript:changeSelector(this, new
   * Array(0));. Adding s2 gives it javascript:changeSelector(this, new Array("s2" )); on s1, and
   * javascript:changeSelector(this, new Array("s1" )); on s2 itself.
   */
  public void updateSelectors(HtmlSelect selecter, String function){
    String current = selecter.getName();
    StringBuffer javaScriptFunc = new StringBuffer();
    javaScriptFunc.append("javascript:") ;
    javaScriptFunc.append(function);
    javaScriptFunc.append("(this, new Array(");
    StringBuffer onChangeVal = new StringBuffer();
    for (int i=0;i<vecSelector.size();i++){
       HtmlSelect otherSelect = (HtmlSelect)vecSelector.elementAt(i);
       // Relies on each registered select already carrying an onChange that ends with the
       // four-character suffix written by this method.
       String currentOnChangeVal = otherSelect.getAttribute(_OnChange);
       String currentName = otherSelect.getName();
       javaScriptFunc.append(_DQuote);
       javaScriptFunc.append(HtmlUtilEncode.encodeAsJsStringInHTML(currentName));
       javaScriptFunc.append(_DQuote);
       javaScriptFunc.append(_Comma);
       
       // drop the trailing " ));" before appending the new selector name
       onChangeVal.setLength(0);
       onChangeVal.append(currentOnChangeVal);
    	 // Removing the last four characters drops either " ));" or the placeholder "0));" of a
    	 // still empty array.
    	 onChangeVal.setLength(onChangeVal.length()-4);
       
       if (htmlTrace.getActive()){
    	  htmlTrace.println(" onChange "+onChangeVal.toString());
       }
     
       // An opening parenthesis means the array is now empty, so no separating comma is needed.
       if (onChangeVal.charAt(onChangeVal.length()-1) !='('){
          onChangeVal.append(_Comma);
    	 }
       onChangeVal.append(_DQuote);
       onChangeVal.append(HtmlUtilEncode.encodeAsJsStringInHTML(current));
       onChangeVal.append(_DQuote);
       onChangeVal.append(_EndOnChange);
       otherSelect.addAttribute(_OnChange,onChangeVal.toString());
    }
    if (vecSelector.size() == 0){
      javaScriptFunc.append("0));");
    }else{
       // Drops the comma left after the last name before the array is closed.
       javaScriptFunc.setLength(javaScriptFunc.length()-1);
       javaScriptFunc.append(_EndOnChange);
    }
    selecter.addAttribute(_OnChange,javaScriptFunc.toString());
    // Registering after the loop keeps a select out of its own list.
    vecSelector.addElement(selecter);
  }
  /**
   * Appends the mandatory image to the first child yielded by getComponents, which must be an
   * HtmlContainer for the cast to work; each call with true adds another image.
   */
  public void setMandatory(boolean pManda) {
	      isMandatory = pManda;
		  if(isMandatory){
			  htmlTrace.println(" CATOSMHtmlIdentityContainer is Mandatory");
           	  CSSImg img = new CSSImg ("./Resources/mandatory.gif", "");
              ((HtmlContainer)getComponents().nextElement()).add(img);
		  }
  }
  
}
