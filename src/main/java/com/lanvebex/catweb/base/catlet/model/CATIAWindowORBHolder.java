/*
 * Streamable holder for a CATIAWindowORB reference, used for out and inout arguments such as the
 * window parameter of CATIAWindowsORB.item; _read, _write and _type all delegate to
 * CATIAWindowORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIAWindowORBHolder
  implements Streamable
{
  public CATIAWindowORB value;

  public CATIAWindowORBHolder()
  {
  }

  public CATIAWindowORBHolder(CATIAWindowORB initial)
  {
    this.value = initial;
  }

  public void _read(InputStream i) {
    this.value = CATIAWindowORBHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATIAWindowORBHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return CATIAWindowORBHelper.type();
  }
}
