/*
 * Lets a CORBA call hand back a CATIASelectionORB through an out or inout parameter. The ORB fills
 * or sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIASelectionORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIASelectionORB references used as out parameters.
 */
public final class CATIASelectionORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIASelectionORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIASelectionORBHolder()
  {
  } // CATIASelectionORBHolder()

  public CATIASelectionORBHolder(CATIASelectionORB i)
  {
    value = i;
  } // CATIASelectionORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIASelectionORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIASelectionORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIASelectionORBHelper.type();
  } // _type()

} // CATIASelectionORBHolder
