/*
 * Holds a CATExtDocToCGMIDL reference in a public value field so it can be read or written as a
 * Streamable, relying on CATExtDocToCGMIDLHelper for narrowing, marshalling and the typecode.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Holder class for : CATExtDocToCGMIDL
 */
public final class CATExtDocToCGMIDLHolder implements org.omg.CORBA.portable.Streamable {
  public CATExtDocToCGMIDL value;

  public CATExtDocToCGMIDLHolder() {
  }

  public CATExtDocToCGMIDLHolder(CATExtDocToCGMIDL that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in) {
    value = CATExtDocToCGMIDLHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out) {
    CATExtDocToCGMIDLHelper.write(_out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATExtDocToCGMIDLHelper.type();
  }
}
