/*
 * Edits an int view mode as text. Only Integers are accepted, and the inherited setValue notifies
 * listeners on each accepted change.
 */
package com.lanvebex.vpm.product.catlet.beans;

import java.beans.PropertyEditorSupport;

/**
 * Custom Editor of the data view of the instance view, an int edited as text: 2 is the default
 * view, 1 refreshes the instances as editable, 6 starts with the attributes hidden and 7 shows the
 * configuration matrix.
 */
public class propertiesTypeViewEditor extends PropertyEditorSupport
{
  public void setValue(Object value)
  {
    if (!(value instanceof Integer)) return;
    super.setValue(value);
  }

  /**
   * The number typed, and its change propagated; other text is ignored
   */
  public void setAsText(String val)
  {
    try
    {
      // Surrounding blanks are trimmed, so " 7 " gives 7. Text that is not a number leaves the
      // value as it was.
      setValue(new Integer(val.trim()));
    }
    catch (NumberFormatException e)
    {
    }
  }
}
