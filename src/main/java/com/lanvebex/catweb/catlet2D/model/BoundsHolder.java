/*
 * Wraps a Bounds array in a mutable value field so it can travel as a Streamable, handing reading,
 * writing and the typecode to BoundsHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Holder class for : Bounds
 */
public final class BoundsHolder implements org.omg.CORBA.portable.Streamable {
  public float[] value;

  public BoundsHolder() {
  }

  public BoundsHolder(float[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in) {
    value = BoundsHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out) {
    BoundsHelper.write(_out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return BoundsHelper.type();
  }

}
