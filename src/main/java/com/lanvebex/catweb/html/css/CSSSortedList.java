package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;

/**
 * This class manages a sorted list.
 * <BR><b>Role</b>: Builds, sets and gets the values of a sorted list HTML component.
 * This class is designed to encapsulate the logic needed to display a sorted list, 
 * deal with input events, and modify the corresponding component of the display.
 * <P>
 * <I>In order to avoid code duplication, the method setPage can be optionally
 *  called to change the associated page of the components displays</I>
 */

public class CSSSortedList extends HtmlContainer {

    /** Contains the references to the ancestors Page*/
    private CSSPage page;

   // Script part associated to the component
   private HtmlJavaScript theScript = null;

   private HtmlInput text;

    /** 
     *Constructor
     * @param page associated web page
     * @param formName the name of the associated form
     * @param styleClass the class associated to the select and button elements
     * @param header the header of the select box
     * @param values the values displayed for the select
     * @param texts the texts displayed for the select
     * @param size the size of the select
     */
   public CSSSortedList(CSSPage page,String formName,String styleClass,String header,String[] values, String[] texts, String size) {

       // Initialization of the class variables
      if (theScript == null)
	      theScript = new HtmlJavaScript();
		
      // The page field belongs to this instance, so the script is added to the head of this
      // component's page when it is constructed.
      setPage(page);
      HtmlTable theTable = new HtmlTable(0,"100%",1,2);
      add(theTable);
		theTable.addRow();
		theTable.addColumn("&nbsp;").addAttribute("WIDTH","20%");
      theTable.addColumn(header).addAttribute("ALIGN","CENTER");
		theTable.addColumn("&nbsp;").addAttribute("WIDTH","25%");
      HtmlSelect theSelect = new HtmlSelect(styleClass);
		// texts is indexed with the same i, so it must be at least as long as values; a null array
		// throws NullPointerException.
		for (int i=0;i<values.length;i++) {
			HtmlContainer theOption = new HtmlContainer("OPTION");
			theOption.addAttribute("VALUE",values[i]);
			theOption.add(texts[i]);
			theSelect.add(theOption);
		}
		// getSelect compares the id to "List" exactly and the move functions match it with
		// indexOf, so this id and the script must change together.
		theSelect.addAttribute("ID","List");
		theSelect.addAttribute("SIZE",size);
		theTable.addRow();
		theTable.addColumn("&nbsp;").addAttribute("WIDTH","20%");
      theTable.addColumn(theSelect).addAttribute("ALIGN","MIDDLE");
      CSSButton upButton = new CSSButton(styleClass, " /\\ ");
      upButton.addAttribute("OnClick","moveUp();");
      CSSButton downButton = new CSSButton(styleClass, " \\/ ");
      downButton.addAttribute("OnClick","moveDown();");
		HtmlContainer movingButtons = theTable.addColumn("&nbsp;");
		movingButtons.addAttribute("WIDTH","5%");
		movingButtons.add("<BR>");
		movingButtons.add("<BR>");
		movingButtons.add(upButton);
		movingButtons.add("<BR>");
		movingButtons.add(downButton);
		movingButtons.add("<BR>");
		theTable.addColumn("&nbsp;").addAttribute("WIDTH","20%");

		// Adding the script for the component
      initScript(formName);

   }
   
   /**
     * Set the Page
     *
     * @param aPage the page the component is displayed in
     */
   public void setPage(CSSPage aPage) {
      // If the pages are different, change the pages' parameters
      if (page != aPage) {
         // The field is set before setScript, which reads it to find the head.
         page = aPage;
			setScript();
      }
   }

   /**
     * Add form submission functionality to buttons
     *
     * @param theButtons array of buttons
	  */
	public void setSubmitButtons(CSSButton[] theButtons) {
   	// Every button gets the getSelect OnClick, so the order of the list is written into hidden
   	// inputs before the form is submitted.
   	for(int i=0;i<theButtons.length;i++) {
      	theButtons[i].addAttribute("OnClick","getSelect();");
      }
   }
   

	
// ============================  PRIVATE scriptS  ==========================================

   /**
     * Add the script to the head of the page
     */
    private void setScript() {
        // The same script object is added to the head, so the functions appended later by
        // initScript still appear on the page.
        page.getHead().add(theScript);
   }
 
