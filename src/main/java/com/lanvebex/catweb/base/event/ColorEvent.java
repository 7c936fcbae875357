/*
 * Carries an int array of color values, stored and returned as the same array.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ColorEvent extends EventObject
{
  private int []     colors;

  public ColorEvent(Object source,int [] colors) {
    super(source);
    this.colors = colors;
  }
  
  public int [] getColorValues()
  { return colors; }
}
