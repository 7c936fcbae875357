/*
 * Provides the typecode, stream marshalling, narrowing and Any insertion for CATIAViewpoint3DORB.
 * Incoming references go through read and then narrow; outgoing ones go out untyped through write
 * or insert. The repository id from id() is the single key behind the typecode and the _is_a
 * check, so the paths agree unless it changes.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for CATIAViewpoint3DORB references: typecode, stream marshalling and narrowing.
 */
public class CATIAViewpoint3DORBHelper
{
  private static TypeCode _type;

  /**
   * Calls type() first, so inserting works even before anyone has asked for the typecode.
   */
  public static void insert(Any a, CATIAViewpoint3DORB s)
  {
    a.insert_Object(s, type());
  } // insert()

  public static TypeCode type()
  {
    if (_type == null)
    {
      // Cached after first creation; concurrent first calls may build it twice.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIAViewpoint3DORBHelper.id(), "CATIAViewpoint3DORB");
    }
    return _type;
  } // type()

  /**
   * Changing this string changes both the typecode id and what narrow's _is_a accepts.
   */
  public static String id()
  {
    return "IDL:CATIAViewpoint3DORB:1.0";
  } // id()

  public static CATIAViewpoint3DORB read(InputStream is)
  {
    // Narrowing fails with BAD_PARAM for references of another interface.
    return CATIAViewpoint3DORBHelper.narrow(is.read_Object());
  } // read()

  public static void write(OutputStream os, CATIAViewpoint3DORB value)
  {
    os.write_Object(value);
  } // write()

  /**
   * Null returns null; local stubs and implementations are cast; others need a remote _is_a.
   */
  public static CATIAViewpoint3DORB narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
  {
    if (narrowFrom == null)
    {
      return null;
    }
    if (narrowFrom instanceof CATIAViewpoint3DORB)
    {
      return (CATIAViewpoint3DORB) narrowFrom;
    }
    // Example: a stub of another interface whose remote object supports this id passes here and is
    // rewrapped; one that does not falls through to BAD_PARAM.
    if (narrowFrom._is_a(CATIAViewpoint3DORBHelper.id()))
    {
      _CATIAViewpoint3DORBStub peerStub = new _CATIAViewpoint3DORBStub();
      // The wrapper stub shares the original delegate, so no second binding is made.
      peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
      return peerStub;
    }
    throw new BAD_PARAM();
  }

} // CATIAViewpoint3DORBHelper
