/*
 * Carries a CATExtDocToCGMFactoryIDL reference in a public value field so it can be passed as a
 * Streamable; reading replaces value with a narrowed reference and writing sends the current one,
 * both through CATExtDocToCGMFactoryIDLHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Holder class for : CATExtDocToCGMFactoryIDL
 */
public final class CATExtDocToCGMFactoryIDLHolder implements org.omg.CORBA.portable.Streamable {
  public CATExtDocToCGMFactoryIDL value;

  public CATExtDocToCGMFactoryIDLHolder() {
  }

  public CATExtDocToCGMFactoryIDLHolder(CATExtDocToCGMFactoryIDL that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in) {
    value = CATExtDocToCGMFactoryIDLHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out) {
    CATExtDocToCGMFactoryIDLHelper.write(_out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATExtDocToCGMFactoryIDLHelper.type();
  }
}
