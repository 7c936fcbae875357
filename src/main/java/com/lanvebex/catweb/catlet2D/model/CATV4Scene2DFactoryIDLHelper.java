/*
 * Marshals, unmarshals and obtains CATV4Scene2DFactoryIDL object references for CORBA calls. The
 * TypeCode that type() builds from the id() repository ID is shared by insert, extract and the
 * holder class. extract, read and every bind overload end in narrow, which turns a plain
 * org.omg.CORBA.Object into this interface.
 */
package com.lanvebex.catweb.catlet2D.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATV4Scene2DFactoryIDLHelper {
  /**
   * Cached interface TypeCode; it stays null until the first type() call and is then reused by
   * every later call.
   */
  private static TypeCode _type;

  public static void insert(Any a, CATV4Scene2DFactoryIDL v) {
    a.insert_Object((org.omg.CORBA.Object) v, type());
  }

  public static CATV4Scene2DFactoryIDL extract(Any a) {
    // A value carrying a different TypeCode is rejected here with BAD_TYPECODE before any of its
    // bytes are read.
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      ORB orb = ORB.init();
      _type = orb.create_interface_tc(CATV4Scene2DFactoryIDLHelper.id(), 
                                      "CATV4Scene2DFactoryIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATV4Scene2DFactoryIDL:1.0";
  }

  public static CATV4Scene2DFactoryIDL  read(InputStream is) {
    return CATV4Scene2DFactoryIDLHelper.narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATV4Scene2DFactoryIDL v) {
    os.write_Object( v);
  }

  public static final CATV4Scene2DFactoryIDL bind(String serverName) {
    // A null host means only the server name is given; the stub's _interfaces list goes along to
    // __bind, and narrow converts what it returns.
    return CATV4Scene2DFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL",(String)null), _CATV4Scene2DFactoryIDLStub._interfaces));
  }

  /**
   * Same as the one-argument bind, except that the given ORB is passed to __bind.
   */
  public static final CATV4Scene2DFactoryIDL bind(String serverName, ORB orb) {
    return CATV4Scene2DFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL",(String)null), _CATV4Scene2DFactoryIDLStub._interfaces, orb));
  }

  public static final CATV4Scene2DFactoryIDL bind(String serverName, String hostName) {
    return CATV4Scene2DFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL",hostName), _CATV4Scene2DFactoryIDLStub._interfaces));
  }

  public static final CATV4Scene2DFactoryIDL bind(String serverName, String hostName, ORB orb) {
    return CATV4Scene2DFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL",hostName), _CATV4Scene2DFactoryIDLStub._interfaces, orb));
  }

  public static CATV4Scene2DFactoryIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    // Cheap checks come first: null maps to null, and a local stub or implementation is simply
    // cast. Only after that is _is_a asked about id(), and a reference that fails it raises
    // BAD_PARAM.
    if (obj == null)
      return null;
    else if (obj instanceof _CATV4Scene2DFactoryIDLStub)
      return (CATV4Scene2DFactoryIDL) obj;
    else if (obj instanceof CATV4Scene2DFactoryIDL)
       return (CATV4Scene2DFactoryIDL) obj;
    else if (obj._is_a(id())) 
    {
      _CATV4Scene2DFactoryIDLStub stub;
      stub = new _CATV4Scene2DFactoryIDLStub();
      // The new stub shares the original reference's delegate, so calls on either one go through
      // the same ORB delegate.
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    }
    else {
       throw new BAD_PARAM();
    }
  }
}
