/*
 * Mutable struct of three doubles, x, y and z, with a shallow clone and field-by-field equality.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class PointORB implements Cloneable
{
  public PointORB() {}

  public PointORB(double _x, double _y, double _z)
  {
    x = _x;
    y = _y;
    z = _z;
  }
  public double x;
  public double y;
  public double z;

  /**
   * super.clone copies all three doubles, so the clone is fully independent of the original.
   */
  public Object clone()
  {
    try {
      return super.clone();
    }
    catch ( CloneNotSupportedException ex ) {
      // Because the class implements Cloneable, this branch is not reached in practice; if it
      // were, it would rethrow as an Error.
      throw new Error (ex.getMessage()); 
    }
  }

  /**
   * Uses primitive != on each field, so a NaN coordinate makes two points unequal while 0.0 and
   * -0.0 compare equal.
   */
  public boolean equals( Object that )
  {
    if ( that == null || !(that instanceof PointORB) )
        return false;

    PointORB theStruct = (PointORB) that;
    if ( this.x != theStruct.x )
        return false;
    if ( this.y != theStruct.y )
        return false;
    if ( this.z != theStruct.z )
        return false;
    return true;
  }
}
