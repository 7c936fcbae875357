/*
 * Streamable holder that lets a CATSafeArrayORB travel as an out or inout argument or inside an
 * Any, delegating to CATSafeArrayORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATSafeArrayORBHolder
  implements Streamable
{
  public CATSafeArrayORB value;

  public CATSafeArrayORBHolder()
  {
    // Unlike the interface holders, the default constructor starts with an empty struct whose
    // arrays are null, not with a null value.
    this.value = new CATSafeArrayORB();
  }

  public CATSafeArrayORBHolder(CATSafeArrayORB initial)
  {
    this.value = initial;
  }

  public void _read(InputStream i) {
    this.value = CATSafeArrayORBHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATSafeArrayORBHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return CATSafeArrayORBHelper.type();
  }
}
