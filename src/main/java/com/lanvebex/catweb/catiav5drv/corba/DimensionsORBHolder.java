/*
 * Holds an int array for passing through CORBA streams, and delegates reading, writing and the
 * type code to DimensionsORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class DimensionsORBHolder implements org.omg.CORBA.portable.Streamable
{
  public DimensionsORBHolder() { }
  public DimensionsORBHolder(int[] that) {
    value = that;
  }

  /**
   * Replaces value with a newly allocated array rather than filling the old one.
   */
  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = DimensionsORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    DimensionsORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return DimensionsORBHelper.type();
  }

  public int[] value;
} // class DimensionsORBHolder
