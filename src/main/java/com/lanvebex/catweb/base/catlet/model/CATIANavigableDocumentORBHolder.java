/*
 * Lets a CORBA call hand back a CATIANavigableDocumentORB through an out or inout parameter, and
 * callers read value once the call returns. The ORB fills or sends value through _read and _write,
 * and _type reports the interface TypeCode, all via CATIANavigableDocumentORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder for CATIANavigableDocumentORB references used as out parameters.
 */
public final class CATIANavigableDocumentORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIANavigableDocumentORB value;

  /**
   * Leaves value null until _read or the caller sets it.
   */
  public CATIANavigableDocumentORBHolder()
  {
  } // CATIANavigableDocumentORBHolder()

  public CATIANavigableDocumentORBHolder(CATIANavigableDocumentORB i)
  {
    value = i;
  } // CATIANavigableDocumentORBHolder()

  public void _read(InputStream i)
  {
    // Read narrows the stream reference and may set value to null.
    value = CATIANavigableDocumentORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIANavigableDocumentORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIANavigableDocumentORBHelper.type();
  } // _type()

} // CATIANavigableDocumentORBHolder
