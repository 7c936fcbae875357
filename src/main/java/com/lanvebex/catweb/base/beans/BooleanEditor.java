package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/**
 * Custom Editor for Choice boxes of boolean
 */
public class BooleanEditor extends PropertyEditorSupport
{
  //
  // Constants
  //

  protected String TRUE  = BaseLanguage.getWidgetsString("True");
  /**
   * These labels are per instance, resolved when the editor is created.
   */
  protected String FALSE = BaseLanguage.getWidgetsString("False");

  //
  // Private flags
  //

  private String myName;

  /**
   * Override the PropertyEditorSupport.getTags() method to allow combo box
   * to display the true and false labels 
   */  

  public String[] getTags()
  {
    return new String[] { TRUE, FALSE };
  }

  /**
   * Override the PropertyEditorSupport.setValue() method to allow combo box
   * to display selection 
   */  

  public void setValue(Object value)
  {      
    if (!(value instanceof Boolean)) return;
    // Auto-unboxing; any other type is ignored above.
    if ((Boolean)value) myName = TRUE;
    else                myName = FALSE;
  }

  /**
   * Override the PropertyEditorSupport.getValue() method to allow combo box
   * to retrieve current selection
   */  

  public Object getValue()
  {
    // Throws before any value or text has been set, since myName is null. Any label other than
    // TRUE reads as false.
    return ((myName.compareTo(TRUE)) == 0)? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Override and change the method in PropertyEditorSupport 
   * so the value is changed when the combo box is selected
   * and its change propagated
   * @param val the label of the selected value
   */  

  public void setAsText(String val)
  {
    myName = val;
    // A label other than TRUE maps to FALSE, which then overwrites myName with the FALSE label.
    setValue((myName.compareTo(TRUE)) == 0? Boolean.TRUE:Boolean.FALSE);
    firePropertyChange();
  }

  /**
   * Override and change the method in PropertyEditorSupport 
   * so that the label of the selected value is returned
   */  

  public String getAsText()
  {
    return myName;
  }
}
