/*
 * Lets a CORBA call hand back a CATIACameraORB through an out or inout parameter. The ORB fills or
 * sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIACameraORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIACameraORB references used as out parameters.
 */
public final class CATIACameraORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIACameraORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIACameraORBHolder()
  {
  } // CATIACameraORBHolder()

  public CATIACameraORBHolder(CATIACameraORB i)
  {
    value = i;
  } // CATIACameraORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIACameraORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIACameraORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIACameraORBHelper.type();
  } // _type()

} // CATIACameraORBHolder
