/*
 * Boxes a CATIAViewpoint2DORB for out parameters and marshals it through
 * CATIAViewpoint2DORBHelper, so its wire form matches the helper's.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIAViewpoint2DORB references used as out parameters.
 */
public final class CATIAViewpoint2DORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Filled by the one-argument constructor or by _read; otherwise null.
   */
  public CATIAViewpoint2DORB value;

  public CATIAViewpoint2DORBHolder()
  {
  } // CATIAViewpoint2DORBHolder()

  public CATIAViewpoint2DORBHolder(CATIAViewpoint2DORB i)
  {
    value = i;
  } // CATIAViewpoint2DORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIAViewpoint2DORBHelper.read(i);
  } // _read()

  /**
   * Sends value as a generic object reference; the receiving side narrows it again.
   */
  public void _write(OutputStream o)
  {
    CATIAViewpoint2DORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIAViewpoint2DORBHelper.type();
  } // _type()

} // CATIAViewpoint2DORBHolder
