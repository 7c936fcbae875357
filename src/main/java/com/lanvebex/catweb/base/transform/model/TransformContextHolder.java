/*
 * Streamable wrapper around a TransformContext, used by TransformContextHelper.insert to put it
 * into an Any. The no-arg constructor starts with an empty context rather than null, and _read
 * replaces it with a fresh object from TransformContextHelper.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformContextHolder implements org.omg.CORBA.portable.Streamable {
  public TransformContext value;

  public TransformContextHolder() {
    value = new TransformContext(); }

  public TransformContextHolder(TransformContext _a) {
    value = _a;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = TransformContextHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    TransformContextHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode   _type() {
    return  TransformContextHelper.type();
  }

}
