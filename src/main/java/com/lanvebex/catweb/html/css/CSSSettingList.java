package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;

/**
 * This class manages a setting list.
 * <BR><b>Role</b>: Builds, sets and gets the values of a setting list HTML component.
 * This class is designed to encapsulate the logic needed to display a setting list, 
 * deal with input events, and modify the corresponding component of the display.
 * <P>
 * <I>In order to avoid code duplication, the method setPage can be optionally
 *  called to change the associated page of the components displays</I>
 */

public class CSSSettingList extends HtmlContainer {

    /** Contains the references to the ancestors Page*/
    private CSSPage page;

	 // Script part associated to the component
    private HtmlJavaScript theScript = null;

    private HtmlInput text;

    /** 
     *Constructor
     * @param page associated web page
     * @param formName the name of the associated form
     * @param title the title of the component
     * @param fromHeader the header of the From select box
     * @param toHeader the header of the To select box
     * @param styleClass the class associated to the select and button elements
     * @param fromValues the values displayed for the From select
     * @param toValues the values displayed for the To select
     * @param fromTexts the texts displayed for the From select
     * @param toTexts the texts displayed for the To select
     * @param size the size of each select
     * @param showMoveButtons indicate if the move up/down buttons have to be displayed
     * @param allowDuplicates indicate if duplicates are allowed when moving selections
     */
    public CSSSettingList(CSSPage page,String formName,String title,String fromHeader, String toHeader, String styleClass, String[] fromValues, String[] toValues, String[] fromTexts, String[] toTexts, String size, Boolean showMoveButtons, Boolean allowDuplicates) {

       // Initialization of the class variables
      if (theScript == null)
	      theScript = new HtmlJavaScript();
		
      // The page field belongs to this instance; the script is appended to a page head only when
      // the page differs from the last one this instance has seen, so each list adds its own script.
      setPage(page);
      HtmlTable theTable = new HtmlTable(0,"100%",1,2);
      add(theTable);
		theTable.addRow();
		theTable.addColumn("&nbsp;").addAttribute("WIDTH","5%");
      theTable.addColumn(fromHeader);
		theTable.addColumn("&nbsp;").addAttribute("ALIGN","CENTER");
      theTable.addColumn(toHeader);
      HtmlSelect fromSelect = new HtmlSelect(styleClass);
		// fromTexts is indexed with the same i, so it must be at least as long as fromValues or
		// the loop throws ArrayIndexOutOfBoundsException; a null array throws
		// NullPointerException.
		for (int i=0;i<fromValues.length;i++) {
			HtmlContainer theOption = new HtmlContainer("OPTION");
			theOption.addAttribute("VALUE",fromValues[i]);
			theOption.add(fromTexts[i]);
			fromSelect.add(theOption);
		}
		// The generated functions locate this select by its id containing "From", so the id must
		// stay in step with the script in initScript.
		fromSelect.addAttribute("ID","From");
		fromSelect.addAttribute("SIZE",size);
      HtmlSelect toSelect = new HtmlSelect(styleClass);
		// toTexts must be at least as long as toValues, for the same reason as fromTexts.
		for (int i=0;i<toValues.length;i++) {
			HtmlContainer theOption = new HtmlContainer("OPTION");
			theOption.addAttribute("VALUE",toValues[i]);
			theOption.add(toTexts[i]);
			toSelect.add(theOption);
		}
		// addSelection, removeSelection and the move functions match "To" with indexOf, while
		// getSelect compares the id to "To" exactly.
		toSelect.addAttribute("ID","To");
		toSelect.addAttribute("SIZE",size);
		theTable.addRow();
		theTable.addColumn("&nbsp;").addAttribute("WIDTH","5%");
		theTable.addColumn(fromSelect);
      CSSButton removeButton = new CSSButton(styleClass, "<<");
      removeButton.addAttribute("OnClick","removeSelection();");
      CSSButton addButton = new CSSButton(styleClass, ">>");
      addButton.addAttribute("OnClick","addSelection("+allowDuplicates+");");
      CSSButton upButton = new CSSButton(styleClass, " /\\ ");
      upButton.addAttribute("OnClick","moveUp();");
      CSSButton downButton = new CSSButton(styleClass, " \\/ ");
      downButton.addAttribute("OnClick","moveDown();");
		HtmlContainer movingButtons = theTable.addColumn(removeButton);
		movingButtons.addAttribute("ALIGN","CENTER");
		movingButtons.add(addButton);
		// showMoveButtons is unboxed here, so a null Boolean throws NullPointerException; the same
		// flag also decides whether moveUp and moveDown are generated, so buttons and functions
		// appear together.
		if (showMoveButtons) {
			movingButtons.add("<BR>");
			movingButtons.add("<BR>");
			movingButtons.add(upButton);
			movingButtons.add("<BR>");
			movingButtons.add(downButton);
			movingButtons.add("<BR>");
		}

		theTable.addColumn(toSelect);
		
		// Adding the script for the component
      initScript(formName,showMoveButtons,allowDuplicates);

   }
   
