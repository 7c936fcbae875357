/*
 * Plain value type for a segment from (x1, y1) to (x2, y2), with field-by-field equality and a
 * shallow clone.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class LineORB implements java.lang.Cloneable
{
  public double x1, y1, x2, y2;

  public LineORB () { }

  public LineORB (double _x1, double _y1, double _x2, double _y2)
  {
    x1 = _x1;
    y1 = _y1;
    x2 = _x2;
    y2 = _y2;
  }

  public java.lang.Object clone ()
  {
    try
    {
      return (LineORB) super.clone ();
    }
    catch (CloneNotSupportedException e)
    {
      // The class implements Cloneable, so super.clone() does not throw here; the catch only
      // satisfies the checked exception.
      throw new Error (e.getMessage ());
    }
  }

  public boolean equals (java.lang.Object that)
  {
    if (that != null && that instanceof LineORB)
    {
      LineORB theLineORB = (LineORB) that;
      // Uses == on doubles, so 0.0 equals -0.0, but a line holding NaN never equals itself.
      return (x1 == theLineORB.x1
           && y1 == theLineORB.y1
           && x2 == theLineORB.x2
           && y2 == theLineORB.y2);
    }
   return false;
  }
 }
