/*
 * Streamable holder for a CATV4LoadFactoryIDL reference; value starts null unless given, and
 * marshalling and the TypeCode come from CATV4LoadFactoryIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4LoadFactoryIDLHolder
  implements Streamable
{
  public CATV4LoadFactoryIDL value;

  public CATV4LoadFactoryIDLHolder()
  {
  }

  public CATV4LoadFactoryIDLHolder(CATV4LoadFactoryIDL initial)
  {
    this.value = initial;
  }

  public void _read(InputStream i) {
    this.value = CATV4LoadFactoryIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4LoadFactoryIDLHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return CATV4LoadFactoryIDLHelper.type();
  }
}
