/*
 * Mutable struct holding a LineORB array plus nine doubles grouped by the prefixes o, u and v. The
 * constructor stores the given array reference without copying it. clone copies the array but
 * shares its elements, and equals compares every field in declaration order.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class PolygonORB implements Cloneable
{
  public PolygonORB() {}

  /**
   * The array argument is stored as given, so later changes to the caller's array are visible
   * through this object.
   */
  public PolygonORB(LineORB[] _lines, double _ox, double _oy, double _oz, double _ux, double _uy, double _uz, double _vx, double _vy, double _vz)
  {
    lines = _lines;
    ox = _ox;
    oy = _oy;
    oz = _oz;
    ux = _ux;
    uy = _uy;
    uz = _uz;
    vx = _vx;
    vy = _vy;
    vz = _vz;
  }
  public LineORB[] lines;
  public double ox;
  public double oy;
  public double oz;
  public double ux;
  public double uy;
  public double uz;
  public double vx;
  public double vy;
  public double vz;

  public Object clone()
  {
    try {
      // super.clone copies the nine doubles and the array reference; the next step replaces that
      // reference with a copy.
      PolygonORB thatClone = (PolygonORB) super.clone();
      if ( lines != null )
          {
        // The array copy is shallow, so replacing an entry in the clone leaves the original
        // untouched, but both still share the same LineORB objects.
        thatClone.lines = lines.clone();
    }
      return thatClone;
    }
    catch ( CloneNotSupportedException ex ) {
      throw new Error (ex.getMessage()); 
    }
  }

  public boolean equals( Object that )
  {
    if ( that == null || !(that instanceof PolygonORB) )
        return false;

    PolygonORB theStruct = (PolygonORB) that;
    // When both lines fields are null they count as matching, while one null and one non-null
    // makes the polygons differ.
    if ( this.lines != null && !this.lines.equals(theStruct.lines) || this.lines == null && theStruct.lines != null )
        return false;
    // The doubles are compared with primitive !=, so a NaN in any of them makes the polygons
    // unequal.
    if ( this.ox != theStruct.ox )
        return false;
    if ( this.oy != theStruct.oy )
        return false;
    if ( this.oz != theStruct.oz )
        return false;
    if ( this.ux != theStruct.ux )
        return false;
    if ( this.uy != theStruct.uy )
        return false;
    if ( this.uz != theStruct.uz )
        return false;
    if ( this.vx != theStruct.vx )
        return false;
    if ( this.vy != theStruct.vy )
        return false;
    if ( this.vz != theStruct.vz )
        return false;
    return true;
  }
}
