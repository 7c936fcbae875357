/*
 * Carries a CATImageReaderFactoryIDL reference in a public value field so it can be passed as a
 * Streamable; _read replaces value with a narrowed reference, and _write and _type hand off to
 * CATImageReaderFactoryIDLHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Holder class for : CATImageReaderFactoryIDL
 */
public final class CATImageReaderFactoryIDLHolder implements org.omg.CORBA.portable.Streamable {
  public CATImageReaderFactoryIDL value;

  public CATImageReaderFactoryIDLHolder() {
  }

  public CATImageReaderFactoryIDLHolder(CATImageReaderFactoryIDL that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in) {
    value = CATImageReaderFactoryIDLHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out) {
    CATImageReaderFactoryIDLHelper.write(_out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATImageReaderFactoryIDLHelper.type();
  }

}
