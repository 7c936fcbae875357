/*
 * Out-parameter wrapper for CATIADrawingSheetORB, as used by CATIADrawingDocumentORB.getSheet. Its
 * value field starts null and is read from or written to CORBA streams through
 * CATIADrawingSheetORBHelper, which narrows on read.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Holder class for : CATIADrawingSheetORB
 */ 
public final class CATIADrawingSheetORBHolder implements org.omg.CORBA.portable.Streamable {
  public  CATIADrawingSheetORB value = null;

  public CATIADrawingSheetORBHolder() {
  }
  public CATIADrawingSheetORBHolder(CATIADrawingSheetORB initial) {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = CATIADrawingSheetORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    CATIADrawingSheetORBHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATIADrawingSheetORBHelper.type();
  }

}
