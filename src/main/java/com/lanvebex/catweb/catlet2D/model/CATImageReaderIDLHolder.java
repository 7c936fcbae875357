/*
 * Holds a CATImageReaderIDL reference in a public value field so it can be passed as a Streamable,
 * with reading, writing and the typecode all handled by CATImageReaderIDLHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Holder class for : CATImageReaderIDL
 */
public final class CATImageReaderIDLHolder implements org.omg.CORBA.portable.Streamable {
  public CATImageReaderIDL value;

  public CATImageReaderIDLHolder() {
  }

  public CATImageReaderIDLHolder(CATImageReaderIDL that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in) {
    value = CATImageReaderIDLHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out) {
    CATImageReaderIDLHelper.write(_out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATImageReaderIDLHelper.type();
  }
}
