package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/**
 * Custom Editor for angle unit combo Box 
 */
public class AngleUnitEditor extends PropertyEditorSupport
{
  // 
  // constants
  //

  private static boolean do_init = true;
  /**
   * Set once by init from the localized widget strings. They stay null until an editor is built or
   * init is called.
   */
  public static String DEG;
  public static String RAD;
  public static String GRAD;
  //
  // Private flags
  //

  private String myName;

  //
  // Constructor(s)
  //

  public AngleUnitEditor()
  {
    init();
  }

  /**
   * Override the PropertyEditorSupport.getTags() method to allow combo box
   * to display all possible units 
   */  
  public String[] getTags()
  {
    return new String[] { AngleUnitEditor.DEG, AngleUnitEditor.RAD, AngleUnitEditor.GRAD };
  }

  /**
   * Runs only once. Later changes to the language are not picked up.
   */
  public static void init()
  {
    if (do_init)
    {
      DEG  = BaseLanguage.getWidgetsString("Degree");
      RAD  = BaseLanguage.getWidgetsString("Radian");
      GRAD = BaseLanguage.getWidgetsString("Grade");
        
      do_init = false;

    }
  }
 
  /**
   * Override the PropertyEditorSupport.setValue() method to allow combo box
   * to display selection
   */  

  public void setValue(Object value)
  {      
    // A non-String value is ignored and keeps the previous selection.
    if (!(value instanceof String)) return;
    myName = (String) value;
  }

  /**
   * Override the PropertyEditorSupport.getValue() method to allow combo box
   * to retrieve current selection
   */  

  public Object getValue()
  {
    return myName;
  }

  /**
   * Override and change the method in PropertyEditorSupport 
   * so the selected unit is set when the combo box is selected
   * and its change propagated
   * @param val the name of the unit
   */  

  public void setAsText(String val)
  {
    // The text is stored as is, even if it is not one of getTags.
    myName = val;
    setValue(myName);
    firePropertyChange();
  }

  /**
   * Override and change the method in PropertyEditorSupport 
   * so that the name of the selected unit is returned
   */  

  public String getAsText()
  {
    return myName;
  }
}
