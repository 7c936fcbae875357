/*
 * Lets a CORBA call hand back a CATIADocumentORB through an out or inout parameter. The ORB fills
 * or sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIADocumentORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIADocumentORB references used as out parameters.
 */
public final class CATIADocumentORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIADocumentORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIADocumentORBHolder()
  {
  } // CATIADocumentORBHolder()

  public CATIADocumentORBHolder(CATIADocumentORB i)
  {
    value = i;
  } // CATIADocumentORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIADocumentORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIADocumentORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIADocumentORBHelper.type();
  } // _type()

} // CATIADocumentORBHolder