   /**
     * Set the Page
     *
     * @param aPage the page the component is displayed in
     */
   public void setPage(CSSPage aPage) {
      // If the pages are different, change the pages' parameters
      if (page != aPage) {
         // Setting the field before setScript matters, because setScript reads the page field to
         // reach the head.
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
   	// Every button gets the same OnClick value, so any OnClick set earlier on these buttons is
   	// replaced by, or competes with, this one.
   	for(int i=0;i<theButtons.length;i++) {
      	theButtons[i].addAttribute("OnClick","getSelect();");
      }
   }
   

	
// ============================  PRIVATE scriptS  ==========================================

   /**
     * Add the script to the head of the page
     */
    private void setScript() {
        // The head receives the same script object, so text added to it by initScript later in the
        // constructor still reaches the page.
        page.getHead().add(theScript);
   }
 
   /**
	* Initialize the JavaScript Functions
   	*/
   	private void initScript(String formName,Boolean showMoveButtons, Boolean allowDuplicates) {
       // The script is built only once per instance; in the constructor it is always empty at this
       // point, so the check only matters on a repeated call.
       if (theScript.getNumComponents()>0) return;

       StringBuffer theBuffer = new StringBuffer();
       
       theBuffer.append("function addSelection(allowDuplicates)\n");
       theBuffer.append("{\n");
       // The script finds its controls through event.srcElement.sourceIndex and document.all, so
       // it runs only in browsers that expose these objects; all elements sharing the clicked
       // button's name are then scanned.
       theBuffer.append("selectId=event.srcElement.sourceIndex;\n");
       theBuffer.append("thename=document.all[selectId].name;\n");
       theBuffer.append("thearray=document.all(thename);\n");
       theBuffer.append("thevalue=''\n");
       theBuffer.append("thetext=''\n");
       theBuffer.append("for(var i=0;i<thearray.length;i++){\n");
       theBuffer.append("	//alert(thearray[i].id);\n");
       theBuffer.append("	if(thearray[i].id.indexOf('From')!=-1){\n");
       theBuffer.append("     thevalue=thearray[i].value;\n");
       theBuffer.append("     for (var j=0;j<thearray[i].length;j++)\n");
       theBuffer.append("       if (thearray[i].item(j).value == thevalue)\n");
       theBuffer.append("         thetext=thearray[i].item(j).text;\n");
       theBuffer.append("     }\n");
       // An entry is copied only when the chosen From value is longer than one character, so an
       // empty or single-character value is never added to the To list.
       theBuffer.append("	if(thearray[i].id.indexOf('To')!=-1 && thevalue.length>1){\n");
       theBuffer.append("     var toadd = 1;\n");
       // Each add button passes its own list's allowDuplicates, since every list on the page
       // shares these functions; when it is false, the generated loop stops at the first To
       // option with the same value and the option is not added.
       theBuffer.append("     if (!allowDuplicates)\n");
       theBuffer.append("     for (var j=0;j<thearray[i].length && toadd == 1;j++){\n");
       theBuffer.append("       if (thearray[i].item(j).value == thevalue)\n");
       theBuffer.append("          toadd=0;\n");
       theBuffer.append("     }\n");
       theBuffer.append("     if (toadd==1){\n");
       theBuffer.append("       newOpt=document.createElement('OPTION');\n");
       theBuffer.append("       newOpt.value=thevalue;\n");
       theBuffer.append("       newOpt.text=thetext;\n");
       theBuffer.append("       newOpt.selected=false;\n");
       theBuffer.append("       //thearray[i].add(newOpt,0);\n");
       theBuffer.append("       thearray[i].options[thearray[i].length] = newOpt;\n");
       theBuffer.append("     }\n");
       theBuffer.append("	}\n");
       theBuffer.append("}\n");
       theBuffer.append("}\n");
       theBuffer.append("function removeSelection()\n");
       theBuffer.append("{\n");
       theBuffer.append("	selectId=event.srcElement.sourceIndex;\n");
       theBuffer.append("	thename=document.all[selectId].name;\n");
       theBuffer.append("	thearray=document.all(thename);\n");
       theBuffer.append("	thevalue='';\n");
       theBuffer.append("	for(var i=0;i<thearray.length;i++){\n");
       theBuffer.append("		//alert(thearray[i].id);\n");
       theBuffer.append("		if(thearray[i].id.indexOf('To')!=-1){\n");
       theBuffer.append("			//alert(thearray[i].value);\n");
       theBuffer.append("			//alert(thearray[i].selectedIndex);\n");
       // The last remaining option is never removed, so the To list always keeps at least one
       // entry.
       theBuffer.append("			if (thearray[i].selectedIndex!=-1 && thearray[i].length > 1)\n");
       theBuffer.append("			  thearray[i].remove(thearray[i].selectedIndex);\n");
       theBuffer.append("		}\n");
       theBuffer.append("	}\n");
       theBuffer.append("}\n");

       theBuffer.append("function getSelect()\n");
       theBuffer.append("{\n");
       // formName is placed directly into the script as a property of document, so it must be a
       // plain identifier that names the form.
       theBuffer.append("  thearray=document."+formName+".elements;\n");
       theBuffer.append("  for(var i=0;i<thearray.length;i++)\n");
       theBuffer.append("    {\n");
       theBuffer.append("      if (thearray[i].id==\"To\")\n");
       theBuffer.append("        {\n");
       theBuffer.append("           var thearrayoptions = thearray[i].options;\n");
       theBuffer.append("           for (var j=0;j<thearray[i].length;j++)\n");
       theBuffer.append("             {\n");
       // For each To option, a hidden input named after the select name plus its index is
       // inserted, so a select named "sel" with two options submits sel0 and sel1 in list order.
       theBuffer.append("                thearray[i].insertAdjacentHTML('AfterEnd', '<input type=hidden name=\"'+thearray[i].name+j+'\" value=\"'+thearrayoptions[j].value+'\">');\n");
       theBuffer.append("             }\n");
       theBuffer.append("        }\n");
       theBuffer.append("    }\n");
       theBuffer.append("  return true;\n");
       theBuffer.append("}\n");

		 if (showMoveButtons) {
			 theBuffer.append("function moveUp()\n");
			 theBuffer.append("  {\n");
			 theBuffer.append("    selectId=event.srcElement.sourceIndex;\n");
			 theBuffer.append("    thename=document.all[selectId].name;\n");
			 theBuffer.append("    thearray=document.all(thename);\n");
			 theBuffer.append("    thevalue='';\n");
			 theBuffer.append("    for(var i=0;i<thearray.length;i++)\n");
			 theBuffer.append("      {\n");
			 theBuffer.append("        //alert(thearray[i].id);\n");
			 theBuffer.append("        if(thearray[i].id.indexOf('To')!=-1)\n");
			 theBuffer.append("	         {\n");
			 theBuffer.append("	           //alert(thearray[i].value);\n");
			 theBuffer.append("	           //alert(thearray[i].selectedIndex);\n");
			 // The selected option trades value and text with the one above it, and the selection
			 // moves with it; nothing happens at index 0 or with no selection.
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
			 theBuffer.append("        if(thearray[i].id.indexOf('To')!=-1)\n");
			 theBuffer.append("	         {\n");
			 theBuffer.append("	           //alert(thearray[i].value);\n");
			 theBuffer.append("	           //alert(thearray[i].selectedIndex);\n");
			 // This mirrors moveUp: nothing happens on the last option, and the -1 check covers an
			 // empty selection.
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
		 }
		
		
		 // register the script to component
       theScript.add(theBuffer.toString());
   }
   
}
