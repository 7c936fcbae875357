/*
 * Streamable wrapper for a TransformModelFactoryIDL reference. _read and _write go through
 * TransformModelFactoryIDLHelper, so a reference read in passes through its narrow. The no-arg
 * constructor leaves value null.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformModelFactoryIDLHolder implements org.omg.CORBA.portable.Streamable {
  public TransformModelFactoryIDL value;

  public TransformModelFactoryIDLHolder() {   }
  public TransformModelFactoryIDLHolder(TransformModelFactoryIDL _a) {
    value = _a;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = TransformModelFactoryIDLHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    TransformModelFactoryIDLHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode   _type() {
    return TransformModelFactoryIDLHelper.type();
  }

}
