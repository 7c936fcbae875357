package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlImg;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;

/**
 * This component is a spin box
 */
public class CSSSpinBox extends HtmlContainer {

  /**
   * The page and script are static, so every spin box in the JVM shares them; the last page set
   * wins.
   */
  private static CSSPage myPage;
  /**
   * The script is built once and shared by all spin boxes; each box passes its own limits to it.
   */
  private static HtmlJavaScript theScript ;

  private HtmlForm myForm;

  // Controled value by this SpinBox: 
  //   - these values have to follow the naming of the handler's parameter
  //
  private int myStep    = 1;
  private int myMaxValue = 1000000;
  /**
   * This default is only used until the constructor overwrites it with the given min.
   */
  private int myMinValue = -myMaxValue;

  //  component parts
  //

  // --- 1st col: NumberField located inside the 1st <TD> on the left
  // --- 2nd col: ArrowUP    located inside the 2nd <TD> near the NumberField
  // --- ArrowDOWN located in the 2nd row, below the ArrowUP
  //

  private HtmlTable theSpinTable;
  private HtmlImg arrowUp;
  private HtmlImg arrowDown;


  /**
   * The constructor
   * @param page The page that contain this spinbox.
   * @param form The corresponding form
   * @param name The name of the component (SpinBox.funcName!)
   * @param value The default initial value
   * @param step (opt) step to increment or decrement
   * @param min (opt) min limit to decrement
   * @param max (opt) max limit to increment
   */
  public CSSSpinBox( CSSPage page,
                     HtmlForm form,
        	         String   name, 
                     int      value,
                     int      step,
                     int      min,
                     int      max ) {

    // A non positive step is reset here and replaced by 1 in updateMouseDownEvent().
    //
    if (step <= 0)
      step=0;

    // The step may still be 0 here; the arrow scripts built below embed that 0 until
    // updateMouseDownEvent() rewrites them with 1.
    this.myStep = step;
    this.myMinValue = min;
    this.myMaxValue = max;

    if (theScript == null) {

      theScript = new HtmlJavaScript();
    }
    
    // This must come after theScript exists, because setPage() calls setScript(), which fills
    // theScript and adds it to the page head.
    setPage( page );   
    myForm = form;

    // For a dotted name such as "a.b", the id becomes "a#b" so the field can be found by id
    // instead of by a dotted form path.
    String field_id = null;
    if (name.indexOf(".")!=-1)
      field_id=name.replace('.','#');

    
    // Creating the NumberField, and configuring it.
    //
    HtmlInput numberField = new HtmlInput( "TEXT", name,
                                           new Integer( value ).toString() );

    if (field_id !=null)
    {
      numberField.addAttribute( "ID", field_id);
    }

    numberField.addAttribute( "SIZE", "10" );
    numberField.addAttribute( "MAXLENGTH", "10" );    
    numberField.setEvent( "OnFocus", "focusHandle(this)" );
    numberField.setEvent( "OnBlur", "checkValue(this,"+myMinValue+","+myMaxValue+")" );  
    
    // The reference is pasted into the generated handler text, so it must stay valid JavaScript.
    String field_ref = "";
    if (field_id!=null)
      field_ref = "document.all(\""+field_id+"\")";
    else
      field_ref = "document."+ myForm.getName()+"."+ name;


    // -- Mouse handlers for ArrowUP and ArrowDOWN
    //
    arrowUp = new CSSImg( "./Resources/I_arrowup.gif","");
    // The 0 is the starting totalTime of the spin loop; the up arrow passes +step, and the down
    // arrow passes -step.
    arrowUp.addAttribute("onMouseDown", "checkSpin("+field_ref+",0,"+ myStep + ","+myMinValue+","+myMaxValue+");");
    arrowUp.addAttribute("onMouseUp", "clearTimeout(timerID)");
    arrowUp.addAttribute("onMouseOut", "clearTimeout(timerID)");    

    arrowDown = new CSSImg( "./Resources/I_arrowdown.gif","");
    arrowDown.addAttribute("onMouseDown", "checkSpin("+field_ref+",0,"+-myStep+","+myMinValue+","+myMaxValue+");");
    arrowDown.addAttribute("onMouseUp", "clearTimeout(timerID)");
    arrowDown.addAttribute("onMouseOut", "clearTimeout(timerID)");     

   // Row 0 holds the number field (rowspan 2) and the up arrow; row 1 holds only the down arrow.
   theSpinTable = new HtmlTable(0,"",0,1);
   
   // Configuring each cell.
   //

   // 1st row and 1st col is for the numberfield. 
   // Adding it into the component.
   //
   HtmlContainer cell;
   
   theSpinTable.addRow();
   cell = theSpinTable.addColumn(numberField);
   cell.addAttribute( "ALIGN", "RIGHT" );
   cell.addAttribute( "ROWSPAN", "2" );
   
   // This side <TD> will contain the button to incr the number in the numberfield.
   //
   cell = theSpinTable.addColumn();
   // The tag is dropped because updateSpinComponents() writes a full "<TD ...>" string into this
   // cell itself.
   cell.setTag(null);
   // This placeholder is component 0, which updateSpinComponents() later replaces.
   cell.add(" ");

   // To change to the following row and fill it with one col.
   theSpinTable.addRow();

   // This side <TD> will contain the button to decr the number in the numberfield.
   //
   cell = theSpinTable.addColumn();
   cell.setTag(null);
   cell.add(" ");
   
   // This function updates the spinner button scripts depending on the current increment size.
   // It then updates the components in the spinner panel.
   //
   updateMouseDownEvent(); 

   add(theSpinTable);

 };


