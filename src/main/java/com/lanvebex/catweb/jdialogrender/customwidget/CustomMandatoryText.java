package com.lanvebex.catweb.jdialogrender.customwidget;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;

import java.util.Vector;

/**
 * Frame holding a text field with a mandatory marker image beside it, checked when certain buttons
 * are pressed.
 */
public class CustomMandatoryText extends CATFrame
{
  protected static Trace htmlTrace = Trace.getInstance("CATOSMJDialogRender");

  String message = " You must enter a value in the fields pointed by arrows.";
  CATTextField textField;
  Vector buttons = new Vector();

  public CustomMandatoryText(CATFrame cAtFrame, String fName)
  {
    // The frame is named "Frame" plus fName, while the text field keeps fName itself.
    super(cAtFrame, "Frame"+ fName);

    // inits the textField
    textField = new CATTextField(this, fName);

    // inits the Layout of this CATFrame
    GC textGC = new GC(0,          // Column index
                       0,          // Row index
                       1,          // Number 
                       1,          // Exending horizontal factor
                       1,          // Exending vertical factor
                       0);         // Alignment factor
    setConstraints(textField, textGC);

    // creates and inits the image
    CATLabel label = new CATLabel(this, "Image"+fName);
    label.setImage("../../docs/java/Resources/mandatory.jpg");
    // Placed in column 1 of row 0, to the right of the text field.
    setConstraints(label, new GC(1, 0, 1, 1, 1, 0));

  }

  /**
   * Adds to any buttons already set; calling it twice accumulates them.
   */
  public void setButtons(CATButton[] aButtons)
  {
    for (int i=0; i<aButtons.length; i++)
      buttons.addElement(aButtons[i]);
  }

  // isAssociatedButton returns whether the given button is contained
  // in the associated buttons. When no buttons are associated, it
  // returns false if the last word of the button's mapped name starts
  // with the "-" symbol, and true otherwise.
  public boolean isAssociatedButton(CATButton anotherButton)
  {
    // When buttons vector is empty, then this means that this
    // button must be checked if its last word does not start
    // with "-" sign.
    if (buttons.isEmpty())
    {
      // Throws NullPointerException if the mapping returns null; with no space the whole label is
      // tested.
      String label = CATAttributeMapping.retrieve(anotherButton.getName());
      // For example "Save -x" gives "-x", so the button skips the check.
      if ((label.substring(label.lastIndexOf(' ') + 1).startsWith("-" )))
        return false;
      else
        return true;
    }
    else
    {
      return buttons.contains(anotherButton);
    }
  }

  //
  // Sets the text of the associated textField.
  //
  public void setText(String aValue)
  {
    textField.setText(aValue);
  }

 //
  // Returns the text of the associated textField.
  //
  public String getText()
  {
    return textField.getText();
  }

  //
  // Returns the name of the associated textField.
  //
  public String getRealName()
  {
    return textField.getName();
  }

  //
  // Returns the associated text field.
  //
  public CATTextField getTextField()
  {
    return textField;
  }

  /**
   * Returns true when the button is not concerned or the field is non-empty; otherwise shows a
   * warning box and returns false.
   */
  public boolean isValid(CATButton button)
  {
    if (!isAssociatedButton(button))
      return true;
    
    System.out.println("getText() : "+getText());
    // Only an empty string fails; a value of blanks counts as entered.
    if (getText().length() == 0)
    {
      // warns the user that the text field is empty
      CATDocumentManager docObject = CATDocumentManager.getDocumentManager(this.getParent());      
      docObject.MessageBox("Warning mandatory", message, 2);
      return false;
    }
    else
      return true;
  } 
  
}
