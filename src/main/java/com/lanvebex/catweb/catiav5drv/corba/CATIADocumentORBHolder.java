package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Holder class for : CATIADocumentORB
 */ 
public final class CATIADocumentORBHolder implements org.omg.CORBA.portable.Streamable {
  /**
   * Stays null until it is set by hand or filled by _read.
   */
  public  CATIADocumentORB value = null;

  public CATIADocumentORBHolder() {
  }
  public CATIADocumentORBHolder(CATIADocumentORB initial) {
    value = initial;
  }

  /**
   * Replaces value with a narrowed reference taken from the stream.
   */
  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = CATIADocumentORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    CATIADocumentORBHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATIADocumentORBHelper.type();
  }

}
