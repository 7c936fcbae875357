/*
 * Streamable wrapper around a TransformRequest for Any insertion. The no-arg constructor starts
 * with an empty request whose batch and parameters are null; _read replaces it with a fresh object
 * from TransformRequestHelper.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformRequestHolder implements org.omg.CORBA.portable.Streamable {
  public TransformRequest value;

  public TransformRequestHolder() {
    value = new TransformRequest(); }

  public TransformRequestHolder(TransformRequest _a) {
    value = _a;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = TransformRequestHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    TransformRequestHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode   _type() {
    return  TransformRequestHelper.type();
  }

}
