/*
 * Wraps a float array as a CORBA Streamable for use in an Any, delegating reading, writing and the
 * TypeCode to CoordHelper; write rejects a non-null array whose length is not ten, and the
 * no-argument constructor leaves value null.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * field            : coordinates
 * type             : float array
 * contents         : coordinates[c1;c2;c3;c4;c5;c6;c7;c8;c9;c10]
 */
public final class CoordHolder implements org.omg.CORBA.portable.Streamable { 

  public float[] value;

  public CoordHolder() {}

  public CoordHolder(float[] val) {
    value = val;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = CoordHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    CoordHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CoordHelper.type();
  }
}
