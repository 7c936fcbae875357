/*
 * Boxes a CATIASpecsViewerORB so a request can fill it in place; all three Streamable methods
 * defer to CATIASpecsViewerORBHelper, so marshalling matches the helper exactly.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIASpecsViewerORB references used as out parameters.
 */
public final class CATIASpecsViewerORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until _read or the caller sets it.
   */
  public CATIASpecsViewerORB value;

  public CATIASpecsViewerORBHolder()
  {
  } // CATIASpecsViewerORBHolder()

  public CATIASpecsViewerORBHolder(CATIASpecsViewerORB i)
  {
    value = i;
  } // CATIASpecsViewerORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIASpecsViewerORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIASpecsViewerORBHelper.write(o, value);
  } // _write()

  /**
   * Lets the ORB match the holder to the parameter's declared interface.
   */
  public TypeCode _type()
  {
    return CATIASpecsViewerORBHelper.type();
  } // _type()

} // CATIASpecsViewerORBHolder
