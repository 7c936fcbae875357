/*
 * Holds a CATITPSSetORB array for passing through CORBA streams and delegates all encoding to
 * ListOfCATITPSSetORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class ListOfCATITPSSetORBHolder implements org.omg.CORBA.portable.Streamable
{
  public ListOfCATITPSSetORBHolder() { }
  public ListOfCATITPSSetORBHolder(CATITPSSetORB[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = ListOfCATITPSSetORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    ListOfCATITPSSetORBHelper.write(o, value);
  }

  public TypeCode _type() {
    // Returns the helper's cached sequence type code, which insert_Streamable takes as the Any's
    // type.
    return ListOfCATITPSSetORBHelper.type();
  }

  public CATITPSSetORB[] value;
} // class ListOfCATITPSSetORBHolder
