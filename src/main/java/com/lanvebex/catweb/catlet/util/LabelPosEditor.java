/*
 * Property editor that maps an integer label position to one of two localized labels and back,
 * storing only the label.
 */
package com.lanvebex.catweb.catlet.util;

import java.beans.PropertyEditorSupport;

public class LabelPosEditor extends PropertyEditorSupport 
{
  private String ON_SIDES        = ViewerLanguage.getWidgetsString("On_Sides");
  private String NEXT_TO_AXIS    = ViewerLanguage.getWidgetsString("Next_To_Axis");

  private String currentLabelPosition;
  
  public String[] getTags() 
  {
    return (new String[] { ON_SIDES, 
                           NEXT_TO_AXIS });
  }
  
  public void setValue(Object val) 
  {
    if (!(val instanceof Integer))
      return;
    Integer iVal = (Integer) val;
    // 0 selects the on-sides label; every other integer selects next-to-axis.
    if (iVal.intValue() == 0)
      currentLabelPosition = new String(ON_SIDES);
    else
      currentLabelPosition = new String(NEXT_TO_AXIS);
  }
  
  public Object getValue() 
  {
    if (currentLabelPosition.compareTo(ON_SIDES) == 0)
      return new Integer(0);
    else
      return new Integer(1);
  }
 
  public void setAsText(String s) 
  {
    currentLabelPosition = new String(s);
    // setValue overwrites the raw text with a localized label, so any text other than the on-sides
    // label becomes next-to-axis and reads back as 1.
    if (s.compareTo(ON_SIDES) == 0)
      setValue(new Integer(0));
    else
      setValue(new Integer(1));
    firePropertyChange();
  }
  
  public String getAsText() 
  {
    return currentLabelPosition;
  }
}
