/*
 * Wraps a float array as a CORBA Streamable for out and inout arguments and for Any values. It
 * delegates to PointListHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PointListHolder implements Streamable {
  public float value[];

  /**
   * Unlike the struct holders, this leaves value null until it is assigned or read.
   */
  public PointListHolder() { }

  public PointListHolder(float[] initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    value = PointListHelper.read(i);
  }

  public void _write(OutputStream o) {
    PointListHelper.write(o, value);
  }

  public TypeCode _type() {
    return PointListHelper.type();
  }
}
