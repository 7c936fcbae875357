/*
 * Wraps a byte array as a Streamable, handing reading, writing and the TypeCode to
 * ByteArrayHelper. The no-argument constructor leaves value null until _read fills it.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;

public final class ByteArrayHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;
  public ByteArrayHolder() {}
  public ByteArrayHolder(byte[] initial)
  {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = ByteArrayHelper.read(istream);
  }
  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    ByteArrayHelper.write(ostream,value);
  }
  public TypeCode _type()
  {
    return ByteArrayHelper.type();
  }
}