    /**
	   * Initialize the JavaScript Functions
   	*/
   private void initScript(String formName) {
       // The buffer is filled only once per instance, and the whole script is added as one
       // component.
       if (theScript.getNumComponents()>0) return;

       StringBuffer theBuffer = new StringBuffer();

       theBuffer.append("function getSelect()\n");
       theBuffer.append("{\n");
       // formName is placed directly into the script as a property of document, so it must be a
       // plain identifier that names the form.
       theBuffer.append("  thearray=document."+formName+".elements;\n");
       theBuffer.append("  for(var i=0;i<thearray.length;i++)\n");
       theBuffer.append("    {\n");
       theBuffer.append("      if (thearray[i].id==\"List\")\n");
       theBuffer.append("        {\n");
       theBuffer.append("           var thearrayoptions = thearray[i].options;\n");
       theBuffer.append("           for (var j=0;j<thearray[i].length;j++)\n");
       theBuffer.append("             {\n");
       // Each option produces a hidden input named after the select name plus its index, so the
       // order shown becomes the numbering that is submitted.
       theBuffer.append("                thearray[i].insertAdjacentHTML('AfterEnd', '<input type=hidden name=\"'+thearray[i].name+j+'\" value=\"'+thearrayoptions[j].value+'\">');\n");
       theBuffer.append("             }\n");
       theBuffer.append("        }\n");
       theBuffer.append("    }\n");
       theBuffer.append("  return true;\n");
       theBuffer.append("}\n");

		 theBuffer.append("function moveUp()\n");
		 theBuffer.append("  {\n");
		 // The clicked element is found through IE-only event.srcElement.sourceIndex and
		 // document.all, and every element sharing its name is searched for the list.
		 theBuffer.append("    selectId=event.srcElement.sourceIndex;\n");
		 theBuffer.append("    thename=document.all[selectId].name;\n");
		 theBuffer.append("    thearray=document.all(thename);\n");
		 theBuffer.append("    thevalue='';\n");
		 theBuffer.append("    for(var i=0;i<thearray.length;i++)\n");
		 theBuffer.append("      {\n");
		 theBuffer.append("        //alert(thearray[i].id);\n");
		 theBuffer.append("        if(thearray[i].id.indexOf('List')!=-1)\n");
		 theBuffer.append("	         {\n");
		 theBuffer.append("	           //alert(thearray[i].value);\n");
		 theBuffer.append("	           //alert(thearray[i].selectedIndex);\n");
		 // Moving swaps value and text with the neighbouring option instead of moving the node,
		 // and moves the selection along with it; nothing happens at index 0 or with no selection.
		 theBuffer.append("	           if (thearray[i].selectedIndex>0)\n");
		 theBuffer.append("                {\n");
		 theBuffer.append("                   var selItem = thearray[i].item(thearray[i].selectedIndex);\n");
		 theBuffer.append("                   var toReplaceItem = thearray[i].item(thearray[i].selectedIndex-1);\n");
		 theBuffer.append("                   var c = toReplaceItem.value;\n");
		 theBuffer.append("                   toReplaceItem.value = selItem.value;\n");
		 theBuffer.append("	                selItem.value = c;\n");
		 theBuffer.append("	                var d = toReplaceItem.text;\n");
		 theBuffer.append("	                toReplaceItem.text = selItem.text;\n");
		 theBuffer.append("	                selItem.text = d;\n");
		 theBuffer.append("	                toReplaceItem.selected=true;\n");
		 theBuffer.append("	                selItem.selected = false;\n");
		 theBuffer.append("	             }\n");
		 theBuffer.append("	        }\n");
		 theBuffer.append("     }\n");
		 theBuffer.append("}\n");
		 theBuffer.append("function moveDown()\n");
		 theBuffer.append("  {\n");
		 theBuffer.append("    selectId=event.srcElement.sourceIndex;\n");
		 theBuffer.append("    thename=document.all[selectId].name;\n");
		 theBuffer.append("    thearray=document.all(thename);\n");
		 theBuffer.append("    thevalue='';\n");
		 theBuffer.append("    for(var i=0;i<thearray.length;i++)\n");
		 theBuffer.append("      {\n");
		 theBuffer.append("        //alert(thearray[i].id);\n");
		 theBuffer.append("        if(thearray[i].id.indexOf('List')!=-1)\n");
		 theBuffer.append("	         {\n");
		 theBuffer.append("	           //alert(thearray[i].value);\n");
		 theBuffer.append("	           //alert(thearray[i].selectedIndex);\n");
		 // Nothing happens on the last option or with no selection (-1).
		 theBuffer.append("	           if (thearray[i].selectedIndex<thearray[i].length-1 && thearray[i].selectedIndex!=-1)\n");
		 theBuffer.append("                {\n");
		 theBuffer.append("                   var selItem = thearray[i].item(thearray[i].selectedIndex);\n");
		 theBuffer.append("                   var toReplaceItem = thearray[i].item(thearray[i].selectedIndex+1);\n");
		 theBuffer.append("                   var c = toReplaceItem.value;\n");
		 theBuffer.append("                   toReplaceItem.value = selItem.value;\n");
		 theBuffer.append("	                selItem.value = c;\n");
		 theBuffer.append("	                var d = toReplaceItem.text;\n");
		 theBuffer.append("	                toReplaceItem.text = selItem.text;\n");
		 theBuffer.append("	                selItem.text = d;\n");
		 theBuffer.append("	                toReplaceItem.selected=true;\n");
		 theBuffer.append("	                selItem.selected = false;\n");
		 theBuffer.append("	             }\n");
		 theBuffer.append("	        }\n");
		 theBuffer.append("     }\n");
		 theBuffer.append("}\n");
		
		
		 // register the script to component
       theScript.add(theBuffer.toString());
   }
   
}
