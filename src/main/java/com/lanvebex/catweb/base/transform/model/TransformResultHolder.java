/*
 * Streamable wrapper around a TransformResult for Any insertion. The no-arg constructor starts
 * with an empty result rather than null, and _read replaces it with a fresh object from
 * TransformResultHelper.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformResultHolder implements org.omg.CORBA.portable.Streamable {
  public TransformResult value;

  public TransformResultHolder() {
    value = new TransformResult(); }

  public TransformResultHolder(TransformResult _a) {
    value = _a;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = TransformResultHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    TransformResultHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode   _type() {
    return  TransformResultHelper.type();
  }

}
