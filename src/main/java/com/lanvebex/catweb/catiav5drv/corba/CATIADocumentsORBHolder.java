package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Holder class for : CATIADocumentsORB
 */ 
public final class CATIADocumentsORBHolder implements org.omg.CORBA.portable.Streamable {
  /**
   * Null until it is assigned or read from a stream.
   */
  public  CATIADocumentsORB value = null;

  public CATIADocumentsORBHolder() {
  }
  public CATIADocumentsORBHolder(CATIADocumentsORB initial) {
    value = initial;
  }

  /**
   * Fills value through the helper, which narrows the reference that was read.
   */
  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = CATIADocumentsORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    CATIADocumentsORBHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CATIADocumentsORBHelper.type();
  }

}
