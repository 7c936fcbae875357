/*
 * Converts CATWebScene3DNlsIDL references to and from Any values and CORBA streams. Every inbound
 * path, whether extract or read, ends in narrow. narrow returns an existing typed object as it is,
 * or wraps a matching remote reference in a _CATWebScene3DNlsIDLStub. The holder's _read relies on
 * this same path. type() caches the interface type code, which it builds from id().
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
 * Static helper for CATWebScene3DNlsIDL references: Any insertion and extraction, stream
 * marshalling and narrowing.
 */
public class CATWebScene3DNlsIDLHelper {
  /**
   * Built lazily by type() and reused; there is no synchronization, so a race can only produce an
   * equal duplicate.
   */
  private static TypeCode _type;

  /**
   * The cast lets the value be stored as an object reference under this interface's type code.
   */
  public static void insert(Any a, CATWebScene3DNlsIDL v) {
    a.insert_Object((org.omg.CORBA.Object) v, type());
  }

  public static CATWebScene3DNlsIDL extract(Any a) {
    // Only an Any carrying exactly this interface's type code is accepted; any other fails with
    // BAD_TYPECODE.
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      ORB orb = ORB.init();
      // The repository id here must match the server's id, because narrow() relies on _is_a
      // against it.
      _type = orb.create_interface_tc(CATWebScene3DNlsIDLHelper.id(), 
                                      "CATWebScene3DNlsIDL");
    }
    return _type;
  }

  /**
   * Uses the no-argument ORB.init, which yields the process-wide singleton ORB.
   */
  public static ORB _orb() {
    return ORB.init();
  }

  /**
   * This id equals the first entry of _CATWebScene3DNlsIDLStub._interfaces.
   */
  public static String id() {
    return "IDL:CATWebScene3DNlsIDL:1.0";
  }

  public static CATWebScene3DNlsIDL  read(InputStream is) {
    // A null reference read from the stream stays null; any other reference is narrowed and may
    // throw BAD_PARAM.
    return CATWebScene3DNlsIDLHelper.narrow(is.read_Object());
  }

  /**
   * Only the object reference is written; its interface type is recovered on reading, by narrow.
   */
  public static void write(OutputStream os, CATWebScene3DNlsIDL v) {
    os.write_Object( v);
  }





  /**
   * Cheap instanceof checks run before _is_a, which may need a remote round trip. Null passes
   * through, and a mismatch throws BAD_PARAM.
   */
  public static CATWebScene3DNlsIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null)
      return null;
    else if (obj instanceof _CATWebScene3DNlsIDLStub)
      return (CATWebScene3DNlsIDL) obj;
    else if (obj instanceof CATWebScene3DNlsIDL)
       return (CATWebScene3DNlsIDL) obj;
    else if (obj._is_a(id())) 
    {
      // The stub is built only after _is_a has confirmed the repository id, so its operations
      // match the remote object's interface.
      _CATWebScene3DNlsIDLStub stub;
      stub = new _CATWebScene3DNlsIDLStub();
      // Sharing the delegate makes the stub address the same remote object as obj.
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    }
    else {
       // Raised for a non-null reference that is neither a local instance nor answers _is_a for
       // this id.
       throw new BAD_PARAM();
    }
  }
}
