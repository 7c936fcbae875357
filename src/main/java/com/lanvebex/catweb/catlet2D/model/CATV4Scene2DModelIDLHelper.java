/*
 * Converts CATV4Scene2DModelIDL references to and from Any values and CDR streams, and binds to
 * them by server name. type() lazily builds one interface TypeCode from id(), which insert,
 * extract and the holder share. Every path that produces a reference (extract, read and the four
 * bind overloads) ends in narrow, which wraps foreign references in a _CATV4Scene2DModelIDLStub.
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

public class CATV4Scene2DModelIDLHelper {
  /**
   * Built once by type() and cached for the life of the class.
   */
  private static TypeCode _type;

  public static void insert(Any a, CATV4Scene2DModelIDL v) {
    a.insert_Object((org.omg.CORBA.Object) v, type());
  }

  public static CATV4Scene2DModelIDL extract(Any a) {
    // Equal TypeCodes are required before reading; a mismatch raises BAD_TYPECODE instead of
    // misreading the stream.
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      ORB orb = ORB.init();
      _type = orb.create_interface_tc(CATV4Scene2DModelIDLHelper.id(), 
                                      "CATV4Scene2DModelIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATV4Scene2DModelIDL:1.0";
  }

  /**
   * A null reference read from the stream comes back as null, because narrow passes null through.
   */
  public static CATV4Scene2DModelIDL  read(InputStream is) {
    return CATV4Scene2DModelIDLHelper.narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATV4Scene2DModelIDL v) {
    os.write_Object( v);
  }

  public static final CATV4Scene2DModelIDL bind(String serverName) {
    // The interface name is given twice to objref_from_markerserver, and the null host leaves
    // location to the server name alone.
    return CATV4Scene2DModelIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelIDL", "CATV4Scene2DModelIDL",(String)null), _CATV4Scene2DModelIDLStub._interfaces));
  }

  public static final CATV4Scene2DModelIDL bind(String serverName, ORB orb) {
    return CATV4Scene2DModelIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelIDL", "CATV4Scene2DModelIDL",(String)null), _CATV4Scene2DModelIDLStub._interfaces, orb));
  }

  public static final CATV4Scene2DModelIDL bind(String serverName, String hostName) {
    // The host-qualified form puts hostName where the other overloads put null.
    return CATV4Scene2DModelIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelIDL", "CATV4Scene2DModelIDL",hostName), _CATV4Scene2DModelIDLStub._interfaces));
  }

  public static final CATV4Scene2DModelIDL bind(String serverName, String hostName, ORB orb) {
    return CATV4Scene2DModelIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelIDL", "CATV4Scene2DModelIDL",hostName), _CATV4Scene2DModelIDLStub._interfaces, orb));
  }

  public static CATV4Scene2DModelIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    // Branch order matters: null returns null, and existing stubs or implementations are cast
    // directly. Only other references reach the _is_a check against id(); one that does not
    // support it gets BAD_PARAM.
    if (obj == null)
      return null;
    else if (obj instanceof _CATV4Scene2DModelIDLStub)
      return (CATV4Scene2DModelIDL) obj;
    else if (obj instanceof CATV4Scene2DModelIDL)
       return (CATV4Scene2DModelIDL) obj;
    else if (obj._is_a(id())) 
    {
      _CATV4Scene2DModelIDLStub stub;
      stub = new _CATV4Scene2DModelIDLStub();
      // Reusing the delegate makes the typed stub refer to the same object as obj, not a copy.
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    }
    else {
       throw new BAD_PARAM();
    }
  }
}
