/*
 * Converts CATWebScene3DNlsFactoryIDL references between Java objects, Any values and CORBA
 * streams. Both extract and read pass through narrow, which turns a generic reference into a typed
 * one. When only the remote _is_a check succeeds, narrow builds a _CATWebScene3DNlsFactoryIDLStub
 * for it. type() and id() supply the type code and repository id that the other methods compare
 * against.
 */
package com.lanvebex.catweb.catlet3D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static helper for CATWebScene3DNlsFactoryIDL references: Any conversion, stream marshalling and
 * narrowing to the stub.
 */
public class CATWebScene3DNlsFactoryIDLHelper {
  /**
   * Built lazily by type() and reused; it is unsynchronized, but a concurrent first call only
   * builds an equal type code.
   */
  private static TypeCode _type;

  /**
   * The Any is tagged with this interface's type code, so the type check in extract passes for it.
   */
  public static void insert(Any a, CATWebScene3DNlsFactoryIDL v) {
    a.insert_Object((org.omg.CORBA.Object) v, type());
  }

  public static CATWebScene3DNlsFactoryIDL extract(Any a) {
    // An Any whose type code differs from this interface's is rejected with BAD_TYPECODE rather
    // than being read.
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      ORB orb = ORB.init();
      // The repository id must equal the one the server uses, or _is_a in narrow() will reject the
      // factory.
      _type = orb.create_interface_tc(CATWebScene3DNlsFactoryIDLHelper.id(), 
                                      "CATWebScene3DNlsFactoryIDL");
    }
    return _type;
  }

  /**
   * Uses the no-argument ORB.init, which returns the process-wide singleton ORB rather than an
   * application ORB.
   */
  public static ORB _orb() {
    return ORB.init();
  }

  /**
   * This id equals the first entry of the factory stub's _interfaces, so _is_a on a stub built
   * here succeeds for it.
   */
  public static String id() {
    return "IDL:CATWebScene3DNlsFactoryIDL:1.0";
  }

  public static CATWebScene3DNlsFactoryIDL  read(InputStream is) {
    // A null reference read from the stream stays null; any other reference is narrowed and can
    // throw BAD_PARAM.
    return CATWebScene3DNlsFactoryIDLHelper.narrow(is.read_Object());
  }

  /**
   * The reference is written without its Java type; on the reading side, read recovers that type
   * only through narrow.
   */
  public static void write(OutputStream os, CATWebScene3DNlsFactoryIDL v) {
    os.write_Object( v);
  }





  /**
   * Local instanceof tests come before _is_a, because _is_a may contact the server. Null returns
   * null, and an unrelated reference throws BAD_PARAM.
   */
  public static CATWebScene3DNlsFactoryIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null)
      return null;
    else if (obj instanceof _CATWebScene3DNlsFactoryIDLStub)
      return (CATWebScene3DNlsFactoryIDL) obj;
    else if (obj instanceof CATWebScene3DNlsFactoryIDL)
       return (CATWebScene3DNlsFactoryIDL) obj;
    else if (obj._is_a(id())) 
    {
      // The cast below requires obj to be an ObjectImpl; any other class makes it throw
      // ClassCastException.
      _CATWebScene3DNlsFactoryIDLStub stub;
      stub = new _CATWebScene3DNlsFactoryIDLStub();
      // The stub takes over the delegate of obj, so calls reach the same remote factory without
      // rebinding.
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    }
    else {
       throw new BAD_PARAM();
    }
  }
}
