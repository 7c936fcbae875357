/*
 * Moves CATIACamera2DORB references between stream, Any and typed form. type() lazily creates an
 * interface TypeCode from id() and caches it for insert(), extract() and the holder. write() sends
 * a plain object reference. read() and the bind() overloads produce generic references that
 * narrow() converts into typed camera references or rejects with BAD_PARAM.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATIACamera2DORBHelper
{
  private static TypeCode _type;

  public CATIACamera2DORBHelper()
  {
  } // CATIACamera2DORBHelper()

  public static void insert(Any a, CATIACamera2DORB s)
  {
    a.insert_Object(s, type());
  } // insert()

  public static CATIACamera2DORB extract(Any a)
  {
    // Compares TypeCodes before decoding, so an Any holding any other type fails with
    // BAD_TYPECODE.
    if (a.type().equal(type()))
    {
      InputStream os = a.create_input_stream();
      return read(os);
    }
    else
    {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
  } // extract()

  public static TypeCode type()
  {
    if (_type == null)
    {
      // Built once through the no-argument ORB.init() singleton and reused afterwards.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIACamera2DORBHelper.id(), "CATIACamera2DORB");
    }
    return _type;
  } // type()

  public static String id()
  {
    return "IDL:CATIACamera2DORB:1.0";
  } // id()

  public static CATIACamera2DORB read(InputStream is)
  {
    return CATIACamera2DORBHelper.narrow(is.read_Object());
  } // read()

  public static void write(OutputStream os, CATIACamera2DORB value)
  {
    os.write_Object(value);
  } // write()

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  } // _orb()

  public static final CATIACamera2DORB bind(String markerserver)
  {
    // Looks up markerserver with a null markersymbol, binds with the stub's _interfaces list and
    // narrows the result.
    return CATIACamera2DORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIACamera2DORB", "CATIACamera2DORB", null), _CATIACamera2DORBStub._interfaces));
  } // bind()

  public static final CATIACamera2DORB bind(String markerserver, org.omg.CORBA.ORB o)
  {
    return CATIACamera2DORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIACamera2DORB", "CATIACamera2DORB", null), _CATIACamera2DORBStub._interfaces, o));
  } // bind()

  public static final CATIACamera2DORB bind(String markerserver, String markersymbol)
  {
    return CATIACamera2DORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIACamera2DORB", "CATIACamera2DORB", markersymbol), _CATIACamera2DORBStub._interfaces));
  } // bind()

  public static final CATIACamera2DORB bind(String markerserver, String markersymbol, org.omg.CORBA.ORB o)
  {
    // Both the markersymbol and the caller's ORB are handed on to BaseObject.
    return CATIACamera2DORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIACamera2DORB", "CATIACamera2DORB", markersymbol), _CATIACamera2DORBStub._interfaces, o));
  } // bind()

  /**
   * The local checks come before the remote _is_a test. Only a reference that passes _is_a(id())
   * is wrapped in a new stub, which shares its delegate.
   */
  public static CATIACamera2DORB narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
  {
    if (narrowFrom == null)
    {
      return null;
    }
    if (narrowFrom instanceof _CATIACamera2DORBStub)
    {
      return (_CATIACamera2DORBStub) narrowFrom;
    }
    if (narrowFrom instanceof CATIACamera2DORB)
    {
      return (CATIACamera2DORB) narrowFrom;
    }
    if (narrowFrom._is_a(CATIACamera2DORBHelper.id()))
    {
      _CATIACamera2DORBStub peerStub = new _CATIACamera2DORBStub();
      peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
      return peerStub;
    }
    throw new BAD_PARAM();
  }

} // CATIACamera2DORBHelper
