/*
 * Lets a CORBA call hand back a CATIACamerasORB through an out or inout parameter. The ORB fills
 * or sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIACamerasORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIACamerasORB references used as out parameters.
 */
public final class CATIACamerasORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIACamerasORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIACamerasORBHolder()
  {
  } // CATIACamerasORBHolder()

  public CATIACamerasORBHolder(CATIACamerasORB i)
  {
    value = i;
  } // CATIACamerasORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIACamerasORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIACamerasORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIACamerasORBHelper.type();
  } // _type()

} // CATIACamerasORBHolder
