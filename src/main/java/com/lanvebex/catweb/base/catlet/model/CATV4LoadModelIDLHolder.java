/*
 * Streamable holder for a CATV4LoadModelIDL reference, the form in which it travels as an out or
 * inout argument; every operation delegates to CATV4LoadModelIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4LoadModelIDLHolder
  implements Streamable
{
  public CATV4LoadModelIDL value;

  public CATV4LoadModelIDLHolder()
  {
  }

  public CATV4LoadModelIDLHolder(CATV4LoadModelIDL initial)
  {
    this.value = initial;
  }

  public void _read(InputStream i) {
    this.value = CATV4LoadModelIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4LoadModelIDLHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return CATV4LoadModelIDLHelper.type();
  }
}
