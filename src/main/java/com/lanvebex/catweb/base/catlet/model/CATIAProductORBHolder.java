/*
 * Lets a CORBA call hand back a CATIAProductORB through an out or inout parameter. The ORB fills
 * or sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIAProductORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIAProductORB references used as out parameters.
 */
public final class CATIAProductORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIAProductORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIAProductORBHolder()
  {
  } // CATIAProductORBHolder()

  public CATIAProductORBHolder(CATIAProductORB i)
  {
    value = i;
  } // CATIAProductORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIAProductORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIAProductORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIAProductORBHelper.type();
  } // _type()

} // CATIAProductORBHolder
