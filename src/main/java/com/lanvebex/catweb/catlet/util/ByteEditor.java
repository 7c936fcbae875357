/*
 * Property editor holding an Integer, set directly through setValue or parsed from text through
 * setAsText; values of any other type passed to setValue are ignored.
 */
package com.lanvebex.catweb.catlet.util;

import java.beans.PropertyEditorSupport;

public class ByteEditor extends PropertyEditorSupport 
{
  private Integer value;

  public String[] getTags() { return null; }
  public Object getValue() { return value; }
  public void setValue(Object obj) 
  {
    if (obj instanceof Integer)
      value     = (Integer) obj;
  }

  public void setAsText(String s) 
  {
    if ((s != null) && !s.equals(""))
	{
      Integer temp = null;
      try 
	  {
	  	temp = Integer.valueOf(s);
      }
      catch(NumberFormatException nfe) 
	  {
      	// Text that does not parse as an integer leaves the value unchanged but still fires a
      	// change notification, so listeners re-read the old value.
      	firePropertyChange();
      	return;
      }
      value = temp;
      firePropertyChange();
    }
  }

  public String getAsText() 
  {
  	String b = String.valueOf(Byte.MAX_VALUE);
  	int len = b.length();
    return value.toString();
  }
}
