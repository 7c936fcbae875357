/*
 * Carries a CATIAViewerORB through out and inout parameters, delegating marshalling and typecode
 * to CATIAViewerORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIAViewerORB references used as out parameters.
 */
public final class CATIAViewerORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor; a nil reference read from the stream also leaves it
   * null.
   */
  public CATIAViewerORB value;

  public CATIAViewerORBHolder()
  {
  } // CATIAViewerORBHolder()

  public CATIAViewerORBHolder(CATIAViewerORB i)
  {
    value = i;
  } // CATIAViewerORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIAViewerORBHelper.read(i);
  } // _read()

  /**
   * Writes the current value without checking it.
   */
  public void _write(OutputStream o)
  {
    CATIAViewerORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIAViewerORBHelper.type();
  } // _type()

} // CATIAViewerORBHolder