   /**
   * Set the page to be used when writing html (i.e. displaying the spinbox).
   * @param page The page to be set.
   */
  public void setPage( CSSPage page ) {

    // The script is only attached when the page actually changes, so setting the same page twice
    // never adds it to the head twice.
    if (myPage != page) {
      myPage = page;
      setScript();
    }
  }

  /**
   * This function updates the onMouseDown scripts of the spinner buttons depending
   * on the current increment size. It then updates the components in the spinner panel.
   * 
   */
  private void updateMouseDownEvent() {
    
    // Normalizing the step here covers the constructor's reset of a non-positive step to 0.
    if (myStep <= 0)
	   myStep = 1;

    String newScript = "";
    
    // -- set the new script for the onMouseDown for arrowUP 
    //
    String oldUpScript = arrowUp.getAttribute("onMouseDown");
    // This keeps the text before the first comma, "checkSpin(<fieldRef>", so the field reference
    // survives. A reference containing a comma would be cut short.
    String upFieldRef = oldUpScript.substring(0,oldUpScript.indexOf(","));
     
    newScript = upFieldRef+", 0, "+ myStep+ ", "+myMinValue+", "+myMaxValue+");";
    arrowUp.addAttribute("onMouseDown",newScript );

    // -- set the new script for the onMouseDown for arrowDown 
    //
    String oldDownScript = arrowDown.getAttribute("onMouseDown");
    String downFieldRef = oldDownScript.substring(0,oldDownScript.indexOf(","));
     
    // The down arrow gets the negated step, so it counts down through the same JavaScript
    // function.
    newScript = downFieldRef+", 0, "+ -myStep+", "+myMinValue+", "+myMaxValue+ ");";
    arrowDown.addAttribute("onMouseDown",newScript );

    // Updating the content of each cell of the 2nd <TD> which contains the ArrowUp and the ArrowDown
    //
    updateSpinComponents();
  }

