/*
 * Streamable wrapper for a TransformModelIDL reference. _read and _write go through
 * TransformModelIDLHelper, so references read in are narrowed. The no-arg constructor leaves value
 * null until set or read.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformModelIDLHolder implements org.omg.CORBA.portable.Streamable {
  public TransformModelIDL value;

  public TransformModelIDLHolder() {   }
  public TransformModelIDLHolder(TransformModelIDL _a) {
    value = _a;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = TransformModelIDLHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    TransformModelIDLHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode   _type() {
    return TransformModelIDLHelper.type();
  }

}
