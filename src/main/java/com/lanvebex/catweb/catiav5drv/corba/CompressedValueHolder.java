/*
 * Carries a byte array through CORBA streams and hands all marshalling and the type code to
 * CompressedValueHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class CompressedValueHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Leaves value null until _read fills it or the caller assigns it.
   */
  public CompressedValueHolder() { }
  public CompressedValueHolder(byte[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = CompressedValueHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    CompressedValueHelper.write(o, value);
  }

  public TypeCode _type() {
    return CompressedValueHelper.type();
  }

  public byte[] value;
} // class CompressedValueHolder
