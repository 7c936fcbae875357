/*
 * Handles CATIAViewpoint2DORB references for the ORB: typecode, stream read and write, narrowing,
 * and insertion into an Any. insert and type share one cached typecode, and id() keys both that
 * typecode and narrow's remote _is_a check, so all paths agree on the interface.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for CATIAViewpoint2DORB references: typecode, stream marshalling and narrowing.
 */
public class CATIAViewpoint2DORBHelper
{
  /**
   * Set on the first type() call, which insert also triggers.
   */
  private static TypeCode _type;

  /**
   * Tags the Any with this interface's typecode so a receiver can tell what reference it holds;
   * the reference itself is not narrowed or checked.
   */
  public static void insert(Any a, CATIAViewpoint2DORB s)
  {
    a.insert_Object(s, type());
  } // insert()

  public static TypeCode type()
  {
    if (_type == null)
    {
      // Cached after first creation; concurrent first calls may build it twice.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIAViewpoint2DORBHelper.id(), "CATIAViewpoint2DORB");
    }
    return _type;
  } // type()

  public static String id()
  {
    return "IDL:CATIAViewpoint2DORB:1.0";
  } // id()

  public static CATIAViewpoint2DORB read(InputStream is)
  {
    // Narrowing fails with BAD_PARAM for references of another interface.
    return CATIAViewpoint2DORBHelper.narrow(is.read_Object());
  } // read()

  public static void write(OutputStream os, CATIAViewpoint2DORB value)
  {
    os.write_Object(value);
  } // write()

  /**
   * Null returns null; local stubs and implementations are cast; others need a remote _is_a.
   */
  public static CATIAViewpoint2DORB narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
  {
    // Null in, null out, with no ORB call.
    if (narrowFrom == null)
    {
      return null;
    }
    if (narrowFrom instanceof CATIAViewpoint2DORB)
    {
      return (CATIAViewpoint2DORB) narrowFrom;
    }
    if (narrowFrom._is_a(CATIAViewpoint2DORBHelper.id()))
    {
      _CATIAViewpoint2DORBStub peerStub = new _CATIAViewpoint2DORBStub();
      // The wrapper stub shares the original delegate, so no second binding is made.
      peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
      return peerStub;
    }
    // Raised when _is_a says no.
    throw new BAD_PARAM();
  }

} // CATIAViewpoint2DORBHelper
