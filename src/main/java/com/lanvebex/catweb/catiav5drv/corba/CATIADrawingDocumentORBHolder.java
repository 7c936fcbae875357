/*
 * Holds a CATIADrawingDocumentORB reference for use as an out or in-out parameter. _read replaces
 * value with a narrowed reference from the stream, _write sends the current value even when it is
 * null, and _type reports the helper's cached TypeCode.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Holder class for : CATIADrawingDocumentORB
 */ 
public final class CATIADrawingDocumentORBHolder implements org.omg.CORBA.portable.Streamable {
  public  CATIADrawingDocumentORB value = null;

  public CATIADrawingDocumentORBHolder() {
  }
  public CATIADrawingDocumentORBHolder(CATIADrawingDocumentORB initial) {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = CATIADrawingDocumentORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    CATIADrawingDocumentORBHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATIADrawingDocumentORBHelper.type();
  }

}
