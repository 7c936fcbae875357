/*
 * Holds a mutable pair of public float coordinates; equals compares both exactly with ==, so NaN
 * coordinates never match.
 */
package com.lanvebex.catweb.visu.cgm;

final public class
CGMPoint
{
  public
  CGMPoint(float a, float b)
  {
    x = a;
    y = b;
  }

  public String
  toString()
  {
    return new String("Point (" + x + ", " + y + ")");
  }


  // equality test
  public boolean
  equals(Object a)
  {
    boolean result = false;

    if (a instanceof CGMPoint)
      result = (((CGMPoint)a).x == x) && (((CGMPoint)a).y == y);

    return result;
  }

  public  float x = 0.0f;
  public  float y = 0.0f;
}
