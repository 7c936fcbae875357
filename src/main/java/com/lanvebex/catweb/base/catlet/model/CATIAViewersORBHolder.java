/*
 * Holds a CATIAViewersORB for out parameters; every Streamable method goes through
 * CATIAViewersORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIAViewersORB references used as out parameters.
 */
public final class CATIAViewersORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Public and mutable: the caller reads the returned reference here once the request completes.
   */
  public CATIAViewersORB value;

  public CATIAViewersORBHolder()
  {
  } // CATIAViewersORBHolder()

  public CATIAViewersORBHolder(CATIAViewersORB i)
  {
    value = i;
  } // CATIAViewersORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIAViewersORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIAViewersORBHelper.write(o, value);
  } // _write()

  /**
   * Returns the helper's cached typecode, building it on first use.
   */
  public TypeCode _type()
  {
    return CATIAViewersORBHelper.type();
  } // _type()

} // CATIAViewersORBHolder
