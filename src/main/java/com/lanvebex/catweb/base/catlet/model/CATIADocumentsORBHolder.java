/*
 * Lets a CORBA call hand back a CATIADocumentsORB through an out or inout parameter. The ORB fills
 * or sends value through _read and _write, and _type reports the interface TypeCode, all via
 * CATIADocumentsORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIADocumentsORB references used as out parameters.
 */
public final class CATIADocumentsORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIADocumentsORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIADocumentsORBHolder()
  {
  } // CATIADocumentsORBHolder()

  public CATIADocumentsORBHolder(CATIADocumentsORB i)
  {
    value = i;
  } // CATIADocumentsORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIADocumentsORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIADocumentsORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIADocumentsORBHelper.type();
  } // _type()

} // CATIADocumentsORBHolder
