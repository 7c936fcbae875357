/*
 * Wraps a CATIAViewpoint3DORB so it can travel as an out parameter; reading, writing and the
 * typecode all come from CATIAViewpoint3DORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIAViewpoint3DORB references used as out parameters.
 */
public final class CATIAViewpoint3DORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Public, so callers read the result directly after the call.
   */
  public CATIAViewpoint3DORB value;

  public CATIAViewpoint3DORBHolder()
  {
  } // CATIAViewpoint3DORBHolder()

  /**
   * Stores the given reference unchanged; no narrowing happens until _read.
   */
  public CATIAViewpoint3DORBHolder(CATIAViewpoint3DORB i)
  {
    value = i;
  } // CATIAViewpoint3DORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIAViewpoint3DORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIAViewpoint3DORBHelper.write(o, value);
  } // _write()

  /**
   * Shares the helper's cached typecode.
   */
  public TypeCode _type()
  {
    return CATIAViewpoint3DORBHelper.type();
  } // _type()

} // CATIAViewpoint3DORBHolder
