/*
 * Streamable holder for a CATIAWindowsORB reference; the default constructor leaves value null,
 * and _read, _write and _type go through CATIAWindowsORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIAWindowsORBHolder
  implements Streamable
{
  public CATIAWindowsORB value;

  public CATIAWindowsORBHolder()
  {
  }

  public CATIAWindowsORBHolder(CATIAWindowsORB initial)
  {
    this.value = initial;
  }

  public void _read(InputStream i) {
    this.value = CATIAWindowsORBHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATIAWindowsORBHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return CATIAWindowsORBHelper.type();
  }
}
