/*
 * Carries a LineORB array across CORBA streams, with all marshalling and the type code supplied by
 * LinesORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class LinesORBHolder implements org.omg.CORBA.portable.Streamable
{
  public LinesORBHolder() { }
  public LinesORBHolder(LineORB[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = LinesORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    LinesORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return LinesORBHelper.type();
  }

  /**
   * Null until it is set or read, because the no-argument constructor does not allocate it.
   */
  public LineORB[] value;
} // class LinesORBHolder
