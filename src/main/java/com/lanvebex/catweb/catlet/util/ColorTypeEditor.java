/*
 * Property editor that maps an integer color mode to one of three localized labels and back. Only
 * the label is stored, and getValue derives the integer by comparing it with the labels.
 */
package com.lanvebex.catweb.catlet.util;

import java.beans.PropertyEditorSupport;

public class ColorTypeEditor extends PropertyEditorSupport 
{
  private String DRAW_WITH_ONE_COLOR         = ViewerLanguage.getWidgetsString("Draw_With_One_Color");
  private String DRAW_WITH_ONE_SCALED_COLOR  = ViewerLanguage.getWidgetsString("Draw_With_One_Scaled_Color");
  private String DRAW_WITH_USER_COLOR        = ViewerLanguage.getWidgetsString("Draw_With_User_Color");
  
  private String currentTypeColor;
  
  public String[] getTags() 
	{
		return (new String[] { DRAW_WITH_ONE_COLOR, 
		                       DRAW_WITH_ONE_SCALED_COLOR, 
		                       DRAW_WITH_USER_COLOR });
  }

  public void setValue(Object val) 
	{
		if (!(val instanceof Integer))
      return;
		Integer iVal = (Integer) val;
		// 0 maps to the one-color label, 1 to the scaled label, and every other integer, including
		// negatives, to the user-color label.
		if (iVal.intValue() == 0)
			currentTypeColor = new String(DRAW_WITH_ONE_COLOR);
		else
		  if (iVal.intValue() == 1)
				currentTypeColor = new String(DRAW_WITH_ONE_SCALED_COLOR);
			else
			  currentTypeColor = new String(DRAW_WITH_USER_COLOR);
  }

  public Object getValue() 
	{
		// A label matching neither of the first two labels reads back as 2.
		if (currentTypeColor.compareTo(DRAW_WITH_ONE_COLOR) == 0)
			return new Integer(0);
		else
      if (currentTypeColor.compareTo(DRAW_WITH_ONE_SCALED_COLOR) == 0)
				return new Integer(1);
			else
			  return new Integer(2);
  }

  public void setAsText(String s) 
  {
		// The raw text is stored first, but setValue then replaces it with the matching localized
		// label; for example, an unrecognized string ends up as the user-color label and getValue
		// returns 2.
		currentTypeColor = new String(s);
		if (s.compareTo(DRAW_WITH_ONE_COLOR) == 0)
			setValue(new Integer(0));
		else
		  if (s.compareTo(DRAW_WITH_ONE_SCALED_COLOR) == 0)
				setValue(new Integer(1));
			else
			  setValue(new Integer(2));
    firePropertyChange();
  }
  
  public String getAsText() 
  {
    return currentTypeColor;
  }
}
