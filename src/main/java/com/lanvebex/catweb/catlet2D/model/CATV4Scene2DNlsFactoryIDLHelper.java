/*
 * Provides typed access to CATV4Scene2DNlsFactoryIDL references over CORBA. insert and write put
 * references into an Any or an output stream. extract and read take them back out, and the bind
 * overloads locate them by server name and optional host. All inbound paths converge on narrow,
 * and type() caches one TypeCode from id() that insert, extract and the holder rely on.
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

public class CATV4Scene2DNlsFactoryIDLHelper {
  /**
   * Static cache set on the first type() call; later calls return the same TypeCode.
   */
  private static TypeCode _type;

  public static void insert(Any a, CATV4Scene2DNlsFactoryIDL v) {
    a.insert_Object((org.omg.CORBA.Object) v, type());
  }

  public static CATV4Scene2DNlsFactoryIDL extract(Any a) {
    // Checking the TypeCode first means an Any holding some other type fails with BAD_TYPECODE
    // rather than yielding a wrong reference.
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      ORB orb = ORB.init();
      _type = orb.create_interface_tc(CATV4Scene2DNlsFactoryIDLHelper.id(), 
                                      "CATV4Scene2DNlsFactoryIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATV4Scene2DNlsFactoryIDL:1.0";
  }

  public static CATV4Scene2DNlsFactoryIDL  read(InputStream is) {
    return CATV4Scene2DNlsFactoryIDLHelper.narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATV4Scene2DNlsFactoryIDL v) {
    os.write_Object( v);
  }

  public static final CATV4Scene2DNlsFactoryIDL bind(String serverName) {
    // Without a host or ORB, only the server name and the interface name locate the object; narrow
    // then checks and types the result.
    return CATV4Scene2DNlsFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DNlsFactoryIDL", "CATV4Scene2DNlsFactoryIDL",(String)null), _CATV4Scene2DNlsFactoryIDLStub._interfaces));
  }

  public static final CATV4Scene2DNlsFactoryIDL bind(String serverName, ORB orb) {
    // Passes the caller's ORB to __bind; otherwise identical to the single-argument bind.
    return CATV4Scene2DNlsFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DNlsFactoryIDL", "CATV4Scene2DNlsFactoryIDL",(String)null), _CATV4Scene2DNlsFactoryIDLStub._interfaces, orb));
  }

  public static final CATV4Scene2DNlsFactoryIDL bind(String serverName, String hostName) {
    return CATV4Scene2DNlsFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DNlsFactoryIDL", "CATV4Scene2DNlsFactoryIDL",hostName), _CATV4Scene2DNlsFactoryIDLStub._interfaces));
  }

  public static final CATV4Scene2DNlsFactoryIDL bind(String serverName, String hostName, ORB orb) {
    return CATV4Scene2DNlsFactoryIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "CATV4Scene2DNlsFactoryIDL", "CATV4Scene2DNlsFactoryIDL",hostName), _CATV4Scene2DNlsFactoryIDLStub._interfaces, orb));
  }

  public static CATV4Scene2DNlsFactoryIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    // Null passes through, stubs and local implementations are cast directly, and any other
    // reference is checked with _is_a against id(). Failing that check raises BAD_PARAM.
    if (obj == null)
      return null;
    else if (obj instanceof _CATV4Scene2DNlsFactoryIDLStub)
      return (CATV4Scene2DNlsFactoryIDL) obj;
    else if (obj instanceof CATV4Scene2DNlsFactoryIDL)
       return (CATV4Scene2DNlsFactoryIDL) obj;
    else if (obj._is_a(id())) 
    {
      _CATV4Scene2DNlsFactoryIDLStub stub;
      stub = new _CATV4Scene2DNlsFactoryIDLStub();
      // Copying the delegate makes the typed stub address the same remote object as the untyped
      // reference.
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    }
    else {
       throw new BAD_PARAM();
    }
  }
}