  /**
   * This function writes the arrow images into the cells of the spinner panel.
   * 
   */
  private void updateSpinComponents() {


    // Reduce the image code and replace most of components for the second <TD>
    // (first row or first col are not modified)
    //
    String code = arrowUp.toString();
    // This drops the image markup's last character and wraps the rest in a custom TD. Example:
    // "<IMG ...>" becomes "<TD CLASS=spinbox ALIGN=LEFT>\n<IMG ...</TD>".
    code = "<TD CLASS=spinbox ALIGN=LEFT>\n"+code.substring(0,code.length()-1)+"</TD>";
    // The column index is relative to its row: the up arrow is the 2nd cell of row 0, and the down
    // arrow is the only generated cell of row 1.
    theSpinTable.getColumnAt(0,1).setComponentAt(code,0);

    code = arrowDown.toString();
    code = "<TD CLASS=spinbox ALIGN=LEFT>\n"+code.substring(0,code.length()-1)+"</TD>";
    theSpinTable.getColumnAt(1,0).setComponentAt(code,0);
  }


  private void setScript() {

    initScript(myForm);
    myPage.getHead().add( theScript );
  }

   /**
   * Set the javascript to manage a spinbox component
   * @param form The page that contains this component.
   */
  private void initScript( HtmlForm form ){

    // The script text is generated only once; later spin boxes reuse it unchanged.
    if (theScript.getNumComponents()>0)
      return;

    StringBuffer buffer = new StringBuffer();
    buffer.append("\n");

    //--- The global variables

    buffer.append( "var timerID = null\n" );
    // The focused field is shared by every spin box on the page, and both arrows act on it.
    buffer.append( "var fieldToUpdate = null\n" ); // the current focused field to modify.


    //--- Just set a parameter for the current field to apply action
    //
    buffer.append( "function focusHandle(elt)\n" );
    buffer.append( "{\n" );
    buffer.append( "      fieldToUpdate = elt\n" );
    buffer.append( "      elt.focus()\n" );
    buffer.append( "}\n" );
    buffer.append( "\n" );



    // Method called when the mouse is clicked on the arrowup or arrow down.
    // It updates the current value in the text field.
    //
    buffer.append( "function checkSpin(elt, totalTime, signedStep, minValue, maxValue)\n" );
    buffer.append( "{\n" );
    // Without a focused field, the arrow's own field is taken as the target.
    buffer.append( "   if ( fieldToUpdate == null )\n" );
    buffer.append( "      focusHandle(elt)\n" );
    buffer.append( "\n" );

    // If this field does not contain a number value, select it
    // instead of spinning.
    //
    buffer.append( "   if (!isInt(fieldToUpdate.value, null)) {\n" );   
    buffer.append( "      fieldToUpdate.select()\n" );
    buffer.append( "   }\n" );
    buffer.append( "   else {\n" );
    buffer.append( "       focusHandle(elt)\n" );
    // The arrow's field is focused again before spinning, so a field focused earlier is not the
    // one updated.
    buffer.append( "       spinCtrl(totalTime, signedStep, minValue, maxValue)\n" );   
    buffer.append( "   }\n" );
    buffer.append( "}\n" );
    buffer.append( "\n" );



    // Updating the new of the current field
    //
    buffer.append( "function spinCtrl(totalTime, signedStep, minValue, maxValue)\n" );
    buffer.append( "{\n" );

    // inc and speed will both slightly change if the total time of looping
    // exceeds a certain amount (1500).
    //
    buffer.append( "	if (totalTime>1500){\n" );
    buffer.append( "	   inc=2\n" );
    buffer.append( "	   sleepSpin=100\n" );
    buffer.append( "	}\n" );
    buffer.append( "	else{\n" );
    buffer.append( "	   inc=1\n" );
    buffer.append( "	   sleepSpin=200\n" );
    buffer.append( "	}\n" );

    // Set time to loop
    //
    buffer.append( "	totalTime1 = totalTime + sleepSpin\n" );

    // Arguments to send to the next call
    //
    buffer.append( "	signedStep1 = signedStep\n" );
    buffer.append( "	minValue1 = minValue\n" );
    buffer.append( "	maxValue1 = maxValue\n" );

    // Set up the timer to loop again
    //
    buffer.append( "	timerID = setTimeout('spinCtrl(totalTime1, signedStep1, minValue1, maxValue1)', sleepSpin)\n" );

    // Update the current field.
    //
    buffer.append( "	updateField(inc*signedStep, minValue, maxValue)\n" );
    buffer.append( "}\n" );
    buffer.append( "\n" );



    // Updating the value in the numberfield
    //
    buffer.append( "function updateField(step, minValue, maxValue)\n" );
    buffer.append( "{\n" );
    buffer.append( "	var oldValue = parseInt(fieldToUpdate.value);\n" );
    buffer.append( "	var newValue = oldValue + step;\n" );

    // checking that the current value is correct ie > than minValue or < than maxValue
    //
    buffer.append( "	if (newValue<minValue) {\n" );
    buffer.append( "	   newValue = minValue\n" );
    buffer.append( "	}\n" );
    buffer.append( "	else if (newValue>maxValue) {\n" );
    buffer.append( "	   newValue = maxValue\n" );
    buffer.append( "	}\n" );
    buffer.append( "\n" );  
    
    // Setting the new value
    //
    buffer.append( "	fieldToUpdate.value = newValue;\n" );
    buffer.append( "}\n" );
    buffer.append( "\n" );



    // Check a value is an int value
    //
    buffer.append( "function isInt(inputVal, mess)\n" );
    buffer.append( "{\n" );
    buffer.append( "   inputStr = '' + inputVal;\n" );
    buffer.append( "   var displayMess = ( mess==null || mess.length <= 0 ) ? false : true;\n" );
    buffer.append( "\n" );

    // An empty value is not an int.
    //
    buffer.append( "   if ( inputStr==null || inputStr.length <= 0 ) {\n" );
    buffer.append( "      if (displayMess)\n" );
    buffer.append( "         window.alert(mess)\n" );
    buffer.append( "      return false;\n" );
    buffer.append( "   }\n" );
    buffer.append( "\n" );


    buffer.append( "   for (var i=0; i<inputStr.length; i++) {\n" );   
    buffer.append( "      var oneChar = inputStr.charAt(i);\n" );
    // A leading minus sign is accepted, so "-" alone also counts as an int.
    buffer.append( "      if (i==0 && oneChar == '-')\n" );
    buffer.append( "         continue;\n" );
    buffer.append( "      if (oneChar< '0' || oneChar > '9') {\n" );
    buffer.append( "         if (displayMess)\n" );
    buffer.append( "            window.alert(mess)\n" );
    buffer.append( "         return false;\n" );
    buffer.append( "       }\n" );
    buffer.append( "   }\n" );
    buffer.append( "\n" );
    
    // Everything is ok, no prob to return
    //
    buffer.append( "   return true;\n" );
    buffer.append( "}\n" );
    buffer.append( "\n" );

 
    // Method invoked when the field value inside the NumberField is changed by hand.
    //
    buffer.append( "function checkValue(elt, minValue, maxValue)\n" );
    buffer.append( "{\n" );
    buffer.append( "   if (!isInt(elt.value, \" - \" + elt.value + \" - is not a correct value\")) {\n" );   
    buffer.append( "       elt.select()\n" );
    buffer.append( "       return false\n" );
    buffer.append( "   }\n" );


    // Checking the value set (that it does not exceed the limits (possibly set))
    //
    buffer.append( "   if (elt.value < minValue){\n" );
    buffer.append( "       elt.value = minValue}\n" );
    buffer.append( "   if (elt.value > maxValue){\n" );
    buffer.append( "       elt.value = maxValue}\n" );
    buffer.append( "   return true\n" );
    buffer.append( "}\n" );
    buffer.append( "\n" );

    theScript.add( buffer.toString());
  }
}
