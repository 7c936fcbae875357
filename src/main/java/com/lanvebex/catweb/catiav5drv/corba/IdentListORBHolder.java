/*
 * Streamable wrapper around an int array that routes reading, writing and type code lookup through
 * IdentListORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class IdentListORBHolder implements org.omg.CORBA.portable.Streamable
{
  public IdentListORBHolder() { }
  public IdentListORBHolder(int[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = IdentListORBHelper.read(i);
  }

  /**
   * value must be non-null here, because the helper reads its length.
   */
  public void _write(org.omg.CORBA.portable.OutputStream o) {
    IdentListORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return IdentListORBHelper.type();
  }

  public int[] value;
} // class IdentListORBHolder
