/*
 * Holds a double array as a Streamable, which lets an any carry it through insert_Streamable.
 * Reading, writing and the typecode are all delegated to CATVector3DORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATVector3DORBHolder implements Streamable {

  /**
   * Null after the no-argument constructor until _read runs or a caller sets it.
   */
  public double value[];

  public CATVector3DORBHolder() {
  }

  public CATVector3DORBHolder(final double initialValue[]) {
    value = initialValue;
  }

  public void _read(final InputStream i) {
    value = CATVector3DORBHelper.read(i);
  }

  public void _write(final OutputStream o) {
    CATVector3DORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATVector3DORBHelper.type();
  }
}
