/*
 * Streamable wrapper for a CATBaseUnknownORB array that routes _read, _write and _type through
 * ListOfCATBaseUnknownORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class ListOfCATBaseUnknownORBHolder implements org.omg.CORBA.portable.Streamable
{
  public ListOfCATBaseUnknownORBHolder() { }
  public ListOfCATBaseUnknownORBHolder(CATBaseUnknownORB[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    // Assigns a new array from the stream, so any array held before is dropped rather than
    // updated.
    value = ListOfCATBaseUnknownORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    ListOfCATBaseUnknownORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return ListOfCATBaseUnknownORBHelper.type();
  }

  public CATBaseUnknownORB[] value;
} // class ListOfCATBaseUnknownORBHolder
