/*
 * Moves CATIABaseORB references between stream, Any and typed form. type() lazily builds and
 * caches an interface TypeCode named by id(). write() emits a plain object reference, while read()
 * and every bind() overload run what they receive through narrow(). That makes narrow() the common
 * exit point for turning a generic reference into a CATIABaseORB.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATIABaseORBHelper
{
  private static TypeCode _type;

  public CATIABaseORBHelper()
  {
  } // CATIABaseORBHelper()

  public static void insert(Any a, CATIABaseORB s)
  {
    a.insert_Object(s, type());
  } // insert()

  public static CATIABaseORB extract(Any a)
  {
    // Only an Any tagged with this interface's TypeCode is read; otherwise BAD_TYPECODE is thrown.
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
      // The TypeCode pairs the repository id with the interface name, and it is built once.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIABaseORBHelper.id(), "CATIABaseORB");
    }
    return _type;
  } // type()

  public static String id()
  {
    return "IDL:CATIABaseORB:1.0";
  } // id()

  public static CATIABaseORB read(InputStream is)
  {
    return CATIABaseORBHelper.narrow(is.read_Object());
  } // read()

  public static void write(OutputStream os, CATIABaseORB value)
  {
    os.write_Object(value);
  } // write()

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  } // _orb()

  public static final CATIABaseORB bind(String markerserver)
  {
    // Passes null for markersymbol and no ORB to BaseObject, then narrows the bound result.
    return CATIABaseORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIABaseORB", "CATIABaseORB", null), _CATIABaseORBStub._interfaces));
  } // bind()

  public static final CATIABaseORB bind(String markerserver, org.omg.CORBA.ORB o)
  {
    return CATIABaseORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIABaseORB", "CATIABaseORB", null), _CATIABaseORBStub._interfaces, o));
  } // bind()

  public static final CATIABaseORB bind(String markerserver, String markersymbol)
  {
    return CATIABaseORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIABaseORB", "CATIABaseORB", markersymbol), _CATIABaseORBStub._interfaces));
  } // bind()

  public static final CATIABaseORB bind(String markerserver, String markersymbol, org.omg.CORBA.ORB o)
  {
    // This form supplies both markersymbol and an explicit ORB.
    return CATIABaseORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIABaseORB", "CATIABaseORB", markersymbol), _CATIABaseORBStub._interfaces, o));
  } // bind()

  /**
   * A null reference yields null. A stub or local implementation is cast directly. A remote
   * reference that answers yes to _is_a(id()) gets a new stub on its delegate, and any other
   * reference gets BAD_PARAM.
   */
  public static CATIABaseORB narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
  {
    if (narrowFrom == null)
    {
      return null;
    }
    if (narrowFrom instanceof _CATIABaseORBStub)
    {
      return (_CATIABaseORBStub) narrowFrom;
    }
    if (narrowFrom instanceof CATIABaseORB)
    {
      return (CATIABaseORB) narrowFrom;
    }
    if (narrowFrom._is_a(CATIABaseORBHelper.id()))
    {
      _CATIABaseORBStub peerStub = new _CATIABaseORBStub();
      peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
      return peerStub;
    }
    throw new BAD_PARAM();
  }

} // CATIABaseORBHelper
