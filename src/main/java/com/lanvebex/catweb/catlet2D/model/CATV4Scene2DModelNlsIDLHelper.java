/*
 * Handles the CORBA plumbing for CATV4Scene2DModelNlsIDL references: Any insertion and extraction,
 * stream reads and writes, binding by server name, and narrowing. type() fills the static _type
 * once from the id() repository ID and the interface name, and insert, extract and the holder all
 * reuse it. Results of extract, read and bind all pass through narrow, so callers always receive
 * either null, the original typed object or a _CATV4Scene2DModelNlsIDLStub.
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

public class CATV4Scene2DModelNlsIDLHelper {
  /**
   * Lazily created interface TypeCode; null only before the first type() call.
   */
  private static TypeCode _type;

  public static void insert(Any a, CATV4Scene2DModelNlsIDL v) {
    a.insert_Object((org.omg.CORBA.Object) v, type());
  }

  public static CATV4Scene2DModelNlsIDL extract(Any a) {
    // The Any must hold exactly this interface's TypeCode; any other raises BAD_TYPECODE.
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      ORB orb = ORB.init();
      _type = orb.create_interface_tc(CATV4Scene2DModelNlsIDLHelper.id(), 
                                      "CATV4Scene2DModelNlsIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATV4Scene2DModelNlsIDL:1.0";
  }

  public static CATV4Scene2DModelNlsIDL  read(InputStream is) {
    return CATV4Scene2DModelNlsIDLHelper.narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATV4Scene2DModelNlsIDL v) {
    // The reference is written without narrowing; the reading side narrows in read.
    os.write_Object( v);
  }

  public static final CATV4Scene2DModelNlsIDL bind(String serverName) {
    // Passes a null host and the stub's _interfaces list to __bind, then narrows the bound object.
    return CATV4Scene2DModelNlsIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelNlsIDL", "CATV4Scene2DModelNlsIDL",(String)null), _CATV4Scene2DModelNlsIDLStub._interfaces));
  }

  public static final CATV4Scene2DModelNlsIDL bind(String serverName, ORB orb) {
    return CATV4Scene2DModelNlsIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelNlsIDL", "CATV4Scene2DModelNlsIDL",(String)null), _CATV4Scene2DModelNlsIDLStub._interfaces, orb));
  }

  public static final CATV4Scene2DModelNlsIDL bind(String serverName, String hostName) {
    // Like the one-argument bind, but objref_from_markerserver receives hostName in place of null.
    return CATV4Scene2DModelNlsIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelNlsIDL", "CATV4Scene2DModelNlsIDL",hostName), _CATV4Scene2DModelNlsIDLStub._interfaces));
  }

  public static final CATV4Scene2DModelNlsIDL bind(String serverName, String hostName, ORB orb) {
    return CATV4Scene2DModelNlsIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DModelNlsIDL", "CATV4Scene2DModelNlsIDL",hostName), _CATV4Scene2DModelNlsIDLStub._interfaces, orb));
  }

  public static CATV4Scene2DModelNlsIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    // Local objects are cast without any check beyond instanceof. Other references must pass _is_a
    // for id(), or BAD_PARAM is thrown.
    if (obj == null)
      return null;
    else if (obj instanceof _CATV4Scene2DModelNlsIDLStub)
      return (CATV4Scene2DModelNlsIDL) obj;
    else if (obj instanceof CATV4Scene2DModelNlsIDL)
       return (CATV4Scene2DModelNlsIDL) obj;
    else if (obj._is_a(id())) 
    {
      _CATV4Scene2DModelNlsIDLStub stub;
      stub = new _CATV4Scene2DModelNlsIDLStub();
      // The stub borrows obj's delegate, so it forwards calls to the same target as obj.
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    }
    else {
       throw new BAD_PARAM();
    }
  }
}
