/*
 * Wraps an int array as a CORBA Streamable so it can be placed in an Any, delegating reading,
 * writing and the TypeCode to DimensionsORBHelper; the no-argument constructor leaves value null.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * field            : dimensions
 * type             : unsigned integer sequence
 */
public final class DimensionsORBHolder implements org.omg.CORBA.portable.Streamable { 

  public int[] value;

  public DimensionsORBHolder() {}

  public DimensionsORBHolder(int[] val) {
    value = val;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = DimensionsORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    DimensionsORBHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return DimensionsORBHelper.type();
  }
}
