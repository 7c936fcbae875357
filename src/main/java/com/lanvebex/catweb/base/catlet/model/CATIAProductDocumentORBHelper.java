/*
 * Converts generic CORBA references to and from CATIAProductDocumentORB. type() lazily builds the
 * interface TypeCode from id(), and read() and write() move a reference through a stream. narrow()
 * turns a generic reference into the typed one, wrapping it in a _CATIAProductDocumentORBStub when
 * it is not already typed.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for CATIAProductDocumentORB references: typecode, stream marshalling and narrowing.
 */
public class CATIAProductDocumentORBHelper
{
  private static TypeCode _type;

  public static TypeCode type()
  {
    if (_type == null)
    {
      // Cached after first creation; concurrent first calls may build it twice.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIAProductDocumentORBHelper.id(), "CATIAProductDocumentORB");
    }
    return _type;
  } // type()

  public static String id()
  {
    // narrow sends this repository id in its _is_a query, so it must be the id the server knows
    // for this interface.
    return "IDL:CATIAProductDocumentORB:1.0";
  } // id()

  public static CATIAProductDocumentORB read(InputStream is)
  {
    // Narrowing fails with BAD_PARAM for references of another interface.
    return CATIAProductDocumentORBHelper.narrow(is.read_Object());
  } // read()

  public static void write(OutputStream os, CATIAProductDocumentORB value)
  {
    os.write_Object(value);
  } // write()

  /**
   * Null returns null; local stubs and implementations are cast; others need a remote _is_a.
   */
  public static CATIAProductDocumentORB narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
  {
    if (narrowFrom == null)
    {
      return null;
    }
    // A typed stub or implementation passes here, while a reference typed only as a plain document
    // falls through to the _is_a query.
    if (narrowFrom instanceof CATIAProductDocumentORB)
    {
      return (CATIAProductDocumentORB) narrowFrom;
    }
    if (narrowFrom._is_a(CATIAProductDocumentORBHelper.id()))
    {
      // The cast below requires narrowFrom to be an ObjectImpl; any other Object implementation
      // throws ClassCastException.
      _CATIAProductDocumentORBStub peerStub = new _CATIAProductDocumentORBStub();
      // The wrapper stub shares the original delegate, so no second binding is made.
      peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
      return peerStub;
    }
    throw new BAD_PARAM();
  }

} // CATIAProductDocumentORBHelper
