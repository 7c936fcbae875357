/*
 * Holds a float array of points with an int type and a color; cleanup nulls both references.
 */
package com.lanvebex.catweb.clash;

import java.awt.Color;

public class Rep
{
  public float [] points = null;
  public int type = 0;
  public Color color ;
  
  public Rep (float [] rep)
  {
    // Keeps the caller's array itself, not a copy.
    this.points = rep;
  }
  
  public void cleanup()
  {
   color = null;
   points = null;
  }
}
