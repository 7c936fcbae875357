/*
 * Property editor holding a Float that clamps non-finite values passed to setValue and accepts
 * only positive numbers typed as text.
 */
package com.lanvebex.catweb.catlet.util;

import java.beans.PropertyEditorSupport;

public class FloatEditor extends PropertyEditorSupport 
{
  private Float value;

  public String[] getTags() { return null; }
  public Object getValue() { return value; }
  public void setValue(Object obj) 
  {
  	System.out.println("Class : "+obj.getClass().toString());
    if (obj instanceof Float) 
  	{
  		Float tempVal = (Float) obj;
  		// NaN becomes 0 and an infinity becomes the largest finite float of the same sign, so
  		// Floats stored through this path are finite.
  		if(tempVal.isNaN())
  			tempVal = new Float(0.0f);
  		else
  			if(tempVal.isInfinite())
  			{
  				if(tempVal.equals(new Float(Float.POSITIVE_INFINITY)))
  					tempVal = new Float(Float.MAX_VALUE);
  				else
  					tempVal = new Float(-Float.MAX_VALUE);
  			}
  		value = tempVal;
  	}
  	else
  	if (obj instanceof String)
  	{
  		String s = (String) obj;
  			  if (s.equalsIgnoreCase("Infinity"))
  					value = new Float(Float.MAX_VALUE);
  	}
  }

  public void setAsText(String s) 
  {
    if ((s != null) && !s.equals(""))
	  {
      Float temp = null;
      try 
      {
      	temp = Float.valueOf(s);
      }
      catch(NumberFormatException nfe) 
      {
      	return;
      }
      // Zero, negatives and NaN are ignored with no change notification; for example, "-2.5"
      // leaves the old value in place.
      if(temp > 0)
	      value = temp;
	    else
	      return;	
      firePropertyChange();
    }
  }

  public String getAsText() 
  {
  	String b = String.valueOf(Float.MAX_VALUE);
  	int len = b.length();
    return value.toString();
  }
}
