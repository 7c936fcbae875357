/*
 * Lets a CORBA call hand back a CATIAPathElementORB through an out or inout parameter. The ORB
 * fills or sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIAPathElementORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIAPathElementORB references used as out parameters.
 */
public final class CATIAPathElementORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIAPathElementORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIAPathElementORBHolder()
  {
  } // CATIAPathElementORBHolder()

  public CATIAPathElementORBHolder(CATIAPathElementORB i)
  {
    value = i;
  } // CATIAPathElementORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIAPathElementORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIAPathElementORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIAPathElementORBHelper.type();
  } // _type()

} // CATIAPathElementORBHolder
